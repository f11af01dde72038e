/*
 * A gear buff that, when gained in a party battle, spends part of the holder's MP and puts one or
 * more windling allies on the field. resolve checks the battle type and whether the holder can
 * summon, charges the MP, then calls summonAlly once, or seven times in debug mode. summonAlly
 * loads the windling template for a level suffix, places it on a random empty ally tile and hands
 * it to the battle activity. getDescription builds a detached copy from the player's data to show
 * its stats.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonWindling extends Buff {
	public GearSummonWindling() {
		id = "gear_summon_windling";
		name = "Summon Windling";
		shortName = "SUMMON";
		startingTurn = 0;
		endingTurn = 0;
		silent = true;
		purgeable = false;
	}

	@Override
	public boolean isBuff() { return true; }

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
		// The preview ally is never added to the battle: it gets an empty second argument and
		// coordinates 0,0, and uses the player's ally level suffix and level.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_windling" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		// These stat arguments must stay identical to the ones in summonAlly, or the shown stats
		// will not match the summoned windling.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 18, 37, 5, 12, 20, 21, 20, 12, 5, 6d, 9d, 0d, 2d, 5.5d, 3d, 1.8d, 1.2d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 10d, 0d, 0d, 0d, 0d);
		return ally.getAllyDisplay();
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// The ally limit is checked once, before the debug loop, so that loop summons all seven
		// without rechecking. The MP is charged once per call, not once per ally.
		if ("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			if (LoadedSave.getDebug()) {
				// debug mode summons one ally of every level
				for (Integer i = 1; i < 8; i++) {
					summonAlly(character, battleActivity, "_" + i.toString(), character.getLevel());
				}
			}
			else {
				summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
			}
		}
	}
	
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String allyLevelString, Integer level) {
		// The ally number is read before nextAllyInteger is called for the new character, and this
		// earlier value is what addAlly receives.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_windling" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level, 18, 37, 5, 12, 20, 21, 20, 12, 5, 6d, 9d, 0d, 2d, 5.5d, 3d, 1.8d, 1.2d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 10d, 0d, 0d, 0d, 0d);
		battleActivity.addAlly(ally, allyNumber);
	}
}
