package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Font built from a font image. The glyph layout of the image is not known, so the text is drawn
 * with the platform font in the colour the image carries: that of its first opaque pixel, or
 * white when it has none.
 */
public final class BitmapFont extends TextColor {

    public BitmapFont(Image image) {
        super(colorOf(image));
    }

    private static int colorOf(Image image) {
        if (image != null) {
            int w = image.getWidth();
            // One row buffer is reused for every line of the image.
            int[] row = new int[w];
            for (int y = 0; y < image.getHeight(); y++) {
                image.getRGB(row, 0, w, 0, y, w, 1);
                for (int x = 0; x < w; x++) {
                    // getRGB gives ARGB ints. Only pixels whose top alpha byte is 0xFF count.
                    if ((row[x] >>> 24) == 0xFF) {
                        // Masking drops alpha and leaves 0xRRGGBB.
                        return row[x] & 0xFFFFFF;
                    }
                }
            }
        }
        return 0xFFFFFF;
    }
}
