/*
 * Home scene for the selected pet. It draws the pet and a bottom strip of nine icons; left and
 * right move the selection with wrap-around, and the strip slides until the selected icon is
 * centred. Fire runs the action for that icon, and two keys change the pet's hunger. Cases 5 and 8
 * set suspended, which freezes the scene until a soft key answers. The static profiles array and
 * selectedHero are shared with the save-slot and egg screens, which fill them before this scene
 * runs.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Main in-game menu allowing navigation between various gameplay options.
 */
public final class GameMenuScreen extends Scene {

    /**
     * Initializes the menu with layout calculations and loads art assets.
     */
    public GameMenuScreen() {
        background = new Background();
        // Padding depends on screen width: 240 or more gives spacing (4), 176 to 239 gives 2, and
        // narrower screens give 1.
        if (Scene.screenWidth >= 240) {
            padding = spacing;
        } else if (Scene.screenWidth >= 176) {
            padding = spacing / 2;
        } else {
            padding = 1;
        }
        // Centres the whole strip on the screen. Nine items at 24 + 4 px make it 252 px wide, so
        // on a 240-wide screen startX = 120 - 126 = -6 and the strip starts partly off-screen.
        startX = (Scene.screenWidth >> 1) - ((itemCount * (itemWidth + spacing)) / 2);
        int i = 0;
        itemX = new int[itemCount];
        for (i = 0; i < itemCount; i++) {
            // Icons are spaced spacing + itemWidth = 28 px apart; update() later shifts these
            // positions while scrolling.
            itemX[i] = startX + (i * (spacing + itemWidth));
        }
        // The icon row sits high enough to leave room for a largeMenuSprite-high label band plus
        // two paddings below it, so Assets must be loaded before this constructor runs.
        startY = (Scene.screenHeight - (itemHeight + Assets.largeMenuSprite.getHeight() + (padding << 1)));
        // menuMid is the x at which a centred icon starts, and scrolling steers itemX[selected]
        // toward it. On a 240-wide screen it is (240 - 24) / 2 = 108.
        menuMid = (Scene.screenWidth - itemWidth) >> 1;
        // The icon sheet is one column of itemHeight-tall frames: frames 0 to 8 are the icons,
        // frame 9 is drawn behind the selected one, and frame 10 is drawn above it.
        iconImage = Assets.loadImage("/Image/menu_icon.png");
    }

    /**
     * Returns to the plain menu state with no dialog and blank soft keys; the No answer in
     * handleConfirm applies the same values.
     */
    public final void reset() {
        suspended = false;
        showDialog = false;
        menuVisible = true;
        rightSoftKey = "";
        leftSoftKey = "";
    }

