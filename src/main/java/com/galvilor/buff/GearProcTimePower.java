package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This gives the wearer a chance when attacking to deal bonus time power damage.
 */
public class GearProcTimePower extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcTimePower() {
        id = "gear_proc_time_power";
        name = "Time Power";
        shortName = "TIME";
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
        return "Chance on Attack (chance = LCK * 2) to deal time power as bonus damage.";
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffTimePower(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
