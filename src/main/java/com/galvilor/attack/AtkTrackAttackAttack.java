/*
 * Implements a three-character combined melee attack and a one-character counter version. Each is
 * split into an animation phase that ends by calling its matching damage phase. animate builds a
 * scrolling track scene from sprites kept in trackTiles, sweeps a black rectangle across to reveal
 * it, and runs the characters through faster and faster laps driven by chained move-modifier
 * callbacks. It then clears the scene and calls executeAttack, which sums the physical damage of
 * user1, user2 and user3 against every target in range. user1, user2 and user3 must be set through
 * their setters before animate or executeAttack runs, because both read them directly; the counter
 * methods use only their user argument.
 */
package com.galvilor.attack;

import android.util.SparseArray;

import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Holds per-instance state: the remaining uses in currentPP, the three participants, and the track
 * sprites, which are replaced on each animate or counterAnimate call.
 */
public class AtkTrackAttackAttack implements Attack {

	/**
	 * Two-level map keyed by row, then column. Row 0 holds the two background sprites at keys 0
	 * and 1, and rows 1 to 5 hold track tiles at columns 1 to 6, 32 sprites in all. It is rebuilt
	 * on every animation and read by the scrolling handlers and the final cleanup.
	 */
	private SparseArray<SparseArray<Sprite>> trackTiles;
	/**
	 * Starts full, because the initializer calls getMaxPP during construction; setCurrentPP
	 * replaces the value later.
	 */
	private Integer currentPP = getMaxPP();
	/**
	 * Lead participant: its enemy flag picks the target side, its sprite's move modifiers drive
	 * the animation chain, and it carries every participant's debuffs into the damage animation.
	 */
	private BattleCharacter user1;
	private BattleCharacter user2;
	private BattleCharacter user3;
	
	//executeAttack (BATTLE)
	
	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Targets are chosen using user1's side, not the user argument, which here only picks the
		// damage modifier.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user1.getIsEnemy());
		
