/*
 * Gear effect whose resolve gives the wearer a new BuffRelentless. The class does no combat work
 * itself: it only forwards to gainBuff, and on fade it clears its own active flag.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * The wearer of this buff strikes back at whoever hits them.
 */
public class GearRelentless extends Buff {

    /**
     * Default Constructor.
     */
    public GearRelentless() {
        id = "gear_relentless";
        name = "Relentless";
        shortName = "RELENTLESS";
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
        return "Counterattack with a weak attack when hit.";
    }

    /**
     * The attack and target parameters are not used here; only the character and the battle
     * activity reach gainBuff.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffRelentless(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
