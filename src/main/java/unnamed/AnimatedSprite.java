/*
 * Draws one cell of an evenly divided sprite sheet and steps through cells on a tick counter.
 * setSheet cuts the sheet into a rows by columns grid and sets the frame range to every cell.
 * setFrameSequence can narrow that range to indexes into a byte array of cell numbers. update
 * advances currentFrame once frameTimer passes frameDelay, and draw maps the current cell to a
 * source offset. setAnimation and setDirection report old and new values to onAnimationChange
 * before storing them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite extends Sprite {
    protected boolean looping = true,
            animating = true;
    protected int rows,
            columns,
            startFrame,
            endFrame,
            currentFrame;
    protected byte[] frameSequence;
    protected int frameDelay,
            frameTimer;

    public AnimatedSprite() {
        super(null);
    }

    /**
     * Cell size is the sheet size divided by the grid. For example, a 100x20 sheet with r=1 and
     * c=5 gives 20x20 cells and frames 0 to 4. A dimension that does not divide evenly throws
     * before rows, columns or size change, although image is already replaced.
     */
    public final void setSheet(Image sheet, int r, int c) {
        super.image = sheet;
        int shWidth;
        if ((shWidth = sheet.getWidth()) % c != 0) {
            throw new IllegalArgumentException(getClass().getName() + ": Chieu dai khong chia het cho so cot");
        }
        int shHeight;
        if ((shHeight = sheet.getHeight()) % r != 0) {
            throw new IllegalArgumentException(getClass().getName() + ": Chieu cao khong chia het cho so hang");
        }
        rows = r;
        columns = c;
        super.width = shWidth / c;
        super.height = shHeight / r;
        startFrame = 0;
        endFrame = r * c - 1;
        currentFrame = 0;
    }

    /**
     * With a sequence, currentFrame indexes seq and draw reads the cell number from it. Null falls
     * back to every grid cell, so setSheet must run first for rows and columns to be set.
     */
    public final void setFrameSequence(byte[] seq) {
        frameSequence = seq;
        if (seq == null) {
            startFrame = 0;
            endFrame = rows * columns - 1;
            currentFrame = 0;
        } else {
            startFrame = 0;
            endFrame = seq.length - 1;
            currentFrame = 0;
        }
    }

    /**
     * Called before the new value is stored, so an override can still read the old state; empty
     * here.
     */
    protected void onAnimationChange(int oldId, int oldDirection, int newId, int newDirection) {
    }

    public void setAnimation(int id) {
        onAnimationChange(super.animationId, super.direction, id, super.direction);
        super.setAnimation(id);
    }

    public void setDirection(int d) {
        onAnimationChange(super.animationId, super.direction, super.animationId, d);
        super.setDirection(d);
    }

    public void draw(Graphics g) {
        g.setClip(getScreenX(), getScreenY(), width, height);
        // Without a sequence the frame index is the cell number itself; the byte cast limits this
        // to cells up to 127.
        byte f = (byte) currentFrame;
        if (frameSequence != null) {
            f = frameSequence[currentFrame];
        }
        // Mode 0 draws the whole sheet shifted so the chosen cell lands inside the clip; for
        // example, cell 7 with 5 columns is column 2, row 1. Other modes cut the cell out with
        // drawRegion using transform 2, which MIDP defines as a horizontal mirror.
        if (renderMode == 0) {
            g.drawImage(image, getScreenX() - (f % columns) * width, getScreenY() - (f / columns) * height, 0);
        } else {
            g.drawRegion(image, (f % columns) * width, (f / columns) * height, width, height, 2, getScreenX(), getScreenY(), 0);
        }
        // Restores a full-screen clip so later draws are not cut to this sprite.
        g.setClip(0, 0, Display.screenWidth, Display.screenHeight);
    }

    public void update() {
        super.update();
        frameTimer++;
        // A frame holds for frameDelay+1 ticks, so delay 2 advances on every third update.
        // frameTimer keeps counting even while animating is false.
        if (frameTimer > frameDelay) {
            frameTimer = 0;
            if (animating) {
                currentFrame++;
                // Past endFrame a looping sprite restarts at startFrame; otherwise it stays on the
                // last frame.
                if (currentFrame > endFrame) {
                    if (looping) {
                        currentFrame = startFrame;
                    } else {
                        currentFrame = endFrame;
                    }
                }
            }
        }
    }

    public final void setFrameDelay(int fd) {
        frameDelay = fd;
    }

    public final void reset() {
        currentFrame = startFrame;
        frameTimer = 0;
    }
}
