/*
 * On damage dealt, rolls against the wearer's high proc chance and, for basic attacks only, plays
 * a shield sound and gives the wearer a BuffPlusDef built with 4 and 0.2.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffStoic extends Buff{
	public BuffStoic() {
		super();
		this.id = "buff_stoic";
		this.name = "Stoic";
		this.shortName = "STOIC";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.persists = true;
	}

	public boolean isBuff(){
		return true;
	}
	public boolean resolveOnDealDamage(){
		return true;
	}
	public String getDescription(){
		return "Chance on Attack (chance = LCK * 2) to raise DEF by 20% for 3 turns.";
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter target){
		// Both conditions must hold. Math.random() returns values in [0, 1), so a proc chance of 1
		// or more passes the roll every time.
		if (Math.random() < recipient.getHighProcChance() && AttackManager.isBasicAttack(triggeringAtk)){
			SoundFxPlayer.playSound("weapon_shield");
			Buff boost = new BuffPlusDef(4, .2f);
			recipient.gainBuff(boost, battleActivity);
		}
	}
	/**
	 * Only deactivates the buff; the defense boost is a separate buff with its own lifetime.
	 */
	public void fade(BattleCharacter recipient){
		setIsActive(false);
	}

}
