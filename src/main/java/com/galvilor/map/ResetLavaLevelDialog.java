/*
 * Shows a Yes/No prompt to reset the lava level, which cannot be cancelled, and sends the answer
 * to ResetLavaLevelDialogClick.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class ResetLavaLevelDialog implements Runnable {

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Reset lava level?");
        b.setCancelable(false);
        String[] types = { "Yes", "No" };
        b.setItems(types, new ResetLavaLevelDialogClick());
        b.show();
    }

}
