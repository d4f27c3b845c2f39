/*
 * A full-screen list that stacks items vertically, with 8-pixel gaps, inside a fixed viewport
 * below an underlined title, and scrolls them. Keys and taps on the arrow images only move
 * targetScroll. onUpdate eases scrollPos toward it, and paintScreen draws the items shifted up by
 * scrollPos, clipped to the viewport. layoutItems must run whenever the item array changes: it
 * gives each item the viewport bounds and computes contentHeight, which both the scroll clamping
 * and the arrow checks use. parseItems builds an item array from a compact text format.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ScrollView extends TimedWidget
{
    private Item[] items;
    /**
     * The offset the view is moving toward, kept from 0 to contentHeight - viewport.height by
     * keyPressed.
     */
    private int targetScroll;
    /**
     * The offset currently painted; it follows targetScroll through onUpdate.
     */
    private int scrollPos;
    private Rect viewport;
    /**
     * The sum of every item's height plus 8 per item, set by layoutItems.
     */
    private int contentHeight;
    private Image arrowImage;
    private String title;
    private TextRenderer font = TextLayout.primaryFont;
    private int titleX = 2;
    private int titleWidth;
    private int titleAlign = TextRenderer.ALIGN_LEFT;
    private TiledBackground decoration;

    public ScrollView(String a_title) {
        this(a_title, null);
    }

    /**
     * Replacing the items also returns the scroll to the top, through layoutItems.
     */
    public final void setItems(Item[] p_items)
    {
        items = p_items;
        layoutItems();
    }

    public final void setDecoration(TiledBackground a_decoration)
    {
        decoration = a_decoration;
    }


    /**
     * Three digits give the item count, the fourth character is skipped, and the rest is split at
     * '#' into one segment per item. A segment starting with 's' is text: character 1 't' selects
     * primaryFont, and character 2 is 'r' for right (2), 'c' for centre (1) or anything else for
     * left (0). A '$' at character 3 starts the multi-line form; otherwise the text is everything
     * from character 3. A segment starting with a letter other than 's' or 'i' leaves its slot
     * null.
     */
    public static Item[] parseItems(String p_input, String[] p_preValues,
        Item[] p_preItems)
    {
        int l_numItems = Integer.parseInt(p_input.substring(0, 3));
        Item[] l_out = new Item[l_numItems];
        int l_curItem = 0;
        String l_line;
        String l_input = p_input.substring(4);
        int l_pos;

        while (l_input != null)
        {
            if (((l_pos = l_input.indexOf("#"))) >= 0)
            {
                l_line = l_input.substring(0, l_pos);
                l_input = l_input.substring(l_pos + 1);
            }
            else
            {
                l_line = l_input;
            }
            String l_type = new StringBuffer(String.valueOf
                    (l_line.charAt(0))).toString();

            if (l_type.equals("s"))
            {
                String l_useSmall = new StringBuffer(String.valueOf
                        (l_line.charAt(1))).toString();
                String l_align =
                    new StringBuffer(String.valueOf(l_line.charAt(2))).toString
                        ();
                int l_alignInt = 0 ;

                if (l_align.equals("r"))
                    l_alignInt = 2 ;

                else if (l_align.equals("c"))
                    l_alignInt = 1 ;

                String l_preString = new StringBuffer(String.valueOf
                        (l_line.charAt(3))).toString();

                // For example, "stcHi" gives a single-line TextItem "Hi", centred, in primaryFont.
                // "sfl$02tOne|Two" gives the two lines "One" and "Two", left aligned, with fading.
                if (l_preString.equals("$"))
                {
                    // Line count is two digits at positions 4-5, position 6 is 't' for fading, and
                    // the line data starts at position 7.
                    int l_numLines = Integer
                        .parseInt(l_line.substring(4, 6));
                    boolean l_useFade = new StringBuffer(String.valueOf
                            (l_line.charAt(6))).toString().equals("t");
                    String l_data = l_line.substring(7);
                    String[] l_content = new String[l_numLines];

                    for (int l_curLine = 0; l_curLine < l_content.length;
                            l_curLine++)
                    {
                        if (((l_pos = l_data.indexOf("|"))) >= 0)
                        {
                            l_content[l_curLine] = l_data.substring(0, l_pos);
                            l_data = l_data.substring(l_pos + 1);
                        }
                        else
                        {
                            l_content[l_curLine] = l_data;
                        }
                    }

                    l_out[l_curItem] =
                        new TextItem(l_content, l_useFade, l_alignInt);
                }
                else
                    l_out[l_curItem] =
                        new TextItem(l_line.substring(3), l_alignInt);

                if (l_useSmall.equals("t"))
                    ((TextItem)l_out[l_curItem]).
                        setFont(TextLayout.primaryFont);
            }
            // Image spec: the rest of the segment names the image as ResourceLoader.getImage
            // takes it, e.g. "i/frm-box".
            else if (l_type.equals("i"))
                l_out[l_curItem] = new ImageItem(ResourceLoader.getImage(l_line.substring(1)));

            // Parsing stops once the declared number of items has been filled.
            if (++l_curItem >= l_numItems)
                break;
        }
        return l_out;
    }

    public ScrollView(String p_title, Item[] p_items)
    {
        super(1);
        font = TextLayout.primaryFont;
        visible = false;

        try
        {
            arrowImage = GameMenu.arrowImage;
        }
        catch (Exception l_ex)
        {
            l_ex.printStackTrace();
        }

        // The viewport starts at (10, 41), leaves 5 pixels on the right and leaves room at the
        // bottom for the command bar. For a 240 x 320 widget with a 20-pixel bar it is 225 wide
        // and 320 - 67 - 5 = 248 tall.
        viewport =
            new Rect(10 , 41 , width - 10 - 5 , ((height - (47 + CommandBar.barHeight)) - 5 ));
        title = p_title;
        items = p_items;

        if ((title != null) && (title.length() > 0))
        {
            titleWidth = font.getStringWidth(title);

            // titleAlign starts as ALIGN_LEFT, giving titleX = viewport.x + 2 = 12. The centre
            // case would put a 60-pixel title in a 225-wide viewport at 10 + 112 - 30 = 92.
            switch (titleAlign)
            {
                case TextRenderer.ALIGN_LEFT:
                    titleX = viewport.x + 2;
                    break;

                case TextRenderer.ALIGN_CENTER:
                    titleX = viewport.x + (viewport.width / 2) -
                        (titleWidth / 2);
                    break;

                case TextRenderer.ALIGN_RIGHT:
                    titleX = viewport.x + viewport.width - 2 - titleWidth;
                    break;
            }
        }

        layoutItems();
    }


    /**
     * Does nothing when items is null, leaving contentHeight and the scroll position unchanged.
     * Otherwise the scroll returns to the top, and two items of heights 20 and 30 give
     * contentHeight (20 + 8) + (30 + 8) = 66.
     */
    private void layoutItems()
    {
        if (items == null)
            return ;
        contentHeight = 0;
        scrollPos = targetScroll = 0;

        for (int l_cur = 0; l_cur < items.length; l_cur++)
        {
            items[l_cur].setBounds(viewport);
            contentHeight += items[l_cur].getContentHeight() + 8;
        }
    }

    /**
     * The hit boxes match the arrows drawn by paintScreen and are tested under the same
     * conditions, so a tap registers only where an arrow is showing. Each box is 10 pixels wide
     * from width / 2 - 3 and 15 tall, with strict bounds: for width 240, x must be 118 to 126.
     */
    public final void pointerPressed(int x, int y)
    {
        super.pointerPressed(x, y);

        if (targetScroll > 0)
        {
            int arrowX = (width / 2) + 2 - 5;
            int arrowY = viewport.y - 2 - 15;

            if ((x > arrowX) && (x < (arrowX + 10)))
            {
                if ((y > arrowY) && (y < (arrowY + 15)))
                {
                    // tapping the up arrow acts like the scroll-up key
                    Display.keyStates[99] = 2;
                    return ;
                }
            }
        }

        if ((contentHeight > viewport.height) &&
                ((contentHeight - targetScroll) - viewport.height > 0))
        {
            int arrowX = (width / 2) + 2 - 5;
            int arrowY =
                viewport.y + viewport.height + 2;

            if ((x > arrowX) && (x < (arrowX + 10)))
            {
                if ((y > arrowY) && (y < (arrowY + 15)))
                {
                    // tapping the down arrow acts like the scroll-down key
                    Display.keyStates[98] = 2;
                    return ;
                }
            }
        }
    }

    /**
     * Key 99 or 150 scrolls up and key 98 or 156 scrolls down, 15px per press, moving only the
     * target; onUpdate animates toward it. l_scroll is computed but never read.
     */
    public final void keyPressed(int p_key)
    {
        super.keyPressed(p_key);
        boolean l_scroll = false;

        int l_oldScroll;

        switch (p_key)
        {
            // scroll up
            case 99:
            case 150:
                l_oldScroll = targetScroll;
                targetScroll -= 15;
                if (targetScroll < 0)
                    targetScroll = 0;

                l_scroll = (targetScroll != scrollPos) &&
                    (l_oldScroll == scrollPos);
                break;

            // scroll down
            case 98:
            case 156:
                l_oldScroll = targetScroll;
                targetScroll += 15;
                // Clamps so the last content pixel stays at the viewport bottom: contentHeight 200
                // and a viewport height of 150 allow at most 50. When the content is shorter than
                // the viewport this goes negative, which the next check turns into 0.
                if (contentHeight - targetScroll < viewport.height)
                    targetScroll = contentHeight - viewport.height;

                if (targetScroll < 0)
                    targetScroll = 0;

                l_scroll = (targetScroll != scrollPos);
                break;
        }
    }

    /**
     * Halves the remaining distance each update and snaps once it is under 3 pixels: moving from 0
     * to 15 gives 7, 11, 13, then 15. Division truncates toward zero, so scrolling up steps the
     * same way.
     */
    protected final void onUpdate()
    {
        if (scrollPos != targetScroll)
        {
            int l_scrollDiff = targetScroll - scrollPos;

            if (Math.abs(l_scrollDiff) < 3)
                scrollPos += l_scrollDiff;
            else
                scrollPos += l_scrollDiff / 2;
        }

        if (items == null)
            return ;
        for (int l_item = 0; l_item < items.length; l_item++)
        {
        }
    }

    /**
     * Order matters: background and decoration first, then the title, then the items under a
     * viewport clip, and the arrows last so they sit on top.
     */
    public final void paintScreen(Graphics g)
    {
        g.setColor(Display.backgroundColor);
        g.fillRect(0, 0, width, height);

        if (decoration != null)
            decoration.paint(g);

        if (title != null)
        {
            font.drawString(g, title, titleX, 1 + 1, TextRenderer.ALIGN_LEFT);
            g.setColor(0xFF0000);
            // The underline is 2 pixels high, starts just below the title text at font height + 1,
            // and extends 2 pixels past the title width.
            g.fillRect(titleX, font.getHeight() + 1, titleWidth + 2, 2);
        }

        if (items != null)
        {
            g.setClip(viewport.x, viewport.y, viewport.width, viewport.height);
            // Items are placed from the viewport top shifted up by scrollPos, each taking its
            // height plus an 8-pixel gap, which matches how contentHeight is counted.
            int yPos = viewport.y - scrollPos;
            int viewportBottom = viewport.y + viewport.height;
            Rect clipRect = new Rect();

            for (int l_item = 0; l_item < items.length; l_item++)
            {
                // An item whose top is past the viewport bottom ends the loop. Items scrolled
                // above the top are skipped by the intersects test instead.
                if (yPos > viewportBottom)
                    break;
                int itemHeight = items[l_item].getContentHeight();

                clipRect.x = viewport.x;
                clipRect.y = yPos;
                clipRect.width = viewport.width;
                clipRect.height = itemHeight;

                if (viewport.intersects(clipRect) == true)
                    items[l_item].paint(g, viewport.x, yPos);

                yPos += itemHeight + 8;
            }

            // The clip is reset to the whole widget so the arrows outside the viewport can be
            // drawn.
            g.setClip(0, 0, width, height);
        }

        try
        {
            if (arrowImage == null)
                return ;
            // The up arrow shows whenever the target is below the top. The down arrow shows while
            // content still extends below the viewport at the target offset. Both use the same
            // image, rotated 270 or 90 degrees.
            if (targetScroll > 0)
            {
                g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(),
                    arrowImage.getHeight(), Sprite.TRANS_ROT270,
                    (width / 2) + 2, viewport.y - 2,
                    Graphics.BOTTOM | Graphics.HCENTER);
            }

            if ((contentHeight > viewport.height) &&
                    ((contentHeight - targetScroll) - viewport.height > 0))
            {
                g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(),
                    arrowImage.getHeight(), Sprite.TRANS_ROT90, (width / 2) + 2,
                    viewport.y + viewport.height + 2,
                    Graphics.TOP | Graphics.HCENTER);
            }
        }
        catch (Throwable l_ex)
        {
            l_ex.printStackTrace();
        }
    }

}
