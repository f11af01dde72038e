package com.galvilor.enemy;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static builders for overworld encounters. Each returns the enemy party for one battle and sets
 * that battle's background as a side effect.
 */
public class EncounterManager {

    /**
     * Rolls one of five fixed enemy groups, each with a 20% chance. It needs a battle with an
     * encounter already loaded in LoadedSave, because the background is written to it before
     * returning.
     */
    public static List<BattleCharacter> overworldPalmtree1()
    {
        List<BattleCharacter> enemies = new ArrayList<>();

        // Math.random() is in [0, 1), so the final else covers [0.8, 1). A roll of exactly 0.2,
        // 0.4 or 0.6 falls into the next branch, because each test is strict.
        double dub = Math.random();
        if (dub < 0.2)
        {
            // Five eagles lettered A to E. Within every group no two enemies share the same pair
            // of numbers. The first number is always 4 or 5 and the second runs from 1 to 5, so
            // keep a new entry's pair distinct from the rest of its group.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "B", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "C", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "D", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "E", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else if (dub < 0.4)
        {
            // The bat and snake groups hold six enemies, one more than the eagle group, so group
            // size varies with the roll: 5, 6, 6, 6 or 7.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "E", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "F", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else if (dub < 0.6)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "E", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "F", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else if (dub < 0.8)
        {
            // In mixed groups the letters restart for each species, so snakes and bats both use A
            // to C here. A letter only tells apart enemies of the same id.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else
        {
            // The lone eagle is the only one of its kind in this group and gets no letter. Every
            // species with several members is lettered from A.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }

        // setting battle background for this encounter
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgOasis());

        // Every branch leads here, so the background is always set and the list always goes
        // through prePostEmptive before the caller sees it.
        return prePostEmptive(enemies);
    }

    /**
     * This has the same rolls, group sizes, letters and number pairs as overworldPalmtree1. Only
     * the enemy ids differ, using the _max entries instead of _1. A change to one group layout
     * should usually be mirrored in the other method.
     */
    public static List<BattleCharacter> overworldPalmtree2()
    {
        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();
        if (dub < 0.2)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "B", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "C", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "D", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "E", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else if (dub < 0.4)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "B", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "C", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "E", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "F", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else if (dub < 0.6)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "D", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "E", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "F", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else if (dub < 0.8)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "A", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "B", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "C", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else
        {
            // As in the first method, the single eagle has no letter, while snakes and bats are
            // lettered separately.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "B", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "A", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "B", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }

        // setting battle background for this encounter
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgOasis());

        return prePostEmptive(enemies);
    }


    /**
     * Chooses the sea encounter table from story progress. Once the "wastelandcrystal" progress is
     * recorded, this always returns overworldSea2 and never again returns overworldSea1.
     */
    public static List<BattleCharacter> overworldSea()
    {
        if (LoadedSave.hasProgress("wastelandcrystal"))
        {
            return overworldSea2();
        }
        return overworldSea1();
    }

}
