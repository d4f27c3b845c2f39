/*
 * Mission that completes only when onEnemiesCleared sets the done flag. readRecord stores the
 * record value as the level when its flag is set, and onKill counts kills. paint draws nothing for
 * this mission. saveState appends done and killCount after the superclass data, and loadState
 * reads them back in that order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Train mission
 */
public final class TrainMission extends Mission {
    
    /**
     * Done
     */
    private boolean done;
    
            
    /**
     * Amount of train
     */
    private int killCount;
    
    
    /**
     * My level
     */
    public int level;
    
    
    /**
     * Create new <code>TrainMission</code>
     */
    public TrainMission(String title) {
        super(title, 1);
    }    


    public final String getDataPath () { return "/mission-train.mge"; }


    public final void readRecord(DataInputStream input, boolean equal) throws IOException {
        int length = input.readInt();        
        
        if (equal) {
            // The record value is kept as the level without scaling, unlike the other missions.
            level = length;
            
            printCount();                
        }
    }
    
    
    private void printCount() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(killCount);
        
    }
    
    
    public final void onKill(int reached) {
        // The count is only stored and saved. Completion never looks at it.
        killCount++;
        
        printCount();
       
    }

    
    public final void onEnemiesCleared() {
        // Completion depends only on this flag. The kill count has no effect on isComplete.
        done = true;
        
        tryComplete();
    }

    
    public final void paint(Graphics g) {
    }
    
    
    public final boolean isComplete() {
        return done;
    }

    
    public final void saveState(DataOutputStream output) throws IOException {
        super.saveState(output);
        
        
        output.writeBoolean(done);
        output.writeInt(killCount);
    }
    
    
    public final void loadState(DataInputStream input) throws IOException {
        super.loadState(input);
        
        // These reads must match the write order in saveState: done first, then killCount.
        done = input.readBoolean();
        killCount = input.readInt();
        
        printCount();
    }

}
