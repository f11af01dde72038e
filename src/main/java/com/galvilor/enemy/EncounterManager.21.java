package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each method here makes one Math.random() roll and compares it against rising cumulative
 * thresholds, so it picks exactly one fixed group. Moving a threshold widens one band and narrows
 * the next. Within every group, no two enemies share the same pair of numbers, and any new entry
 * should keep that rule. After building the list, each method sets the background on the encounter
 * of the battle held by LoadedSave, so a battle with an encounter must already be in place. The
 * list then goes through prePostEmptive before it is returned.
 */
public class EncounterManager {

    /**
     * Builds a cave group. There is either one rare enemy with no label, or one of five equal
     * bands of rats, lions and moles, and every enemy in those bands starts with buff_dark_edge.
     * Either way the dirt-cave background is set before the group is returned.
     */
    public static List<BattleCharacter> radioactiveCave(){
        List<BattleCharacter> enemies = new ArrayList<>();
        // The rare spawn can only happen when getToBattle() is negative. Math.random() is never
        // below zero, so any value of zero or above makes rareSpawn zero or less and the first
        // branch can never be taken. For example, -20 gives 0.1, which is a 10% chance, and -200
        // or lower gives 1.0 or more, which makes the rare spawn certain whenever normal() is
        // false.
        Double rareSpawn = -0.005 * LoadedSave.getToBattle().intValue();

        double dub = Math.random();
        if(dub < rareSpawn && LoadedSave.normal() == false){
            // Only a group of one enemy gets an empty label. Every group with more than one enemy
            // uses letters.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("assteroid_1")),"",5,3));
        }
        else{
            // A fresh roll is drawn here so that the five bands each cover 20% of [0, 1), no
            // matter what the rare-spawn roll was.
            dub = Math.random();
            if(dub < 0.2){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"A",4,2,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"B",4,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"C",4,4,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"D",5,1,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"E",5,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"F",5,5,startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else if(dub < 0.4){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"A",4,1,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"B",5,2,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"C",4,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"D",5,4,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"E",4,5,startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else if(dub < 0.6){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"A",4,2,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"B",4,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"C",4,4,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"D",5,2,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"E",5,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"F",5,4,startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else if(dub < 0.8){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"A",5,1,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"B",5,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"C",5,5,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"A",4,2,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"B",4,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"C",4,4,startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else{
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"A",4,1,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"B",4,5,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"A",4,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"B",5,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"A",5,2,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"B",5,4,startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
        }

        // The background is set only after the list is built. Every band, and the rare spawn,
        // leads to this same dirt-cave background.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDirtCave());
        return prePostEmptive(enemies);
    }

    /**
     * Builds a group of one to three living statues, spaced along the same first number, and sets
     * the shrine background.
     */
    public static List<BattleCharacter> shrine(){

        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();
        if(dub < 0.30){ // 30% chance
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_1")),"",4,3));
        }
        else if(dub < 0.85){ // 55% chance
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_1")),"A",4,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_1")),"B",4,4));
        }
        else{ // 15% chance
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_1")),"A",4,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_1")),"B",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_1")),"C",4,5));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgShrine());
        return prePostEmptive(enemies);
    }

    /**
     * Four equal 25% bands: six bat_max, five trackie_max, a mixed group of three trackie_max and
     * three bat_max, or six trackie_max.
     */
    public static List<BattleCharacter> cnsBasement(){

        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();
        if(dub < 0.25){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"A",4,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"B",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"C",4,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"D",5,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"E",5,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"F",5,5));
        }
        else if(dub < 0.5){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"A",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"B",5,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"C",5,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"D",5,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"E",5,5));
        }
        else if(dub < 0.75){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"A",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"B",5,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"C",5,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"A",4,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"B",5,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"C",4,5));
        }
        else{
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"A",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"B",5,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"C",5,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"D",5,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"E",5,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"F",5,5));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBasement());
        return prePostEmptive(enemies);
    }

    /**
     * Four equal 25% bands: four mage_max, four bandit_max, or one of two mixed groups of mages
     * and bandits.
     */
    public static List<BattleCharacter> highway(){
        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();
        if(dub < 0.25){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"A",5,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"B",5,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"C",5,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"D",5,5));
        }
        else if(dub < 0.50){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"A",4,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"B",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"C",4,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"D",5,3));
        }
        else if(dub < 0.75){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"A",5,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"A",4,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"B",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"C",4,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"B",5,5));

        }
        else{
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"A",5,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"A",4,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"B",5,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"C",4,5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"C",5,4));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHighway());
        return prePostEmptive(enemies);
    }

}
