package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.dralafen.CacheStore;
import com.mg.smsgame.MGMIDlet;

/** Buying coins by SMS goes through the short-code check, which refuses with the placeholder digest. */
public class PurchaseTest {

    @Test
    public void refusedShortCodeEndsTheAppAndNeverRunsTheTask() throws Exception {
        Game.start();
        Game.waitForScreen(-100002);
        final boolean[] ran = new boolean[1];
        int coins = CacheStore.getLastIndex();

        Settings.confirm(-1, new Task() {
            public void run() {
                ran[0] = true;
            }
        });
        Game.ticks(5);

        assertNull("the app has ended", MIDletBridge.getMIDletContext(MGMIDlet.getInstance()));
        assertFalse("the loop has stopped", ((Boolean) Game.field(Game.start(), "running")).booleanValue());
        assertFalse(ran[0]);
        org.junit.Assert.assertEquals(coins, CacheStore.getLastIndex());
    }
}
