/*
 * Closes the dialog, plays the select sound and forwards the row picked from the four-row elevator
 * list to NpcCustomActions.elevator2; Back is index 3.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.music.SoundFxPlayer;

class ElevatorB49Click
implements DialogInterface.OnClickListener {
    final ElevatorDialog outer;

    ElevatorB49Click(ElevatorDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SoundFxPlayer.select();
        NpcCustomActions.elevator2(NpcCustomActions.activity, which);
    }
}
