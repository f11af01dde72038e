package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * The equipper of this buff will have a chance when attacking to block the next attack that would
 * hit them that turn.
 */
public class GearProcBlock extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcBlock() {
        id = "gear_proc_block";
        name = "Blocker";
        shortName = "BLOCKER";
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
        // This chance halves LCK, unlike the doubled chance of most proc gears, so LCK 10 gives 5.
        // The roll is not made here; the text describes BuffBlocker.
        return "Chance on Attack (chance = LCK / 2) to block the next attack taken that turn.";
    }

    /**
     * Grants a new BuffBlocker on every call, unchecked.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffBlocker(), battleActivity);
    }

    /**
     * Clears only this gear's active flag.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
