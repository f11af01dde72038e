/*
 * Puts the caster into a mirror-counter stance by replacing any counter, mirror counter or
 * reflect-magic buff with a fresh BuffMirrorCounter. animate chains three half-second timers on
 * the user's sprite. The shield sound plays at the start, facing flips after the first and second
 * timers, and executeAttack runs after the third, 1.5 s in. executeAttack swaps the buffs, returns
 * the user to standing and queues the battle timer to resume on the update thread. The field
 * version does nothing and returns null.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffMirrorCounter;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkMirrorCounter implements Attack {
	/**
	 * Remaining uses, initialised to getMaxPP() and changed only through setCurrentPP.
	 */
	private Integer currentPP;

	public AtkMirrorCounter() {
		this.currentPP = this.getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		// Any existing counter, mirror counter or reflect-magic buff is faded before the new one
		// is gained, so recasting replaces the stance instead of adding a second buff beside it.
		if (user.hasBuff("buff_counter")) {
			user.fadeBuff("buff_counter", battleActivity);
		}
		if (user.hasBuff("buff_mirror_counter")) {
			user.fadeBuff("buff_mirror_counter", battleActivity);
		}
		if (user.hasBuff("buff_reflect_magic")) {
			user.fadeBuff("buff_reflect_magic", battleActivity);
		}
		user.gainBuff(new BuffMirrorCounter(), battleActivity);

		user.setCurrentSprite("stand");

		// Unpausing is queued to run on the update thread rather than done directly, unlike
		// AtkMine, which calls setPauseTimer at once.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		user.rightPosition();

		// The shield pose is set before any timer starts, so it shows for the whole 1.5 s
		// sequence.
		user.setCurrentSprite("shield");

		// Captured so the innermost listener can call executeAttack, because this there names the
		// listener.
		final AtkMirrorCounter mirrorcounter = this;
		// Set default (movement complete) listener
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("weapon_shield");
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				// Set default (movement complete) listener
				IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						// Set default (movement complete) listener
						IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
							}

							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
								mirrorcounter.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), user.getSprite().getY(), defListener));
						// The second flip, at 1.0 s, undoes the first, so the user faces its
						// original way for the last 0.5 s and when executeAttack runs.
						user.setFacingLeft(!user.getFacingLeft());
					}
				};
				user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), user.getSprite().getY(), defListener));
				// The first flip happens right after the next timer is registered, at 0.5 s.
				user.setFacingLeft(!user.getFacingLeft());
			}
		};
		// Each MoveYModifier keeps Y unchanged and acts only as a 0.5 s timer, and the nesting of
		// the listeners fixes the order of the steps.
		user.getSprite()
				.registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), user.getSprite().getY(), defListener));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		// A counter applies the stance directly, with no shield sequence.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "mirrorcounter";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.MIRRORCOUNTER;
	}

	@Override
	public String getName() {
		return "Mirror Counter";
	}

	@Override
	public String getShortDescription() {
		return "Counter enemy attacks.";
	}

	@Override
	public String getDescription() {
		return "Counterattack enemies using their own attack.";
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.MIRRORCOUNTER;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.MIRRORCOUNTER;
	}

	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.MIRRORCOUNTER;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		// Self-only range, consistent with executeAttack acting only on the user.
		return Range.self();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returned as the string "false", matching the field executeAttack that returns null.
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
