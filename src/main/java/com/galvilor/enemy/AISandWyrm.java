/*
 * Drives an enemy that alternates between a submerged and a surfaced state according to the turn
 * number. chooseMove always tries to move while the buff_submerge buff is active, and otherwise
 * moves only now and then. chooseAttack reads the battle turn modulo 10. While submerged, it
 * surfaces on certain turns and uses the quake skill on the others. While surfaced, it submerges
 * on certain turns and otherwise rolls against the character's EnemyAttack table, the same way as
 * the ninja behaviour. The submerge and surface skills presumably switch the buff that both
 * methods check.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AtkGaiaQuake;
import com.galvilor.attack.AtkSubmerge;
import com.galvilor.attack.AtkSurface;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.List;
import java.util.Random;

public class AISandWyrm implements AI {

    @Override
    public String getId() {
        return "sandwyrm";
    }

    @Override
    public Integer getNumberOfAttacks() {
        return 1;
    }

    @Override
    public Float getAttackSelectionTime() {
        // Uniform in [7, 12); for example, a roll of 0.2 gives 8.
        Double dubs = 7d+Math.random()*5d;
        return dubs.floatValue();
    }

    @Override
    public void chooseMove(BattleCharacter self, BattleActivity battleActivity) {
        boolean submerged = self.hasBuff("buff_submerge");
        // When submerged, it always heads for a random opponent, even in melee range. When
        // surfaced, it needs a roll above 0.5 and must not already be in melee range.
        if((!submerged && Math.random() > 0.5 && !LoadedSave.getBattle().inMeleeRange(self)) || submerged) {
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            BattlePosition pos = random.getRandomLegalAdjacentPosition();
            if(pos!=null) {
                self.selectMove(pos.getBattleCoordX(), pos.getBattleCoordY(), battleActivity);
            }else{
                // No legal square beside the chosen opponent exists, so it stays put instead of
                // using a null position.
                self.setNoMove(true);
            }
        }else{
            self.setNoMove(true);
        }
    }

    @Override
    public void chooseAttack(BattleCharacter self, BattleActivity battleActivity) {
        // Turn 15 gives 5 and turn 12 gives 2. This remainder decides every branch below.
        Integer battleTurn = LoadedSave.getBattle().getTurnNumber()%10;
        if(self.hasBuff("buff_submerge")){
            // On turns with a remainder of 5, it surfaces by aiming the AtkSurface skill at a
            // random opponent. On the other submerged turns it uses the quake.
            if(battleTurn.equals(5)||battleTurn.equals(10)){
                BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
                self.selectSkill(battleActivity, new AtkSurface(), random, random.getBattleCoordX(), random.getBattleCoordY());
            }else{
                BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
                self.selectSkill(battleActivity, new AtkGaiaQuake(), random, random.getBattleCoordX(), random.getBattleCoordY());
            }
        }else{
            // On turns with a remainder of 2 or 8, for example turns 2, 8, 12 and 18, the surfaced
            // wyrm uses AtkSubmerge on itself.
            if(battleTurn.equals(2) || battleTurn.equals(8)) {
                self.selectSkill(battleActivity, new AtkSubmerge(), self, self.getBattleCoordX(), self.getBattleCoordY());
            } else {
                // The roll is 0 to 98, and the first table entry whose inclusive low–high range
                // contains it is used. A roll of 60 against ranges 0–49 and 50–98 picks the second
                // entry.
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
                    // A self-centred attack that would reach nobody of the other side is swapped
                    // for the default attack on a random opponent. Non-attack self skills still go
                    // on the user.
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
            }
        }
    }
}
