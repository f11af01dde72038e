package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * The wearer of this buff has a chance to shed a curable debuff at the end of each turn.
 */
public class GearShed extends Buff {

    /**
     * Default Constructor.
     */
    public GearShed() {
        id = "gear_shed";
        name = "Shed";
        shortName = "SHED";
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
        return "Chance to cure the wearer of curable debuffs at the end of the turn.";
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffShed(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
