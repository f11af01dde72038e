/*
 * Summons a scuba ninja-pirate ally into a party battle and gives it both Poison Edge and Razor
 * Edge. resolve checks the party type and the caster's summon allowance, charges MP once, and
 * calls summonAlly. In debug mode summonAlly runs for every level suffix; otherwise it runs for
 * the caster's own suffix only. Each summoned ally is built from its XML entry at a random empty
 * position and added to the battle activity, and the two buffs follow. getDescription renders a
 * stand-alone copy whose stats and appended buff text must mirror summonAlly.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonScubaNinjaPirate extends Buff {

	public GearSummonScubaNinjaPirate() {
		id = "gear_summon_scuba_ninja_pirate";
		name = "Summon Scuba Ninja-Pirate";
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
		BattleCharacter displayAlly = new BattleCharacter(XMLManager.getEnemyById("ally_scuba_ninja_pirate" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		displayAlly.updateAllyFields(LoadedSave.getGuy().getLevel(), 25, 20, 20, 20, 5, 15, 20, 20, 5, 8.0, 7.0, 5.0, 5.0, 1.5, 3.0, 2.0, 2.0, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		// Both buffs named here are the ones summonAlly grants, in the same order.
		return displayAlly.getAllyDisplay() + "\tBuffs:\n\tPoison Edge\n\t-Attacks will poison the target.\n\tRazor Edge\n\t-Attacks will bleed the target.";
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter opponent) {
		// The literal comes first, so a null party type simply fails the check.
		if("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			if(LoadedSave.getDebug()) {
				for(int i = 1; i < 8; i++) {
					// Seven allies, "ally_scuba_ninja_pirate_1" through "_7", are summoned for one
					// MP charge.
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
				XMLManager.getEnemyById("ally_scuba_ninja_pirate" + levelString), 
				LoadedSave.getBattle().nextAllyInteger(), 
				position.getBattleCoordX(), 
				position.getBattleCoordY()
		);
		ally.updateAllyFields(level, 25, 20, 20, 20, 5, 15, 20, 20, 5, 8.0, 7.0, 5.0, 5.0, 1.5, 3.0, 2.0, 2.0, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		battleActivity.addAlly(ally, allyNumber);
		// Both buffs are added after addAlly, so the ally is already registered in the battle when
		// it receives them.
		ally.gainBuff(new BuffPoisonEdge(false), battleActivity);
		ally.gainBuff(new BuffRazorEdge(false), battleActivity);
	}

}
