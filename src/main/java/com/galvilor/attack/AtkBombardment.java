/*
 * Implements a physical air strike that flies an airship across the top of the scene and then
 * drops a 5-by-5 grid of cannonballs. animate moves the airship in four 0.75 s legs, each a
 * listener that starts the next and plays a cannon sound. The last leg removes the airship and
 * calls animateCannonball once per cell with growing delays. Each ball waits, falls and is
 * removed, and only the final ball calls executeAttack. executeAttack damages every target in
 * range with physical damage, resolving buffs as melee.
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
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkBombardment implements Attack {

	/**
	 * Each instance starts with full PP, taken from the PP constant when it is constructed.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target,
							  final Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {

		List<BattlePosition> positions = Battle.getPositionsInRange(
				getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle()
				.getTargetsInRange(positions, user.getIsEnemy());

		// When nothing is in range, the timer is unpaused and the user reset to stand on the UI
		// thread, since no damage animation will run.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {

			// counter == targets.size() is true only for the last target, which is flagged as
			// final and ends the damage sequence.
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());

				// Uses the physical damage formula; the result is stored on the user so
				// resolveBuffsDealDamage can act on it before animateDamage reads it back.
				Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, tar, false);
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");

				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user,
						battleActivity, this, counter == targets.size());
			}
		}
	}

	private Double getModifier(BattleCharacter user) {
		// Enemy users get a separate modifier constant.
		return user.getIsEnemy() ? AttackManager.Modifier.BOMBARDMENT_ENEMY : AttackManager.Modifier.BOMBARDMENT;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// No out-of-battle effect; returns null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		// Puts the user in its right-hand position before the strike.
		user.rightPosition();

		//Create textures
		ITextureRegion cannonballTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity, "animation_cannonball.png", 0, 0);

		// The airship is read from atlas x 52, beside the cannonball region at 0,0.
		ITextureRegion airshipTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity, "animation_airship.png", 52, 0);

		//Create the sprites
		final Sprite airshipSprite = new Sprite(-16.0f, 0, airshipTexture,
				battleActivity.getVertexBufferObjectManager());
		// Unlike the cannonballs, the airship is visible from the start.
		battleActivity.getBattleScene().attachChild(airshipSprite);

		//1. Fly-by animiation.
		IEntityModifier.IEntityModifierListener flybyListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("weapon_cannon");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// Keeps a reference to the attack for the nested listeners, where this means the
				// listener.
				final AtkBombardment bombardment = AtkBombardment.this;

				// Each leg's listener reuses the name flybyListener, shadowing the outer one; the
				// legs go -16 to 64, 64 to 128, 128 to 192 and 192 to 256, taking 3 s in all.
				IEntityModifier.IEntityModifierListener flybyListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("weapon_cannon");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						IEntityModifier.IEntityModifierListener flybyListener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("weapon_cannon");
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

								IEntityModifier.IEntityModifierListener flybyListener = new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("weapon_cannon");
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										//2. Remove the airship.
										battleActivity.runOnUpdateThread(new Runnable() {
											@Override
											public void run() {
												battleActivity.getBattleScene().detachChild(airshipSprite);
											}
										});

										//3. Drop all the cannon balls.
										float wait = 0.01f;
										// Rows run from 5 up to 1 and columns from 1 to 5, 25
										// balls in all; the delay starts at 0.01 s and grows by
										// 0.05 s per ball, so the last starts at 1.21 s.
										for(int y = 5; y > 0; y--) {
											for(int x = 1; x < 6; x++) {
												// Only the ball at y 1, x 5 has executeAfter set; it
												// starts last and every ball falls for the same 1.5
												// s, so it lands last. Its cell, not animate's
												// coordinates, becomes the centre passed to
												// executeAttack.
												bombardment.animateCannonball(user, target, x, y, battleActivity,
														cannonballTexture, wait, y == 1 && x == 5);
												wait += 0.05f;
											}
										}
									}
								};
								airshipSprite.registerEntityModifier(new MoveXModifier(0.75f,
										192.0f, 256.0f, flybyListener));
							}
						};
						airshipSprite.registerEntityModifier(new MoveXModifier(0.75f,
								128.0f, 192.0f, flybyListener));
					}
				};
				airshipSprite.registerEntityModifier(new MoveXModifier(0.75f,
						64.0f, 128.0f, flybyListener));
			}
		};
		airshipSprite.registerEntityModifier(new MoveXModifier(0.75f,
				-16.0f, 64.0f, flybyListener));

		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		user.setCurrentSprite("cast");
	}

	/**
	 * Despite its name, duration is the delay before the ball appears and falls.
	 */
	private void animateCannonball(final BattleCharacter user, final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity, ITextureRegion cannonballTexture,
			float duration, boolean executeAfter) {
		// Each ball starts 350 px above its resting Y of 51*(yCoord-1)+32; for row 1 it starts at
		// -318 and falls to 32.
		final Sprite cannonballSprite = new Sprite(
				(51 * (xCoord - 1)), (51 * (yCoord - 1)) + 32 - 350,
				cannonballTexture, battleActivity.getVertexBufferObjectManager());
		battleActivity.getBattleScene().attachChild(cannonballSprite);

		//Hidden until its delay has passed, then it falls.
		cannonballSprite.setVisible(false);

		final AtkBombardment bombardment = this;
		// Handles the end of the delay: it shows the ball and starts its fall.
		IEntityModifier.IEntityModifierListener blazeListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				cannonballSprite.setVisible(true);

				IEntityModifier.IEntityModifierListener blazeListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_fireball");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						//2. Cannon ball "impact"
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(cannonballSprite);
							}
						});

						//3. Execute damage
						if(executeAfter) {
							bombardment.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					}
				};
				cannonballSprite.registerEntityModifier(new MoveYModifier(1.5f,
						(51 * (yCoord - 1)) + 32 - 350, (51 * (yCoord - 1)) + 32,
						blazeListener));
			}
		};
		// Start and end X are equal, so this modifier only waits for duration seconds.
		cannonballSprite.registerEntityModifier(new MoveXModifier(duration, cannonballSprite.getX(), cannonballSprite.getX(), blazeListener));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter runs the same damage logic as a normal use.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter plays the full air strike, which ends by calling executeAttack.
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "bombardment";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BOMBARDMENT;
	}

	@Override
	public String getName() {
		return "Bombardment";
	}

	@Override
	public String getShortDescription() {
		return "Physical damage to all enemies.";
	}

	@Override
	public String getDescription() {
		return "Call in an air strike to rain cannon balls down on the battlefield dealing high physical damage to all enemies.";
	}

	@Override
	public String getType() {
		// Typed as melee damage, in line with the physical formula and melee buff resolution in
		// executeAttack.
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BOMBARDMENT;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BOMBARDMENT;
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
		return AttackManager.CastTime.BOMBARDMENT;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// The range shape is supplied by Range.allNoDeg.
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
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
		// Marks this attack as one that may be used again.
		return true;
	}

}
