package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This gives the wearer a chance when attacking to leave a banana peel under the target's feet.
 */
public class GearProcBanana extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcBanana() {
        id = "gear_proc_banana";
        name = "Banana";
        shortName = "BANANA";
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
        // Nothing here rolls the chance or places the peel; the text describes BuffBanana. For
        // example, LCK 10 gives a chance of 20.
        return "Chance on Attack (chance = LCK * 2) to leave a banana peel below the target's feet.";
    }

    /**
     * Grants a new BuffBanana on every call. resolve does not look for an existing one.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffBanana(), battleActivity);
    }

    /**
     * Clears only this gear's active flag.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
