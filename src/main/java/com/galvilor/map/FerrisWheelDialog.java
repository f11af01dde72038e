/*
 * Shows a Ferris wheel choice that cannot be cancelled. For the first three options, it appends a
 * preset group of NPC lines to the activity's selected skit before moving on to the next speech.
 * Appending first means the chosen scene plays as part of the same conversation.
 */
package com.galvilor.map;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvilor.music.SoundFxPlayer;

class FerrisWheelDialog implements Runnable {

	@Override
	public void run() {
		AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
		b.setTitle("Ride the Ferris Wheel?");
		b.setCancelable(false);
		String[] types = {"With Becky", "With Billy", "With Dan", "Not Now"};
		b.setItems(types, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			SoundFxPlayer.select();
			// The indices follow the order of the types array: 0 is "With Becky", 1 is "With
			// Billy" and 2 is "With Dan".
			if(0 == which) {
			NpcCustomActions.activity.getSelectedSkit().addAll(
					new NpcTexts(NpcCustomActions.FERRIS_BECKY).getListNpcTexts()
					);
			NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (1 == which) {
				NpcCustomActions.activity.getSelectedSkit().addAll(
						new NpcTexts(NpcCustomActions.FERRIS_BILLY).getListNpcTexts()
						);
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (2 == which) {
				NpcCustomActions.activity.getSelectedSkit().addAll(
						new NpcTexts(NpcCustomActions.FERRIS_MIKEROBB).getListNpcTexts()
						);
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else {
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
		}
		});
		b.show();
	}

}
