/*
 * Handles the answer to the crystal prompt. Yes appends the correct or wrong grail text to the
 * selected skit and advances speech, and No only advances speech.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class CrystalPromptMailClayListener implements DialogInterface.OnClickListener{
	
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();	
        SoundFxPlayer.select();
		if(which==0){  // "Yes" was picked
		Npc knight1 = LoadedSave.getMap().getNpcById("holy_grail_knight1");		 
		// The counter must be 0 and at least one of the two mail flags must be saved; having both
		// gives the same correct text.
		if ( ( knight1.getKnightCounter().equals(0) && LoadedSave.hasProgress("mailclay") )  ||
				( knight1.getKnightCounter().equals(0) && LoadedSave.hasProgress("mailalexreed") ) ){

				NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(NpcCustomActions.GRAIL_CORRECT).getListNpcTexts());
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
		} else {
				NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(NpcCustomActions.GRAIL_WRONG).getListNpcTexts());
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);		
		}
		}else{
			NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
		}
	}

}
