package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static builders that each choose one random enemy group for an area and set that area's battle
 * background on the current battle. The two numbers on each entry are 4 or 5 and then 1 to 5, and
 * no two entries in one group share the same pair.
 */
public class EncounterManager {

    /**
     * This builds a factory group from five equally likely groups. Unlike the other areas, it has
     * no rare roll, and it sets the factory background.
     */
    public static List<BattleCharacter> factory() {
        List<BattleCharacter> enemies = new ArrayList<>();
        double dub = Math.random();
        // Math.random() returns a value in [0, 1). Each branch covers a band 0.2 wide, so each of
        // the five groups comes up 20% of the time, and the final else covers [0.8, 1).
        if (dub < .2) {
            // The label letters restart for each enemy id and run A, B, C in order. An id that
            // appears only once in a group gets "" instead.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "D", 5, 4));
        } else if (dub < .4) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "B", 5, 2));
            // This gets an empty label because it is the only alarm_bot_2 in this group. The same
            // applies to the scientist_1 on the next line.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "", 5, 5));
        } else if (dub < .6) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "D", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "", 5, 3));
        } else if (dub < .8) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "E", 4, 5));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "B", 5, 5));
            // The letters start again at A here because this is a different enemy id from the
            // scientists above.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "B", 4, 5));
        }
        // This runs after the group is built and changes the battle currently held by LoadedSave.
        // A battle with an encounter must already exist before this is called.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgFactory());
        // Every method in this class passes its finished list through prePostEmptive and returns
        // that result, not the raw list.
        return prePostEmptive(enemies);
    }

    /**
     * This builds a stadium group. It first checks for the rare varsity_trackie_1, which is
     * possible only when normal() is false and getToBattle() is negative; otherwise it picks one
     * of five equally likely groups.
     */
    public static List<BattleCharacter> track() {
        List<BattleCharacter> enemies = new ArrayList<>();
        // chance of the rare enemy, taken from the save's battle counter
        Double rareSpawn = -.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        // Only a negative getToBattle() gives the rare enemy a chance, because the value is
        // multiplied by -0.01. For example, -5 gives 0.05, so the chance is 5%. At zero or above
        // the threshold is 0 or less, and since Math.random() never goes below 0 the rare branch
        // is never taken. At -100 or lower it is always taken unless normal() is true.
        if ((dub < rareSpawn)&&!LoadedSave.normal()) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("varsity_trackie_1")), "", 4, 3));
        } else {
            // This is a fresh draw, so the group choice does not depend on the rare roll. Reusing
            // the first value would make the low bands more likely whenever the rare check failed.
            dub = Math.random();
            if (dub < .2) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_1")), "A", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_1")), "B", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_1")), "C", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_1")), "D", 5, 4));
            } else if (dub < .4) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "A", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "B", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "C", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "D", 5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "E", 5, 5));
            } else if (dub < .6) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "A", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "B", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "C", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "D", 5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "E", 5, 5));

            } else if (dub < .8) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_1")), "", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "A", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "B", 5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "C", 5, 5));
            } else {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "A", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "B", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "C", 5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "D", 5, 5));
            }
        }
        // The stadium background is set whether or not the rare enemy was chosen.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgStadium());
        return prePostEmptive(enemies);
    }

    /**
     * This builds an office group. The rare result is a single guard_robot_2 drawn at 1.5 times
     * scale; otherwise it picks one of five equally likely groups.
     */
    public static List<BattleCharacter> cloningOffice() {
        List<BattleCharacter> enemies = new ArrayList<>();
        // This uses the same threshold as track(): a getToBattle() of -5 gives a 5% rare chance,
        // and zero or above gives none.
        Double rareSpawn = -.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        if ((dub < rareSpawn)&&!LoadedSave.normal()) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_2")), "", 5, 3));
            // The rare branch adds exactly one entry, so index 0 is always the guard_robot_2 just
            // added.
            enemies.get(0).setBigScale(1.5f);
        } else {
            dub = Math.random();
            if (dub < .2) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "A", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "B", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "C", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("businessman_1")), "A", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("businessman_1")), "B", 5, 2));
            } else if (dub < .4) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "A", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "B", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "C", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "D", 5, 4));

            } else if (dub < .6) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "A", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "B", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "C", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "D", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "E", 5, 5));
            } else if (dub < .8) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "C", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("businessman_1")), "A", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("businessman_1")), "B", 5, 2));
            } else {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "C", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "A", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "B", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "C", 5, 4));
            }
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgOffice());
        return prePostEmptive(enemies);
    }

    /**
     * This builds a pyramid group. The rare result is a single avatar_of_kek_1; otherwise it picks
     * one of five equally likely groups.
     */
    public static List<BattleCharacter> pyramid() {
        List<BattleCharacter> enemies = new ArrayList<>();
        // This uses the same threshold as track() and cloningOffice(), but avatar_of_kek_1 is the
        // rare enemy here.
        Double rareSpawn = -.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        if ((dub < rareSpawn)&&!LoadedSave.normal()) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("avatar_of_kek_1")), "", 4, 3));
        } else {
            dub = Math.random();
            if (dub < .2) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "A", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "B", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "C", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "D", 5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "E", 4, 5));

            } else if (dub < .4) {
                // This group repeats the cultist_1 type from the group above but has six entries.
                // The letter order does not follow the number order.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "A", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "C", 4, 5));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "D", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "E", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "F", 5, 4));
            } else if (dub < .6) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "C", 4, 4));
                // Every poison_bat_1 and poison_snake_1 in this method starts with
                // buff_poison_edge. The mummy and cultist entries start with no buffs.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            } else if (dub < .8) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "B", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));

            } else {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "B", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "D", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgPyramid());
        return prePostEmptive(enemies);
    }
}
