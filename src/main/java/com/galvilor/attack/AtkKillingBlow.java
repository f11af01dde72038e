/*
 * Performs a melee strike that leaps, spins and hits for physical damage, and may apply bleed.
 * animate picks an X offset so the user lands beside the target. When both share a column, it
 * first steps one column sideways and then leaps from that side. animateAttack chains the moves: a
 * rise above the target, then a drop with a horizontal move and a full spin. When the horizontal
 * move finishes, executeAttack computes the damage, rolls bleed and starts the target's damage
 * animation.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffBleed;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkKillingBlow implements Attack {

	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer battleGridX, Integer battleGridY, BattleActivity battleActivity) {
		// Raw damage is the physical damage for this attack's modifier, truncated to an int and
		// stored on the user, so resolveBuffsDealDamage can adjust it before it is read back
		// below.
		Double damageToTake = AttackManager.getPhysicalDamage(this.getModifier(user), user, target, true);
		user.setRawDamageToDeal(damageToTake.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, target, true, user.getWeaponType1());
		// Bleed is applied when the random roll exceeds the target's debuff chance and the target
		// is not already bleeding. With a chance of 0.25, it lands on about 75% of the attacks
		// that meet the second condition.
		if (Math.random() > target.getDebuffChance() && !target.hasBuff("debuff_bleed")) {
			// When target.getCanBleed() is true, the power is -1. Otherwise it is the user's
			// attack divided by 30 with integer division, plus 1. For example, attack 75 gives
			// 75/30 + 1 = 3.
			int powerBonus = target.getCanBleed() ? -1 : (user.getAtk() / 30) + 1;
			// Bleed goes on the user's pending debuff list, which animateDamage receives next, not
			// directly on the target.
			user.getDebuffsToApply().add(new DebuffBleed(10, powerBonus));
		}
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()),
				user.getDebuffsToApply(), user, battleActivity, this, true);
	}

	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.KILLINGBLOW_ENEMY : AttackManager.Modifier.KILLINGBLOW;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer battleGridX, Integer battleGridY, BattleActivity battleActivity) {
		// Self-targeting uses offset 0, so the user comes down on its own position.
		if (user.getId().equals(target.getId())) {
			animateAttack(0, user, target, battleGridX, battleGridY, battleActivity);
		}
		else if (user.getBattleCoordX() > target.getBattleCoordX()) {
			user.setFacingLeft(true);
			animateAttack(50, user, target, battleGridX, battleGridY, battleActivity);
		}
		else if (user.getBattleCoordX() < target.getBattleCoordX()) {
			user.setFacingLeft(false);
			animateAttack(-40, user, target, battleGridX, battleGridY, battleActivity);
		}
		else if (user.getBattleCoordX() != 1) {
			user.setFacingLeft(true);
			final AtkKillingBlow blow = this;
			IEntityModifierListener runListener2 = new IEntityModifierListener() {

				@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// The user moved left while facing left, so it turns right again before
					// attacking from the left side with -40.
					user.setFacingLeft(false); //set back to enemy after movement is done
					user.setCurrentSprite("stand");
					blow.animateAttack(-40, user, target, battleGridX, battleGridY, battleActivity);
				}
			};
			user.setCurrentSprite("move");
			// Both Y values are the same row position plus 18, so this step is purely horizontal
			// and lasts 0.1 s. Unlike AtkJump2, no OFFSET_X is added.
			user.getSprite().registerEntityModifier(new MoveModifier(.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX() - 2) * 51,
					(user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener2));
		}
		else {
			user.setFacingLeft(false);
			final AtkKillingBlow blow = this;
			IEntityModifierListener runListener2 = new IEntityModifierListener() {

				@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setFacingLeft(true); //set back to enemy after movement is done
					user.setCurrentSprite("stand");
					blow.animateAttack(50, user, target, battleGridX, battleGridY, battleActivity);
				}
			};
			user.setCurrentSprite("move");
			user.getSprite().registerEntityModifier(new MoveModifier(.1f, (user.getBattleCoordX() - 1) * 51, user.getBattleCoordX() * 51,
					(user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener2));
		}
	}

	private void animateAttack(int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer battleGridX, final Integer battleGridY, final BattleActivity battleActivity) {
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		final AtkKillingBlow blow = this;
		IEntityModifierListener yListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {


				IEntityModifierListener xListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_critical");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound(user.getWeaponSound());
						// The spin leaves the rotation at ±360. Resetting it to 0 means the next
						// rotation starts from a clean value.
						user.getSprite().setRotation(0f);
						blow.executeAttack(user, target, battleGridX, battleGridY, battleActivity);
					}
				};
				// The horizontal move is the one with a listener, and at 0.51 s it outlasts the
				// 0.5 s drop and spin. Damage therefore starts only after every part of the motion
				// has ended.
				user.getSprite().registerEntityModifier(new MoveXModifier(.51f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));
				user.showWeapon(false);
				user.getSprite().registerEntityModifier(new MoveYModifier(.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
				// The spin follows the facing: -360 when the user faces left and +360 when it
				// faces right.
				user.getSprite().registerEntityModifier(new RotationModifier(.5f, 0f, user.getFacingLeft() ? -360 : 360));
			}
		};
		user.setCurrentSprite("attack");
		// The first step rises to 50 pixels above the target's Y over 0.33 s with an ease-out. Its
		// listener starts the drop.
		user.getSprite().registerEntityModifier(new MoveYModifier(.33f, user.getSprite().getY(), target.getSprite().getY() - 50, yListener, EaseCubicOut.getInstance()));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer battleGridX, Integer battleGridY, BattleActivity battleActivity) {
		// A counter deals the damage immediately, without the leap animation.
		this.executeAttack(user, target, battleGridX, battleGridY, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer battleGridX, Integer battleGridY, BattleActivity battleActivity) {
		this.animate(user, target, battleGridX, battleGridY, battleActivity);
	}

	@Override
	public String getId() {
		return "killingblow";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.KILLINGBLOW;
	}

	@Override
	public String getName() {
		return "Killing Blow";
	}

	@Override
	public String getShortDescription() {
		return "High physical damage.";
	}

	@Override
	public String getDescription() {
		return "Deal incredibly high physical damage in an attempt to kill the target. May cause target to bleed..";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.KILLINGBLOW;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.KILLINGBLOW;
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
		return AttackManager.CastTime.KILLINGBLOW;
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
		// This returns true for every user, without the AttackManager.canAfford check that the
		// jump attacks use.
		return true;
	}

	@Override
	public String getOutOfBattleCast() {
		return "false";
	}

	@Override
	public boolean showName() {
		return true;
	}

	@Override
	public boolean hideInMenu() {
		return false;
	}
	
	@Override
	public boolean isRepeatable() {
		return true;
	}

}
