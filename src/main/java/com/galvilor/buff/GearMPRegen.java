package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This buff will make it so that you recover 3% of your max MP each turn.
 */
public class GearMPRegen extends Buff {

    /**
     * Default Constructor.
     */
    public GearMPRegen() {
        id = "gear_mp_regen";
        name = "MP Regen";
        shortName = "MP";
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
        // Nothing here regenerates; the text describes BuffMPRegen. For example, max MP 100
        // recovers 3 MP a turn.
        return "Recovers 3% of max MP each turn.";
    }

    /**
     * Grants a new BuffMPRegen on every call, with no check for an existing one.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffMPRegen(), battleActivity);
    }

    /**
     * Clears only this gear's active flag.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
