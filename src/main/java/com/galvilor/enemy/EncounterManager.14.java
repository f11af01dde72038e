package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.List;

//Responsible for managing encounters
public class EncounterManager {
    /**
     * Within every formation no two entries share the same pair of trailing numbers. The first
     * number is always 4 or 5 and the second is 1 to 5. Keep both rules when adding entries.
     */
    public static List<BattleCharacter> greenLakes() {
        List<BattleCharacter> bcList = new ArrayList<>();

        // Math.random returns a value in [0, 1), so the cut points .20, .40, .60 and .80 make five
        // bands of 20% each. The final else covers [.80, 1). Moving one threshold shifts the odds
        // of the two formations on either side of it.
        double dub = Math.random();

        //Each formation has an equal chance of being picked
        if (dub < .20) {
            // Each entry makes its own getEnemyById and expandDifficulty call, so each
            // BattleCharacter is built from a separate lookup rather than sharing one result.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "A", 4, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "B", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "C", 4, 5));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "D", 5, 5));
        }
        else if (dub < .40) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "A", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "B", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "C", 5, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "D", 4, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "E", 5, 5));
        }
        else if (dub < .60) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "A", 4, 1));
            // Letters restart for each enemy id: in this formation the snakes run A, B, C and the
            // eagles run A, B.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "A", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "B", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "B", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "C", 4, 5));
        }

        //Equal enemies with a rare
        else if (dub < .80) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "A", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "B", 5, 5));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "A", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "B", 4, 4));
            // Types that appear more than once are lettered from "A" separately for each enemy id,
            // while a lone enemy of its type gets an empty label.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "", 4, 3)); //no naming required for rare
        }

        else {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "A", 4, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "B", 5, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "C", 5, 5));
        }

        // This needs a battle with an encounter already present in LoadedSave. Setting the
        // background is a side effect of rolling the table and happens before the list is
        // returned.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());

        // Every table ends by passing its built list to prePostEmptive and returning that result.
        return prePostEmptive(bcList);
    }

    //Picks the encounter table depending on whether green lakes has been reached
    public static List<BattleCharacter> rollingHills() {
        // Only "greenlakes" progress selects the second table. Without it, only the enemies in
        // rollingHills1 can appear here.
        if (LoadedSave.hasProgress("greenlakes")) {
            return rollingHills2();
        }
        else {
            return rollingHills1();
        }
    }

    /**
     * Early hills table, used until "greenlakes" progress exists. It shares the mountain
     * background with rollingHills2.
     */
    public static List<BattleCharacter> rollingHills1() {
        List<BattleCharacter> bcList = new ArrayList<>();

        // One roll per call picks exactly one of five equally likely formations, with cut points
        // every .20.
        double dub = Math.random();

        if (dub < .20) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_trackie_1")), "A", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_trackie_1")), "B", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_trackie_1")), "C", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_trackie_1")), "D", 5, 4));
        }
        else if (dub < .40) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "A", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "B", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "C", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "D", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "E", 5, 5));
        }
        else if (dub < .60) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "A", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "B", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "C", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "D", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "E", 5, 5));
        }

        else if (dub < .80) {
            // The single jv_trackie_1 takes an empty label, and the three of the other id are
            // lettered A to C.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_trackie_1")), "", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "A", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "B", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "C", 5, 5));
        }

        else {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "A", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "B", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "C", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "D", 5, 5));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgMountain());

        return prePostEmptive(bcList);
    }

    /**
     * Rolls the same five formations as greenLakes, entry for entry, and differs only in setting
     * the mountain background. An edit to one table does not carry over to the other.
     */
    public static List<BattleCharacter> rollingHills2() {
        List<BattleCharacter> bcList = new ArrayList<>();

        // Same five 20% bands as greenLakes, checked in the same order.
        double dub = Math.random();

        if (dub < .20) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "A", 4, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "B", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "C", 4, 5));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "D", 5, 5));
        }
        else if (dub < .40) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "A", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "B", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "C", 5, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "D", 4, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "E", 5, 5));
        }
        else if (dub < .60) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "A", 4, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "A", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "B", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "B", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "C", 4, 5));
        }

        //Equal enemies with a rare
        else if (dub < .80) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "A", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "B", 5, 5));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "A", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "B", 4, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "", 4, 3)); //no naming required for rare
        }

        else {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "A", 4, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "B", 5, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "C", 5, 5));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgMountain());

        return prePostEmptive(bcList);
    }

    //GRAVEYARD
    public static List<BattleCharacter> graveyard() {
        // Graveyard table, drawn with the same five 20% bands and the graveyard background.
        List<BattleCharacter> bcList = new ArrayList<>();

        double dub = Math.random();

        if (dub < .20) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "A", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "B", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "C", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "D", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "E", 4, 5));
        }
        else if (dub < .40) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "A", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "B", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "C", 4, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "D", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "E", 5, 3));
            // With six zombies this is the largest formation in the file; the others hold three to
            // five enemies.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "F", 5, 4));
        }
        else if (dub < .60) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "A", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "B", 5, 5));
            // This is the only zombie in this formation, so it gets an empty label like the other
            // single-of-a-kind entries.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "A", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "B", 4, 4));
        }

        else if (dub < .80) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "A", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "B", 5, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "C", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "A", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "B", 4, 4));
        }

        else {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "A", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "B", 5, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "C", 5, 4));
            // The lone zombie again takes an empty label, and the three deathlings are lettered A
            // to C.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "", 4, 3));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGraveyard());

        return prePostEmptive(bcList);
    }
}
