/*
 * Holds the game-wide static resources: one shared Random, the frame's Calendar, colour values and
 * the MenuSprite text drawers that init builds from three system fonts once the screen width is
 * known. The drawing helpers read Scene.screenWidth and Scene.screenHeight directly, so they also
 * need the scene size set first. Save slots go through saveRecord and loadRecord, which keep a
 * single record, id 1, in each named RecordStore. writeInt and readInt pack ints into those byte
 * arrays big-endian.
 */
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Shared resources: images, text drawers, colours, the random source, the clock and the record
 * stores that hold the save slots.
 */
public final class Assets {

    /**
     * One public instance serves every caller, so replacing or reseeding it changes the random
     * sequence for the whole game at once.
     */
    public static Random random = new Random();
    /**
     * GameCanvas.run sets this at the start of every frame.
     */
    public static Calendar now;
    /**
     * Set by init for screens narrower than 176 px, the smallest width the layouts step at.
     */
    public static boolean compact;
    public static boolean demo;

    /**
     * Colours are 0xRRGGBB ints as Graphics.setColor takes them; they are neither final nor
     * private, so any screen may change them at run time.
     */
    public static int background = 0x102040;
    public static int menuBackground = 0x000000;
    public static int panelColor = 0x203060;
    public static int bgColor = 0x000000;
    public static int highlightColor = 0xFFC000;
    public static int skyColor = 0x80C8F0;
    public static int groundColor = 0x40A040;

    public static MenuSprite logoFont, largeSoftKeys, smallSoftKeys, largeMenuSprite, smallMenuSprite;
    public static MenuSprite smallFont, titleFont, bodyFont, font;

    /**
     * Makes the text drawers. Scene.screenWidth must be set first.
     */
    public static void init() {
        // For example, a 128 px wide screen sets compact, while 176 px and the 240 px test device
        // do not.
        compact = Scene.screenWidth < 176;
        Font plain = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font bold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font large = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        // Each MenuSprite copies the colour int when it is built, so changing highlightColor after
        // init does not recolour the logo and title drawers.
        logoFont = new MenuSprite(large, highlightColor);
        largeMenuSprite = new MenuSprite(large, 0xFFFFFF);
        titleFont = new MenuSprite(bold, highlightColor);
        // Chained assignment makes both names one shared object; the next line makes four names
        // share one plain white drawer, so changing one changes all.
        largeSoftKeys = smallMenuSprite = new MenuSprite(bold, 0xFFFFFF);
        smallSoftKeys = smallFont = bodyFont = font = new MenuSprite(plain, 0xFFFFFF);
    }

    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            // The IOException becomes an unchecked RuntimeException that carries only the path, so
            // a missing image stops the caller instead of returning null.
            throw new RuntimeException("cannot load " + path);
        }
    }

    /**
     * Marks a centred title at height y with a line on each side of its text.
     */
    public static void drawDivider(int centreX, int y, int textWidth, Graphics g) {
        // half is half the text width plus a 4 px gap; for example, textWidth 60 at centreX 120
        // gives half 34, so the lines run from 4 to 86 and from 154 to screenWidth - 5.
        int half = (textWidth >> 1) + 4;
        g.setColor(highlightColor);
        g.drawLine(4, y, centreX - half, y);
        g.drawLine(centreX + half, y, Scene.screenWidth - 5, y);
    }

    /**
     * Draws the 16 px soft key strip at the bottom, its top edge inset by gap on each side.
     */
    public static void drawFooter(int gap, Graphics g) {
        g.setColor(bgColor);
        // The strip fills the bottom 16 rows and the highlight line sits one row above it; on a
        // 320 px screen that is rows 304 to 319, with the line on row 303.
        g.fillRect(0, Scene.screenHeight - 16, Scene.screenWidth, 16);
        g.setColor(highlightColor);
        g.drawLine(gap, Scene.screenHeight - 17, Scene.screenWidth - 1 - gap, Scene.screenHeight - 17);
    }

    /**
     * Writes value as four big-endian bytes at offset.
     */
    public static void writeInt(int value, int offset, byte[] data) {
        // The loop runs from the last byte to the first, storing the low 8 bits through the cast
        // and then shifting, so 0x01020304 becomes 01 02 03 04; data needs at least offset + 4
        // bytes.
        for (int i = 3; i >= 0; i--) {
            data[offset + i] = (byte) value;
            value >>= 8;
        }
    }

    public static int readInt(int offset, byte[] data) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Masking with 0xFF stops bytes of 0x80 or more from sign-extending; the first byte
            // ends in the sign bit, so FF FF FF FE reads back as -2 and negative values
            // round-trip.
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    /**
     * Keeps data as the one record of the record store of that name.
     */
    public static void saveRecord(byte[] data, String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // A new store gets its first record through addRecord, and every later save overwrites
            // record 1, so the code expects record 1 to be the only one.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            // A failed save is only printed, and the caller gets no signal.
            System.out.println("error: save " + name + " - " + e);
        }
    }

    /**
     * Gives the one record of the record store of that name, or null when there is none.
     */
    public static byte[] loadRecord(String name) {
        try {
            // With createIfNecessary false, a missing store throws a RecordStoreException, which
            // the catch below turns into null, the same result as an empty store.
            RecordStore store = RecordStore.openRecordStore(name, false);
            byte[] data = store.getNumRecords() == 0 ? null : store.getRecord(1);
            store.closeRecordStore();
            return data;
        } catch (RecordStoreException e) {
            return null;
        }
    }
}
