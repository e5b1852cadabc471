/*
 * Save-slot screen for two slots side by side. At load time each slot's stats come from its own
 * 120-byte record store; a filled slot draws its pet and stats, and an empty slot draws a prompt.
 * Left and right pick a slot. Fire continues a filled slot on the home scene or sends an empty one
 * to the egg scene. The right soft key opens an exit confirm. The per-slot arrays are static and
 * are allocated only in the constructor, so loadSlots, which GameMenuScreen also calls, needs this
 * constructor to have run first; setSlot rewrites both records.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Displays available save slots allowing the player to start a new game or
 * continue an existing one.
 */
public final class SaveSlotScreen extends Scene {

    /**
     * Creates the save slot screen and loads existing slots.
     */
    public SaveSlotScreen() {
        // There are always two slots. Every per-slot array is indexed 0 or 1, matching storeNames
        // and GameMenuScreen.profiles.
        names = new String[2];
        types = new int[2];
        levels = new int[2];
        stage = new int[2];
        progress = new int[2];
        exp = new int[2];
        hunger = new int[2];
        thirst = new int[2];
        fatigue = new int[2];
        mood = new int[2];
        hygiene = new int[2];
        bonus = new int[2];
        loadSlots();
        // Creates a Pet for each filled slot so that render can draw it and restoreSlot has a
        // target.
        for (int i = 0; i < 2; i++) {
            if (levels[i] > 0) {
                if (GameMenuScreen.profiles[i] == null) {
                    GameMenuScreen.profiles[i] = new Pet();
                }
                restoreSlot(i);
            }
        }
        // The gap is 5 px in the full game and 2 px in the demo, and it drives the slot, title and
        // text layout.
        if (!Assets.demo) {
            gap = 5;
        } else {
            gap = 2;
        }
        lineHeight = 30;
        // Each slot takes half the screen less two gaps. With 240 px and gap 5, itemWidth = 110
        // and itemX = {5, 125}.
        itemWidth = Scene.screenWidth / 2 - (gap << 1);
        itemHeight = Scene.screenHeight / 2;
        itemX = new int[]{gap, Scene.screenWidth - (itemWidth + gap)};
        startY = Scene.screenHeight / 5;
    }

    public final void render(Graphics g) {
        int w = itemWidth + 4;
        int h = itemHeight + 4;
        // The highlight rectangle sits 2 px outside the selected slot on every side.
        int x = itemX[selected] - 2;
        int y = startY - 2;
        g.setColor(Assets.background);
        g.fillRect(0, 0, Scene.screenWidth, Scene.screenHeight);
        Assets.titleFont.drawText(Text.mainMenu[0],
                Scene.screenWidth >> 1, gap,
                2, g);
        Assets.drawDivider(Scene.screenWidth >> 1,
                gap + (Assets.titleFont.getHeight() >> 1), Assets.titleFont.getTextWidth(Text.mainMenu[0]), g);
        // The info line sits one gap and the 16 px bottom band above the bottom edge.
        int infoY = Scene.screenHeight - Assets.bodyFont.getHeight() - gap - 16;
        Assets.bodyFont.drawText("DEMO VERSION 1.03", gap, infoY, 0, g);

        g.setColor(Assets.highlightColor);
        g.drawRect(x, y, w, h);

        g.setColor(Assets.panelColor);
        g.fillRect(0, Scene.screenHeight - 16, Scene.screenWidth, 16);

        for (int i = 0; i < 2; i++) {
            // Experience as a percentage of 5000 using integer maths, so 1250 gives 25.
            percent = exp[i] * 100 / 5000;
            if (selected == i) {
                g.setColor(Assets.highlightColor);
            } else {
                g.setColor(0x00ffffff);
            }
            g.drawRect(itemX[i], startY, itemWidth, itemHeight);
            if (levels[i] > 0) {
                // The pet is drawn 16 px left of the slot's centre, one gap below the slot's top.
                GameMenuScreen.profiles[i].drawAt(itemX[i] + (itemWidth / 2 - 16), startY + gap, g);
                if (!Assets.demo ) {
                    String slotInfo = " "  + names[i]
                            + "\n - LEVEL: " + levels[i]
                            + "\n - EX: " + percent + "%"
                            + "\n - THỜI KỲ: " + stage[i]
                            + "\n - TIME: " + (progress[i] / 60) + " " + Text.hourLabel;
                    Assets.bodyFont.drawText(slotInfo, itemX[i] + gap, startY + (gap << 1) + 32, 0, g);
                }
            } else {
                // An empty slot shows the prompt text centred in the slot.
                int textX = itemX[i] + (itemWidth / 2 - Assets.bodyFont.getTextWidth(
                        Text.dialogs[Text.dialogIntroIndex][2]) / 2);
                Assets.bodyFont.drawText(Text.dialogs[Text.dialogIntroIndex][2],
                        textX, startY + gap, 0, g);
            }
        }
        if (confirming) {
            int h1 = Assets.bodyFont.getHeight();
            int x1 = Scene.screenWidth >> 1;
            int y1 = (Scene.screenHeight - h1) >> 1;
            g.setColor(Assets.panelColor);
            // The confirm band is three text lines tall, centred on the message line.
            g.fillRect(0, y1 - h1, Scene.screenWidth, h1 * 3);
            Assets.bodyFont.drawText(Text.dialogs[Text.dialogIntroIndex][3], x1, y1, 2, g);
        }
    }

