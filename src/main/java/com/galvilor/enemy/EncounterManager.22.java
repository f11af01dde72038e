package com.galvilor.enemy;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Builds the enemy groups for several battle locations. Each group is chosen at random, and each
 * location sets its own background.
 */
public class EncounterManager {

    /**
     * Picks one of five groups with equal odds and sets the snow background. In every group, no
     * two enemies share a number pair; the first number is always 4 or 5 and the second 1 to 5.
     * Keep that when adding entries.
     */
    public static List<BattleCharacter> westernNewYork() {
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        // Math.random() returns a value in [0, 1), so each 0.2 step below takes one fifth of the
        // draws. For example, 0.45 falls in the third band.
        double dub = Math.random();
        if (dub < 0.2) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "D", 5, 5));
            // The lone iceling gets an empty label, while types that appear more than once are
            // lettered from "A".
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "", 4, 5));
        } else if (dub < 0.4) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "D", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "", 5, 5));
        } else if (dub < 0.6) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 1));
            // In a mixed group each type is lettered on its own, so a mage and a bandit can both
            // be "A"; their number pairs still differ.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "", 4, 5));
        } else if (dub < 0.8) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "", 5, 5));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "A", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "B", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "D", 5, 5));
        }
        // Runs after the group is chosen, whichever branch ran. The chained call has no null
        // check, so the loaded save must already hold a battle with an encounter, or this throws
        // NullPointerException.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSnow());
        // Every location returns the list through prePostEmptive rather than returning it
        // directly.
        return prePostEmptive(enemies);
    }

    /**
     * Three groups for the water route, all on the ice-river boat background. Each group has
     * exactly four enemies.
     */
    public static List<BattleCharacter> westernNewYorkWater() {
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        double dub = Math.random();
        // With cut points 0.33 and 0.66 the odds are 33%, 33% and 34%, so the last band is wider
        // by 0.01. The methods below use the same split.
        if (dub < 0.33) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "A", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "B", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "D", 5, 5));
        } else if (dub < 0.66) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "D", 5, 2));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "A", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "B", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "B", 5, 2));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatIceRiver());
        return prePostEmptive(enemies);
    }

    /**
     * Three groups drawn with the 33/33/34 split, on the cave background. The all-mole group has
     * five members and the all-rockling group four.
     */
    public static List<BattleCharacter> manliusMinesB99() {
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        double dub = Math.random();
        if (dub < 0.33) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "D", 5, 5));
        } else if (dub < 0.66) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "E", 4, 5));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "B", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "C", 4, 5));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCave());
        return prePostEmptive(enemies);
    }

    /**
     * Same shape as manliusMinesB99, with flamelings and fire bats, on the lava-cave boat
     * background.
     */
    public static List<BattleCharacter> magmaCore() {
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        double dub = Math.random();
        if (dub < 0.33) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "D", 5, 5));
        } else if (dub < 0.66) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "E", 4, 5));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "B", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "C", 4, 5));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatLavaCave());
        return prePostEmptive(enemies);
    }

    /**
     * Same shape again, with windlings and eagles, on the wind-cave background.
     */
    public static List<BattleCharacter> windCavern() {
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        double dub = Math.random();
        if (dub < 0.33) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "D", 5, 5));
        } else if (dub < 0.66) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "E", 4, 5));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "B", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "C", 4, 5));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgWindCave());
        return prePostEmptive(enemies);
    }

    /**
     * Same 33/33/34 split, on the sea boat background. Sharks are the only enemies in this class
     * built with a starting buff list.
     */
    public static List<BattleCharacter> mysteriousFog() {
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        double dub = Math.random();
        if (dub < 0.33) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "D", 5, 5));
        } else if (dub < 0.66) {
            // Each shark builds its own list of buff ids through a separate startingBuffs call.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "A", 4, 1, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "B", 5, 2, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "C", 4, 3, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "D", 5, 4, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "E", 4, 5, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "A", 4, 1, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
            // Waterlings use the four-argument constructor, so they get no starting buff list,
            // even when mixed in with sharks.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "B", 4, 3, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "B", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "C", 4, 5, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatSea());
        return prePostEmptive(enemies);
    }

}
