/*
 * Turns an opponent pick into a paid match. Back resumes speech; any other row costs 100 gold,
 * sets a load target built from the fighter id, and resolves the "dlc" event.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class SelectOpponentDialogClick
implements DialogInterface.OnClickListener {
    final SelectOpponentDialog outer;
    /**
     * Index of the Back row, which is the last one listed and is tested before any charge.
     */
    private final int back;
    private final String id;

    SelectOpponentDialogClick(SelectOpponentDialog outer, int back, String id) {
        this.outer = outer;
        this.back = back;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        if (which == this.back) {
            NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
        } else {
            SoundFxPlayer.playSound("coin");
            LoadedSave.setGoldollars(LoadedSave.getGoldollars() - 100);
            // Rows 0 to 4 map to the suffixes _faire1 to _faire5, so with id "x", row 2 loads
            // "x_faire3".
            if (which == 0) {
                LoadedSave.setToLoad(id + "_faire1");
            } else if (1 == which) {
                LoadedSave.setToLoad(id + "_faire2");
            } else if (2 == which) {
                LoadedSave.setToLoad(id + "_faire3");
            } else if (3 == which) {
                LoadedSave.setToLoad(id + "_faire4");
            } else if (4 == which) {
                LoadedSave.setToLoad(id + "_faire5");
            }
            EventManager.resolveEvent("dlc", NpcCustomActions.activity);
        }
    }
}
