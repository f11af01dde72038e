/*
 * Gear effect that adds a mountain lion ally to a party battle, paid for with five percent of the
 * holder's MP. resolve checks the battle's party type and canSummonAlly before charging, then
 * summons through summonAlly. summonAlly looks up "ally_mountain_lion" plus a level suffix,
 * applies fixed stat arguments with the given level and registers the ally with the battle
 * activity. getDescription shows the same lion for the player's current level.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonMountainLion extends Buff {
	public GearSummonMountainLion() {
		super();
		this.id = "gear_summon_mountain_lion";
		this.name = "Summon Mountain Lion";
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
		// Builds a lion only for its display text: empty id, coordinates 0, 0, and this method
		// calls neither nextAllyInteger nor addAlly.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_mountain_lion" + LoadedSave.getGuy().getAllyLevelString()),"", 0, 0);
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 28, 19, 14, 23, 5, 18, 17, 20, 6, 12.0, 6.0, 4.5, 4.5, 2.0, 3.0, 1.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		return ally.getAllyDisplay();
	}
	
	/**
	 * Only party battles summon, and only when character can summon. MP drops by one five-percent share
	 * per cast, even when the debug loop creates all seven levels.
	 */
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		if ("party".equals(LoadedSave.getBattle().getPartyType())) {
			if (character.canSummonAlly()) {
				// The charge comes before the debug check, so a debug cast costs the same as a
				// normal one.
				character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
				if (LoadedSave.getDebug()) {
					for (int i = 1; i < 8; i++) {
						summonAlly(character, battleActivity, "_" + Integer.toString(i), character.getLevel());
					}
				} else {
					// getAllyLevelString picks which enemy entry is loaded, while getLevel is
					// passed separately for the stats.
					summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
				}
			}
		}
	}
	
	/**
	 * Takes the ally number first, then a random empty position beside character, then the next ally id
	 * for the new lion.
	 */
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String levelString, Integer level) {
		// Each summon reads its own ally number, so every lion in the debug loop is added under a
		// fresh one.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_mountain_lion" + levelString),LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level, 28, 19, 14, 23, 5, 18, 17, 20, 6, 12.0, 6.0, 4.5, 4.5, 2.0, 3.0, 1.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		battleActivity.addAlly(ally, allyNumber);
	}
	
}
