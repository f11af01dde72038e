/*
 * Summons an avatar ally in party battles as soon as the buff is gained. resolve charges MP and
 * calls summonAlly. summonAlly builds the ally from its XML template, places it, adds it to the
 * battle, doubles its HP and gives it BuffHardy. getDescription builds a throwaway copy with the
 * same stat arguments, so the preview matches the summon.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonAvatar extends Buff {

	/**
	 * Starting and ending turns are both 0. The work is done in resolve, which runs on gain
	 * because resolveOnGainBuff returns true.
	 */
	public GearSummonAvatar() {
		this.id = "gear_summon_avatar";
		this.name = "Summon Avatar";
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
		BattleCharacter displayAlly = new BattleCharacter(XMLManager.getEnemyById("ally_avatar" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		displayAlly.updateAllyFields(LoadedSave.getGuy().getLevel(), 40, 35, 5, 28, 4, 21, 4, 3, 10, 16.0, 9.0, 1.5, 5.0, 0.0, 3.5, 1.0, 1.5, 0.5, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		return displayAlly.getAllyDisplay() +
				"\tBuffs:\n" +
				"\tHardy\n" + 
				"\t-Doubles HP and Max HP but lowers all damage and healing done by 66%.";
	}
	
	@Override
	public void resolve(BattleCharacter guy, BattleActivity attackActivity, Attack attack, BattleCharacter enemy) {
		// Both checks must pass. Otherwise nothing is summoned and no MP is spent.
		if ("party".equals(LoadedSave.getBattle().getPartyType()) && guy.canSummonAlly()) {
			guy.setCurrentMP(guy.getCurrentMP() - guy.getFivePercentMP());
			
			if (LoadedSave.getDebug()) {
				// In debug mode seven avatars, with suffixes "_1" to "_7", are summoned at once,
				// all paid for by the single MP deduction above.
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
		// Read before nextAllyInteger() runs in the constructor arguments below. This earlier
		// value is what addAlly receives.
		Integer allyNum = LoadedSave.getBattle().getAllyNumber();
	    BattlePosition bp = LoadedSave.getBattle().getRandomEmptyAllyPosition(guy);
	    BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_avatar" + levelString), LoadedSave.getBattle().nextAllyInteger(), bp.getBattleCoordX(), bp.getBattleCoordY());
	    // These arguments must stay equal to those in getDescription, or the preview will differ
	    // from the summoned avatar.
	    ally.updateAllyFields(level, 40, 35, 5, 28, 4, 21, 4, 3, 10, 16.0, 9.0, 1.5, 5.0, 0.0, 3.5, 1.0, 1.5, 0.5, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
	    
	    attackActivity.addAlly(ally, allyNum);
	    
	    // Doubled only after addAlly. For example, 300 current and max HP become 600, and base HP
	    // is doubled the same way. updateHPMPText then refreshes the shown values.
	    ally.setCurrentHP(ally.getCurrentHP() * 2);
		ally.setMaxHP(ally.getMaxHP() * 2);
		ally.setBaseHP(ally.getBaseHP() * 2);
		ally.updateHPMPText();
		ally.gainBuff(new BuffHardy(), attackActivity);
	}

}
