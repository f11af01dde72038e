/*
 * Shows a non-cancelable Yes/No prompt to play Falling Numbers for 100 gold, using
 * NpcCustomActions.activity and FallingNumbersDialogClick for the answer.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class FallingNumbersDialog
implements Runnable {
    FallingNumbersDialog() {
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Play Falling Numbers? (100 g)");
        b.setCancelable(false);
        String[] types = new String[]{"Yes", "No"};
        b.setItems(types, new FallingNumbersDialogClick(this));
        b.show();
    }
}
