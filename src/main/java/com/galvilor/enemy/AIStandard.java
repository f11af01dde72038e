/*
 * Drives a generic table-based enemy whose attack count is fixed at construction. Only
 * melee-weapon users outside melee range attempt a move, closing in on a random target. Each
 * attack picks a table entry by a random roll against its chance range. The entry's kind then
 * decides the target: heal and support go to a random member of the enemy side, blink goes to a
 * random empty tile, multi-tile self-centred skills go to its own tile, and other entries go to a
 * random or weighted foe.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AIStandard implements AI {

    private Integer numberOfAttacks = 1;

    public AIStandard(Integer numAtks) {
        numberOfAttacks = numAtks;
    }

    public String getId() {
        return "standard";
    }

    public Integer getNumberOfAttacks() {
        return numberOfAttacks;
    }

    public Float getAttackSelectionTime() {
        Double dubs = 7 + Math.random() * 5;
        return dubs.floatValue();
    }

    public void chooseMove(BattleCharacter self, BattleActivity battleActivity) {
        // Math.random() > 0.75 gives about a one-in-four chance to advance; a null adjacent
        // position, meaning no legal tile beside the target, falls back to staying put.
        if ("melee".equals(self.getWeaponType1()) && Math.random() > 0.75f && !LoadedSave.getBattle().inMeleeRange(self)) {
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

        // nextInt(99) yields 0 to 98, and each table entry's chance range is matched inclusively
        // against it; the first entry whose range contains the roll wins.
        Integer chance = new Random().nextInt(99);
        EnemyAttack attackToUse = null;

        for (EnemyAttack atk : self.getEnemyAttack().values()) {
            if (chance >= atk.getChanceLow() && chance <= atk.getChanceHigh()) {
                attackToUse = atk;
                break;
            }
        }

        if (AttackManager.isHeal(attackToUse.getAttack()) || AttackManager.isGoodSupport(attackToUse.getAttack())) {
            List<BattleCharacter> allies = new ArrayList<BattleCharacter>();
            BattleCharacter healTarget = self;

            allies = LoadedSave.getBattle().getEnemies();

            // With only one enemy on the field the healer targets itself; otherwise any enemy,
            // possibly itself, is picked uniformly.
            if (allies.size() > 1)
                healTarget = allies.get(new Random().nextInt(allies.size()));

            self.selectSkill(battleActivity, attackToUse.getAttack(), healTarget, healTarget.getBattleCoordX(), healTarget.getBattleCoordY());

        }else {
            if ("blink".equals(attackToUse.getAttack().getId())) {
                BattlePosition pos = LoadedSave.getBattle().getRandomEmptyPosition();
                self.selectSkill(battleActivity, attackToUse.getAttack(), self, pos.getBattleCoordX(), pos.getBattleCoordY());
            } else if (attackToUse.getAttack().getRange().getSelfTarget() && attackToUse.getAttack().getRange().getTotalTiles() > 1) {
                List<BattlePosition> positions = Battle.getPositionsInRange(attackToUse.getAttack().getRange(), self.getBattleCoordX(), self.getBattleCoordY());
                List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, self.getIsEnemy());
                // If no character stands inside the area around itself and the skill is an attack,
                // it uses its default attack on a random target instead of the area skill;
                // otherwise the skill is centred on its own tile.
                if (targets.isEmpty() && AttackManager.isAttack(attackToUse.getAttack())) {
                    BattleCharacter tar = LoadedSave.getBattle().getRandomTarget(self, false);
                    self.selectSkill(battleActivity, self.getDefaultAttack(), tar, tar.getBattleCoordX(), tar.getBattleCoordY());
                } else {
                    self.selectSkill(battleActivity, attackToUse.getAttack(), self, self.getBattleCoordX(), self.getBattleCoordY());
                }
            } else if ("random".equals(attackToUse.getTarget())) {
                BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
                self.selectSkill(battleActivity, attackToUse.getAttack(), random, random.getBattleCoordX(), random.getBattleCoordY());
            } else if ("0".equals(attackToUse.getTarget()) || "1".equals(attackToUse.getTarget()) || "2".equals(attackToUse.getTarget())) {

                BattleCharacter weightedTarget = LoadedSave.getBattle().getCharacterById(attackToUse.getTarget());
                BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);

                // A target of "0", "1" or "2" names a character id that is chosen 25% of the time,
                // with a random target taken otherwise; any other target value selects no skill in
                // this branch.
                if (Math.random() <= 0.25f)
                    self.selectSkill(battleActivity, attackToUse.getAttack(), weightedTarget, weightedTarget.getBattleCoordX(), weightedTarget.getBattleCoordY());
                else
                    self.selectSkill(battleActivity, attackToUse.getAttack(), random, random.getBattleCoordX(), random.getBattleCoordY());
            }
        }
    }
}
