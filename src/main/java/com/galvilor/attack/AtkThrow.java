/*
 * Implements a thrown-weapon attack that deals physical damage at any range. animate spins the
 * user's weapon sprite and moves it onto the target; when the move ends, executeAttack runs, and
 * the sprite is hidden and put back where it started. executeAttack computes physical damage with
 * a throw modifier, stores it on the user, and resolves the user's damage buffs. The target then
 * animates a randomized version of that damage. If the user has no weapon sprite, damage is dealt
 * at once, and the counter variants reuse the same two methods.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.util.modifier.IModifier;

public class AtkThrow implements Attack {
	
	/**
	 * Starts at getMaxPP() when the object is built; after that only setCurrentPP changes it.
	 */
	private Integer currentPP = getMaxPP();
	
	// execute when the thrown weapon hits in battle
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		// crunch damage
		Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, target,false);
		// The damage must be stored on the user before buff resolution, because the animation
		// below reads it back through getRawDamageToDeal(); intValue truncates, so 37.9 becomes
		// 37.
		user.setRawDamageToDeal(damageToTake.intValue());
		
		user.resolveBuffsDealDamage(battleActivity, this, target, true, user.getWeaponType1());
		
		// animate
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	/**
	 * Enemies and the player's side use different throw modifiers, so the same stats can give
	 * different damage depending on getIsEnemy().
	 */
	private Double getModifier(BattleCharacter user){
		if(user.getIsEnemy()){
			return AttackManager.Modifier.THROW_ENEMY;
		}
		return AttackManager.Modifier.THROW;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		
		// This final copy is what the anonymous listener captures.
		final AtkThrow throwAttack = this;
		
		// With no weapon sprite there is nothing to fly across the field, so the else branch deals
		// damage synchronously.
		if(user.getWeaponSprite()!=null){
		
			// -- face target
			user.faceTarget(target);
			
			// -- throw
			
			final float originalX = user.getWeaponSprite().getX();
			// The start position is captured before any modifier moves the sprite, so the listener
			// can restore it for the next throw.
			final float originalY = user.getWeaponSprite().getY();
			
			// Show and spin weapon in place
			user.showWeapon(true);
			// The spin and the move both last 0.5 s, so the weapon turns one full turn while it
			// travels.
			user.getWeaponSprite().registerEntityModifier(new RotationModifier(0.5f, 0, 360));
			
			// Throw weapon
			float xDiff = target.getX() - user.getX();
			// The weapon is moved by the same offset that separates the two characters: a user at
			// (100,200) and a target at (300,150) give (200,-50), so a weapon at (110,190) lands
			// at (310,140).
			float yDiff = target.getY() - user.getY();
			
			// animation listener
			final IEntityModifierListener throwListener = new IEntityModifierListener() {
				@Override
				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
					SoundFxPlayer.playSound("magic_throw");
				}

				@Override
				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
					
					// crunch damage
					throwAttack.executeAttack(user, target, xCoord, yCoord, battleActivity);
					user.hideWeapon();
					
					// The sprite is hidden first and then moved back, so the player does not see
					// it jump to the start position.
					user.getWeaponSprite().setX(originalX);
					user.getWeaponSprite().setY(originalY);
				}
			};	
			
			// Move weapon to the target; its position is restored once it lands
			user.getWeaponSprite().registerEntityModifier(new MoveModifier(0.5f, originalX, originalX + xDiff, originalY, originalY + yDiff, throwListener));
		
		// if no weapon sprite, deal damage right away
		}else{
			// This branch has no delay: damage and its animation begin during this call.
			executeAttack(user, target, xCoord, yCoord, battleActivity);
		}
		// This runs in both branches, right after the throw is registered, without waiting for the
		// weapon to land.
		user.setCurrentSprite("ranged");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter deals the same damage as a normal use, with no animation.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter plays the full throw animation, and that animation deals the damage when the
		// weapon lands.
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	// general getters
	@Override
	public String getId() {
		return "throw";
	}
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.THROW;
	}
	@Override
	public String getName() {
		return "Throw";
	}
	@Override
	public String getShortDescription() {
		return "Physical damage from range.";
	}
	@Override
	public String getDescription() {
		return "Throws a melee weapon at a target to deal full physical damage regardless of range.";
	}
	@Override
	public String getType() {
		return "melee_damage";
	}
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.THROW;
	}
	@Override
	public String getSpecialCost() {
		return null;
	}
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.THROW;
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
		return AttackManager.CastTime.THROW;
	}
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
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
