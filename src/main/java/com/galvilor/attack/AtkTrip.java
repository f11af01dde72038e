/*
 * Melee attack in which the user runs to the target, turns, runs back to where it started, and
 * only then applies damage. Base physical damage comes from AttackManager. When the target has the
 * "debuff_blind" buff, the damage is tripled, the blind is faded, and a DebuffStun built with 2 is
 * queued if the target can be stunned. animate chains two MoveModifier listeners and calls
 * executeAttack from the second one. The remaining getters are fixed lookups into AttackManager
 * tables plus a per-instance PP counter.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffStun;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.util.modifier.IModifier;

public class AtkTrip implements Attack {

	/**
	 * Each instance starts at full PP. getMaxPP only reads an AttackManager constant, so calling
	 * it during field initialisation returns that constant.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Base damage uses the modifier that getModifier picks for the user's side.
		Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, target, false);
		
		// Remembers the blindness because the blind buff is faded just below, so the later stun
		// check cannot ask the target again.
		boolean wasBlind = false;
		
		if (target.hasBuff("debuff_blind")) {
			wasBlind = true;
			// A blind target takes three times the base, e.g. 40 becomes 120.
			damageToTake = damageToTake * 3;
			
			//Before applying stun, remove blind
			target.fadeBuff("debuff_blind", battleActivity);
		}
						
		// The damage is truncated to an int and stored on the user; resolveBuffsDealDamage and the
		// final randModifier10 call read it back from there.
		user.setRawDamageToDeal(damageToTake.intValue());
						
		// The user's buffs act on the outgoing hit, tagged "melee", before it is shown. The damage
		// used below is re-read from the user after this call.
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "melee");
		
		// A stun needs both the earlier blindness and a target that can be stunned. A target that
		// was not blind takes only the plain hit.
		if (wasBlind && target.getCanStun()) {
			user.getDebuffsToApply().add(new DebuffStun(2));
		}
		
		// animateDamage receives the randomized raw damage together with the user's pending debuff
		// list, which may now contain the stun.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	
	private Double getModifier(BattleCharacter user) {	
		// Enemies and allies use separate TRIP modifiers.
		return user.getIsEnemy() ? AttackManager.Modifier.TRIP_ENEMY : AttackManager.Modifier.TRIP;

	}
	
	
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// There is no out-of-battle effect; getOutOfBattleCast also reports "false".
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The user faces the target first, so the two later flips of facingLeft turn it away for
		// the run back and then toward the target again.
		user.faceTarget(target);
		
		// The start position is captured before any movement so the return leg ends where the user
		// stood.
		final float startingX = user.getX();
		final float startingY = user.getY();
		
		IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
		@Override
		public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
			user.setCurrentSprite("move");
			SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		}
		@Override
		public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
			// Listener for the return leg. When that leg ends it restores facing, switches to the
			// stand sprite, and only then applies the attack.
			IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					user.setFacingLeft(!user.getFacingLeft());
					user.setCurrentSprite("stand");
					executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			};
					
			SoundFxPlayer.playSound("weapon_miss");
			user.setFacingLeft(!user.getFacingLeft());
			// Return leg: 0.35 s from the target's position back to the captured start.
			user.getSprite().registerEntityModifier(new MoveModifier(.35f, target.getX(), startingX, target.getY(), startingY,  runListener));				

		}		
		};
		
		// Outbound leg: 0.35 s from the user's current spot to the target's. The listener above
		// chains the miss sound, the turn and the return.
		user.getSprite().registerEntityModifier(new MoveModifier(.35f, user.getX(), target.getX(), user.getY(), target.getY(),  runListener));
		
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);		
	}
	
	@Override
	public String getId() {
		return "trip";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TRIP;
	}

	@Override
	public String getName() {
		return "Trip";
	}

	@Override
	public String getShortDescription() {
		return "Trip a blind enemy.";

	}

	@Override
	public String getDescription() {
		return "Trips a blind enemy, stunning them. Also does physical damage if the target is blind.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TRIP;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TRIP;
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
		return AttackManager.CastTime.TRIP;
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
