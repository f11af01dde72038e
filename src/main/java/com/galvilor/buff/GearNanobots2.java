/*
 * Gear buff whose whole effect is to hand a BuffNanobots2 to its wearer when gained; the stacking
 * damage reduction its description names is not computed in this class. Resolve runs on gain and
 * fade only deactivates this wrapper.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This buff will improve the damage reduction given from Nanobots gear to 10%.
 */
public class GearNanobots2 extends Buff {

    /**
     * Default Constructor.
     */
    public GearNanobots2() {
        id = "gear_nanobots2";
        name = "Nanobots ZX";
        // The same short name is used by the other two Nanobots gear tiers, so it does not tell
        // them apart.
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
        return "When hit by an attack you gain 10% damage reduction to that type of attack. " +
                "Stacks five times and resets when hit by a different type of attack.";
    }

    /**
     * The attack and target arguments are ignored; only the wearer and the battle are used.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffNanobots2(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
