/*
 * Answers the crystal prompt without reading save state: Yes always appends the wrong grail text
 * before advancing speech, and No advances speech at once.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.music.SoundFxPlayer;

class CrystalPromptPlainDListener implements DialogInterface.OnClickListener{
	
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();	
        SoundFxPlayer.select();
		if(which==0){  // "Yes" was picked
				NpcCustomActions.activity.getSelectedSkit().addAll(new NpcTexts(NpcCustomActions.GRAIL_WRONG).getListNpcTexts());
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);		
		}else{
			NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
		}
	}

}
