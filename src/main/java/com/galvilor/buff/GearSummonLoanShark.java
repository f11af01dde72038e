/*
 * Summons a loan shark ally as a gear effect in party battles, gives it Razor Edge, and can queue
 * an achievement. resolve checks the battle type and canSummonAlly(), deducts MP once, then
 * summons once, or seven times in debug mode. After a normal summon it asks the battle whether it
 * now has punishment allies. getDescription previews the same template and stats, plus text for
 * the buff.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonLoanShark extends Buff {

	/**
	 * Silent, unpurgeable, with zero starting and ending turns.
	 */
	public GearSummonLoanShark() {
		this.id = "gear_summon_loan_shark";
		this.name = "Summon Loan Shark";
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
		// A preview character with an empty string and position 0,0, used only to format the
		// ally's stats.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_loan_shark" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
        // This stat table must stay equal to the one in summonAlly so the preview matches the real
        // summon.
        ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 32, 16, 20, 16, 12, 16, 15, 18, 5, 12.0, 5.0, 5.5, 2.8, 3.4, 2.8, 1.1, 1.9, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        return ally.getAllyDisplay()
        		+ "\tBuffs:\n"
        		+ "\tRazor Edge\n"
        		+ "\t-Attacks will bleed the target.";
	}
	
	public void resolve(BattleCharacter guy, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Constant-first equals treats a null party type as not a party battle, so nothing
		// happens.
		if ("party".equals(LoadedSave.getBattle().getPartyType())) {
			if (guy.canSummonAlly()) {
				// A single getFivePercentMP() deduction, taken before any ally is created.
				guy.setCurrentMP(guy.getCurrentMP() - guy.getFivePercentMP());
				if (LoadedSave.getDebug()) {
					// Debug mode summons suffixes "_1" to "_7" and never reaches the achievement
					// check below.
					for (Integer i = 1; i < 8; i++) {
		        		summonAlly(guy, battleActivity, "_" + i.toString(), guy.getLevel());
					}
				}
				else {
					summonAlly(guy, battleActivity, guy.getAllyLevelString(), guy.getLevel());
					// Checked only after the normal summon, so the new loan shark is already in
					// the battle when hasPunishmentAllies() runs.
					if (LoadedSave.getBattle().hasPunishmentAllies()) {
						// Adds "Pun-Ishment" to the battle's list of achievements to earn.
						LoadedSave.getBattle().getAchievementsToEarn().add("Pun-Ishment");
					}
				}
			
			}
		}
	}
	
	private void summonAlly(BattleCharacter guy, BattleActivity battleActivity, String allyLevelString, Integer level) {
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		// getRandomEmptyAllyPosition gives the board slot, and its coordinates place the new
		// character.
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(guy);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_loan_shark" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(),
        		pos.getBattleCoordX(), pos.getBattleCoordY());
        ally.updateAllyFields(level, 32, 16, 20, 16, 12, 16, 15, 18, 5, 12.0, 5.0, 5.5, 2.8, 3.4, 2.8, 1.1, 1.9, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        battleActivity.addAlly(ally, allyNumber);
        // Razor Edge is granted after addAlly, so it attaches to an ally already in the battle.
        ally.gainBuff(new BuffRazorEdge(false), battleActivity);
	}
}
