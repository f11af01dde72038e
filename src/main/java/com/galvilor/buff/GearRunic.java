package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * The wearer of this buff turns part of the magic damage they take into MP.
 */
public class GearRunic extends Buff {

    /**
     * Default Constructor.
     */
    public GearRunic() {
        id = "gear_runic";
        name = "Runic";
        shortName = "RUNIC";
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
        return "Converts 20% of magic damage taken to MP.";
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffRunic(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
