/*
 * Holds the shared fonts and turns strings into lines that fit a pixel width. init must run before
 * the fonts are used: its constructor loads a font image, makes secondaryFont from the original
 * bytes, recolours the palette white to 0xFFFF68, and makes primaryFont from the result, which
 * also becomes the current font for wrap. wrapWithFont works in two passes. It first cuts the text
 * into word tokens ending in a space or '\r', splitting words too wide for a line, then packs
 * those tokens into lines. drawLines paints the lines one below another.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLayout
{
    private static TextLayout instance = null;

    /**
     * secondaryFont must be built before swapColors, since swapColors edits l_fontData in place. A
     * failure is swallowed and leaves any font not yet built as null, and currentFont then takes
     * primaryFont's null.
     */
    private TextLayout()
    {
        new SystemFont();

        try
        {
            byte[] l_fontData = ResourceLoader.loadBytes("/_fontcap");
            secondaryFont = new BitmapFont(ResourceLoader.
                    createImage(l_fontData));
            PngTools.swapColors(l_fontData,
                    new int[] {0xFFFFFF},
                    new int[] {0xFFFF68});
            primaryFont = new BitmapFont(ResourceLoader.
                    createImage(l_fontData));
        }
        catch (Exception l_ignored)
        {
        }


        currentFont = primaryFont;
    }

    public static TextRenderer primaryFont = null;
    public static TextRenderer secondaryFont = null;
    private static TextRenderer currentFont = null;


    public static void setCurrentFont(TextRenderer fntNew)
    {
        currentFont = fntNew;
    }

    /**
     * Only the first call builds the instance, so the font loading runs once.
     */
    public static void init()
    {
        if (instance == null)
            instance = new TextLayout();

    }


   /**
    * Uses the font set by init or by setCurrentFont.
    */
   public static String[] wrap(String str, int maxWidth)
   {
        return TextLayout.wrapWithFont(str, maxWidth, TextLayout.currentFont);
   }

    /**
     * Returned lines keep their trailing space or '\r'. A '\r' always ends a line, and a word
     * wider than p_width is split across lines.
     */
    public static String[] wrapWithFont(String p_word_string, int p_width,
            TextRenderer p_font)
    {
        int parse_pos = 0;
        int n = p_word_string.length();
        EventList p_text = new EventList(10);

        int prev_parse_pos = -1;
        String word = "";

        while (parse_pos < n)
        {
            if (prev_parse_pos == parse_pos)
                parse_pos++;

            while ((parse_pos < n) && (p_word_string.charAt(parse_pos) == ' '))
                prev_parse_pos = parse_pos++;

            int charIdx = 0;

            // Leading spaces of the text become a first token of as many spaces, kept only when
            // their total width is under p_width; the while with its break acts as an if. "  Hi"
            // thus gives "  " followed by "Hi ".
            if ((parse_pos > 0) && (p_text.size() == 0))
            {
                while (parse_pos * p_font.getCharWidth(' ') < p_width)
                {
                    String temp = "";
                    for (int count = 0; count < parse_pos; count++)
                    {
                        temp += ' ';
                    }
                    p_text.add(temp);
                    break;
                }
            }
            while ((parse_pos < n) && (p_word_string.charAt(parse_pos) != ' ') &&
                         (p_word_string.charAt(parse_pos) != '\r'))
            {
                word += p_word_string.charAt(parse_pos);
                prev_parse_pos = parse_pos;
                parse_pos++;
            }

            if (word.length() > 0)
            {
                String token = "";

                // A word followed directly by '\r' carries it and consumes it, so the packing pass
                // ends the line there. Otherwise the word gets a trailing space.
                if ((parse_pos < n) && (p_word_string.charAt(parse_pos) == '\r'))
                {
                    token = word + '\r';
                    prev_parse_pos = parse_pos;
                    parse_pos++;
                }
                else
                    token = word + " ";

                int token_width = p_font.getStringWidth(token);

                // Cuts the token into fragments, each narrower than p_width. With 6-pixel
                // characters and a p_width of 20, "abcdefg " becomes "abc", "def" and "g ".
                if (token_width >= p_width)
                {
                    // split a word that is wider than the line
                    charIdx = 0;
                    String fragment = "";
                    int f_width = 0;

                    while (charIdx < token.length())
                    {
                        if ((f_width +
                                  p_font.getCharWidth(token.charAt(charIdx))) <
                                p_width)
                        {
                            f_width += p_font.getCharWidth(token.charAt(charIdx));
                            fragment += token.charAt(charIdx);
                            charIdx++;

                            if ((charIdx >= token.length()) && (fragment.length() >
                                        0))
                            {
                                p_text.add(fragment);
                                break;
                            }

                            continue;
                        }
                        p_text.add(fragment);
                        f_width = 0;
                        fragment = "";
                    }
                }
                else
                    p_text.add(token);

            }
            else if ((parse_pos < n) &&
                        (p_word_string.charAt(parse_pos) == '\r'))
            {
                // a break after a space or another break still ends a line
                p_text.add("\r");
                prev_parse_pos = parse_pos;
                parse_pos++;
            }
            word = "";
        }

        String[] split = new String[p_text.size()];

        for (int splitIdx = 0; splitIdx < split.length; splitIdx++)
            split[splitIdx] = (String)p_text.get(splitIdx);

        p_text = new EventList(10);

        int token_width = 0;
        String current_token = "";
        int splitIdx = 0;

        for (;;)
        {
            if (splitIdx >= split.length)
                break;
            int split_width = p_font.getStringWidth(split[splitIdx]);

            // One space width is subtracted because a line's last token ends in a space. With
            // p_width 50, a 5-pixel space and tokens "ab " (15), "cde " (20) and "fghij " (30),
            // the first two fit (30 < 50). Then 65 - 5 = 60 does not, so "ab cde " is emitted and
            // "fghij " starts the next line.
            if ((token_width + split_width) - p_font.getCharWidth(' ') <
                        p_width)
            {
                token_width += split_width;
                current_token += split[splitIdx];

                if ((split[splitIdx].length() > 0) &&
                        (split[splitIdx].charAt(split[splitIdx].length() - 1) ==
                             '\r'))
                {
                    p_text.add(current_token);
                    current_token = "";
                    token_width = 0;
                }
                splitIdx++;
                continue;
            }
            // A token that is too wide on its own gets its own line. Otherwise the current line is
            // flushed and splitIdx stays, so the same token is retried on an empty line.
            if ((split_width - p_font.getCharWidth(' ')) >= p_width)
            {
                p_text.add(split[splitIdx]);
                splitIdx++;
            }
            else
                p_text.add(current_token);

            current_token = "";
            token_width = 0;
        }

        // Adds the unfinished last line.
        if (current_token.length() > 0)
            p_text.add(current_token);
        String[] result = new String[p_text.size()];

        for (int wrapped = 0; wrapped < result.length; wrapped++)
            result[wrapped] = (String)p_text.get(wrapped);

        return result;
    }

    /**
     * maxY limits the height drawn relative to y, not an absolute coordinate, and is checked after
     * each line. With a 10-pixel font and maxY 25, lines start at offsets 0, 10 and 20, and then
     * the loop stops.
     */
    public static void drawLines(Graphics g, TextRenderer fnt, String[] lines,
            int x, int y, int width, int maxY, int align)
    {
        int drawX = x;
        int drawY = y + 0;

        // lines are always drawn centered
        drawX += width / 2;

        int drawUntil = lines.length;

        if (drawUntil > lines.length)
            drawUntil = lines.length;

        int yOffset = 0;

        for (int l_line = 0; l_line < drawUntil; l_line++)
        {
            fnt.drawString(g, lines[l_line], drawX,
                drawY + yOffset, TextRenderer.ALIGN_CENTER);
            yOffset += fnt.getHeight();

            if (yOffset > maxY)
                break;
        }
    }

}
