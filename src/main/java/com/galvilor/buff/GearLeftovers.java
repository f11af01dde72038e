package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * Each turn, the equipper receives 10% of their max HP and max MP back as healing.
 */
public class GearLeftovers extends Buff {

    /**
     * Default Constructor.
     */
    public GearLeftovers() {
        id = "gear_leftovers";
        name = "Leftovers";
        shortName = "LEFTOVERS";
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
        // Nothing here heals; the text describes BuffLeftovers. For example, max HP 200 and max MP
        // 50 restore 20 HP and 5 MP a turn.
        return "Recovering 10% of max HP and max MP each turn.";
    }

    /**
     * Grants a new BuffLeftovers on every call, with no check for an existing one.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffLeftovers(), battleActivity);
    }

    /**
     * Clears only this gear's flag. BuffLeftovers is not removed here.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
