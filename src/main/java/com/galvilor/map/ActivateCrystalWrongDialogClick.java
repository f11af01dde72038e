/*
 * Handles the answer to the crystal prompt. Yes adds the GRAIL_WRONG texts to the selected skit
 * and then advances the speech of NpcCustomActions.npc. No only advances the speech.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.music.SoundFxPlayer;

class ActivateCrystalWrongDialogClick implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        // Index 0 is "Yes" in the dialog's two-item list, so no check decides the outcome here.
        if (which == 0) {
            // give bad script
            NpcCustomActions.activity.getSelectedSkit().addAll(
                new NpcTexts(NpcCustomActions.GRAIL_WRONG).getListNpcTexts());
            // go to next speech
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        } else {
            // go to next speech
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        }
    }

}
