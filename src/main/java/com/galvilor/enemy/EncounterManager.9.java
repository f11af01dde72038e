package com.galvilor.enemy;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EncounterManager{
    
    public static List<BattleCharacter> overworldDesert1(){
        //WYRM, BAT, SNAKE, EAGLE
        //BOSS AT -1% PER STEP
        List<BattleCharacter> enemies = new ArrayList<>();
        // The chance is positive only when getToBattle() is negative. At -20 it is 0.20, and at
        // -100 or below the wyrm always spawns. At zero or above it is at most 0, and
        // Math.random() never returns below 0, so the boss cannot spawn.
        Double rareSpawn = -.01*LoadedSave.getToBattle();
        //roll for rare/boss
        double dub = Math.random();
        // When LoadedSave.normal() is true, the wyrm is skipped however negative the counter is.
        if(dub < rareSpawn && !LoadedSave.normal()){
            // The wyrm is the only enemy here and, unlike every other enemy in this method, gets
            // no starting buffs.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sand_wyrm_1")), "",5,3));
            // Index 0 is the wyrm only because this branch adds nothing else. Adding an enemy
            // before it would scale the wrong one.
            enemies.get(0).setBigScale(1.5f);
        }
        else{
            //roll for various options
            dub = Math.random();
            if(dub < .2){//4x eagle
                // Letters tell apart copies of the same enemy in one group. Within each group
                // shown, no two enemies share the same pair of numbers.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"A",4,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"B",5,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"C",5,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"D",5,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if(dub < .4){//5x bat
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"A",5,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"B",4,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"C",5,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"D",4,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"E",5,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if(dub < .6){//5x snake
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"A",4,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"B",5,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"C",4,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"D",5,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"E",4,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if(dub < .8){//eagle, 2x bat, 2x snake
                // In mixed groups, lettering restarts for each enemy id, so "A" and "B" appear
                // once per species.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"A",4,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"A",5,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"B",5,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"A",4,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"B",4,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else{//2x eagle, 3x snake, bat
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"A",4,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"B",4,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"A",5,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"B",5,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"C",5,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
                // This bat is the only one of its kind in the group, so its letter is left empty,
                // as with the lone wyrm.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"", 4, 3,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
        }
        // This sets the background on the current battle's encounter, so a battle and encounter
        // must already exist when this runs. Otherwise the call chain throws before the list is
        // returned.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDesert());
        // The group is built before being passed on, so whatever prePostEmptive does sees the full
        // group.
        return prePostEmptive(enemies);
    }
    /**
     * This keeps the same boss rule, group odds, letters and number pairs as overworldDesert1,
     * with each enemy id swapped for its "_max" form. Edits to one method's layout need copying to
     * the other to keep them in step.
     */
    public static List<BattleCharacter> overworldDesert2(){
        //WYRM, BAT, SNAKE, EAGLE
        //BOSS AT -1% PER STEP
        List<BattleCharacter> enemies = new ArrayList<>();
        // Same boss odds as the first desert: -.01 times the counter, with no spawn unless the
        // counter is negative.
        Double rareSpawn = -.01*LoadedSave.getToBattle();
        //roll for rare/boss
        double dub = Math.random();
        if(dub < rareSpawn && !LoadedSave.normal()){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sand_wyrm_max")), "",5,3));
            enemies.get(0).setBigScale(1.5f);
        }
        else{
            //roll for various options
            dub = Math.random();
            if(dub < .2){//4x eagle
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"A",4,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"B",5,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"C",5,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"D",5,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if(dub < .4){//5x bat
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"A",5,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"B",4,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"C",5,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"D",4,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"E",5,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if(dub < .6){//5x snake
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"A",4,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"B",5,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"C",4,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"D",5,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"E",4,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if(dub < .8){//eagle, 2x bat, 2x snake
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"A",4,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"A",5,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"B",5,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"A",4,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"B",4,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else{//2x eagle, 3x snake, bat
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"A",4,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"B",4,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"A",5,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"B",5,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"C",5,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"", 4, 3,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDesert());
        return prePostEmptive(enemies);
    }
    
    /**
     * The fight is chosen only by the "wastelandcrystal" progress flag. Once it is set, every call
     * returns the second tree fight.
     */
    public static List<BattleCharacter> overworldPalmtree(){
        if(LoadedSave.hasProgress("wastelandcrystal"))
            return overworldPalmtree2(); //return tree fight 2
        else
            return overworldPalmtree1(); //return tree fight 1
    }
    
}
