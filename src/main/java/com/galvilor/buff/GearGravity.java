package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * The equipper of this item is rooted to the ground and cannot move or be moved.
 */
public class GearGravity extends Buff {

    /**
     * Default Constructor.
     */
    public GearGravity() {
        id = "gear_gravity";
        name = "Gravity";
        shortName = "GRAVITY";
        startingTurn = 0;
        endingTurn = 0;
        silent = true;
        purgeable = false;
    }

    /**
     * Reports itself as a buff even though what it grants is DebuffGravity.
     */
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
        return "Rooted to the ground by strong gravity. Cannot use the move command or be moved by enemy skills.";
    }

    /**
     * Grants a new DebuffGravity on every call. resolve does not look for an existing one.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character
        character.gainBuff(new DebuffGravity(), battleActivity);
    }

    /**
     * Only this gear's active flag is cleared. The gravity debuff stays on the character.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
