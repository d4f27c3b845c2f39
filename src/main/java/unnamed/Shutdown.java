package unnamed;

import com.dralafen.CacheStore;

/**
 * Start-up work run once the MIDlet's settings are in place, and the release of everything at the end.
 */
public final class Shutdown {

    private Shutdown() {
    }

    /** Starts the worker thread and loads the fonts, which need the resources on the class path. */
    public static void execute() {
        // The worker is started before the fonts are loaded.
        TaskThread.getInstance().start(0);
        TextLayout.init();
    }

    /** Stops the frame loop, the worker and the music, and writes the store out. */
    public static void release() {
        GameMenu.getInstance().stop();
        TaskThread.getInstance().stop();
        MusicPlayer.getInstance().stop();
        // Comes last, after the frame loop and the worker have been told to stop.
        CacheStore.flush();
    }
}
