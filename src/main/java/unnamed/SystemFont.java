/*
 * A TextRenderer backed by the platform's default font. Sizes come straight from
 * javax.microedition.lcdui.Font, and drawing maps the alignment constant to a Graphics anchor,
 * always anchored at the top.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SystemFont extends TextRenderer {

    private Font font = Font.getDefaultFont();

    public final int getHeight() {
        return this.font.getHeight();
    }

    public final int getStringWidth(final String str) {
        return this.font.stringWidth(str);
    }

    /**
     * Always draws in black. An align value other than the three constants draws nothing.
     */
    public final void drawString(final Graphics g,
        final String str, final int x, final int y, final int align) {
        g.setColor(0x000000);

        if (align == ALIGN_LEFT) {
            g.drawString(str, x, y,
                Graphics.TOP | Graphics.LEFT);
        }
        else if (align == ALIGN_RIGHT) {
            g.drawString(str, x, y,
                Graphics.TOP | Graphics.RIGHT);
        }
        else if (align == ALIGN_CENTER) {
            g.drawString(str, x, y,
                Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Draws the first count characters, starting at index 0, in whatever colour the Graphics
     * already holds. Unknown alignments draw nothing.
     */
    public final void drawStringClipped(final Graphics g, final String str,
            final int offset, final int count, final int x,
            final int y, final int align) {
        if (align == ALIGN_LEFT) {
            g.drawSubstring(str, 0, count, x, y,
                Graphics.TOP | Graphics.LEFT);
        }
        else if (align == ALIGN_RIGHT) {
            g.drawSubstring(str, 0, count, x, y,
                Graphics.TOP | Graphics.RIGHT);
        }
        else if (align == ALIGN_CENTER) {
            g.drawSubstring(str, 0, count, x, y,
                Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final int getCharWidth(final char c) {
        return this.font.charWidth(c);
    }

    /**
     * Switches to the medium bold system font whatever the flag, which changes the heights and
     * widths reported afterwards.
     */
    public final void setBold(final boolean enable) {
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_MEDIUM);
    }
}
