/*
 * Drives the running game as a player would, with Game's key presses and tick waits, and reads
 * private state through Game.field. Each test starts from mission(), which reaches the main menu
 * if needed, opens the day's first mission and closes the tutorial the first time. Because the
 * tests share one started game and the CacheStore records, mission() copes with an earlier test
 * having left a mission open. top and closed wait for widget effects, so keys land on the right
 * widget.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.dralafen.CacheStore;
import com.dralafen.GameCanvas;

/** In a mission: transform cards, the medkit, the in-mission menu, and leaving then continuing. */
public class MissionMenuTest {

    /** Opens the day's training mission as the map does; closes the tutorial that shows the first time. */
    private static MissionScreen mission() throws Exception {
        // Only a freshly started game is on the volume screen (-100002); later calls start
        // wherever the last test left off.
        if (Game.start() != null && Game.screenId() == -100002) {
            Game.waitForScreen(-100002);
            Game.press(Game.FIRE);
            Game.waitForScreen(-100003);
        }
        // An earlier test's mission screen is remembered so the wait below does not take it for
        // the new one.
        Object old = Game.screenId() == 5 ? Game.screen() : null;
        DayInfo day = new DayInfo(CacheStore.getDay());
        Mission mission = (Mission) day.missions.elementAt(0);
        mission.load();
        // Read before the mission opens, because closing the tutorial sets it.
        boolean tutorialSeen = CacheStore.isNotified();
        ((GameCanvas) Game.start()).changeScreenWithArgs(5, new Object[] {day, mission, "map01"});
        // Waits up to 200 ticks for a new screen with id 5 whose countdown has reached 0.
        for (int i = 0; i < 200 && (Game.screenId() != 5 || Game.screen() == old
                || ((Integer) Game.field(Game.screen(), "countdown")).intValue() > 0); i++) {
            Game.ticks(1);
        }
        Game.ticks(2);
        // The widget list is empty exactly when the tutorial was already seen.
        assertEquals("the tutorial shows by itself only the first time", tutorialSeen, Game.widgets().isEmpty());
        if (!tutorialSeen) {
            assertTrue(Game.widgets().lastElement() instanceof TutorialDialog);
            Game.press(Game.SOFT_RIGHT);
            assertTrue(closed());
            assertTrue(CacheStore.isNotified());
        }
        top(null);
        // The mission itself is held in the current MenuScreen's screen field.
        return (MissionScreen) Game.field(Game.screen(), "screen");
    }

    /** Whether the widgets over the mission are all closed within 50 ticks. */
    private static boolean closed() throws Exception {
        return top(null) == null;
    }

    /**
     * Waits up to 50 ticks until the topmost widget is of the class (no widget for null) and its open or close
     * effect is over, so keys reach it; returns the topmost widget.
     */
    private static Object top(Class type) throws Exception {
        Vector widgets = Game.widgets();
        // Waits while an effect runs, or while widgets are open for null, or until the topmost is
        // of the class; after 50 ticks it returns what is on top anyway, so callers check the
        // result.
        for (int i = 0; i < 50 && (Game.field(Game.start(), "effect") != null
                || (type == null ? !widgets.isEmpty() : widgets.isEmpty() || !type.isInstance(widgets.lastElement()))); i++) {
            Game.ticks(1);
        }
        return widgets.isEmpty() ? null : widgets.lastElement();
    }

    private static Creature player(MissionScreen m) throws Exception {
        return (Creature) Game.field(m, "player");
    }

    private static Vector sprites(MissionScreen m) throws Exception {
        return ((SpriteManager) Game.field(m, "spriteManager")).getSprites();
    }

    /** Whether a sprite of the class with the field equal to the value shows within 20 ticks. */
    private static boolean shows(MissionScreen m, Class type, String field, String value) throws Exception {
        for (int t = 0; t < 20; t++) {
            Vector sprites = sprites(m);
            for (int i = 0; i < sprites.size(); i++) {
                Object s = sprites.elementAt(i);
                if (type.isInstance(s) && value.equals(Game.field(s, field))) {
                    return true;
                }
            }
            Game.ticks(1);
        }
        return false;
    }

    private static int count(int item) {
        int[] records = CacheStore.loadRecords();
        // Records are flat pairs of item id and count; a missing item or null records give 0.
        for (int i = 0; records != null && i < records.length; i += 2) {
            if (records[i] == item) {
                return records[i + 1];
            }
        }
        return 0;
    }

    private static OptionListScreen openMenu() throws Exception {
        // The right soft key opens the in-mission menu; top waits until the menu takes keys.
        Game.press(Game.SOFT_RIGHT);
        return (OptionListScreen) top(OptionListScreen.class);
    }

