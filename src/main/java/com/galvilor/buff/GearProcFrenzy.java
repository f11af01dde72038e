package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This gives the wearer a chance when attacking to raise their ATK for a few turns.
 */
public class GearProcFrenzy extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcFrenzy() {
        id = "gear_proc_frenzy";
        name = "Frenzy";
        shortName = "FRENZY";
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
        return "Chance on Attack (chance = LCK * 2) to raise ATK by 20% for 3 turns.";
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffFrenzy(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
