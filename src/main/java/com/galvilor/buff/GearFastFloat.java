/*
 * Gear buff that, once gained, reads the current battle from the loaded save and, only when its
 * encounter is underwater, gives the wearer a speed buff and a scuba buff. It has no effect of its
 * own: resolve does the granting and fade merely marks it inactive.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * <p>
 * This makes a character double their speed when under water.
 */
public class GearFastFloat extends Buff {

    /**
     * Default constructor.
     */
    public GearFastFloat() {
        id = "gear_fast_float";
        name = "Fast Float";
        shortName = "FAST";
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
        return "Doubles speed when under water.";
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Only applies when the battle takes place underwater
        if (LoadedSave.getBattle().getEncounter().getUnderwater()) {
            // Both extra buffs are added together, so in a dry encounter neither is added and this
            // gear does nothing for the whole fight.
            character.gainBuff(new BuffPlusSpd(1f), battleActivity);
            character.gainBuff(new BuffScuba(false), battleActivity);
        }

    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
