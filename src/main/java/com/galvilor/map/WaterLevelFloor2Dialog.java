/*
 * Shows a Yes/No prompt to change the water level, which cannot be cancelled, and sends the answer
 * to WaterLevelFloor2DialogClick.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class WaterLevelFloor2Dialog implements Runnable {

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Change water level?");
        b.setCancelable(false);
        String[] types = { "Yes", "No" };
        b.setItems(types, new WaterLevelFloor2DialogClick());
        b.show();
    }

}
