/*
 * Lists the races the save makes available and hands the back row's index to
 * SelectRaceDialogClick, so choosing the last row returns to speech. The list order must match the
 * fixed index table in that listener.
 */
package com.galvilor.map;

import android.app.AlertDialog;

import com.galvilor.main.LoadedSave;

class SelectRaceDialog
implements Runnable {
    SelectRaceDialog() {
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Which race?");
        b.setCancelable(false);
        String[] types = LoadedSave.getAvailableRaces();
        // the last entry is the "back" option
        int back = types.length - 1;
        b.setItems(types, new SelectRaceDialogClick(this, back));
        b.show();
    }
}
