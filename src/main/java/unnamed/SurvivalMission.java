package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.Config;
import com.dralafen.GameHelper;

/**
 * Survival mission that just mean live to the end
 */
public class SurvivalMission extends Mission {

    /**
     * The content string in mission label
     */
    String timeText;
    
    /**
     * Time when we must survive
     */
    private long endTime = -1L;

    
    /**
     * Time I have survived so far
     */
    private long elapsedTime;
    
    
    /**
     * Whether mission complete or not
     */
    private boolean finished;

    

    /**
     * Create new <code>SurvivalMission</code>
     */
    public SurvivalMission(String title) {
        super(title, 4);        
    }    


    public String getDataPath () { return "/mission-survival.mge"; }
    
    
    /**
     * Update time text from timer.
     */
    private void updateTimeText() {
        long second = (endTime - elapsedTime) / Config.FPS;
        
        timeText = String.valueOf(second) + " s";
    }    


    public final void onTime(long time) {
        elapsedTime = time;
        
        // Clamps elapsed time so the remaining time, and the label built from it, never go
        // negative.
        if (elapsedTime > endTime) {
            elapsedTime = endTime;            
        }

        
        updateTimeText();
        
        tryComplete();        
    }

    
    public final void readRecord(DataInputStream input, boolean equal) throws IOException {
        int length = input.readInt();        
        
        if (equal) {
            // End time is one frame short of whole seconds. A record of 9 gives FPS * 10 - 1
            // frames, so the label starts at 9 s and not 10 s.
            endTime =  Config.FPS * (length + 1) - 1;
            updateTimeText();
        }        
    }


    public final void onEnemiesCleared() {
        // Setting finished before tryComplete makes isComplete return true right away.
        finished = true;
        
        
        tryComplete();
    }
    
    
    public void paint(Graphics g) {
        GameHelper.drawLabeledIcon(g, type, timeText, GameHud.hudX, GameHud.hudY);
    }
    
    
    public final long getRemaining() {
        return endTime - elapsedTime;
    }
    
    
    public final boolean isComplete() {
        long remaining = endTime - elapsedTime;
        
        // Complete once less than a full second of frames is left, or once onEnemiesCleared has set
        // finished.
        if (remaining >= Config.FPS && ! finished)
            return false;
        
        
        return true;        
    }
    
    
    public final void saveState(DataOutputStream output) throws IOException {
        super.saveState(output);
        
        
        // Field order must match loadState: end time, elapsed time, then the finished flag.
        output.writeLong(endTime);
        output.writeLong(elapsedTime);
        
        output.writeBoolean(finished);
    }
    
    
    public final void loadState(DataInputStream input) throws IOException {
        super.loadState(input);
        
        endTime = input.readLong();
        elapsedTime = input.readLong();
        
        finished = input.readBoolean();
        
        
        // Rebuilds the label from the restored times so it shows the right value straight after
        // loading.
        updateTimeText();
    }

}
