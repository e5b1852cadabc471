/*
 * Walks the game from its logo and sound prompt through the slot menu, the eggs, the home, the
 * stats, the mini game, saving, the loop and the midlet lifecycle. Most tests press keys with
 * Game.key on the paused loop and then check the current scene by identity against GameCanvas
 * fields, pixels from Game.render, and saved ints through Game.readSlot. A few resume the real
 * loop or call the midlet's lifecycle methods directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * One test for each job in shared/jobs.md, through the game as CMidlet starts it.
 */
public class JobsTest {

    @Test
    public void logoDrawsAndItsFirstUpdateBuildsEveryScene() throws Exception {
        Game.reset();
        LogoScreen logo = new LogoScreen();
        GameCanvas.currentScene = logo;
        // menuScene is nulled so the check after the logo's update proves that the update built it
        // again.
        GameCanvas.menuScene = null;
        Image image = Game.render();
        assertEquals(0xC08100, Game.pixel(image, 239, 319)); // logo.png in the bottom-right corner
        logo.update();
        assertSame(GameCanvas.promptScene, GameCanvas.currentScene);
        assertNotNull(GameCanvas.menuScene);
        assertNotNull(GameCanvas.miniGameScene);
    }

    @Test
    public void soundPromptSetsTheCountAndOpensTheSlotMenu() throws Exception {
        Game.reset();
        Game.render();
        // From a fresh reset the left soft key sets the count to 3; with the count already at 2 it
        // stays 2, and the right soft key sets 0.
        Game.key(Game.LEFT_SOFT);
        assertEquals(3, IdleTask.count);
        assertSame(GameCanvas.menuScene, GameCanvas.currentScene);
        GameCanvas.currentScene = GameCanvas.promptScene;
        IdleTask.count = 2;
        Game.key(Game.LEFT_SOFT);
        assertEquals(2, IdleTask.count);
        GameCanvas.currentScene = GameCanvas.promptScene;
        Game.key(Game.RIGHT_SOFT);
        assertEquals(0, IdleTask.count);
        assertSame(GameCanvas.menuScene, GameCanvas.currentScene);
    }

    @Test
    public void slotMenuOpensTheEggsOnAnEmptySlotAndTheHomeOnAFilledOne() throws Exception {
        Game.newPet(0, 0);
        // restart reloads the stores, so slot 0 holds the saved pet and slot 1 is empty: RIGHT and
        // FIRE reach the eggs, while LEFT and FIRE reach the home.
        Game.restart();
        Game.key(Game.LEFT_SOFT);
        Game.render();
        Game.key(Game.RIGHT);
        Game.key(Game.FIRE);
        assertSame(GameCanvas.eggScene, GameCanvas.currentScene);
        GameCanvas.currentScene = GameCanvas.menuScene;
        Game.key(Game.LEFT);
        Game.key(Game.FIRE);
        assertSame(GameCanvas.homeScene, GameCanvas.currentScene);
        assertEquals(0, GameMenuScreen.selectedHero);
        assertEquals("HEO CON", GameMenuScreen.profiles[0].name);
    }

    @Test
    public void exitQuestionClosesOnNoAndQuitsSavingThePetOnYes() throws Exception {
        Pet pet = Game.newPet(0, 0);
        GameCanvas.currentScene = GameCanvas.menuScene;
        // The right soft key opens the exit question and a second one answers no. The level of 7
        // set afterwards must then be written by the yes answer, at offset 10 of data1.
        Game.key(Game.RIGHT_SOFT);
        Game.render();
        assertEquals(Text.yesLabel, GameCanvas.menuScene.leftSoftKey);
        Game.key(Game.RIGHT_SOFT);
        assertFalse(Game.flag(GameCanvas.menuScene, "confirming"));
        pet.level = 7;
        Game.key(Game.RIGHT_SOFT);
        Game.key(Game.LEFT_SOFT);
        assertEquals(7, Game.readSlot(0, 10));
        assertFalse(Game.flag(GameCanvas.class, "running"));
    }

    @Test
    public void pigEggPutsAPigInTheChosenSlotAndItsStore() throws Exception {
        Pet pet = Game.newPet(1, 0);
        assertSame(pet, GameMenuScreen.profiles[GameMenuScreen.selectedHero]);
        assertEquals("HEO MAP U ", pet.name);
        assertSame(GameCanvas.homeScene, GameCanvas.currentScene);
        assertEquals(0, Game.readSlot(1, 0)); // the pig type, in data2
        assertEquals(1, Game.readSlot(1, 10)); // level 1
    }

    @Test
    public void homeWalksThePetAndFeedsItThroughTheFoodIcon() throws Exception {
        Pet pet = Game.newPet(0, 0);
        int x = pet.posX;
        // Three updates with no key held are enough to move the pet.
        Game.tick(3);
        assertTrue(pet.posX != x);
        Game.keys(Game.LEFT, 3); // CHO ĂN
        Game.key(Game.FIRE);
        // Feeding raises hunger from its starting 1500 to 3000.
        assertEquals(3000, Pet.hunger);
        assertEquals(0xFFC0A0, Game.pixel(Game.render(), 120, 160)); // the eating face
    }

