package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This buff gives a character a chance when attacking to raise their agility for a few turns.
 */
public class GearProcAgile extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcAgile() {
        id = "gear_proc_agile";
        name = "Agile";
        shortName = "AGILE";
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
        // Nothing here rolls the chance; the text describes BuffAgile. For example, LCK 10 gives a
        // chance of 20, and AGI 50 rises by 10.
        return "Chance on Attack (chance = LCK * 2) to raise AGI by 20% for 3 turns.";
    }

    /**
     * Grants a new BuffAgile on every call, unchecked.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffAgile(), battleActivity);
    }

    /**
     * Clears only this gear's active flag.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
