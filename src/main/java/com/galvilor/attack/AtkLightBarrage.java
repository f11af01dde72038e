/*
 * Implements a light-element area spell for battle. animate waits out the user's cast time, raises
 * and grows a shine sprite above the user, then fires nine beam sprites one after another at the
 * 3x3 cells around the chosen grid cell. When the ninth beam lands, executeAttack runs: it
 * collects the characters in range and deals magic damage to each, routing it through the user's
 * buffs and each target's animateDamage. The counter methods delegate to the normal ones, and most
 * other members return fixed strings or AttackManager constants; the only per-instance state is
 * the current PP.
 */
package com.galvilor.attack;

import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkLightBarrage implements Attack {

	/**
	 * Set from getMaxPP when the instance is built, so a new attack starts with full PP;
	 * setCurrentPP changes it afterwards.
	 */
	private Integer currentPP = this.getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		// Find targets in range
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		// Positions come from the 3x3 range centred on the chosen cell, and are then narrowed to
		// characters using the user's side flag.
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// With nothing hit, the battle timer is unpaused and the user goes back to its stand
		// sprite here, on the UI thread, because no animateDamage call is made.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {
			// The counter marks the last target: with 3 targets it reaches 3 only on the third, so
			// only that target gets setFinalTarget(true) and the true flag in animateDamage.
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				
				tar.setFinalTarget(counter == targets.size());
				
				// Damage is worked out separately for each target and truncated by intValue (42.9
				// becomes 42). It is stored on the user, so buff resolution and the animateDamage
				// call below both read it from user.getRawDamageToDeal(). The stored value is
				// overwritten on every loop pass.
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, this.getType());
				user.setRawDamageToDeal(damageToTake.intValue());
				
				// Resolve buffs
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				// Target takes damage and possibly receives debuffs
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), 
						user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
		}
	}
	
	// Dynamic modifier
	private Double getModifier(BattleCharacter user) {
		// Enemy casters use a separate damage modifier from player casters.
		return user.getIsEnemy()? AttackManager.Modifier.LIGHTBARRAGE_ENEMY : AttackManager.Modifier.LIGHTBARRAGE;
	}

	/**
	 * Returns null because the spell has no field effect; getOutOfBattleCast also reports "false".
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The user turns toward the target column before any sprite is made.
		user.faceArea(xCoord);
		
		// Both textures load into the shared attack atlas at different offsets; the shine is cut
		// into 5 frames in a single row.
		final ITiledTextureRegion shineTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_lightbarrage.png", 0, 0, 5, 1);
		final ITextureRegion lineTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_lightbarrage_laser.png", 0, 32);
		// Define initial sprite
		final AnimatedSprite shineSprite = new AnimatedSprite(user.getX() + 16, user.getY() + 16, shineTexture, battleActivity.getVertexBufferObjectManager());

		// Held so the nested listeners below can call animateLine on this instance.
		final AtkLightBarrage barrage = this;
		// Shine raises up from user
		IEntityModifierListener castListener = new IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			// Runs when the cast wait ends. The shine is attached and moved 102 px up over 0.5 s
			// with a cubic ease-out, and its frame animation (four 125 ms frames, then 1000 ms)
			// starts along with that move.
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(shineSprite);
				IEntityModifierListener shineListener = new IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						shineSprite.animate(new AnimationData(new long[] { 125, 125, 125, 125, 1000 }, new int[] { 0, 1, 2, 3, 4 }, 0));
						SoundFxPlayer.playSound("magic_boltbarrage1");
					}
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						IEntityModifierListener thunderballListener = new IEntityModifierListener() {
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}
							// Fires the beams in this order of (x, y) offsets: (0,0), (1,0),
							// (-1,0), (0,1), (1,1), (-1,1), (0,-1), (1,-1), (-1,-1). Each step
							// launches one beam, then registers a 0.1 s MoveYModifier whose start
							// and end Y are equal. That modifier does not move the user sprite and
							// works only as a timer: its finish listener fires the next beam. The
							// ninth beam therefore launches about 0.8 s after the first.
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								
								IEntityModifierListener lineListener = new IEntityModifierListener() {
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										IEntityModifierListener lineListener = new IEntityModifierListener() {
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												IEntityModifierListener lineListener = new IEntityModifierListener() {
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														IEntityModifierListener lineListener = new IEntityModifierListener() {
															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
															public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																IEntityModifierListener lineListener = new IEntityModifierListener() {
																	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		IEntityModifierListener lineListener = new IEntityModifierListener() {
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																				IEntityModifierListener lineListener = new IEntityModifierListener() {
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																						IEntityModifierListener lineListener = new IEntityModifierListener() {
																							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																							// Only the ninth beam, at (-1,-1), passes
																							// executeAfter true, so damage is applied once, when
																							// that beam's flight ends.
																							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																								// Last line executes the damage
																								barrage.animateLine(user, target, xCoord, yCoord, battleActivity, true, lineTexture, -1, -1);
																								
																								// Remove the shine thunderball
																								battleActivity.runOnUpdateThread(new Runnable() {
																									public void run() {
																										battleActivity.getBattleScene().detachChild(shineSprite);
																									}
																								});
																							}
																						};
																						
																						barrage.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, 1, -1);
																						
																						// WAIT
																						user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
																					}
																				};
																				
																				barrage.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, 0, -1);
																				
																				// WAIT
																				user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
																			}
																		};
																		
																		barrage.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, -1, 1);
																		
																		// WAIT
																		user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
																	}
																};
																
																barrage.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, 1, 1);
																
																// WAIT
																user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
															}
														};
														
														barrage.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, 0, 1);
														
														// WAIT
														user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
													}
												};
												
												barrage.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, -1, 0);
												
												// WAIT
												user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
											}
										};
										
										barrage.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, 1, 0);
										
										// WAIT
										user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
									}
								};
								
								barrage.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, 0, 0);
								
								// WAIT
								user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
							}
						};
						
						// Scaling from 1x to 7x with a cubic ease-in starts the beam chain when it
						// finishes. The alpha fade to 0.5 runs over the same 0.5 s but has no
						// listener.
						shineSprite.registerEntityModifier(new ScaleModifier(0.5f, 1f, 7f, thunderballListener, EaseCubicIn.getInstance()));
						shineSprite.registerEntityModifier(new AlphaModifier(0.5f, 1f, 0.5f));
					}
				};
				
				shineSprite.registerEntityModifier(new MoveYModifier(0.5f, user.getY() + 16, user.getY() + 16 - 102, shineListener, EaseCubicOut.getInstance()));
			}
		};
		
		// Wait for the cast time
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		// Cast spell particles
		user.castSpell("spell_light");
		
		// Then set current sprite to 'cast'
		user.setCurrentSprite("cast");
	}
	
	private void animateLine(final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity, final boolean executeAfter,
			final ITextureRegion lineTexture,
			final Integer startX, final Integer startY) {
		
		// Each beam starts where the shine finishes rising: user position plus 16, with Y lifted
		// by 102.
		final Sprite lineSprite = new Sprite(user.getX() + 16, user.getY() + 16 - 102, lineTexture, battleActivity.getVertexBufferObjectManager());
		// Apply scaling
		lineSprite.setScale(3f, 32f);
		// Rotate to be vertical
		lineSprite.setRotation(90f);
		// Give it alpha
		lineSprite.setAlpha(0.8f);
		// Hide lines that land outside the 5x5 grid
		if (xCoord+startX < 1 || xCoord+startX > 5 || yCoord+startY < 1 || yCoord+startY > 5) {
			lineSprite.setVisible(false);
		}
		
		battleActivity.getBattleScene().attachChild(lineSprite);
		
		final AtkLightBarrage barrage = this;
		IEntityModifierListener lineListener = new IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_lightbarrage");
			}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Only the beam flagged executeAfter applies damage; for the others this listener
				// only plays sound and cleans up.
				if (executeAfter) barrage.executeAttack(user, target, xCoord, yCoord, battleActivity);
				
				// Queued on the update thread so the scene is not changed while its modifiers are
				// being processed.
				battleActivity.runOnUpdateThread(new Runnable() {
					public void run() {
						battleActivity.getBattleScene().detachChild(lineSprite);
					}	
				});
				
			}
		};
		
		// The target pixel is (cell - 1) * 51 + 16 for X and (cell - 1) * 51 + 48 for Y. For
		// example, xCoord 3 with startX 0 gives 2 * 51 + 16 = 118, and yCoord 3 with startY 0
		// gives 2 * 51 + 48 = 150. Each beam flies for 0.5 s.
		lineSprite.registerEntityModifier(new MoveModifier(0.5f, user.getX() + 16, (xCoord+startX-1)*51 + 16, user.getY() + 16 - 102, (yCoord+startY-1)*51 + 32 + 16, lineListener));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			final Integer xCoord, final Integer yCoord,
			BattleActivity battleActivity) {
		// A counter uses the same damage path as a normal cast.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			final Integer xCoord, final Integer yCoord,
			BattleActivity battleActivity) {
		// A counter plays the full animation, cast wait included, and so ends in executeAttack
		// like a normal cast.
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		// Fixed id string for this attack.
		return "lightbarrage";
	}

	@Override
	public Integer getSortOrder() {
		// Menu ordering comes from the shared AttackManager table.
		return AttackManager.SortOrder.LIGHTBARRAGE;
	}
	
	@Override
	public String getName() {
		return "Light Barrage";
	}

	@Override
	public String getShortDescription() {
		return "Light damage to an area.";
	}

	@Override
	public String getDescription() {
		return "Summon a shower of light beams to deal light damage to an area.";
	}

	@Override
	public String getType() {
		// This element string is passed to getMagicDamage as the attack's type; animate passes the
		// same literal to castSpell.
		return "spell_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		// The cost ignores the user and returns a fixed AttackManager value.
		return AttackManager.Cost.LIGHTBARRAGE;
	}

	@Override
	public String getSpecialCost() {
		// Null means there is no extra cost beyond getCost.
		return null;
	}

	@Override
	public Integer getMaxPP() {
		// Also seeds currentPP when the field is set up.
		return AttackManager.PP.LIGHTBARRAGE;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		// The unadjusted cast time; getCalculatedTime adjusts it for a given user.
		return AttackManager.CastTime.LIGHTBARRAGE;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// AttackManager applies the user to the base time from getBaseTime.
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		// The same range object decides which cells executeAttack searches.
		return Range.threeByThreeNodeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		// The affordability rules live in AttackManager, which receives this attack and the user.
		return AttackManager.canAfford(this, user);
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

	@Override
	public boolean isRepeatable() {
		// Returns true for every caller.
		return true;
	}
}
