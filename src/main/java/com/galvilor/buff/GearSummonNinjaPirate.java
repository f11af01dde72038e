/*
 * Gear effect that summons a ninja-pirate ally in party battles for five percent of the holder's
 * MP, then gives it Poison Edge and Razor Edge. resolve checks the party type and canSummonAlly,
 * charges MP, and calls summonAlly once, or seven times in debug mode with suffixes "_1" to "_7".
 * getDescription returns the ally's display text at the player's level, with its two buffs
 * appended as fixed text because the preview character never gains them.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonNinjaPirate extends Buff {
	public GearSummonNinjaPirate() {
		super();
		this.id = "gear_summon_ninja_pirate";
		this.name = "Summon Ninja-Pirate";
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
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_ninja_pirate" + LoadedSave.getGuy().getAllyLevelString()),"", 0, 0);
		// Same stat arguments as summonAlly; this preview is never added to a battle and draws no
		// ally id.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 25, 20, 20, 20, 5, 15, 20, 20, 5, 8.0, 7.0, 5.0, 5.0, 1.5, 3.0, 2.0, 2.0, 0.0, 0.0, 0.0, 0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0);
		return ally.getAllyDisplay() + "\tBuffs:\n\tPoison Edge\n\t-Attacks will poison the target.\n\tRazor Edge\n\t-Attacks will bleed the target.";
	}
	
	/**
	 * Only party battles, and only when character can summon. One five-percent MP charge per cast, even
	 * when debug mode summons all seven levels.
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
	 * Both edge buffs are granted after addAlly, poison first, so the new ally is in the battle
	 * before either is gained.
	 */
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String levelString, Integer level) {
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		// The enemy entry comes from levelString, for example "ally_ninja_pirate_2" on the second
		// debug pass.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_ninja_pirate" + levelString),LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level, 25, 20, 20, 20, 5, 15, 20, 20, 5, 8.0, 7.0, 5.0, 5.0, 1.5, 3.0, 2.0, 2.0, 0.0, 0.0, 0.0, 0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0);
		battleActivity.addAlly(ally, allyNumber);
		ally.gainBuff(new BuffPoisonEdge(false), battleActivity);
		ally.gainBuff(new BuffRazorEdge(false), battleActivity);
	}
	
}
