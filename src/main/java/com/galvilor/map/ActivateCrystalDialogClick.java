/*
 * Handles the answer to the crystal prompt. Yes adds either the GRAIL_CORRECT or the GRAIL_WRONG
 * texts to the activity's selected skit, then advances the speech of the shared
 * NpcCustomActions.npc. No adds nothing and only advances the speech.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class ActivateCrystalDialogClick implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        int number = 0;
        if (which == 0) {
            Npc knight = LoadedSave.getMap().getNpcById("holy_grail_knight1");
            // The correct script needs both conditions: the knight's counter must equal 0 and the
            // "mailice" progress flag must be set. If either fails, the wrong script is added.
            if (knight.getKnightCounter().equals(number) && LoadedSave.hasProgress("mailice")) {
                // give the script
                NpcCustomActions.activity.getSelectedSkit().addAll(
                    new NpcTexts(NpcCustomActions.GRAIL_CORRECT).getListNpcTexts());
                NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
            } else {
                // give the script wrong
                NpcCustomActions.activity.getSelectedSkit()
                    .addAll(new NpcTexts(NpcCustomActions.GRAIL_WRONG).getListNpcTexts());
                NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
            }
        } else {
            // go to next speech
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        }
    }

}
