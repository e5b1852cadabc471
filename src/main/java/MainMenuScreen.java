import javax.microedition.lcdui.Graphics;

/**
 * Prompt scene answered with the left and right soft keys.
 */
public final class MainMenuScreen extends Scene {

    /**
     * Creates the scene, picking the menu sprite by screen width.
     */
    public MainMenuScreen() {
        // Screens 240 pixels or wider use the large menu sprite.
        menuSprite = GameCanvas.screenWidth >= 240
                ? Assets.largeMenuSprite : Assets.smallMenuSprite;
        menuItemHeight = menuSprite.getHeight();
        // Vertically centres a block four item heights tall.
        menuStartY = (GameCanvas.screenHeight - menuItemHeight * 4) >> 1;
        menuStartX = GameCanvas.screenWidth >> 1;
        leftSoftKey = Text.yesLabel;
        rightSoftKey = Text.noLabel;
        prompt = Text.soundPrompt;
    }

    public final void render(Graphics g) {
        g.setColor(Assets.menuBackground);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        menuSprite.drawText(prompt, menuStartX, menuStartY, 2, g);
        g.setColor(0xC08100);
    }

    public final void update() {
        if (keys[6]) {
            handleKey(true);
        }
        if (keys[7]) {
            handleKey(false);
        }
        clearKeys();
    }

    private void handleKey(boolean yes) {
        // The branch is picked by which prompt this scene shows. For any other prompt no soft key
        // changes the scene.
        if (prompt == Text.soundPrompt) {
            if (yes) {
                // Yes keeps a nonzero IdleTask.count and sets 3 only when it was 0. No sets it to
                // 0.
                if (IdleTask.count == 0) {
                    IdleTask.count = 3;
                }
            } else {
                IdleTask.count = 0;
            }
            GameCanvas.currentScene = GameCanvas.menuScene;
        } else if (prompt == Text.exitPrompt) {
            if (yes) {
                CMidlet.quit();
            } else {
                GameCanvas.currentScene = GameCanvas.menuScene;
            }
        }
    }
    private String prompt;
    private MenuSprite menuSprite;
    private int menuStartX;
    private int menuStartY;
    private int menuItemHeight;
}
