import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Simple frame based animation over a vertical strip of frames.
 */
public final class SpriteAnimation {

    /**
     * Creates a new animation using a vertical strip of frames.
     *
     * @param img     sprite sheet image
     * @param fh      height of a single frame
     * @param delay   number of calls to {@link #advance(int)} before advancing
     */
    public SpriteAnimation(Image img, int fh, int delay) {
        image = img;
        frameHeight = fh;
        frameWidth = img.getWidth();
        animationDelay = delay;
        // The count truncates, so a partial frame at the bottom is ignored. fh must be nonzero.
        frameCount = img.getHeight() / fh;
        firstFrame = 0;
        lastFrame = frameCount - 1;
        frameIndex = firstFrame;
        animationPlaying = true;
    }

    /**
     * Advances the animation according to the mode.
     *
     * @param mode 0 loops, 1 holds the last frame, 2 keeps the current frame,
     *             3 stops playing at the last frame
     */
    public final void advance(int mode) {
        if (!animationPlaying) {
            return;
        }
        // With delay d, frameIndex moves once every d calls. A delay of 0 or 1 moves it on every
        // call.
        count++;
        if (count >= animationDelay) {
            if (mode != 2) {
                frameIndex++;
            }
            count = 0;
        }
        // The test is >= lastFrame, so while looping, lastFrame is swapped for firstFrame in the
        // same call that reaches it. A range of 0..3 cycles 0, 1, 2.
        if ((frameIndex >= lastFrame) && mode == 0) {
            frameIndex = firstFrame;
        } else if ((frameIndex >= lastFrame) && mode == 1) {
            frameIndex = lastFrame;
        } else if ((frameIndex >= lastFrame) && mode == 3) {
            // Once stopped, draw returns early, so the sprite also disappears. Nothing here sets
            // animationPlaying back to true.
            animationPlaying = false;
        }
    }

    /**
     * Sets delay between frame advances.
     *
     * @param i new delay value
     */
    public final void setDelay(int i) {
        animationDelay = i;
    }

    /**
     * @return width of a single frame
     */
    public final int getFrameWidth() {
        return frameWidth;
    }

    /**
     * @return height of a single frame
     */
    public final int getFrameHeight() {
        return frameHeight;
    }

    /**
     * Sets the frame range to animate. A loop starts over on reaching last, so it shows the
     * frames before last: Pet's setRange(0, 4) loops frames 0 to 3.
     *
     * @param first index of first frame
     * @param last  index of the frame at which a loop starts over
     */
    public final void setRange(int first, int last) {
        // Restarts at first and clears the delay counter, but leaves animationPlaying as it is.
        firstFrame = first;
        lastFrame = last;
        frameIndex = firstFrame;
        count = 0;
    }

    /**
     * Draws the current frame at the given position.
     *
     * @param x   x position
     * @param y   y position
     * @param g   target graphics
     * @param mirror draw horizontally flipped
     * @param ignored unused
     */
    public final void draw(int x, int y, Graphics g, boolean mirror,
            boolean ignored) {
        if (!animationPlaying) {
            return;
        }
        if (mirror) {
            // Source x is always 0 because frames sit in one column the full image width.
            g.drawRegion(image, 0, frameIndex * frameHeight, frameWidth,
                    frameHeight, Sprite.TRANS_MIRROR, x, y,
                    Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawRegion(image, 0, frameIndex * frameHeight, frameWidth,
                    frameHeight, Sprite.TRANS_NONE, x, y,
                    Graphics.TOP | Graphics.LEFT);
        }
    }
    private int firstFrame;
    private int lastFrame;
    private int frameIndex;
    private int frameCount;
    private int count;
    private int frameHeight;
    private int frameWidth;
    private int animationDelay;
    private boolean animationPlaying;
    private Image image;
}