    public final void update() {
        // While confirming, only soft keys are read. No also blanks both labels; the next frame
        // restores the right label to exitLabel at the end of update.
        if (confirming) {
            if (keys[6]) {
                handleConfirm(true);
            }
            if (keys[7]) {
                handleConfirm(false);
                rightSoftKey = "";
                leftSoftKey = "";
            }
            clearKeys();
            return;
        }
        // The right soft key opens the exit confirm and relabels the soft keys Yes and No.
        if (keys[7]) {
            confirming = true;
            leftSoftKey = Text.yesLabel;
            rightSoftKey = Text.noLabel;
        }
        // Left and right pick a slot directly, with no wrap.
        if (keys[2]) {
            selected = 0;
        }
        if (keys[3]) {
            selected = 1;
        }
        if (keys[4]) {
            // An empty slot (level 0 or less) goes to the egg scene. A filled slot reloads its
            // profile from stored data and goes to the home scene.
            if (levels[selected] <= 0) {
                GameCanvas.currentScene = GameCanvas.eggScene;
            } else {
                if (GameMenuScreen.profiles[selected] == null) {
                    GameMenuScreen.profiles[selected] = new Pet();
                }
                GameMenuScreen.selectedHero = selected;
                // The profile is refreshed from the static arrays before homeScene.reset and the
                // scene switch.
                restoreSlot(selected);
                GameCanvas.homeScene.reset();
                GameCanvas.currentScene = GameCanvas.homeScene;
            }
        }
        clearKeys();
        // resetFrame runs on every update for each existing profile.
        for (int i = 0; i < 2; i++) {
            if (GameMenuScreen.profiles[i] != null) {
                GameMenuScreen.profiles[i].resetFrame();
            }
        }
        // Compares references; this matches the "" literals assigned in this class because Java
        // interns string literals.
        if (rightSoftKey == "" || rightSoftKey == null) {
            rightSoftKey = Text.exitLabel;
        }
    }

    /**
     * Yes ends the app through CMidlet.quit, and No only closes the confirm.
     */
    private void handleConfirm(boolean left) {
        if (confirming) {
            if (left) {
                CMidlet.quit();
            } else {
                confirming = false;
            }
            return;
        }
        confirming = true;
    }

