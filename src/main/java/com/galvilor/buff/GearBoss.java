/*
 * Silent gear effect that, when gained, doubles current, max and base HP, refreshes the HP/MP
 * text, adds one attack to this turn's count and gives the wearer a BuffBoss. fade() only marks it
 * inactive and does not call the base fade.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public class GearBoss extends Buff {

	public GearBoss() {
		id = "gear_boss";
		name = "Boss";
		shortName = "BOSS";
		startingTurn = 0;
		endingTurn = 0;
		silent = true;
		purgeable = false;
	}

	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean resolveOnGainBuff() {
		return true;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Doubles HP and Max HP, lowers all damage and healing done by 66% and gives an extra attack each turn.";
	}

	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// For example, 120 of 150 HP becomes 240 of 300. The text is refreshed only after all
		// three HP values have been set.
		character.setCurrentHP(character.getCurrentHP() * 2);
		character.setMaxHP(character.getMaxHP() * 2);
		character.setBaseHP(character.getBaseHP() * 2);
		character.updateHPMPText();
		// Only the count for this turn is raised here.
		character.setNumberOfAttacksThisTurn(character.getNumberOfAttacksThisTurn() + 1);
		character.gainBuff(new BuffBoss(), battleActivity);

	}

	@Override
	public void fade(BattleCharacter character) {
		// Don't actually fade this buff.
		setIsActive(false);
	}
}
