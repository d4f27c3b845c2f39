package unnamed;

import javax.microedition.lcdui.Graphics;

import com.dralafen.GameHelper;

/**
 * Abstract menu screen for my game.
 */
public abstract class AbstractScreen extends MenuScreen {
    
    /**
     * Whether apply background music to this screen
     */
    boolean musicStarted = false;      
    
    
    /**
     * Create new <code>AbstractScreen</code>
     * @param identifier screen
     */
    public AbstractScreen(int identifier) {
        super(identifier);
        
        clearOverlay(null);
    }
        
        
    /**
     * Start music of the scene
     * @param scene music scene
     */
    protected final void playScene(GameHelper scene) {
        // When music is off, musicStarted stays false, so onShow and onHide also leave the player
        // alone.
        if (Display.musicEnabled) {
            musicStarted = true;
            
            
            // Stops whatever is playing before the new scene is loaded, so the next track starts
            // from a fresh load.
            MusicPlayer.getInstance().stop();

            MusicPlayer.getInstance().load(scene.name, -1);        
            MusicPlayer.getInstance().setIndex(scene.index);
            
            MusicPlayer.getInstance().play();
        }
    }
        
    
    protected final void onShow() {
        // Resumes only music this screen started, so a screen with no music does not restart
        // another screen's track.
        if (musicStarted)
            MusicPlayer.getInstance().play();
    }
    
    
    protected final void onHide() {
        if (musicStarted)
            MusicPlayer.getInstance().pause();
    }

    
    /**
     * Fill the screen with black
     * @param g
     */
    protected final void drawBackground(Graphics g) {
	// default paint background logic, fill rect with black
	g.setColor(0x000000);
	g.fillRect(0, 0, getWidth(), getHeight());
    }
}
