/*
 * Defines a melee attack that runs the user's sprite up to the target and resolves the hit when
 * that run ends. animate picks a stopping offset by comparing battle columns, first stepping one
 * 51-pixel tile sideways when user and target share a column. animateAttack runs parallel X and Y
 * motions, and the end of the X motion calls executeAttack. executeAttack computes physical
 * damage, lets the user's damage buffs adjust it, queues a DebuffBloodlust and possibly a
 * DebuffBleed on the user's pending list, and passes all of it to target.animateDamage. The
 * counter methods reuse the same two paths.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffBleed;
import com.galvilor.buff.DebuffBloodlust;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkBloodlust implements Attack {
	/**
	 * Seeded from getMaxPP when the instance is built, so each instance keeps its own counter,
	 * changed only through setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();

	/**
	 * Runs when the approach animation in animateAttack finishes, so damage, debuffs and the
	 * damage animation all start at the moment of contact.
	 */
	@Override
	public void executeAttack(BattleCharacter user, final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// Deal the damage to the target
		Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, target, true);
		// The damage is truncated to an int and stored on the user, so resolveBuffsDealDamage can
		// change it before it is read back for animateDamage.
		user.setRawDamageToDeal(damageToTake.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "melee");

		// Apply the buff(s) and debuff(s)
		user.getDebuffsToApply().add(new DebuffBloodlust(user));
		// Bleed is queued only when the random roll beats the target's debuff chance and the
		// target has no "debuff_bleed" yet. For example, a debuff chance of 0.3 lets about 70% of
		// rolls through.
		if (Math.random() > (target.getDebuffChance()) && !target.hasBuff("debuff_bleed")) {
			// The second argument is -1 when target.getCanBleed() is true, otherwise atk / 30 + 1
			// in integer math; an atk of 95 gives 3 + 1 = 4.
			user.getDebuffsToApply().add(
					new DebuffBleed(10, target.getCanBleed() ? -1 : (user.getAtk().intValue() / 30 + 1)));
		}

		// The damage shown is the value after the buff pass, passed through randModifier10. The
		// same pending-debuff list, with the bloodlust entry added above, goes along with it.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user,
				battleActivity, this, true);
	}

	private Double getModifier(BattleCharacter user) {
		// Enemy users take the separate BLOODLUST_ENEMY multiplier from AttackManager.
		return user.getIsEnemy() ? AttackManager.Modifier.BLOODLUST_ENEMY : AttackManager.Modifier.BLOODLUST;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// A self-target needs no side offset, so the sprite moves straight onto its own position.
		if (user.getId().equals(target.getId())) {
			this.animateAttack(0, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() > target.getBattleCoordX()) {
			user.setFacingLeft(true);
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() < target.getBattleCoordX()) {
			user.setFacingLeft(false);
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() != 1) {
			user.setFacingLeft(true);
			final AtkBloodlust bloodlust = this;
			IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				};

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// After the side step the user is left of the target, so it turns right and
					// attacks with the -40 offset.
					user.setFacingLeft(false);
					user.setCurrentSprite("stand");
					bloodlust.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
				};
			};
			user.setCurrentSprite("move");
			user.getSprite().registerEntityModifier(
					new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX() - 2) * 51,
							(user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18,
							runListener2));
		} else {
			// In column 1 the user steps one tile right instead, from 0 to 51, and then attacks
			// from the right with the +50 offset.
			user.setFacingLeft(false);
			final AtkBloodlust bloodlust = this;
			IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				};

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setFacingLeft(true);
					user.setCurrentSprite("stand");
					bloodlust.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
				};
			};
			user.setCurrentSprite("move");
			user.getSprite().registerEntityModifier(
					new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, user.getBattleCoordX() * 51,
							(user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18,
							runListener2));
		}
	}

	/**
	 * Registers two modifiers at once. The 1.02 s X move ends with the hit. The Y motion takes 0.5
	 * s up to 50 pixels above the target and then 0.5 s down to the target's Y. The descent
	 * therefore ends just before the X move calls executeAttack.
	 */
	private void animateAttack(int xOffset, final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		final AtkBloodlust bloodlust = this;
		IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				user.setCurrentSprite("attack");
			};

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Damage is applied only here, so a sprite whose X modifier is cancelled never
				// deals the hit.
				bloodlust.executeAttack(user, target, xCoord, yCoord, battleActivity);
				SoundFxPlayer.playSound(user.getWeaponSound());
				SoundFxPlayer.playSound("magic_bubble");
			};
		};
		user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));
		
		IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			};

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				user.showWeapon(true);
				// The descent starts from wherever the first Y move ended, with EaseCubicIn so it
				// speeds up into the target.
				user.getSprite().registerEntityModifier(
						new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(),
								EaseCubicIn.getInstance()));
			};
		};
		user.getSprite().registerEntityModifier(
				new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY() - 50f, yListener,
						EaseCubicOut.getInstance()));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord,
			Integer yCoord, BattleActivity battleActivity) {
		// Counters resolve exactly like a normal use and apply the same modifier choice and bleed
		// roll.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord,
			Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "bloodlust";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BLOODLUST;
	}

	@Override
	public String getName() {
		return "Bloodlust";
	}

	@Override
	public String getShortDescription() {
		return "Heal if target dies.";
	}

	@Override
	public String getDescription() {
		return "A physical attack that heals the user if the target dies this turn. May cause target to bleed.";
	};

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BLOODLUST;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BLOODLUST;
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
		return AttackManager.CastTime.BLOODLUST;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// The cast time is scaled for the user through AttackManager.calculatedTime, starting from
		// CastTime.BLOODLUST.
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeDeg();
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
