/*
 * Gear effect that, in a party battle, spends five percent of the holder's MP and adds mole allies
 * at random empty ally positions chosen for the holder. resolve checks the party type and
 * canSummonAlly, charges MP, then calls summonAlly once, or seven times in debug mode. summonAlly
 * builds each mole from "ally_mole" plus a level suffix, sets its stats for the given level and
 * hands it to the battle activity. getDescription builds a mole at the player's level only to
 * return its display text.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonMole extends Buff {
	public GearSummonMole() {
		super();
		this.id = "gear_summon_mole";
		this.name = "Summon Mole";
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
		// The preview comes from the save's player rather than a battle participant, with an empty
		// id and coordinates 0, 0, and this method calls neither nextAllyInteger nor addAlly.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_mole" + LoadedSave.getGuy().getAllyLevelString()),"", 0, 0);
		// Same stat arguments as summonAlly, so the text matches the ally actually summoned at
		// that level.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 35, 16, 14, 18, 10, 18, 17, 17, 5, 7.1, 6.0, 4.8, 3.1, 4.8, 2.5, 1.2, 1.3, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.25, 0.25, 0.25, 0.25, 0.25, 0.25);
		return ally.getAllyDisplay();
	}
	
	/**
	 * Does nothing outside party battles or when character cannot summon. The five-percent MP cost is
	 * taken once, even when debug mode summons seven moles, "_1" through "_7".
	 */
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		if ("party".equals(LoadedSave.getBattle().getPartyType())) {
			if (character.canSummonAlly()) {
				// MP is charged only after canSummonAlly passes and before any summon, so a
				// refused cast costs nothing.
				character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
				if (LoadedSave.getDebug()) {
					for (int i = 1; i < 8; i++) {
						// For i = 3 the entry read is "ally_mole_3"; each call reads its own ally
						// number and empty position.
						summonAlly(character, battleActivity, "_" + Integer.toString(i), character.getLevel());
					}
				} else {
					summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
				}
			}
		}
	}
	
	/**
	 * The ally number is read before nextAllyInteger and addAlly run, and the mole takes a random
	 * empty ally position chosen relative to character.
	 */
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String levelString, Integer level) {
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_mole" + levelString),LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level, 35, 16, 14, 18, 10, 18, 17, 17, 5, 7.1, 6.0, 4.8, 3.1, 4.8, 2.5, 1.2, 1.3, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.25, 0.25, 0.25, 0.25, 0.25, 0.25);
		battleActivity.addAlly(ally, allyNumber);
	}
	
}
