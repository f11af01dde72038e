/*
 * A defensive self-buff. animate puts the user in the shield pose and plays the shield sound at
 * the start of a one-second stationary modifier. When that modifier finishes, it calls
 * executeAttack, which grants the user a BuffDefend, returns them to standing and resumes the
 * battle timer on the update thread. The counter variants delegate to the normal ones, and field
 * casting returns null.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffDefend;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkTrueDefend implements Attack {

	/**
	 * Remaining uses are tracked per instance, starting at AttackManager's maximum.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The target argument is ignored, so the buff always lands on the user, constructed with
		// 3.
		user.gainBuff(new BuffDefend(3), battleActivity);
		user.setCurrentSprite("stand");

		// Resuming the timer is posted to the update thread, as in the other attacks.
		battleActivity.runOnUpdateThread(new Runnable(){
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
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		// The shield pose stays for the whole second until executeAttack switches to "stand".
		user.setCurrentSprite("shield");
		// This reference is captured because, inside the anonymous listener, this refers to the
		// listener.
		final AtkTrueDefend defend = this;

		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener(){
			@Override
		    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("weapon_shield");
		    }

			@Override
		    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The effect is applied only once the one-second hold completes.
				defend.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
	    };
		
		// The start and end Y are equal, so the sprite stays still. The fixed 1-second duration
		// ignores user.getCastTime().
		user.getSprite().registerEntityModifier(new MoveYModifier(1,user.getSprite().getY(), user.getSprite().getY(), defListener));
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies the buff immediately, with no animation.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The counter animation is identical to the normal one.
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "truedefend";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TRUEDEFEND;
	}
	
	@Override
	public String getName() {
		return "True Defend";
	}
	
	@Override
	public String getShortDescription() {
		return "Reduce damage.";
	}
	
	@Override
	public String getDescription() {
		return "Take on a defensive position to reduce incoming damage and allow for dodging.";
	}
	
	@Override
	public String getType() {
		// This type string is "melee_support", unlike the spell types of the other attacks.
		return "melee_support";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TRUEDEFEND;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TRUEDEFEND;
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
		return AttackManager.CastTime.TRUEDEFEND;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		// The range is self-only, which matches the buff going to the user.
		return Range.self();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	@Override
	public String getOutOfBattleCast() {
		// This returns the string "false", not a boolean.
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
