package com.galvilor.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Toast;
import com.galvilor.guyquest.R;
import com.galvilor.map.CharacterArrayAdapter;
import com.galvilor.map.Chest;
import com.galvilor.map.Npc;
import com.galvilor.map.NpcText;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

@SuppressLint("UseSparseArrays")
public class OverworldActivity extends SimpleBaseGameActivity {

	private OverworldActivity overworldActivity;
	
	private MenuScene menuScene;
	
	private Font mFont;
	private Font mFontMono;

	private Scene scene;
	private boolean invPaused = false;
	private boolean paused = false;

	private ITextureRegion speechNameTexture;
	private ITextureRegion speechTexture;
	private Queue<NpcText> selectedSkit;

	/**
	 * Each option array and its switch must stay in step: the case numbers are positions in the
	 * array, and adding or moving a label shifts every action below it.
	 */
	public void openMenu() {
		if (notMoving()) {
			paused = true;
			// Android dialogs must be built on the UI thread, so the builder work is posted there
			// while paused is already set here.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
					b.setTitle("Menu");
					b.setCancelable(false);
					// This list has the extra "Achievables" entry at position 3, so Save through
					// Options sit one index later than in the shorter list.
					if (LoadedSave.newGamePlus()) {
						String[] types = { "Inventory", "Skills", "Status", "Achievables",
								LoadedSave.getCurrentPosition().getSave() ? "Save" : "Suspend", "Quit",
								"Options", "Back" };
						b.setItems(types, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								switch (which) {
								case 0:
									SoundFxPlayer.select();
									overworldActivity.menuInventory();
									break;
								case 1:
									SoundFxPlayer.select();
									overworldActivity.menuMagic();
									break;
								case 2:
									SoundFxPlayer.select();
									overworldActivity.menuStatus();
									break;
								case 3:
									overworldActivity.menuAchievements();
									break;
								case 4:
									SoundFxPlayer.select();
									overworldActivity.menuSave();
									break;
								case 5:
									overworldActivity.menuQuit();
									break;
								case 6:
									overworldActivity.openDebugMenu();
									break;
								default:
									SoundFxPlayer.cancel();
									overworldActivity.menuBack();
									break;
								}
							}
						});
					} else {
						String[] types = { "Inventory", "Skills", "Status",
								LoadedSave.getCurrentPosition().getSave() ? "Save" : "Suspend", "Quit",
								"Options", "Back" };
						b.setItems(types, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								switch (which) {
								case 0:
									SoundFxPlayer.select();
									overworldActivity.menuInventory();
									break;
								case 1:
									SoundFxPlayer.select();
									overworldActivity.menuMagic();
									break;
								case 2:
									SoundFxPlayer.select();
									overworldActivity.menuStatus();
									break;
								case 3:
									SoundFxPlayer.select();
									overworldActivity.menuSave();
									break;
								case 4:
									overworldActivity.menuQuit();
									break;
								case 5:
									overworldActivity.openDebugMenu();
									break;
								default:
									SoundFxPlayer.cancel();
									overworldActivity.menuBack();
									break;
								}
							}
						});
					}
					b.show();
				}
			});
		}
	}

	public void interact() {
		if (notMoving()) {
			paused = true;
			if (LoadedSave.getFacingPosition().hasChest()) {
				final Chest toLoot = LoadedSave.getFacingPosition().getChest();
				// With no free space the chest is left untouched and can be opened again later.
				if (LoadedSave.anyFreeSpace() == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(OverworldActivity.this, "Inventory is full.", Toast.LENGTH_SHORT)
									.show();
						}
					});
					paused = false;
				} else {
					// Movement is released before looting; a chest whose id is already recorded
					// falls through with nothing happening.
					paused = false;
					if (!toLoot.isMimic() && !LoadedSave.hasChest(toLoot.getId())) {
						// The id is recorded before the loot is shown, so the hasChest check keeps
						// the chest from paying out twice.
						LoadedSave.getChests().add(toLoot.getId());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(OverworldActivity.this,
										LoadedSave.lootChest(toLoot, false, overworldActivity),
										Toast.LENGTH_SHORT).show();
							}
						});
						LoadedSave.getFacingPosition().getChest().getSprite().animate(new long[] { 500 },
								LoadedSave.getFacingPosition().getChest().getAnimation(), true);
					} else if (toLoot.isMimic() && !LoadedSave.hasChest(toLoot.getId())) {
						toLoot.mimicSprite();
						// A mimic is still passed through lootChest, flagged true, before the
						// battle starts.
						LoadedSave.lootChest(toLoot, true, overworldActivity);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(OverworldActivity.this, "It was a mimic!", 
										Toast.LENGTH_SHORT).show();
							}
						});
						startBattle(toLoot.getMimic(), false);
					}
				}
			} else {
				if (LoadedSave.facingNpc()) {
					final Npc toTalk = LoadedSave.getFacingNpc();
					// The NPC turns to face the player, opposite to the player's own facing.
					toTalk.face(LoadedSave.invertFacing(LoadedSave.getFacing()));
					selectedSkit = new LinkedList<NpcText>();
					selectedSkit.addAll(toTalk.getCurrentSkit(overworldActivity));
					toTalk.setTalking(true);
					// Only the first line is consumed here; the rest stays queued in selectedSkit
					// for the bubbles that follow.
					NpcText nextSpeech = selectedSkit.poll();
					// A speaker of "custom" sends the text to custom() instead of showing a speech
					// bubble.
					if ("custom".equals(nextSpeech.getSpeaker())) {
						custom(nextSpeech.getText(), toTalk);
					} else {
						new SpeechBubble(toTalk, speechTexture, 
								speechNameTexture, overworldActivity, mFont, mFontMono, nextSpeech);
					}
				} else paused = false;
			}
		}
	}

	public void noNpcSpeech(List<String> speech) {
		selectedSkit = new LinkedList<NpcText>();
		for (String s : speech) {
			// Each entry must hold a "~": "Guy~Hello" becomes speaker "Guy" and text "Hello". An
			// entry without one has no second part and throws.
			String[] s1 = s.split("~");
			selectedSkit.add(new NpcText(s1[0], s1[1]));
		}
		NpcText nextSpeech = selectedSkit.poll();
		if ("custom".equals(nextSpeech.getSpeaker())) {
			customNoNpc(nextSpeech.getText());
		} else {
			new NoNpcSpeechBubble(speechTexture, 
					speechNameTexture, overworldActivity, mFont, mFontMono, nextSpeech);
		}
	}
	
	public void menuInventory() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Inventory");
				b.setCancelable(false);
				// The adapter takes one character per name, so the "Party" and "Back" rows reuse
				// getGuy to keep both lists the same length.
				List<String> names = Arrays.asList("Guy", "Billy", "Dan", "Party", "Back");
				List<GenericCharacter> list = new ArrayList<GenericCharacter>();
				list.add(LoadedSave.getGuy());
				list.add(LoadedSave.getBilly());
				list.add(LoadedSave.getMikeRobb());
				list.add(LoadedSave.getGuy());
				list.add(LoadedSave.getGuy());
				
				final ListAdapter adapter = new CharacterArrayAdapter
						(overworldActivity, list, names);
				
				b.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
							case 0:
								SoundFxPlayer.select();
								// The character is passed as an index string, "0" to "2", matching
								// the row order above.
								overworldActivity.inventory("0");
								break;
							case 1:
								SoundFxPlayer.select();
								overworldActivity.inventory("1");
								break;
							case 2:
								SoundFxPlayer.select();
								overworldActivity.inventory("2");
								break;
							case 3:
								SoundFxPlayer.select();
								overworldActivity.partyInventory();
								break;
							default:
								SoundFxPlayer.cancel();
								overworldActivity.openMenu();
								break;
						}
					}
				});
				b.show();
			}
		});
	}
	
	public void menuMagic() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Skills");
				b.setCancelable(false);
				List<String> names = Arrays.asList("Guy", "Billy", "Dan", "Back");
				List<GenericCharacter> list = new ArrayList<GenericCharacter>();
				list.add(LoadedSave.getGuy());
				list.add(LoadedSave.getBilly());
				list.add(LoadedSave.getMikeRobb());
				list.add(LoadedSave.getGuy());
				
				final ListAdapter adapter = new CharacterArrayAdapter
						(overworldActivity, list, names);
				
				b.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
							case 0:
								SoundFxPlayer.select();
								overworldActivity.magicList("0");
								break;
							case 1:
								SoundFxPlayer.select();
								overworldActivity.magicList("1");
								break;
							case 2:
								SoundFxPlayer.select();
								overworldActivity.magicList("2");
								break;
							default:
								SoundFxPlayer.cancel();
								overworldActivity.openMenu();
								break;
						}
					}
				});
				b.show();
			}
		});
	}
	
	public void menuStatus() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Status");
				b.setCancelable(false);
				List<String> names = Arrays.asList("Guy", "Billy", "Dan", "Back");
				List<GenericCharacter> list = new ArrayList<GenericCharacter>();
				list.add(LoadedSave.getGuy());
				list.add(LoadedSave.getBilly());
				list.add(LoadedSave.getMikeRobb());
				list.add(LoadedSave.getGuy());
				
				final ListAdapter adapter = new CharacterArrayAdapter
						(overworldActivity, list, names);
				
				b.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
							case 0:
								SoundFxPlayer.select();
								overworldActivity.status("0");
								break;
							case 1:
								SoundFxPlayer.select();
								overworldActivity.status("1");
								break;
							case 2:
								SoundFxPlayer.select();
								overworldActivity.status("2");
								break;
							default:
								SoundFxPlayer.cancel();
								overworldActivity.openMenu();
								break;
						}
					}
				});
				b.show();
			}
		});
	}

	// Save points write a full save; anywhere else the game is suspended to a quick-save file.
	public void menuSave() {
		if (LoadedSave.getCurrentPosition().getSave()) {
			save();
		} else {
			suspend();
		}
	}

	private void save() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Save Game?");
				b.setMessage("Difficulty:\t" + LoadedSave.getDifficultyDisplay() + 
						"\nPlay Time:\t\t\t\t\t\t\t" + LoadedSave.getPlayTimeDisplay() + 
						"\nCrystals:\t\t\t\t\t\t\t\t\t" + LoadedSave.getCrystalsDisplay() + 
						"\n" + LoadedSave.getSaveDisplay());
				b.setCancelable(false);
				
				View mView = View.inflate(overworldActivity, R.layout.save, null);
				// Minimum width is in pixels.
				mView.setMinimumWidth(255);
				b.setView(mView);

				b.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					@Override
				    public void onClick(DialogInterface dialog, int whichButton) {
						SoundFxPlayer.select();
						try {
							// Mode 0 is private mode, so this replaces any earlier full save.
							LoadedSave.saveGame(overworldActivity.openFileOutput("guyquest.guy", 0));
							LoadedSave.saveCumulativeProgress(overworldActivity);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(OverworldActivity.this, "Game Saved", Toast.LENGTH_SHORT)
											.show();
									overworldActivity.menuBack();
								}
							});
						} catch (Exception e) {}
						// This runs in its own try, so the quick-save file is removed whether or
						// not the save above succeeded.
						try {
							LoadedSave.deleteQuickSave(overworldActivity);
						} catch (Exception e) {}
				    }
				});

				b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
				    public void onClick(DialogInterface dialog, int whichButton) {
						SoundFxPlayer.cancel();
						overworldActivity.menuBack();
				    }
				});
				b.show();
			}
		});
	}

	private void suspend() {
		try {
			// Suspending writes to a separate file, so the full save is left as it was.
			LoadedSave.saveGame(overworldActivity.openFileOutput("guyquestqs.guy", 0));
			LoadedSave.saveCumulativeProgress(overworldActivity);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(OverworldActivity.this, "Game Suspended", Toast.LENGTH_SHORT).show();
					overworldActivity.menuBack();
				}
			});
			// The event starts only after the save and the queued toast; if saving throws, neither
			// the toast nor the event happens.
			startEvent("main", LoadedSave.getSkipAnimations());
		} catch (Exception e) {}
	}

	public void menuQuit() {
		SoundFxPlayer.select();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Exit Guy Quest?");
				b.setCancelable(false);
				String[] types = { "Yes", "No" };
				b.setItems(types, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
							case 0:
								// The activity is finished before the process is ended outright.
								overworldActivity.finish();
								System.exit(0);
								break;
							case 1:
								SoundFxPlayer.cancel();
								break;
							default:
								break;
						}
					}
				});
				b.show();
			}
		});
		// This runs as soon as the dialog is queued, not after the player answers, so the game is
		// already unpaused while the quit prompt is shown. "No" only closes it.
		menuBack();
	}

	/**
	 * Clears both pause flags and restores the overworld scene; safe to call when no menu scene is
	 * open.
	 */
	public void menuBack() {
		paused = false;
		invPaused = false;
		if (scene != null) {
			scene.setTouchAreaBindingOnActionDownEnabled(true);
		}
		if (menuScene != null) {
			// The overworld scene is set first, so the engine stops drawing the menu before it is
			// taken apart.
			mEngine.setScene(scene);
			try {
				// Detaching and disposing happen on the update thread, so they cannot run in the
				// middle of an engine frame. The field is cleared only there, once disposal is
				// done.
				overworldActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						menuScene.detachChildren();
						menuScene.detachSelf();
						menuScene.dispose();
						menuScene = null;
					}
				});
			} catch (Exception e) {}
		}
	}
}
