/*
 * Shows a non-cancelable list of three fighters plus Back, handing the picked index, 0 to 3 with
 * Back as 3, to SelectFighterDialogClick.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class SelectFighterDialog
implements Runnable {
    SelectFighterDialog() {
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Who will enter?");
        b.setCancelable(false);
        String[] types = new String[]{"Guy", "Billy", "Dan", "Back"};
        b.setItems(types, new SelectFighterDialogClick(this));
        b.show();
    }
}
