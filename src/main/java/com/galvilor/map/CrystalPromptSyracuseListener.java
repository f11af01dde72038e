/*
 * Handles the answer to the crystal prompt. Yes appends the correct or the wrong grail dialogue to
 * the selected skit, based on the knight's counter and the saved progress, and then advances
 * speech. No only advances speech.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class CrystalPromptSyracuseListener implements DialogInterface.OnClickListener{
	
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();	
        SoundFxPlayer.select();
		if(which==0){  // "Yes" was picked
		Npc knight1 = LoadedSave.getMap().getNpcById("holy_grail_knight1");		 
		// Five pairs pass: counter 2 with faireceo, then 4, 6, 8 and 10, each with its own crystal
		// syracuse flag. For example, counter 8 needs crystal3syracuse.
		if ( ( knight1.getKnightCounter().equals(2) && LoadedSave.hasProgress("faireceo") )  || 
				( (knight1.getKnightCounter().equals(4) && LoadedSave.hasProgress("crystal1syracuse") ) ) || 
				( (knight1.getKnightCounter().equals(6) && LoadedSave.hasProgress("crystal2syracuse") ) ) || 
				( (knight1.getKnightCounter().equals(8) && LoadedSave.hasProgress("crystal3syracuse") ) ) || 
				( (knight1.getKnightCounter().equals(10) && LoadedSave.hasProgress("crystal4syracuse") ) ) ){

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
