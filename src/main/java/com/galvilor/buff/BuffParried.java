/*
 * ATK bonus from a parry. resolve adds 10% of base ATK to current ATK, capped so that ATK stays at
 * or below double its base. fade removes exactly what was added. Each instance keeps its own gain,
 * so several can stack and later unwind independently. The buff runs for two turns after creation.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffParried extends Buff{

    /**
     * Fixed 10%. There is no constructor argument to change it.
     */
    private Float buffpercent = 0.1f;
    private Integer amountGained = 0;

    public BuffParried() {
        id = "buff_plus_atk";
        name = "Parry";
        shortName = "ATK";
        startingTurn = LoadedSave.getBattle().getTurnNumber();

        endingTurn = LoadedSave.getBattle().getTurnNumber() + 2;

    }

    public Integer getDisplayFrame() {
        return 15;
    }

    public boolean isBuff() {
        return true;
    }

    public boolean resolveOnGainBuff() {
        return true;
    }

    public boolean fadeAfterTime() {
        return true;
    }

    public String getDescription() {
        return "Parried an attack to raise ATK stat by " + amountGained + " for "
                + getRemaining().toString() + " more turns. Stacks with other parry effects.";
    }

    public void resolve(BattleCharacter bc, BattleActivity ba, Attack attack, BattleCharacter ta) {

        Float toGain = bc.getBaseAtk()* buffpercent;
        // limit to 100% stat gain
        if (bc.getAtk() + toGain.intValue() > bc.getBaseAtk() * 2) {
            // Base 50 gives a gain of 5. With ATK at 98, 103 is over the cap of 100, so the gain
            // shrinks to 2. With ATK already above 100 the result would be negative.
            toGain = (float) bc.getBaseAtk() * 2 - bc.getAtk();
            if (toGain < 0) {
                // Clamped so a parry never lowers ATK.
                toGain = 0f;
            }
        }
        // Stored after truncation, so fade subtracts the same whole number that was added.
        amountGained = toGain.intValue();
        bc.setAtk(bc.getAtk() + amountGained);
    }

    public void fade(BattleCharacter bc) {
        bc.setAtk(bc.getAtk() - amountGained);
        setIsActive(false);
    }
}
