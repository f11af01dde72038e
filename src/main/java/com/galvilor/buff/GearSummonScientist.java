/*
 * Puts a scientist ally into a party battle when this gear effect resolves, and describes that
 * ally by rendering a stand-alone copy of it. resolve charges the caster's MP once and delegates
 * to summonAlly, which takes the battle's ally slot and a random empty position. It then loads the
 * ally's XML entry for the level suffix and hands the result to the battle activity. The stat list
 * passed to updateAllyFields appears twice and must stay identical in both places.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonScientist extends Buff {

	public GearSummonScientist() {
		id = "gear_summon_scientist";
		name = "Summon Scientist";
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
		// The copy gets an empty identifier and coordinates 0,0 because it is only rendered, never
		// placed in a battle.
		BattleCharacter displayAlly = new BattleCharacter(XMLManager.getEnemyById("ally_scientist" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		displayAlly.updateAllyFields(LoadedSave.getGuy().getLevel(), 22, 26, 10, 18, 18, 18, 15, 15, 8, 9.4, 10.0, 2.0, 3.0, 5.0, 3.0, 1.6, 1.6, 0.1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		return displayAlly.getAllyDisplay();
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter opponent) {
		// Outside a party battle, or when canSummonAlly fails, the method does nothing.
		if("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			if(LoadedSave.getDebug()) {
				// With debug on, the loop builds "ally_scientist_1" through "ally_scientist_7" and
				// charges MP only once for all of them.
				for(int i = 1; i < 8; i++) {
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
				XMLManager.getEnemyById("ally_scientist" + levelString), 
				LoadedSave.getBattle().nextAllyInteger(), 
				position.getBattleCoordX(), 
				position.getBattleCoordY()
		);
		ally.updateAllyFields(level, 22, 26, 10, 18, 18, 18, 15, 15, 8, 9.4, 10.0, 2.0, 3.0, 5.0, 3.0, 1.6, 1.6, 0.1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		battleActivity.addAlly(ally, allyNumber);
	}

}
