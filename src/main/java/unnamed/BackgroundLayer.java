/*
 * A camera whose map is exactly one image, so moveViewport clamps the view to the image bounds.
 * draw clips to the viewport-sized rectangle at the anchor, which starts at (0, 20), and offsets
 * the image by the viewport position to scroll it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BackgroundLayer extends Camera {
    private Image image;

    public BackgroundLayer(Image img, Rect viewport, int ax, int ay) {
        super(viewport, 0, 20);
        if (img == null) {
            throw new NullPointerException(" Hinh cua background la null ");
        }
        image = img;
        mapX = 0;
        mapY = 0;
        mapWidth = img.getWidth();
        mapHeight = img.getHeight();
    }

    public final void draw(Graphics g) {
        g.setClip(anchorX, anchorY, viewport.width, viewport.height);
        // Subtracting viewport.x shifts the image left as the view moves right; for example,
        // viewport.x 50 with anchorX 0 draws the image at x -50.
        g.drawImage(image, mapX + (anchorX - viewport.x), mapY + (anchorY - viewport.y), 0);
    }
}
