package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * This gives the user a chance when attacking or healing to repeat the skill again for free.
 */
public class GearProcDeadlyDuplication extends Buff {

    /**
     * Default Constructor.
     */
    public GearProcDeadlyDuplication() {
        id = "gear_proc_deadly_duplication";
        // Name and short name match GearProcDeadlyDuplication2, so only id tells the two apart.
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
        // The chance equals LCK itself, half the second tier's, so LCK 10 gives 10. The roll is
        // made in BuffDeadlyDuplication, not here.
        return "Chance on attack or healing spell to immediately repeat the skill for free (chance = LCK).";
    }

    /**
     * Grants a new BuffDeadlyDuplication on every call, unchecked.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new BuffDeadlyDuplication(), battleActivity);
    }

    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
