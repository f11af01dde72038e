package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Static factories, one per area. Each rolls a random formation, sets the battle background and
 * returns the enemy list. The class keeps no state of its own.
 */
public class EncounterManager {

    /**
     * Builds one crypt encounter of four to six enemies from skeleton_1, zombie_1 and deathling_1
     * over the dirt cave background.
     */
    public static List<BattleCharacter> crypt() {
        List<BattleCharacter> enemies = new ArrayList<>();

        // Math.random() returns a value in [0, 1), and each branch below covers a 0.2-wide band,
        // so each of the five formations comes up one time in five. For example, 0.45 fails the
        // first two tests and lands in the third formation. Moving one threshold changes the odds
        // of the two formations on either side of it.
        double dub = Math.random();

        if (dub < 0.2) {
            // 5 skeletons. Each entry looks up its id and passes it through Enemy.expandDifficulty
            // on its own, once per BattleCharacter, so no result is shared across the formation.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "C", 4, 3));
            // Across every formation the first number is 4 or 5 and the second runs from 1 to 5.
            // No two entries in one formation share the same pair, so a new entry should keep to
            // those ranges and pick a pair not already used.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "E", 4, 5));
        }
        else if (dub < 0.4) {
            // 6 zombies, the largest crypt formation.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "D", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "E", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "F", 5, 4));
        }
        else if (dub < 0.6) {
            // 2 deathlings, 1 zombie, 2 skeletons.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "B", 5, 5));
            // The letter strings restart for each enemy id, so deathling "A" and skeleton "A" sit
            // in the same formation. A type that appears only once in this formation gets the
            // empty string.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "B", 4, 4));
        }
        else if (dub < 0.8) {
            // 3 deathlings, 2 skeletons.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "B", 4, 4));
        } else {
            // 3 deathlings, 1 zombie, the smallest crypt formation.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "", 4, 3));
        }

        // The background is set on the current battle's encounter as a side effect, before
        // prePostEmptive runs. Calling this method changes battle state even if the returned list
        // is thrown away.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDirtCave());

        // The caller gets whatever prePostEmptive returns, which is not necessarily the list built
        // above.
        return prePostEmptive(enemies);
    }

    /**
     * Builds one snow encounter of four to six enemies from penguin_1, ice_bat_1 and ice_rat_1.
     */
    public static List<BattleCharacter> snowDrifts() {
        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();

        if (dub < 0.2) {
            // 4 penguins
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "D", 5, 4));
        } else if (dub < 0.4) {
            // Ice bats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "D", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "E", 5, 5));
        } else if (dub < 0.6) {
            // 5 ice rats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "E", 4, 5));
        } else if (dub < 0.8) {
            // 1 penguin, 2 ice bats, 2 ice rats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "B", 5, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "B", 4, 4));
        } else {
            // 2 penguins, 3 ice rats, 1 ice bat
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "B", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "C", 5, 4));
            // A lone ice bat gets the empty string here, while the lone penguin in the formation
            // above is labelled "A".
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "", 4, 3));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSnow());

        return prePostEmptive(enemies);
    }

    /**
     * Uses the same five formations, positions and odds as snowDrifts; only the background
     * differs. A change to a formation in one method has to be copied to the other to keep them
     * alike.
     */
    public static List<BattleCharacter> icePeaksOutside() {
        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();

        if (dub < 0.2) {
            // 4 penguins
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "D", 5, 4));
        } else if (dub < 0.4) {
            // Ice bats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "D", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "E", 5, 5));
        } else if (dub < 0.6) {
            // 5 ice rats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "E", 4, 5));
        } else if (dub < 0.8) {
            // 1 penguin, 2 ice bats, 2 ice rats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "B", 5, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "B", 4, 4));
        } else {
            // 2 penguins, 3 ice rats, 1 ice bat
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "B", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "", 4, 3));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgIcePeaksOutside());

        return prePostEmptive(enemies);
    }


    /**
     * Builds one ice cave encounter of four or five enemies. The first two formations match
     * snowDrifts, and iceling_1 takes the place of ice_rat_1 in the last three.
     */
    public static List<BattleCharacter> icePeaksCave() {
        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();

        if (dub < 0.2) {
            // 4 penguins
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "D", 5, 4));
        } else if (dub < 0.4) {
            // Ice bats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "D", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "E", 5, 5));
        } else if (dub < 0.6) {
            // 4 icelings
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "B", 5, 2));
            // Unlike the ice rat formation in the same slot elsewhere, this one holds four enemies
            // and leaves the pair 4, 3 unused.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "D", 5, 5));
        } else if (dub < 0.8) {
            // 1 penguin, 2 ice bats, 2 icelings
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "B", 5, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "B", 4, 4));
        } else {
            // 2 penguins, 2 icelings, 1 ice bat
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "B", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "B", 5, 3));
            // The lone ice bat uses the pair 4, 3, which is free because the two icelings take 5,
            // 2 and 5, 3.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "", 4, 3));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgIceCave());

        return prePostEmptive(enemies);
    }

}
