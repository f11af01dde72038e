/*
 * When the buff is gained in a party battle and the holder can summon, resolve charges MP and
 * summonAlly adds the ally at a free position with Dark Edge. Debug mode replaces the single
 * summon with seven, one per level suffix "_1" to "_7". getDescription builds an unplaced ally
 * with the player's level and the same stat list, so the preview matches.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

/**
 * Gear buff that summons an ally with the id prefix ally_radioactive_mole when it is gained. It is
 * silent and can't be purged.
 */
public class GearSummonRadioactiveMole extends Buff {
	public GearSummonRadioactiveMole() {
		super();
		this.id = "gear_summon_radioactive_mole";
		this.name = "Summon Radioactive Mole";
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
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_radioactive_mole" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		// Unlike the other fields, the trailing values here are 2.0 and 0.25 rather than zeros;
		// mirror any change in summonAlly so the preview stays accurate.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 35, 16, 14, 18, 10, 18, 17, 17, 5, 7.1, 6.0, 4.8, 3.1, 4.8, 2.5, 1.2, 1.3, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.25, 0.25, 0.25, 0.25, 0.25, 0.25);
		return ally.getAllyDisplay()
				+ "	Buffs:\n"
				+ "	Dark Edge\n"
				+ "	-Attacks will blind the target.";
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// The constant-first equals returns false for a null party type, and when either check
		// fails no MP is spent.
		if ("party".equals(LoadedSave.getBattle().getPartyType())
		 && character.canSummonAlly()) {
			// Charged once, before any summon, so debug mode still costs one getFivePercentMP
			// amount.
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			
			if (LoadedSave.getDebug()) {
				// Debug mode summons one ally of every level
				for (int i = 1; i < 8; i += 1) {
					// Loop runs for i equal to 1 through 7, building "ally_radioactive_mole_1" to
					// "ally_radioactive_mole_7".
					summonAlly(character, battleActivity, "_" + Integer.toString(i), character.getLevel());
				}
			} else {
				summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
			}
		}
	}
	
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String allyLevelString, Integer level) {
		// The slot is captured before the new ally is built and is the index handed to addAlly.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_radioactive_mole" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		// The level argument is the holder's level and the rest is fixed, matching getDescription.
		ally.updateAllyFields(level, 35, 16, 14, 18, 10, 18, 17, 17, 5, 7.1, 6.0, 4.8, 3.1, 4.8, 2.5, 1.2, 1.3, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.25, 0.25, 0.25, 0.25, 0.25, 0.25);
		
		battleActivity.addAlly(ally, allyNumber);
		
		// Dark Edge is gained after addAlly, with false passed unchanged to the BuffDarkEdge
		// constructor.
		ally.gainBuff(new BuffDarkEdge(false), battleActivity);
	}
}
