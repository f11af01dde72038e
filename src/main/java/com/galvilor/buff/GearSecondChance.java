package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * The wearer of this buff survives a killing blow with 1 HP while above a quarter of their HP.
 */
public class GearSecondChance extends Buff {

    /**
     * Default Constructor.
     */
    public GearSecondChance() {
        id = "gear_second_chance";
        name = "Second Chance";
        shortName = "SECOND";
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
        return "An attack that would otherwise kill will instead leave the wearer with 1HP as long as they were at >25% HP.";
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffSecondChance(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
