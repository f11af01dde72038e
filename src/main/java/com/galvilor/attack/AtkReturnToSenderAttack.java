package com.galvilor.attack;

import com.galvilor.buff.BuffReturnToSender;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;

/** 
 * Attack: Return To Sender
 * If attack against user, returns attack to attacker.
 * **/
public class AtkReturnToSenderAttack implements Attack{
	/**
	 * Starts at full PP.
	 */
	private Integer currentPP = getMaxPP();

	
	//Counter attack with lastAttack
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		//Get buff
		BuffReturnToSender buff = (BuffReturnToSender)user.getBuffById("buff_return_to_sender");

		//If there is no buff or no attack to return
		if (buff == null || buff.getAttackId() == null)
		{
			// Nothing to return, so drop back to stand and unpause so the battle goes on. The
			// timer change is posted to the UI thread here.
			user.setCurrentSprite("stand");
			
			//Unpause Timer
			battleActivity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	        		battleActivity.setPauseTimer(false);
	            	}
	        });
			return;
		}
		
		//Set attacker to buff sender
		BattleCharacter attacker = LoadedSave.getBattle().getBattleCharacterById(buff.getSenderId());
		//Set attack to returned attack
		Attack toReturn = AttackManager.getAttackFromId(buff.getAttackId());
		
		// The sender is no longer found in the battle, so a random character is picked instead.
		// The flag is true for heal and good support attacks.
		if (attacker == null)
		{
			//If no one left, just hits random damn thing
			attacker = LoadedSave.getBattle().getRandomTarget(user, AttackManager.isHeal(toReturn) || AttackManager.isGoodSupport(toReturn));
		}
		  
		//If the returned attack is self target
		if (toReturn.getRange().getSelfTarget())
		{
			//Return to user instead
			Integer battleCoordX = user.getBattleCoordX(); 
			Integer battleCoordY = user.getBattleCoordY();
			
			// A self-target attack is replayed on the user at the user's own square. Any other
			// attack goes to the attacker at the sender's recorded coordinates, which stay the
			// sender's even when a random target replaced the sender.
			attacker = user;
			//Counter attack
			toReturn.counterExecute(user, attacker, battleCoordX, battleCoordY, battleActivity);
		}
		else
		{
			//Counter attack
			toReturn.counterExecute(user, attacker, buff.getSenderX(), buff.getSenderY(), battleActivity);
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
	
		return null;
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		//Get buff
		BuffReturnToSender buff = (BuffReturnToSender)user.getBuffById("buff_return_to_sender");

		//If there is no buff or no attack to return
		if (buff == null || buff.getAttackId() == null)
		{
			user.setCurrentSprite("stand");
			
			//Unpause Timer
			battleActivity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	        		battleActivity.setPauseTimer(false);
	            	}
	        });
			return;
		}
		
		//Set attacker to buff sender
		BattleCharacter attacker = LoadedSave.getBattle().getBattleCharacterById(buff.getSenderId());
		//Set attack to returned attack
		Attack toReturn = AttackManager.getAttackFromId(buff.getAttackId());
		
		// Mirrors executeAttack but calls counterAnimate. It looks up the buff and target on its
		// own rather than sharing executeAttack's result.
		if (attacker == null)
		{
			//If no one left, just hits random damn thing
			attacker = LoadedSave.getBattle().getRandomTarget(user, AttackManager.isHeal(toReturn) || AttackManager.isGoodSupport(toReturn));
		}
		  
		//If the returned attack is self target
		if (toReturn.getRange().getSelfTarget())
		{
			//Return to user instead
			Integer battleCoordX = user.getBattleCoordX(); 
			Integer battleCoordY = user.getBattleCoordY();
			
			attacker = user;
			//Counter attack
			toReturn.counterAnimate(user, attacker, battleCoordX, battleCoordY, battleActivity);
		}
		else
		{
			//Counter attack
			toReturn.counterAnimate(user, attacker, buff.getSenderX(), buff.getSenderY(), battleActivity);
		}
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "returntosenderattack";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.RETURNTOSENDER;
	}

	
	@Override
	public String getName() {
		return "Return To Sender";
	}

	@Override
	public String getShortDescription() {
		return "Counter enemy attacks.";
	}
	
	@Override
	public String getDescription() {
		return "At the end of the turn, the user will counter with the last attack they were hit with (if they were hit by an attack).";
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		// Running the queued counter costs nothing.
		return 0;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.RETURNTOSENDER;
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
		return AttackManager.CastTime.RETURNTOSENDER;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user,getBaseTime());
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
	public boolean hideInMenu(){
		return false;
	}
	
	@Override
	public boolean showName()
	{
		return true;
	}

	@Override
	public boolean isRepeatable() {
		// Unlike the move that queues it, this one is not repeatable.
		return false;
	}
}
