/*
 * Timed AGI boost. resolve adds buffpercent of base AGI to current AGI, capped at double the base,
 * and records the gain. fade subtracts that recorded gain. The buff ends duration turns after the
 * turn it was created.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffPlusAgi extends Buff {

    /**
     * The 0.2 default is overwritten by the only constructor.
     */
    private Float buffpercent = 0.2f;
    private Integer amountGained = 0;


    public BuffPlusAgi(int duration, float bp) {
        id = "buff_plus_agi";
        name = "Plus Agility";
        shortName = "AGI";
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
        return "Raises AGI stat by " + amountGained + " for "
                + getRemaining().toString() + " more turns.";
    }

    public void resolve(BattleCharacter bc, BattleActivity ba, Attack attack, BattleCharacter bc2) {
             // note: you could put the stat buff stuff into a other Buff class
            Float toGain = bc.getBaseAgi() * buffpercent;
            // limit to 100% stat gain
            if (bc.getAgi() + toGain.intValue() > bc.getBaseAgi() * 2) {
                // Base 40 at 0.5 gives a gain of 20. With AGI already at 70, 90 exceeds 80, so the
                // gain becomes 10.
                toGain = (float) bc.getBaseAgi() * 2 - bc.getAgi();
                if (toGain < 0) {
                    // AGI already past double its base gets no gain rather than a reduction.
                    toGain = 0f;
                }
            }
            // intValue truncates. 0.2 of base 12 is 2.4, so 2 is added and later removed.
            amountGained = toGain.intValue();
            bc.setAgi(bc.getAgi() + amountGained);

    }

    public void fade(BattleCharacter bc) {
        bc.setAgi(bc.getAgi() - amountGained);
        setIsActive(false);
    }
}
