/*
 * Gear effect that gives the wearer a new BuffImmunity when resolved. Its name and short name read
 * Immunity and IMMUNE, while its id stays gear_ribbon.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * The wearer of this buff is immune to most debuffs.
 */
public class GearRibbon extends Buff {

    /**
     * Default Constructor.
     */
    public GearRibbon() {
        id = "gear_ribbon";
        name = "Immunity";
        shortName = "IMMUNE";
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
        return "Immune to most debuffs.";
    }

    /**
     * This method does not decide which debuffs are blocked; it only hands a new BuffImmunity to
     * gainBuff.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffImmunity(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
