/*
 * Gear effect that gives the wearer two buffs on resolve, unlike the gear effects that grant only
 * one. It grants a BuffSharpen, then a BuffPlusAtk built with 0.2F, each passed through gainBuff
 * with the same battle activity, one after the other.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * The wearer of this buff raises their ATK each turn.
 */
public class GearSharpen extends Buff {

    /**
     * Default Constructor.
     */
    public GearSharpen() {
        id = "gear_sharpen";
        name = "Sharpen";
        shortName = "SHARPEN";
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
        return "Raises ATK each turn.";
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buffs to the character
        character.gainBuff(new BuffSharpen(), battleActivity);
        // Granted separately from BuffSharpen, so this BuffPlusAtk is its own buff on the
        // character. The fade below removes neither of them; it only turns off this object's
        // active flag.
        character.gainBuff(new BuffPlusAtk(0.2F), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
