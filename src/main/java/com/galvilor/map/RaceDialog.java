/*
 * Shows a non-cancelable Yes/No prompt to enter a race for 100 gold, with RaceDialogClick handling
 * the chosen row.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class RaceDialog
implements Runnable {
    RaceDialog() {
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Enter a race? (100 g)");
        b.setCancelable(false);
        String[] types = new String[]{"Yes", "No"};
        b.setItems(types, new RaceDialogClick(this));
        b.show();
    }
}
