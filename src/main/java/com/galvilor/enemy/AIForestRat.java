/*
 * Enemy AI for a single-attack character that mostly stays in place and prefers line attacks. When
 * two party members share a row or column, it drops the attack it rolled and uses a claw sweep
 * along that line instead. chooseAttack rolls against the inclusive chance ranges stored in the
 * character's enemy attacks. Heals and support go to a random entry of the enemies list, and
 * self-targeted attacks go to the character itself. Everything else goes through the row check,
 * then the column check, then a random target, in that order.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AtkFrenzyClawSide;
import com.galvilor.attack.AtkFrenzyClawTop;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AIForestRat implements AI {

    public String getId() {
        return "forestrat";
    }

    public Integer getNumberOfAttacks() {
        return 1;
    }

    public Float getAttackSelectionTime() {
        // Uniform value in [7, 12).
        Double dubs = 7.0 + Math.random()*5.0;
        return dubs.floatValue();
    }

    public void chooseMove(BattleCharacter self, BattleActivity battleActivity) {
        // The character moves only when all three hold: a melee weapon, a roll above .75 (25%),
        // and nothing in melee range. In every other case it stays.
        if ("melee".equals(self.getWeaponType1()) && Math.random() > .75 && !LoadedSave.getBattle().inMeleeRange(self)) {
            // The destination is a tile beside the character returned by getRandomTarget.
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            BattlePosition pos = random.getRandomLegalAdjacentPosition();
            if (pos != null) {
                self.selectMove(pos.getBattleCoordX(), pos.getBattleCoordY(), battleActivity);
            } else {
                // no free position next to the target
                self.setNoMove(true);
            }
        } else {
            self.setNoMove(true);
        }
    }

    public void chooseAttack(BattleCharacter self, BattleActivity battleActivity) {
        // choose attack
        Integer chance = new Random().nextInt(99);
        EnemyAttack attackToUse = null;
        // nextInt(99) gives 0..98, and the first attack whose inclusive [low, high] range contains
        // the roll is used. For example, with ranges 0-49 and 50-98, a roll of 50 picks the
        // second. The iteration order of the map's values matters only if ranges overlap.
        for (EnemyAttack atk : self.getEnemyAttack().values()) {
            if (chance >= atk.getChanceLow() && chance <= atk.getChanceHigh()) {
                attackToUse = atk;
                break;
            }
        }

        if (AttackManager.isHeal(attackToUse.getAttack()) || AttackManager.isGoodSupport(attackToUse.getAttack())) {
            List<BattleCharacter> allies = new ArrayList<BattleCharacter>();
            allies = LoadedSave.getBattle().getEnemies();
            // Heals and support go to a uniformly random entry of the enemies list.
            BattleCharacter healTarget = allies.get(new Random().nextInt(allies.size()));
            self.selectSkill(battleActivity, attackToUse.getAttack(), healTarget, healTarget.getBattleCoordX(), healTarget.getBattleCoordY());
        } else if (attackToUse.getAttack().getRange().getSelfTarget()) {
            self.selectSkill(battleActivity, attackToUse.getAttack(), self, self.getBattleCoordX(), self.getBattleCoordY());
        } else {
            // attack if in line
            List<Integer> ys = new ArrayList<Integer>();
            // Each pair of party members on the same row adds that row. With three members every
            // entry holds the same row value, e.g. all three on row 2 gives [2, 2, 2].
            if (LoadedSave.getBattle().getGuy().getBattleCoordY().equals(LoadedSave.getBattle().getBilly().getBattleCoordY())) {
                ys.add(LoadedSave.getBattle().getGuy().getBattleCoordY());
            }
            if (LoadedSave.getBattle().getGuy().getBattleCoordY().equals(LoadedSave.getBattle().getMikeRobb().getBattleCoordY())) {
                ys.add(LoadedSave.getBattle().getGuy().getBattleCoordY());
            }
            if (LoadedSave.getBattle().getBilly().getBattleCoordY().equals(LoadedSave.getBattle().getMikeRobb().getBattleCoordY())) {
                ys.add(LoadedSave.getBattle().getBilly().getBattleCoordY());
            }

            if (!ys.isEmpty()) {
                Collections.shuffle(ys);
                // A row was found, so the rolled attack is replaced by AtkFrenzyClawSide aimed at
                // x 3 on that row, with the character itself as the nominal target.
                self.selectSkill(battleActivity, new AtkFrenzyClawSide(), self, 3, ys.get(0));
            } else {
                // Columns are checked only when no row is shared, so a shared row takes
                // precedence.
                List<Integer> xs = new ArrayList<Integer>();
                if (LoadedSave.getBattle().getGuy().getBattleCoordX().equals(LoadedSave.getBattle().getBilly().getBattleCoordX())) {
                    xs.add(LoadedSave.getBattle().getGuy().getBattleCoordX());
                }
                if (LoadedSave.getBattle().getGuy().getBattleCoordX().equals(LoadedSave.getBattle().getMikeRobb().getBattleCoordX())) {
                    xs.add(LoadedSave.getBattle().getGuy().getBattleCoordX());
                }
                if (LoadedSave.getBattle().getBilly().getBattleCoordX().equals(LoadedSave.getBattle().getMikeRobb().getBattleCoordX())) {
                    xs.add(LoadedSave.getBattle().getBilly().getBattleCoordX());
                }

                if (!xs.isEmpty()) {
                    Collections.shuffle(xs);
                    // Column sweep aimed at y 3 of the shared column.
                    self.selectSkill(battleActivity, new AtkFrenzyClawTop(), self, xs.get(0), 3);
                } else {
                    // No two party members line up, so the attack rolled earlier goes to a random
                    // target.
                    BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
                    self.selectSkill(battleActivity, attackToUse.getAttack(), random, random.getBattleCoordX(), random.getBattleCoordY());
                }
            }
        }
    }
}
