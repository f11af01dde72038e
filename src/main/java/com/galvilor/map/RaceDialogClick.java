/*
 * Handles the race prompt. Yes with enough gold opens race selection, Yes without it queues the
 * not-enough-gold lines and then resumes speech, and No resumes speech.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class RaceDialogClick
implements DialogInterface.OnClickListener {
    final RaceDialog outer;

    RaceDialogClick(RaceDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        if (which == 0) {
            // At least 100 is needed, so a balance of 99 is refused; nothing is charged here.
            if (LoadedSave.getGoldollars() - 100 < 0) {
                NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(NpcCustomActions.NOT_ENOUGH_GOLD).getListNpcTexts());
                NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
            } else {
                NpcCustomActions.selectRace();
            }
        } else {
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        }
    }
}
