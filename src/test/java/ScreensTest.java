/*
 * Tests the rules of separate screens: the slot round trip through the record stores, the egg
 * choice's ends and locked eggs, the wrapping home icons and what each care icon does, the stats
 * page scroll, the English text arrays, and the canvas's mapping from key codes to flags. State is
 * read by reflection from static fields of SaveSlotScreen, Pet and Text and from instance fields
 * of the scenes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The rules of the slot menu, the egg choice, the home, the stats and the canvas's keys.
 */
public class ScreensTest {

    @Test
    public void slotsRoundTripThroughTheirStoresAndAnEmptyStoreClearsThem() throws Exception {
        Game.reset();
        GameCanvas.menuScene.setSlot(1, "G", 1, 2, 40, 1234, 600, 100, 200, 300, 400, 500, 6000);
        int[] levels = (int[]) Game.get(SaveSlotScreen.class, "levels");
        // Zeroing levels[1] in memory makes the 40 after loadSlots prove that it came from the
        // store.
        levels[1] = 0;
        SaveSlotScreen.loadSlots();
        assertEquals(40, levels[1]);
        // The name read back is not the "G" passed to setSlot but the display name that loadSlots
        // fills in.
        assertEquals("GÀ LỪA", ((String[]) Game.get(SaveSlotScreen.class, "names"))[1]);
        assertEquals(1234, ((int[]) Game.get(SaveSlotScreen.class, "exp"))[1]);
        assertEquals(6000, ((int[]) Game.get(SaveSlotScreen.class, "bonus"))[1]);
        Game.reset(); // deletes the stores
        GameCanvas.menuScene.setSlot(1, "G", 1, 2, 40, 1234, 600, 100, 200, 300, 400, 500, 6000);
        RecordStore.deleteRecordStore("data1");
        // With data1 gone, loadSlots puts entry 1 back to level 0 and the dashed empty name.
        SaveSlotScreen.loadSlots();
        assertEquals(0, ((int[]) Game.get(SaveSlotScreen.class, "levels"))[1]);
        assertEquals("----------", ((String[]) Game.get(SaveSlotScreen.class, "names"))[1]);
    }

    /**
     * Opens the egg choice of slot 1, presses the keys and FIRE, and gives the pet made, if any.
     */
    private static Pet chooseEgg(int[] keys) throws Exception {
        Game.reset();
        Game.key(Game.LEFT_SOFT);
        Game.key(Game.FIRE);
        for (int i = 0; i < keys.length; i++) {
            Game.key(keys[i]);
        }
        Game.key(Game.FIRE);
        return GameMenuScreen.profiles[0];
    }

    @Test
    public void eggChoiceStopsAtBothEndsAndTheLastThreeEggsAreLocked() throws Exception {
        // Two LEFT presses stay on egg 0 and RIGHT reaches egg 1. Five RIGHT presses stop at egg
        // 4, and three LEFT presses bring it back to 1, while egg 2 hatches nothing and stays on
        // the eggs.
        int[] pastTheStart = {Game.LEFT, Game.LEFT, Game.RIGHT};
        assertEquals("HOA KIM KE", chooseEgg(pastTheStart).name);
        int[] pastTheEnd = {Game.RIGHT, Game.RIGHT, Game.RIGHT, Game.RIGHT, Game.RIGHT, Game.LEFT, Game.LEFT, Game.LEFT};
        assertEquals("HOA KIM KE", chooseEgg(pastTheEnd).name);
        int[] locked = {Game.RIGHT, Game.RIGHT};
        assertNull(chooseEgg(locked));
        assertSame(GameCanvas.eggScene, GameCanvas.currentScene);
    }

    @Test
    public void homeIconsWrapAtBothEndsAndSlideTheSelectedOneToTheCentre() throws Exception {
        Game.newPet(0, 0);
        GameMenuScreen home = GameCanvas.homeScene;
        // The home starts on icon 4, so five RIGHT presses wrap to 0 and LEFT wraps to 8, giving
        // nine icons.
        Game.keys(Game.RIGHT, 5);
        assertEquals(0, Game.number(home, "selected"));
        Game.key(Game.LEFT);
        assertEquals(8, Game.number(home, "selected"));
        // Sixty updates are enough for icon 8 to slide all the way to menuMid.
        Game.tick(60);
        assertEquals(Game.number(home, "menuMid"), ((int[]) Game.get(home, "itemX"))[8]);
    }

