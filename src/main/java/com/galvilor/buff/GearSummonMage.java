/*
 * Summons a mage ally as a gear effect in party battles, with no extra buff. resolve gates on
 * battle type and canSummonAlly(), charges MP once, and calls summonAlly for the player's ally
 * level or for each debug suffix. getDescription builds an unplaced preview from the same template
 * id and stat table and returns its display text unchanged.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonMage extends Buff {

	/**
	 * Zero turn fields, silent, and not purgeable.
	 */
	public GearSummonMage() {
		this.id = "gear_summon_mage";
		this.name = "Summon Mage";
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
		// The preview uses the player's ally level string and level from LoadedSave, just as a
		// normal resolve does.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_mage" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
        // Keep this table in step with summonAlly, including the run of 1.0 values among the early
        // doubles.
        ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 20, 40, 5, 12, 22, 20, 22, 3, 6, 4.4, 12.0, 1.0, 2.2, 5.5, 3.5, 2.6, 1.0, 0.0, 1.0, 1.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        return ally.getAllyDisplay();
	}
	
	public void resolve(BattleCharacter guy, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Only a "party" battle where the caster can summon reaches the MP charge.
		if ("party".equals(LoadedSave.getBattle().getPartyType())) {
			if (guy.canSummonAlly()) {
				// MP is taken once, so the seven debug summons cost the same as a single one.
				guy.setCurrentMP(guy.getCurrentMP() - guy.getFivePercentMP());
				if (LoadedSave.getDebug()) {
					// Suffixes "_1" to "_7" replace the caster's ally level string in debug mode.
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
		// The ally number is read before nextAllyInteger() is called for the character's
		// constructor, and addAlly gets this earlier value.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(guy);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_mage" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(),
        		pos.getBattleCoordX(), pos.getBattleCoordY());
        ally.updateAllyFields(level, 20, 40, 5, 12, 22, 20, 22, 3, 6, 4.4, 12.0, 1.0, 2.2, 5.5, 3.5, 2.6, 1.0, 0.0, 1.0, 1.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        // The mage joins the battle with its stat table only, and no buff follows.
        battleActivity.addAlly(ally, allyNumber);
	}
}
