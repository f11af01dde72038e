/*
 * Summons an iceling ally as a gear effect in party battles, with no extra buff. resolve takes the
 * MP cost and calls summonAlly once, or once per debug suffix. getDescription renders a preview
 * built from the same template id and stat table as the real summon, using the player's level and
 * ally level string from LoadedSave.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonIceling extends Buff {

	/**
	 * The turn fields are zero, and the effect is silent and cannot be purged.
	 */
	public GearSummonIceling() {
		this.id = "gear_summon_iceling";
		this.name = "Summon Iceling";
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
		// The template id is "ally_iceling" followed by the player's ally level string, the same
		// lookup summonAlly performs.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_iceling" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
        // This table differs from the Lightling one only in where the 10.0 sits among the trailing
        // values, and it must stay equal to the table in summonAlly.
        ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 18, 37, 5, 12, 20, 21, 20, 12, 5, 6.0, 9.0, 0.0, 2.0, 5.5, 3.0, 1.8, 1.2, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, 0.0);
        return ally.getAllyDisplay();
	}
	
	public void resolve(BattleCharacter guy, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Nothing happens outside a "party" battle or when canSummonAlly() is false, and then no
		// MP is spent either.
		if ("party".equals(LoadedSave.getBattle().getPartyType())) {
			if (guy.canSummonAlly()) {
				// One MP charge of getFivePercentMP() covers the whole resolve, whether one ally
				// or seven are created.
				guy.setCurrentMP(guy.getCurrentMP() - guy.getFivePercentMP());
				if (LoadedSave.getDebug()) {
					// Loop values 1 to 7 give suffixes "_1" through "_7", one iceling of each
					// level string.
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
		// The ally number is captured before the new character draws nextAllyInteger() and is
		// later handed to addAlly.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(guy);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_iceling" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(),
        		pos.getBattleCoordX(), pos.getBattleCoordY());
        ally.updateAllyFields(level, 18, 37, 5, 12, 20, 21, 20, 12, 5, 6.0, 9.0, 0.0, 2.0, 5.5, 3.0, 1.8, 1.2, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, 0.0);
        // Unlike the buffed summons, this ally goes straight into the battle with only its stat
        // table applied.
        battleActivity.addAlly(ally, allyNumber);
	}
}
