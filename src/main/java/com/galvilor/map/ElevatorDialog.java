/*
 * Builds the express elevator menu, whose floor list grows with save progress, and pairs each list
 * with the listener that matches its row order.
 */
package com.galvilor.map;

import android.app.AlertDialog;

import com.galvilor.main.LoadedSave;

class ElevatorDialog
implements Runnable {
    ElevatorDialog() {
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Express Elevator?");
        b.setCancelable(false);
        // The flags are checked deepest first, so a save with both progress flags gets the
        // five-row list with B99. A save with neither flag gets only Surface, B1 and Back.
        if (LoadedSave.hasProgress("wastelandcrystal")) {
            String[] types = new String[]{"Surface", "B1", "B49", "B99", "Back"};
            b.setItems(types, new ElevatorB99Click(this));
        } else if (LoadedSave.hasProgress("manliusmines")) {
            String[] types = new String[]{"Surface", "B1", "B49", "Back"};
            b.setItems(types, new ElevatorB49Click(this));
        } else {
            String[] types = new String[]{"Surface", "B1", "Back"};
            b.setItems(types, new ElevatorB1Click(this));
        }
        b.show();
    }
}
