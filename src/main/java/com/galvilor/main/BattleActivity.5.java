package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.widget.ListAdapter;

import com.galvilor.attack.AtkDummy;
import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.map.SpellArrayAdapter;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Battle screen menu actions. Target picking shows a tap overlay at tempSprites key 2 and a back
 * button at key 4, and every exit path detaches, unregisters and removes both keys.
 */
public class BattleActivity extends SimpleBaseGameActivity {

	private Scene battleScene;

	private List<Attack> selectedAttacks;
	private BattleCharacter selectedCharacter;

	private BattleActivity battleActivity;


	private SparseArray<Sprite> tempSprites;

	private Map<String, ITextureRegion> backgroundTextureMap;

	private AlertDialog alert;

	/**
	 * Lets the player tap a character on the grid as the plain attack target. The back button
	 * closes the menu without attacking.
	 */
	public void selectAttack(BattleCharacter bc) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Sprite overlaySprite = new Sprite(64f, 96f, backgroundTextureMap.get("overlay"), mEngine.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionUp()) {
							// Local touch coordinates map to 1-based grid cells of 25 units,
							// truncated by the int cast. For example, a local x of 60 gives 60 /
							// 25 + 1 = 3.4, which is cell 3.
							Integer xCoord = (int) (pTouchAreaLocalX / 25f + 1f), yCoord = (int) (pTouchAreaLocalY / 25f + 1f);
							BattleCharacter target = LoadedSave.getBattle().getBattleCharacterAt(xCoord, yCoord);
							// A tap on an empty cell is consumed but ignored, so the overlay stays
							// up for another try.
							if (target != null) {
								// The overlay is unregistered at once, so further taps cannot
								// select again before the posted cleanup runs.
								battleScene.unregisterTouchArea(tempSprites.get(2));
								// Scene children are detached on the update thread so the scene
								// graph is not changed while the engine is iterating it.
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.clearTopMessage();
										battleScene.detachChild(tempSprites.get(2));
										battleScene.detachChild(tempSprites.get(4));
										battleScene.unregisterTouchArea(tempSprites.get(2));
										battleScene.unregisterTouchArea(tempSprites.get(4));
										tempSprites.remove(2);
										tempSprites.remove(4);
									}
								});
								SoundFxPlayer.select();
								bc.selectAttack(battleActivity, target);
								battleActivity.closeMenu();
							}
						}
						// The touch is always consumed, so areas beneath the overlay never see it.
						return true;
					}
				};
				overlaySprite.setScale(2f, 2f);
				// The highest z-index keeps the overlay drawn above other children once the scene
				// is sorted.
				overlaySprite.setZIndex(Integer.MAX_VALUE);
				tempSprites.put(2, overlaySprite);
				Sprite backButtonSprite = new Sprite(232f, 288f, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionUp()) {
							battleActivity.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									battleActivity.clearTopMessage();
									battleScene.detachChild(tempSprites.get(2));
									battleScene.detachChild(tempSprites.get(4));
									battleScene.unregisterTouchArea(tempSprites.get(2));
									battleScene.unregisterTouchArea(tempSprites.get(4));
									tempSprites.remove(2);
									tempSprites.remove(4);
								}
							});
							SoundFxPlayer.cancel();
							battleActivity.closeMenu();
						}
						return true;
					}
				};
				battleScene.attachChild(backButtonSprite);
				battleScene.registerTouchArea(backButtonSprite);
				tempSprites.put(4, backButtonSprite);
				battleScene.attachChild(overlaySprite);
				battleActivity.postTopMessage("Attack");
				battleScene.registerTouchArea(overlaySprite);
			}
		});
	}

	/**
	 * Same flow as selectAttack, except the chosen target goes to selectLimitBreak and the top
	 * message names the character's limit break.
	 */
	public void selectLimitBreak(BattleCharacter bc) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Sprite overlaySprite = new Sprite(64f, 96f, backgroundTextureMap.get("overlay"), mEngine.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionUp()) {
							Integer xCoord = (int) (pTouchAreaLocalX / 25f + 1f), yCoord = (int) (pTouchAreaLocalY / 25f + 1f);
							BattleCharacter target = LoadedSave.getBattle().getBattleCharacterAt(xCoord, yCoord);
							if (target != null) {
								battleScene.unregisterTouchArea(tempSprites.get(2));
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.clearTopMessage();
										battleScene.detachChild(tempSprites.get(2));
										battleScene.detachChild(tempSprites.get(4));
										battleScene.unregisterTouchArea(tempSprites.get(2));
										battleScene.unregisterTouchArea(tempSprites.get(4));
										tempSprites.remove(2);
										tempSprites.remove(4);
									}
								});
								SoundFxPlayer.select();
								bc.selectLimitBreak(battleActivity, target);
								battleActivity.closeMenu();
							}
						}
						return true;
					}
				};
				overlaySprite.setScale(2f, 2f);
				overlaySprite.setZIndex(Integer.MAX_VALUE);
				tempSprites.put(2, overlaySprite);
				Sprite backButtonSprite = new Sprite(232f, 288f, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionUp()) {
							battleActivity.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									battleActivity.clearTopMessage();
									battleScene.detachChild(tempSprites.get(2));
									battleScene.detachChild(tempSprites.get(4));
									battleScene.unregisterTouchArea(tempSprites.get(2));
									battleScene.unregisterTouchArea(tempSprites.get(4));
									tempSprites.remove(2);
									tempSprites.remove(4);
								}
							});
							SoundFxPlayer.cancel();
							battleActivity.closeMenu();
						}
						return true;
					}
				};
				battleScene.attachChild(backButtonSprite);
				battleScene.registerTouchArea(backButtonSprite);
				tempSprites.put(4, backButtonSprite);
				battleScene.attachChild(overlaySprite);
				// the limit break name depends on the character
				if ("0".equals(bc.getId())) {
					battleActivity.postTopMessage("THUNDERBLAST");
				} else if ("1".equals(bc.getId())) {
					battleActivity.postTopMessage("TREBUCHET");
				} else {
					battleActivity.postTopMessage("STAR SHOWER");
				}
				battleScene.registerTouchArea(overlaySprite);
			}
		});
	}

	/**
	 * Repeats the character's previous choice without showing any target overlay.
	 */
	public void selectRepeat(BattleCharacter bc) {
		bc.selectRepeat(battleActivity);
		closeMenu();
	}

	/**
	 * Builds the skill list and opens it as a dialog. The list is stored in fields because the
	 * UI-thread runnable reads it later.
	 */
	public void selectSkills(BattleCharacter bc) {
		selectedCharacter = bc;

		List<Attack> selectable = new ArrayList<Attack>(selectedCharacter.getAttacks().values());
		// Sorting happens before filtering, so hidden attacks can still affect the order the
		// comparator builds from the full list.
		Collections.sort(selectable, AttackManager.newAttackComparatorInstance(selectable, selectedCharacter));

		selectedAttacks = new ArrayList<Attack>();
		for (Attack atk : selectable) {
			if (!atk.hideInMenu()) {
				selectedAttacks.add(atk);
			}
		}

		// The dummy entry is appended after the sort, so it is always last in the dialog.
		selectedAttacks.add(new AtkDummy());

		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(battleActivity);
				builder.setTitle("Skills" + " MP: " + selectedCharacter.getCurrentMP() + " / " + selectedCharacter.getMaxMP());
				// With cancelable set to false, the back key cannot dismiss the dialog. Only a
				// list click or closeMenu ends it.
				builder.setCancelable(false);

				// Names are added in the same order as selectedAttacks, so index i in both lists
				// refers to the same attack.
				List<String> resists = new ArrayList<String>();
				for (Attack atk : selectedAttacks) {
					resists.add(atk.getName());
				}

				ListAdapter adapter = new SpellArrayAdapter(battleActivity, selectedAttacks, resists, selectedCharacter, true);

				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert = builder.create();
				alert.show();
			}});
	}

	public void skillFromMenu(final Attack selectedAttack, final BattleCharacter bc) {
		// Self-targeting skills skip the overlay and aim at the caster's own cell.
		if (selectedAttack.getRange().getSelfTarget()) {
			bc.selectSkill(battleActivity, selectedAttack, bc, bc.getBattleCoordX(), bc.getBattleCoordY());
			battleActivity.closeMenu();
		}
		else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Sprite overlaySprite = new Sprite(64f, 96f, backgroundTextureMap.get("overlay"), mEngine.getVertexBufferObjectManager()) {
						@Override
						public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()) {
								Integer xCoord = (int) (pTouchAreaLocalX / 25f + 1f), yCoord = (int) (pTouchAreaLocalY / 25f + 1f);
								BattleCharacter target = LoadedSave.getBattle().getBattleCharacterAt(xCoord, yCoord);
								// On-target skills need a character on the tapped cell. A tap on
								// an empty cell is ignored and the overlay stays up.
								if (target != null && selectedAttack.getRange().getOnTarget()) {
									battleScene.unregisterTouchArea(tempSprites.get(2));
									battleActivity.runOnUpdateThread(new Runnable() {
										@Override
										public void run() {
											battleActivity.clearTopMessage();
											battleScene.detachChild(tempSprites.get(2));
											battleScene.detachChild(tempSprites.get(4));
											battleScene.unregisterTouchArea(tempSprites.get(2));
											battleScene.unregisterTouchArea(tempSprites.get(4));
											tempSprites.remove(2);
											tempSprites.remove(4);
										}
									});
									bc.selectSkill(battleActivity, selectedAttack, target, target.getBattleCoordX(), target.getBattleCoordY());
									battleActivity.closeMenu();
								}
								// Skills that are not on-target accept any tapped cell, including
								// an empty one. They pass a null target and the raw cell
								// coordinates.
								if (!selectedAttack.getRange().getOnTarget()) {
									battleScene.unregisterTouchArea(tempSprites.get(2));
									battleActivity.runOnUpdateThread(new Runnable() {
										@Override
										public void run() {
											battleActivity.clearTopMessage();
											battleScene.detachChild(tempSprites.get(2));
											battleScene.detachChild(tempSprites.get(4));
											battleScene.unregisterTouchArea(tempSprites.get(2));
											battleScene.unregisterTouchArea(tempSprites.get(4));
											tempSprites.remove(2);
											tempSprites.remove(4);
										}
									});
									SoundFxPlayer.select();
									bc.selectSkill(battleActivity, selectedAttack, null, xCoord, yCoord);
									battleActivity.closeMenu();
								}
							}
							return true;
						}
					};
					overlaySprite.setScale(2f, 2f);
					overlaySprite.setZIndex(Integer.MAX_VALUE);
					tempSprites.put(2, overlaySprite);
					Sprite backButtonSprite = new Sprite(232f, 288f, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager()) {
						@Override
						public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()) {
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.clearTopMessage();
										battleScene.detachChild(tempSprites.get(2));
										battleScene.detachChild(tempSprites.get(4));
										battleScene.unregisterTouchArea(tempSprites.get(2));
										battleScene.unregisterTouchArea(tempSprites.get(4));
										tempSprites.remove(2);
										tempSprites.remove(4);
									}
								});
								SoundFxPlayer.cancel();
								battleActivity.closeMenu();
							}
							return true;
						}
					};
					battleScene.attachChild(backButtonSprite);
					battleScene.registerTouchArea(backButtonSprite);
					tempSprites.put(4, backButtonSprite);
					battleScene.attachChild(overlaySprite);
					battleActivity.postTopMessage(selectedAttack.getName());
					battleScene.registerTouchArea(overlaySprite);
				}
			});
		}
	}

}
