/*
 * Turns healing beyond max HP into a barrier on the healed target. resolve measures how much of
 * the bearer's raw heal exceeds the target's missing HP. It then tops up the target's existing
 * barrier or creates a new one.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffOverheal extends Buff {

    public BuffOverheal() {
        id = "buff_overheal";
        name = "Overheal";
        shortName = "OVERHEAL";
        startingTurn = LoadedSave.getBattle().getTurnNumber();

        endingTurn = -1;
        sortOrder = 100;

        persists = true;
    }

    public boolean isBuff() {
        return true;
    }

    public boolean resolveOnCastHeal() {
        return true;
    }

    public String getDescription() {
        return "Overhealing will cast a Barrier on the target for the overhealed amount (up to 50% of the target's max HP).";
    }

    public void resolve(BattleCharacter bc, BattleActivity ba, Attack attack, BattleCharacter target) {
        // A heal of 50 on a target at 80/100 HP has 20 missing, so the overheal is 30. At full HP
        // the whole heal counts.
        Integer overheal = bc.getRawHealToCast() - (target.getMaxHP() - target.getCurrentHP());
        // A heal that fits within the missing HP gives zero or less, and no barrier is touched.
        if (overheal > 0) {
            // An existing barrier is updated in place, so a second barrier is never stacked.
            if (target.hasBuff("buff_barrier")) {
                BuffBarrier barrier = (BuffBarrier) target.getBuffById("buff_barrier");
                barrier.updateAbsorbAmount(overheal);
            } else {
                // The target's max HP is passed along with the overheal amount.
                BuffBarrier barrier = new BuffBarrier(overheal, target.getMaxHP());
                target.gainBuff(barrier, ba);
            }
        }
    }

}
