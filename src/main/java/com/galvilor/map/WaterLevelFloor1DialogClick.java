/*
 * On Yes, stores water level 1 and loads ninja_pirate_tower_floor1 at the coordinates and facing
 * held in LoadedSave. Otherwise it advances the NPC's speech.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class WaterLevelFloor1DialogClick implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        // Yes is ignored while the current map is already ninja_pirate_tower_floor1. The flags
        // then stay as they are, and the call falls through to nextSpeech.
        if (which == 0 && !"ninja_pirate_tower_floor1".equals(LoadedSave.getMap().getId())) {
            // All four water flags are removed before one is added, so waterlevelat1 ends as the
            // only water flag set.
            LoadedSave.removeProgress("waterlevelat1");
            LoadedSave.removeProgress("waterlevelat2");
            LoadedSave.removeProgress("waterlevelat3");
            LoadedSave.removeProgress("waterlevelat4");
            LoadedSave.addProgress("waterlevelat1");
            SoundFxPlayer.playSound("magic_icewave");
            EventManager.startMap(NpcCustomActions.activity, "ninja_pirate_tower_floor1",
                LoadedSave.getxCoord(), LoadedSave.getyCoord(), LoadedSave.getFacing(),
                LoadedSave.getSkipAnimations());
        } else {
            // go to next speech
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        }
    }

}
