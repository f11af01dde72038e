/*
 * Block ability for battle: animate shows the shield sprite, plays a sound and waits two seconds
 * on a modifier timer, and only when that timer ends does executeAttack grant the block buff,
 * return the user to the stand sprite and release the paused battle timer. Counter calls run the
 * same two steps, and the field-side executeAttack does nothing but return null. The remaining
 * getters report fixed values, most of them looked up in AttackManager, plus a PP count per
 * instance that can be changed.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffBlock;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkBlock implements Attack {
	
	/**
	 * Each instance starts at full PP; getMaxPP reads only an AttackManager constant, so it can be
	 * called while the field initialises.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, 
			Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		
		// The buff goes to the user; target and coordinates are not used here.
		user.gainBuff(new BuffBlock(), battleActivity);
		
		user.setCurrentSprite("stand");
		
		// Unpausing is queued on the update thread, so the battle clock resumes from the engine's
		// update loop rather than from whatever thread calls this method.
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
	public void animate(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {

		// The user is positioned and switched to the shield sprite before the timer starts, so the
		// shield shows for the whole wait.
		user.rightPosition();
		user.setCurrentSprite("shield");
		
		final AtkBlock block = this;
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				// The buff and the unpause happen only here, so neither takes place before the two
				// seconds are over.
				block.executeAttack(user, target, xCoord, yCoord, battleActivity);
				
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound("weapon_shield");
				
				
			}};
		// the move keeps the sprite in place and only serves as a timer
		user.getSprite().registerEntityModifier(new MoveYModifier(2, user.getSprite().getY(), 
		user.getSprite().getY(), defListener));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);		
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);		
	}

	@Override
	public String getId() {
		return "block";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BLOCK;
	}

	@Override
	public String getName() {
		return "Block";
	}

	@Override
	public String getShortDescription() {
		return "Block one attack.";
	}

	@Override
	public String getDescription() {
		return "Raise your shield to block a single attack.";
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BLOCK;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BLOCK;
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
		return AttackManager.CastTime.BLOCK;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.self();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returned as the string "false", not as a boolean.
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
