/*
 * Shows a gear-choice dialog with four options that cannot be cancelled; GearPromptListener
 * receives the picked index, 0 to 3, in the order of the array.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class GearPrompt implements Runnable{
	
	
	public void run(){
		AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
		b.setTitle("Ned's gear?");
		b.setCancelable(false);
		String[] types = {"Tank", "Caster", "Melee", "Healer"};
		b.setItems(types, new GearPromptListener());
		b.show();					
			
	}
	
	
}
