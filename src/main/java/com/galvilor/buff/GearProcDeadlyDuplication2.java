package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This gives the user a chance when attacking or healing to repeat the skill again for free.
 * The chance here will be doubled.
 */
public class GearProcDeadlyDuplication2 extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcDeadlyDuplication2() {
        id = "gear_proc_deadly_duplication2";
        // Same name and short name as the first tier, so id is the only field that distinguishes
        // them.
        name = "Deadly Duplication";
        shortName = "DOUBLES";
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
        // LCK 10 gives a chance of 20, double the first tier. That chance belongs to
        // BuffDeadlyDuplication2, a separate passive from the first tier's.
        return "Chance on attack or healing spell to immediately repeat the skill for free (chance = LCK * 2).";
    }

    /**
     * Grants a new BuffDeadlyDuplication2 on every call, unchecked.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffDeadlyDuplication2(), battleActivity);
    }

    /**
     * Clears only this gear's active flag.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
