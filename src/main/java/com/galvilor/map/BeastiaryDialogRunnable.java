/*
 * Shows a non-cancelable list of bestiary entries and, when one is picked, loads the matching
 * enemy, appends its texts to the selected skit and advances the NPC's speech. Picking the last
 * entry or any entry shown as "-" only plays the cancel sound and advances the speech.
 */
package com.galvilor.map;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvilor.enemy.Enemy;
import com.galvilor.main.Constants;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import com.galvilor.music.SoundFxPlayer;

class BeastiaryDialogRunnable implements Runnable {

	@Override
	public void run() {
		//construct alert using settings
		AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
		//title and options
		b.setTitle("Beastiary");
		b.setCancelable(false);
		final String [] types = LoadedSave.getAvailableBeastiaries();
		// The last entry is taken as the back option, so the available list must end with it.
		final int back = types.length-1;
		b.setItems(types, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which != back && !"-".equals(types[which])) {
					SoundFxPlayer.select();
					// The position picked in the shown list indexes FULL_BEASTIARY, so both lists
					// must line up entry for entry; the text before the first "~" is the enemy id.
					String [] beastId = Constants.FULL_BEASTIARY.get(which).split("~");
					Enemy toLoad;
					if ("mimic".equals(beastId[0])) {
						toLoad = XMLManager.getEnemyById("mimic");
					} else {
						if (beastId[0].startsWith("boss_")) {
							String exists = beastId[0];
							//difficulty suffix
							if (LoadedSave.normal()) {
								exists += "_normal";
							} else if (LoadedSave.hard()) {
								exists += "_hard";
							} else if (LoadedSave.veryHard()) {
								exists += "_very_hard";
							} else {
								exists += "_guy_must_die";
							}
							// If a boss has no variant for the current difficulty, it falls back
							// to its very hard one. For example, in hard mode boss_x becomes
							// boss_x_hard if that id exists, and boss_x_very_hard otherwise.
							if (XMLManager.enemyExists(exists)) {
								beastId[0] = exists;
							} else {
								beastId[0] += "_very_hard";
							}
						}
						toLoad = Enemy.expandDifficulty(XMLManager.getEnemyById(beastId[0]));
					}
					NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(toLoad).getListNpcTexts());
					NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
				} else {
					SoundFxPlayer.cancel();
					//back option
					NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
				}
			}
		});
		b.show();
	}
	
}
