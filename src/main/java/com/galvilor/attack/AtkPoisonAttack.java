/*
 * Handles a melee attack that moves the user's sprite up to the target, then deals damage and may
 * queue a poison debuff. animate picks a horizontal landing offset from where the two stand on the
 * grid. When they share a column, it first steps the user one column sideways. animateAttack then
 * runs a horizontal slide and a vertical hop together, and the end of the slide plays sounds and
 * calls executeAttack. executeAttack builds raw damage from the weapon type, lets the user's buffs
 * adjust it, and passes the result and the user's debuff list to target.animateDamage.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffPoison;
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

public class AtkPoisonAttack implements Attack {
	
	/**
	 * Taken from getMaxPP when the object is built; that getter reads only an AttackManager
	 * constant, so it is usable in a field initializer.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		Double damageToTake = 0d;
		Integer away = 0;
		// Grid (Manhattan) distance between user and target, for example user (3,2) and target
		// (1,3) gives 2 + 1 = 3.
		away = Math.abs(user.getBattleCoordX() - target.getBattleCoordX()) + Math.abs(user.getBattleCoordY() - target.getBattleCoordY());
		if ("magic".equals(user.getWeaponType1())) {
			// Magic scales on intelligence against magic reduction, with a distance factor of
			// 1.075 - 0.075 per cell: distance 1 gives 1.0 and distance 3 gives 0.85.
			damageToTake = (user.getIntl() * getModifier(user) + (user.getLevel() - target.getLevel())) * target.getMagDamageReduction() * (1.075 - (away * 0.075));
		} else if ("ranged".equals(user.getWeaponType1())) {
			// Ranged weapons are the one branch without the distance factor.
			damageToTake = (user.getAtk() * getModifier(user) + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
		} else if ("shield".equals(user.getWeaponType1())) {
			damageToTake = (user.getDef() * getModifier(user) + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction() * (1.075 - (away * 0.075));
		} else {
			damageToTake = (user.getAtk() * getModifier(user) + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction() * (1.075 - (away * 0.075));
		}
		// Death power minus death resistance is added flat after all multipliers, so it can lower
		// the total, even below zero.
		damageToTake += user.getDeathPow() - target.getDeathRes();
		// intValue truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
		user.setRawDamageToDeal(damageToTake.intValue());
		// Buffs may rewrite the user's raw damage, so the poison check below reads
		// getRawDamageToDeal rather than damageToTake.
		user.resolveBuffsDealDamage(battleActivity, this, target, false, user.getWeaponType1());
		
		// Poison needs three things: a roll above the target's debuff chance (0.3 gives about
		// 70%), no poison on the target yet, and positive damage after buffs.
		if (Math.random() > target.getDebuffChance() && !target.hasBuff("debuff_poison") && user.getRawDamageToDeal() > 0) {
			// The second argument is intl / 20 + 1 when getCanPoison is false (intl 40 gives 3)
			// and -1 otherwise.
			user.getDebuffsToApply().add(new DebuffPoison(10, !target.getCanPoison() ? user.getIntl() / 20 + 1 : -1));
		}
		
		// The final flag is true here because this attack has a single target.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
		
	}
	
	/**
	 * Enemies and allies use separate AttackManager modifier constants.
	 */
	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.POISONATTACK_ENEMY : AttackManager.Modifier.POISONATTACK;
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// The field version has no effect; getOutOfBattleCast also reports "false".
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// When the user attacks itself, offset 0 lands the sprite on its own X.
		if (user.getId().equals(target.getId())) {
			// Where the user and target are the same, attack with no movement
			animateAttack(0, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() > target.getBattleCoordX()) {
			// User is to the right of target
			user.setFacingLeft(true);
			// Offsets are relative to the target sprite's X: 50 lands to its right, -40 to its
			// left.
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() < target.getBattleCoordX()) {
			// User is to the left of the target
			user.setFacingLeft(false);
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() != 1) {
			// User is directly above or below the target but not completely on the left side
			user.setFacingLeft(true);
			
			// Kept as a named reference because inside the anonymous listener "this" is the
			// listener.
			final AtkPoisonAttack attack = this;
			IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {

				@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("stand");
					attack.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
				}
			};
			
			user.setCurrentSprite("move");
			// Steps one column left over 0.1 s, from (col-1)*51 to (col-2)*51 at a fixed row Y:
			// column 3 goes from 102 to 51. Only then does the listener start the right-side
			// attack.
			user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX()-1)*51, (user.getBattleCoordX()-2)*51, ((user.getBattleCoordY()-1)*51)+18, ((user.getBattleCoordY()-1)*51)+18, runListener));
		} else {
			// User is directly above or below the target but directly near the left side
			user.setFacingLeft(false);
			
			final AtkPoisonAttack attack = this;
			IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {

				@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("stand");
					attack.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
				}
			};
			
			user.setCurrentSprite("move");
			// Column 1 has no column to its left, so the user steps right instead, from 0 to 51,
			// then attacks from the left side.
			user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX()-1)*51, (user.getBattleCoordX()*51), ((user.getBattleCoordY()-1)*51)+18, ((user.getBattleCoordY()-1)*51)+18, runListener));
		}
	}
	
	/**
	 * The slide takes 1.02 s. Meanwhile the Y motion rises to 50 px above the target in 0.5 s and
	 * drops back in another 0.5 s, so the hop ends just before the slide's listener triggers the
	 * damage.
	 */
	private void animateAttack(final int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		final AtkPoisonAttack attack = this;
		IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {

			@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				user.setCurrentSprite("attack");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getWeaponSound());
				SoundFxPlayer.playSound("magic_bloodsplatter");
				attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		
		// The slide starts from the sprite's current X, which is why animate waits for any
		// side-step to finish before calling here.
		user.getSprite().registerEntityModifier(new MoveXModifier( 1.02f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener ) );
		
		IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// This drop has no listener; only the X slide's end starts executeAttack.
				user.getSprite().registerEntityModifier(new MoveYModifier( 0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance() ));
			}
		};
		
		user.getSprite().registerEntityModifier(new MoveYModifier( 0.5f, user.getSprite().getY(), target.getSprite().getY() - 50, yListener, EaseCubicOut.getInstance() ));
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Counters go straight to damage without running the animation.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	/* --- Getters and Setters --- */

	@Override public String getId() {return "poisonattack"; }
	@Override public Integer getSortOrder() { return AttackManager.SortOrder.POISONATTACK; }
	@Override public String getName() { return "Poison Attack"; }
	@Override public String getShortDescription() { return "Basic attack; may poison."; }
	@Override public String getDescription() { return "A physical and death attack; can poison the target."; }
	@Override public String getType() { return "melee_damage"; }

	@Override public Integer getCost(GenericCharacter user) { return AttackManager.Cost.POISONATTACK; }
	@Override public String getSpecialCost() { return null; }
	@Override public Integer getMaxPP() { return AttackManager.PP.POISONATTACK; }
	@Override public Integer getCurrentPP() { return currentPP; }
	@Override public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
	@Override public Float getBaseTime() { return AttackManager.CastTime.POISONATTACK; }
	@Override public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, this.getBaseTime()); }
	@Override public Range getRange() { return Range.allRangeDeg(); }
	
	/* --- Presentation methods --- */
	@Override public boolean canAfford(GenericCharacter user) { return AttackManager.canAfford(this, user); }
	@Override public String getOutOfBattleCast() { return "false"; }
	@Override public boolean hideInMenu() { return false; }
	@Override public boolean showName(){ return true; }
	@Override public boolean isRepeatable() { return true; }

}
