/*
 * Controls a zombie that moves beside a random target half the time when it is out of melee range.
 * Its attack depends on how many zombies remain. A lone zombie rolls its attack table and hits a
 * random target, while two or more make it use a thrill skill on itself.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AtkThrill;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.Random;

public class AIZombie implements AI {

    public String getId() {
        return "zombie";
    }

    public Integer getNumberOfAttacks() {
        return 1;
    }

    public Float getAttackSelectionTime() {
        Double dubs = 10 + Math.random() * 5;
        return dubs.floatValue();
    }

    public void chooseMove(BattleCharacter self, BattleActivity battleActivity) {
        if (Math.random() > 0.5f && !LoadedSave.getBattle().inMeleeRange(self)) {
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            BattlePosition pos = random.getRandomLegalAdjacentPosition();
            if (pos != null)
                self.selectMove(pos.getBattleCoordX(), pos.getBattleCoordY(), battleActivity);
            else
                self.setNoMove(true);
        }else
            self.setNoMove(true);
    }

    public void chooseAttack(BattleCharacter self, BattleActivity battleActivity) {

        int numberOfZombies = 0;
        // Counts enemies whose id starts with "zombie" and stops at two, because only whether more
        // than one exists matters; the count includes this character if it is in the enemy list
        // with such an id.
        for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies()) {
            if (enemy.getId().startsWith("zombie")) {
                numberOfZombies += 1;
                if (numberOfZombies > 1)
                    break;
            }
        }

        if (numberOfZombies <= 1) {
            // Uses the same roll as the standard AI: a value from 0 to 98 is matched against each
            // entry's inclusive chance range.
            Integer chance = new Random().nextInt(99);
            EnemyAttack attackToUse = null;

            for (EnemyAttack atk : self.getEnemyAttack().values()) {
                if (chance >= atk.getChanceLow() && chance <= atk.getChanceHigh()) {
                    attackToUse = atk;
                    break;
                }
            }

            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, attackToUse.getAttack(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else
            self.selectSkill(battleActivity, new AtkThrill(), self, self.getBattleCoordX(), self.getBattleCoordY());
    }
}
