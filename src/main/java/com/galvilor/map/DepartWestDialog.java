/*
 * Builds and shows a travel menu that cannot be cancelled. When an option is tapped, it closes the
 * menu, plays the select sound and passes the tapped index (0 to 2) on to
 * NpcCustomActions.departwest.
 */
package com.galvilor.map;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvilor.music.SoundFxPlayer;

class DepartWestDialog implements Runnable {

	@Override
	public void run() {
		AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
		b.setTitle("Depart?");
		b.setCancelable(false);
		String[] types = {"Highway", "Central New York", "Back"};
		b.setItems(types, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			SoundFxPlayer.select();
			// The index follows the order of the types array, so reordering the labels changes
			// what each choice does.
			NpcCustomActions.departwest(NpcCustomActions.activity, which);
		}
		});
		b.show();
	}

}
