/*
 * Checks CacheStore against a real record store. Values written and flushed must read back from a
 * reopened RmsCache. registerWin moves the day only after the day's distinct non-training wins,
 * and returns true only when the last day is finished. Small record sizes must still keep their
 * indexes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.dralafen.CacheStore;

/** The game store keeps progress across a reopen, and the day moves on when its missions are done. */
public class StorageTest {

    /**
     * Each test starts from a running game and an emptied store.
     */
    @Before
    public void freshStore() throws Exception {
        Game.start();
        CacheStore.clearAll();
    }

    @Test
    public void coinsGunsAndDaySurviveReopeningTheRecordStore() throws Exception {
        // The writes pass false, and flush() then writes the cache out, so the reopened store
        // shows what reached the records.
        CacheStore.setLastIndex(1234, false);
        CacheStore.setAmmo(2, 30, false);
        CacheStore.registerWin(new HuntMission("H1"), 1, false);
        CacheStore.flush();

        RmsCache reopened = RmsCache.open("zombies", 2048, 2048);
        assertEquals(1234, reopened.getInt(6).intValue());
        // Record 1 holds the day: one H1 win with a count of 1 has moved it from 1 to 2.
        assertEquals(2, reopened.getInt(1).intValue());
        // Record 5 holds an int count, then that many ints as gun and rounds pairs.
        java.io.DataInputStream guns = new java.io.DataInputStream(new java.io.ByteArrayInputStream(reopened.getBytes(5)));
        int[] owned = new int[guns.readInt()];
        for (int i = 0; i < owned.length; i++) {
            owned[i] = guns.readInt();
        }
        assertArrayEquals("the free gun, then gun 2 with 30 rounds", new int[] {0, -1, 2, 30}, owned);
    }

    @Test
    public void dayMovesOnOnlyWhenItsNonTrainingMissionsAreDone() {
        // With a count of 2, a training win is only counted and H1 alone leaves the day; a repeat
        // of H1 adds nothing to it.
        assertFalse(CacheStore.registerWin(new TrainMission("T1"), 2, true));
        assertFalse(CacheStore.registerWin(new HuntMission("H1"), 2, true));
        assertEquals(1, CacheStore.getDay());
        assertEquals(1, CacheStore.getTrainWinCount());
        assertEquals("H1", CacheStore.loadWonMissions().get(0));
        assertFalse(CacheStore.registerWin(new HuntMission("H1"), 2, true));
        assertEquals("winning H1 again leaves the day as it is", 1, CacheStore.getDay());

        // R1 is the second distinct non-training win, so the day moves to 2, and both the won list
        // and the training count reset.
        assertFalse(CacheStore.registerWin(new RunMission("R1"), 2, true));
        assertEquals(2, CacheStore.getDay());
        assertNull("today's list starts anew", CacheStore.loadWonMissions());
        assertEquals(0, CacheStore.getTrainWinCount());
    }

    @Test
    public void anIndexLargerThanItsRecordSizeIsStillSaved() {
        // The store is deleted first so leftover records from an earlier run cannot pass the test.
        com.dralafen.GameHelper.deleteStore("small");
        RmsCache cache = RmsCache.open("small", 16, 64);
        for (int id = 1; id <= 3; id++) {
            cache.putInt(id, id * 100);
        }
        // With 16-byte records and a 64-byte cache, three int indexes must still be written; flush
        // returns 0 here.
        assertEquals(0, cache.flush());
        RmsCache reopened = RmsCache.open("small", 16, 64);
        for (int id = 1; id <= 3; id++) {
            assertEquals(id * 100, reopened.getInt(id).intValue());
        }
    }

    @Test
    public void finishingTheLastDayReportsTheEnd() {
        // Wins on days 1 to DAY_COUNT - 1 return false; only the win on the last day returns true.
        for (int day = 1; day < com.dralafen.Config.DAY_COUNT; day++) {
            assertFalse(CacheStore.registerWin(new HuntMission("H1"), 1, true));
        }
        assertTrue(CacheStore.registerWin(new HuntMission("H1"), 1, true));
    }
}
