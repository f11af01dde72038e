/*
 * Closes the dialog, plays the select sound and forwards the row picked from the three-row
 * elevator list to NpcCustomActions.elevator1; Back is index 2.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.music.SoundFxPlayer;

class ElevatorB1Click
implements DialogInterface.OnClickListener {
    final ElevatorDialog outer;

    ElevatorB1Click(ElevatorDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        NpcCustomActions.elevator1(NpcCustomActions.activity, which);
    }
}
