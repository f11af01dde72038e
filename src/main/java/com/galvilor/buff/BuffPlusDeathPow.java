/*
 * Timed death power boost scaled from INTL rather than from death power itself. The gain is
 * buffpercent of base INTL. The cap is base INTL plus base death power, so the total bonus never
 * exceeds one base INTL. fade subtracts the recorded gain.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffPlusDeathPow extends Buff{

    /**
     * Overwritten by the constructor's bp.
     */
    private Float buffpercent = 0.25f;
    private Integer amountGained = 0;


    public BuffPlusDeathPow(int duration, float bp) {
        id = "buff_plus_death_pow";
        name = "Plus Death Pow";
        shortName = "POW";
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
        return true;
    }

    public String getDescription() {
        return "Raises death power stat by " + amountGained + " for "
                + getRemaining().toString() + " more turns.";
    }

    public void resolve(BattleCharacter bc, BattleActivity ba, Attack attack, BattleCharacter bc2) {
            // note: you could put the stat buff stuff into a other Buff class
            Float toGain = bc.getBaseIntl() * buffpercent;
            // limit to 100% stat gain
            if (bc.getDeathPow() + toGain.intValue() > bc.getBaseIntl() + bc.getBaseDeathPow()) {
                // Base INTL 40, base death pow 10 and bp 0.25 give a gain of 10 and a cap of 50.
                // With death pow at 45, 55 exceeds 50, so only 5 is added.
                toGain = (float) bc.getBaseIntl() + bc.getBaseDeathPow() - bc.getDeathPow();
                if (toGain < 0) {
                    // Death power already above the cap gets 0 rather than a reduction.
                    toGain = 0f;
                }
            }
            // intValue truncates, and fade later subtracts this same whole number.
            amountGained = toGain.intValue();
            bc.setDeathPow(bc.getDeathPow() + amountGained);

    }

    public void fade(BattleCharacter bc) {
        bc.setDeathPow(bc.getDeathPow() - amountGained);
        setIsActive(false);
    }
}
