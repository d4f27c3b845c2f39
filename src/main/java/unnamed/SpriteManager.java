/*
 * Keeps an ordered list of sprites and the camera they are drawn through. addSprite gives each
 * sprite the current camera as its parent, and setCamera re-parents the visible listed sprites.
 * render draws the camera layer first and then each active sprite in view, in list order. update
 * updates each visible sprite before moving the camera, so the camera follows positions from the
 * same tick.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteManager {

    private Camera camera;

    private EventList sprites = new EventList();

    public SpriteManager() {
    }

    public final void addSprite(Sprite sprite) {
        if (sprite != null) {
            sprites.add(sprite);
            // The sprite gets whatever camera is set now, possibly null.
            sprite.parent = camera;
        }
    }

    public final Sprite removeSprite(Sprite sprite) {
        if (sprite != null) {
            sprites.remove(sprite);
        }
        // Returns the argument whether or not it was in the list.
        return sprite;
    }

    public final void render(Graphics g) {
        Sprite s;
        if (camera != null) {
            camera.draw(g);
        }
        int count = sprites.size();
        // List order is draw order, so later sprites paint over earlier ones; null entries are
        // skipped.
        for (int i = 0; i < count; i++) {
            if ((s = (Sprite) sprites.get(i)) != null && s.active && s.isInView()) {
                s.draw(g);
            }
        }
    }

    public final void update() {
        int count = sprites.size();
        for (int i = 0; i < count; i++) {
            Sprite s;
            if ((s = (Sprite) sprites.get(i)) != null && s.visible) {
                s.update();
            }
        }
        // The camera moves after the sprites so followSprite uses this tick's positions.
        if (camera != null) {
            camera.update();
        }
    }

    public final Camera getCamera() {
        return camera;
    }

    public final EventList getSprites() {
        return sprites;
    }

    public final void setCamera(Camera camera) {
        Sprite s;
        this.camera = camera;
        int size = sprites.size();
        for (int i = 0; i < size; i++) {
            // Only visible sprites are re-parented; hidden ones keep their previous camera.
            if ((s = (Sprite) sprites.get(i)) != null && s.visible) {
                s.parent = camera;
            }
        }
    }
}
