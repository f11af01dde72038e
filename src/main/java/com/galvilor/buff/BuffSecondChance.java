/*
 * Lets the wearer survive a lethal hit. Incoming raw damage is capped so that one HP remains,
 * provided the wearer's health percent is above a quarter.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffSecondChance extends Buff{
	public BuffSecondChance() {
		super();
		this.id = "buff_second_chance";
		this.name = "Second Chance";
		this.shortName = "SECOND";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder = 124;
		this.persists = true;
	}
	public Integer getDisplayFrame(){
		return 17;
	}

	public boolean isBuff(){
		return true;
	}
	public boolean resolveOnTakeDamage(){
		return true;
	}
	public String getDescription(){
		return "An attack that would otherwise kill will instead leave the wearer with 1HP as long as they were at >25% HP.";
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter attacker){
		// For example, 30 of 100 HP (0.30) taking 40 damage: 30 - 40 <= 0 and 0.30 > 0.25, so
		// damage becomes 29. At exactly 0.25 the hit is not capped.
		if (recipient.getCurrentHP() - recipient.getRawDamageToTake() <= 0 && recipient.getHealthPercent() > .25){
			recipient.setRawDamageToTake(recipient.getCurrentHP() - 1);
		}
	}
}
