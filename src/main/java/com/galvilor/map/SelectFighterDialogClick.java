/*
 * Reacts to a tap in the fighter picker. The dialog is closed and the select sound played first. A
 * fighter row whose fighter has HP left passes that fighter's id to
 * NpcCustomActions.selectOpponent; a fighter at 0 HP gets the NO_HP texts and the NPC's speech
 * goes on.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class SelectFighterDialogClick
implements DialogInterface.OnClickListener {
    /**
     * Ties the listener to its dialog; onClick never reads it.
     */
    final SelectFighterDialog outer;

    SelectFighterDialogClick(SelectFighterDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        // Indices follow the row array: 0 Guy, 1 Billy, 2 Dan, 3 Back.
        if (which == 0) {
            // A fighter needs current HP above 0; at 0 the NO_HP texts are queued and speech
            // resumes.
            if (LoadedSave.getGuy().getCurrentHP() > 0) {
                NpcCustomActions.selectOpponent("guy");
            } else {
                // The texts go into the selected skit before nextSpeech is called, so they are
                // already there when the NPC's speech continues.
                NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(NpcCustomActions.NO_HP).getListNpcTexts());
                NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
            }
        } else if (1 == which) {
            if (LoadedSave.getBilly().getCurrentHP() > 0) {
                NpcCustomActions.selectOpponent("billy");
            } else {
                NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(NpcCustomActions.NO_HP).getListNpcTexts());
                NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
            }
        } else if (2 == which) {
            // The "Dan" row checks and enters the fighter with the id "mikerobb".
            if (LoadedSave.getMikeRobb().getCurrentHP() > 0) {
                NpcCustomActions.selectOpponent("mikerobb");
            } else {
                NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(NpcCustomActions.NO_HP).getListNpcTexts());
                NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
            }
        } else {
            // Any index past 2 lands here, so Back, and any row beyond it, only resumes speech and
            // changes nothing in the save.
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        }
    }
}
