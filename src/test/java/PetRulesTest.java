/*
 * Tests Pet's number rules on a new pig: adjustStat's caps by level, performAction's refusals,
 * decayStats's 30 s step and its score bands, and the level-up with evolution. The stats are
 * static fields of Pet, while level, score, stage and the timing fields belong to the instance.
 * stepDue moves startMillis back so that a step is due without waiting.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * The pet's rules: stat caps, refusals, the 30-second step, levels and evolution.
 */
public class PetRulesTest {

    private Pet pet;

    @Before
    public void newPig() throws Exception {
        pet = Game.newPet(0, 0);
    }

    /**
     * Moves the pet's start back so that its next 30-second step is due.
     */
    private void stepDue() throws Exception {
        int due = Game.number(pet, "nextStepSeconds");
        // Going back due + 1 seconds puts the elapsed time one second past the step mark; the
        // 1000L keeps the multiplication in long.
        Game.set(pet, "startMillis", Long.valueOf(System.currentTimeMillis() - (due + 1) * 1000L));
    }

    private int action() throws Exception {
        return Game.number(pet, "actionType");
    }

    @Test
    public void statsAreCappedByTheLoadedLevelAndStopAtZero() {
        int[] levels = {39, 40, 80, 100, 110};
        int[] caps = {3000, 3500, 4000, 4500, 5000};
        for (int i = 0; i < levels.length; i++) {
            // restore sets the level that picks the cap. 4900 raised clamps to 3000 at level 39,
            // 3500 at 40, 4000 at 80, 4500 at 100 and 5000 at 110.
            pet.restore("P", 0, 1, levels[i], 0, 0, 1500, 1500, 1500, 1500, 1500, 0);
            assertEquals(caps[i], Pet.adjustStat(4900, true, 30));
        }
        assertEquals(1600, Pet.adjustStat(100, true, 30));
        assertEquals(0, Pet.adjustStat(50, false, 2));
    }

    @Test
    public void aFullStatPlaysTheRefusalAndABusyPetTakesNoAction() throws Exception {
        int[] actions = {0, 6, 8};
        int[] refusals = {3, 3, 4};
        for (int i = 0; i < actions.length; i++) {
            // With all three stats full at 3000, actions 0 and 6 play refusal 3, action 8 plays
            // refusal 4, and the total stays 9000. Action 9 with mood 0 changes nothing, and after
            // 100 updates the action type settles on 10.
            Pet.hunger = Pet.thirst = Pet.hygiene = 3000;
            pet.performAction(actions[i]);
            assertEquals(refusals[i], action());
            assertEquals(9000, Pet.hunger + Pet.thirst + Pet.hygiene);
            Pet.mood = 0;
            pet.performAction(9);
            assertEquals(0, Pet.mood);
            for (int t = 0; t < 100; t++) {
                pet.update();
            }
            assertEquals(10, action());
        }
    }

    @Test
    public void eachStepLowersTheStatsAndAddsScoreByBand() throws Exception {
        pet.decayStats();
        assertEquals(1500, Pet.hunger); // not yet 30 s
        Pet.hunger = 4100;
        Pet.thirst = 2600;
        Pet.fatigue = 1600;
        Pet.mood = 550;
        Pet.hygiene = 30;
        stepDue();
        pet.decayStats();
        // A second call on the same due step lowers nothing more. After the one step, each stat is
        // 100 lower, mood 50 lower, and hygiene stops at 0 from 30.
        pet.decayStats(); // the next step is 30 s later
        assertEquals(4000, Pet.hunger);
        assertEquals(2500, Pet.thirst);
        assertEquals(1500, Pet.fatigue);
        assertEquals(500, Pet.mood);
        assertEquals(0, Pet.hygiene);
        // at level 1 a band of p % adds 199 * p / 100: hunger 50, thirst 70, fatigue 30, mood 10
        assertEquals(99 + 139 + 59 + 19, pet.score);
    }

    @Test
    public void fiveThousandPointsLevelUpAndLevelsFortyAndEightyEvolve() throws Exception {
        int[] levels = {1, 39, 79};
        int[] stages = {1, 2, 3};
        for (int i = 0; i < levels.length; i++) {
            pet.level = levels[i];
            // 4999 plus the step's gain reaches 5000, so the level rises and score goes back to 0.
            // Levels 2, 40 and 80 reach stages 1, 2 and 3, and each new level is saved at offset
            // 10.
            pet.score = 4999;
            stepDue();
            pet.decayStats();
            assertEquals(levels[i] + 1, pet.level);
            assertEquals(stages[i], pet.stage);
            assertEquals(0, pet.score);
            assertEquals(levels[i] + 1, Game.readSlot(0, 10));
        }
        assertEquals(91, Game.readSlot(0, 20)); // the session's 91 s, each second saved once
        assertEquals(0, Game.pixel(Game.render(), 5, 160)); // the panel of the level up message
    }
}
