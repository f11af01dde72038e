/*
 * Gear buff that, once gained, gives its wearer a BuffBlinder. The description states a chance on
 * attack, scaled by LCK, to blind the target, but no roll happens here, only the hand-off. Fade
 * just sets this wrapper inactive.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This gives the wearer a chance when attacking to blind the target.
 */
public class GearProcBlinder extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcBlinder() {
        id = "gear_proc_blinder";
        name = "Blinder";
        shortName = "BLINDER";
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
        return "Chance on Attack (chance = LCK * 2) to blind the target.";
    }

    /**
     * The buff is granted to the wearer rather than to the target argument, which this method
     * ignores.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffBlinder(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