    /**
     * Draws the background, the pet and the icon strip at the bottom of the
     * screen.
     */
    public final void render(Graphics g) {

        g.setColor(Assets.background);//color background
        g.fillRect(0, 0, Scene.screenWidth, Scene.screenHeight);
        background.drawBackground(g);
        // The pet is drawn only if its slot holds a profile. The shadow is drawn only while the
        // pet is active, centred under its feet at posX + width/2, posY + height.
        if (showHero) {
            if (profiles[selectedHero] != null) {
                if (profiles[selectedHero].active) {
                    background.drawShadow((profiles[selectedHero].posX + (profiles[selectedHero].width >> 1)), profiles[selectedHero].posY + (profiles[selectedHero].height), g);//bong con thu
                }
                profiles[selectedHero].drawPet(g);
            }
        }
        if (menuVisible) {
            // The black band runs from the middle of the icon row to the bottom of the screen, so
            // it backs the lower half of the icons and the label.
            int menuHeight = Scene.screenHeight - (startY + (itemHeight / 2));
            g.setColor(0);
            g.fillRect(0, Scene.screenHeight - menuHeight, Scene.screenWidth, menuHeight);
            for (int i = 0; i < itemCount; i++) {
                // The selected icon gets the backing frame 9, then its own frame shifted 2 px left
                // and 3 px up so it looks raised.
                if (selected != i) {
                    g.drawRegion(iconImage, 0, i * itemHeight, itemWidth,
                            itemHeight, Sprite.TRANS_NONE, itemX[i], startY, 0);
                } else {
                    g.drawRegion(iconImage, 0, 9 * itemHeight, itemWidth, itemHeight, Sprite.TRANS_NONE, itemX[i], startY, 0);
                    g.drawRegion(iconImage, 0, i * itemHeight, itemWidth,
                            itemHeight, Sprite.TRANS_NONE, itemX[i] - 2, startY - 3, 0);
                    if (!Assets.demo) {
                        g.drawRegion(iconImage, 0, itemHeight * 10, itemWidth, itemHeight, Sprite.TRANS_NONE,
                                itemX[i], startY - itemHeight, 0);
                    }
                }

            }
            // The label for the selected icon is centred horizontally and sits padding px above
            // the bottom edge.
            int textW = Assets.bodyFont.getTextWidth(Text.gameMenu[selected]);
            int textX = (Scene.screenWidth - textW) >> 1;
            int textY = Scene.screenHeight - (Assets.bodyFont.getHeight() + padding);

            Assets.bodyFont.drawText(Text.gameMenu[selected],
                    textX, textY, 0, g);
        }

        if (showDialog) {
            // Only page 8 is drawn. Its band starts one text line above the message and is five
            // lines tall, and the bottom 16 px are filled in the same panel colour.
            if (dialogPage == 8) {
                int h = Assets.bodyFont.getHeight();
                int x = Scene.screenWidth >> 1;
                int y = (Scene.screenHeight - h) >> 1;
                g.setColor(Assets.panelColor);
                g.fillRect(0, y - h, Scene.screenWidth, h * 5);

                g.fillRect(0, Scene.screenHeight - 16, Scene.screenWidth, 16);

                Assets.bodyFont.drawText(Text.dialogs[Text.dialogHatchIndex][0], x, y, 2, g);
            }
        }

    }

    private void handleConfirm(boolean left) {
        // Only dialog page 8 has a confirm. Yes logs progress, reloads the slots from storage and
        // returns to the menu scene. No restores the menu exactly as reset() does.
        if (dialogPage == 8) {
            if (left) {
                profiles[selectedHero].logProgress();
                GameCanvas.updatePending = false;
                SaveSlotScreen.loadSlots();
                GameCanvas.currentScene = GameCanvas.menuScene;
            } else {
                suspended = false;
                showDialog = false;
                menuVisible = true;
                rightSoftKey = "";
                leftSoftKey = "";
            }
        }
    }

