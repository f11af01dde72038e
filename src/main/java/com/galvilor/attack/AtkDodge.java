/*
 * Grants a dodge buff to the user after a two-second pose. animate sets the dodge sprite and
 * registers a timer modifier whose start plays a sound and whose finish calls executeAttack.
 * executeAttack applies BuffDodge, resets the sprite to "stand" and unpauses the battle timer on
 * the update thread. Counter variants reuse the same two methods, and field use does nothing.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffDodge;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkDodge implements Attack {
	
	private Integer currentPP = getMaxPP();

	/**
	 * End of the animate sequence when reached through the timer listener; called alone it skips
	 * the pose but still applies the buff and unpauses.
	 */
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		user.gainBuff(new BuffDodge(), battleActivity);
		user.setCurrentSprite("stand");
		// The battle timer is resumed through the update thread, after the buff has been applied.
		battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
            	battleActivity.setPauseTimer(false);
            }
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// No field-mode effect; null is returned.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		user.setCurrentSprite("dodge");
		
		final AtkDodge dodge = this;
		// Its start plays the miss sound; its finish, 2.0 s later, applies the effect.
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
    		public void onModifierFinished(final IModifier<IEntity> modifier, final IEntity sprite) {
    			dodge.executeAttack(user, target, xCoord, yCoord, battleActivity);
    		}
    		@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
    			SoundFxPlayer.playSound("weapon_miss");
			}
		};
		//same start and end Y: the modifier only serves as a timer
		user.getSprite().registerEntityModifier(new MoveYModifier(2.0F, user.getSprite().getY(), user.getSprite().getY(), defListener));
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Counters run exactly the same buff and animation as a normal use.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "dodge";
	}
	public Integer getSortOrder() {
		return AttackManager.SortOrder.DODGE;
	}
	public String getName() {
		return "Dodge";
	}
	public String getShortDescription() {
		return "Dodge all attacks.";
	}

	public String getDescription() {
		return "Calm your reflexes to dodge all incoming attacks for the turn.";
	}

	public String getType() {
		return "melee_support";
	}

	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.DODGE;
	}

	public String getSpecialCost() {
		return null;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.DODGE;
	}

	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.DODGE;
	}

	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime()); 
	}

	public Range getRange() {
		// Self-only, so the target argument is never read by this class.
		return Range.self();
	}

	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	public String getOutOfBattleCast() {
		return "false";
	}

	public boolean hideInMenu() {
		return false;
	}
	public boolean showName() {
		return true;
	}
	public boolean isRepeatable() {
		// Marked repeatable, unlike the Mega Mouse defend.
		return true;
	}
}
