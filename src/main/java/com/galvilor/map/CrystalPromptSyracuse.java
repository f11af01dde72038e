/*
 * Shows a Yes/No "Activate the crystal?" dialog on the shared NpcCustomActions activity that
 * cannot be cancelled; CrystalPromptSyracuseListener handles the player's pick.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class CrystalPromptSyracuse implements Runnable{
	
	
	public void run(){
		AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
		b.setTitle("Activate the crystal?");
		b.setCancelable(false);
		String[] types = {"Yes", "No"};
		b.setItems(types, new CrystalPromptSyracuseListener());
		b.show();					
			
	}
	
	
}
