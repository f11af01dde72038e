/*
 * Adds a sand wyrm ally to a party battle when this gear effect resolves, and shows that ally's
 * stats as its description. resolve checks the battle type and the caster's summon allowance,
 * charges MP once, then calls summonAlly. summonAlly reads the ally slot, picks an empty position,
 * builds the ally from its XML entry and registers it with the battle activity. getDescription
 * builds an unplaced copy from the saved player, so its stat arguments must match summonAlly's.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonSandWyrm extends Buff {

	public GearSummonSandWyrm() {
		id = "gear_summon_sand_wyrm";
		name = "Summon Sand Wyrm";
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
		BattleCharacter displayAlly = new BattleCharacter(XMLManager.getEnemyById("ally_sand_wyrm" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		displayAlly.updateAllyFields(LoadedSave.getGuy().getLevel(), 32, 18, 18, 18, 15, 21, 12, 12, 4, 10.4, 4.5, 4.15, 2.7, 2.5, 2.7, 0.1, 0.1, 0, 0, 0, 0, 0, 0, 0, 0, 1.8, 1.8, 1.8, 1.8, 1.8, 1.8, 1.8);
		return displayAlly.getAllyDisplay();
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter opponent) {
		// The literal comes first so a null party type yields false instead of throwing; if either
		// check fails, no MP is spent.
		if("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			if(LoadedSave.getDebug()) {
				// Debug mode summons all seven variants, "ally_sand_wyrm_1" through
				// "ally_sand_wyrm_7", for the single MP charge above.
				for(int i = 1; i < 8; i++) {
					summonAlly(character, battleActivity, "_" + Integer.toString(i), character.getLevel());
				}
			} else {
				summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
				// Only the normal branch can queue this achievement; the debug branch never
				// reaches it.
				if(LoadedSave.getBattle().hasPunishmentAllies()) {
					LoadedSave.getBattle().getAchievementsToEarn().add("Pun-Ishment");
				}
			}
		}
	}
	
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String levelString, Integer level) {
		// The slot number is read before the ally's identifier is drawn from nextAllyInteger
		// below.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition position = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_sand_wyrm" + levelString), 
				LoadedSave.getBattle().nextAllyInteger(), 
				position.getBattleCoordX(), 
				position.getBattleCoordY()
		);
		ally.updateAllyFields(level, 32, 18, 18, 18, 15, 21, 12, 12, 4, 10.4, 4.5, 4.15, 2.7, 2.5, 2.7, 0.1, 0.1, 0, 0, 0, 0, 0, 0, 0, 0, 1.8, 1.8, 1.8, 1.8, 1.8, 1.8, 1.8);
		battleActivity.addAlly(ally, allyNumber);
	}
	
}
