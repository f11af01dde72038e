package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This gives the wearer a chance when attacking to deal bonus death power damage and poison the target.
 */
public class GearProcVenomPower extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcVenomPower() {
        id = "gear_proc_venom_power";
        name = "Venom Power";
        shortName = "VENOM";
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
        return "Chance on Attack (chance = LCK * 2) to deal death power as bonus damage and poison the target.";
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffVenomPower(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
