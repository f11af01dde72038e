package com.galvilor.map;

import android.app.AlertDialog;

class NpcCustomActions$37
implements Runnable {
    NpcCustomActions$37() {
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Enter the Coliseum? (500 g)");
        b.setCancelable(false);
        // Index 0 is "Yes" in the listener, so this order must be kept.
        String[] types = new String[]{"Yes", "No"};
        b.setItems(types, new NpcCustomActions$37$1(this));
        b.show();
    }
}
