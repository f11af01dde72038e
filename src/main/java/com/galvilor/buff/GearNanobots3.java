package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This buff will improve the damage reduction given from Nanobots gear to 10%, and will give 2% extra damage per
 * attack of the same type, stacking up to five times.
 */
public class GearNanobots3 extends Buff {

    /**
     * Default Constructor.
     */
    public GearNanobots3() {
        id = "gear_nanobots3";
        name = "Nanobots ZXO";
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

    /**
     * Five stacks give 50% less damage taken and 10% more damage dealt, each per attack type.
     * Trailing spaces keep the three joined pieces readable.
     */
    public String getDescription() {
        return "When hit by at attack you gain 10% damage reduction to that type of attack. Stacks five times and " +
                "resets when hit by a different type of attack. When you attack you gain 2% additional damage with " +
                "that attack type. Stacks five times and resets when a different attack type is used.";
    }

    /**
     * The reduction reuses BuffNanobots2. Equipping this alongside GearNanobots2 therefore grants
     * BuffNanobots2 twice, as far as this method goes.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffNanobots2(), battleActivity);
        // Both passives are added on every call, and neither is checked for first.
        character.gainBuff(new BuffNanobots3(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