    @Test
    public void statsShowThePercentagesAndGoBackHome() throws Exception {
        Game.newPet(0, 0);
        Game.key(Game.RIGHT); // XEM THÔNG TIN
        Game.key(Game.FIRE);
        assertSame(GameCanvas.statusScene, GameCanvas.currentScene);
        Image image = Game.render();
        // hunger 1500 is 30 %: 24 px of the 80 px bar, which starts past the 24 px icon and a 5 px gap
        int barStart = Game.number(GameCanvas.statusScene, "barX") + 29;
        int rowY = ((int[]) Game.get(GameCanvas.statusScene, "rowY"))[0];
        // One pixel inside and one just past pin the bar length to exactly 24 px.
        assertEquals(0xE04040, Game.pixel(image, barStart + 23, rowY));
        assertFalse(0xE04040 == Game.pixel(image, barStart + 24, rowY));
        assertEquals(Text.backLabel, GameCanvas.statusScene.rightSoftKey);
        Game.key(Game.RIGHT_SOFT);
        assertSame(GameCanvas.homeScene, GameCanvas.currentScene);
        assertFalse(GameCanvas.homeScene.suspended);
    }

    @Test
    public void miniGameScoresAFullRowAndKeepsTheBestScoreOnLeaving() throws Exception {
        Pet pet = Game.newPet(0, 0);
        Game.key(Game.LEFT); // CHƠI TRÒ CHƠI
        Game.key(Game.FIRE);
        assertSame(GameCanvas.miniGameScene, GameCanvas.currentScene);
        Game.playRow(-1);
        assertEquals(Integer.valueOf(1000), Game.get(ArrowGame.class, "score"));
        Game.key(Game.RIGHT_SOFT);
        Game.render();
        Game.key(Game.LEFT_SOFT);
        assertSame(GameCanvas.homeScene, GameCanvas.currentScene);
        // Leaving with 1000 sets the pet's bonus from 0 to 1000 and raises fatigue from 1500 to
        // 3000.
        assertEquals(1000, pet.bonus);
        assertEquals(3000, Pet.fatigue);
    }

    @Test
    public void leavingHomeSavesThePetAndShowsItsNewDetails() throws Exception {
        Pet pet = Game.newPet(0, 0);
        Game.keys(Game.RIGHT, 4); // THOÁT RA
        Game.key(Game.FIRE);
        Game.render();
        // The first question is answered no and the home goes on; FIRE asks again. The level of 5
        // set before the yes must come back through the save into the slot menu's levels.
        Game.key(Game.RIGHT_SOFT);
        assertFalse(GameCanvas.homeScene.suspended);
        Game.key(Game.FIRE);
        pet.level = 5;
        Game.key(Game.LEFT_SOFT);
        assertSame(GameCanvas.menuScene, GameCanvas.currentScene);
        assertFalse(GameCanvas.updatePending);
        assertEquals(5, ((int[]) Game.get(SaveSlotScreen.class, "levels"))[0]);
    }

    @Test
    public void theLoopRunsTheThirtySecondStepOfTheLoadedPet() throws Exception {
        Pet pet = Game.newPet(0, 0);
        // Setting the start 31 s back makes one 30 s step due. The loop running for 200 ms
        // performs it: hunger drops from 1500 to 1400, mood from 1500 to 1450, and score rises.
        Game.set(pet, "startMillis", Long.valueOf(System.currentTimeMillis() - 31000L));
        Game.runLoop(200);
        assertEquals(1400, Pet.hunger);
        assertEquals(1450, Pet.mood);
        assertTrue(pet.score > 0);
    }

    @Test
    public void aPetSavedInTheSecondSlotComesBackAtTheNextStart() throws Exception {
        Game.newPet(1, 1);
        Game.restart();
        assertEquals("GÀ CON", GameMenuScreen.profiles[1].name);
        Game.runLoop(150); // runs the step for a pet that is not at selectedHero 0
        // Flag 7 is the right soft key's flag; with it held, the loop leaves the home for the slot
        // menu.
        Scene.keys[7] = true;
        Game.runLoop(150);
        assertSame(GameCanvas.menuScene, GameCanvas.currentScene);
    }

    @Test
    public void pauseStopsUpdatesStartResumesAndDestroySavesAndEndsTheLoop() throws Exception {
        Pet pet = Game.newPet(0, 0);
        CMidlet midlet = (CMidlet) Game.get(CMidlet.class, "mInstance");
        midlet.startApp();
        Scene.keys[5] = true; // the home's update clears every key
        Thread.sleep(200);
        assertFalse(Scene.keys[5]);
        // After pauseApp and 120 ms, a set key stays set, which shows that no update ran.
        midlet.pauseApp();
        Thread.sleep(120);
        Scene.keys[5] = true;
        Thread.sleep(200);
        assertTrue(Scene.keys[5]);
        pet.level = 9;
        midlet.destroyApp(true);
        assertEquals(9, Game.readSlot(0, 10));
        assertFalse(Game.flag(GameCanvas.class, "running"));
    }

    @Test
    public void aReleaseInABottomCornerPressesThatSoftKey() throws Exception {
        Game.reset();
        // Releases in the middle of the bottom and above the 16 px strip do nothing; (10, 315)
        // acts as the left soft key and opens the menu, and (230, 315) acts as the right soft key
        // and opens the exit question.
        GameCanvas.instance.pointerReleased(120, 315);
        GameCanvas.instance.pointerReleased(10, 300);
        Game.tick(1);
        assertSame(GameCanvas.promptScene, GameCanvas.currentScene);
        GameCanvas.instance.pointerReleased(10, 315);
        Game.tick(1);
        assertSame(GameCanvas.menuScene, GameCanvas.currentScene);
        GameCanvas.instance.pointerReleased(230, 315);
        Game.tick(1);
        assertEquals(Text.yesLabel, GameCanvas.menuScene.leftSoftKey);
    }
}
