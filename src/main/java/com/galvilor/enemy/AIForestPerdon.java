/*
 * Enemy AI that treats the enemy with id megamouse as a third side in the fight. When megamouse is
 * present, it joins the party as a possible place to move beside and as a possible attack target.
 * chooseMove and chooseAttack each scan the battle's enemies for that id again. The class reports
 * two attacks. chooseAttack keeps the target1 field between attack selections, so its picks from
 * the party are passed to the next lowest-health search as an excluded id.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AtkLightBarrageForestPerdon;
import com.galvilor.attack.AtkSolarStrike;
import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.Random;

//ai for forest perdon

public class AIForestPerdon implements AI {

    /**
     * Id of the party member picked by the previous attack selection, passed as the excluded id to
     * getPartyMemberWithLowestHealthExcluding. Only picks from the party update it, so after a
     * megamouse pick the earlier id stays.
     */
    private String target1;

    public String getId() {
        return "forestperdon";
    }

    public Integer getNumberOfAttacks() {
        return 2;
    }

    public Float getAttackSelectionTime() {
        // Adding two uniform draws to 13 gives a value in [13, 15) that clusters around 14 instead
        // of being spread evenly.
        Double dubs = 13 + (Math.random()+Math.random());
        return dubs.floatValue();
    }

    public void chooseMove(BattleCharacter self, BattleActivity battleActivity) {
        BattleCharacter megamouse = null;
        // There is no break here, so if several enemies share the id, the last one found is used.
        for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies()) {
            if ("megamouse".equals(enemy.getId())) {
                megamouse = enemy;
            }
        }
        if (megamouse == null) {
            // Without megamouse, the move goes beside the weakest party member. A null position
            // means no free adjacent tile, so no move is made.
            BattlePosition pos = LoadedSave.getBattle().getPartyMemberWithLowestHealth(self).getRandomLegalAdjacentPosition();
            if (pos != null) self.selectMove(pos.getBattleCoordX(), pos.getBattleCoordY(), battleActivity); else self.setNoMove(true);
        } else {
            double target = Math.random();
            // equal chance to move next to each party member or megamouse
            if (target <= .25) {
                BattlePosition pos = LoadedSave.getBattle().getGuy().getRandomLegalAdjacentPosition();
                if (pos != null) self.selectMove(pos.getBattleCoordX(), pos.getBattleCoordY(), battleActivity); else self.setNoMove(true);
            } else if (target <= .5) {
                BattlePosition pos = LoadedSave.getBattle().getBilly().getRandomLegalAdjacentPosition();
                if (pos != null) self.selectMove(pos.getBattleCoordX(), pos.getBattleCoordY(), battleActivity); else self.setNoMove(true);
            } else if (target <= .75) {
                BattlePosition pos = LoadedSave.getBattle().getMikeRobb().getRandomLegalAdjacentPosition();
                if (pos != null) self.selectMove(pos.getBattleCoordX(), pos.getBattleCoordY(), battleActivity); else self.setNoMove(true);
            } else {
                BattlePosition pos = megamouse.getRandomLegalAdjacentPosition();
                if (pos != null) self.selectMove(pos.getBattleCoordX(), pos.getBattleCoordY(), battleActivity); else self.setNoMove(true);
            }
        }
    }

    public void chooseAttack(BattleCharacter self, BattleActivity battleActivity) {
        // At selection number 0 the remembered id is reset, dropping the pick from earlier
        // selections.
        if (self.getAttackNumberSelection() == 0) {
            target1 = "";
        }
        // choose attack
        Integer chance = new Random().nextInt(9);
        // nextInt(9) yields 0..8. Values 4..8 (5 of 9) switch to AtkSolarStrike, and 0..3 (4 of 9)
        // keep the light barrage.
        Attack attackToUse = new AtkLightBarrageForestPerdon();
        if (chance > 3) {
            attackToUse = new AtkSolarStrike();
        }

        BattleCharacter megamouse = null;
        // This lookup stops at the first match, unlike the one in chooseMove.
        for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies()) {
            if ("megamouse".equals(enemy.getId())) {
                megamouse = enemy;
                break;
            }
        }
        if (megamouse == null) {
            // different targets for each attack
            BattleCharacter tar = LoadedSave.getBattle().getPartyMemberWithLowestHealthExcluding(self, target1);
            // Storing the id makes the next selection pass it as the excluded member.
            target1 = tar.getId();

            // choose target
            self.selectSkill(battleActivity, attackToUse, tar, tar.getBattleCoordX(), tar.getBattleCoordY());
        } else {
            // CHOOSE TARGET
            // 75% chance for perdon to target party again
            if (Math.random() <= .75) {
                // different targets for each attack
                BattleCharacter tar = LoadedSave.getBattle().getPartyMemberWithLowestHealthExcluding(self, target1);
                target1 = tar.getId();
                  // choose target
                self.selectSkill(battleActivity, attackToUse, tar, tar.getBattleCoordX(), tar.getBattleCoordY());
            } else { // target megamouse instead
                // Megamouse is hit with the same rolled attack, and target1 is left unchanged.
                self.selectSkill(battleActivity, attackToUse, megamouse, megamouse.getBattleCoordX(), megamouse.getBattleCoordY());
            }
        }
    }
}
