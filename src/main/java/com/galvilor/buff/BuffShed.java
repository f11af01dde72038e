/*
 * At end of turn, when the random roll is at least 0.5 and the wearer has curable debuffs, fades
 * the first active curable buff in the wearer's list and plays the fade animation.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffShed extends Buff{
	public BuffShed() {
		super();
		this.id = "buff_shed";
		this.name = "Shed";
		this.shortName = "SHED";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder = 1;
		this.persists = true;
	}

	public boolean isBuff(){
		return true;
	}
	public boolean resolveOnEndOfTurn(){
		return true;
	}
	public String getDescription(){
		return "Chance to cure the wearer of curable debuffs at the end of the turn.";
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter attacker){
		if (Math.random() >= .5 && recipient.hasCurableDebuffs()){
			// The loop breaks after the first match, so at most one entry is cured per turn and
			// the list order decides which one.
			for (Buff b : recipient.getBuffs()){
				if (b.getCurable() && b.getIsActive()){
					b.fade(recipient);
					break;
				}
			}
			recipient.fadeBuffAnimateOnly(battleActivity);
		}else return;
	}
}
