package unnamed;

import javax.microedition.lcdui.Displayable;

import com.mg.smsgame.MGMIDlet;

/**
 * Shows a Displayable on the MIDlet's display and remembers it, since the host sets its current one later.
 */
public final class GameDisplay {

    private static Displayable current;

    private GameDisplay() {
    }

    public static void show(Displayable displayable) {
        current = displayable;
        MGMIDlet.getInstance().display.setCurrent(displayable);
    }

    /**
     * Returns the last Displayable passed to show. A change made directly on the Display is not
     * seen here.
     */
    public static Displayable getCurrent() {
        return current;
    }
}
