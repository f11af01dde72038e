package com.galvilor.map;

import android.app.AlertDialog;

class ColiseumDialog
implements Runnable {
    ColiseumDialog() {
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Enter the Coliseum? (100 g)");
        b.setCancelable(false);
        // Row order must match the listener, which treats index 0 as "Yes" and anything else as
        // "No".
        String[] types = new String[]{"Yes", "No"};
        b.setItems(types, new ColiseumDialogClick(this));
        b.show();
    }
}
