/*
 * Deals a single physical hit that uses the user's super-power damage modifier, then lowers the
 * user's own ATK and DEF. animate plays a long chained sequence: eight slashes around the target,
 * a launch, a slam and a stretched laser sprite, and its last callback calls executeAttack. So
 * when animate is used, the damage lands only after the visuals end. Each step starts the next
 * from its onModifierFinished callback, so the steps run strictly one after another. The only
 * mutable state is currentPP, kept per instance, and the field-map version of the attack does
 * nothing.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffMinusAtk;
import com.galvilor.buff.DebuffMinusDef;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicInOut;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkSuperPower implements Attack {

	/**
	 * Initialised by calling getMaxPP, which returns the constant AttackManager.PP.SUPERPOWER, so
	 * every new instance starts with full PP and only setCurrentPP changes it.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {

		// The modifier is picked by which side the user is on, and the last argument is passed as
		// false. This value is computed before the debuffs below are gained, so they do not enter
		// getPhysicalDamage for this hit.
		Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user),
				user, target, false);

		// The raw damage is stored on the user so that resolveBuffsDealDamage can read and adjust
		// it. animateDamage then reads the result back through getRawDamageToDeal, so these three
		// calls must stay in this order.
		user.setRawDamageToDeal(damageToTake.intValue());

		user.resolveBuffsDealDamage(battleActivity, this, target, true,
				user.getWeaponType1());

		// Both self-debuffs are built with the same arguments and are added after deal-damage
		// buffs have resolved for this hit.
		user.gainBuff(new DebuffMinusAtk(5, 0.10f), battleActivity);

		user.gainBuff(new DebuffMinusDef(5, 0.10f), battleActivity);

		// randModifier10 is applied to the buff-adjusted raw damage, not to damageToTake. Any
		// debuffs the user gathered while resolving buffs are handed to the target along with it.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);

	}
	
	/**
	 * Returns SUPERPOWER_ENEMY when user.getIsEnemy() is true, otherwise SUPERPOWER.
	 */
	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.SUPERPOWER_ENEMY : AttackManager.Modifier.SUPERPOWER;
	}

	/**
	 * Outside battle this attack has no effect and always returns null.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {

		return null;

	}

	@Override
	public void animate(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {

		// The texture region is created from the asset at atlas offset 0,0 each time animate runs.
		final ITextureRegion judgment2Texture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(
						(BitmapTextureAtlas) battleActivity
								.getAttackTextureAtlas(), battleActivity,
						"animation_judgment2.png", 0, 0);

		// The laser is placed relative to the target: 32 to the right and 257 above target.getY().
		final Sprite laser1Sprite = new Sprite(target.getX() + 32, target.getY() - 257, judgment2Texture,
				battleActivity.getVertexBufferObjectManager());

		// With the scale centre at the top edge, the vertical scale of 10 stretches the sprite
		// downward from its top rather than around its middle.
		laser1Sprite.setScaleCenterY(0);
		laser1Sprite.setScaleY(10);

		user.setCurrentSprite("melee");
		target.setCurrentSprite("hurt");

		// The user's sprite is moved to 64 left and 64 above the target, facing right, as the
		// start point of the first slash.
		user.getSprite().setX(target.getX() - 64);
		user.getSprite().setY(target.getY() - 64);
		
		user.setFacingLeft(false);

		// Inside the anonymous listeners, this refers to the listener, so this local keeps the
		// attack itself for the final executeAttack call.
		final AtkSuperPower power = this;

		// Chain of slashes around the target, each one teleporting the user to a new corner
		MoveModifier moveModifier = new MoveModifier(0.4f, user.getX(), user.getX() + 128, user.getY(), user.getY() + 128,
				new IEntityModifier.IEntityModifierListener() {

			// Every slash plays the user's "attack" sound as its modifier starts.
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));

			}

			// Each finish callback does the same three things in order. It moves the user's sprite
			// to a new spot around the target, sets the facing, and builds and registers the next
			// modifier. That keeps one slash modifier running on the user's sprite at a time. Each
			// new modifier reads user.getX()/getY() at the moment it is built.
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

				// Second slash: from the top-right corner, moving 128 left and 128 down, crossing
				// the first diagonal.
				user.getSprite().setX(target.getX() + 64);
				user.getSprite().setY(target.getY() - 64);

				user.setFacingLeft(true);

				MoveModifier moveModifier2 = new MoveModifier(0.4f, user.getX(), user.getX() - 128, user.getY(), user.getY() + 128,
						new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

						SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));

					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

						// Third slash: from the bottom-right, 128 left and 128 up.
						user.getSprite().setX(target.getX() + 64);
						user.getSprite().setY(target.getY() + 64);

						user.setFacingLeft(true);

						MoveModifier moveModifier3 = new MoveModifier(0.4f, user.getX(), user.getX() - 128, user.getY(), user.getY() - 128,
								new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

								SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));

							}

							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

								// Fourth slash: from the bottom-left, 128 right and 128 up,
								// finishing the four diagonals.
								user.getSprite().setX(target.getX() - 64);
								user.getSprite().setY(target.getY() + 64);

								user.setFacingLeft(false);

								MoveModifier moveModifier4 = new MoveModifier(0.4f, user.getX(), user.getX() + 128, user.getY(), user.getY() - 128,
										new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

										SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));

									}

									@Override
									public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

										// From here the slashes are horizontal MoveXModifiers of
										// 0.25 s, shorter than the 0.4 s diagonals. They alternate
										// left and right sides at offsets of 0, +16, -16 and 0
										// from target.getY().
										user.getSprite().setX(target.getX() - 64);
										user.getSprite().setY(target.getY());

										user.setFacingLeft(false);

										MoveXModifier moveModifier5 = new MoveXModifier(0.25f, user.getX(), user.getX() + 128,
												new IEntityModifier.IEntityModifierListener() {

											@Override
											public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

												SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));

											}

											@Override
											public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

												user.getSprite().setX(target.getX() + 64);
												user.getSprite().setY(target.getY() + 16);

												user.setFacingLeft(true);

												MoveXModifier moveModifier6 = new MoveXModifier(0.25f, user.getX(), user.getX() - 128,
														new IEntityModifier.IEntityModifierListener() {

													@Override
													public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

														SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));

													}

													@Override
													public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

														user.getSprite().setX(target.getX() - 64);
														user.getSprite().setY(target.getY() - 16);

														user.setFacingLeft(false);

														MoveXModifier moveModifier7 = new MoveXModifier(0.25f, user.getX(), user.getX() + 128,
																new IEntityModifier.IEntityModifierListener() {

															@Override
															public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

																SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));

															}

															@Override
															public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

																// The eighth slash travels only 96 instead of 128.
																user.getSprite().setX(target.getX() + 64);
																user.getSprite().setY(target.getY());

																user.setFacingLeft(true);

																MoveXModifier moveModifier8 = new MoveXModifier(0.25f, user.getX(), user.getX() - 96,
																		new IEntityModifier.IEntityModifierListener() {

																	@Override
																	public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

																		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));

																	}

																	@Override
																	public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

																		// The 0.49 s spin from 0 to -360 degrees runs on the
																		// user's sprite at the same time as the target's 0.5
																		// s launch below.
																		user.setFacingLeft(false);

																		user.getSprite().registerEntityModifier(
																				new RotationModifier(0.49f, 0, -360));

																		// Launch the target upwards
																		MoveYModifier launchModifier = new MoveYModifier(0.5f, target.getY(), target.getY() - 64,
																				new IEntityModifier.IEntityModifierListener() {

																			@Override
																			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

																				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));

																			}

																			// Once the target has risen, two modifiers run
																			// together on the user's sprite. moveModifierX keeps
																			// x unchanged, so it only acts as a 1.02 s timer.
																			// Its start switches to the "attack" sprite and its
																			// finish starts the slam. moveModifierY rises for
																			// 0.5 s and then falls for 0.5 s, about 1.0 s in
																			// total, so the slam begins just after the user has
																			// come back down.
																			@Override
																			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

																				MoveXModifier moveModifierX = new MoveXModifier(1.02f, user.getX(), user.getX(),
																						new IEntityModifier.IEntityModifierListener() {

																					@Override
																					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

																						user.setCurrentSprite("attack");

																					}

																					@Override
																					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

																						// The slam moves the target's sprite 64 down from
																						// target.getY() in 0.2 s, the same distance the
																						// launch raised it.
																						MoveYModifier slamModifier = new MoveYModifier(0.2f, target.getY(), target.getY() + 64,
																								new IEntityModifier.IEntityModifierListener() {

																							@Override
																							public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

																							}

																							@Override
																							public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

																								// The user's sprite drops 64 over 1 s while the
																								// laser effect plays.
																								user.getSprite().registerEntityModifier(
																										new MoveYModifier(1.0f, user.getY(), user.getY() + 64, EaseCubicInOut.getInstance()));

																								// The x scale grows from 1 to 25 while y stays at
																								// 10, matching setScaleY(10), so the laser widens
																								// without changing height. EaseCubicIn makes it
																								// widen slowly at first and quickly at the end.
																								ScaleModifier scaleModifier = new ScaleModifier(2.0f, 1, 25, 10, 10,
																										new IEntityModifier.IEntityModifierListener() {

																									@Override
																									public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

																										// Both sound effects start together when the laser
																										// begins to widen.
																										SoundFxPlayer.playSound("magic_lightbarrage");
																										SoundFxPlayer.playSound("magic_boltbarrage1");

																									}

																									@Override
																									public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

																										// Removal is posted to runOnUpdateThread so the
																										// scene's child list is not changed from inside this
																										// modifier callback.
																										battleActivity.runOnUpdateThread(new Runnable() {

																											@Override
																											public void run() {

																												battleActivity.getBattleScene().detachChild(laser1Sprite);

																											}
																										});

																										// Damage is applied here, at the very end of the
																										// sequence, through the outer attack instance.
																										power.executeAttack(user, target, xCoord, yCoord, battleActivity);

																									}
																								}, EaseCubicIn.getInstance());

																								laser1Sprite.registerEntityModifier(scaleModifier);

																								// The fade runs over the same 2 s as the scale, so
																								// the laser is fully transparent when it is
																								// detached.
																								AlphaModifier alphaModifier = new AlphaModifier(2.0f, 1.0f, 0.0f);

																								laser1Sprite.registerEntityModifier(alphaModifier);

																								// The laser is attached only after both modifiers
																								// are registered, so it appears already under their
																								// control.
																								battleActivity.getBattleScene().attachChild(laser1Sprite);

																							}
																						});

																						target.getSprite().registerEntityModifier(
																								slamModifier);

																					}
																				});

																				user.getSprite().registerEntityModifier(
																						moveModifierX);

																				// The user rises from its sprite's current y to 50
																				// above the target's sprite over 0.5 s. The finish
																				// callback then drops it back to the target sprite's
																				// y in another 0.5 s.
																				MoveYModifier moveModifierY = new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY() - 50,
																						new IEntityModifier.IEntityModifierListener() {

																					@Override
																					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

																					}

																					@Override
																					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

																						user.getSprite().registerEntityModifier(
																								new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));

																					}
																				}, EaseCubicOut.getInstance());

																				user.getSprite().registerEntityModifier(
																						moveModifierY);

																			}
																		}, EaseCubicOut.getInstance());

																		target.getSprite().registerEntityModifier(
																				launchModifier);

																	}
																});

																user.getSprite().registerEntityModifier(
																		moveModifier8);

															}
														});

														user.getSprite().registerEntityModifier(
																moveModifier7);

													}
												});

												user.getSprite().registerEntityModifier(
														moveModifier6);

											}
										});

										user.getSprite().registerEntityModifier(
												moveModifier5);

									}
								});

								user.getSprite().registerEntityModifier(
										moveModifier4);

							}
						});

						user.getSprite().registerEntityModifier(
								moveModifier3);

					}
				});

				user.getSprite().registerEntityModifier(
						moveModifier2);

			}
		});

		// Nothing moves until this first registration. animate returns right away and the rest of
		// the sequence runs through the callbacks.
		user.getSprite().registerEntityModifier(
				moveModifier);

	}

	/**
	 * A counter behaves exactly like a normal use, including the ATK and DEF debuffs on the user.
	 */
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {

		executeAttack(user, target, xCoord, yCoord, battleActivity);

	}

	/**
	 * The counter animation is the full sequence, which ends by calling executeAttack.
	 */
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {

		animate(user, target, xCoord, yCoord, battleActivity);

	}

	@Override
	public String getId() {

		return "superpower";

	}

	@Override
	public Integer getSortOrder() {

		return AttackManager.SortOrder.SUPERPOWER;

	}

	@Override
	public String getName() {

		return "Super Power";

	}

	@Override
	public String getShortDescription() {

		return "Max damage, but weakens user.";

	}

	@Override
	public String getDescription() {

		return "A max power physical attack that lowers the user's ATK and DEF after.";

	}

	@Override
	public String getType() {

		return "melee_damage";

	}

	/**
	 * The cost is a constant and does not depend on the user.
	 */
	@Override
	public Integer getCost(GenericCharacter user) {

		return AttackManager.Cost.SUPERPOWER;

	}

	@Override
	public String getSpecialCost() {

		return null;

	}

	@Override
	public Integer getMaxPP() {

		return AttackManager.PP.SUPERPOWER;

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

		return AttackManager.CastTime.SUPERPOWER;

	}

	/**
	 * The base time comes from AttackManager.CastTime.SUPERPOWER and is adjusted per user by
	 * AttackManager.calculatedTime.
	 */
	@Override
	public Float getCalculatedTime(GenericCharacter user) {

		return AttackManager.calculatedTime(user, getBaseTime());

	}

	@Override
	public Range getRange() {

		return Range.allRangeDeg();

	}

	/**
	 * Returns true for every user without comparing anything against getCost.
	 */
	@Override
	public boolean canAfford(GenericCharacter user) {

		return true;

	}

	/**
	 * Returns the string "false", not a boolean.
	 */
	@Override
	public String getOutOfBattleCast() {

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

		return true;

	}

}
