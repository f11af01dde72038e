/*
 * Charges for and starts the Falling Numbers game on Yes, and resumes the NPC's speech on No or
 * when gold is short.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class FallingNumbersDialogClick
implements DialogInterface.OnClickListener {
    final FallingNumbersDialog outer;

    FallingNumbersDialogClick(FallingNumbersDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        if (which == 0) {
            // At least 100 is needed, so a balance of 99 is refused.
            if (LoadedSave.getGoldollars() - 100 < 0) {
                NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(NpcCustomActions.NOT_ENOUGH_GOLD).getListNpcTexts());
                NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
            } else {
                SoundFxPlayer.playSound("coin");
                // Gold is taken before the event starts, so 250 becomes 150. The event name is
                // "falling" and the skip-animations setting is passed through.
                LoadedSave.setGoldollars(LoadedSave.getGoldollars() - 100);
                NpcCustomActions.activity.startEvent("falling", LoadedSave.getSkipAnimations());
            }
        } else {
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        }
    }
}
