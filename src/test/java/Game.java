/*
 * Boots the midlet once per JVM in headless MicroEmulator, with in-memory record stores and the
 * system class loader, so the tests share the game's static state. Every helper works with the
 * game loop paused. start, reset and restart pause the loop and wait; key feeds one press straight
 * to the canvas and runs a single update on the test thread; runLoop lets the real loop run
 * briefly. get, set, number and flag reach private fields by reflection, and showRow and playRow
 * drive the mini game.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Starts CMidlet in MicroEmulator, headless and in-process, once per JVM, and drives the paused
 * game from the test thread: the game keeps its state in static fields, so each test resets them.
 */
final class Game {

    static final int UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT,
            FIRE = Canvas.FIRE;
    /**
     * Soft keys are raw negative key codes, which key passes on without mapping.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /**
     * Deletes both save stores and builds every scene anew, as on a first start.
     */
    static void reset() throws Exception {
        start();
        // Store names data1 and data2 match save slots 0 and 1 as readSlot reads them.
        for (int i = 1; i <= 2; i++) {
            try {
                RecordStore.deleteRecordStore("data" + i);
            } catch (RecordStoreException e) {
                // no such store yet
            }
        }
        restart();
    }

    /**
     * Builds every scene anew over the saved stores, as the next start of the game does.
     */
    static void restart() throws Exception {
        start();
        // The profiles, selection, pending flag and count are cleared before initGame, so nothing
        // from an earlier test reaches the rebuilt scenes; play then starts on the prompt with
        // every key released.
        GameMenuScreen.profiles[0] = GameMenuScreen.profiles[1] = null;
        GameMenuScreen.selectedHero = 0;
        GameCanvas.updatePending = false;
        IdleTask.count = 0;
        GameCanvas.initGame();
        GameCanvas.currentScene = GameCanvas.promptScene;
        Scene.clearKeys();
    }

    private static void start() throws Exception {
        // The emulator starts again when there is no canvas yet or its running flag is false.
        // promptScene is nulled so the wait below can tell when the new start reaches the prompt.
        if (GameCanvas.instance == null || !flag(GameCanvas.class, "running")) {
            // first start, or a test quit the game: start it again once the old loop has ended
            Thread.sleep(120);
            System.setProperty("java.awt.headless", "true");
            GameCanvas.promptScene = null;
            GameCanvas.resume();
            org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "CMidlet"});
            // Waits at most 200 times 50 ms, or 10 s, for the prompt; after that it goes on
            // regardless.
            for (int i = 0; i < 200 && GameCanvas.currentScene != GameCanvas.promptScene; i++) {
                Thread.sleep(50);
            }
        }
        GameCanvas.pause();
        Thread.sleep(120); // lets the loop finish the pass it is in
    }

    /**
     * Lets the game loop itself update the current scene for a while, then pauses it again.
     */
    static void runLoop(int millis) throws Exception {
        GameCanvas.resume();
        Thread.sleep(millis);
        GameCanvas.pause();
        Thread.sleep(120);
    }

    /**
     * Presses a game action (UP..FIRE) or a soft key code, runs one update, and releases it.
     */
    static void key(int key) {
        // Non-negative values are game actions, mapped through getKeyCode. The update runs while
        // the key is held, and the release after it leaves every flag clear for the next call.
        int code = key < 0 ? key : GameCanvas.instance.getKeyCode(key);
        GameCanvas.instance.keyPressed(code);
        GameCanvas.currentScene.update();
        GameCanvas.instance.keyReleased(code);
    }

    static void keys(int key, int times) {
        for (int i = 0; i < times; i++) {
            key(key);
        }
    }

    /**
     * Runs updates on the test thread with no key held.
     */
    static void tick(int times) {
        for (int i = 0; i < times; i++) {
            GameCanvas.currentScene.update();
        }
    }

    /**
     * Answers the sound prompt, takes the slot, picks the egg and gives the new pet on its home.
     */
    static Pet newPet(int slot, int egg) throws Exception {
        reset();
        // The left soft key answers the sound prompt, RIGHT presses pick the slot, FIRE opens the
        // eggs, RIGHT presses pick the egg, and FIRE hatches it; a locked egg leaves the profile
        // null.
        key(LEFT_SOFT);
        keys(RIGHT, slot);
        key(FIRE);
        keys(RIGHT, egg);
        key(FIRE);
        return GameMenuScreen.profiles[slot];
    }

    /**
     * Paints the current scene and its soft key labels, as the canvas does, into a 240x320 image.
     */
    static Image render() {
        Image image = Image.createImage(240, 320);
        // The canvas paints into an off-screen 240x320 image, so no display is needed.
        GameCanvas.instance.paint(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masking drops the alpha byte, so comparisons use plain 0xRRGGBB values.
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * Reads a private field; target is the object, or its class for a static field.
     */
    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static int number(Object target, String name) throws Exception {
        return ((Integer) get(target, name)).intValue();
    }

    static boolean flag(Object target, String name) throws Exception {
        return ((Boolean) get(target, name)).booleanValue();
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        // A Class target finds a static field declared on that class. An object target searches
        // only its runtime class, because getDeclaredField does not look into superclasses.
        Field field = (target instanceof Class ? (Class) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static final int[] ARROW_KEYS = {LEFT, RIGHT, UP, DOWN}; // the keys for arrow frames 0 to 3

    /**
     * Moves the row clock back until the mini game shows a new row, and gives that row's arrows.
     */
    static int[] showRow() throws Exception {
        // Tries at most twice: each pass sets the last beat 10 s back and runs one update, and it
        // stops once input is enabled. The returned copy does not change when later keys change
        // arrowFrames.
        for (int i = 0; i < 2 && !flag(GameCanvas.miniGameScene, "inputEnabled"); i++) {
            set(ArrowGame.class, "lastBeatTime", Integer.valueOf((int) (System.currentTimeMillis() / 100L) - 100));
            GameCanvas.currentScene.update();
        }
        return (int[]) ((int[]) get(GameCanvas.miniGameScene, "arrowFrames")).clone();
    }

    /**
     * Shows a row and answers its four arrows, the one at index wrong (if any) with the next key.
     */
    static int[] playRow(int wrong) throws Exception {
        int[] row = showRow();
        for (int i = 0; i < row.length; i++) {
            // For example, with wrong 2 and row[2] = 3, the key is ARROW_KEYS[0], LEFT, instead of
            // DOWN; % 4 wraps frame 3 back to 0.
            key(ARROW_KEYS[(row[i] + (i == wrong ? 1 : 0)) % 4]);
        }
        return row;
    }

    static int readSlot(int slot, int offset) {
        // Slot 0 reads store data1 and slot 1 reads data2, four bytes from the offset given.
        return Assets.readInt(offset, Assets.loadRecord("data" + (slot + 1)));
    }
}
