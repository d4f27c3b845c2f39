package unnamed;

import javax.microedition.media.Player;

/**
 * A short sound effect, "/sound/name.wav", with the id it is played by and its priority.
 */
public final class SoundEffect {

    private String name;
    /**
     * The key SoundManager registers the effect under; set it before register, or it goes in under
     * 0.
     */
    private int id;
    private int priority;

    public SoundEffect(String name) {
        this.name = name;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Returns a new player for the sound, or null when it is missing; a WAV player plays only once.
     */
    final Player createPlayer() {
        // The path is built from the name, so "hit" loads "/sound/hit.wav".
        return MusicPlayer.createPlayer("/sound/" + name + ".wav", "audio/x-wav");
    }
}
