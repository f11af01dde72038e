package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This gives the wearer a chance when attacking to deal more damage with that attack.
 */
public class GearProcForcefulBlow extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcForcefulBlow() {
        id = "gear_proc_forceful_blow";
        name = "Forceful Blow";
        shortName = "FORCE";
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
        return "Chance on Attack (chance = LCK * 2) to deal 15% more damage.";
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffForcefulBlow(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
