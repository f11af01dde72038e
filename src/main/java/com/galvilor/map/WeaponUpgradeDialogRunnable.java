/*
 * Asks whether to upgrade weapons. On yes it checks each of the three party members for one
 * specific weapon, uses it up, grants its upgraded form and shows a toast. Members without their
 * weapon are skipped, and the NPC's speech advances on either answer.
 */
package com.galvilor.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class WeaponUpgradeDialogRunnable implements Runnable {

	@Override
	public void run() {
		//construct alert using settings
		AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
		//title and options
		b.setTitle("Upgrade weapon?");
		b.setCancelable(false);
		String [] types = {"Yes","No"};
		b.setItems(types, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SoundFxPlayer.select();
				if (which == 0) {
					// The upgrade sound plays on yes even when no member holds an upgradable
					// weapon.
					SoundFxPlayer.playSound("magic_critical");
					// A non-negative result means the item is held. That slot is looked up again
					// and passed to useItem with "0" here, while the other two members use "1" and
					// "2".
					if (LoadedSave.getGuy().hasItemInInventory("weapon_erasable_pen") >= 0) {
						LoadedSave.useItem("0",LoadedSave.getGuy().hasItemInInventory("weapon_erasable_pen"));
						// gainItem is called inside the UI-thread Runnable, and the text it
						// returns is shown as the toast.
						NpcCustomActions.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(NpcCustomActions.activity,
										LoadedSave.gainItem("weapon_pen_sword", null), Toast.LENGTH_SHORT).show();
							}
						});
					}
					if (LoadedSave.getBilly().hasItemInInventory("weapon_duct_tape_dispenser") >= 0) {
						LoadedSave.useItem("1",LoadedSave.getBilly().hasItemInInventory("weapon_duct_tape_dispenser"));
						NpcCustomActions.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(NpcCustomActions.activity,
										LoadedSave.gainItem("weapon_crystal_dispenser", null), Toast.LENGTH_SHORT).show();
							}
						});
					}
					if (LoadedSave.getMikeRobb().hasItemInInventory("weapon_briefcase") >= 0) {
						LoadedSave.useItem("2",LoadedSave.getMikeRobb().hasItemInInventory("weapon_briefcase"));
						NpcCustomActions.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(NpcCustomActions.activity,
										LoadedSave.gainItem("weapon_crystal_briefcase", null), Toast.LENGTH_SHORT).show();
							}
						});
					}
					// Each branch advances the speech, so the dialogue continues whether or not
					// anything was upgraded.
					NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
				} else {
					NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
				}
			}
		});
		b.show();
	}

}
