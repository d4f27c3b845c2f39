/*
 * Drives the gun shop through emulated key presses and checks coins, owned guns, quick-slots and
 * records in CacheStore after each step. newGame resets the store and sets day and coins. toDayMap
 * and openShopOnMap walk the game to the shop. press and waitForTop poll game ticks until a key or
 * a widget's opening has been fully handled, so assertions read settled state. Tests run in JUnit
 * name order because state carries from one test to the next.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.dralafen.CacheStore;
import com.dralafen.GameCanvas;
import com.mg.smsgame.MGMIDlet;

/** The gun shop from the day map and from a mission; the SMS offer last, since it ends the app. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {

    /** A new game's store on the given day, with the given coins. */
    private static void newGame(int day, int coins) throws Exception {
        Game.start();
        CacheStore.clearAll();
        // Each win of H1 with a count of 1 moves the day on by one, as StorageTest checks, so day
        // 3 takes two wins.
        for (int d = 1; d < day; d++) {
            CacheStore.registerWin(new HuntMission("H1"), 1, true);
        }
        // The coins are stored through setLastIndex; the tests read them back with getLastIndex.
        CacheStore.setLastIndex(coins, true);
    }

    /** The day map of a new game, its story skipped: waits for the "Shop" key of the location choice. */
    private static void toDayMap() throws Exception {
        // The screen is noted first so the loop below waits for the switch itself to take effect,
        // not for a screen that was already showing.
        MenuScreen before = Game.screen();
        ((GameCanvas) Game.start()).changeScreenWithArgs(6, new Object[] {Boolean.TRUE});
        for (int i = 0; i < 300 && Game.screen() == before; i++) {
            Game.ticks(1);
        }
        Game.waitForScreen(6);
        press(Game.SOFT_RIGHT);
        // The components array is read once and then polled, so the wait relies on the game
        // filling that same array in place.
        Button[] keys = (Button[]) Game.field(Game.screen(), "components");
        for (int i = 0; i < 300 && keys[0] == null; i++) {
            Game.ticks(1);
        }
    }

    private static void openShopOnMap() throws Exception {
        toDayMap();
        // On the location choice the left soft key is the shop key.
        press(Game.SOFT_LEFT);
        waitForTop(GunShopScreen.class);
    }

    /** A key press; then waits until the game has handled its release and the soft key it pressed has fired. */
    private static void press(int keyCode) throws Exception {
        Game.press(keyCode);
        // Both flag arrays and Display.keyStates are indexed by key code plus 100, so negative
        // codes down to -100 map to valid indices.
        boolean[] pressed = (boolean[]) Game.field(Game.start(), "keyPressedFlags");
        boolean[] released = (boolean[]) Game.field(Game.start(), "keyReleasedFlags");
        int key = keyCode + 100;
        // Waits until the key is neither pressed nor released in the game's flags, its key state
        // is clear and no soft-key timer runs. The 300-tick bound keeps a stuck key from hanging
        // the test.
        for (int i = 0; i < 300 && (pressed[key] || released[key] || Display.keyStates[key] != 0 || softKeyPending()); i++) {
            Game.ticks(1);
        }
        // Taking and releasing the canvas lock blocks until a tick that holds it has finished.
        synchronized (Game.field(Game.start(), "lock")) {
            // the tick that ran the soft key has ended
        }
    }

    private static boolean softKeyPending() throws Exception {
        // The timers belong to the top widget, or to the screen when no widget is open, since that
        // is what took the key.
        int[] timers = (int[]) Game.field(Game.widgets().isEmpty() ? Game.screen() : Game.widgets().lastElement(), "timers");
        return timers[0] + timers[1] + timers[2] > 0;
    }

    /** Waits until a widget of the type is on top and its opening effect is over. */
    private static void waitForTop(Class type) throws Exception {
        for (int i = 0; i < 300 && (Game.widgets().isEmpty() || !type.isInstance(Game.widgets().lastElement())); i++) {
            Game.ticks(1);
        }
        // Fails here when the 300 ticks ran out without the widget appearing; the ten ticks after
        // let its opening effect end.
        assertTrue(type.isInstance(Game.widgets().lastElement()));
        Game.ticks(10);
    }

    /** First in the run: the weapon list is shared, so only a first shop starts with its ownership unread. */
    @Test
    public void a_theFreeGunIsOwnedAtTheFirstOpeningAndOffersNoBuyKey() throws Exception {
        newGame(1, 0);
        openShopOnMap();
        // Slot 0 of components is the buy key; it is null because the free gun is already owned.
        assertNull(((Button[]) Game.field(Game.widgets().lastElement(), "components"))[0]);
    }

    /**
     * On day 2 gun 1 can be bought. RIGHT selects it and SOFT_LEFT buys it: 600 coins fall to 100,
     * a price of 500. The ammo list holds pairs of gun and rounds, and the quick-slot list uses -1
     * for an empty slot.
     */
    @Test
    public void b_buyingAnUnlockedGunPaysSlotsEquipsAndPersistsIt() throws Exception {
        newGame(2, 600);
        openShopOnMap();
        press(Game.RIGHT);
        press(Game.SOFT_LEFT);
        assertEquals(100, CacheStore.getLastIndex());
        assertArrayEquals("gun 1 owned with its 100 rounds", new int[] {0, -1, 1, 100}, CacheStore.loadAmmo());
        assertArrayEquals("in the first free quick-slot", new int[] {0, 1, -1}, CacheStore.loadWeaponSlots());
        assertEquals(1, CacheStore.getCurrentWeapon());

        // Key '3' moves the selected gun into the third quick-slot and clears the one it held: {0,
        // 1, -1} becomes {0, -1, 1}.
        press('3');
        assertArrayEquals(new int[] {0, -1, 1}, CacheStore.loadWeaponSlots());
        press(Game.LEFT);
        press(Game.FIRE);
        assertEquals("\"Dùng\" takes the free gun", 0, CacheStore.getCurrentWeapon());
        assertNull("and is no longer offered on it", ((Button[]) Game.field(Game.widgets().lastElement(), "components"))[1]);
        press(Game.SOFT_RIGHT);
        assertTrue("closed", Game.widgets().isEmpty());
        // The store is reopened so the values come from the records written on closing: record 6
        // holds the coins and record 8 the current weapon, while records 5 and 10 must match the
        // live store byte for byte.
        RmsCache reopened = RmsCache.open("zombies", Settings.bufferSize, Settings.cacheSize);
        assertEquals(100, reopened.getInt(6).intValue());
        assertEquals(0, reopened.getInt(8).intValue());
        assertArrayEquals(StorageBase.store.getBytes(5), reopened.getBytes(5));
        assertArrayEquals(StorageBase.store.getBytes(10), reopened.getBytes(10));
    }

    @Test
    public void c_aGunOfALaterDayCannotBeBought() throws Exception {
        // On day 1 gun 1 is still locked, so even 5000 coins buy nothing and the shop stays open.
        newGame(1, 5000);
        openShopOnMap();
        press(Game.RIGHT);
        press(Game.SOFT_LEFT);
        assertEquals(5000, CacheStore.getLastIndex());
        assertArrayEquals(new int[] {0, -1}, CacheStore.loadAmmo());
        assertTrue(Game.widgets().lastElement() instanceof GunShopScreen);
    }

    @Test
    public void d_reloadingAddsTheGunsRoundsForItsPrice() throws Exception {
        // Gun 1 already holds 30 rounds, so the same keys reload instead of buying: 30 + 100 = 130
        // rounds, and 250 - 100 = 150 coins.
        newGame(2, 250);
        CacheStore.setAmmo(1, 30, true);
        openShopOnMap();
        press(Game.RIGHT);
        press(Game.SOFT_LEFT);
        assertEquals(150, CacheStore.getLastIndex());
        assertArrayEquals(new int[] {0, -1, 1, 130}, CacheStore.loadAmmo());
    }

    @Test
    public void e_aCardBoughtInAMissionTransformsThePlayerWhenUsed() throws Exception {
        newGame(1, 5000);
        toDayMap();
        // FIRE on the day map opens the location's details, and FIRE there starts the mission on
        // screen 5.
        press(Game.FIRE);
        waitForTop(ItemDetailScreen.class);
        press(Game.FIRE);
        Game.waitForScreen(5);
        // Screen 5 keeps the running MissionScreen in its screen field, which the asserts read and
        // the score is written into.
        Object mission = Game.field(Game.screen(), "screen");
        waitForTop(TutorialDialog.class);
        press(Game.SOFT_RIGHT);
        java.lang.reflect.Field score = MissionScreen.class.getDeclaredField("score");
        score.setAccessible(true);
        score.setInt(mission, 5040); // 40 coins from kills before the visit
        press(Game.SOFT_LEFT);
        // In a mission SOFT_LEFT opens the shop over the game.
        waitForTop(GunShopScreen.class);

        // DOWN selects the card. After paying, coins and score both read 40, which is 5000 below
        // the 5040 score.
        press(Game.DOWN);
        press(Game.SOFT_LEFT);
        assertEquals(40, CacheStore.getLastIndex());
        // The record pairs an item with its count, which falls from 1 to 0 when the card is used.
        assertArrayEquals("one IronMan card", new int[] {2, 1}, CacheStore.loadRecords());
        // FIRE uses the card, which closes the shop and swaps the player sprite.
        press(Game.FIRE);
        assertTrue("the shop closed", Game.widgets().isEmpty());
        assertEquals(40, score.getInt(mission));
        assertArrayEquals(new int[] {2, 0}, CacheStore.loadRecords());
        assertTrue(Game.field(mission, "player") instanceof IronmanSprite);
        assertArrayEquals("flushed on closing", StorageBase.store.getBytes(4),
                RmsCache.open("zombies", Settings.bufferSize, Settings.cacheSize).getBytes(4));
    }

    @Test
    public void z_tooFewCoinsOffersSmsWhoseRefusedCheckEndsTheAppWithoutCoins() throws Exception {
        // 100 coins are too few for the item below, so the shop offers SMS coins in a
        // MessageDialog.
        newGame(1, 100);
        openShopOnMap();
        press(Game.DOWN);
        press(Game.SOFT_LEFT);
        waitForTop(MessageDialog.class);
        // The first offer is refused with SOFT_RIGHT, which returns to the shop; the second is
        // opened to accept it.
        press(Game.SOFT_RIGHT);
        waitForTop(GunShopScreen.class);

        press(Game.SOFT_LEFT);
        waitForTop(MessageDialog.class);
        // Game.press is used here instead of the helper, because the helper keeps polling a game
        // loop that this key stops.
        Game.press(Game.SOFT_LEFT);
        Game.waitForLoopEnd();
        assertFalse("the loop has stopped", ((Boolean) Game.field(Game.start(), "running")).booleanValue());
        assertNull("the app has ended", MIDletBridge.getMIDletContext(MGMIDlet.getInstance()));
        assertEquals("the +5000 callback never ran", 100, CacheStore.getLastIndex());
    }
}
