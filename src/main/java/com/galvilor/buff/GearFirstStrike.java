package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * The equipper of this item will get an extra attack for their first turn of battle.
 */
public class GearFirstStrike extends Buff {

    /**
     * Default Constructor.
     */
    public GearFirstStrike() {
        id = "gear_first_strike";
        name = "First Strike";
        shortName = "FIRST";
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
        return "Grants an extra attack the first turn of battle.";
    }

    /**
     * Grants BuffFirstStrike and also bumps the attack count directly, so the extra attack does
     * not depend on that buff.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the buff to the character and add an extra attack
        character.gainBuff(new BuffFirstStrike(), battleActivity);
        // The extra attack is added to whatever turn is in progress when resolve runs. It only
        // lands on the first turn if resolve runs before that turn's attacks are spent.
        character.setNumberOfAttacksThisTurn(character.getNumberOfAttacksThisTurn() + 1);
    }

    /**
     * Clears only this gear's active flag. The attack count is left as is.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
