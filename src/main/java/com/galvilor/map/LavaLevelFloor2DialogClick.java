/*
 * On Yes, stores lava level 3, plays a sound and restarts perdews_lair_floor2. On No, it only
 * advances the NPC's speech.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class LavaLevelFloor2DialogClick implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        if (which == 0) {
            // All seven lava flags are cleared before one is added, so lavalevelat3 ends as the
            // only lava flag set, whatever level was stored before.
            LoadedSave.removeProgress("lavalevelat1");
            LoadedSave.removeProgress("lavalevelat2");
            LoadedSave.removeProgress("lavalevelat3");
            LoadedSave.removeProgress("lavalevelat4");
            LoadedSave.removeProgress("lavalevelat5");
            LoadedSave.removeProgress("lavalevelat6");
            LoadedSave.removeProgress("lavalevelat7");
            LoadedSave.addProgress("lavalevelat3");
            SoundFxPlayer.playSound("magic_icewave");
            // This path calls startMap instead of nextSpeech, and places the player at 6, 1 facing
            // down.
            EventManager.startMap(NpcCustomActions.activity, "perdews_lair_floor2", 6, 1, "down",
                LoadedSave.getSkipAnimations());
        } else {
            // go to next speech
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        }
    }

}
