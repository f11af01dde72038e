/*
 * Shows a non-cancelable Yes/No dialog with the given title and passes the answer to
 * InnRestChoiceListener, which on yes rests at the inn and runs the curtain wipe.
 */
package com.galvilor.map;

import android.app.AlertDialog;

class TitledYesNoDialogRunnable implements Runnable {
	
	private final String title;
	
	TitledYesNoDialogRunnable (String s) {
		title = s;
	}
	
	@Override
	public void run() {
		//construct alert using settings
		AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
		//title and options
		b.setTitle(title);
		b.setCancelable(false);
		String [] types = {"Yes","No"};
		b.setItems(types, new InnRestChoiceListener(this));
		b.show();
	}

}
