/*
 * Drives an enemy that moves next to a random opponent at times and uses the AtkSeppuku skill on
 * itself once its health falls to a quarter or lower. chooseMove decides whether to step beside a
 * random opponent, and chooseAttack rolls a number and maps it onto the character's EnemyAttack
 * table through each entry's low and high bounds. Both methods read the current battle through
 * LoadedSave and report their choice by calling select methods on the character.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AtkSeppuku;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.List;
import java.util.Random;

public class AINinja implements AI {

    @Override
    public String getId() {
        return "ninja";
    }

    @Override
    public Integer getNumberOfAttacks() {
        return 1;
    }

    @Override
    public Float getAttackSelectionTime() {
        // Uniform in [7, 12): a roll of 0.5 gives 7 + 2.5 = 9.5.
        Double dubs = 7d+Math.random()*5d;
        return dubs.floatValue();
    }

    @Override
    public void chooseMove(BattleCharacter self, BattleActivity battleActivity) {
        // Moves on a roll above 0.4, so about 60% of the time, and only when not already in melee
        // range; otherwise it stays put.
        if(Math.random() > 0.4 && !LoadedSave.getBattle().inMeleeRange(self)) {
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            BattlePosition pos = random.getRandomLegalAdjacentPosition();
            if (pos != null) {
                self.selectMove(pos.getBattleCoordX(), pos.getBattleCoordY(), battleActivity);
            } else {
                // The chosen opponent has no legal adjacent square, so the move is skipped rather
                // than passing a null position.
                self.setNoMove(true);
            }
        }else {
            self.setNoMove(true);
        }
    }

    @Override
    public void chooseAttack(BattleCharacter self, BattleActivity battleActivity) {
        if(!(self.getHealthPercent()<=0.25)) {
            // nextInt(99) yields 0 to 98, and bounds are inclusive, so a roll of 37 against tables
            // 0–49 and 50–98 picks the first entry.
            Integer chance = new Random().nextInt(99);
            EnemyAttack attackToUse = null;
            for (EnemyAttack atk : self.getEnemyAttack().values()) {
                if (chance >= atk.getChanceLow() && chance <= atk.getChanceHigh()) {
                    attackToUse = atk;
                    break;
                }
            }
            //If attack is self target - target self or player?
            if (attackToUse.getAttack().getRange().getSelfTarget()) {
                List<BattlePosition> positions = Battle.getPositionsInRange(attackToUse.getAttack().getRange(),
                        self.getBattleCoordX(), self.getBattleCoordY());
                List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, self.getIsEnemy());
                // A self-centred attack with nobody of the other side in its area falls back to
                // the default attack on a random opponent.
                if (targets.isEmpty() && AttackManager.isAttack(attackToUse.getAttack())) {
                    BattleCharacter tar = LoadedSave.getBattle().getRandomTarget(self, false);
                    self.selectSkill(battleActivity, self.getDefaultAttack(), tar, tar.getBattleCoordX(), tar.getBattleCoordY());

                } else {
                    self.selectSkill(battleActivity, attackToUse.getAttack(), self, self.getBattleCoordX(), self.getBattleCoordY());
                }
            } else {
                BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
                self.selectSkill(battleActivity, attackToUse.getAttack(), random, random.getBattleCoordX(), random.getBattleCoordY());
            }
        }else{
            self.selectSkill(battleActivity, new AtkSeppuku(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }
    }
}
