/*
 * Gear effect that, in party battles, charges the holder five percent of MP and summons a night
 * mare ally. resolve checks the party type and canSummonAlly, then summons once, or seven times in
 * debug mode. Outside debug it also queues the "Pun-Ishment" achievement when the battle reports
 * punishment allies. summonAlly builds each night mare from "ally_night_mare" plus a level suffix
 * and adds it to the battle activity. getDescription returns the display text of one built at the
 * player's level.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonNightMare extends Buff {
	public GearSummonNightMare() {
		super();
		this.id = "gear_summon_night_mare";
		this.name = "Summon Night Mare";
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
		// Built only for its display text, with an empty id and coordinates 0, 0; this method
		// never adds it to a battle.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_night_mare" + LoadedSave.getGuy().getAllyLevelString()),"", 0, 0);
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 41, 28, 4, 17, 12, 19, 17, 9, 3, 7.5, 8.0, 2.0, 3.0, 5.2, 3.0, 1.4, 1.4, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0, 0.0, 0.5, .5, .5, .5, .5, .5, .5);
		return ally.getAllyDisplay();
	}
	
	/**
	 * Runs only in party battles when character can summon, charging five percent of MP once per cast,
	 * even when debug mode summons levels "_1" to "_7".
	 */
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		if ("party".equals(LoadedSave.getBattle().getPartyType())) {
			if (character.canSummonAlly()) {
				character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
				if (LoadedSave.getDebug()) {
					for (int i = 1; i < 8; i++) {
						summonAlly(character, battleActivity, "_" + Integer.toString(i), character.getLevel());
					}
				} else {
					summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
					// Checked after the summon, so the battle already holds the new night mare;
					// the debug branch never queues the achievement.
					if (LoadedSave.getBattle().hasPunishmentAllies()) {
						LoadedSave.getBattle().getAchievementsToEarn().add("Pun-Ishment");
					}
				}
			}
		}
	}
	
	/**
	 * Reads the ally number before nextAllyInteger runs, then places the night mare at a random
	 * empty ally position chosen relative to character.
	 */
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String levelString, Integer level) {
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_night_mare" + levelString),LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level, 41, 28, 4, 17, 12, 19, 17, 9, 3, 7.5, 8.0, 2.0, 3.0, 5.2, 3.0, 1.4, 1.4, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0, 0.0, 0.5, .5, .5, .5, .5, .5, .5);
		battleActivity.addAlly(ally, allyNumber);
	}
	
}
