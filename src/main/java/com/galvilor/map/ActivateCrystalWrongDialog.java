/*
 * Shows the same Yes/No crystal prompt, which cannot be cancelled, but sends the answer to
 * ActivateCrystalWrongDialogClick.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class ActivateCrystalWrongDialog implements Runnable {

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Activate the crystal?");
        b.setCancelable(false);
        String[] types = { "Yes", "No" };
        b.setItems(types, new ActivateCrystalWrongDialogClick());
        b.show();
    }

}
