package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds randomly chosen enemy groups for overworld encounters. Each method also sets the battle
 * background on the current encounter before returning.
 */
public class EncounterManager
{

    /**
     * Picks one of five lava groups of five or six enemies. The same five layouts reappear in
     * overworldLava2 with the "_max" ids.
     */
    public static List<BattleCharacter> overworldLava1()
    {
        List<BattleCharacter> enemies = new ArrayList<>();
        // Math.random() returns a value in [0, 1), so each of the five branches below is taken 20%
        // of the time. A roll of 0.35 picks the all-bat group.
        double dub = Math.random();
        if (dub < 0.2)
        {
            // The letter tells apart copies of the same enemy id within one group and restarts for
            // each id. In a mixed group a bat "A" and a snake "A" can coexist.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "A", 4, 2));
            // The only flameling in this group gets an empty letter because no other copy needs
            // telling apart.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), "", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "B", 5, 5));
        }
        else if (dub < 0.4)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "B", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "C", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "D", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "E", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "F", 5, 5));
        }
        else if (dub < 0.6)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), "D", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), "E", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), "F", 5, 4));
        }
        else if (dub < 0.8)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), "B", 5, 1));
            // Letters restart here because this is the first bat in the group, even though the
            // flamelings above already used "A" and "B".
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "A", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "B", 5, 5));
        }
        else
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "D", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "E", 4, 5));
        }
        // This needs a current battle from LoadedSave. The background is set on its encounter
        // before the list goes through prePostEmptive.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatLava());
        // The list returned is whatever prePostEmptive gives back, not necessarily the list built
        // above.
        return prePostEmptive(enemies);
    }

    /**
     * This is the same table of groups and layouts as overworldLava1, but with the "_max" enemy
     * ids. Keep the two in step when changing a layout.
     */
    public static List<BattleCharacter> overworldLava2()
    {
        List<BattleCharacter> enemies = new ArrayList<>();
        double dub = Math.random();
        if (dub < 0.2)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 5, 5));
        }
        else if (dub < 0.4)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "C", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "D", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "E", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "F", 5, 5));
        }
        else if (dub < 0.6)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "D", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "E", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "F", 5, 4));
        }
        else if (dub < 0.8)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "B", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "A", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "B", 5, 5));
        }
        else
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "D", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "E", 4, 5));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatLava());
        return prePostEmptive(enemies);
    }

    /**
     * Wasteland groups of five or six radioactive enemies, each starting with "buff_dark_edge".
     * There is a separate rare single-enemy roll that only applies outside normal().
     */
    public static List<BattleCharacter> overworldWaste()
    {
        List<BattleCharacter> enemies = new ArrayList<>();
        // The chance scales with getToBattle() times -0.01, so it is positive only when
        // getToBattle() is negative. For example, -10 gives 0.1, a 10% chance. At zero or above,
        // rareSpawn is at most 0 and no roll in [0, 1) is below it, so the rare branch is never
        // taken.
        Double rareSpawn = -0.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        // Both conditions must hold: the roll must beat rareSpawn, and normal() must be false.
        // When normal() is true, the wasteland always uses the regular groups.
        if (dub < rareSpawn && !LoadedSave.normal())
        {
            // The rare encounter is a lone enemy with an empty letter and no starting buffs,
            // unlike every regular wasteland group.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("assteroid_1")), "", 5, 3));
        }
        else
        {
            // A fresh roll is drawn so the choice of group does not depend on the rare-spawn roll.
            // Each of the five groups below has a 20% chance.
            dub = Math.random();
            if (dub < 0.2)
            {
                // Every regular wasteland enemy gets its own startingBuffs list containing
                // "buff_dark_edge".
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "D", 5, 1, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "E", 5, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "F", 5, 5, startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else if (dub < 0.4)
            {
                // This mountain lion group has five enemies instead of six. Its pairs alternate
                // between 4 and 5 across positions 1 to 5.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "B", 5, 2, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "C", 4, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "D", 5, 4, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "E", 4, 5, startingBuffs(Arrays.asList("buff_dark_edge"))));

            }
            else if (dub < 0.6)
            {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "D", 5, 2, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "E", 5, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "F", 5, 4, startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else if (dub < 0.8)
            {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "A", 5, 1, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "B", 5, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "C", 5, 5, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else
            {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "B", 4, 5, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "A", 4, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "B", 5, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "A", 5, 2, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "B", 5, 4, startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
        }
        // The wasteland background is set on the current battle's encounter for both the rare and
        // the regular outcomes.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgWasteland());
        return prePostEmptive(enemies);
    }
}
