/*
 * Wraps one Font and one colour and draws multi-line text. drawText and getTextWidth both split
 * the text with lineEnd, so they agree on where each line starts and ends. drawText places each
 * line from its own top-left point after the anchor moves x, and moves y down by the font height
 * for every line.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in one system font and one colour; a '\n' in the text starts a new line.
 */
public final class MenuSprite {

    public MenuSprite(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    /**
     * Draws the text with its top at y. Anchor 0 puts each line's left edge at x, 1 its right
     * edge, 2 its centre.
     */
    public final void drawText(String text, int x, int y, int anchor, Graphics g) {
        g.setFont(font);
        g.setColor(color);
        int start = 0;
        // The <= bound lets the loop visit the piece after the last '\n', so an empty string or a
        // trailing '\n' still draws one empty line and moves y down; after that, start = end + 1
        // passes the length and the loop ends.
        while (start <= text.length()) {
            int end = lineEnd(text, start);
            String line = text.substring(start, end);
            int lineX = x;
            if (anchor == 1) {
                lineX -= font.stringWidth(line);
            } else if (anchor == 2) {
                // Centring halves the width with a shift: a 51 px line at x 120 starts at 95.
                lineX -= font.stringWidth(line) >> 1;
            }
            g.drawString(line, lineX, y, Graphics.TOP | Graphics.LEFT);
            y += font.getHeight();
            start = end + 1;
        }
    }

    public final int getHeight() {
        return font.getHeight();
    }

    /**
     * Width of the widest line of the text.
     */
    public final int getTextWidth(String text) {
        int widest = 0;
        int start = 0;
        while (start <= text.length()) {
            int end = lineEnd(text, start);
            // substringWidth measures each piece in place; for "ab\ncdef" it compares the widths
            // of "ab" and "cdef" and keeps the larger.
            widest = Math.max(widest, font.substringWidth(text, start, end - start));
            start = end + 1;
        }
        return widest;
    }

    private static int lineEnd(String text, int start) {
        int end = text.indexOf('\n', start);
        // When no '\n' follows, the line runs to the end of the text.
        return end < 0 ? text.length() : end;
    }

    private Font font;
    private int color;
}
