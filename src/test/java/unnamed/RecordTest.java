package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.dralafen.CacheStore;
import com.dralafen.GameCanvas;
import com.mg.smsgame.MGMIDlet;

/** The record board (RecordScreen over Session): from the main menu, after a won mission, and its paid opening. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RecordTest {

    @BeforeClass
    public static void toMainMenu() throws Exception {
        // Runs once per class, so only the first test begins on the main menu.
        Game.toMainMenu();
    }

    /** "record" is the second entry of a fresh main menu. */
    @Test
    public void a_mainMenuOpensTheBoardAndBackLeavesToIt() throws Exception {
        Game.ticks(10);
        Game.press(Game.RIGHT);
        Game.ticks(10);
        Game.press(Game.FIRE);
        Game.waitForScreen(-100004);
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScreen(-100003);
    }

    /** Win → OK → "Có" opens the board; the centre key shows the item of a slot opened (as a paid opening leaves it). */
    @Test
    public void b_aWonRewardLeadsToTheBoardWhereAnOpenedSlotShowsItsItem() throws Exception {
        // Only slot 3 is opened, so closed slots remain and the win still offers the dialog.
        Settings.loadState()[3] = 1;
        Settings.save();
        winTodaysFirstMission();
        for (int i = 0; i < 100 && (Game.widgets().isEmpty()
                || Game.widgets().lastElement().getClass() != TitledOverlay.class); i++) {
            Game.press(Game.FIRE); // OK on the result once it shows
        }
        Game.press(Game.SOFT_LEFT); // "Có"
        Game.waitForScreen(-100004);
        Session board = (Session) Game.screen();
        Game.press(Game.RIGHT);
        Game.press(Game.DOWN);
        // From the start, RIGHT then DOWN lands on slot 3, the one opened above.
        assertEquals(3, board.position);
        Game.press(Game.FIRE);
        settle();
        assertSame(board.contentPanel, Game.widgets().lastElement());
        int item = board.data[3];
        Item[] shown = (Item[]) Game.field(board.contentPanel, "items");
        // The item's name is the first line of the panel's second item.
        assertEquals(GameText.itemNames[item], ((String[]) Game.field(shown[1], "lines"))[0]);

        Game.press(Game.SOFT_RIGHT); // closes the item
        settle();
        assertTrue(Game.widgets().isEmpty());
        Game.press(Game.SOFT_RIGHT); // leaves to the map the dialog came from
        Game.waitForScreen(6);
    }

    /** With every slot opened there is nothing left to win: OK on the result finishes the mission at once. */
    @Test
    public void c_aWinWithNoRewardLeftGoesOnToTheMap() throws Exception {
        // Every slot is opened, so there is nothing left to win, and lives must read 8.
        java.util.Arrays.fill(Settings.loadState(), 1);
        Settings.save();
        winTodaysFirstMission();
        // FIRE is pressed until the mission screen (5) is left.
        for (int i = 0; i < 100 && Game.screenId() == 5; i++) {
            Game.press(Game.FIRE); // OK on the result once it shows
        }
        Game.waitForScreen(6);
        assertEquals(8, Settings.getLives());
    }

    /** Last, since it ends the app: opening a closed slot is bought, and the short-code check refuses. */
    @Test
    public void z_theCentreKeyOnAClosedSlotReachesTheRefusedCheck() throws Exception {
        // With every slot closed, the centre key tries to buy the slot under the cursor.
        Settings.resetAll();
        Settings.save();
        ((GameCanvas) Game.start()).changeScreenWithArgs(-100004, new Integer[] {new Integer(6)});
        Game.waitForScreen(-100004);
        Game.press(Game.FIRE);
        // The refused check ends the app, so this waits for the canvas loop to stop.
        Game.waitForLoopEnd();
        assertNull("the app has ended", MIDletBridge.getMIDletContext(MGMIDlet.getInstance()));
        // Reloads from storage so the check sees what was saved, not what memory held.
        Settings.reload();
        assertEquals("no slot opened", 0, Settings.getLives());
    }

    /** Opens the day's first mission as the day map does and wins it at once. */
    private static void winTodaysFirstMission() throws Exception {
        DayInfo day = new DayInfo(CacheStore.getDay());
        Mission mission = (Mission) day.missions.elementAt(0);
        ((GameCanvas) Game.start()).changeScreenWithArgs(5, new Object[] {day, mission, "map01"});
        Game.waitForScreen(5);
        ((MissionScreen) Game.field(Game.screen(), "screen")).onMissionComplete(mission);
    }

    /** Waits for the opening or closing effect of a widget to end. */
    private static void settle() throws Exception {
        // Three ticks let the effect begin before its end is awaited, with at most 100 more.
        Game.ticks(3);
        for (int i = 0; i < 100 && Game.field(Game.start(), "effect") != null; i++) {
            Game.ticks(1);
        }
    }
}
