/*
 * Plays missions on the real canvas and checks their results. play builds DayInfo, loads the
 * chosen Mission and switches to screen 5 with the day, the mission and a map name, then returns
 * the inner MissionScreen. fightUntilResult or a held key moves the hero until an EndGameScreen
 * tops the widget stack, and waitForResult waits for its state 4. takeReward then recomputes
 * health percent, bonus and rank from the player's state, compares them with the table, and checks
 * that the score plus bonus reaches CacheStore after the offer is declined. The WaveSpawner test
 * runs the spawner alone, without the canvas.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.dralafen.CacheStore;
import com.dralafen.Config;
import com.dralafen.GameCanvas;

/**
 * Plays a Train, Hunt, Run and Survival mission to its win on the mission screen as the day map's
 * Play builds it, and takes the result: table, rank, reward, and the way back to the map.
 */
public class PlayMissionTest {

    @Before
    public void freshGame() throws Exception {
        Game.start();
        // Every test starts from a cleared, flushed store with the notified flag set.
        CacheStore.clearAll();
        CacheStore.setNotified(true);
        CacheStore.flush();
    }

    @Test
    public void trainIsWonWhenEveryWaveIsShot() throws Exception {
        MissionScreen m = play(1, "T1");
        // After the refresh, effect 14 must be the pistol while effect 15 keeps the typing sound.
        Assets.refreshTypingSound(false);
        java.util.Hashtable effects = (java.util.Hashtable) Game.field(SoundManager.getInstance(), "effects");
        assertEquals("pistol", Game.field(effects.get(new Integer(14)), "name"));
        assertEquals("the story's typing keeps its own sound", "typing", Game.field(effects.get(new Integer(15)), "name"));
        EndGameScreen result = fightUntilResult(m, 600);
        assertEquals("wave 10 has two Z01 of day 1", 2, ((Integer) Game.field(result, "zombieCount")).intValue());
        takeReward(m, result, 100);
        // A training win increments the separate training counter and leaves the day at 1.
        assertEquals("a training play is counted apart from the day", 1, CacheStore.getTrainWinCount());
        assertEquals(1, CacheStore.getDay());
    }

    @Test
    public void huntIsWonByTheThirdKillAndItsWinEndsDayOne() throws Exception {
        MissionScreen m = play(1, "H1");
        EndGameScreen result = fightUntilResult(m, 800);
        assertEquals(3, ((Integer) Game.field(result, "zombieCount")).intValue());
        takeReward(m, result, 200);
        // H1's win, with its 200 reward, is day 1's last story win, so the day advances to 2.
        assertEquals("H1 was day 1's only story mission", 2, CacheStore.getDay());
    }

    @Test
    public void runIsWonAtTheGoalDistance() throws Exception {
        MissionScreen m = play(2, "R1");
        Creature player = (Creature) Game.field(m, "player");
        int start = player.getX();
        // Game.start() is used here to get the canvas that receives the held RIGHT key.
        GameMenu canvas = Game.start();
        canvas.keyPressed(Game.RIGHT);
        EndGameScreen result = waitForResult(500);
        canvas.keyReleased(Game.RIGHT);
        // The hero must have moved at least 250 px before the result appears.
        assertTrue("5 m are 299 px; the goal is reached within its last 50", player.getX() - start >= 250);
        takeReward(m, result, 300);
        assertEquals("R1", CacheStore.loadWonMissions().get(0));
    }

    @Test
    public void survivalIsWonWhenTheTimerRunsOut() throws Exception {
        MissionScreen m = play(2, "S1");
        // Wall-clock time is measured because the win comes only when the mission's timer runs
        // out.
        long begin = System.currentTimeMillis();
        EndGameScreen result = fightUntilResult(m, 800);
        assertTrue("lasted about 10 s", System.currentTimeMillis() - begin > 9 * 1000);
        takeReward(m, result, 300);
        assertEquals("S1", CacheStore.loadWonMissions().get(0));
    }

    @Test
    public void aWaveWithNoUnitOfTheDaysTypesSpawnsNothing() {
        // Wave 10 with only Z02 allowed runs one step's worth of updates and must leave nothing to
        // spawn.
        WaveSpawner spawner = new WaveSpawner(10, new String[] {"Z02"});
        for (int i = 0; i < Config.TICKS_PER_STEP; i++) {
            spawner.update(null);
        }
        assertEquals("wave 10 is two Z01 only", 0, spawner.remaining());
    }

    /** Starts a mission of the day as ItemDetailScreen's Play does, and waits for its first tick. */
    private static MissionScreen play(int day, String id) throws Exception {
        DayInfo info = new DayInfo(day);
        Mission mission = info.findMission(id);
        // The mission is loaded before the screen change, and the same object is passed as a
        // screen argument.
        mission.load();
        Object before = Game.screen();
        ((GameCanvas) Game.start()).changeScreenWithArgs(5, new Object[] {info, mission, "map01"});
        // Waits up to 200 × 20 ms for the screen object to change, so a screen 5 left over from an
        // earlier test is not mistaken for the new one.
        for (int i = 0; i < 200 && Game.screen() == before; i++) {
            Thread.sleep(20);
        }
        Game.waitForScreen(5);
        return (MissionScreen) Game.field(Game.screen(), "screen");
    }

