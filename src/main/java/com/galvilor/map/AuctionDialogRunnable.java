package com.galvilor.map;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class AuctionDialogRunnable implements Runnable {

	@Override
	public void run() {
		//construct alert using settings
		AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
		//title and options
		b.setTitle("Participate in auction?");
		b.setCancelable(false);
		String [] types = {"Yes","No"};
		b.setItems(types, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SoundFxPlayer.select();
				// Yes requires at least 1 gold. With less, the no-money skit is appended instead.
				// On the event path this listener does not call nextSpeech.
				if (which == 0) {
					//player must have one gold and then event is entered into
					if (LoadedSave.getGoldollars().intValue() < 1) {
						//skip event, not enough money
						NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(NpcCustomActions.NO_MONEY_AUCTION).getListNpcTexts());
						NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
					} else {
						//initiate the event
						EventManager.resolveEvent("preboat",NpcCustomActions.activity);
					}
				} else {
					NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
				}
			}
		});
		b.show();
	}

}
