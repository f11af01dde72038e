package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This gives the wearer a chance when attacking to deal bonus death power damage.
 */
public class GearProcDeathPower extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcDeathPower() {
        id = "gear_proc_death_power";
        name = "Death Power";
        shortName = "DEATH";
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
        // Nothing here rolls the chance or deals damage; the text describes BuffDeathPower. For
        // example, LCK 10 gives a chance of 20.
        return "Chance on Attack (chance = LCK * 2) to deal death power as bonus damage.";
    }

    /**
     * Grants a new BuffDeathPower on every call, with no check for an existing one.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffDeathPower(), battleActivity);
    }

    /**
     * Clears only this gear's active flag.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
