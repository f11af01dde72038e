/*
 * Silent start-of-turn buff: before turn turn1 it stuns its holder and spends each attack slot on
 * waiting, on turn turn1 it grants Double Time with next-turn wording, and on turn turn2 it grants
 * plain Double Time and fades. Both fields are compared with the battle's turn number itself.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffDoubleTimeWait extends Buff {

    /*
     * Stuns the character until turn1, then grants Double Time on turn1
     * and on turn2
     */

    private Integer turn1, turn2;

    public BuffDoubleTimeWait(int turn1, int turn2) {
        this.id = "buff_double_time_wait";
        this.name = "Double Time Wait";
        this.shortName = "DOUBLE";
        this.startingTurn = LoadedSave.getBattle().getTurnNumber();
        // Ends turn2 + 1 turns after creation: created on turn 3 with turn2 5, the end is 9.
        this.endingTurn = (LoadedSave.getBattle().getTurnNumber() + (turn2 + 1));
        this.sortOrder = 1;
        this.silent = true;
        this.turn1 = turn1;
        this.turn2 = turn2;
    }

    @Override
    public boolean isBuff() {
        return true;
    }

    @Override
    public boolean resolveOnStartOfTurn() {
        return true;
    }

    @Override
    public boolean isStun() {
        return (LoadedSave.getBattle().getTurnNumber() < turn1);
    }

    @Override
    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter attacker) {

        if (LoadedSave.getBattle().getTurnNumber() < turn1) {
            character.setNoMove(true);
            // One selectWait per attack slot, so a holder with 2 attacks this turn waits twice.
            for (int i = 1; i <= character.getNumberOfAttacksThisTurn(); i++){
                character.selectWait(battleActivity);
            }
        }

        // equals compares the Integer values; == would compare references.
        if (LoadedSave.getBattle().getTurnNumber().equals(turn1)) {
            character.gainBuff(new BuffDoubleTime(true), battleActivity);
        }

        if (LoadedSave.getBattle().getTurnNumber().equals(turn2)) {
            character.gainBuff(new BuffDoubleTime(false), battleActivity);
            this.fade(character);
        }
    }
}
