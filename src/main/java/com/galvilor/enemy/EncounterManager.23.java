package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static factories, one per area, that each build a randomly chosen enemy group, set the current
 * battle's background and return the group through prePostEmptive. Every enemy in a group comes
 * from its own getEnemyById and expandDifficulty call.
 */
public class EncounterManager {

    /**
     * Picks one of three groups with one draw: deathlings, zombies, or both mixed.
     */
    public static List<BattleCharacter> gravePalace(){
        List<BattleCharacter> enemies = new ArrayList<>();
        // One draw in [0, 1) selects the group. The cut-offs 0.33 and 0.66 give the first two
        // groups 33% each and the last group 34%.
        double dub = Math.random();

        if(dub< 0.33) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_max")), "D", 5, 5));
        } else if (dub< 0.66){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "D", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "E", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "F", 5, 3));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_max")), "B", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "C", 4, 5));
        }


        // The background is set on the battle's current encounter before the list is returned, so
        // a battle with an encounter must already be loaded when this runs.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDirtCave());
        return prePostEmptive(enemies);
    }

    /**
     * Same scheme as gravePalace: lightlings, living statues, or both mixed, with the same
     * 33/33/34 split.
     */
    public static List<BattleCharacter> skyPalace() {
        List<BattleCharacter> enemies = new ArrayList<>();
        double dub = Math.random();

        if(dub < 0.33){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("lightling_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("lightling_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("lightling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("lightling_max")), "D", 5, 5));
        } else if(dub< .66) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_max")), "C", 4, 5));
        } else{
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("lightling_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("lightling_max")), "A", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_max")), "B", 4, 4));

        }


        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgClouds());
        return prePostEmptive(enemies);
    }

    /**
     * Either a rare group of three elite_perdon_2, or one of five ordinary groups.
     */
    public static List<BattleCharacter> space(){
        List<BattleCharacter> enemies = new ArrayList<>();
        // The rare chance is -1% per unit of getToBattle(). For example, -20 gives 0.2, a 20%
        // chance. Math.random() is never below zero, so if getToBattle() is zero or positive the
        // rare group can never appear.
        Double rareSpawn = -.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        // The rare group also requires LoadedSave.normal() to be false. When it is true, only the
        // ordinary groups appear.
        if(dub < rareSpawn && !LoadedSave.normal()){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("elite_perdon_2")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("elite_perdon_2")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("elite_perdon_2")), "C", 5, 4));
        }else{
            // The value is drawn again instead of reusing the first one. Reaching this line means
            // the first value was at least rareSpawn, so reusing it would push the choice toward
            // the later groups. The fresh draw keeps the five groups at 20% each.
            dub = Math.random();
            if(dub < 0.2){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("night_mare_max")), "",5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("americaw_max")), "",5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("frostrich_max")),"",4, 3,
                        EncounterManager.startingBuffs(Arrays.asList("buff_chill_edge"))));
            } else if(dub < 0.4){
                // The calls to setBigScale below pick enemies by list index, so they depend on
                // this order of adds.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_max")), "",4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sand_wyrm_max")), "",5, 2));
                // Index 1 is the sand_wyrm added just above. It must be added before this call.
                enemies.get(1).setBigScale(1.5f);
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("loan_shark_max")), "",5, 4,
                        EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge"))));
                // Index 2 is the loan_shark, which is the third add in this group.
                enemies.get(2).setBigScale(1.5f);
            } else if (dub < .6){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("night_mare_max")), "",5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_max")), "",4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("assteroid_max")), "",5, 4));
            } else if(dub < .8){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("americaw_max")), "",5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sand_wyrm_max")), "",5, 4));
                // Index 1 is the sand_wyrm. The assteroid added after it ends up at index 2 and is
                // not scaled.
                enemies.get(1).setBigScale(1.5f);
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("assteroid_max")), "",4, 3));
            } else{
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("frostrich_max")), "",4, 3,
                        EncounterManager.startingBuffs(Arrays.asList("buff_chill_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("loan_shark_max")), "",5, 2,
                        EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge"))));
                // Index 1 is the loan_shark, the second add in this group.
                enemies.get(1).setBigScale(1.5f);
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("assteroid_max")), "",5, 4));
            }
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSpace());
        return prePostEmptive(enemies);
    }

    /**
     * Either a single rare elite_perdon_1, or one of four six-perdon groups that differ only in
     * position and letter.
     */
    public static List<BattleCharacter> perdewsLair(){
        List<BattleCharacter> enemies = new ArrayList<>();
        // Same rule as in space(): the chance is -0.01 times getToBattle(), and it can only be
        // above zero when getToBattle() is negative.
        Double rareSpawn = -.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        // Both parts must hold for the rare spawn: the draw falls below rareSpawn, and normal() is
        // false.
        if(dub < rareSpawn && !LoadedSave.normal()) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("elite_perdon_1")), "", 4, 3));
        }else {
            // A fresh draw, for the same reason as in space(). It gives each of the four groups
            // 25%.
            dub = Math.random();
            if (dub < 0.25) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 4));
            } else if (dub < 0.5) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 5));
            } else if (dub < 0.75) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 5));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 5));
            } else {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 4, 5));
            }
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
        return prePostEmptive(enemies);
    }
    /**
     * Same draw scheme as perdewsLair, but the rare case is one night_mare_max and the ordinary
     * groups mix perdons with fire bats or flamelings.
     */
    public static List<BattleCharacter> perdewsLairCube(){
        List<BattleCharacter> enemies = new ArrayList<>();
        Double rareSpawn = -.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        if(dub < rareSpawn && !LoadedSave.normal()) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("night_mare_max")), "", 5, 3));
        }else {
            // A fresh draw keeps the four groups at 25% each, independent of the failed rare
            // check.
            dub = Math.random();
            if (dub < 0.25) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "C", 5, 5));
            } else if (dub < 0.5) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "A", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "B", 5, 4));
            } else if (dub < 0.75) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 5, 5));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "A", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "B", 5, 4));
            } else {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 4, 5));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 3));
            }
        }
        // Uses the same lair background as perdewsLair.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
        return prePostEmptive(enemies);
    }

}
