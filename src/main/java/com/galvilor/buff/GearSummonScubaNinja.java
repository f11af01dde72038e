/*
 * Summons a scuba ninja ally into a party battle and arms it with a Poison Edge buff. resolve
 * checks the party type and the caster's summon allowance, deducts MP, and calls summonAlly once,
 * or seven times in debug mode. summonAlly builds the ally from its XML entry at a random empty
 * position and adds it to the battle activity before granting the buff. getDescription renders an
 * unplaced copy with the same stats and appends text naming that buff. Both the stats and the buff
 * text must match what summonAlly actually does.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonScubaNinja extends Buff {

	public GearSummonScubaNinja() {
		id = "gear_summon_scuba_ninja";
		name = "Summon Scuba Ninja";
		shortName = "SUMMON";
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
		BattleCharacter displayAlly = new BattleCharacter(XMLManager.getEnemyById("ally_scuba_ninja" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		displayAlly.updateAllyFields(LoadedSave.getGuy().getLevel(), 25, 20, 20, 15, 15, 15, 15, 20, 5, 10.0, 8.0, 5.0, 3.0, 3.0, 3.0, 1.0, 2.0, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		// The appended text describes the buff that summonAlly grants; change the two together.
		return displayAlly.getAllyDisplay() + "\tBuffs:\n\tPoison Edge\n\t-Attacks will poison the target.";
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter opponent) {
		if("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
			// MP is charged once before any ally is built, whichever branch follows.
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			if(LoadedSave.getDebug()) {
				for(int i = 1; i < 8; i++) {
					// Level suffixes "_1" through "_7" give seven separate allies, each with its
					// own slot and position lookup.
					summonAlly(character, battleActivity, "_" + Integer.toString(i), character.getLevel());
				}
			} else {
				summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
			}
		}
	}
	
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String levelString, Integer level) {
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition position = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_scuba_ninja" + levelString), 
				LoadedSave.getBattle().nextAllyInteger(), 
				position.getBattleCoordX(), 
				position.getBattleCoordY()
		);
		ally.updateAllyFields(level, 25, 20, 20, 15, 15, 15, 15, 20, 5, 10.0, 8.0, 5.0, 3.0, 3.0, 3.0, 1.0, 2.0, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		battleActivity.addAlly(ally, allyNumber);
		// The buff is granted only after addAlly, so the ally already belongs to the battle when
		// it receives it.
		ally.gainBuff(new BuffPoisonEdge(false), battleActivity);
	}

}
