/*
 * Grants extra attack selections. Each resolve adds extraTurns to the bearer's attack count for
 * the turn, and the buff ends two turns after creation.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffOverTime extends Buff {

    /**
     * Extra attacks added per resolve. This is 2 unless the second constructor supplies another
     * value.
     */
    private Integer extraTurns = 2;

    public BuffOverTime() {
        id = "buff_over_time";
        name = "Over Time";
        shortName = "OVERTIME";
        startingTurn = LoadedSave.getBattle().getTurnNumber();

        endingTurn = LoadedSave.getBattle().getTurnNumber() + 2;
    }

    /**
     * Same two-turn window as the no-argument constructor. Only the bonus count differs.
     */
    public BuffOverTime(Integer allMyTurns) {
        id = "buff_over_time";
        name = "Over Time";
        shortName = "OVERTIME";
        startingTurn = LoadedSave.getBattle().getTurnNumber();

        endingTurn = LoadedSave.getBattle().getTurnNumber() + 2;

        extraTurns = allMyTurns;
    }


    public Integer getDisplayFrame() {
        return 12;
    }

    public boolean isBuff() {
        return true;
    }

    public boolean resolveOnStartOfTurn() {
        return true;
    }

    public boolean fadeAfterTime() {
        return true;
    }

    public String getDescription() {
        return "Can select " + extraTurns.toString() + " additional skills this turn.";
    }

    public void resolve(BattleCharacter bc, BattleActivity ba, Attack attack, BattleCharacter ta) {
        // Adds to the current count rather than replacing it. With 1 attack and the default 2, the
        // bearer gets 3.
        bc.setNumberOfAttacksThisTurn(bc.getNumberOfAttacksThisTurn() + extraTurns);
    }

    /**
     * Deactivates only. The attacks added earlier are not subtracted.
     */
    public void fade(BattleCharacter bc) {
        setIsActive(false);
    }
}
