/*
 * Shows a Yes/No list asking whether to activate the crystal, which the player cannot cancel, and
 * sends the chosen index to ActivateCrystalDialogClick.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class ActivateCrystalDialog implements Runnable {

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Activate the crystal?");
        b.setCancelable(false);
        String[] types = { "Yes", "No" };
        b.setItems(types, new ActivateCrystalDialogClick());
        b.show();
    }

}
