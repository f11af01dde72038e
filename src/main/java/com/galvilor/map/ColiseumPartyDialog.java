/*
 * Shows a non-cancelable Yes/No prompt for the 500-gold party Coliseum on
 * NpcCustomActions.activity, with ColiseumPartyDialogClick handling the chosen row.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class ColiseumPartyDialog
implements Runnable {
    ColiseumPartyDialog() {
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Enter the Coliseum? (500 g)");
        b.setCancelable(false);
        String[] types = new String[]{"Yes", "No"};
        b.setItems(types, new ColiseumPartyDialogClick(this));
        b.show();
    }
}