    public final void update() {
        // While suspended is set, only soft keys are read, and the pet, scrolling and clouds stand
        // still.
        if (suspended) {
            // Both soft keys are checked in turn, so if both are set in one frame the Yes branch
            // runs first and the No branch then runs too.
            if (keys[6]) {
                handleConfirm(true);
            }
            if (keys[7]) {
                handleConfirm(false);
            }
            clearKeys();
            return;
        }
        // Keys 0 and 1 raise or lower hunger by 100 on every update in which they are set.
        if (keys[0]) {
            profiles[selectedHero].boostHunger(100);
        }
        if (keys[1]) {
            profiles[selectedHero].boostHunger(-100);
        }
        // Moving left from icon 0 wraps to icon 8. The first scroll step is half the remaining
        // distance: for menuMid 108 and itemX 80 it is 14.
        if (keys[2] && menuVisible) {
            scrolling = true;
            selected--;
            if (selected < 0) {
                selected = itemCount - 1;
            }
            scrollStep = (menuMid - itemX[selected]) / 2;
        }
        // Moving right from icon 8 wraps to icon 0. The step is recomputed from the current
        // positions, so a new press in mid-slide re-aims the strip.
        if (keys[3] && menuVisible) {
            scrolling = true;
            selected++;
            if (selected >= itemCount) {
                selected = 0;
            }
            scrollStep = (menuMid - itemX[selected]) / 2;
        }
        if (keys[4]) {
            // Cases 0 and 4 do nothing. Cases 5 and 8 set suspended, which freezes this scene until
            // a soft key answers.
            switch (selected) {
                case 1:
                    profiles[selectedHero].performAction(0);
                    break;
                case 2:
                    profiles[selectedHero].performAction(6);
                    break;
                case 3:
                    // The mini game is given the pet index and its width before the scene is
                    // switched.
                    GameCanvas.miniGameScene.startLevel(selectedHero, profiles[selectedHero].width);
                    GameCanvas.currentScene = GameCanvas.miniGameScene;
                    break;
                case 5:
                    suspended = true;
                    // dialogPage stays 8, so after returning, a soft key runs the same Yes/No
                    // branches of handleConfirm as the exit dialog.
                    GameCanvas.statusScene.loadStats(profiles[selectedHero]);
                    GameCanvas.currentScene = GameCanvas.statusScene;
                    break;
                case 6:
                    profiles[selectedHero].performAction(8);
                    break;
                case 7:
                    profiles[selectedHero].performAction(9);
                    break;
                case 8:
                    suspended = true;
                    dialogPage = 8;
                    showDialog = true;
                    menuVisible = false;
                    leftSoftKey = Text.yesLabel;
                    rightSoftKey = Text.noLabel;
                    break;
                default:
                    break;
            }
        }
        clearKeys();
        // slide the icon strip until the selected icon is centred
        if (scrolling && menuVisible) {
            // Each frame moves every icon by scrollStep and then halves the step. For a distance
            // of 28 the moves are 14, 7, 3 and 1; once the step reaches 0 it becomes ±1 toward
            // menuMid, giving moves of 1, 1 and 1. The next frame finds itemX[selected] == menuMid
            // and stops scrolling.
            if (itemX[selected] != menuMid) {
                for (int i = 0; i < itemCount; i++) {
                    itemX[i] += scrollStep;
                }
                scrollStep /= 2;
                if (scrollStep == 0) {
                    if (itemX[selected] > menuMid) {
                        scrollStep = -1;
                    } else {
                        scrollStep = 1;
                    }
                }
            } else {
                scrolling = false;
            }
        }
        // The pet is updated only while it is shown and exists. The clouds move on every update
        // that is not suspended.
        if (showHero) {
            if (profiles[selectedHero] != null) {
                profiles[selectedHero].update();
            }
        }
        background.updateClouds();
    }

    public static Image iconImage;
    /**
     * Size of one frame in iconImage, used both to cut frames and to lay out the strip.
     */
    public int itemHeight = 24;
    public int itemWidth = 24;
    private int menuMid;
    private int startY;
    private int startX = 0;
    private int[] itemX;
    /**
     * Starts on icon 4, the middle of the nine.
     */
    private int selected = 4;
    /**
     * Must match the icon frames 0 to 8 and the entries of Text.gameMenu, which render indexes by
     * selected.
     */
    private int itemCount = 9;
    private int spacing = 4;
    private int padding = 4;
    private boolean scrolling = false;
    private int scrollStep;
    private boolean menuVisible = true;

    /**
     * Index into profiles (0 or 1), set by the save-slot and egg screens before this scene is
     * shown.
     */
    public static int selectedHero = 0;

    /**
     * Pet profiles, one per save slot.
     */
    public static Pet[] profiles = new Pet[2];
    private boolean showHero = true;

    /**
     * Flag indicating a dialog or screen transition is active.
     */
    public boolean suspended;
    private boolean showDialog = false;
    private byte dialogPage = 8;
    /**
     * Static, so every scene that reaches it shares one set of clouds and shadow drawing.
     */
    public static Background background;
}
