/*
 * Adds a sea bird ally to a party battle when this gear effect resolves, and shows that ally's
 * stats as its description. resolve checks the party type and the caster's summon allowance,
 * deducts MP once, and calls summonAlly. summonAlly reads the ally slot, picks a random empty
 * position, builds the ally from its XML entry for the level suffix and registers it with the
 * battle activity. getDescription renders an unplaced copy built from the saved player, so the two
 * stat lists must match.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonSeaBird extends Buff {

	public GearSummonSeaBird() {
		id = "gear_summon_sea_bird";
		name = "Summon Sea Bird";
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
		// The copy gets an empty identifier and coordinates 0,0 because it exists only to produce
		// display text.
		BattleCharacter displayAlly = new BattleCharacter(XMLManager.getEnemyById("ally_sea_bird" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		displayAlly.updateAllyFields(LoadedSave.getGuy().getLevel(), 20, 25, 10, 20, 16, 20, 17, 17, 5, 7.0, 9.0, 4.0, 3.0, 4.5, 3.0, 2.5, 0.0, 0.0, 0, 0, 0, 1.0, 1.0, 0.0, 0, 0, 0, 0, 0, 0, 0, 0);
		return displayAlly.getAllyDisplay();
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter opponent) {
		// The literal comes first so a null party type yields false instead of throwing.
		if("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			if(LoadedSave.getDebug()) {
				// Debug mode summons "ally_sea_bird_1" through "ally_sea_bird_7", seven allies for
				// the single MP charge above.
				for(int i = 1; i < 8; i++) {
					summonAlly(character, battleActivity, "_" + Integer.toString(i), character.getLevel());
				}
			} else {
				summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
			}
		}
	}
	
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String levelString, Integer level) {
		// The slot number is read before nextAllyInteger supplies the ally's identifier.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition position = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_sea_bird" + levelString), 
				LoadedSave.getBattle().nextAllyInteger(), 
				position.getBattleCoordX(), 
				position.getBattleCoordY()
		);
		ally.updateAllyFields(level, 20, 25, 10, 20, 16, 20, 17, 17, 5, 7.0, 9.0, 4.0, 3.0, 4.5, 3.0, 2.5, 0.0, 0.0, 0, 0, 0, 1.0, 1.0, 0.0, 0, 0, 0, 0, 0, 0, 0, 0);
		battleActivity.addAlly(ally, allyNumber);
	}

}
