/*
 * Gear effect that summons a ninja ally in party battles for five percent of the holder's MP and
 * gives it Poison Edge. resolve gates on the party type and canSummonAlly, charges MP, then calls
 * summonAlly once, or once for each of seven level suffixes in debug mode. getDescription returns
 * a ninja's display text at the player's level and appends fixed text for Poison Edge, since its
 * preview character is never given that buff.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonNinja extends Buff {
	public GearSummonNinja() {
		super();
		this.id = "gear_summon_ninja";
		this.name = "Summon Ninja";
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
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_ninja" + LoadedSave.getGuy().getAllyLevelString()),"", 0, 0);
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 25, 20, 20, 15, 15, 15, 15, 20, 5, 10.0, 8.0, 5.0, 3.0, 3, 3.0, 1.0, 2.0, 0.0, 0.0, 0.0, 0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0);
		return ally.getAllyDisplay() + "\tBuffs:\n\tPoison Edge\n\t-Attacks will poison the target.";
	}
	
	/**
	 * No summon outside party battles or when character cannot summon. MP is charged once, even for the
	 * seven debug summons.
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
				}
			}
		}
	}
	
	/**
	 * Reads the ally number and a random empty position for character, builds the ninja, adds it,
	 * and only then grants Poison Edge.
	 */
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String levelString, Integer level) {
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_ninja" + levelString),LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level, 25, 20, 20, 15, 15, 15, 15, 20, 5, 10.0, 8.0, 5.0, 3.0, 3, 3.0, 1.0, 2.0, 0.0, 0.0, 0.0, 0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0);
		battleActivity.addAlly(ally, allyNumber);
		// The buff is gained after addAlly, so the ninja is already in the battle activity passed
		// along with it.
		ally.gainBuff(new BuffPoisonEdge(false), battleActivity);
	}
	
}
