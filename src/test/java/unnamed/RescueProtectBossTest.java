package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

import com.dralafen.CacheStore;
import com.dralafen.GameCanvas;

/**
 * Rescue, Protect and Boss missions played through MissionScreen to their result, the move to the
 * next day, and the ending after the last day. Missions take the game clock tens of seconds, so the
 * tests run the canvas's own tick (the one its loop runs) back to back instead of waiting.
 */
public class RescueProtectBossTest {

    private static GameMenu canvas;
    private static Method tick;

    /** Runs n game ticks at once, holding the canvas lock as its loop does. */
    private static void step(int n) throws Exception {
        // Holding the canvas lock keeps these ticks from interleaving with the running loop's own.
        synchronized (Game.field(canvas, "lock")) {
            for (int i = 0; i < n; i++) {
                tick.invoke(canvas);
            }
        }
    }

    private static void key(int keyCode, boolean down) {
        // Key code 0 stands for no key, so callers can pass it to stand still.
        if (keyCode == 0) {
            return;
        } else if (down) {
            canvas.keyPressed(keyCode);
        } else {
            canvas.keyReleased(keyCode);
        }
    }

    /** Lets an opening widget finish its effect, then presses the key. */
    private static void press(int keyCode) throws Exception {
        // 20 ticks first let an opening widget finish its effect. The key is then held 2 ticks and
        // given 4 more to act.
        step(20);
        key(keyCode, true);
        step(2);
        key(keyCode, false);
        step(4);
    }

    /**
     * Day `day` with its earlier missions `done`; opens `id` the way the mission list does. With a
     * life (one record slot open, as a paid opening leaves it) the fallen hero gets up again.
     */
    private static MissionScreen play(int day, String[] done, String id, boolean life) throws Exception {
        // The canvas and a reflective handle on its private tick are fetched once and reused by
        // every test.
        if (canvas == null) {
            canvas = Game.start();
            tick = GameMenu.class.getDeclaredMethod("tick");
            tick.setAccessible(true);
        }
        // The reset closes every record slot. With a life, slot 0 is opened, and that is what lets
        // the hero get up again.
        Settings.resetAll();
        Settings.save();
        if (life) {
            Settings.loadState()[0] = 1;
            Settings.save();
        }
        CacheStore.clearAll();
        CacheStore.setNotified(true);
        // Registers one win for each day before `day`.
        for (int d = 1; d < day; d++) {
            CacheStore.registerWin(new HuntMission("X"), 1, true);
        }
        DayInfo info = new DayInfo(day);
        for (int i = 0; i < done.length; i++) {
            // Missions listed in `done` are won on `day` itself before `id` is opened.
            CacheStore.registerWin(info.findMission(done[i]), 9, true);
        }
        Mission mission = info.findMission(id);
        mission.load();
        ((GameCanvas) canvas).changeScreenWithArgs(5, new Object[] {info, mission, "map01"});
        // One tick applies the screen change, after which the id must already be 5.
        step(1);
        assertEquals(5, Game.screenId());
        return (MissionScreen) Game.field(Game.screen(), "screen");
    }

    /** Plays until the result table offers its OK button; returns its id (1 won, 2 lost). */
    private static int result(MissionScreen m, boolean fight, int heldKey, int maxTicks) throws Exception {
        // The held key stays down for the whole play; 0 holds nothing.
        key(heldKey, true);
        // Each round checks for the result and then runs 10 ticks, so maxTicks is counted in tens.
        for (int t = 0; t < maxTicks; t += 10) {
            Object top = Game.widgets().isEmpty() ? null : Game.widgets().lastElement();
            if (top instanceof EndGameScreen) {
                // Both keys are let go once the table shows, so they do not act on it.
                key(heldKey, false);
                key(Game.FIRE, false);
                for (int i = 0; i < 200 && ((Integer) Game.field(top, "state")).intValue() != 4; i++) {
                    step(1);
                }
                // stageNumber is 1 for a win and 2 for a loss.
                return ((Integer) Game.field(top, "stageNumber")).intValue();
            }
            if (fight) {
                aim(m);
            }
            step(10);
        }
        throw new AssertionError("no result after " + maxTicks + " ticks");
    }

    /**
     * Turns to the nearest zombie and keeps the fire key down, as a player would. Pushed against a
     * map edge, where a boss can stand out of reach, it walks back towards the middle first.
     */
    private static void aim(MissionScreen m) throws Exception {
        Actor player = (Actor) Game.field(m, "player");
        EventList enemies = (EventList) Game.field(m, "enemies");
        // FIRE is let go while turning or walking and pressed again at the end, so it is down
        // between calls.
        key(Game.FIRE, false);
        Actor nearest = null;
        for (int i = 0; i < enemies.size(); i++) {
            Actor e = (Actor) enemies.elementAt(i);
            // The nearest zombie is found by the gap between left edges.
            if (nearest == null || Math.abs(e.getX() - player.getX()) < Math.abs(nearest.getX() - player.getX())) {
                nearest = e;
            }
        }
        int centre = player.getX() + (player.getWidth() >> 1);
        // Within 30 px of either edge, the player walks 30 ticks toward the middle instead of
        // turning.
        if (centre < 30 || centre > m.map.mapWidth - 30) {
            int walk = centre < 30 ? Game.RIGHT : Game.LEFT;
            key(walk, true);
            step(30);
            key(walk, false);
        } else if (nearest != null) {
            // A 2-tick tap of the side key faces the player toward the zombie.
            int turn = nearest.getX() < player.getX() ? Game.LEFT : Game.RIGHT;
            key(turn, true);
            step(2);
            key(turn, false);
        }
        key(Game.FIRE, true);
    }

