/*
 * Shows a four-item gear list (Tank, Caster, Melee, Healer) that cannot be cancelled, and sends
 * the picked index to EquipGearOneDialogClick.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class EquipGearOneDialog implements Runnable {

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Guy's gear?");
        b.setCancelable(false);
        String[] types = { "Tank", "Caster", "Melee", "Healer" };
        b.setItems(types, new EquipGearOneDialogClick());
        b.show();
    }

}
