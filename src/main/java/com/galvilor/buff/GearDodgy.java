package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This buff allows the equipper to have a chance to dodge attacks.
 */
public class GearDodgy extends Buff {

    /**
     * Constructor for GearDodgy.
     */
    public GearDodgy() {
        id = "gear_dodgy";
        name = "Dodgy";
        shortName = "DODGY";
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
        // Nothing here rolls the dodge; the text describes BuffDodgy, granted below. For example,
        // AGI 40 gives a chance of 10.
        return "Passively dodge attacks (chance = AGI / 4).";
    }

    /**
     * Grants a new BuffDodgy on every call, with no check for an existing one.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the passive to the character
        character.gainBuff(new BuffDodgy(), battleActivity);
    }

    /**
     * Clears only this gear's active flag. BuffDodgy stays on the character.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
