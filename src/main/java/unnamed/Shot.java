/*
 * A projectile effect with two modes chosen by setup. Mode 1 shows one cell, starts startTimer(20)
 * and moves 15 pixels per tick in its facing direction. Mode 2 draws a beam: a head cell at the
 * sprite position and body cells tiled toward the screen edge on the facing side, while elapsed
 * grows by 30 each tick. read calls setup before restoring the saved flags so setup cannot
 * overwrite them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.Config;

public final class Shot extends Actor {

    /**
     * SINGLE_FRAME is one entry for cell 0; TWO_FRAMES alternates cells 1 and 3.
     */
    private static byte[] SINGLE_FRAME = new byte[1],
            TWO_FRAMES = {1, 3};
    
    private boolean hit;
    
    private int mode;
    
    private int elapsed = 0;

    public Shot() {
        super(Config.SHOT_KIND);
    }

    /**
     * Modes other than 1 and 2 set only direction and mode, leaving sheet, hit and elapsed as they
     * were. Mode 2 starts elapsed at the cell width.
     */
    public final void setup(int dir, int mod) {
        setDirection(dir);
        mode = mod;
        if (mode == 1) {
            setSheet(Assets.getEffectFrame7(), 1, 1);
            setFrameSequence(SINGLE_FRAME);
            setFrameDelay(3);
            hit = false;
            elapsed = 0;
            startTimer(20);
        } else if (mode == 2) {
            setSheet(Assets.getEffectFrame8(), 1, 4);
            setFrameSequence(TWO_FRAMES);
            setFrameDelay(3);
            elapsed = width;
            hit = true;
        }
    }

    public final void update() {
        super.update();
        if (mode == 1) {
            if (direction == Config.LEFT) {
                move(-15, 0);
            } else if (direction == Config.RIGHT) {
                move(+15, 0);
            }
        } else if (mode == 2) {
            elapsed += 30;
        }
    }

    public final void draw(Graphics g) {
        if (mode == 1) {
            super.draw(g);
        } else if (mode == 2) {
            int ax = getScreenX();
            int ay = getScreenY();
            // The head uses the current sequence cell and each body tile uses the cell just before
            // it, so the pair 1, 3 draws head 1 over body 0 and head 3 over body 2.
            g.drawRegion(image, width * (frameSequence[currentFrame]), 0, width, height, renderMode, ax, ay, 0);
            if (direction == Config.LEFT) {
                ax -= width;
                // Tiles keep going while any part can be on screen; with width 16 the loop stops
                // once ax reaches -16.
                while (ax > -width) {
                    g.drawRegion(image, width * (frameSequence[currentFrame] - 1), 0, width, height, renderMode, ax, ay, 0);
                    ax -= width;
                }
            } else if (direction == Config.RIGHT) {
                ax += width;
                while (ax < Display.screenWidth) {
                    g.drawRegion(image, width * (frameSequence[currentFrame] - 1), 0, width, height, renderMode, ax, ay, 0);
                    ax += width;
                }
            }
        }
    }

    /**
     * The order is mode, hit, elapsed, then the inherited data, and read takes them in the same
     * order.
     */
    public final void write(DataOutputStream output) throws IOException {
        output.writeInt(mode);
        output.writeBoolean(hit);
        output.writeInt(elapsed);
        super.write(output);
    }

    public final void read(DataInputStream input) throws IOException {
        mode = input.readInt();
        // setup resets hit and elapsed, so the saved values are read after it; direction here is
        // the value held before super.read.
        setup(direction, mode);
        hit = input.readBoolean();
        elapsed = input.readInt();
        super.read(input);
    }
}
