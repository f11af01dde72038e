/*
 * Summons a scuba pirate ally into a party battle and gives it a Razor Edge buff. resolve checks
 * the battle type and the caster's summon allowance, charges MP once, and then calls summonAlly.
 * summonAlly takes the ally slot and an empty position, builds the ally from its XML entry at the
 * chosen level and registers it with the battle activity. The buff is applied only after that.
 * getDescription shows the same ally built from the saved player, and the text it appends names
 * the buff.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonScubaPirate extends Buff {

	public GearSummonScubaPirate() {
		id = "gear_summon_scuba_pirate";
		name = "Summon Scuba Pirate";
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
		BattleCharacter displayAlly = new BattleCharacter(XMLManager.getEnemyById("ally_scuba_pirate" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		displayAlly.updateAllyFields(LoadedSave.getGuy().getLevel(), 25, 20, 15, 20, 15, 15, 20, 15, 5, 10.0, 8.0, 3.0, 5.0, 3.0, 3.0, 1.0, 2.0, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		// The appended text must keep naming the buff that summonAlly grants.
		return displayAlly.getAllyDisplay() + "\tBuffs:\n\tRazor Edge\n\t-Attacks will bleed the target.";
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter opponent) {
		// If this is not a party battle or canSummonAlly is false, nothing changes, not even MP.
		if("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			if(LoadedSave.getDebug()) {
				// Debug summons the "_1" to "_7" variants in turn, seven allies for the one charge
				// above.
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
				XMLManager.getEnemyById("ally_scuba_pirate" + levelString), 
				LoadedSave.getBattle().nextAllyInteger(), 
				position.getBattleCoordX(), 
				position.getBattleCoordY()
		);
		// These stat arguments must stay identical to those in getDescription.
		ally.updateAllyFields(level, 25, 20, 15, 20, 15, 15, 20, 15, 5, 10.0, 8.0, 3.0, 5.0, 3.0, 3.0, 1.0, 2.0, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		battleActivity.addAlly(ally, allyNumber);
		// The buff is granted after addAlly, so the ally is part of the battle when it receives
		// it.
		ally.gainBuff(new BuffRazorEdge(false), battleActivity);
	}

}
