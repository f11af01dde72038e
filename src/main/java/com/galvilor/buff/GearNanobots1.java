package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This buff gives the equipper 5% damage reduction against an attack type each time they are
 * hit by that type of attack.
 */
public class GearNanobots1 extends Buff {

    /**
     * Default Constructor.
     */
    public GearNanobots1() {
        id = "gear_nanobots1";
        name = "Nanobots";
        // All three Nanobots gears share this short name, so only id tells them apart.
        shortName = "NANOBOTS";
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
        // Five stacks of 5% give 25% reduction against one attack type. The trailing space before
        // the + keeps the sentences apart.
        return "When hit by an attack you gain 5% damage reduction to that type of attack. " +
                "Stacks five times and resets when hit by a different type of attack.";
    }

    /**
     * Grants a new BuffNanobots1 on every call, with no check for an existing one.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffNanobots1(), battleActivity);
    }

    /**
     * Clears only this gear's flag. The stacks passive stays.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
