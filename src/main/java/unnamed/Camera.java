/*
 * Tracks a rectangular view over a map area and the screen anchor where that view is shown.
 * moveViewport centers the view on a point and clamps it inside the map rectangle, and update
 * re-centers on target on each call when one is set. Sprites use viewport and anchor to turn map
 * coordinates into screen coordinates. The viewport Rect is held by reference, so moving it
 * changes the object passed in.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Camera {
    public int mapX = 0;
    public int mapY = 0;
    public int mapWidth = 0;
    public int mapHeight = 0;
    
    public int anchorX;
    public int anchorY;
    
    public Rect viewport;
    
    public Sprite target;

    public Camera(Rect v, int x, int y) {
        this(0, 0, 0, 0, v, x, y);
    }

    /**
     * The map arguments are not stored; the map fields keep their zero defaults until a subclass
     * sets them.
     */
    private Camera(int mX, int mY, int mW, int mH, Rect v, int aX, int aY) {
        viewport = v;
        anchorX = aX;
        anchorY = aY;
    }

    /**
     * The right and bottom clamp runs after the left and top one. For example, with map 0 to 320
     * and a 240-wide view, point 300 gives 180, which is clamped to 80. A view wider than the map
     * ends left of mapX.
     */
    public void moveViewport(int x, int y) {
        x -= viewport.width >> 1;
        y -= viewport.height >> 1;
        if (x < mapX) {
            x = mapX;
        }
        if (x + viewport.width > mapX + mapWidth) {
            x = mapX + (mapWidth - viewport.width);
        }
        if (y < mapY) {
            y = mapY;
        }
        if (y + viewport.height > mapY + mapHeight) {
            y = mapY + (mapHeight - viewport.height);
        }
        viewport.x = x;
        viewport.y = y;
    }

    public final void followSprite(Sprite s) {
        moveViewport(s.x + (s.width >> 1), s.y + (s.height >> 1));
    }

    public void draw(Graphics g) {
    }

    public final void update() {
        if (target != null) {
            followSprite(target);
        }
    }
}
