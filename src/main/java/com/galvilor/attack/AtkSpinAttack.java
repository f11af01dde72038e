/*
 * Implements a melee attack that spins the user's weapon in a circle and then hits every opposing
 * character within melee range of the user. animate is the entry point: it starts a fixed-length
 * timer, and an update handler moves the weapon sprite around a circle each frame. When the timer
 * ends, its listener removes the handler, hides the weapon and calls executeAttack, which works
 * out damage for each target in turn. The orbit fields are shared by the handler across frames and
 * calls; the PP field is the only other state.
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

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.util.modifier.IModifier;

public class AtkSpinAttack implements Attack {

	/**
	 * Per-frame handler that moves the weapon; it is kept as a field so the timer's finish
	 * listener can unregister the same instance that animate registered.
	 */
	private IUpdateHandler spin;
	private Integer currentPP = this.getMaxPP();
	/**
	 * The orbit has radius 48 around (32, 32), in the same coordinates as the weapon sprite's
	 * setPosition; _angle holds the current angle in radians.
	 */
	private double _radius = 48.0d;
	private double _angle = 0.0d;
	double _center_point_x = 32.0d;
	double _center_point_y = 32.0d;
	/**
	 * Angular speed in radians per second; over the 1.51 s timer the angle grows by about 8 × 1.51
	 * ≈ 12.1 rad, nearly two full turns.
	 */
	float _speed = 8.0f;

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Targets come from the board positions in melee range of the user's own square, not from
		// the target argument, so every adjacent opponent is hit.
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), user.getBattleCoordX(), user.getBattleCoordY());
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// With no one in range, the user walks back and the battle timer is unpaused after a 0.5 s
		// delay, so the turn still ends cleanly.
		if (targets.isEmpty()) {
			user.returnToStartingPosition(battleActivity);
			IEntityModifier.IEntityModifierListener runbackListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					battleActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							battleActivity.setPauseTimer(false);
						}
					});
				}
			};
			// A MoveYModifier from the current Y to the same Y moves nothing and serves only as a
			// 0.5 s delay before its listener runs.
			battleActivity.getSpeechSprite().registerEntityModifier(
					new MoveYModifier(0.5f, battleActivity.getSpeechSprite().getY(), battleActivity.getSpeechSprite().getY(), runbackListener));
		} else {
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				// Only the last target in the list is marked final (counter == size), so follow-up
				// handling runs once per attack.
				tar.setFinalTarget(counter == targets.size());
				Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, tar, false);
				// The user's raw damage is overwritten for each target, so it must be set before
				// resolveBuffsDealDamage adjusts it and before it is read back for that same
				// target.
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				// The last argument repeats the final-target flag so the damage animation knows
				// which hit closes the attack.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this,
						counter == targets.size());
			}
		}
	}

	/**
	 * Enemy users get a separate damage modifier from player users.
	 */
	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.SPINATTACK_ENEMY : AttackManager.Modifier.SPINATTACK;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		final AtkSpinAttack attack = this;
		user.rightPosition();
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		// Its start plays the spin sound, and its finish stops the spin and applies the hit.
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_spinattack");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				user.getWeaponSprite().unregisterUpdateHandler(spin);
				user.hideWeapon();
				attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		// Without a weapon sprite there is nothing to spin, so the attack is applied at once.
		if (user.getWeaponSprite() != null) {
			// A 1.51 s no-move timer on the user's sprite; it is slightly longer than the 1.5 s
			// weapon rotation, so the two turns finish before the listener hides the weapon.
			user.getSprite().registerEntityModifier(new MoveYModifier(1.51f, user.getSprite().getY(),
					user.getSprite().getY(), defListener));
			user.showWeapon(true);
			spin = new IUpdateHandler() {
				@Override
				public void reset() {}
				@Override
				public void onUpdate(float pSecondsElapsed) {
					// Move the weapon along a circle around the user
					_angle += _speed * pSecondsElapsed;
					// For example, at angle 0 the weapon sits at (80, 32), and at π/2 it sits at
					// (32, 80).
					double _x = _radius * Math.cos(_angle) + _center_point_x;
					double _y = _radius * Math.sin(_angle) + _center_point_y;
					user.getWeaponSprite().setPosition((float)_x, (float)_y);
				}
			};
			user.getWeaponSprite().registerUpdateHandler(spin);
			// Spins the weapon sprite itself through 720° (two turns) while it also orbits the
			// user.
			user.getWeaponSprite().registerEntityModifier(new RotationModifier(1.5f, 0.0f, 360.0f * 2.0f));
		} else {
			this.executeAttack(user, target, xCoord, yCoord, battleActivity);
		}
		// Runs in both branches, so the melee pose is set even when the attack was applied without
		// animation.
		user.setCurrentSprite("melee");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "spinattack";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SPINATTACK;
	}

	@Override
	public String getName() {
		return "Spin Attack";
	}

	@Override
	public String getShortDescription() {
		return "Attack around user.";
	}

	@Override
	public String getDescription() {
		return "Slashes in all adjacent squares for physical damage.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SPINATTACK;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SPINATTACK;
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
		return AttackManager.CastTime.SPINATTACK;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.melee();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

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
