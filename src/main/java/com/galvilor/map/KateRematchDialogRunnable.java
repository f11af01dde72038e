/*
 * Asks whether to rematch Kate. Either answer appends the accept or decline texts to the selected
 * skit and then advances the NPC's speech, so the choice only changes which lines play next.
 */
package com.galvilor.map;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvilor.music.SoundFxPlayer;

class KateRematchDialogRunnable implements Runnable {

	@Override
	public void run() {
		//construct alert using settings
		AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
		//title and options
		b.setTitle("Rematch with Kate?");
		// The dialog cannot be cancelled, so the player must pick one answer and the speech always
		// moves on.
		b.setCancelable(false);
		String [] types = {"Yes","No"};
		b.setItems(types, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SoundFxPlayer.select();
				if (which == 0) {
					//give Kate a rematch
					NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(NpcCustomActions.KATE_REMATCH_ACCEPT).getListNpcTexts());
					// The texts are appended before nextSpeech so that the next step can play
					// them.
					NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
				} else {
					//cancel kate rematch
					NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(NpcCustomActions.KATE_REMATCH_DECLINE).getListNpcTexts());
					NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
				}
			}
		});
		b.show();
	}

}
