package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * Whenever the healing the equipper does is more than the amount needed to heal the target to full, the overheal gets
 * converted to a barrier instead.
 */
public class GearOverheal extends Buff {

    /**
     * Default Constructor.
     */
    public GearOverheal() {
        id = "gear_overheal";
        name = "Overheal";
        shortName = "OVERHEAL";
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
        // Nothing here builds the barrier; the text describes BuffOverheal. For example, a 120
        // heal on a target missing 40 HP overheals 80, but with max HP 100 the barrier caps at 50.
        return "Overhealing will cast a Barrier on the target for the overhealed amount (up to 50% of the target's max HP).";
    }

    /**
     * Grants a new BuffOverheal on every call, unchecked.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffOverheal(), battleActivity);
    }

    /**
     * Clears only this gear's active flag.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
