package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This item gives the user a chance when attacking to call in a Bombardment attack.
 */
public class GearProcBombardment extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcBombardment() {
        id = "gear_proc_bombardment";
        name = "Bombardment";
        shortName = "CANNON";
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
        // Like the blocker, this halves LCK, so LCK 10 gives a chance of 5. Nothing here rolls or
        // fires; the text describes BuffBombardment.
        return "Chance on Attack (chance = LCK / 2) to call in a bombardment on all enemies.";
    }

    /**
     * Grants a new BuffBombardment on every call, unchecked.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffBombardment(), battleActivity);
    }

    /**
     * Clears only this gear's active flag.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
