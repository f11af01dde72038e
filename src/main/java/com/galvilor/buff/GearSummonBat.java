/*
 * Summons a bat ally in party battles once the buff is gained. resolve checks the party type and
 * canSummonAlly, then spends getFivePercentMP. summonAlly builds the bat from the "ally_bat"
 * template for the caster's level suffix, sets its stats, puts it on a random empty ally position
 * and passes it to addAlly. getDescription previews a throwaway copy built with the same stats.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonBat extends Buff {

	public GearSummonBat() {
		this.id = "gear_summon_bat";
		this.name = "Summon Bat";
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
		BattleCharacter displayAlly = new BattleCharacter(XMLManager.getEnemyById("ally_bat" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		displayAlly.updateAllyFields(LoadedSave.getGuy().getLevel(), 22, 16, 14, 18, 14, 18, 23, 17, 8, 8.0, 6.0, 5.2, 3.0, 4.8, 2.9, 1.6, 1.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		return displayAlly.getAllyDisplay();
	}
	
	@Override
	public void resolve(BattleCharacter guy, BattleActivity attackActivity, Attack attack, BattleCharacter enemy) {
		// Both conditions are required. When either fails, no bat appears and MP is untouched.
		if ("party".equals(LoadedSave.getBattle().getPartyType()) && guy.canSummonAlly()) {
			guy.setCurrentMP(guy.getCurrentMP() - guy.getFivePercentMP());
			
			if (LoadedSave.getDebug()) {
				// With debug on, seven bats with suffixes "_1" to "_7" are summoned, but MP is
				// deducted only once.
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
		// Read before nextAllyInteger() is called in the constructor below. addAlly receives this
		// value.
		Integer allyNum = LoadedSave.getBattle().getAllyNumber();
		BattlePosition bp = LoadedSave.getBattle().getRandomEmptyAllyPosition(guy);
	    BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_bat" + levelString), LoadedSave.getBattle().nextAllyInteger(), bp.getBattleCoordX(), bp.getBattleCoordY());
	    // Keep these arguments identical to getDescription so the preview matches the summon.
	    ally.updateAllyFields(level, 22, 16, 14, 18, 14, 18, 23, 17, 8, 8.0, 6.0, 5.2, 3.0, 4.8, 2.9, 1.6, 1.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
	    
	    attackActivity.addAlly(ally, allyNum);
	}

}
