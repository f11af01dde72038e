/*
 * Shows a non-cancelable Yes/No prompt asking whether to activate the crystal;
 * NpcCustomActions$34$1 receives the row index, 0 for Yes and 1 for No.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class NpcCustomActions$34
implements Runnable {
    NpcCustomActions$34() {
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Activate the crystal?");
        b.setCancelable(false);
        String[] types = new String[]{"Yes", "No"};
        b.setItems(types, new NpcCustomActions$34$1(this));
        b.show();
    }
}
