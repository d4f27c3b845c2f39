package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An icon that picks between two horizontal frames of a sprite sheet row
 * depending on {@link #isVisible()}.
 */
final class IconSprite extends LayoutItem {
  /** The source sprite sheet containing the horizontal icon frame pairs. */
  private Image sheet;
  /** Vertical row index within the sprite sheet. */
  private int row;

  /**
   * Creates an icon sprite for the given sprite sheet row.
   *
   * @param row   the row index within the sprite sheet
   * @param sheet the source {@link Image} sheet
   */
  public IconSprite(int row, Image sheet) {
    this.sheet = sheet;
    // Frames are fixed at 99x28, so the sheet must hold two frames per row in that size.
    width = 99;
    height = 28;
    this.row = row;
  }

  /** Draws frame 1 when isVisible() is true, otherwise frame 0. */
  public final void paint(Graphics graphics, int x, int y) {
    int frame = isVisible() ? 1 : 0;
    // Frame 1 sits one frame width to the right of frame 0, and rows step down by 28 px.
    graphics.drawRegion(sheet, frame * width, row * height, width, height, 0, x + getX(), y + getY(), 0);
  }
}