    /** Presses OK on the result table and "Không" on the reward dialog, as a winner going on. */
    private static void takeReward() throws Exception {
        press(Game.FIRE);
        assertTrue(Game.widgets().lastElement() instanceof TitledOverlay);
        press(Game.SOFT_RIGHT);
    }

    @Test
    public void rescueIsWonByReachingEveryoneInTurnAndLostWhenOneTurnsZombie() throws Exception {
        MissionScreen m = play(3, new String[0], "C1", false);
        // Holding RIGHT without fighting walks the hero to each person in turn.
        assertEquals(1, result(m, false, Game.RIGHT, 2000));
        assertEquals(2, ((Integer) Game.field(Game.widgets().lastElement(), "rescuedCount")).intValue());
        assertTrue("C1 asks for one of its two people every 30 / 2 s, the second after 600 ticks",
                ((Long) Game.field(m, "elapsedTicks")).longValue() >= 600);

        m = play(3, new String[0], "C1", false);
        assertEquals("standing still, the survivor's countdown runs out", 2, result(m, false, 0, 2000));
        press(Game.FIRE);
        assertEquals(6, Game.screenId());
        assertNull("a lost mission stays on the map", CacheStore.loadWonMissions());
    }

    @Test
    public void protectIsWonByOutlastingTheTimerAndLostWhenTheChildDies() throws Exception {
        MissionScreen m = play(3, new String[0], "P1", false);
        // Fighting while standing in place outlasts the timer.
        assertEquals(1, result(m, true, 0, 2000));

        m = play(3, new String[0], "P1", false);
        assertEquals("fleeing to the edge, the zombies reach the child", 2, result(m, false, Game.LEFT, 2000));
    }

    @Test
    public void aHeroKilledWithNoLifeLeftLosesTheMission() throws Exception {
        MissionScreen m = play(1, new String[0], "H1", false);
        // Without a life, standing still gets the hero killed and loses the mission.
        assertEquals("standing still", 2, result(m, false, 0, 4000));
        assertTrue(((Creature) Game.field(m, "player")).health <= 0);
        EndGameScreen end = (EndGameScreen) Game.widgets().lastElement();
        javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(320, 320).getGraphics();
        // 60 paints under the lock drive the table's count-up until it finishes.
        synchronized (Game.field(canvas, "lock")) {
            for (int i = 0; i < 60; i++) {
                end.paintScreen(g);
            }
        }
        assertEquals("with no health row the bonus and the rank still come", 7, Game.field(end, "finishCounter"));
        press(Game.FIRE);
        assertEquals(6, Game.screenId());
        assertNull("it stays to retry", CacheStore.loadWonMissions());
    }

    @Test
    public void bossIsWonByKillingItAndThatEndsTheDay() throws Exception {
        // Day 7 has H3 already won, and the life keeps a fallen hero in the fight.
        MissionScreen m = play(7, new String[] {"H3"}, "B1", true);
        assertEquals(1, result(m, true, 0, 5000));
        // The coins paid are the score plus rewardBase, read before the table is left.
        int coins = ((Integer) Game.field(m, "score")).intValue() + ((Integer) Game.field(m, "rewardBase")).intValue();
        takeReward();
        assertEquals(6, Game.screenId());
        // B1 ends day 7, so the day becomes 8.
        assertEquals(8, CacheStore.getDay());
        assertEquals(coins, CacheStore.getLastIndex());
    }

    @Test
    public void winningTheLastDayPlaysTheEndingAndStartsAfresh() throws Exception {
        // Day 8's win leads to screen 11, the ending.
        MissionScreen m = play(8, new String[0], "B2", true);
        assertEquals(1, result(m, true, 0, 8000));
        takeReward();
        assertEquals(11, Game.screenId());
        MenuScreen ending = Game.screen();
        // Allows up to 2000 ticks for the ending's walk and flight to finish and its question to
        // show.
        for (int i = 0; i < 2000 && Game.widgets().isEmpty(); i++) {
            step(1);
        }
        assertTrue("the closing question", Game.widgets().lastElement() instanceof TitledOverlay);
        Actor hero = (Actor) Game.field(ending, "player");
        Actor helicopter = (Actor) Game.field(ending, "helicopter");
        assertEquals("the hero walked to the centre", Display.screenWidth >> 1, hero.getX() + (hero.getWidth() >> 1));
        assertTrue("the helicopter flew off", helicopter.getY() + helicopter.getHeight() < 0);
        // SOFT_RIGHT on the closing question returns to the main menu with a fresh game: day 1 and
        // no wins.
        press(Game.SOFT_RIGHT);
        assertEquals(-100003, Game.screenId());
        assertEquals(1, CacheStore.getDay());
        assertNull(CacheStore.loadWonMissions());
    }
}
