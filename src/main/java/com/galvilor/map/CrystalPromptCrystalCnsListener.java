/*
 * Handles the answer to the crystal prompt. Yes appends the correct or the wrong grail dialogue to
 * the selected skit, based on the knight's counter and the saved progress, and then advances
 * speech. No only advances speech.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class CrystalPromptCrystalCnsListener implements DialogInterface.OnClickListener{
	
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();	
        SoundFxPlayer.select();
		if(which==0){  // "Yes" was picked
		Npc knight1 = LoadedSave.getMap().getNpcById("holy_grail_knight1");		 
		// The counter must pair with its own flag: 4 with crystal1cns, 6 with crystal2cns, 8 with
		// crystal3cns, 10 with crystal4cns; so counter 6 with only crystal1cns saved falls to the
		// wrong text.
		if ( ( (knight1.getKnightCounter().equals(4) && LoadedSave.hasProgress("crystal1cns") ) ) || 
				( (knight1.getKnightCounter().equals(6) && LoadedSave.hasProgress("crystal2cns") ) ) || 
				( (knight1.getKnightCounter().equals(8) && LoadedSave.hasProgress("crystal3cns") ) ) || 
				( (knight1.getKnightCounter().equals(10) && LoadedSave.hasProgress("crystal4cns") ) ) ){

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
