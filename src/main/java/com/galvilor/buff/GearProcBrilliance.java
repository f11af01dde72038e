package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This gives the wearer a chance when attacking to raise their INT for a few turns.
 */
public class GearProcBrilliance extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcBrilliance() {
        id = "gear_proc_brilliance";
        name = "Brilliance";
        shortName = "BRILLIANCE";
        startingTurn = 0;
        endingTurn = 0;
        silent = true;
        purgeable = false;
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
        // Nothing here rolls the chance; the text describes BuffBrilliance. For example, LCK 10
        // gives a chance of 20, and INTL 50 rises by 10 for three turns.
        return "Chance on Attack (chance = LCK * 2) to raise INTL by 20% for 3 turns.";
    }

    /**
     * Grants a new BuffBrilliance on every call, unchecked.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffBrilliance(), battleActivity);
    }

    /**
     * Clears only this gear's active flag.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
