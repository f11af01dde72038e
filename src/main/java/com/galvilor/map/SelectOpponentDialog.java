/*
 * Lists the opponents the save makes available for a fighter id, then passes that id and the back
 * row's index to the click listener.
 */
package com.galvilor.map;

import android.app.AlertDialog;

import com.galvilor.main.LoadedSave;

class SelectOpponentDialog
implements Runnable {
    private final String id;

    SelectOpponentDialog(String id) {
        this.id = id;
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Which opponent?");
        b.setCancelable(false);
        String[] types = LoadedSave.getAvailableOpponents(this.id);
        // the last entry is the "back" option
        int back = types.length - 1;
        b.setItems(types, new SelectOpponentDialogClick(this, back, this.id));
        b.show();
    }
}
