/*
 * ATK boost that is either timed or open-ended. The one-argument constructor sets endingTurn to
 * -1, which fadeAfterTime and getDescription read as having no end. The two-argument constructor
 * ends the buff duration turns later. resolve adds buffpercent of base ATK, capped at double the
 * base, and fade removes the stored amount.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffPlusAtk extends Buff{

    private Float buffpercent = 0.2f;
    private Integer amountGained = 0;

    public BuffPlusAtk(float bp) {
        id = "buff_plus_atk";
        name = "Plus Attack";
        shortName = "ATK";
        startingTurn = LoadedSave.getBattle().getTurnNumber();

        // -1 is the marker for no timed end, checked in fadeAfterTime and getDescription.
        endingTurn = -1;

        buffpercent = bp;

    }

    public BuffPlusAtk(int duration, float bp) {
        id = "buff_plus_atk";
        name = "Plus Attack";
        shortName = "ATK";
        startingTurn = LoadedSave.getBattle().getTurnNumber();

        endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;

        buffpercent = bp;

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
        // Returns false for the -1 marker and true for any real ending turn.
        return !endingTurn.equals(-1);
    }

    public String getDescription() {
        // The open-ended form leaves out the remaining-turn count.
        return (endingTurn.equals(-1)) ? "Raises ATK stat by " + amountGained + "."
                : "Raises ATK stat by " + amountGained + " for "
                    + getRemaining().toString() + " more turns.";
    }

    public void resolve(BattleCharacter bc, BattleActivity ba, Attack attack, BattleCharacter bc2) {
            // note: you could put the stat buff stuff into a other Buff class
            Float toGain = bc.getBaseAtk() * buffpercent;
            // limit to 100% stat gain
            if (bc.getAtk() + toGain.intValue() > bc.getBaseAtk() * 2) {
                // Base 30 at 0.5 gives a gain of 15. With ATK at 50, 65 exceeds 60, so the gain
                // becomes 10.
                toGain = (float) bc.getBaseAtk() * 2 - bc.getAtk();
                if (toGain < 0) {
                    // ATK already above the cap gets a gain of 0.
                    toGain = 0f;
                }
            }
            // Truncated and stored, so fade subtracts exactly this amount.
            amountGained = toGain.intValue();
            bc.setAtk(bc.getAtk() + amountGained);

    }

    public void fade(BattleCharacter bc) {
        bc.setAtk(bc.getAtk() - amountGained);
        setIsActive(false);
    }
}
