import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Simple splash screen that draws the game logo and then moves on to the menu.
 */
public final class LogoScreen extends Scene {

    /**
     * Creates the screen and loads the logo image.
     */
    public LogoScreen() {
        logo = Assets.loadImage("/logo.png");
        // Fills the shared Scene size fields, so scenes built after this can lay out from them.
        Scene.screenWidth = GameCanvas.instance.getWidth();
        Scene.screenHeight = GameCanvas.instance.getHeight();
        // load shared assets
        Assets.init();
        // With a timer of 1, the first update() already runs initGame and switches to the sound
        // prompt.
        logoTimer = 1;

    }

    public final void render(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Scene.screenWidth, Scene.screenHeight);
        // Places the logo in the bottom-right corner. Anchor 0 is treated as top-left.
        int x = Scene.screenWidth - logo.getWidth();
        int y = (Scene.screenHeight - logo.getHeight());
        g.drawImage(logo, x, y, 0);
        Assets.logoFont.drawText("ANIMAL KINGDOM", Scene.screenWidth >> 1,
                (Scene.screenHeight - Assets.logoFont.getHeight()) >> 1, 2, g);
    }

    public final void update() {
        logoTimer--;
        if (logoTimer == 0) {
            GameCanvas.initGame();
            GameCanvas.currentScene = GameCanvas.promptScene;
        }
    }
    private Image logo;
    private int logoTimer;
}
