/*
 * Base for drawable objects with a position, size, direction, animation id and image. A sprite
 * with a parent camera converts map coordinates to screen coordinates through the camera's
 * viewport and anchor, and counts as out of view when it misses the viewport. Without a parent,
 * its coordinates are used as screen coordinates and it is always in view. The constructor does
 * not keep its image argument, so subclasses set image themselves.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

    protected int type;
    /**
     * 0 draws the image as is; any other value draws through drawRegion with transform 2, a
     * horizontal mirror in MIDP.
     */
    protected int renderMode = 0;
    
    protected Image image;
    protected boolean visible = true;
    /**
     * SpriteManager tests the two flags separately: update runs for visible sprites, while drawing
     * runs for active sprites that are in view.
     */
    protected boolean active = true;
    protected int direction;
    protected int animationId;
    protected Camera parent;
    
    protected int x,
            y,
            width,
            height,
            priority = 2;
    
    /**
     * getBounds reuses this one Rect, so each call overwrites the previous result and a kept
     * reference changes with the sprite.
     */
    private Rect bounds = new Rect();

    public Sprite(Image image) {
    }

    public int getScreenX() {
        if (parent == null) {
            return x;
        }
        // For example, x 300 with viewport.x 200 and anchorX 0 gives screen x 100.
        return (x - parent.viewport.x) + parent.anchorX;
    }

    public int getScreenY() {
        if (parent == null) {
            return y;
        }
        return (y - parent.viewport.y) + parent.anchorY;
    }

    protected final boolean isInView() {
        if (parent != null) {
            if (!parent.viewport.intersects(x, y, width, height)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike AnimatedSprite.draw, the clip is left set to the sprite's rectangle after drawing.
     */
    public void draw(Graphics g) {
        g.setClip(getScreenX(), getScreenY(), width, height);
        if (renderMode == 0) {
            g.drawImage(image, getScreenX(), getScreenY(), 0);
        } else {
            // The region is the top-left width by height part of the image, drawn mirrored.
            g.drawRegion(image, 0, 0, width, height, 2, getScreenX(), getScreenY(), 0);
        }
    }

    public void update() {
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean b) {
        visible = b;
    }

    public final void setActive(boolean b) {
        active = b;
    }

    public final int getDirection() {
        return direction;
    }

    public void setDirection(int d) {
        direction = d;
    }

    public void setAnimation(int id) {
        animationId = id;
    }

    /**
     * Adds to the position, whereas setPosition replaces it.
     */
    public void move(int x, int y) {
        this.x += x;
        this.y += y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final Rect getBounds() {
        bounds.x = x;
        bounds.y = y;
        bounds.width = width;
        bounds.height = height;
        return bounds;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setRenderMode(int mode) {
        renderMode = mode;
    }
}
