package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

/**
 * <p>
 * Once per battle, the drone takes a single attack that would otherwise kill the wearer.
 */
public class GearDeathblock extends Buff {

    /**
     * Default Constructor.
     */
    public GearDeathblock() {
        id = "gear_deathblock";
        name = "Deathblock";
        shortName = "DEATHBLOCK";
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
        // The trailing space before the + keeps the two joined sentences apart.
        return "Once a battle the drone will take a single attack that would otherwise kill the wearer. " +
                "This kills the drone.";
    }

    /**
     * Each call grants a new BuffDeathblock. resolve does not check whether the character already
     * holds one.
     */
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Add the passive to the character
        character.gainBuff(new BuffDeathblock(), battleActivity);
    }

    /**
     * Only this gear's active flag is cleared. The granted passive is not removed here.
     */
    public void fade(BattleCharacter character) {
        setIsActive(false);
    }
}
