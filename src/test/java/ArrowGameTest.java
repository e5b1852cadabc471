/*
 * Tests the arrow mini game by opening it from a new pet's home and then driving rows with
 * Game.playRow and Game.showRow. Instead of waiting, the tests move the clock fields back by
 * reflection. Score, bonus, bestScore and the time fields are static on ArrowGame, while runSpeed,
 * arrowFrames and the visibility flags belong to the scene object. Each test starts from a fresh
 * pet, because setup calls Game.newPet, which deletes the stores and rebuilds every scene.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The mini game's rules: rows, misses, time-outs, the clock and leaving.
 */
public class ArrowGameTest {

    private Pet pet;
    private ArrowGame game;

    @Before
    public void startMiniGame() throws Exception {
        pet = Game.newPet(0, 0);
        Game.key(Game.LEFT); // CHƠI TRÒ CHƠI
        Game.key(Game.FIRE);
        game = GameCanvas.miniGameScene;
        // The frame count is zeroed so every test starts the mini game from the same count,
        // however many updates ran before.
        Game.set(ArrowGame.class, "frameCounter", Integer.valueOf(0));
    }

    @Test
    public void fullRowsAddScoreTimesBonusAndSpeedUpToTwelve() throws Exception {
        // Both rows are answered correctly, so the score goes 1000 and then 3000 (1000 plus 1000
        // times bonus 2), and runSpeed goes 11 and then 12.
        Game.playRow(-1);
        assertEquals(1000, Game.number(ArrowGame.class, "score"));
        assertEquals(2, Game.number(ArrowGame.class, "bonus"));
        assertEquals(11, Game.number(game, "runSpeed"));
        Game.playRow(-1);
        assertEquals(3000, Game.number(ArrowGame.class, "score"));
        assertEquals(12, Game.number(game, "runSpeed"));
    }

    @Test
    public void aWrongKeyMarksAMissAndTheRowScoresNothing() throws Exception {
        // The third arrow gets the next key in turn; the expected frames are shifted by 4 at index
        // 1 and by 8 at index 2, and the score stays 0.
        int[] row = Game.playRow(2);
        int[] marked = (int[]) Game.get(game, "arrowFrames");
        assertEquals(row[1] + 4, marked[1]);
        assertEquals(row[2] + 8, marked[2]);
        assertEquals(0, Game.number(ArrowGame.class, "score"));
    }

    @Test
    public void aRowThatTimesOutHalvesTheBonusDownToOne() throws Exception {
        int[] bonuses = {5, 1};
        int[] halved = {2, 1};
        for (int i = 0; i < bonuses.length; i++) {
            Game.showRow();
            Game.set(ArrowGame.class, "bonus", Integer.valueOf(bonuses[i]));
            // lastBeatTime counts tenths of a second, so subtracting 100 puts the last beat 10 s
            // back and the next update times the row out; bonus 5 halves to 2 and bonus 1 stays 1.
            Game.set(ArrowGame.class, "lastBeatTime", Integer.valueOf((int) (System.currentTimeMillis() / 100L) - 100));
            game.update();
            assertFalse(Game.flag(game, "arrowsVisible"));
            assertEquals(halved[i], Game.number(ArrowGame.class, "bonus"));
        }
    }

    @Test
    public void whenTheClockRunsOutOnlyTheLeaveQuestionAnswers() throws Exception {
        Game.playRow(-1);
        int[] row = Game.showRow();
        // startTime counts whole seconds, so the start moves 100 s back and the clock reaches zero
        // on the next update; the 1000 from the first row then becomes the best score.
        Game.set(ArrowGame.class, "startTime", Integer.valueOf((int) (System.currentTimeMillis() / 1000L) - 100));
        game.update();
        assertFalse(Game.flag(game, "levelActive"));
        assertEquals(0, Game.number(ArrowGame.class, "timeLeft"));
        assertEquals(1000, Game.number(ArrowGame.class, "bestScore"));
        Game.render(); // HẾT GIỜ !!!
        // Once the time is up, an arrow key leaves its frame unchanged, and only the right soft
        // key still opens the leave question.
        Game.key(Game.ARROW_KEYS[row[0]]);
        assertEquals(row[0], ((int[]) Game.get(game, "arrowFrames"))[0]);
        Game.key(Game.RIGHT_SOFT);
        assertEquals(Text.yesLabel, game.leftSoftKey);
    }

    @Test
    public void leavingRewardsFatigueOnlyAboveATenthOfTheBestScore() throws Exception {
        // Leaving straight away with score 0 leaves fatigue at its starting 1500. Later, a score
        // of 1000 against a bonus of 5000 is above the tenth (500), so fatigue rises to 3000 while
        // bonus stays 5000.
        Game.key(Game.RIGHT_SOFT);
        Game.key(Game.LEFT_SOFT); // leaves with 0
        assertSame(GameCanvas.homeScene, GameCanvas.currentScene);
        assertEquals(1500, Pet.fatigue);
        pet.bonus = 5000;
        Game.key(Game.FIRE);
        Game.playRow(-1);
        Game.key(Game.RIGHT_SOFT);
        // The second right soft key answers the leave question with no, and the game goes on
        // unpaused.
        Game.key(Game.RIGHT_SOFT); // KHÔNG resumes
        assertSame(game, GameCanvas.currentScene);
        assertFalse(Game.flag(game, "paused"));
        Game.key(Game.RIGHT_SOFT);
        Game.key(Game.LEFT_SOFT); // leaves with 1000 of a best 5000
        assertEquals(3000, Pet.fatigue);
        assertEquals(5000, pet.bonus);
        assertTrue(pet.active);
    }
}
