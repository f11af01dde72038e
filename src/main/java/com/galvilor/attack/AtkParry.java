/*
 * Defensive skill in which the user puts a BuffParry with argument 1 on itself. animate sets the
 * user's position and "shield" pose, then runs a 1.0 s timer on the user's sprite with a sword
 * sound at its start. When the timer finishes it calls executeAttack, which grants the buff,
 * returns the user to "stand" and queues the battle timer to resume. getRange reports
 * Range.self(), and the target and coordinates play no part in the effect.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffParry;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkParry implements Attack
{
	/**
	 * Remaining uses, initialised to getMaxPP().
	 */
	private Integer currentPP;
	
	public AtkParry()
	{
		currentPP = getMaxPP();
	}
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity)
	{
		// The buff goes on the user, not the target.
		user.gainBuff(new BuffParry(1), battleActivity);
		
		user.setCurrentSprite("stand");
		
		//set attack end
		battleActivity.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Resuming the battle timer is queued as the final step, after the buff and the
				// pose reset.
				battleActivity.setPauseTimer(false);
			}
		});
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target)
	{
		// Outside battle this skill does nothing and returns null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{
		user.rightPosition();
		// The shield pose is held for the whole timer and replaced by "stand" in executeAttack.
		user.setCurrentSprite("shield");
		
		final AtkParry parry = this;
		
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("weapon_sword");
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				parry.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		
		// Y moves to the same value, so the modifier only times the 1.0 s pose while its listener
		// does the work.
		user.getSprite().registerEntityModifier(new MoveYModifier(1.0f, user.getSprite().getY(), user.getSprite().getY(), defListener));
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies the buff at once, skipping the pose and the timer.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "parry";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.PARRY;
	}

	@Override
	public String getName()
	{
		return "Parry";
	}
	
	@Override
	public String getShortDescription()
	{
		return "Parry attacks.";
	}
	
	@Override
	public String getDescription()
	{
		return "Take on a defensive position to attempt to parry incoming attacks.";
	}
	
	@Override
	public String getType()
	{
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		// The cost is a fixed constant; the user argument is not used.
		return AttackManager.Cost.PARRY;
	}
	
	@Override
	public String getSpecialCost()
	{
		return null;
	}

	@Override
	public Integer getMaxPP()
	{
		return AttackManager.PP.PARRY;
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
		return AttackManager.CastTime.PARRY;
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
