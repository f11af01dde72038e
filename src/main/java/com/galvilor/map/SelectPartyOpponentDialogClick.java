/*
 * Turns a party opponent pick into a match. Back resumes the NPC's speech, while any other row
 * charges gold, picks a fixed party load target and resolves the "dlc" event.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class SelectPartyOpponentDialogClick
implements DialogInterface.OnClickListener {
    final SelectPartyOpponentDialog outer;
    /**
     * Index of the Back row, compared with the click index before anything else.
     */
    private final int back;

    SelectPartyOpponentDialogClick(SelectPartyOpponentDialog outer, int back) {
        this.outer = outer;
        this.back = back;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        if (which == this.back) {
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        } else {
            SoundFxPlayer.playSound("coin");
            // Every row except back costs 500 g, taken before the target is set and "dlc" is
            // resolved.
            LoadedSave.setGoldollars(LoadedSave.getGoldollars() - 500);
            // Rows 0 to 4 load party1 to party5; row 3, for example, loads party4.
            if (which == 0) {
                LoadedSave.setToLoad("party1");
            } else if (1 == which) {
                LoadedSave.setToLoad("party2");
            } else if (2 == which) {
                LoadedSave.setToLoad("party3");
            } else if (3 == which) {
                LoadedSave.setToLoad("party4");
            } else if (4 == which) {
                LoadedSave.setToLoad("party5");
            }
            EventManager.resolveEvent("dlc", NpcCustomActions.activity);
        }
    }
}