    @Test
    public void eachCareIconRaisesItsStatAndIconsZeroAndFourDoNothing() throws Exception {
        Pet pet = Game.newPet(0, 0);
        int[] moves = {0, -2, 4, 1, 2};
        Game.key(Game.UP);
        Game.key(Game.UP);
        Game.key(Game.DOWN);
        // UP, UP, DOWN leaves hunger at 1600, and no care icon below changes it again.
        assertEquals(1600, Pet.hunger);
        for (int i = 0; i < moves.length; i++) {
            // From icon 4 the moves visit icons 4, 2, 6, 7 and then 0, wrapping from 9.
            Game.keys(moves[i] < 0 ? Game.LEFT : Game.RIGHT, Math.abs(moves[i]));
            int before = Pet.thirst + Pet.hygiene + Pet.mood;
            Game.key(Game.FIRE);
            int selected = Game.number(GameCanvas.homeScene, "selected");
            int raised = Pet.thirst + Pet.hygiene + Pet.mood - before;
            // icons 2, 6 and 7 raise thirst, hygiene and mood from 1500 to the cap of 3000
            assertEquals(selected == 0 || selected == 4 ? 0 : 1500, raised);
            // A hundred updates let each action finish before the next press.
            Game.tick(100);
        }
        assertEquals(9000, Pet.thirst + Pet.hygiene + Pet.mood);
        assertEquals(1600, Pet.hunger);
        assertSame(GameCanvas.homeScene, GameCanvas.currentScene);
        assertTrue(pet.active);
    }

    @Test
    public void statsScrollToTheInfoPageAndBack() throws Exception {
        Game.newPet(0, 0);
        Game.key(Game.RIGHT); // XEM THÔNG TIN
        Game.key(Game.FIRE);
        Game.key(Game.RIGHT);
        Game.tick(20);
        // The info page sits one full 240 px screen width to the right.
        assertEquals(240, Game.number(GameCanvas.statusScene, "scrollX"));
        Game.render();
        Game.key(Game.LEFT);
        Game.tick(20);
        assertEquals(0, Game.number(GameCanvas.statusScene, "scrollX"));
    }

    @Test
    public void englishHoldsEveryTextThatTheVietnameseScreensDraw() throws Exception {
        Game.reset();
        String[][] vietnamese = {Text.mainMenu, Text.dialogs[0], Text.dialogs[1], Text.dialogs[2], Text.dialogs[3],
            Text.gameMenu, Text.animalTypes[0], Text.animalTypes[1]};
        // The labels and arrays are nulled so that Text.load must fill every one of them again.
        Text.exitLabel = Text.hourLabel = Text.highScoreLabel = null; // as on a first load
        Text.dialogs = new String[4][];
        Text.animalTypes = new String[2][];
        Text.gameMenu = null;
        Text.language = 0;
        Text.load();
        String[][] english = {Text.mainMenu, Text.dialogs[0], Text.dialogs[1], Text.dialogs[2], Text.dialogs[3],
            Text.gameMenu, Text.animalTypes[0], Text.animalTypes[1], {Text.exitLabel, Text.hourLabel, Text.highScoreLabel}};
        for (int i = 0; i < english.length; i++) {
            assertNotNull(english[i]);
            assertEquals(i < vietnamese.length ? vietnamese[i].length : 3, english[i].length);
            for (int k = 0; k < english[i].length; k++) {
                assertNotNull(english[i][k]);
            }
        }
    }

    @Test
    public void canvasKeysSetAndClearTheirFlags() throws Exception {
        Game.reset();
        GameCanvas canvas = GameCanvas.instance;
        int[] codes = {canvas.getKeyCode(Canvas.UP), canvas.getKeyCode(Canvas.DOWN), canvas.getKeyCode(Canvas.LEFT),
            canvas.getKeyCode(Canvas.RIGHT), canvas.getKeyCode(Canvas.FIRE), Canvas.KEY_NUM0, -6, -21, -7, -22};
        int[] flags = {0, 1, 2, 3, 4, 5, 6, 6, 7, 7};
        for (int i = 0; i < codes.length; i++) {
            canvas.keyPressed(codes[i]);
            assertTrue(Scene.keys[flags[i]]);
            canvas.keyReleased(codes[i]);
            for (int k = 0; k < Scene.keys.length; k++) {
                assertTrue(!Scene.keys[k]);
            }
        }
    }
}
