package com.galvilor.map;

import android.app.AlertDialog;

import com.galvilor.main.LoadedSave;

class NpcCustomActions$40
implements Runnable {
    NpcCustomActions$40() {
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
        b.setTitle("Which opponent?");
        b.setCancelable(false);
        String[] types = LoadedSave.getAvailableOpponents("party");
        // the last entry is the "back" option
        int back = types.length - 1;
        b.setItems(types, new NpcCustomActions$40$1(this, back));
        b.show();
    }
}
