/*
 * Enemy behaviour that never acts: it always skips its move, always waits instead of attacking,
 * and reports zero attacks with a fixed selection time of 15.
 */
package com.galvilor.enemy;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public class AINothing implements AI {

    @Override
    public String getId() {
        return "nothing";
    }

    @Override
    public Integer getNumberOfAttacks() {
        return 0;
    }

    @Override
    public Float getAttackSelectionTime() {
        return 15f;
    }

    @Override
    public void chooseMove(BattleCharacter self, BattleActivity battleActivity) {
        self.setNoMove(true);
    }

    @Override
    public void chooseAttack(BattleCharacter self, BattleActivity battleActivity) {
        self.selectWait(battleActivity);
    }

}
