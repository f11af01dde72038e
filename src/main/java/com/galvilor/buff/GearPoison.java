/*
 * Gear with a drawback: when the equipper gains it, resolve puts a DebuffPoison2 on them, so they
 * start the fight poisoned. isBuff still reports true for this wrapper even though what it grants
 * is a debuff.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * The Equipper is poisoned at the start of combat.
 */
public class GearPoison extends Buff {

    /**
     * Default Constructor.
     */
    public GearPoison() {
        id = "gear_poison";
        name = "Poison";
        shortName = "POISON";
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
        return "Starts the fight poisoned.";
    }

    /**
     * The debuff goes on the wearer; the attack and target arguments play no part.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new DebuffPoison2(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
