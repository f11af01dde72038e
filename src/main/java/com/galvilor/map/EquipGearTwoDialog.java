/*
 * Shows a four-item gear list (Tank, Caster, Melee, Healer) that cannot be cancelled, and sends
 * the picked index to EquipGearTwoDialogClick.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class EquipGearTwoDialog implements Runnable {

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Billy's gear?");
        b.setCancelable(false);
        String[] types = { "Tank", "Caster", "Melee", "Healer" };
        b.setItems(types, new EquipGearTwoDialogClick());
        b.show();
    }

}
