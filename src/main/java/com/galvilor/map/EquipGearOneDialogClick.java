/*
 * Passes the picked gear index (0 for Tank through 3 for Healer) and the fixed string "0" to
 * NpcCustomActions.equipCharacter, then advances the current NPC's speech.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.music.SoundFxPlayer;

class EquipGearOneDialogClick implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        NpcCustomActions.equipCharacter(NpcCustomActions.activity, which, "0");
        // go to next speech
        NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
    }

}
