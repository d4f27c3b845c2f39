/*
 * Tracks a distance goal for a running mission. readRecord sets the goal, onPlayerMoved turns the
 * player's x position into distance past baselineDistance, and isComplete reports done once less
 * than 50 units of the goal remain. paint shows the remaining distance at the hud mission-label
 * position, plus the warning sprite while it is visible, and onTime only advances that sprite's
 * animation. saveState and loadState append baseline, goal and distance after the superclass data,
 * in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.GameHelper;

/**
 * Mission that requires running a given distance
 */
public final class RunMission extends Mission {
    
    /**
     * Goal length I must run for this mission
     */
    public int goalDistance = -1;    

    /**
     * Baseline to calculate length
     */
    public int baselineDistance;
    
        
    /**
     * Distance I have run so far
     */
    private int distance;
    
    
    /**
     * Blinking warning sprite shown while it is visible
     */
    private Actor warning = new Actor(0);
    
    
    /**
     * Create new <code>RunMission</code>
     */
    public RunMission(String title) {
        super(title, 3);
                
        warning.setSheet(ResourceLoader.getImage("/warning-gogo"), 2, 1);
        warning.setFrameDelay(5);
        // Holds frame 1 for seven steps, then alternates frames 0 and 1 four times, so the sprite
        // blinks at the end of each cycle.
        warning.setFrameSequence(new byte[] { 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1 });
        // Places the sprite 5 pixels in from the right edge and centres it vertically.
        int
            x = Display.screenWidth - warning.getWidth() - 5,
            y = (Display.screenHeight - warning.getHeight()) >> 1;
        
        
        warning.setPosition(x, y);
    }    


    public final String getDataPath () { return "/mission-run.mge"; }


    public final void readRecord(DataInputStream input, boolean equal) throws IOException {
        int length = input.readInt();        
        
        if (equal) {
            // The goal is one unit short of a multiple of 50. For example, length 2 gives 149, so
            // isComplete turns true once distance passes 99.
            goalDistance = 50 * (length + 1) - 1;            
        }
    }
    
    
    public final void onTime(long time) {
        if (warning != null && warning.isVisible()) {
            warning.update();
        }
        
    }
    
    
    public final void onPlayerMoved(int x) {
        if (!isComplete()) {
            // Progress only counts once the player x passes the baseline, so values at or below
            // it leave the previous distance in place.
            if (x > baselineDistance) {
                distance = x - baselineDistance;                
            }
            
            
            // Capping at the goal keeps the remaining distance in paint from going negative.
            if (distance >= goalDistance) distance = goalDistance;
        }
        
        tryComplete();
        
    }
    
    
    public final void paint(Graphics g) {
        // Integer division by 50 gives whole metres. For example, goal 149 and distance 40 leave
        // 109, which is drawn as "2m".
        GameHelper.drawLabeledIcon(g, type, (goalDistance - distance) / 50 + "m", GameHud.hudX, GameHud.hudY);
                
        
        if (warning.isVisible()) {
            warning.draw(g);
        }
        
    }
    
    
    public final boolean isComplete() {
        
        if (goalDistance - distance < 50)
            return true;
        
        
        return false;
        
    }
    
    
    public final void saveState(DataOutputStream output) throws IOException {
        super.saveState(output);
        
        
        // These writes must stay in the same order as the reads in loadState.
        output.writeInt(baselineDistance);
        output.writeInt(goalDistance);
        output.writeInt(distance);
    }
    
    
    public final void loadState(DataInputStream input) throws IOException {
        super.loadState(input);
        
        
        baselineDistance = input.readInt();
        goalDistance = input.readInt();
        distance = input.readInt();

    }
}
