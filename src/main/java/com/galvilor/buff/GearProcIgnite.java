/*
 * Gear effect with the same pattern, using BuffIgnite. resolve passes a fresh BuffIgnite and the
 * battle activity to the wearer's gainBuff, and ignores the attack and target arguments.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This gives the wearer a chance when attacking to burn the target.
 */
public class GearProcIgnite extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcIgnite() {
        id = "gear_proc_ignite";
        name = "Burner";
        shortName = "BURNER";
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
        return "Chance on Attack (chance = LCK * 2) to burn the target.";
    }

    /**
     * A new instance is built on each call, so every resolve hands gainBuff its own BuffIgnite
     * object rather than a shared one.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffIgnite(), battleActivity);
    }

    /**
     * Changes only this object's active flag.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
