/*
 * Shows a list of the opponents LoadedSave offers for "party", which cannot be cancelled, and
 * hands the tapped row to SelectPartyOpponentDialogClick along with the index of the last row,
 * which that listener treats as back.
 */
package com.galvilor.map;

import android.app.AlertDialog;

import com.galvilor.main.LoadedSave;

class SelectPartyOpponentDialog
implements Runnable {
    SelectPartyOpponentDialog() {
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Which opponent?");
        b.setCancelable(false);
        String[] types = LoadedSave.getAvailableOpponents("party");
        // the last entry is the "back" option
        int back = types.length - 1;
        b.setItems(types, new SelectPartyOpponentDialogClick(this, back));
        b.show();
    }
}