    /** The x of every zombie on the field. */
    private static String zombies(MissionScreen m) throws Exception {
        StringBuffer xs = new StringBuffer();
        Vector sprites = sprites(m);
        // Only Creep sprites count, so the string compares the zombies before and after the
        // restore.
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.elementAt(i) instanceof Creep) {
                xs.append(((Creep) sprites.elementAt(i)).getX()).append(' ');
            }
        }
        return xs.toString();
    }

    @Test
    public void cardTransformsUntilTheChargeRunsOut() throws Exception {
        MissionScreen m = mission();
        // With no card held, # keeps the cannon and shows the notice.
        Game.press('#');
        assertTrue(player(m) instanceof Cannon);
        assertTrue(shows(m, FloatingText.class, "text", "Hết thẻ biến hình"));

        // After these calls item 1 is held and active; count(1) falling to 0 below shows the
        // transform spends it.
        CacheStore.adjustRecord(1, 1, true);
        CacheStore.setActiveItemType(1, true);
        Game.press('#');
        // The change of player object takes some ticks, so the loop waits up to 20.
        for (int i = 0; i < 20 && player(m) instanceof Cannon; i++) {
            Game.ticks(1);
        }
        Creature saiyan = player(m);
        assertTrue(saiyan instanceof SaiyanFighter);
        assertEquals(0, count(1));
        Game.ticks(10);
        Game.start().keyPressed(Game.FIRE);
        assertTrue("fire is the normal attack", shows(m, Skill.class, "name", "kai"));
        Game.start().keyReleased(Game.FIRE);

        Game.ticks(10);
        int charge = saiyan.stamina;
        Game.press('#');
        assertTrue("# is the special move", shows(m, Skill.class, "name", "specialkai"));
        // The special move must take at least four seconds' worth of ticks from the stamina.
        assertTrue("it costs charge", saiyan.stamina <= charge - 4 * com.dralafen.Config.FPS);
        // Repeating # drains the charge until the player object changes, up to 100 presses.
        for (int i = 0; i < 100 && player(m) == saiyan; i++) {
            Game.press('#');
        }
        assertTrue("the cannon again once the charge is out", player(m) instanceof Cannon);
    }

    @Test
    public void medkitHealsOrGivesItsNotice() throws Exception {
        MissionScreen m = mission();
        player(m).health = 400;
        Game.press('*');
        assertTrue(shows(m, FloatingText.class, "text", "Hết hộp cứu thương"));
        assertEquals(400, player(m).health);

        CacheStore.adjustRecord(4, 1, true);
        Game.press('*');
        // One medkit raises health from 400 to 900 here and its count goes to 0.
        assertEquals(900, player(m).health);
        assertEquals(0, count(4));
    }

    @Test
    public void menuResumesTogglesSoundShowsTutorialAndLeaves() throws Exception {
        MissionScreen m = mission();
        openMenu();
        // While the menu is open elapsedTicks must not change; FIRE on the first option resumes
        // and the count moves on.
        long ticks = ((Long) Game.field(m, "elapsedTicks")).longValue();
        Game.ticks(10);
        assertEquals("the world stays still under the menu", ticks, ((Long) Game.field(m, "elapsedTicks")).longValue());
        Game.press(Game.FIRE);
        assertTrue(closed());
        assertTrue(((Long) Game.field(m, "elapsedTicks")).longValue() > ticks);

        openMenu();
        // One step down is the tutorial entry.
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertTrue(top(TutorialDialog.class) instanceof TutorialDialog);
        Game.press(Game.SOFT_RIGHT);
        assertTrue(closed());

        assertTrue(Display.soundEnabled);
        assertTrue(Game.field(MusicPlayer.getInstance(), "player") != null);
        // Two rounds: the first turns sound and music off, the second back on, and the third
        // option's label follows the state each time.
        for (int i = 0; i < 2; i++) {
            String[] options = (String[]) Game.field(openMenu(), "options");
            assertEquals(i == 0 ? "Tắt âm thanh" : "Bật âm thanh", options[2]);
            Game.press(Game.DOWN);
            Game.press(Game.DOWN);
            Game.press(Game.FIRE);
            assertTrue(closed());
            assertEquals(i == 1, Display.soundEnabled);
            assertEquals(i == 1, Display.musicEnabled);
            assertEquals("the music stops or restarts", i == 1, Game.field(MusicPlayer.getInstance(), "player") != null);
        }

        openMenu();
        Game.press(Game.SOFT_RIGHT);
        assertTrue("the cancel soft key closes the menu", closed());

        openMenu();
        // Up from the first option selects the leave entry, which returns to the main menu.
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        Game.waitForScreen(-100003);
    }

    @Test
    public void leaveThenContinueRestoresTheMission() throws Exception {
        // The restored mission's score must show this stored value.
        CacheStore.setLastIndex(1234, true);
        MissionScreen m = mission();
        // Waits up to 100 ticks for a zombie, so the restore has positions to compare.
        for (int i = 0; i < 100 && zombies(m).length() == 0; i++) {
            Game.ticks(1);
        }
        int power = player(m).power;
        // The boost is on when the mission is left; turning it off on the restored player must
        // return power to its start.
        player(m).toggleBoost(1);
        openMenu();
        String zombies = zombies(m);
        assertTrue(zombies.length() > 0);
        Object time = Game.field(m, "elapsedTicks");
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        Game.waitForScreen(-100003);

        // FIRE is pressed up to 10 times from the main menu until continuing reaches the mission
        // screen.
        for (int i = 0; i < 10 && Game.screenId() != 5; i++) {
            Game.press(Game.FIRE);
        }
        Game.waitForScreen(5);
        MissionScreen restored = (MissionScreen) Game.field(Game.screen(), "screen");
        // The mission is rebuilt as a new object, so every field below comes from the saved data.
        assertNotSame(m, restored);
        assertEquals(1234, ((Integer) Game.field(restored, "score")).intValue());
        assertEquals(time, Game.field(restored, "elapsedTicks"));
        assertEquals(((Mission) Game.field(m, "level")).missionId, ((Mission) Game.field(restored, "level")).missionId);
        assertEquals(zombies, zombies(restored));
        // The restored spawner's wave number must equal the mission's value.
        assertEquals(((Mission) Game.field(m, "level")).value, ((WaveSpawner) Game.field(restored, "spawner")).getWaveNumber());
        player(restored).toggleBoost(-1);
        assertEquals("the boost ends on the power it began from", power, player(restored).power);
    }
}
