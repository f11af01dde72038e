package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static builders for the lair's random encounters. Each builder fills a fresh list, sets the
 * battle background, and passes the list through prePostEmptive before returning it.
 */
public class EncounterManager {

    /**
     * Builds one random enemy group for the ice variant of the lair. There is a rare single enemy
     * when the conditions below allow it; otherwise it picks one of four equally likely mixed
     * groups built around perdon_max.
     */
    public static List<BattleCharacter> perdewsLairIce(){
        List<BattleCharacter> currentEnemies = new ArrayList<BattleCharacter>();

        // The rare roll only fires when getToBattle() is negative. The value is scaled by -0.01,
        // so -10 gives a 0.1 threshold and a 10% chance. Zero or any positive value gives a
        // threshold of 0 or less, which Math.random() (always 0 or more) can never go below.
        Double rareSpawn = -0.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        // Both conditions must hold for the single rare enemy to appear, so a save where normal()
        // is true always takes the regular encounter table, whatever getToBattle() returns.
        if (dub < rareSpawn && !LoadedSave.normal()) {
            // The rare enemy is the only entry in its group, so it gets an empty label rather than
            // a letter.
            currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("frostrich_max")), "",4, 3,startingBuffs(Arrays.asList("buff_chill_edge"))));
        } else {
            //roll for encounter
            dub = Math.random();
            // The draw is taken fresh rather than reusing the first roll. A failed rare roll
            // leaves that value at or above rareSpawn, which would shrink or empty the first band.
            // With a fresh draw, the four bands at 0.25, 0.5 and 0.75 each get an equal 25% share.
            if (dub < 0.25) {
                // Labels restart at A for each enemy id, so a group can contain two "A"s of
                // different types. Within each group no two enemies share the same pair of
                // numbers.
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_max")), "A",5, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_max")), "B",5, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_max")), "C",5, 5));
            }
            else if (dub < 0.5) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "A",5, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "B",5, 4));
            }
            else if (dub < 0.75) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_max")), "A",5, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_max")), "B",5, 5));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "A",5, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "B",5, 4));
            }
            else {
                // This last band (dub from 0.75 up to, but not including, 1) is the same
                // perdon_max-only group in all four lair methods.
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E",4, 5));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F",5, 3));
            }
        }

        // The background is set on the battle's current encounter after the group is chosen. It is
        // the same lair background for every band and for the rare spawn.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
        // The caller receives whatever prePostEmptive returns for this list, not the list itself,
        // so any change it makes to the group applies to every encounter built here.
        return prePostEmptive(currentEnemies);
    }

    /**
     * Same roll structure and bands as perdewsLairIce; only the rare enemy and the companion enemy
     * types differ.
     */
    public static List<BattleCharacter> perdewsLairWarp(){
        List<BattleCharacter> currentEnemies = new ArrayList<BattleCharacter>();

        // Same rule as in perdewsLairIce: only a negative getToBattle() can make this spawn
        // possible.
        Double rareSpawn = -0.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        if (dub < rareSpawn && !LoadedSave.normal()) {
            // Unlike the ice variant, this rare enemy is created without starting buffs.
            currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_max")), "",4, 3));
        } else {
            //roll for encounter
            dub = Math.random();
            if (dub < 0.25) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                // Every shark in this lair is given the same starting buff in every band that
                // includes it.
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "A",5, 1,startingBuffs(Arrays.asList("buff_razor_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "B",5, 3,startingBuffs(Arrays.asList("buff_razor_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "C",5, 5,startingBuffs(Arrays.asList("buff_razor_edge"))));
            }
            else if (dub < 0.5) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "A",5, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "B",5, 4));
            }
            else if (dub < 0.75) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "A",5, 1,startingBuffs(Arrays.asList("buff_razor_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "B",5, 5,startingBuffs(Arrays.asList("buff_razor_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "A",5, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "B",5, 4));
            }
            else {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E",4, 5));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F",5, 3));
            }
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
        return prePostEmptive(currentEnemies);
    }

    /**
     * Same roll structure as the other lair variants, with bird-type companions and no starting
     * buffs on any enemy.
     */
    public static List<BattleCharacter> perdewsLairArrow(){
        List<BattleCharacter> currentEnemies = new ArrayList<BattleCharacter>();

        Double rareSpawn = -0.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        if (dub < rareSpawn && !LoadedSave.normal()) {
            // Created without starting buffs, like the warp variant's rare enemy.
            currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("americaw_max")), "",4, 3));
        } else {
            //roll for encounter
            dub = Math.random();
            if (dub < 0.25) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "A",5, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "B",5, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "C",5, 5));
            }
            else if (dub < 0.5) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "A",5, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "B",5, 4));
            }
            else if (dub < 0.75) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "A",5, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "B",5, 5));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "A",5, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "B",5, 4));
            }
            else {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E",4, 5));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F",5, 3));
            }
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
        return prePostEmptive(currentEnemies);
    }

    /**
     * Same roll structure as the other lair variants. Here every non-perdon enemy starts with the
     * poison buff, and the rare spawn is scaled up.
     */
    public static List<BattleCharacter> perdewsLairBlock(){
        List<BattleCharacter> currentEnemies = new ArrayList<BattleCharacter>();

        Double rareSpawn = -0.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        if (dub < rareSpawn && !LoadedSave.normal()) {
            // This is the only rare spawn across the four variants that is resized after creation.
            currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sand_wyrm_max")), "",4, 3));
            // Index 0 is the only element in this branch, because the rare spawn adds exactly one
            // enemy. Adding more to this branch would leave the others at their default scale.
            currentEnemies.get(0).setBigScale(1.5f);
        } else {
            //roll for encounter
            dub = Math.random();
            if (dub < 0.25) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                // Both poison enemy types in this lair are given the same starting buff wherever
                // they appear.
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "A",5, 1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "B",5, 3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "C",5, 5,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if (dub < 0.5) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "A",5, 2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "B",5, 4,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if (dub < 0.75) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "A",5, 1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "B",5, 5,startingBuffs(Arrays.asList("buff_poison_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "A",5, 2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                // This line matches the other poison_snake_max entries apart from spacing.
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "B",5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E",4, 5));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F",5, 3));
            }
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
        return prePostEmptive(currentEnemies);
    }

}
