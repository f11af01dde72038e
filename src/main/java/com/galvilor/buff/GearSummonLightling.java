/*
 * Summons a lightling ally as a gear effect in party battles, with no extra buff. resolve checks
 * the battle type and canSummonAlly(), charges MP once, and calls summonAlly for the player's ally
 * level or for every debug suffix. getDescription builds an unplaced preview from the same
 * template and stat table.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonLightling extends Buff {

	/**
	 * A silent, unpurgeable effect whose starting and ending turns are zero.
	 */
	public GearSummonLightling() {
		this.id = "gear_summon_lightling";
		this.name = "Summon Lightling";
		this.shortName = "SUMMON";
		this.startingTurn = 0;
		this.endingTurn = 0;
		this.silent = true;
		this.purgeable = false;
	}

	public boolean isBuff() {
		return true;
	}
	
	public boolean resolveOnGainBuff() {
		return true;
	}
	
	public boolean fadeAfterTime() {
		return true;
	}
	
	public String getDescription() {
		// The template is looked up as "ally_lightling" plus the player's ally level string,
		// matching what resolve passes in the normal case.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_lightling" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
        // The only difference from the Iceling table is where the 10.0 sits among the trailing
        // values, and this table must match the one in summonAlly.
        ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 18, 37, 5, 12, 20, 21, 20, 12, 5, 6.0, 9.0, 0.0, 2.0, 5.5, 3.0, 1.8, 1.2, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0);
        return ally.getAllyDisplay();
	}
	
	public void resolve(BattleCharacter guy, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// A battle whose party type is not "party", or is null, gets no summon and no MP charge.
		if ("party".equals(LoadedSave.getBattle().getPartyType())) {
			if (guy.canSummonAlly()) {
				// The cost is getFivePercentMP() taken from current MP, charged once per resolve
				// no matter how many allies follow.
				guy.setCurrentMP(guy.getCurrentMP() - guy.getFivePercentMP());
				if (LoadedSave.getDebug()) {
					// The counter i runs 1 through 7, building suffixes "_1" to "_7".
					for (Integer i = 1; i < 8; i++) {
		        		summonAlly(guy, battleActivity, "_" + i.toString(), guy.getLevel());
					}
				}
				else {
					summonAlly(guy, battleActivity, guy.getAllyLevelString(), guy.getLevel());
				}
			
			}
		}
	}
	
	private void summonAlly(BattleCharacter guy, BattleActivity battleActivity, String allyLevelString, Integer level) {
		// The ally number is read here, before nextAllyInteger() is drawn for the character, and
		// that earlier number goes to addAlly.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(guy);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_lightling" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(),
        		pos.getBattleCoordX(), pos.getBattleCoordY());
        ally.updateAllyFields(level, 18, 37, 5, 12, 20, 21, 20, 12, 5, 6.0, 9.0, 0.0, 2.0, 5.5, 3.0, 1.8, 1.2, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0);
        // The lightling enters the battle with only its stat table and gains no buff.
        battleActivity.addAlly(ally, allyNumber);
	}
}
