/*
 * Gear effect that summons a mummy ally into a party battle at the cost of five percent of the
 * holder's MP. resolve does nothing unless the party type is "party" and canSummonAlly holds; then
 * it charges MP and calls summonAlly once, or once per suffix "_1" to "_7" in debug mode.
 * summonAlly reads the ally number, picks a random empty ally position for the holder, builds the
 * mummy and adds it. getDescription returns the display text of a mummy built at the player's
 * level.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonMummy extends Buff {
	public GearSummonMummy() {
		super();
		this.id = "gear_summon_mummy";
		this.name = "Summon Mummy";
		this.shortName = "SUMMON";
		this.startingTurn = 0;
		this.endingTurn = 0;
		this.silent = true;
		this.purgeable = false;
	}
	
	public boolean isBuff() {return true;}
	public boolean resolveOnGainBuff() {return true;}
	public boolean fadeAfterTime() {return true;}
	
	public String getDescription() {
		// Preview only: it uses an empty id and coordinates 0, 0 and skips nextAllyInteger, so no
		// ally id is drawn for it.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_mummy" + LoadedSave.getGuy().getAllyLevelString()),"", 0, 0);
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 34, 21, 4, 19, 20, 15, 14, 14, 9, 11.0, 10.2, 1.3, 3.2, 5.1, 2.8, 1.4, 1.4, 0.2, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		return ally.getAllyDisplay();
	}
	
	/**
	 * Skipped outside party battles and when character cannot summon. One five-percent MP charge covers
	 * the whole cast, including the seven mummies summoned in debug mode.
	 */
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Comparing from the constant side means a null party type skips the summon instead of
		// throwing.
		if ("party".equals(LoadedSave.getBattle().getPartyType())) {
			if (character.canSummonAlly()) {
				character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
				if (LoadedSave.getDebug()) {
					for (int i = 1; i < 8; i++) {
						summonAlly(character, battleActivity, "_" + Integer.toString(i), character.getLevel());
					}
				} else {
					summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
				}
			}
		}
	}
	
	/**
	 * The mummy's level string picks the enemy entry, while level drives the stats; it goes
	 * into a random empty ally position near character.
	 */
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String levelString, Integer level) {
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_mummy" + levelString),LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level, 34, 21, 4, 19, 20, 15, 14, 14, 9, 11.0, 10.2, 1.3, 3.2, 5.1, 2.8, 1.4, 1.4, 0.2, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		battleActivity.addAlly(ally, allyNumber);
	}
	
}
