/*
 * Implements a light-damage area spell used in battle. animate plays the cast delay, then a shine
 * that rises and swells, then nine beams fired one after another at the chosen cell and its eight
 * neighbours. Only the last beam's arrival calls executeAttack, which collects the characters on
 * the positions covered by getRange and applies magic damage to each, flagging the last one as
 * final. Counter attacks are handed to a fresh AtkLightBarrage, and the remaining methods report
 * fixed metadata, cost, PP and timing taken from AttackManager.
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

public class AtkLightBarrageForestPerdon implements Attack {

	/**
	 * Starts full because the initializer calls getMaxPP when the instance is built; setCurrentPP
	 * later stores whatever value it is given.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		// The covered positions are derived from getRange around the chosen cell, not from the
		// nine beam offsets drawn in animate.
		List<BattlePosition> rangePositions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(rangePositions, user.getIsEnemy());
		BattleCharacter megamouse = LoadedSave.getBattle().getBattleCharacterById("megamouse");
		// The character with id megamouse is looked up separately and added whenever it stands in
		// range, on top of the side-based lookup; the null check covers battles with no such
		// character.
		if (megamouse != null && LoadedSave.getBattle().isTargetInRange(rangePositions, megamouse)) {
			targets.add(megamouse);
		}
		// With nothing to hit, the battle timer is unpaused and the user is set back to its
		// standing sprite on the UI thread, in place of the damage step.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				@Override
	    		public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {
			// The counter is 1-based, so with three targets only the third gets true for both
			// setFinalTarget and the last animateDamage argument.
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				// The raw damage is stored on the user and overwritten for each target, so
				// computing it, resolving buffs and calling animateDamage must stay in this order
				// within each iteration.
				user.setRawDamageToDeal(AttackManager.getMagicDamage(AttackManager.Modifier.LIGHTBARRAGE, user, tar, getType()).intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				// randModifier10 is applied to the raw damage only after resolveBuffsDealDamage
				// has had its chance to change it.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
		}
	}
	
	/**
	 * The field variant does nothing and returns null, matching getOutOfBattleCast.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceArea(xCoord);
	
		// Both regions are cut from the same attack atlas: a 5-frame, 1-row strip at its origin
		// and the beam image 32 pixels below.
		ITiledTextureRegion shineTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_lightbarrage.png", 0, 0, 5, 1);
		ITextureRegion lineTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_lightbarrage_laser.png", 0, 32);
		final AnimatedSprite shineSprite = new AnimatedSprite(user.getX() + 16, user.getY() + 16, shineTexture, battleActivity.getVertexBufferObjectManager());
		// Keeps a named reference to this instance so the deeply nested listeners can call
		// animateLine.
		final AtkLightBarrageForestPerdon perdon = this;

		// Fires when the cast-time delay on the user's sprite ends.
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The shine is attached only now, so it stays invisible during the cast delay.
				battleActivity.getBattleScene().attachChild(shineSprite);
				IEntityModifierListener shineListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// Frames 0 to 3 show for 125 ms each and frame 4 for 1000 ms; a loop count
						// of 0 plays the strip once.
						shineSprite.animate(new AnimationData(new long[] {125,125,125,125,1000}, new int[] {0,1,2,3,4}, 0));
						SoundFxPlayer.playSound("magic_boltbarrage1");
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Runs when the swell on the shine finishes and starts the beam chain.
						IEntityModifierListener thunderballListener = new IEntityModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// Listeners are declared innermost-last-in-time: each beam's delay
								// listener launches the next beam, so the one declared deepest
								// fires last.
								IEntityModifierListener lineListener = new IEntityModifierListener() {
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										IEntityModifierListener lineListener = new IEntityModifierListener() {
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												IEntityModifierListener lineListener = new IEntityModifierListener() {
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														IEntityModifierListener lineListener = new IEntityModifierListener() {
															@Override
															public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																IEntityModifierListener lineListener = new IEntityModifierListener() {
																	@Override
																	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		IEntityModifierListener lineListener = new IEntityModifierListener() {
																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																				IEntityModifierListener lineListener = new IEntityModifierListener() {
																					@Override
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																						IEntityModifierListener lineListener = new IEntityModifierListener() {
																							@Override
																							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																								// The ninth beam, offset (-1,-1), is the only one
																								// with executeAfter true, so damage is applied once,
																								// when it lands 0.5 s after launch; the shine is
																								// removed at the same moment as the launch.
																								perdon.animateLine(user, target, xCoord, yCoord, battleActivity, true, lineTexture, -1, -1);
																								battleActivity.runOnUpdateThread(new Runnable() {
																									@Override
																					    		public void run() {
																										battleActivity.getBattleScene().detachChild(shineSprite);
																									}
																								});
																							}
																							@Override
																							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																							}
																						};
																						perdon.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, 1, -1);
																						user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
																					}
																					@Override
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																					}
																				};
																				perdon.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, 0, -1);
																				user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
																			}
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																			}
																		};
																		perdon.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, -1, 1);
																		user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
																	}
																	@Override
																	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																	}
																};
																perdon.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, 1, 1);
																user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
															}
															@Override
															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
															}
														};
														perdon.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, 0, 1);
														user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
													}
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
													}
												};
												perdon.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, -1, 0);
												user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
											}
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
											}
										};
										perdon.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, 1, 0);
										user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
									}
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										
									}
								};
								// First beam hits the chosen cell itself. Each next beam waits on
								// a 0.1 s MoveYModifier whose start and end Y are equal, so it
								// acts purely as a timer. Offsets in firing order are (0,0),
								// (1,0), (-1,0), (0,1), (1,1), (-1,1), (0,-1), (1,-1), (-1,-1).
								perdon.animateLine(user, target, xCoord, yCoord, battleActivity, false, lineTexture, 0, 0);
								user.getSprite().registerEntityModifier(new MoveYModifier(0.1f, user.getSprite().getY(), user.getSprite().getY(), lineListener));
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}
						};
						// Scales from 1 to 7 over 0.5 s with an ease-in; only this modifier
						// carries the listener, so the beams start when the scaling ends.
						shineSprite.registerEntityModifier(new ScaleModifier(0.5f, 1, 7, thunderballListener, EaseCubicIn.getInstance()));
						// Fades to half opacity in parallel over the same 0.5 s.
						shineSprite.registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
					}
				};
				// Lifts the shine 102 pixels above its start over 0.5 s; animateLine launches
				// beams from this same raised point.
				shineSprite.registerEntityModifier(new MoveYModifier(0.5f, user.getY() + 16, user.getY() + 16 - 102, shineListener, EaseCubicOut.getInstance()));
			}
		};
		// A MoveYModifier whose start and end Y match only waits for the user's cast time before
		// the shine appears.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		// The cast pose and spell effect start at once, while the delay above is running.
		user.castSpell("spell_light");
		user.setCurrentSprite("cast");
	}
	
	private void animateLine(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity,
			final boolean executeAfter, ITextureRegion lineTexture, Integer startX, Integer startY) {
        Sprite lineSprite = new Sprite(user.getX() + 16, user.getY() + 16 - 102, lineTexture, battleActivity.getVertexBufferObjectManager());
        // Stretched 3 by 32 and rotated a quarter turn so the small texture reads as a long beam.
        lineSprite.setScale(3, 32);
        lineSprite.setRotation(90);
        lineSprite.setAlpha(0.8f);
        // Beams landing outside the 5x5 grid are hidden
        if (xCoord + startX < 1 || xCoord + startX > 5 || yCoord + startY < 1 || yCoord + startY > 5) {
        	lineSprite.setVisible(false);
        }
        // Hidden beams are still attached so their modifier runs and the listener still fires;
        // without this a final beam landing off-grid would never trigger executeAttack.
        battleActivity.getBattleScene().attachChild(lineSprite);
        
        final AtkLightBarrageForestPerdon perdon = this;
        // Plays the beam sound on launch and removes the sprite on arrival.
        IEntityModifierListener lineListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_lightbarrage");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Only the final beam applies damage, reusing the same target and coordinates
				// passed to animate.
				if (executeAfter) {
					perdon.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
				// Detaching is deferred to the update thread rather than done while the sprite's
				// own modifier is being processed.
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
	        		public void run() {
						battleActivity.getBattleScene().detachChild(lineSprite);
					}
				});
			}
		};
        // Cells are 51 pixels apart, with the y target shifted a further 32 down. With xCoord 3
        // and startX 1, x ends at 3*51+16 = 169; with yCoord 2 and startY 0, y ends at 51+32+16 =
        // 99.
        lineSprite.registerEntityModifier(new MoveModifier(0.5f, user.getX() + 16, ((xCoord + startX - 1) * 51) + 16, user.getY() + 16 - 102, ((yCoord + startY - 1) * 51) + 32 + 16, lineListener));
	}

	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter uses AtkLightBarrage's damage logic, not this class's, through a throwaway
		// instance.
		new AtkLightBarrage().executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user,
			BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		// Likewise the counter animation is the AtkLightBarrage one, so it never runs the beam
		// chain above.
		new AtkLightBarrage().animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		// The id differs from the display name, which is shared with the regular light barrage.
		return "lightbarrageforestperdon";
	}
	
	@Override
	public Integer getSortOrder() {
		return -1;
	}
	
	@Override
	public String getName() {
		return "Light Barrage";
	}
	
	@Override
	public String getShortDescription() {
		// Short and full descriptions are fixed text shown to the player.
		return "Light damage to an area.";
	}
	
	@Override
	public String getDescription() {
		return "Summon a shower of light beams to deal light damage to an area.";
	}

	@Override
	public String getType() {
		// The same type string is passed to getMagicDamage and to castSpell in animate.
		return "spell_light";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		// Cost, max PP and base cast time all reuse the LIGHTBARRAGE constants in AttackManager,
		// so changing those changes this attack too.
		return AttackManager.Cost.LIGHTBARRAGE;
	}
	
	@Override
	public String getSpecialCost() {
		// No special cost beyond the regular one.
		return null;
	}

	@Override
	public Integer getMaxPP() {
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
		return AttackManager.CastTime.LIGHTBARRAGE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// The user-dependent time is computed by AttackManager from the base time.
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		// Defines which positions executeAttack collects targets from.
		return Range.threeByThreeNodeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		// Affordability is decided entirely by AttackManager using this attack and the user.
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
		// Reported as not repeatable.
		return false;
	}

}
