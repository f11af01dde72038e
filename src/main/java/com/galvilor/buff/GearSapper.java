package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * The wearer of this buff heals for part of the melee damage they deal.
 */
public class GearSapper extends Buff {

    /**
     * Default Constructor.
     */
    public GearSapper() {
        id = "gear_sapper";
        name = "Sapper";
        shortName = "SAPPER";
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
        return "Heal for 8% of all damage dealt.";
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffSapper(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
