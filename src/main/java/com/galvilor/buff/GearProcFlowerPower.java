package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This gives the wearer a chance when attacking to deal bonus light and earth power damage.
 */
public class GearProcFlowerPower extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcFlowerPower() {
        id = "gear_proc_flower_power";
        name = "Flower Power";
        shortName = "FLOWER";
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
        return "Chance on Attack (chance = LCK * 2) to deal light and earth power as bonus damage.";
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffFlowerPower(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
