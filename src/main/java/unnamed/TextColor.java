package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text renderer that draws the platform default font in one colour; bold can be switched on and off.
 */
public class TextColor extends TextRenderer {

    private int color;
    private Font font = Font.getDefaultFont();

    public TextColor(int rgb) {
        this.color = rgb;
    }

    public final int getHeight() {
        return font.getHeight();
    }

    public final int getStringWidth(String s) {
        return font.stringWidth(s);
    }

    /**
     * Draws the characters from start up to end; align is ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT
     * and y is the top of the text.
     */
    public final void drawStringClipped(Graphics g, String s, int start, int end, int x, int y, int align) {
        int anchor;
        switch (align) {
        case ALIGN_CENTER:
            anchor = Graphics.TOP | Graphics.HCENTER;
            break;
        case ALIGN_RIGHT:
            anchor = Graphics.TOP | Graphics.RIGHT;
            break;
        // Any other align value draws left-aligned.
        default:
            anchor = Graphics.TOP | Graphics.LEFT;
            break;
        }
        g.setFont(font);
        g.setColor(color);
        // drawSubstring takes a length, so end is exclusive: start 2 and end 5 draw three
        // characters.
        g.drawSubstring(s, start, end - start, x, y, anchor);
    }

    public final int getCharWidth(char c) {
        return font.charWidth(c);
    }

    public final void setBold(boolean b) {
        // Built from the default font each time, so face and size stay fixed and only the style
        // changes.
        Font base = Font.getDefaultFont();
        font = Font.getFont(base.getFace(), b ? Font.STYLE_BOLD : Font.STYLE_PLAIN, base.getSize());
    }
}