    /**
     * Stores one slot's values in the static arrays, then writes both slots to their records, each
     * into a freshly allocated 120-byte buffer.
     */
    public void setSlot(int index, String petName, int petType, int petStage, int petLevel, int petScore, int petProgress, int hungerValue, int thirstValue, int fatigueValue, int moodValue, int hygieneValue, int petBonus) {
        names[index] = petName;
        types[index] = petType;
        stage[index] = petStage;
        levels[index] = petLevel;
        exp[index] = petScore;
        progress[index] = petProgress;
        hunger[index] = hungerValue;
        thirst[index] = thirstValue;
        fatigue[index] = fatigueValue;
        mood[index] = moodValue;
        hygiene[index] = hygieneValue;
        bonus[index] = petBonus;
        for (int i = 0; i < 2; i++) {
            data = new byte[120];
            // Fields sit at 5-byte strides from 0 to 50, and loadSlots reads the same offsets. The
            // name is not stored; it is rebuilt from types and stage on load.
            Assets.writeInt(types[i], 0, data);
            Assets.writeInt(stage[i], 5, data);
            Assets.writeInt(levels[i], 10, data);
            Assets.writeInt(exp[i], 15, data);
            Assets.writeInt(progress[i], 20, data);
            Assets.writeInt(hunger[i], 25, data);
            Assets.writeInt(thirst[i], 30, data);
            Assets.writeInt(fatigue[i], 35, data);
            Assets.writeInt(mood[i], 40, data);
            Assets.writeInt(hygiene[i], 45, data);
            Assets.writeInt(bonus[i], 50, data);
            // Slot 0 is saved to store "data1" and slot 1 to "data2".
            Assets.saveRecord(data, storeNames[i]);
        }
    }

    public static void loadSlots() {
        for (int i = 0; i < 2; i++) {
            data = Assets.loadRecord(storeNames[i]);
            // A missing record or one that is not exactly 120 bytes counts as no saved data.
            if (data != null && data.length == 120) {
                types[i] = Assets.readInt(0, data);
                stage[i] = Assets.readInt(5, data);
                levels[i] = Assets.readInt(10, data);
                exp[i] = Assets.readInt(15, data);
                progress[i] = Assets.readInt(20, data);
                hunger[i] = Assets.readInt(25, data);
                thirst[i] = Assets.readInt(30, data);
                fatigue[i] = Assets.readInt(35, data);
                mood[i] = Assets.readInt(40, data);
                hygiene[i] = Assets.readInt(45, data);
                bonus[i] = Assets.readInt(50, data);
                // types and stage index Text.animalTypes, so stored values must lie inside its
                // bounds.
                names[i] = Text.animalTypes[types[i]][stage[i]];
            } else {
                // resets every slot and ends the outer loop as well
                for (i = 0; i < 2; i++) {
                    names[i] = "----------";
                    levels[i] = 0;
                    stage[i] = 0;
                    progress[i] = 0;
                }
            }
        }
    }

    /**
     * Copies the stored data of a slot into its pet profile.
     */
    private static void restoreSlot(int index) {
        GameMenuScreen.profiles[index].restore(names[index], types[index], stage[index], levels[index], exp[index],
                progress[index], hunger[index], thirst[index], fatigue[index], mood[index], hygiene[index], bonus[index]);
    }
    private static String names[];
    private static int types[];
    private static int levels[];
    private static int stage[];
    private static int progress[];
    private static int exp[];
    /**
     * Per-slot scratch value, recomputed for each slot during render.
     */
    private int percent;
    private static int hunger[];
    private static int thirst[];
    private static int fatigue[];
    private static int mood[];
    private static int hygiene[];
    private static int bonus[];
    private static String storeNames[] = {"data1", "data2"};
    private static byte data[];
    /**
     * 0 is the left slot and 1 the right; both render and update index the slot arrays with it.
     */
    public int selected = 0;
    private boolean confirming = false;
    private int gap, lineHeight, itemWidth, itemHeight;
    private int itemX[], startY;

}
