/*
 * Drives the running game through key presses and reads private fields through Game.field to check
 * the new-game prompt, the day map's story screen, its location markers and the mission each one
 * starts. The setup starts the game, reaches screen -100003 and then empties CacheStore, so each
 * test builds its own progress with registerWin. Selection state carries over between presses
 * within a test. The FIRE press that opens a marker's ItemDetailScreen must be answered by closing
 * it with SOFT_RIGHT before the next marker is chosen. Tests that end on mission screen 5 switch
 * back to -100003 before returning.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.dralafen.CacheStore;
import com.dralafen.GameCanvas;

/** New game, the story and briefing of the day map, and picking a location and a mission on it. */
public class NewGameMapTest {

    @Before
    public void toMainMenu() throws Exception {
        Game.start();
        // Screen -100002 only moves on after FIRE, while any other screen is left by a direct
        // screen change; both paths then wait for -100003.
        if (Game.screenId() == -100002) {
            Game.waitForScreen(-100002);
            Game.press(Game.FIRE);
        } else {
            canvas().changeScreen(-100003);
        }
        Game.waitForScreen(-100003);
        CacheStore.clearAll();
    }

    private static GameCanvas canvas() {
        return (GameCanvas) GameMenu.getInstance();
    }

    /** Waits until the topmost widget is of the given class (null: no widget). */
    private static Object waitForWidget(Class type) throws Exception {
        // Polls at most 300 times with a 10 ms sleep, about 3 s, and takes the last element of
        // Game.widgets() as the topmost widget; with a null type it waits for an empty widget
        // stack.
        for (int i = 0; i < 300; i++) {
            java.util.Vector w = Game.widgets();
            Object top = w.isEmpty() ? null : w.lastElement();
            if (type == null ? top == null : type.isInstance(top)) {
                return top;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no widget " + type);
    }

    @Test
    public void newGameOverASaveAsksFirstAndWipesOnlyOnYes() throws Exception {
        // Winning H1 moves the store to day 2, asserted below, and a saved last screen makes
        // Settings report a saved game, which the menu's new-game entry checks.
        CacheStore.registerWin(new HuntMission("H1"), 1, true);
        Settings.setLastScreen(5);
        Settings.save();
        // The menu is entered again after the save is written, then given 20 ticks before any key
        // is sent.
        canvas().changeScreen(-100003);
        Game.waitForScreen(-100003);
        Game.ticks(20);

        // RIGHT then FIRE select the new-game entry, which with a save present asks first in a
        // TitledOverlay.
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        waitForWidget(TitledOverlay.class);
        // SOFT_RIGHT declines: the overlay closes, the screen stays, and both the save and day 2
        // remain.
        Game.press(Game.SOFT_RIGHT);
        waitForWidget(null);
        assertEquals(-100003, Game.screenId());
        assertTrue("Không keeps the save", Settings.hasSavedGame());
        assertEquals(2, CacheStore.getDay());

        // The entry is still selected, so FIRE alone asks again; SOFT_LEFT accepts, wiping the
        // save, resetting the day to 1 and opening screen 6 in intro phase 1.
        Game.press(Game.FIRE);
        waitForWidget(TitledOverlay.class);
        Game.press(Game.SOFT_LEFT);
        Game.waitForScreen(6);
        assertFalse(Settings.hasSavedGame());
        assertEquals(1, CacheStore.getDay());
        assertEquals("the intro starts", 1, ((Integer) Game.field(Game.screen(), "pendingPhase")).intValue());
    }

    @Test
    public void dayOneMapListsItsMissionsAndPlayOpensTheChosenOne() throws Exception {
        // Screen 6 opened with Boolean.TRUE; SOFT_RIGHT then cancels through to the location
        // choice, which marks setup as done.
        canvas().changeScreenWithArgs(6, new Object[] {Boolean.TRUE});
        Game.waitForScreen(6);
        Game.press(Game.SOFT_RIGHT);
        Game.ticks(5);
        assertTrue("cancel reaches the choice", CacheStore.isSetupDone());

        // Day 1 (office): the hunt H1 is the story on map02, the training T1 goes to map04.
        ItemDetailScreen detail = (ItemDetailScreen) openDetail();
        assertEquals("map02", Game.field(detail, "itemName"));
        EventList items = (EventList) Game.field(detail, "items");
        assertEquals(1, items.size());
        assertEquals("H1", ((Mission) items.get(0)).missionId);
        Game.press(Game.SOFT_RIGHT);
        waitForWidget(null);

        Game.press(Game.DOWN);
        detail = (ItemDetailScreen) openDetail();
        assertEquals("map04", Game.field(detail, "itemName"));
        Mission training = (Mission) ((EventList) Game.field(detail, "items")).get(0);
        assertEquals("T1", training.missionId);
        assertEquals(100, training.reward);

        // FIRE in the detail plays its mission: screen 5 wraps a mission view whose level is the
        // very Mission object listed in the detail, compared by identity.
        Game.press(Game.FIRE);
        Game.waitForScreen(5);
        Object mission = Game.field(Game.screen(), "screen");
        assertTrue(Game.field(mission, "level") == training);
        assertEquals("map04", Game.field(mission, "mapName"));
        canvas().changeScreen(-100003);
        Game.waitForScreen(-100003);
    }

    @Test
    public void storyTextKeepsBlankLinesAndLineBreaks() throws Exception {
        // wrapText and drawLabeledLine are private statics, reached by reflection with
        // accessibility switched on.
        java.lang.reflect.Method wrap = MapStoryScreen.class.getDeclaredMethod("wrapText", String.class, int.class, TextRenderer.class);
        wrap.setAccessible(true);
        // The double newline must come back as an empty line between the two labelled lines.
        String[] lines = (String[]) wrap.invoke(null, "[A]: a\n\n[B]: b", new Integer(300), Assets.colorWhite);
        org.junit.Assert.assertArrayEquals(new String[] {"[A]: a", "", "[B]: b"}, lines);
        java.lang.reflect.Method draw = MapStoryScreen.class.getDeclaredMethod("drawLabeledLine",
                javax.microedition.lcdui.Graphics.class, String.class, int.class, int.class);
        draw.setAccessible(true);
        // Passes as long as drawing an empty labelled line does not throw.
        draw.invoke(null, javax.microedition.lcdui.Image.createImage(320, 320).getGraphics(), "", new Integer(20), new Integer(0));

        // A carriage return breaks the line; the second line keeps its trailing space.
        assertEquals("cd ", TextLayout.wrapWithFont("ab \rcd", 300, TextLayout.primaryFont)[1]);
        assertEquals("a break after a break is a blank line", 3, TextLayout.wrapWithFont("ab\r\rcd", 300, TextLayout.primaryFont).length);
    }

    @Test
    public void rightPicksTheSecondMissionOfAMapThatHoldsTwo() throws Exception {
        // H1 on day 1 and four wins passed day 2 bring the store to a day whose map04 marker holds
        // two missions.
        CacheStore.registerWin(new HuntMission("H1"), 1, true);
        CacheStore.registerWin(new RunMission("R1"), 2, true);
        CacheStore.registerWin(new SurvivalMission("S1"), 2, true);
        CacheStore.registerWin(new RescueMission("C1"), 2, true);
        CacheStore.registerWin(new ProtectMission("P1"), 2, true);
        canvas().changeScreen(6);
        Game.waitForScreen(6);
        Game.press(Game.SOFT_RIGHT);

        // Day 4 (park): T1 on map02, the story missions H2 and S2 both on map04.
        ItemDetailScreen detail = (ItemDetailScreen) openDetail();
        assertEquals("map04", Game.field(detail, "itemName"));
        // RIGHT inside the detail moves to the marker's second mission, so FIRE plays S2 instead
        // of H2.
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        Game.waitForScreen(5);
        assertEquals("S2", ((Mission) Game.field(Game.field(Game.screen(), "screen"), "level")).missionId);
        canvas().changeScreen(-100003);
        Game.waitForScreen(-100003);
    }

    private static Object openDetail() throws Exception {
        // FIRE on the selected marker opens its detail; the widget is returned for field reads.
        Game.press(Game.FIRE);
        return waitForWidget(ItemDetailScreen.class);
    }

    @Test
    public void storedLayoutSurvivesAReopenAndLeavesOutAFinishedMission() throws Exception {
        CacheStore.registerWin(new HuntMission("H1"), 1, true);
        canvas().changeScreen(6);
        Game.waitForScreen(6);
        // With H1 already won, screen 6 starts in phase 3 instead of the intro's phase 1.
        assertEquals("a resumed day slides in", 3, ((Integer) Game.field(Game.screen(), "pendingPhase")).intValue());
        String before = layout((EventList) Game.field(Game.screen(), "locations"));
        assertTrue(before, before.indexOf("R1") >= 0 && before.indexOf("S1") >= 0);
        // Finishing setup here makes the later reopen go straight to phase 8.
        Game.press(Game.SOFT_RIGHT);
        Game.ticks(5);

        CacheStore.registerWin(new RunMission("R1"), 2, true);
        canvas().changeScreen(6);
        Game.waitForScreen(6);
        assertEquals("setup done: straight to the choice", 8, ((Integer) Game.field(Game.screen(), "phase")).intValue());
        String after = layout((EventList) Game.field(Game.screen(), "locations"));
        // Cuts the R1 segment out of the earlier layout, from just after the preceding ';' (or
        // index 0 when lastIndexOf gives -1) through the next ';'. For example
        // "m2:H2@1,2;m4:R1@3,4;m4:S1@5,6;" becomes "m2:H2@1,2;m4:S1@5,6;", so every other marker
        // must keep its place.
        int r1 = before.indexOf(":R1@");
        int start = before.lastIndexOf(';', r1) + 1;
        assertEquals("same markers, R1 left out", before.substring(0, start)
                + before.substring(before.indexOf(';', r1) + 1), after);
    }

    /** "map:code@x,y;" per marker. */
    private static String layout(EventList locations) {
        // Each ItemEntry contributes one segment per ShopSlot in its list, for example
        // "map04:S1@7,8;".
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < locations.size(); i++) {
            ItemEntry e = (ItemEntry) locations.get(i);
            for (int j = 0; j < e.list.size(); j++) {
                ShopSlot slot = (ShopSlot) e.list.get(j);
                s.append(e.name).append(':').append(slot.code).append('@').append(slot.stats.x).append(',')
                        .append(slot.stats.y).append(';');
            }
        }
        return s.toString();
    }
}
