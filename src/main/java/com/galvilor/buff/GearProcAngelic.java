package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This buff will give the equipper a chance when attacking to increase all healing done by 20% for a few turns.
 */
public class GearProcAngelic extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcAngelic() {
        id = "gear_proc_angelic";
        name = "Angelic";
        shortName = "ANGELIC";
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
        // Nothing here rolls the chance; the text describes BuffAngelic. For example, LCK 10 gives
        // a chance of 20, and a 100-point heal becomes 120 while the boost is up.
        return "Chance on Attack (chance = LCK * 2) to increase all healing done by 20% for 3 turns.";
    }

    /**
     * Grants a new BuffAngelic on every call, unchecked.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffAngelic(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
