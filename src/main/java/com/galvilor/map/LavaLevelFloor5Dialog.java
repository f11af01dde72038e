/*
 * Shows a Yes/No prompt to change the lava level, which cannot be cancelled, and sends the answer
 * to LavaLevelFloor5DialogClick.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class LavaLevelFloor5Dialog implements Runnable {

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Change lava level?");
        b.setCancelable(false);
        String[] types = { "Yes", "No" };
        b.setItems(types, new LavaLevelFloor5DialogClick());
        b.show();
    }

}
