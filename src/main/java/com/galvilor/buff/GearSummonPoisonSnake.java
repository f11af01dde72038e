/*
 * A gear buff that, once gained, uses its holder's MP to add poison snake allies to a party
 * battle, each carrying a Poison Edge buff. resolve checks the battle type and summon ability,
 * charges MP, then summons either one ally at the holder's ally level or seven debug allies.
 * summonAlly and getDescription share the enemy id prefix and the stat list, so the preview
 * matches what appears.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonPoisonSnake extends Buff {
	public GearSummonPoisonSnake() {
		super();
		this.id = "gear_summon_poison_snake";
		this.name = "Summon Poison Snake";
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
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_poison_snake" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		// The same argument list as in summonAlly, fed with the player's level; change both
		// together.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 19, 20, 15, 18, 15, 18, 19, 19, 7, 5.9, 8.0, 4.8, 3.0, 4.8, 3.0, 1.45, 1.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		return ally.getAllyDisplay()
				+ "	Buffs:\n"
				+ "	Poison Edge\n"
				+ "	-Attacks will poison the target.";
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		if ("party".equals(LoadedSave.getBattle().getPartyType())
				&& character.canSummonAlly()) {
			// The getFivePercentMP amount is taken once, before summonAlly, even when debug mode
			// adds seven allies.
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			
			if (LoadedSave.getDebug()) {
				// Debug mode summons one ally of every level
				for (int i = 1; i < 8; i += 1) {
					// The string suffixes "_1" to "_7" replace the holder's ally level string, so
					// each debug ally uses its own enemy entry.
					summonAlly(character, battleActivity, "_" + Integer.toString(i), character.getLevel());
				}
			} else {
				summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
			}
		}
	}
	
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String allyLevelString, Integer level) {
		// The ally number is read first and later becomes addAlly's slot; the ally's own id comes
		// from nextAllyInteger below.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_poison_snake" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level, 19, 20, 15, 18, 15, 18, 19, 19, 7, 5.9, 8.0, 4.8, 3.0, 4.8, 3.0, 1.45, 1.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		
		battleActivity.addAlly(ally, allyNumber);
		
		// Poison Edge follows addAlly, so the buff lands on an ally already in battleActivity.
		ally.gainBuff(new BuffPoisonEdge(false), battleActivity);
	}
}
