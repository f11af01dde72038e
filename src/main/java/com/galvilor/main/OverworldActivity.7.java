package com.galvilor.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.galvilor.attack.AtkDummy;
import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.guyquest.R;
import com.galvilor.map.CharacterArrayAdapter;
import com.galvilor.map.SpellArrayAdapter;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

@SuppressLint("UseSparseArrays")
public class OverworldActivity extends SimpleBaseGameActivity {
	
	private MenuScene menuScene;
	private AnimatedSprite guySprite;
	private OverworldActivity overworldActivity;
	private FieldCharacter selectedCharacter;
	private List<Attack> selectedAttacks;
	private AlertDialog alert;
	
	private boolean paused = false, invPaused = false;
	
	public void magicList(String id) {
		selectedCharacter = LoadedSave.getCharacterById(id);
		List<Attack> unsorted = new ArrayList<Attack>(selectedCharacter.getAttacks().values());
		// Sorting happens before hidden attacks are dropped, and the comparator is built from the
		// full unsorted list.
		Collections.sort(unsorted, AttackManager.newAttackComparatorInstance(unsorted, selectedCharacter));
		selectedAttacks = new ArrayList<Attack>();
		for (Attack atk : unsorted) {
			if (!atk.hideInMenu()) {
				selectedAttacks.add(atk);
			}
		}
		// The dummy is appended after sorting and filtering, so it is always the last row and the
		// list is never empty even when every attack is hidden.
		selectedAttacks.add(new AtkDummy());
		runOnUiThread(new Runnable() {
			@Override public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Skills MP: " + selectedCharacter.getCurrentMP() + " / " + selectedCharacter.getMaxMPWithGear());
				b.setCancelable(false);
				List<String> types = new ArrayList<String>();
				for (Attack atk : selectedAttacks) {
					types.add(atk.getName());
				}
				ListAdapter adapter = new SpellArrayAdapter(overworldActivity, selectedAttacks, types, selectedCharacter, false);
				b.setAdapter(adapter, new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				});
				alert = b.create();
				alert.show();
			}
		});
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void selectedMagic(final Attack atk, final String id) {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle(atk.getName());
				b.setMessage(AttackManager.getAttackDescription(atk, selectedCharacter));
				b.setCancelable(false);
				
				View mView = View.inflate(overworldActivity, atk.getRange().getLayout(), null);
				mView.setTag(atk.getRange().getImage());
				mView.setMinimumWidth(255);
				mView.setMinimumHeight(255);
				b.setView(mView);
				
				b.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						overworldActivity.magicList(id);
					}
				});
				// The Cast button is added only while the caster is alive; otherwise the dialog
				// offers just OK.
				if ("target".equals(atk.getOutOfBattleCast()) && selectedCharacter.getCurrentHP() > 0) {
					b.setNegativeButton("Cast", new DialogInterface.OnClickListener() { 
						@Override public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							overworldActivity.castMagic(atk, id);
						}
					});
				} else if ("all".equals(atk.getOutOfBattleCast()) && selectedCharacter.getCurrentHP() > 0) {
					b.setNegativeButton("Cast", new DialogInterface.OnClickListener() { 
						@Override public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// "-1" is the target string this code passes for spells that hit
							// everyone.
							overworldActivity.spell(atk, "-1");
						}
					});
				} else if ("self".equals(atk.getOutOfBattleCast()) && selectedCharacter.getCurrentHP() > 0) {
					b.setNegativeButton("Cast", new DialogInterface.OnClickListener() { 
						@Override public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							overworldActivity.spell(atk, selectedCharacter.getId());
						}
					});
				}
				b.show();
			}
		});
	}
	
	public void castMagic(final Attack atk, final String id) {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Cast " + atk.getName() + " on?");
				b.setCancelable(false);
				
				// names and list must stay the same length and in the same order, because the
				// adapter pairs them by position.
				List<String> names = Arrays.asList(new String[] {"Guy", "Billy", "Dan", "Back"});
				List<GenericCharacter> list = new ArrayList<GenericCharacter>();
				list.add(LoadedSave.getGuy());
				list.add(LoadedSave.getBilly());
				list.add(LoadedSave.getMikeRobb());
				// placeholder entry for the "Back" row
				list.add(LoadedSave.getGuy());
				
				ListAdapter adapter = new CharacterArrayAdapter(overworldActivity, list, names);
				b.setAdapter(adapter, new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						dialog.dismiss();
						// Rows 0 to 2 become the target strings "0" to "2". Any other row reopens
						// the skill list for the caster.
						switch (which) {
						case 0:
							overworldActivity.spell(atk, "0");
							break;
						case 1:
							overworldActivity.spell(atk, "1");
							break;
						case 2:
							overworldActivity.spell(atk, "2");
							break;
						default:
							overworldActivity.magicList(id);
						}
					}
				});
				b.show();
			}
		});
	}
	
	public void spell(final Attack atk, final String target) {
		// Every rejection path shows a toast and reopens the skill list, so the player is never
		// left without a dialog.
		if (selectedCharacter.getCurrentHP() > 0) {
			if ("teleport".equals(atk.getId())) {
				if (!atk.canAfford(selectedCharacter)) {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							Toast.makeText(OverworldActivity.this, "Not enough MP.", Toast.LENGTH_SHORT).show();
						}
					});
					magicList(selectedCharacter.getId());
				} else if (atk.getCurrentPP() == 0) {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							Toast.makeText(OverworldActivity.this, "Not enough PP.", Toast.LENGTH_SHORT).show();
						}
					});
					magicList(selectedCharacter.getId());
				} else {
					selectedCharacter.setCurrentMP(selectedCharacter.getCurrentMP() - atk.getCost(selectedCharacter));
					// A PP below zero passes the == 0 check in spell and is left unchanged here;
					// only positive PP counts down.
					if (atk.getCurrentPP() > 0) {
						atk.setCurrentPP(atk.getCurrentPP() - 1);
					}
					teleportLastInn();
				}
			} else if ("teleport2".equals(atk.getId())) {
				if (!atk.canAfford(selectedCharacter)) {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							Toast.makeText(OverworldActivity.this, "Not enough MP.", Toast.LENGTH_SHORT).show();
						}
					});
					magicList(selectedCharacter.getId());
				} else if (atk.getCurrentPP() == 0) {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							Toast.makeText(OverworldActivity.this, "Not enough PP.", Toast.LENGTH_SHORT).show();
						}
					});
					magicList(selectedCharacter.getId());
				} else {
					// Choosing the destination costs nothing; MP and PP are deducted in teleportTo
					// only after a town is picked, so cancelling the menu is free.
					teleportMenu(atk);
				}
			} else {
				runOnUiThread(new Runnable() {
					@Override public void run() {
						Toast.makeText(OverworldActivity.this, selectedCharacter.outOfBattleCast(atk, target), Toast.LENGTH_SHORT).show();
					}
				});
				// A target cast reopens the target picker so the spell can be cast again; other
				// casts return to the skill list.
				if ("target".equals(atk.getOutOfBattleCast())) {
					castMagic(atk, selectedCharacter.getId());
				} else {
					magicList(selectedCharacter.getId());
				}
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override public void run() {
					Toast.makeText(OverworldActivity.this, "Can't cast spells while dead.", Toast.LENGTH_SHORT).show();
				}
			});
			magicList(selectedCharacter.getId());
		}
	}
	
	private void teleportLastInn() {
		SoundFxPlayer.playSound("magic");
		IEntityModifierListener teleportListener = new IEntityModifierListener() {
			@Override 
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override 
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				startEvent("overworld", LoadedSave.getSkipAnimations());
			}
		};
		// The save state is set first, because startEvent runs when the animation finishes and
		// loads from it.
		LoadedSave.setTeleportEntrance(true);
		LoadedSave.setToLoad(LoadedSave.getLastInnMap());
		LoadedSave.setxCoord(LoadedSave.getLastInnXCoord());
		LoadedSave.setyCoord(LoadedSave.getLastInnYCoord());
		// The sprite moves 200 units toward smaller y over 2.5 seconds with cubic ease-out, then
		// the listener fires.
		guySprite.registerEntityModifier(new MoveYModifier(2.5f, guySprite.getY(), guySprite.getY() - 200, teleportListener, EaseCubicOut.getInstance()));
	}
	
	public void teleportMenu(final Attack atk) {
		paused = true;
		runOnUiThread(new Runnable() {
			@Override public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Teleport To:");
				b.setCancelable(false);
				String[] towns = LoadedSave.getTeleportTowns(true);
				// the last entry is the cancel option
				final int maxSize = towns.length - 1;
				b.setItems(towns, new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only the cancel row clears paused. A chosen town leaves the game paused
						// until the teleport event takes over.
						if (which == maxSize) {
							paused = false;
							SoundFxPlayer.cancel();
						} else {
							teleportTo(atk, which);
						}
					}
				});
				b.show();
			}
		});
	}
	
	public void teleportTo(Attack atk, int which) {
		SoundFxPlayer.playSound("magic");
		selectedCharacter.setCurrentMP(selectedCharacter.getCurrentMP() - atk.getCost(selectedCharacter));
		if (atk.getCurrentPP() > 0) {
			atk.setCurrentPP(atk.getCurrentPP() - 1);
		}
		// Index 0 always goes to the last inn. Any other index is reused on
		// getTeleportTowns(false), so that array must list the same towns at the same positions as
		// getTeleportTowns(true).
		if (which == 0) {
			teleportLastInn();
		} else {
			IEntityModifierListener teleportListener = new IEntityModifierListener() {
				@Override 
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				@Override 
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					startEvent("town", LoadedSave.getSkipAnimations());
				}
			};
			String town = LoadedSave.getTeleportTowns(false)[which];
			// Unlike the last-inn path, this sets no teleport entrance flag and no coordinates
			// before the event starts.
			LoadedSave.setToLoad(town);
			guySprite.registerEntityModifier(new MoveYModifier(2.5f, guySprite.getY(), guySprite.getY() - 200, teleportListener, EaseCubicOut.getInstance()));
		}
	}
	
	public void reinventory(final String id) {
		invPaused = false;
		menuScene.setVisible(false);
		// The scene is hidden at once, but detach and dispose run on the update thread, so the
		// scene graph is not changed mid-frame. menuScene is null until inventory runs.
		overworldActivity.runOnUpdateThread(new Runnable() {
			@Override 
			public void run() {
				menuScene.detachChildren();
				menuScene.detachSelf();
				menuScene.dispose();
				menuScene = null;
				inventory(id);
			}
		});
	}
	
	public void partyInventory() {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Inventory");
				b.setMessage(LoadedSave.getInventoryDisplay());
				b.setCancelable(false);
				View mView = View.inflate(overworldActivity, R.layout.save, null);
				mView.setMinimumWidth(255);
				b.setView(mView);
				b.setNegativeButton("Back", new DialogInterface.OnClickListener() { 
					@Override public void onClick(DialogInterface dialog, int which) {
						SoundFxPlayer.cancel();
						overworldActivity.openMenu();
					}
				});
				b.show();
			}
		});
	}
}
