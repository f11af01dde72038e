/*
 * Handles the Coliseum prompt. Yes with enough gold moves on to fighter selection, Yes without it
 * appends the not-enough-gold lines to the current skit before the next speech, and No resumes the
 * NPC's speech.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class ColiseumDialogClick
implements DialogInterface.OnClickListener {
    final ColiseumDialog outer;

    ColiseumDialogClick(ColiseumDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        if (which == 0) {
            // The check passes at 100 or more: 99 gives -1 and is refused, 100 gives 0 and passes.
            // No gold is taken here.
            if (LoadedSave.getGoldollars() - 100 < 0) {
                NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(NpcCustomActions.NOT_ENOUGH_GOLD).getListNpcTexts());
                NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
            } else {
                NpcCustomActions.selectFighter();
            }
        } else {
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        }
    }
}
