/*
 * Summons a living statue ally as a gear effect in party battles, doubles its HP and gives it the
 * Hardy buff. resolve deducts MP and summons once, or seven times in debug mode, through
 * summonAlly. getDescription previews the same template and stats and adds Hardy's text. The HP
 * doubling happens in summonAlly after the ally joins the battle, so the preview's HP figures come
 * from updateAllyFields alone.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonLivingStatue extends Buff {

	/**
	 * Starting and ending turns are zero, the effect is silent, and purging cannot remove it.
	 */
	public GearSummonLivingStatue() {
		this.id = "gear_summon_living_statue";
		this.name = "Summon Living Statue";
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
		// The preview character gets an empty string and position 0,0, so it never enters the
		// battle.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_living_statue" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
        // Must match the table in summonAlly; note the trailing run of 1.0 values where other
        // summons mostly use 0.0.
        ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 40, 35, 1, 35, 1, 35, 1, 1, 1, 16.0, 7.0, 0.0, 5.5, 0.0, 5.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);
        // The text credits Hardy with doubling HP, but summonAlly performs the doubling itself
        // before Hardy is granted.
        return ally.getAllyDisplay()
        		+ "\tBuffs:\n"
        		+ "\tHardy\n"
        		+ "\t-Doubles HP and Max HP but lowers all damage and healing done by 66%.";
	}
	
	public void resolve(BattleCharacter guy, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Skips the summon, and the MP cost, unless the battle's party type is "party" and the
		// caster can still summon.
		if ("party".equals(LoadedSave.getBattle().getPartyType())) {
			if (guy.canSummonAlly()) {
				guy.setCurrentMP(guy.getCurrentMP() - guy.getFivePercentMP());
				if (LoadedSave.getDebug()) {
					// Debug mode creates one statue for each suffix "_1" to "_7", each doubled and
					// given Hardy by summonAlly.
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
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(guy);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_living_statue" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(),
        		pos.getBattleCoordX(), pos.getBattleCoordY());
        ally.updateAllyFields(level, 40, 35, 1, 35, 1, 35, 1, 1, 1, 16.0, 7.0, 0.0, 5.5, 0.0, 5.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);
        battleActivity.addAlly(ally, allyNumber);
        // Current, max and base HP are all doubled, so a statue at 100 of 100 with base 100 ends
        // at 200 of 200 with base 200; doubling only max HP would leave it at half health.
        ally.setCurrentHP(ally.getCurrentHP()*2);
        ally.setMaxHP(ally.getMaxHP()*2);
        ally.setBaseHP(ally.getBaseHP()*2);
        // Refreshes the HP and MP display after the direct setter calls.
        ally.updateHPMPText();
        // Hardy is granted last, after addAlly and the HP doubling.
        ally.gainBuff(new BuffHardy(), battleActivity);
	}
}
