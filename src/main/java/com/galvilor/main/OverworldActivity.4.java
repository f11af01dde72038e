package com.galvilor.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.galvilor.music.SoundFxPlayer;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * The suppression applies to the whole class, not just this method.
 */
@SuppressLint("UseSparseArrays")
public class OverworldActivity extends SimpleBaseGameActivity {
	private OverworldActivity overworldActivity;
	private boolean paused = false;
	
	// Debug menu that toggles quest progress flags; the game stays paused while it is open.
	public void openDebugProgressMenu() {
		// Set before posting to the UI thread so the game pauses at once, not only when the dialog
		// appears.
		paused = true;
		// Plays on opening, before the dialog is shown on the UI thread.
		SoundFxPlayer.select();
		// The dialog has to be built and shown on the UI thread, which is not the thread this
		// method may be called from.
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
				// The dialog is attached to the activity held in overworldActivity, so that field
				// must refer to the running activity when the menu opens.
				AlertDialog.Builder b  = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Quest Progress");
				// The dialog cannot be dismissed by back or outside touch, so the only way out is
				// picking an item. Every branch of the switch must therefore set paused back to
				// false, or the game stays paused.
				b.setCancelable(false);
				String[] types = {"Forest Perdon", "Calin", "Boat",
						"Crystal 2", "Crystal 3",
						"Reset Becky", "Becky Highway", "Crystal 5",
						"Hot Suit", "Sun Hall", "Moon Hall",
						"Perdew 1", "Perdew Lair Floor 1 Lock",
						"Perdew's Realm", "Perdew's Lair Intro", "Perdew Lair Floor Map Lock", "Perdew Lair Floor Game Lock",
						"Sergey at Faire", "CEO at Faire", "No Contest at Faire",
						"Mailman Brewerton", "Mailman Minoa", "Mailman Manlius", "Mailman Clay",
						"CNS Crystal", "Syracuse Crystal","Pyramid Crystal", "Pirate Crystal",
						"GPS",
						"Titan Earth", "Titan Fire", "Titan Wind", "Titan Water",
						"Titan Death", "Titan Light", "Titan Time",
						"Back"};
				b.setItems(types, new DialogInterface.OnClickListener() {
		
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closed first so the dialog is gone whatever the branch below does.
						dialog.dismiss();
						// The case index is the position of the chosen label in types, so adding,
						// removing or reordering a label shifts every case after it. "Back" sits
						// at index 36 and falls through to default.
						switch (which){
							case 0:
								// Plain toggle: if the key is present it is removed, otherwise it
								// is added. Each pick flips it.
								if(LoadedSave.hasProgress("forestperdon"))
									LoadedSave.removeProgress("forestperdon");
								else
									LoadedSave.getProgress().add("forestperdon");
								paused = false;
								break;
							case 1:
								if(LoadedSave.hasProgress("calin"))
									LoadedSave.removeProgress("calin");
								else
									LoadedSave.getProgress().add("calin");
								paused = false;
								break;
							case 2:
								if(LoadedSave.hasProgress("boat"))
									LoadedSave.removeProgress("boat");
								else
									LoadedSave.getProgress().add("boat");
								paused = false;
								break;
							case 3:
								// "Crystal 2" and "Crystal 3" are stored as greenlakes and
								// icequeen. The menu label does not match the progress key.
								if(LoadedSave.hasProgress("greenlakes"))
									LoadedSave.removeProgress("greenlakes");
								else
									LoadedSave.getProgress().add("greenlakes");
								paused = false;
								break;
							case 4:
								if(LoadedSave.hasProgress("icequeen"))
									LoadedSave.removeProgress("icequeen");
								else
									LoadedSave.getProgress().add("icequeen");
								paused = false;
								break;
							case 5:
								// A one-way reset, not a toggle. It clears only the becky keys
								// listed here and adds none back.
								LoadedSave.removeProgress("becky1");
								LoadedSave.removeProgress("becky2");
								LoadedSave.removeProgress("becky3");
								LoadedSave.removeProgress("becky4");
								LoadedSave.removeProgress("becky5");
								LoadedSave.removeProgress("becky6");
								LoadedSave.removeProgress("becky7");
								LoadedSave.removeProgress("becky8");
								LoadedSave.removeProgress("becky9");
								LoadedSave.removeProgress("becky10");
								LoadedSave.removeProgress("becky12");
								LoadedSave.removeProgress("becky13");
								paused = false;
								break;
							case 6:
								// "Becky Highway" toggles becky13, one of the keys the reset entry
								// above also clears.
								if(LoadedSave.hasProgress("becky13"))
									LoadedSave.removeProgress("becky13");
								else
									LoadedSave.getProgress().add("becky13");
								paused = false;
								break;
							case 7:
								if(LoadedSave.hasProgress("wastelandcrystal"))
									LoadedSave.removeProgress("wastelandcrystal");
								else
									LoadedSave.getProgress().add("wastelandcrystal");
								paused = false;
								break;
							case 8:
								if(LoadedSave.hasProgress("hotsuit"))
									LoadedSave.removeProgress("hotsuit");
								else
									LoadedSave.getProgress().add("hotsuit");
								paused = false;
								break;
							case 9:
								if(LoadedSave.hasProgress("pyramidsunhall"))
									LoadedSave.removeProgress("pyramidsunhall");
								else
									LoadedSave.getProgress().add("pyramidsunhall");
								paused = false;
								break;
							case 10:
								if(LoadedSave.hasProgress("pyramidmoonhall"))
									LoadedSave.removeProgress("pyramidmoonhall");
								else
									LoadedSave.getProgress().add("pyramidmoonhall");
								paused = false;
								break;
							case 11:
								if(LoadedSave.hasProgress("perdew1"))
									LoadedSave.removeProgress("perdew1");
								else
									LoadedSave.getProgress().add("perdew1");
								paused = false;
								break;
							case 12:
								if(LoadedSave.hasProgress("perdewslairswitch1"))
									LoadedSave.removeProgress("perdewslairswitch1");
								else
									LoadedSave.getProgress().add("perdewslairswitch1");
								paused = false;
								break;
							case 13:
								if(LoadedSave.hasProgress("perdewsrealmenter"))
									LoadedSave.removeProgress("perdewsrealmenter");
								else
									LoadedSave.getProgress().add("perdewsrealmenter");
								paused = false;
								break;
							case 14:
								if(LoadedSave.hasProgress("perdewslairfoyer"))
									LoadedSave.removeProgress("perdewslairfoyer");
								else
									LoadedSave.getProgress().add("perdewslairfoyer");
								paused = false;
								break;
							case 15:
								if(LoadedSave.hasProgress("perdewslairswitch7map"))
									LoadedSave.removeProgress("perdewslairswitch7map");
								else
									LoadedSave.getProgress().add("perdewslairswitch7map");
								paused = false;
								break;
								
							case 16:
								if(LoadedSave.hasProgress("perdewslairswitch7game"))
									LoadedSave.removeProgress("perdewslairswitch7game");
								else
									LoadedSave.getProgress().add("perdewslairswitch7game");
								paused = false;
								break;
							case 17:
								// The three faire outcomes are exclusive. All are cleared, then
								// the chosen one is added, so exactly one is set afterwards.
								// Picking the same entry again leaves it set rather than toggling
								// it off.
								LoadedSave.removeProgress("fairesergey");
								LoadedSave.removeProgress("faireceo");
								LoadedSave.removeProgress("fairenoone");
								LoadedSave.addProgress("fairesergey");
								paused = false;
								break;
							case 18:
								LoadedSave.removeProgress("fairesergey");
								LoadedSave.removeProgress("faireceo");
								LoadedSave.removeProgress("fairenoone");
								LoadedSave.addProgress("faireceo");
								paused = false;
								break;
							case 19:
								LoadedSave.removeProgress("fairesergey");
								LoadedSave.removeProgress("faireceo");
								LoadedSave.removeProgress("fairenoone");
								LoadedSave.addProgress("fairenoone");
								paused = false;
								break;
							case 20:
								// The four mail destinations follow the same exclusive pattern:
								// clear all four, then add the chosen one.
								LoadedSave.removeProgress("mailice");
								LoadedSave.removeProgress("mailghost");
								LoadedSave.removeProgress("mailmines");
								LoadedSave.removeProgress("mailpatquill");
								LoadedSave.addProgress("mailice");
								paused = false;
								break;
							case 21:
								LoadedSave.removeProgress("mailice");
								LoadedSave.removeProgress("mailghost");
								LoadedSave.removeProgress("mailmines");
								LoadedSave.removeProgress("mailpatquill");
								LoadedSave.addProgress("mailghost");
								paused = false;
								break;
							case 22:
								LoadedSave.removeProgress("mailice");
								LoadedSave.removeProgress("mailghost");
								LoadedSave.removeProgress("mailmines");
								LoadedSave.removeProgress("mailpatquill");
								LoadedSave.addProgress("mailmines");
								paused = false;
								break;
							case 23:
								LoadedSave.removeProgress("mailice");
								LoadedSave.removeProgress("mailghost");
								LoadedSave.removeProgress("mailmines");
								LoadedSave.removeProgress("mailpatquill");
								LoadedSave.addProgress("mailpatquill");
								paused = false;
								break;
							case 24:
								// Crystal entries are not plain toggles. If this location's
								// crystal flag is already set, all four location flags and all
								// sixteen crystal1..4 per-location flags are cleared, which resets
								// every crystal, not just this one.
								if(LoadedSave.hasProgress("cnscrystal")){
									LoadedSave.removeProgress("cnscrystal");
									LoadedSave.removeProgress("clonecrystal");
									LoadedSave.removeProgress("pyramidcrystal");
									LoadedSave.removeProgress("piratecrystal");

									LoadedSave.removeProgress("crystal1cns");
									LoadedSave.removeProgress("crystal1pirate");
									LoadedSave.removeProgress("crystal1pyramid");
									LoadedSave.removeProgress("crystal1syracuse");

									LoadedSave.removeProgress("crystal2cns");
									LoadedSave.removeProgress("crystal2pirate");
									LoadedSave.removeProgress("crystal2pyramid");
									LoadedSave.removeProgress("crystal2syracuse");

									LoadedSave.removeProgress("crystal3cns");
									LoadedSave.removeProgress("crystal3pirate");
									LoadedSave.removeProgress("crystal3pyramid");
									LoadedSave.removeProgress("crystal3syracuse");

									LoadedSave.removeProgress("crystal4cns");
									LoadedSave.removeProgress("crystal4pirate");
									LoadedSave.removeProgress("crystal4pyramid");
									LoadedSave.removeProgress("crystal4syracuse");

								}else{
									// Otherwise only the slot for the current stage is cleared:
									// complex_crystals0 maps to crystal1, 1 to crystal2, 2 to
									// crystal3, and any other state to crystal4. The checks run in
									// order, so if a save holds both complex_crystals0 and
									// complex_crystals1, crystal1cns is the one removed.
									if(LoadedSave.hasProgress("complex_crystals0"))
										LoadedSave.removeProgress("crystal1cns");
									else if (LoadedSave.hasProgress("complex_crystals1")){
										LoadedSave.removeProgress("crystal2cns");
									}else if (LoadedSave.hasProgress("complex_crystals2")){
										LoadedSave.removeProgress("crystal3cns");
									}else{
										LoadedSave.removeProgress("crystal4cns");
									}
									// The location flag is added after its stage slot is cleared,
									// so a second pick of this entry takes the reset branch above.
									LoadedSave.addProgress("cnscrystal");
								}
								paused = false;
								break;
							case 25:
								// "Syracuse Crystal" is keyed as clonecrystal, while its per-stage
								// slots are the crystalNsyracuse keys.
								if(LoadedSave.hasProgress("clonecrystal")){
									LoadedSave.removeProgress("cnscrystal");
									LoadedSave.removeProgress("clonecrystal");
									LoadedSave.removeProgress("pyramidcrystal");
									LoadedSave.removeProgress("piratecrystal");

									LoadedSave.removeProgress("crystal1cns");
									LoadedSave.removeProgress("crystal1pirate");
									LoadedSave.removeProgress("crystal1pyramid");
									LoadedSave.removeProgress("crystal1syracuse");

									LoadedSave.removeProgress("crystal2cns");
									LoadedSave.removeProgress("crystal2pirate");
									LoadedSave.removeProgress("crystal2pyramid");
									LoadedSave.removeProgress("crystal2syracuse");

									LoadedSave.removeProgress("crystal3cns");
									LoadedSave.removeProgress("crystal3pirate");
									LoadedSave.removeProgress("crystal3pyramid");
									LoadedSave.removeProgress("crystal3syracuse");

									LoadedSave.removeProgress("crystal4cns");
									LoadedSave.removeProgress("crystal4pirate");
									LoadedSave.removeProgress("crystal4pyramid");
									LoadedSave.removeProgress("crystal4syracuse");
								}else{
									if(LoadedSave.hasProgress("complex_crystals0"))
										LoadedSave.removeProgress("crystal1syracuse");
									else if (LoadedSave.hasProgress("complex_crystals1")){
										LoadedSave.removeProgress("crystal2syracuse");
									}else if (LoadedSave.hasProgress("complex_crystals2")){
										LoadedSave.removeProgress("crystal3syracuse");
									}else{
										LoadedSave.removeProgress("crystal4syracuse");
									}
									LoadedSave.addProgress("clonecrystal");
								}
								paused = false;
								break;
							case 26:
								if(LoadedSave.hasProgress("pyramidcrystal")){
									LoadedSave.removeProgress("cnscrystal");
									LoadedSave.removeProgress("clonecrystal");
									LoadedSave.removeProgress("pyramidcrystal");
									LoadedSave.removeProgress("piratecrystal");

									LoadedSave.removeProgress("crystal1cns");
									LoadedSave.removeProgress("crystal1pirate");
									LoadedSave.removeProgress("crystal1pyramid");
									LoadedSave.removeProgress("crystal1syracuse");

									LoadedSave.removeProgress("crystal2cns");
									LoadedSave.removeProgress("crystal2pirate");
									LoadedSave.removeProgress("crystal2pyramid");
									LoadedSave.removeProgress("crystal2syracuse");

									LoadedSave.removeProgress("crystal3cns");
									LoadedSave.removeProgress("crystal3pirate");
									LoadedSave.removeProgress("crystal3pyramid");
									LoadedSave.removeProgress("crystal3syracuse");

									LoadedSave.removeProgress("crystal4cns");
									LoadedSave.removeProgress("crystal4pirate");
									LoadedSave.removeProgress("crystal4pyramid");
									LoadedSave.removeProgress("crystal4syracuse");
								}else{
									if(LoadedSave.hasProgress("complex_crystals0"))
										LoadedSave.removeProgress("crystal1pyramid");
									else if (LoadedSave.hasProgress("complex_crystals1")){
										LoadedSave.removeProgress("crystal2pyramid");
									}else if (LoadedSave.hasProgress("complex_crystals2")){
										LoadedSave.removeProgress("crystal3pyramid");
									}else{
										LoadedSave.removeProgress("crystal4pyramid");
									}
									LoadedSave.addProgress("pyramidcrystal");
								}
								paused = false;
								break;
							case 27:
								if(LoadedSave.hasProgress("piratecrystal")){
									LoadedSave.removeProgress("cnscrystal");
									LoadedSave.removeProgress("clonecrystal");
									LoadedSave.removeProgress("pyramidcrystal");
									LoadedSave.removeProgress("piratecrystal");

									LoadedSave.removeProgress("crystal1cns");
									LoadedSave.removeProgress("crystal1pirate");
									LoadedSave.removeProgress("crystal1pyramid");
									LoadedSave.removeProgress("crystal1syracuse");

									LoadedSave.removeProgress("crystal2cns");
									LoadedSave.removeProgress("crystal2pirate");
									LoadedSave.removeProgress("crystal2pyramid");
									LoadedSave.removeProgress("crystal2syracuse");

									LoadedSave.removeProgress("crystal3cns");
									LoadedSave.removeProgress("crystal3pirate");
									LoadedSave.removeProgress("crystal3pyramid");
									LoadedSave.removeProgress("crystal3syracuse");

									LoadedSave.removeProgress("crystal4cns");
									LoadedSave.removeProgress("crystal4pirate");
									LoadedSave.removeProgress("crystal4pyramid");
									LoadedSave.removeProgress("crystal4syracuse");
								}else{
									if(LoadedSave.hasProgress("complex_crystals0"))
										LoadedSave.removeProgress("crystal1pirate");
									else if (LoadedSave.hasProgress("complex_crystals1")){
										LoadedSave.removeProgress("crystal2pirate");
									}else if (LoadedSave.hasProgress("complex_crystals2")){
										LoadedSave.removeProgress("crystal3pirate");
									}else{
										LoadedSave.removeProgress("crystal4pirate");
									}
									LoadedSave.addProgress("piratecrystal");
								}
								paused = false;
								break;
							case 28:
								if(LoadedSave.hasProgress("gps"))
									LoadedSave.removeProgress("gps");
								else
									LoadedSave.getProgress().add("gps");
								paused = false;
								break;
							case 29:
								if(LoadedSave.hasProgress("titanearth"))
									LoadedSave.removeProgress("titanearth");
								else
									LoadedSave.getProgress().add("titanearth");
								paused = false;
								break;
							case 30:
								if(LoadedSave.hasProgress("titanfire"))
									LoadedSave.removeProgress("titanfire");
								else
									LoadedSave.getProgress().add("titanfire");
								paused = false;
								break;
							case 31:
								if(LoadedSave.hasProgress("titanwind"))
									LoadedSave.removeProgress("titanwind");
								else
									LoadedSave.getProgress().add("titanwind");
								paused = false;
								break;
							case 32:
								if(LoadedSave.hasProgress("titanwater"))
									LoadedSave.removeProgress("titanwater");
								else
									LoadedSave.getProgress().add("titanwater");
								paused = false;
								break;
							case 33:
								if(LoadedSave.hasProgress("titandeath"))
									LoadedSave.removeProgress("titandeath");
								else
									LoadedSave.getProgress().add("titandeath");
								paused = false;
								break;
							case 34:
								if(LoadedSave.hasProgress("titanlight"))
									LoadedSave.removeProgress("titanlight");
								else
									LoadedSave.getProgress().add("titanlight");
								paused = false;
								break;
							case 35:
								if(LoadedSave.hasProgress("titantime"))
									LoadedSave.removeProgress("titantime");
								else
									LoadedSave.getProgress().add("titantime");
								paused = false;
								break;
							default:
								// Reached only by "Back", since every other index has its own
								// case. It plays the cancel sound to match the select sound played
								// on opening, and changes no progress.
								SoundFxPlayer.cancel();
								paused=false;
								break;
						}
					}
				});
				b.show();
		    }
		});
	}
}
