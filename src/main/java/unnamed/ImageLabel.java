package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A button rendered as a single image.
 * When pressed, the image is drawn 1 pixel lower to give a simple
 * depression effect.
 */
public final class ImageLabel extends Button {
  /** The icon image to render on screen. */
  private Image image;

  /**
   * Creates an image button.
   *
   * @param image the icon to render
   * @param id    the command ID for {@link Button}
   */
  public ImageLabel(Image image, int id) {
    super(id);
    this.image = image;
    // Width comes from the image, so a null image fails here even though paint checks for null.
    width = image.getWidth();
  }

  /** Renders the image, shifted down 1 px when pressed. */
  public final void paint(Graphics graphics) {
    if (image != null) {
      // A positive pressTimer draws the image 1 px lower to give the pressed look.
      if (pressTimer > 0) {
        graphics.drawImage(image, x, y + 1, 0);
      } else {
        graphics.drawImage(image, x, y, 0);
      }
    }
  }
}
