/*
 * A layout item that shows one fixed image. Its width and height are taken from the image, and
 * paint draws it at the stored x and y, whatever offsets are passed in.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends LayoutItem {

    private Image image;

    public ImageSprite(final Image content, final int x, final int y) {
        this.x = x;
        this.y = y;
        this.width = content.getWidth();
        this.height = content.getHeight();
        this.image = content;
    }

    public final void paint(final Graphics g, final int x,
            final int yOffset) {
        g.drawImage(this.image, this.x, this.y,
            Graphics.TOP | Graphics.LEFT);
    }

    public final void update() {
    }

}
