/*
 * Egg choice screen for an empty slot. It draws five egg frames in a row with a highlight box and
 * a text box for the selected egg. Left and right clamp at the ends. Fire on egg 0 or 1 builds a
 * new Pet whose type is the egg index, stores it in the slot chosen on menuScene, resets the home
 * scene and switches to it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LevelSelectScreen extends Scene {

    public LevelSelectScreen() {
        eggImage = Assets.loadImage("/Image/Egg.png");
        eggW = 16;
        eggH = 16;
    }

    public final void render(Graphics g) {
        int startY = Scene.screenHeight * 3 / 10;
        // Centres a row of five 16 px eggs with 5 px gaps, 100 px wide; on a 176-wide screen
        // startX = 38.
        int startX = (Scene.screenWidth - (eggW * eggCount + 5 * (eggCount - 1))) >> 1;
        int dialogHeight = Assets.smallFont.getHeight() << 2;
        int dialogWidth = Scene.screenWidth - 10;
        int dialogY = Scene.screenHeight - (dialogHeight + 5);
        g.setColor(Assets.background);
        g.fillRect(0, 0, Scene.screenWidth, Scene.screenHeight);

        Assets.titleFont.drawText(Text.mainMenu[1], Scene.screenWidth >> 1, 5, 2, g);
        Assets.drawDivider(Scene.screenWidth >> 1, 5 + (Assets.titleFont.getHeight() >> 1),
                Assets.titleFont.getTextWidth(Text.mainMenu[1]), g);
        for (int i = 0; i < eggCount; i++) {
            // Egg.png stacks one eggH-tall frame per egg index vertically.
            g.drawRegion(eggImage, 0, i * eggH, eggW, eggH, Sprite.TRANS_NONE, startX + i * 20, startY, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0xffffff);
        // The box starts 4 px left of and above the selected egg and is 22 px square, following
        // the 20 px draw stride.
        g.drawRect(startX + 20 * selected - 4, startY - 4, eggW + 6, eggH + 6);
        g.drawRect(5, dialogY, dialogWidth, dialogHeight);
        // The text shown in the box follows the selected egg.
        Assets.smallFont.drawText(Text.dialogs[Text.dialogBuyIndex][selected], 10, dialogY + 5, 0, g);
    }

    public final void update() {
        // Selection clamps rather than wraps, so it stays between 0 and 4.
        if (keys[2]) {
            selected--;
            if (selected < 0) {
                selected = 0;
            }
        }
        if (keys[3]) {
            selected++;
            if (selected >= eggCount) {
                selected = eggCount - 1;
            }
        }
        // only the first two eggs can be chosen
        if (keys[4] && selected <= 1) {
            // The slot index comes from menuScene's selected field, so the new pet goes into the
            // slot picked there.
            GameMenuScreen.selectedHero = GameCanvas.menuScene.selected;
            Pet pet = new Pet();
            String name = "----------";
            if (selected == 0) {
                name = "HEO MAP U ";
            } else if (selected == 1) {
                name = "HOA KIM KE";
            }
            // The egg index becomes the pet type passed to setup together with the fixed name.
            pet.setup(name, selected);
            GameMenuScreen.profiles[GameMenuScreen.selectedHero] = pet;
            GameCanvas.homeScene.reset();
            GameCanvas.currentScene = GameCanvas.homeScene;
        }
        clearKeys();
    }
    private int selected = 0, eggCount = 5, eggW, eggH;
    private Image eggImage;
}
