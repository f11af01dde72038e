/*
 * Attempts to end the battle by escaping. animate turns the user left, shows the move sprite and
 * waits 1.4 s on a modifier that does not move the sprite before calling executeAttack.
 * executeAttack reads the current battle from LoadedSave and decides whether the escape succeeds.
 * It then calls either battleActivity.runAway or user.failedToRun. The roll depends on the party's
 * level against the battle's run value and on how many of three party members are prone or dead.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkRunAway implements Attack{

	private Integer currentPP = this.getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Encounters not marked runnable skip every calculation and fail at once.
		if(LoadedSave.getBattle().getEncounter().getRunnable()){
			// get ave level
			Double aveLevel = 0.0;
			for(BattleCharacter character : LoadedSave.getBattle().getParty()){
				aveLevel += character.getLevel();
			}
			// Party levels are summed and divided by 3, e.g. levels 10, 12 and 14 give 12.
			aveLevel = aveLevel/3;
			
			// escape is guaranteed when the party greatly outlevels the encounter
			if(aveLevel > LoadedSave.getBattle().getRun()+5){
				// Reached when the average exceeds the run value by more than 5, e.g. an average
				// of 12 against a run value of 6; this path skips the sound and the setToBattle
				// call below and returns immediately.
				battleActivity.runAway();
				return;
			}
			
			// calculate chance based on level
			Double chance = (aveLevel/(LoadedSave.getBattle().getRun()))/2;
			// With an average of 12 and a run value of 20 the base chance is 12 / 20 / 2 = 0.3.
			// Each prone member adds 0.2 and each dead one adds 0.1, so a member who is both prone
			// and dead adds 0.3.
			if(LoadedSave.getBattle().getGuy().hasBuff("prone")){
				chance += .2;
			}
			if(!LoadedSave.getBattle().getGuy().isAlive()){
				chance += .1;
			}
			if(LoadedSave.getBattle().getBilly().hasBuff("prone")){
				chance += .2;
			}
			if(!LoadedSave.getBattle().getBilly().isAlive()){
				chance += .1;
			}
			if(LoadedSave.getBattle().getMikeRobb().hasBuff("prone")){
				chance += .2;
			}
			if(!LoadedSave.getBattle().getMikeRobb().isAlive()){
				chance += .1;
			}

			
			// Math.random returns a value in [0, 1), so a chance of 1 or more always succeeds and
			// a chance of 0.3 succeeds about three times in ten.
			if(Math.random() <= chance){
				SoundFxPlayer.playSound(user.getSoundEffects().get("run"));
				// setToBattle receives 6 on normal and 1 on hard; if neither difficulty check is
				// true, it is not called.
				if(LoadedSave.normal()){
					LoadedSave.setToBattle(6);
				}else if(LoadedSave.hard()){
					LoadedSave.setToBattle(1);
				}
				battleActivity.runAway();
			}else{
				// A failed roll and an unrunnable encounter end the same way, through failedToRun.
				user.failedToRun(battleActivity);
			}
			
		}else{
			user.failedToRun(battleActivity);
		}
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		user.setFacingLeft(true);
		user.setCurrentSprite("move");
		
		// Inside the anonymous listener this refers to the listener, so the attack is captured
		// here for the callback.
		final AtkRunAway away = this;
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound("magic_run");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				away.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		// Start and end y are the same, so this 1.4 s modifier only delays executeAttack until it
		// finishes.
		user.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user.getSprite().getY(), user.getSprite().getY(), castListener ));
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
		return "runaway";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.RUNAWAY;
	}
	
	@Override
	public String getName() {
		return "Run";
	}
	
	@Override
	public String getShortDescription() {
		return "Run from battle.";
	}
	
	@Override
	public String getDescription() {
		return "Attempts to run from battle.";
	}

	@Override
	public String getType() {
		return "support_time";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.RUNAWAY;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.RUNAWAY;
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
		return AttackManager.CastTime.RUNAWAY;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange(){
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
		return false;
	}

}
