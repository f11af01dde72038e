/*
 * A silent, delayed buff that is set to end two turns after the turn it is created. On the turn
 * before it ends, resolve gives the bearer a BuffNowsTheTime. On the ending turn itself, resolve
 * fades this buff.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffNowsTheTimeWait extends Buff {

    public BuffNowsTheTimeWait() {
        id = "buff_nows_the_wait";
        name = "Now's The Time Wait";
        shortName = "NOW";
        startingTurn = LoadedSave.getBattle().getTurnNumber();

        endingTurn = LoadedSave.getBattle().getTurnNumber() + 2;

        sortOrder = 1;

        silent = true;
    }

    public boolean isBuff() {
        return true;
    }

    public boolean resolveOnStartOfTurn() {
        return true;
    }

    public void resolve(BattleCharacter bc, BattleActivity ba, Attack attack, BattleCharacter ta) {

        // Created on turn 5, endingTurn is 7. On turn 6 this grants the buff, and on turn 7 the
        // check below fades it. Any other turn does nothing.
        if (LoadedSave.getBattle().getTurnNumber().equals(endingTurn - 1)) {
            bc.gainBuff(new BuffNowsTheTime(), ba);
        }

        if (LoadedSave.getBattle().getTurnNumber().equals(endingTurn)) {
            fade(bc);
        }
    }
}
