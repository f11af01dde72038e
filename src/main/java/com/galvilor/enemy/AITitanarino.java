/*
 * Makes a stationary enemy that never moves and uses one big trample on a random target each turn.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AtkTrampleBig;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class AITitanarino implements AI {

    public String getId() {
        return "titanarino";
    }

    public Integer getNumberOfAttacks() {
        return 1;
    }

    public Float getAttackSelectionTime() {
        // Summing two uniform values gives a delay in [4, 6) that clusters around 5 seconds.
        Double dubs = 4 + (Math.random() + Math.random());
        return dubs.floatValue();
    }

    public void chooseMove(BattleCharacter self, BattleActivity battleActivity) {
        self.setNoMove(true);
    }

    public void chooseAttack(BattleCharacter self, BattleActivity battleActivity) {
        BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
        self.selectSkill(battleActivity, new AtkTrampleBig(), random, random.getBattleCoordX(), random.getBattleCoordY());
    }
}
