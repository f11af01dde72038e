/*
 * Multi-hit melee attack: the user closes in on the target in a way chosen by weapon type, then
 * lands up to four hits spaced 0.8 seconds apart. animate positions the user and hands off to
 * animateAttack, whose last movement calls executeAttack. executeAttack deals the first hit at
 * once and chains nested hold timers for the rest, and every hit goes through executeSingle, which
 * computes the damage and passes it to the target's damage animation. Before each later hit the
 * target is looked up again by id in LoadedSave's battle, and the chain stops as soon as the
 * target is missing or dead. unpause then resumes the battle timer and settles the user.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkFlurry implements Attack {
	/**
	 * Remaining uses, starting at the maximum; only setCurrentPP changes it here.
	 */
	private Integer currentPP;

	public AtkFlurry() {
		super();
		this.currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// The first hit lands without delay and is the only one passed true for finalTarget.
		executeSingle(user, target, xCoord, yCoord, battleActivity, true);

		final AtkFlurry flurry = this;
		// Second hit: this listener runs at the end of the 0.8 s hold timer registered at the
		// bottom of this method.
		IEntityModifierListener attackListener = new IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Looked up by id rather than reusing target, because an earlier hit may have
				// killed or removed it; a null or dead result ends the chain through unpause.
				BattleCharacter tar = LoadedSave.getBattle()
						.getBattleCharacterById(target.getId());
				if (tar != null && tar.isAlive()) {
					flurry.executeSingle(user, tar, xCoord, yCoord,
							battleActivity, false);

					// Third hit, scheduled the same way after another 0.8 s hold.
					IEntityModifierListener attackListener = new IEntityModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							BattleCharacter tar = LoadedSave.getBattle()
									.getBattleCharacterById(target.getId());
							if (tar != null && tar.isAlive()) {
								flurry.executeSingle(user, tar, xCoord, yCoord,
										battleActivity, false);

								// Fourth and last hit. Both of its branches end in unpause, as
								// does each earlier branch that finds no live target, so each
								// chain calls unpause once.
								IEntityModifierListener attackListener = new IEntityModifierListener() {
									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										BattleCharacter tar = LoadedSave
												.getBattle()
												.getBattleCharacterById(
														target.getId());
										if (tar != null && tar.isAlive()) {
											flurry.executeSingle(user, tar,
													xCoord, yCoord,
													battleActivity, false);
											flurry.unpause(user, battleActivity);
										} else {
											flurry.unpause(user, battleActivity);
										}
									}

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										SoundFxPlayer.playSound(user
												.getSoundEffects().get(
														"attack"));
									}
								};

								// The weapon sprite is nudged between y offsets 0 and 32 over 0.4
								// s, alternating direction from one hit to the next.
								if (user.getWeaponSprite() != null) {
									user.getWeaponSprite()
											.registerEntityModifier(
													new MoveYModifier(0.4f,
															0, 32));
								}
								// Equal start and end Y make this a 0.8 s timer with no movement;
								// the attack sound plays when it starts.
								user.getSprite().registerEntityModifier(
										new MoveYModifier(0.8f, user.getSprite()
												.getY(), user.getSprite()
												.getY(), attackListener));
							} else {
								flurry.unpause(user, battleActivity);
							}
						}

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							SoundFxPlayer.playSound(user.getSoundEffects().get(
									"attack"));
						}
					};

					if (user.getWeaponSprite() != null) {
						user.getWeaponSprite().registerEntityModifier(
								new MoveYModifier(0.4f, 32, 0));
					}
					user.getSprite().registerEntityModifier(
							new MoveYModifier(0.8f, user.getSprite().getY(),
									user.getSprite().getY(), attackListener));
				} else {
					flurry.unpause(user, battleActivity);
				}
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}
		};

		if (user.getWeaponSprite() != null) {
			user.getWeaponSprite().registerEntityModifier(
					new MoveYModifier(0.4f, 0, 32));
		}
		// This first hold timer starts the chain; its start plays the sound for the second hit.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(0.8f, user.getSprite().getY(), user
						.getSprite().getY(), attackListener));
	}

	/**
	 * Runs on the UI thread. It resumes the battle timer and then looks the user up by id: a
	 * living user returns to its starting position, while a dead one has its weapon hidden, its
	 * position hard-reset and the die sprite shown. If the user is no longer found, only the timer
	 * is resumed.
	 */
	private void unpause(final BattleCharacter user,
			final BattleActivity battleActivity) {
		battleActivity.runOnUiThread(new Runnable() {
			public void run() {
				battleActivity.setPauseTimer(false);

				BattleCharacter us = LoadedSave.getBattle()
						.getBattleCharacterById(user.getId());
				if (us != null && us.isAlive()) {
					us.returnToStartingPosition(battleActivity);
				} else if (us != null && !(us.isAlive())) {
					us.hideWeapon();
					us.hardResetPosition();
					us.setCurrentSprite("die");
				}
			}
		});
	}

	private void executeSingle(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity,
			boolean finalTarget) {
		Double damageToTake = 0D;

		// Manhattan grid distance: a user at (1,2) and a target at (3,3) give 2 + 1 = 3.
		Integer away = Math.abs(user.getBattleCoordX() - target.getBattleCoordX())
				+ Math.abs(user.getBattleCoordY() - target.getBattleCoordY());
		// Ranged damage ignores distance: ATK times the multiplier plus the level difference,
		// scaled by the target's DEF reduction.
		if ("ranged".equals(user.getWeaponType1())) {
			damageToTake = (user.getAtk() * getModifier(user) + (user
					.getLevel() - target.getLevel()))
					* target.getDefDamageReduction();
		} else {
			// Melee damage falls off by 0.075 per cell: distance 1 gives a factor of 1.0, distance
			// 3 gives 0.85, and distance 0 gives 1.075.
			damageToTake = (user.getAtk() * getModifier(user) + (user
					.getLevel() - target.getLevel()))
					* target.getDefDamageReduction()
					* (1.075 - away * 0.075D);
		}

		target.setFinalTarget(finalTarget);
		// intValue truncates toward zero, so 41.9 becomes 41.
		user.setRawDamageToDeal(damageToTake.intValue());
		// Buffs are resolved before the raw damage is read back on the next line, so any change
		// they make to it is what gets animated.
		user.resolveBuffsDealDamage(battleActivity, this, target, true,
				user.getWeaponType1());
		// The raw damage is randomised by AttackManager.randModifier10 and sent, with the user's
		// pending debuffs, to the target's damage animation.
		target.animateDamage(AttackManager.randModifier10(user
				.getRawDamageToDeal()), user.getDebuffsToApply(), user,
				battleActivity, this, false);
	}

	/**
	 * Enemies and player characters use separate multipliers from AttackManager.
	 */
	private Double getModifier(BattleCharacter user) {
		return (user.getIsEnemy() ? AttackManager.Modifier.FLURRY_ENEMY
				: AttackManager.Modifier.FLURRY);
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The x offset chosen here places the user beside the target sprite: 50 when attacking
		// from the right, -40 from the left, and 0 when user and target are the same character.
		if (user.getId().equals(target.getId())) {
			// If user and target match, no need to move.
			animateAttack(0, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() > target.getBattleCoordX()) {
			// If user is on right of target, we skip the run anim.
			user.setFacingLeft(true);
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() < target.getBattleCoordX()) {
			// If user is on left of target, we skip the run anim.
			user.setFacingLeft(false);
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() != 1) {
			// If user is in the target's column but not the first one, step
			// one cell left, then attack facing right.
			user.setFacingLeft(true);

			final AtkFlurry flurry = this;
			IEntityModifierListener runListener2 = new IEntityModifierListener() {
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					// After stepping one cell left, the user turns right toward the target's
					// column.
					user.setFacingLeft(false);
					user.setCurrentSprite("stand");

					flurry.animateAttack(-40, user, target, xCoord, yCoord,
							battleActivity);
				}

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}
			};

			user.setCurrentSprite("move");
			// Cells are 51 pixels: column c sits at x = (c - 1) * 51 and row r at y = (r - 1) * 51
			// + 18. From column 3 the user moves from x 102 to 51 in 0.1 s while y stays fixed.
			user.getSprite().registerEntityModifier(
					new MoveModifier(0.1f,
							(user.getBattleCoordX() - 1) * 51,
							(user.getBattleCoordX() - 2) * 51,
							(user.getBattleCoordY() - 1) * 51 + 18,
							(user.getBattleCoordY() - 1) * 51 + 18,
							runListener2));
		} else {
			// If user is in the target's column and it is the first one, step
			// one cell right, then attack facing left.
			user.setFacingLeft(false);

			final AtkFlurry flurry = this;
			IEntityModifierListener runListener2 = new IEntityModifierListener() {
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					// After stepping right, the user turns left toward the column it left.
					user.setFacingLeft(true);
					user.setCurrentSprite("stand");

					flurry.animateAttack(50, user, target, xCoord, yCoord,
							battleActivity);
				}

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}
			};

			user.setCurrentSprite("move");
			// From column 1 this moves x from 0 to 51, one cell to the right.
			user.getSprite().registerEntityModifier(
					new MoveModifier(0.1f,
							(user.getBattleCoordX() - 1) * 51,
							(user.getBattleCoordX() - 1) * 51 + 51,
							(user.getBattleCoordY() - 1) * 51 + 18,
							(user.getBattleCoordY() - 1) * 51 + 18,
							runListener2));
		}
	}

	/**
	 * Every branch ends in a listener that plays the weapon sound and calls executeAttack, so the
	 * hit chain starts only after the approach movement is done.
	 */
	private void animateAttack(int xOffset, final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		final AtkFlurry flurry = this;

		if ("shield".equals(user.getWeaponType1())) {
			IEntityModifierListener xListener = new IEntityModifierListener() {
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					flurry.executeAttack(user, target, xCoord, yCoord,
							battleActivity);
				}

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					user.setCurrentSprite("shield");
				}
			};

			user.showWeapon(false);
			// Shield users slide to the target's x plus the offset over 0.6 s, while the Y
			// modifier below eases to the target's height in 0.5 s; the end of the X move triggers
			// the hits.
			user.getSprite().registerEntityModifier(
					new MoveXModifier(0.6f, user.getSprite().getX(), target
							.getSprite().getX()
							+ xOffset, xListener));

			user.getSprite().registerEntityModifier(
					new MoveYModifier(0.5f, user.getSprite().getY(), target
							.getSprite().getY(), EaseCubicIn.getInstance()));
		} else {
			if ("ranged".equals(user.getWeaponType1())) {
				IEntityModifierListener xListener = new IEntityModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound(user.getWeaponSound());
						flurry.executeAttack(user, target, xCoord, yCoord,
								battleActivity);
					}

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						user.setCurrentSprite("ranged");
					}
				};

				user.showWeapon(false);
				// Ranged users stay in place; equal start and end Y turn this into a 0.6 s wind-up
				// timer.
				user.getSprite().registerEntityModifier(
						new MoveYModifier(0.6f, user.getSprite().getY(), user
								.getSprite().getY(), xListener));
			} else {
				IEntityModifierListener xListener = new IEntityModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound(user.getWeaponSound());
						flurry.executeAttack(user, target, xCoord, yCoord,
								battleActivity);
					}

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						user.setCurrentSprite("attack");
					}
				};

				// X travel takes 1.02 s, slightly longer than the 0.5 s rise plus the 0.5 s drop
				// below, so the user has landed before the hits start.
				user.getSprite().registerEntityModifier(
						new MoveXModifier(1.02f, user.getSprite().getX(), target
								.getSprite().getX()
								+ xOffset, xListener));

				// Jump up, then drop onto the target.
				IEntityModifierListener yListener = new IEntityModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						user.showWeapon(false);
						// The drop starts from the sprite's current Y, the peak 50 pixels above
						// the target, and eases in to the target's Y.
						user.getSprite().registerEntityModifier(
								new MoveYModifier(0.5f, user.getSprite().getY(),
										target.getSprite().getY(), EaseCubicIn
												.getInstance()));
					}

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}
				};

				// The rise eases out to 50 pixels above the target's Y; its listener then starts
				// the drop.
				user.getSprite().registerEntityModifier(
						new MoveYModifier(0.5f, user.getSprite().getY(), target
								.getSprite().getY() - 50, yListener,
								EaseCubicOut.getInstance()));
			}
		}
	}

	@Override
	public void counterExecute(BattleCharacter counterTarget,
			BattleCharacter counterOriginator, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		// The counterattacker acts as the user and the original attacker becomes the target.
		executeAttack(counterTarget, counterOriginator, xCoord, yCoord,
				battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter counterTarget,
			BattleCharacter counterOriginator, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		// Same role swap for the approach animation.
		animate(counterTarget, counterOriginator, xCoord, yCoord,
				battleActivity);
	}

	/** INFO METHODS **/
	@Override
	public String getId() {
		return "flurry";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.FLURRY;
	}

	@Override
	public String getName() {
		return "Flurry";
	}

	@Override
	public String getShortDescription() {
		return "Consecutive hits.";
	}

	@Override
	public String getDescription() {
		return "Strike the enemy four times in quick succession to deal physical damamge.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FLURRY;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FLURRY;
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
		return AttackManager.CastTime.FLURRY;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// No cost check here: this always reports the attack as affordable.
		return true;
	}

	@Override
	public String getOutOfBattleCast() {
		// Returned as a string, not as a boolean.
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
