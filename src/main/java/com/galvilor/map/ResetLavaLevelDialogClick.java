/*
 * On Yes, resets the lava to level 1 unless it is already there. Every path then continues the
 * NPC's speech and no map is reloaded.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class ResetLavaLevelDialogClick implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        // If lavalevelat1 is already set, Yes acts like No: no flags change, no sound plays, and
        // only the speech advances.
        if (which == 0 && !LoadedSave.hasProgress("lavalevelat1")) {
            LoadedSave.removeProgress("lavalevelat1");
            LoadedSave.removeProgress("lavalevelat2");
            LoadedSave.removeProgress("lavalevelat3");
            LoadedSave.removeProgress("lavalevelat4");
            LoadedSave.removeProgress("lavalevelat5");
            LoadedSave.removeProgress("lavalevelat6");
            LoadedSave.removeProgress("lavalevelat7");
            // After the seven removals, lavalevelat1 is the only lava flag set.
            LoadedSave.addProgress("lavalevelat1");
            SoundFxPlayer.playSound("magic_icewave");
            // go to next speech
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        } else {
            // go to next speech
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        }
    }

}
