/*
 * Starts a paid race. Back resumes speech; any other row takes 100 gold, sets the race to load
 * from a fixed index table and resolves the "race" event.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class SelectRaceDialogClick
implements DialogInterface.OnClickListener {
    final SelectRaceDialog outer;
    /**
     * Index of the Back row. It is tested first, so it never reaches the table even if it falls
     * within 0 to 12.
     */
    private final int back;

    SelectRaceDialogClick(SelectRaceDialog outer, int back) {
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
            // The charge is made for every non-Back row before the table lookup, so 300 becomes
            // 200.
            LoadedSave.setGoldollars(LoadedSave.getGoldollars() - 100);
            // Index n loads the race numbered n+1, so row 0 is race_01trackie and row 3 is
            // race_04calin; thirteen rows are mapped.
            if (which == 0) {
                LoadedSave.setToLoad("race_01trackie");
            } else if (1 == which) {
                LoadedSave.setToLoad("race_02trackie");
            } else if (2 == which) {
                LoadedSave.setToLoad("race_03trackie");
            } else if (3 == which) {
                LoadedSave.setToLoad("race_04calin");
            } else if (4 == which) {
                LoadedSave.setToLoad("race_05trackie");
            } else if (5 == which) {
                LoadedSave.setToLoad("race_06crandall");
            } else if (6 == which) {
                LoadedSave.setToLoad("race_07trackie");
            } else if (7 == which) {
                LoadedSave.setToLoad("race_08rizzo");
            } else if (8 == which) {
                LoadedSave.setToLoad("race_09trackie");
            } else if (9 == which) {
                LoadedSave.setToLoad("race_10trackie");
            } else if (10 == which) {
                LoadedSave.setToLoad("race_11al");
            } else if (11 == which) {
                LoadedSave.setToLoad("race_12benji");
            } else if (12 == which) {
                LoadedSave.setToLoad("race_13perdew");
            }
            EventManager.resolveEvent("race", NpcCustomActions.activity);
        }
    }
}
