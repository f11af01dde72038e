package com.galvilor.enemy;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds randomized enemy groups for overworld areas. Each builder returns a fresh list. As a side
 * effect it also sets the background on the encounter of the battle held by LoadedSave, so that
 * battle and its encounter must exist before any builder is called.
 */
public class EncounterManager {

    /**
     * Road encounter at the first enemy tier. One roll may replace the whole group with a single
     * shenanigoat_1. Otherwise a second roll picks one of four equally likely groups of mage_1 and
     * bandit_1.
     */
    public static List<BattleCharacter> overworldRoad1() {
        List<BattleCharacter> enemies = new ArrayList<>();
        // The chance is the battle counter negated and scaled by 0.01, so it is positive only
        // while getToBattle() is negative. For example, -5 gives 0.05, a 5% chance. At 0 or above
        // the chance is zero or less and the rare enemy never appears. At -100 or below it is 1.0
        // or more and appears every time.
        Double rareSpawn = -0.01*LoadedSave.getToBattle();
        double dub = Math.random();
        // Math.random() returns a value in [0, 1), so with a zero chance even a roll of 0.0 fails
        // the strict less-than. The rare enemy also needs LoadedSave.normal() to be false.
        if (dub < rareSpawn && !LoadedSave.normal()) {
            // The lone rare enemy gets an empty label, while every grouped enemy below is
            // lettered.
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_1")),
                    "",
                    4,3)
            );
        } else {
            // This rolls again instead of reusing the first value. Whenever normal() is false, the
            // first value is known to be at least rareSpawn here, so reusing it would skew the
            // bands. With rareSpawn at 0.3, the first band (below 0.25) could never be picked.
            dub = Math.random();
            // There are four bands of 0.25 each, so each group has a one-in-four chance. The first
            // band is five mage_1 lettered A to E, all with first number 5 and second numbers 1 to
            // 5.
            if (dub < 0.25) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "A",
                        5,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "B",
                        5,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "C",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "D",
                        5,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "E",
                        5,5)
                );
            } else if (dub < 0.5) {
                // The second band is five bandit_1 lettered A to E, all with first number 4 and
                // second numbers 1 to 5.
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "A",
                        4,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "B",
                        4,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "C",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "D",
                        4,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "E",
                        4,5)
                );
            } else if (dub < 0.75) {
                // The third band is three bandit_1 and three mage_1. Letters restart at A for each
                // enemy id, so labels repeat across ids, while the number pairs stay distinct
                // within the group.
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "A",
                        4,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "B",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "C",
                        4,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "A",
                        5,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "B",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "C",
                        5,5)
                );
            } else {
                // The last band, 0.75 and above, is the same mix as the third band with different
                // second numbers: bandits at 1, 3, 5 and mages at 2, 3, 4.
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "A",
                        4,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "B",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "C",
                        4,5)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "A",
                        5,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "B",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "C",
                        5,4)
                );
            }
        }
        // This runs on both the rare and the regular path, so every road encounter gets the road
        // background.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRoad());
        // The built list goes through prePostEmptive, and callers receive its result, not the list
        // built here.
        return prePostEmptive(enemies);
    }

    /**
     * Same rolls, bands and number pairs as overworldRoad1, with the _2 enemy ids.
     */
    public static List<BattleCharacter> overworldRoad2() {
        List<BattleCharacter> enemies = new ArrayList<>();
        // Same rare chance as overworldRoad1: -0.01 times the battle counter. It only takes effect
        // when the counter is negative and LoadedSave.normal() is false.
        Double rareSpawn = -0.01*LoadedSave.getToBattle();
        double dub = Math.random();
        if (dub < rareSpawn && !LoadedSave.normal()) {
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_2")),
                    "",
                    4,3)
            );
        } else {
            // Fresh roll, for the same reason as in overworldRoad1.
            dub = Math.random();
            if (dub < 0.25) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "A",
                        5,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "B",
                        5,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "C",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "D",
                        5,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "E",
                        5,5)
                );
            } else if (dub < 0.5) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "A",
                        4,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "B",
                        4,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "C",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "D",
                        4,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "E",
                        4,5)
                );
            } else if (dub < 0.75) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "A",
                        4,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "B",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "C",
                        4,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "A",
                        5,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "B",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "C",
                        5,5)
                );
            } else {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "A",
                        4,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "B",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "C",
                        4,5)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "A",
                        5,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "B",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "C",
                        5,4)
                );
            }
        }
        // Road background again, set on every path before returning.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRoad());
        return prePostEmptive(enemies);
    }

    /**
     * Same layout as overworldRoad1 with the _max enemy ids, including shenanigoat_max as the rare
     * enemy.
     */
    public static List<BattleCharacter> overworldRoad3() {
        List<BattleCharacter> enemies = new ArrayList<>();
        Double rareSpawn = -0.01*LoadedSave.getToBattle();
        double dub = Math.random();
        if (dub < rareSpawn && !LoadedSave.normal()) {
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_max")),
                    "",
                    4,3)
            );
        } else {
            dub = Math.random();
            if (dub < 0.25) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "A",
                        5,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "B",
                        5,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "C",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "D",
                        5,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "E",
                        5,5)
                );
            } else if (dub < 0.5) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "A",
                        4,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "B",
                        4,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "C",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "D",
                        4,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "E",
                        4,5)
                );
            } else if (dub < 0.75) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "A",
                        4,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "B",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "C",
                        4,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "A",
                        5,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "B",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "C",
                        5,5)
                );
            } else {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "A",
                        4,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "B",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "C",
                        4,5)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "A",
                        5,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "B",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "C",
                        5,4)
                );
            }
        }
        // Road background, set on every path before returning.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRoad());
        return prePostEmptive(enemies);
    }

    /**
     * Picks the rocky ground tier from story progress flags.
     */
    public static List<BattleCharacter> overworldRockyGround() {
        // "wastelandcrystal" is tested first, so it wins when both flags are set. "perdew1" only
        // matters without it, and with neither flag the first tier is used. Swapping the two tests
        // would change which tier a save with both flags gets.
        return LoadedSave.hasProgress("wastelandcrystal") ? EncounterManager.overworldRockyGround3() :
                LoadedSave.hasProgress("perdew1") ? EncounterManager.overworldRockyGround2() :
                EncounterManager.overworldRockyGround1();
    }

    /**
     * Rocky ground at the first tier always gives six perdon_1 and has no rare-enemy roll, so
     * getToBattle() and normal() have no effect here. One roll picks one of four equally likely
     * formations.
     */
    public static List<BattleCharacter> overworldRockyGround1() {
        List<BattleCharacter> enemies = new ArrayList<>();
        // A single roll, split at the same 0.25 steps as the road encounters.
        double dub = Math.random();
        if (dub < 0.25) {
            // Three at first number 4 (second numbers 2 to 4) and three at first number 5 (second
            // numbers 2 to 4).
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "A",
                    4,2)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "B",
                    4,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "C",
                    4,4)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "D",
                    5,2)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "E",
                    5,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "F",
                    5,4)
            );
        } else if (dub < 0.5) {
            // One at first number 4 and five at first number 5, covering second numbers 1 to 5.
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "A",
                    4,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "B",
                    5,1)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "C",
                    5,2)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "D",
                    5,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "E",
                    5,4)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "F",
                    5,5)
            );
        } else if (dub < 0.75) {
            // Three at first number 4 and three at first number 5, all on odd second numbers 1, 3,
            // 5.
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "A",
                    4,1)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "B",
                    4,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "C",
                    4,5)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "D",
                    5,1)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "E",
                    5,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "F",
                    5,5)
            );
        } else {
            // Here F is added first, so list order does not follow letter order. Anything reading
            // the list by index sees F before A.
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "F",
                    5,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "A",
                    4,1)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "B",
                    4,2)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "C",
                    4,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "D",
                    4,4)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "E",
                    4,5)
            );
        }
        // Sets the rocky ground background after the group is built, on every path.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRockyGround());
        return prePostEmptive(enemies);
    }

}