    /** Walks to the nearest zombie and holds fire at it, until the result shows. */
    private static EndGameScreen fightUntilResult(MissionScreen m, int maxTicks) throws Exception {
        GameMenu canvas = Game.start();
        Creature player = (Creature) Game.field(m, "player");
        Vector enemies = (Vector) Game.field(m, "enemies");
        int held = 0;
        // The counter grows by 3 to match ticks(3), so maxTicks counts game ticks.
        for (int t = 0; t < maxTicks && result() == null; t += 3) {
            Actor nearest = null;
            for (int i = 0; i < enemies.size(); i++) {
                Actor e = (Actor) enemies.elementAt(i);
                if (e != null && (nearest == null || distance(e, player) < distance(nearest, player))) {
                    nearest = e;
                }
            }
            int key = Game.FIRE;
            if (nearest != null) {
                int side = nearest.getX() < player.getX() ? Game.LEFT : Game.RIGHT;
                // The hero walks towards the nearest enemy while it is over 80 px away or while he
                // faces the other way, and fires otherwise. For example, an enemy 200 px to the
                // left of a hero facing right gives LEFT until it is in range.
                if (distance(nearest, player) > 80 || (side == Game.LEFT) != (player.getDirection() == Config.LEFT)) {
                    key = side;
                }
            }
            // Keys change only when the choice differs: the old key is released before the new one
            // is pressed.
            if (key != held) {
                if (held != 0) {
                    canvas.keyReleased(held);
                }
                canvas.keyPressed(held = key);
            }
            Game.ticks(3);
        }
        canvas.keyReleased(held);
        return waitForResult(100);
    }

    private static int distance(Actor a, Actor b) {
        // Compares horizontal centres only, using integer halves of each width.
        return Math.abs(a.getX() + a.getWidth() / 2 - b.getX() - b.getWidth() / 2);
    }

    private static EndGameScreen result() throws Exception {
        Vector widgets = Game.widgets();
        Object top = widgets.isEmpty() ? null : widgets.lastElement();
        return top instanceof EndGameScreen ? (EndGameScreen) top : null;
    }

    /** Waits until the result table is complete and its OK button is up. */
    private static EndGameScreen waitForResult(int maxTicks) throws Exception {
        for (int t = 0; t < maxTicks; t++) {
            EndGameScreen result = result();
            // State 4 is the table complete with its OK button shown.
            if (result != null && ((Integer) Game.field(result, "state")).intValue() == 4) {
                return result;
            }
            Game.ticks(1);
        }
        throw new AssertionError("no result after " + maxTicks + " ticks");
    }

    /**
     * Checks the won table against the player's state (health %, rank and the reward it earns),
     * then OK and "Không" on the item offer: the reward is paid on top of the score and the map
     * comes back.
     */
    private static void takeReward(MissionScreen m, EndGameScreen result, int missionReward) throws Exception {
        Creature player = (Creature) Game.field(m, "player");
        // Health runs out of 1000, so 850 gives 85 %.
        int percent = player.health * 100 / 1000;
        assertEquals(percent, ((Integer) Game.field(result, "healthPercent")).intValue());
        boolean unhurt = percent == 100 && ((Boolean) Game.field(m, "noDamageTaken")).booleanValue();
        // For example, a reward of 300 at 85 % gives 330 and rank a, while 100 % with no damage
        // gives 330 plus 66 = 396 and rank s. Below 70 % the base reward stays with rank b.
        int reward = percent < 70 ? missionReward : missionReward * 11 / 10;
        String rank = percent < 70 ? "b" : unhurt ? "s" : "a";
        if (unhurt) {
            reward += reward * 20 / 100;
        }
        assertEquals(reward, ((Integer) Game.field(result, "bonus")).intValue());
        assertEquals(Strings.format(reward), Game.field(result, "rankText"));
        // The top-left pixel of the shown rank image is compared with that of the expected rank
        // resource.
        int[] shown = new int[1], expected = new int[1];
        ((javax.microedition.lcdui.Image) Game.field(result, "rankImage")).getRGB(shown, 0, 1, 0, 0, 1, 1);
        ResourceLoader.getImage("/endgame/" + rank + "-rank").getRGB(expected, 0, 1, 0, 0, 1, 1);
        assertEquals("rank " + rank + " at " + percent + " %", expected[0], shown[0]);

        // The score is read before OK, since the stored total must equal it plus the bonus.
        int score = ((Integer) Game.field(m, "score")).intValue();
        Game.press(Game.FIRE);
        // Waits up to 20 ticks for the item offer after OK; SOFT_RIGHT declines it and screen 6
        // returns.
        for (int i = 0; i < 20 && !(Game.widgets().lastElement() instanceof TitledOverlay); i++) {
            Game.ticks(1);
        }
        assertTrue("the item offer", Game.widgets().lastElement() instanceof TitledOverlay);
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScreen(6);
        assertEquals(score + reward, CacheStore.getLastIndex());
        assertFalse(Game.widgets().contains(result));
    }
}
