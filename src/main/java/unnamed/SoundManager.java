package unnamed;

import java.util.Hashtable;

import javax.microedition.media.Player;

/**
 * Plays registered sound effects by id, one at a time: a new effect ends the one still playing.
 */
public final class SoundManager {

    private static SoundManager instance;

    /**
     * Maps an Integer id to a SoundEffect; registering a second effect with the same id replaces
     * the first.
     */
    private Hashtable effects = new Hashtable();
    private Player player;

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * Registers the effect under its id, which must be set before.
     */
    public final void register(SoundEffect sound) {
        effects.put(new Integer(sound.getId()), sound);
    }

    /**
     * Plays the effect registered under id, once or, with loop, until stopped. An unknown id or a
     * missing sound plays nothing.
     */
    public final void play(int id, boolean loop) {
        SoundEffect sound = (SoundEffect) effects.get(new Integer(id));
        if (sound == null) {
            return;
        }
        // Ends the previous effect before the new player is made, so only one plays. An unknown id
        // returns above and leaves the current one playing.
        stop();
        player = sound.createPlayer();
        if (player != null) {
            try {
                if (loop) {
                    // A loop count of -1 repeats until stop closes the player.
                    player.setLoopCount(-1);
                }
                player.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Ends the effect that is playing.
     */
    public final void stop() {
        MusicPlayer.close(player);
        player = null;
    }
}
