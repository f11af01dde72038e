/*
 * Passes the picked index to equipCharacter for character "2", calls useInn(0), records the
 * starting-gear progress flag, and then resumes the NPC's speech.
 */
package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

class GearPromptListener implements DialogInterface.OnClickListener{
	
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();	
        SoundFxPlayer.select();
    		NpcCustomActions.equipCharacter(NpcCustomActions.activity, which, "2");
    		LoadedSave.useInn(0);  
    		LoadedSave.getProgress().add("guysdadstartinggear");
			NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
	}

}
