/*
 * Summons a bandit ally in party battles when the buff is gained. resolve checks the party type
 * and canSummonAlly, then deducts getFivePercentMP from current MP. summonAlly then loads the
 * "ally_bandit" template for the level suffix, places it on a random empty ally square and hands
 * it to addAlly. getDescription shows a throwaway copy built with the same stat arguments.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonBandit extends Buff {

	public GearSummonBandit() {
		this.id = "gear_summon_bandit";
		this.name = "Summon Bandit";
		this.shortName = "SUMMON";
		this.startingTurn = 0;
		this.endingTurn = 0;
		this.silent = true;
		this.purgeable = false;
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
		BattleCharacter displayAlly = new BattleCharacter(XMLManager.getEnemyById("ally_bandit" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		displayAlly.updateAllyFields(LoadedSave.getGuy().getLevel(), 26, 20, 15, 16, 10, 16, 19, 22, 6, 9.0, 9.0, 4.2, 2.8, 2.2, 2.8, 2.25, 2.25, 0.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		return displayAlly.getAllyDisplay();
	}
	
	@Override
	public void resolve(BattleCharacter guy, BattleActivity attackActivity, Attack attack, BattleCharacter enemy) {
		// If either check fails, the buff does nothing and no MP is charged.
		if ("party".equals(LoadedSave.getBattle().getPartyType()) && guy.canSummonAlly()) {
			guy.setCurrentMP(guy.getCurrentMP() - guy.getFivePercentMP());
			
			if (LoadedSave.getDebug()) {
				// Debug mode summons seven bandits, with suffixes "_1" through "_7", for the cost
				// of one deduction.
				for(Integer i = 1; i < 8; i++) {
					summonAlly(guy, attackActivity, "_" + i.toString(), guy.getLevel());
				}
			}
			else {
				summonAlly(guy, attackActivity, guy.getAllyLevelString(), guy.getLevel());
			}
		}
	}
	
	private void summonAlly(BattleCharacter guy, BattleActivity attackActivity, String levelString, Integer level) {
		// Captured before nextAllyInteger() is called while constructing the ally. addAlly gets
		// this earlier value.
		Integer allyNum = LoadedSave.getBattle().getAllyNumber();
	    BattlePosition bp = LoadedSave.getBattle().getRandomEmptyAllyPosition(guy);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_bandit" + levelString), LoadedSave.getBattle().nextAllyInteger(), bp.getBattleCoordX(), bp.getBattleCoordY());
		
		// These arguments must match the ones in getDescription, or the preview will not match the
		// summoned bandit.
		ally.updateAllyFields(level, 26, 20, 15, 16, 10, 16, 19, 22, 6, 9.0, 9.0, 4.2, 2.8, 2.2, 2.8, 2.25, 2.25, 0.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
	    
	    attackActivity.addAlly(ally, allyNum);
	}

}
