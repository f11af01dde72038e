/*
 * Closes the dialog, plays the select sound and forwards the row picked from the five-row elevator
 * list to NpcCustomActions.elevator3; Back is index 4.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.music.SoundFxPlayer;

class ElevatorB99Click
implements DialogInterface.OnClickListener {
    final ElevatorDialog outer;

    ElevatorB99Click(ElevatorDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        NpcCustomActions.elevator3(NpcCustomActions.activity, which);
    }
}
