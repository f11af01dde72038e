/*
 * Handles the party Coliseum prompt. Yes with at least 500 gold opens party opponent selection,
 * Yes with less queues the not-enough-gold lines before the next speech, and No just resumes
 * speech.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class ColiseumPartyDialogClick
implements DialogInterface.OnClickListener {
    final ColiseumPartyDialog outer;

    ColiseumPartyDialogClick(ColiseumPartyDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        if (which == 0) {
            // 499 gives -1 and is refused, while 500 gives 0 and passes; the balance is left
            // untouched here.
            if (LoadedSave.getGoldollars() - 500 < 0) {
                NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(NpcCustomActions.NOT_ENOUGH_GOLD).getListNpcTexts());
                NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
            } else {
                NpcCustomActions.selectPartyOpponent();
            }
        } else {
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        }
    }
}