		// With nobody in range no damage animation runs, so all three participants walk back and
		// the battle timer is unpaused through runOnUiThread.
		if(targets.isEmpty()) {
			user1.returnToStartingPosition(battleActivity);
			user2.returnToStartingPosition(battleActivity);
			user3.returnToStartingPosition(battleActivity);
			battleActivity.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	battleActivity.setPauseTimer(false);
			    }
			});
		} else {
			int counter = 0;
			for(BattleCharacter tar : targets) {
				counter++;
				// Only the last target in list order is flagged final; counter is 1-based, so with
				// three targets only the third gets true.
				tar.setFinalTarget(counter == targets.size());
				
				// Each participant's damage uses its own stats with the shared modifier, and is
				// stored on that participant so resolveBuffsDealDamage can adjust it before it is
				// read back for the sum below.
				Double damageToTake1 = AttackManager.getPhysicalDamage(getModifier(user), user1, tar, false);
				user1.setRawDamageToDeal(damageToTake1.intValue());
				user1.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				
				Double damageToTake2 = AttackManager.getPhysicalDamage(getModifier(user), user2, tar, false);
				user2.setRawDamageToDeal(damageToTake2.intValue());
				user2.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				
				Double damageToTake3 = AttackManager.getPhysicalDamage(getModifier(user), user3, tar, false);
				user3.setRawDamageToDeal(damageToTake3.intValue());
				user3.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				
				// Folding user2's and user3's debuffs into user1's list lets one animateDamage
				// call apply all three participants' effects, since only user1 is passed as the
				// source.
				user1.getDebuffsToApply().addAll(user2.getDebuffsToApply());
				user1.getDebuffsToApply().addAll(user3.getDebuffsToApply());
				
				//combined damage of the three users, user1 carries the debuffs of all three
				tar.animateDamage(AttackManager.randModifier10(user1.getRawDamageToDeal() + user2.getRawDamageToDeal() + user3.getRawDamageToDeal()), user1.getDebuffsToApply(), user1, battleActivity, this, (counter == targets.size()));
				
				// Only user2 and user3 are sent back after the last target; user1 is handed to
				// animateDamage as the source along with the final flag and is not returned here.
				if(counter == targets.size()) {
					user2.returnToStartingPosition(battleActivity);
					user3.returnToStartingPosition(battleActivity);
				}
			}
		}
	}

	//getmodifier
	private Double getModifier(BattleCharacter user) {
		// Enemy users get the TRACKATTACK_ENEMY modifier and any other user gets TRACKATTACK.
		return user.getIsEnemy() ? AttackManager.Modifier.TRACKATTACK_ENEMY : AttackManager.Modifier.TRACKATTACK;
	}
	
	/**
	 * Outside battle the attack does nothing and returns null.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	//animate (BATTLE)
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Announces the attack name before any sprite is built.
		battleActivity.postTopMessage(getName());
		// Creates a fresh map on each call, so sprites from a previous run are no longer reachable
		// through this field once this line runs.
		trackTiles = new SparseArray<SparseArray<Sprite>>();
		// All three regions are loaded into the shared attack atlas at fixed offsets: the
		// background at 0,0, the plain tile at 0,33 and the finish tile at 53,33.
		ITextureRegion backgroundTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "background_track.png", 0, 0);
		ITextureRegion track1Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "btile_track.png", 0, 33);
		ITextureRegion track2Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "btile_trackfinish.png", 53, 33);
		
		trackTiles.put(0, new SparseArray<Sprite>());
		// The two background copies start 256 pixels apart, at 0 and -256, so together they cover
		// the scene while scrolling.
		trackTiles.get(0).put(0, new Sprite(0, 0, backgroundTexture, battleActivity.getVertexBufferObjectManager()));
		trackTiles.get(0).put(1, new Sprite(-256, 0, backgroundTexture, battleActivity.getVertexBufferObjectManager()));
		
		for(int y = 1; y < 6; y++) {
			trackTiles.put(y, new SparseArray<Sprite>());
			for(int x = 1; x < 7; x++) {
				// Column 4 of every row uses the finish texture, forming a vertical finish line
				// across all five rows.
				if(x == 4) {
					// Tiles sit on a 51-pixel grid shifted one column left and 32 pixels down:
					// column 1, row 1 is at -51,32 and column 6, row 5 is at 204,236.
					trackTiles.get(y).put(x, new Sprite((x - 2) * 51, (y - 1) * 51 + 32, track2Texture, battleActivity.getVertexBufferObjectManager()));
				} else {
					trackTiles.get(y).put(x, new Sprite((x - 2) * 51, (y - 1) * 51 + 32, track1Texture, battleActivity.getVertexBufferObjectManager()));
				}
			}
		}
		
		IUpdateHandler background1Listener = new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Moves 5 pixels left per update and ignores pSecondsElapsed, so the scroll speed
				// follows the frame rate.
				trackTiles.get(0).get(0).setX(trackTiles.get(0).get(0).getX() - 5);
				// Once a background copy reaches -252 or less it jumps to 256, to the right of the
				// other copy, which keeps the loop continuous.
				if(trackTiles.get(0).get(0).getX() <= -252) {
					trackTiles.get(0).get(0).setX(256);
				}
			}
		};
		trackTiles.get(0).get(0).registerUpdateHandler(background1Listener);
		// Sprites are attached hidden and are only shown by rectListener once the black rectangle
		// covers the scene.
		trackTiles.get(0).get(0).setVisible(false);
		trackTiles.get(0).get(0).setScaleX(1.1f);
		battleActivity.getBattleScene().attachChild(trackTiles.get(0).get(0));
		
		IUpdateHandler background2Listener = new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				trackTiles.get(0).get(1).setX(trackTiles.get(0).get(1).getX() - 5);
				if(trackTiles.get(0).get(1).getX() <= -252) {
					trackTiles.get(0).get(1).setX(256);
				}
			}
		};
		trackTiles.get(0).get(1).registerUpdateHandler(background2Listener);
		trackTiles.get(0).get(1).setVisible(false);
		trackTiles.get(0).get(1).setScaleX(1.1f);
		battleActivity.getBattleScene().attachChild(trackTiles.get(0).get(1));
		
		for(int y = 1; y < 6; y++) {
			for(int x = 1; x < 7; x++) {
				final Sprite tile = trackTiles.get(y).get(x);
				tile.setVisible(false);
				// Each tile is stretched 1.3 times horizontally and scrolls 5 pixels per update
				// like the background, wrapping from -47 or less back to 256.
				tile.setScaleX(1.3f);
				battleActivity.getBattleScene().attachChild(tile);
				
				IUpdateHandler tileListener = new IUpdateHandler() {
					@Override
					public void reset() {
					}

					@Override
					public void onUpdate(float pSecondsElapsed) {
						tile.setX(tile.getX() - 5);
						if(tile.getX() <= -47) {
							tile.setX(256);
						}
					}
				};
				tile.registerUpdateHandler(tileListener);
			}
		}
		
		//black rectangle sweeps across the screen while the track is shown
		final Rectangle rect = new Rectangle(-260, 0, 300, 287, battleActivity.getVertexBufferObjectManager());
		rect.setColor(Color.BLACK);
		// A z-index near Integer.MAX_VALUE keeps the rectangle above the track and the characters;
		// the following sortChildren call applies the new order.
		rect.setZIndex(Integer.MAX_VALUE - 100);
		battleActivity.getBattleScene().attachChild(rect);
		battleActivity.sortChildren();
		
		
		
		// Second sweep callback: the rectangle is detached through runOnUpdateThread, which queues
		// the removal instead of doing it inside this callback, and every living character is
		// turned right and given its move sprite.
		final IEntityModifierListener rectListener2 = new IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(rect);
					}
				});
				for(BattleCharacter tar : LoadedSave.getBattle().getEveryoneAlive()) {
					tar.setFacingLeft(false);
					tar.setCurrentSprite("move");
				}
			}
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		};
		
		// First sweep callback: with the rectangle covering x -1 to 299, the track is made
		// visible, then the rectangle moves on from -1 to 257 over 0.5 seconds to uncover it.
		final IEntityModifierListener rectListener = new IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				trackTiles.get(0).get(0).setVisible(true);
				trackTiles.get(0).get(1).setVisible(true);
				for(int y = 1; y < 6; y++) {
					for(int x = 1; x < 7; x++) {
						trackTiles.get(y).get(x).setVisible(true);
					}
				}
				rect.registerEntityModifier(new MoveXModifier(0.5f, -1, 257, rectListener2));
			}
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
		};
		
		
		// Starts the reveal: the rectangle slides in from -260 to -1 over 0.5 seconds, running
		// alongside the characters' opening move.
		rect.registerEntityModifier(new MoveXModifier(0.5f, -260, -1, rectListener));
		
		//move them off the scene
		IEntityModifierListener moveListener = new IEntityModifierListener() {
			// Only user1's modifiers get listeners, so the run sound plays once per move and
			// user1's timing alone advances the chain; user2 and user3 run unlistened modifiers of
			// equal length.
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_run");
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// After the opening move the three participants are placed on fixed lanes 77
				// pixels apart: y 45, 122 and 199.
				user1.getSprite().setY(45);
				user2.getSprite().setY(122);
				user3.getSprite().setY(199);

				//Repeat
				IEntityModifierListener moveListener = new IEntityModifierListener() {
					// Each lap runs from -64 to 256 and is shorter than the one before, at 1, 0.8,
					// 0.6 and then 0.4 seconds, so the runners speed up; each lap's finish
					// callback registers the next lap.
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_run");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						//Repeat
						IEntityModifierListener moveListener = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_run");
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								//Repeat
								IEntityModifierListener moveListener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_run");
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										IEntityModifierListener moveListener = new IEntityModifierListener() {

											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier, IEntity pItem) {
												SoundFxPlayer.playSound("magic_run");
											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier, IEntity pItem) {
												// After the fourth lap each sprite is placed 262
												// pixels left of its grid column, so the closing
												// move slides it back in from the left. For example,
												// battle column 3 gives (3-1)*51-262 = -160.
												user1.getSprite().setX(((user1.getBattleCoordX()-1)*51) - 262);
												user2.getSprite().setX(((user2.getBattleCoordX()-1)*51) - 262);
												user3.getSprite().setX(((user3.getBattleCoordX()-1)*51) - 262);
												IEntityModifierListener moveListener = new IEntityModifierListener() {
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
														//nothing
													}
													
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														// Track sprites are detached through
														// runOnUpdateThread rather than directly inside this
														// modifier callback.
														battleActivity.runOnUpdateThread(new Runnable() {
															@Override
															public void run() {
																battleActivity.getBattleScene().detachChild(trackTiles.get(0).get(0));
																battleActivity.getBattleScene().detachChild(trackTiles.get(0).get(1));
																for(int y = 1; y < 6; y++) {
																	for(int x = 1; x < 7; x++) {
																		battleActivity.getBattleScene().detachChild(trackTiles.get(y).get(x));
																	}
																}
													
															}
														});
														
														//put everything back where it is supposed to be
														for(BattleCharacter tar : LoadedSave.getBattle().getEveryoneAlive()) {
															//set its stance back to normal
															tar.rightPosition();
															// Each living character is given the stand sprite
															// after rightPosition, replacing the move sprite set
															// when the rectangle finished.
															tar.setCurrentSprite("stand");
														}
														
														// Damage is resolved only here, after the whole
														// animation, using the same arguments animate
														// received.
														executeAttack(user, target, xCoord, yCoord, battleActivity);
													}
												};
												// The closing move reads each BattleCharacter's getX
												// at the moment it is registered, which is after the
												// sprite's X was set above.
												user1.getSprite().registerEntityModifier(new MoveXModifier(1, user1.getX(), user1.getX() + 256, moveListener));
												user2.getSprite().registerEntityModifier(new MoveXModifier(1, user2.getX(), user2.getX() + 256));
												user3.getSprite().registerEntityModifier(new MoveXModifier(1, user3.getX(), user3.getX() + 256));
											}
										};
										user1.getSprite().registerEntityModifier(new MoveXModifier(0.4f, -64, 256, moveListener));
										user2.getSprite().registerEntityModifier(new MoveXModifier(0.4f, -64, 256));
										user3.getSprite().registerEntityModifier(new MoveXModifier(0.4f, -64, 256));
									}
								};
								user1.getSprite().registerEntityModifier(new MoveXModifier(0.6f, -64, 256, moveListener));
								user2.getSprite().registerEntityModifier(new MoveXModifier(0.6f, -64, 256));
								user3.getSprite().registerEntityModifier(new MoveXModifier(0.6f, -64, 256));
							}
						};
						user1.getSprite().registerEntityModifier(new MoveXModifier(0.8f, -64, 256, moveListener));
						user2.getSprite().registerEntityModifier(new MoveXModifier(0.8f, -64, 256));
						user3.getSprite().registerEntityModifier(new MoveXModifier(0.8f, -64, 256));
					}
				};
				// First lap of the chain, and the longest at 1 second.
				user1.getSprite().registerEntityModifier(new MoveXModifier(1f, -64, 256, moveListener));
				user2.getSprite().registerEntityModifier(new MoveXModifier(1f, -64, 256));
				user3.getSprite().registerEntityModifier(new MoveXModifier(1f, -64, 256));
			}
		};
		user1.setCurrentSprite("move");
		user1.setFacingLeft(false);
		// The opening move carries each participant 256 pixels right of its current X over 1
		// second; only user1's move carries moveListener.
		user1.getSprite().registerEntityModifier(new MoveXModifier(1, user1.getX(), user1.getX() + 256, moveListener));
		
		user2.setCurrentSprite("move");
		user2.setFacingLeft(false);
		user2.getSprite().registerEntityModifier(new MoveXModifier(1, user2.getX(), user2.getX() + 256));
		
		user3.setCurrentSprite("move");
		user3.setFacingLeft(false);
		user3.getSprite().registerEntityModifier(new MoveXModifier(1, user3.getX(), user3.getX() + 256));
	}

	//counterExecute (BATTLE)
	
	@Override
	public void counterExecute(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Targets are chosen using the user's own side flag, since the counter has a single
		// participant.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// With no target in range the user walks back and the timer is unpaused, as in
		// executeAttack.
		if(targets.isEmpty()) {
			user.returnToStartingPosition(battleActivity);
			battleActivity.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	battleActivity.setPauseTimer(false);
			    }
			});
		} else {
			int counter = 0;
			for(BattleCharacter tar : targets) {
				counter++;
				
				// Unlike executeAttack, this always uses the TRACKATTACK modifier whatever the
				// user's side, and never calls setFinalTarget. The last target is marked final
				// only through animateDamage's last argument.
				Double damageToTake1 = AttackManager.getPhysicalDamage(AttackManager.Modifier.TRACKATTACK, user, tar, false);
				user.setRawDamageToDeal(damageToTake1.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}

	//counteranimate (BATTLE)
	
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Builds the same track, background scroll and rectangle sweep as animate, but posts no
		// attack name and runs only the user's sprite.
		trackTiles = new SparseArray<SparseArray<Sprite>>();
		ITextureRegion backgroundTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "background_track.png", 0, 0);
		ITextureRegion track1Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "btile_track.png", 0, 33);
		ITextureRegion track2Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "btile_trackfinish.png", 53, 33);
		
		trackTiles.put(0, new SparseArray<Sprite>());
		trackTiles.get(0).put(0, new Sprite(0, 0, backgroundTexture, battleActivity.getVertexBufferObjectManager()));
		trackTiles.get(0).put(1, new Sprite(-256, 0, backgroundTexture, battleActivity.getVertexBufferObjectManager()));
		
		for(int y = 1; y < 6; y++) {
			trackTiles.put(y, new SparseArray<Sprite>());
			for(int x = 1; x < 7; x++) {
				if(x == 4) {
					trackTiles.get(y).put(x, new Sprite((x - 2) * 51, (y - 1) * 51 + 32, track2Texture, battleActivity.getVertexBufferObjectManager()));
				} else {
					trackTiles.get(y).put(x, new Sprite((x - 2) * 51, (y - 1) * 51 + 32, track1Texture, battleActivity.getVertexBufferObjectManager()));
				}
			}
		}
		
		IUpdateHandler background1Listener = new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				trackTiles.get(0).get(0).setX(trackTiles.get(0).get(0).getX() - 5);
				if(trackTiles.get(0).get(0).getX() <= -252) {
					trackTiles.get(0).get(0).setX(256);
				}
			}
		};
		trackTiles.get(0).get(0).registerUpdateHandler(background1Listener);
		trackTiles.get(0).get(0).setVisible(false);
		trackTiles.get(0).get(0).setScaleX(1.1f);
		battleActivity.getBattleScene().attachChild(trackTiles.get(0).get(0));
		
		IUpdateHandler background2Listener = new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				trackTiles.get(0).get(1).setX(trackTiles.get(0).get(1).getX() - 5);
				if(trackTiles.get(0).get(1).getX() <= -252) {
					trackTiles.get(0).get(1).setX(256);
				}
			}
		};
		trackTiles.get(0).get(1).registerUpdateHandler(background2Listener);
		trackTiles.get(0).get(1).setVisible(false);
		trackTiles.get(0).get(1).setScaleX(1.1f);
		battleActivity.getBattleScene().attachChild(trackTiles.get(0).get(1));
		
		for(int y = 1; y < 6; y++) {
			for(int x = 1; x < 7; x++) {
				final Sprite tile = trackTiles.get(y).get(x);
				tile.setVisible(false);
				tile.setScaleX(1.3f);
				battleActivity.getBattleScene().attachChild(tile);
				
				IUpdateHandler tileListener = new IUpdateHandler() {
					@Override
					public void reset() {
					}

					@Override
					public void onUpdate(float pSecondsElapsed) {
						tile.setX(tile.getX() - 5);
						if(tile.getX() <= -47) {
							tile.setX(256);
						}
					}
				};
				tile.registerUpdateHandler(tileListener);
			}
		}
		
		//black rectangle sweeps across the screen while the track is shown
		final Rectangle rect = new Rectangle(-260, 0, 300, 287, battleActivity.getVertexBufferObjectManager());
		rect.setColor(Color.BLACK);
		rect.setZIndex(Integer.MAX_VALUE - 100);
		battleActivity.getBattleScene().attachChild(rect);
		battleActivity.sortChildren();
		
		
		
		final IEntityModifierListener rectListener2 = new IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(rect);
					}
				});
				for(BattleCharacter tar : LoadedSave.getBattle().getEveryoneAlive()) {
					tar.setFacingLeft(false);
					tar.setCurrentSprite("move");
				}
			}
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		};
		
		final IEntityModifierListener rectListener = new IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				trackTiles.get(0).get(0).setVisible(true);
				trackTiles.get(0).get(1).setVisible(true);
				for(int y = 1; y < 6; y++) {
					for(int x = 1; x < 7; x++) {
						trackTiles.get(y).get(x).setVisible(true);
					}
				}
				rect.registerEntityModifier(new MoveXModifier(0.5f, -1, 257, rectListener2));
			}
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
		};
		rect.registerEntityModifier(new MoveXModifier(0.5f, -260, -1, rectListener));
		
		//move them off the scene
		IEntityModifierListener moveListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_run");
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The lone runner takes the middle lane, the same y that user2 gets in animate.
				user.getSprite().setY(122);

				//Repeat
				IEntityModifierListener moveListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_run");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						//Repeat
						IEntityModifierListener moveListener = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_run");
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								//Repeat
								IEntityModifierListener moveListener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_run");
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										IEntityModifierListener moveListener = new IEntityModifierListener() {

											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier, IEntity pItem) {
												SoundFxPlayer.playSound("magic_run");
											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier, IEntity pItem) {
												// Same placement as in animate: 262 pixels left of
												// the grid column, before the final 256-pixel move
												// back in.
												user.getSprite().setX(((user.getBattleCoordX()-1)*51) - 262);
												IEntityModifierListener moveListener = new IEntityModifierListener() {
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
														//nothing
													}
													
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														battleActivity.runOnUpdateThread(new Runnable() {
															@Override
															public void run() {
																battleActivity.getBattleScene().detachChild(trackTiles.get(0).get(0));
																battleActivity.getBattleScene().detachChild(trackTiles.get(0).get(1));
																for(int y = 1; y < 6; y++) {
																	for(int x = 1; x < 7; x++) {
																		battleActivity.getBattleScene().detachChild(trackTiles.get(y).get(x));
																	}
																}
													
															}
														});
														
														//put everything back where it is supposed to be
														for(BattleCharacter tar : LoadedSave.getBattle().getEveryoneAlive()) {
															//set its stance back to normal
															tar.rightPosition();
															tar.setCurrentSprite("stand");
														}
														
														// Ends in counterExecute rather than executeAttack,
														// so damage comes from this user alone.
														counterExecute(user, target, xCoord, yCoord, battleActivity);
													}
												};
												user.getSprite().registerEntityModifier(new MoveXModifier(1, user.getX(), user.getX() + 256, moveListener));
											}
										};
										user.getSprite().registerEntityModifier(new MoveXModifier(0.4f, -64, 256, moveListener));
									}
								};
								user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, -64, 256, moveListener));
							}
						};
						user.getSprite().registerEntityModifier(new MoveXModifier(0.8f, -64, 256, moveListener));
					}
				};
				// Laps follow the same 1, 0.8, 0.6 and 0.4 second pattern as animate, each
				// registered from the previous lap's finish callback.
				user.getSprite().registerEntityModifier(new MoveXModifier(1f, -64, 256, moveListener));
			}
		};
		user.setCurrentSprite("move");
		user.setFacingLeft(false);
		user.getSprite().registerEntityModifier(new MoveXModifier(1, user.getX(), user.getX() + 256, moveListener));
	}

	//id
	
	@Override
	public String getId() {
		// Identifier string, distinct from the display name returned by getName.
		return "trackattackattack";
	}

	//sort
	
	@Override
	public Integer getSortOrder() {
		// The sort position here and the cost, PP and cast time below all come from TRACKATTACK
		// constants in AttackManager.
		return AttackManager.SortOrder.TRACKATTACK;
	}

	//name
	
	@Override
	public String getName() {
		return "Track Attack";
	}

	//shortdesc
	
	@Override
	public String getShortDescription() {
		// Both descriptions are empty strings.
		return "";
	}
	
	//desc
	
	@Override
	public String getDescription() {
		return "";
	}

	//type
	
	@Override
	public String getType() {
		return "melee_damage";
	}

	//cost
	
	@Override
	public Integer getCost(GenericCharacter user) {
		// Cost ignores the user and is the same constant for everyone.
		return AttackManager.Cost.TRACKATTACK;
	}
	
	//specialcost is null
	@Override
	public String getSpecialCost() {
		return null;
	}

	//maxpp
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TRACKATTACK;
	}

	//crrntpp
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}

	//setcrrntpp
	
	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	//basetime
	
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.TRACKATTACK;
	}

	//calculatedtime
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// Cast time is derived per user by AttackManager.calculatedTime from the base time.
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	//range
	@Override
	public Range getRange() {
		// allNoDeg range; executeAttack and counterExecute expand it around the chosen coordinates
		// through Battle.getPositionsInRange.
		return Range.allNoDeg();
	}
	
	//canAfford
	@Override
	public boolean canAfford(GenericCharacter user) {
		// Always true, so the user's resources are never consulted here.
		return true;
	}

	@Override
	public String getOutOfBattleCast() {
		// Returns the string "false", not a boolean.
		return "false";
	}
		
	@Override
	public boolean hideInMenu() {
		return false;
	}

	@Override
	public boolean showName() {
		return true;
	}

	public BattleCharacter getUser1() {
		return user1;
	}

	public void setUser1(BattleCharacter user1) {
		// Must be called before animate or executeAttack, since both read user1 directly.
		this.user1 = user1;
	}

	public BattleCharacter getUser2() {
		return user2;
	}

	public void setUser2(BattleCharacter user2) {
		// Must be set before animate or executeAttack; user2 runs beside user1 and adds its damage
		// and debuffs.
		this.user2 = user2;
	}

	public BattleCharacter getUser3() {
		return user3;
	}

	public void setUser3(BattleCharacter user3) {
		// Must be set before animate or executeAttack; user3 takes the bottom lane at y 199.
		this.user3 = user3;
	}

	@Override
	public boolean isRepeatable() {
		return false;
	}

}
