package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one background music track at a time. A bare track name stands for "/sound/name.mid",
 * a name starting with "/" for "name.mid"; both are MIDI. A missing or unplayable track means no
 * music, never an exception.
 */
public final class MusicPlayer {

    private static MusicPlayer instance;

    /**
     * Null when nothing is loaded, after stop, or when the last load failed.
     */
    private Player player;

    /** The number the callers give with each track (it looks like the track length in ms); playback does not use it. */
    private int index;

    private MusicPlayer() {
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    /**
     * Opens a jar resource as a realized and prefetched player, or returns null when the resource
     * is missing or the platform cannot play it.
     */
    static Player createPlayer(String path, String type) {
        try {
            // A missing entry gives null here, which becomes a null player rather than an
            // exception.
            InputStream in = getInstance().getClass().getResourceAsStream(path);
            if (in == null) {
                return null;
            }
            Player p = Manager.createPlayer(in, type);
            if (p != null) {
                // Realizing and prefetching now keeps start() from having to acquire the resources
                // first.
                p.realize();
                p.prefetch();
            }
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads a track without starting it; loop is the player's loop count, -1 repeating forever.
     */
    public final void load(String name, int loop) {
        // "menu" becomes "/sound/menu.mid"; "/end/theme" becomes "/end/theme.mid".
        String path = name.startsWith("/") ? name : "/sound/" + name;
        player = createPlayer(path + ".mid", "audio/midi");
        if (player != null) {
            try {
                // A player that rejects the loop count still plays, with its own count.
                player.setLoopCount(loop);
            } catch (Exception e) {
            }
        }
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Starts the loaded track, or resumes it after pause.
     */
    public final void play() {
        if (player != null) {
            try {
                player.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Halts the track where it is; play resumes it.
     */
    public final void pause() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Ends the track and releases its player; play does nothing until the next load.
     */
    public final void stop() {
        close(player);
        // Cleared so play and pause do nothing until the next load.
        player = null;
    }

    /** Closes a player and releases it; a null player is left alone. */
    static void close(Player p) {
        if (p != null) {
            try {
                p.close();
            } catch (Exception e) {
            }
        }
    }
}
