/*
 * Implements a time-type support spell for leaving a battle. animate shows the cast pose and waits
 * out the caster's cast time with a modifier that doesn't move anything. Then executeAttack either
 * hands a blocked escape to failedToRun, or sets the save's battle state and calls teleportAway.
 * The counter methods reuse the same two methods, and the getters return fixed values, most of
 * them read from AttackManager.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkTeleport implements Attack {
	private Integer currentPP = getMaxPP();
	
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Escape depends on the current encounter's getRunnable flag. When it is false, the
		// caster's failedToRun handles the outcome and no save state changes here.
		if(!LoadedSave.getBattle().getEncounter().getRunnable()) {
			user.failedToRun(battleActivity);
		} else {
			// On success the caster stands and its "run" sound plays. The value 6 is passed to
			// LoadedSave.setToBattle before teleportAway, so the save update comes first.
			user.setCurrentSprite("stand");
			SoundFxPlayer.playSound(user.getSoundEffects().get("run"));
			
			LoadedSave.setToBattle(6);
			battleActivity.teleportAway();
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) { return null; }
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		// Captured because, inside the anonymous listener, this refers to the listener and not to
		// the attack.
		final AtkTeleport teleport = this;
		IEntityModifierListener castListener = new IEntityModifierListener() {
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				teleport.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}		
		};
		// The start and end y are the same, so this modifier only times the cast. Its finish
		// callback runs executeAttack, so the runnable check happens after the wait, not when the
		// spell is chosen.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(),
						user.getSprite().getY(), castListener));			
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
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
	public String getId() { return "teleport"; }
	@Override
	public Integer getSortOrder() { return AttackManager.SortOrder.TELEPORT; }
	@Override
	public String getName() { return "Teleport"; }
	@Override
	public String getShortDescription() { return "Teleport from battle."; }
	@Override
	public String getDescription() { 
		return "Teleports from battle. Teleports back to last inn when used out of battle."; 
	}
	@Override
	public String getType() { return "support_time"; }
	@Override
	public Integer getCost(GenericCharacter user) { 
		return AttackManager.Cost.TELEPORT; }
	@Override
	public String getSpecialCost() { return null; }
	@Override
	public Integer getMaxPP() { return AttackManager.PP.TELEPORT; }
	@Override
	public Integer getCurrentPP() { return currentPP; }
	@Override
	public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
	@Override
	public Float getBaseTime() {	return AttackManager.CastTime.TELEPORT; }
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	@Override
	public Range getRange() { return Range.self(); }
	@Override
	public boolean canAfford(GenericCharacter user) {return AttackManager.canAfford(this, user); }
	/**
	 * Reports "all" for out-of-battle casting, while AtkTectonicShift returns "false".
	 */
	@Override
	public String getOutOfBattleCast() { return "all"; }
	@Override
	public boolean hideInMenu() { return false; }
	@Override
	public boolean showName() { return true; }
	/**
	 * Not repeatable, unlike AtkTectonicShift.
	 */
	@Override
	public boolean isRepeatable() { return false; }
	

}
