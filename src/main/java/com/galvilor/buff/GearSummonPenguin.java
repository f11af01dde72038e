/*
 * Gear effect that summons a penguin ally in party battles, paid with five percent of the holder's
 * MP. resolve gates on the party type and canSummonAlly and charges once. It then calls summonAlly
 * a single time or, in debug mode, once for each suffix "_1" to "_7". summonAlly builds the
 * penguin from "ally_penguin" plus that suffix, sets its stats from the holder's level and adds it
 * to the battle activity. getDescription returns the display text of a penguin built at the
 * player's level.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonPenguin extends Buff {
	public GearSummonPenguin() {
		super();
		this.id = "gear_summon_penguin";
		this.name = "Summon Penguin";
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
		// Display only: empty id, coordinates 0, 0, and this method never calls addAlly.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_penguin" + LoadedSave.getGuy().getAllyLevelString()),"", 0, 0);
		// Uses the same stat arguments as summonAlly so the preview matches the summoned penguin.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 34, 18, 7, 17, 17, 20, 16, 16, 5, 10.0, 6.0, 2.5, 2.8, 3.9, 4.3, 1.5, 1.5, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.0, 0.0, 0.0);
		return ally.getAllyDisplay();
	}
	
	/**
	 * Inactive outside party battles or when character cannot summon. Costs five percent of MP once per
	 * cast, even when debug mode summons seven penguins.
	 */
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// A null party type fails this comparison without throwing, so no summon happens.
		if ("party".equals(LoadedSave.getBattle().getPartyType())) {
			if (character.canSummonAlly()) {
				character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
				if (LoadedSave.getDebug()) {
					for (int i = 1; i < 8; i++) {
						summonAlly(character, battleActivity, "_" +  Integer.toString(i), character.getLevel());
					}
				} else {
					summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
				}
			}
		}
	}
	
	/**
	 * Reads the ally number, then picks a random empty ally position near character, before the penguin
	 * is built and added.
	 */
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String levelString, Integer level) {
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_penguin" + levelString),LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level, 34, 18, 7, 17, 17, 20, 16, 16, 5, 10.0, 6.0, 2.5, 2.8, 3.9, 4.3, 1.5, 1.5, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.0, 0.0, 0.0);
		battleActivity.addAlly(ally, allyNumber);
	}
	
}
