/*
 * Puts a sea rat ally into a party battle when this gear effect resolves, and uses a stand-alone
 * copy of that ally for its description. resolve charges the caster's MP once and hands off to
 * summonAlly. summonAlly gets the battle's ally slot and an empty position, loads the ally's XML
 * entry for the level suffix and adds it through the battle activity. The stat arguments passed to
 * updateAllyFields appear both here and in getDescription and must stay identical.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonSeaRat extends Buff {

	public GearSummonSeaRat() {
		id = "gear_summon_sea_rat";
		name = "Summon Sea Rat";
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
		BattleCharacter displayAlly = new BattleCharacter(XMLManager.getEnemyById("ally_sea_rat" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		displayAlly.updateAllyFields(LoadedSave.getGuy().getLevel(), 23, 18, 12, 18, 10, 18, 21, 21, 9, 7.0, 7.0, 5.0, 3.0, 4.5, 3.0, 1.7, 1.8, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		return displayAlly.getAllyDisplay();
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter opponent) {
		// Outside a party battle, or when canSummonAlly fails, no ally appears and no MP is spent.
		if("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			if(LoadedSave.getDebug()) {
				// With debug on, suffixes "_1" through "_7" give seven allies and still only one
				// MP charge.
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
		// A position is picked for each ally, so each debug summon asks again after the previous
		// ally was added.
		BattlePosition position = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_sea_rat" + levelString), 
				LoadedSave.getBattle().nextAllyInteger(), 
				position.getBattleCoordX(), 
				position.getBattleCoordY()
		);
		ally.updateAllyFields(level, 23, 18, 12, 18, 10, 18, 21, 21, 9, 7.0, 7.0, 5.0, 3.0, 4.5, 3.0, 1.7, 1.8, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		battleActivity.addAlly(ally, allyNumber);
	}

}
