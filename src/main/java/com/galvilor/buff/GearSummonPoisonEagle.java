/*
 * A gear buff that, when gained, spends MP from its holder to summon poison eagle allies into a
 * party battle, each given Poison Edge. resolve handles the guard and the MP cost and chooses the
 * level suffix, one from the holder or "_1" to "_7" in debug mode, and summonAlly turns each
 * suffix into a placed and buffed ally. getDescription builds an unplaced ally from the player's
 * level to show its stats and buff.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonPoisonEagle extends Buff {
	public GearSummonPoisonEagle() {
		super();
		this.id = "gear_summon_poison_eagle";
		this.name = "Summon Poison Eagle";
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
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_poison_eagle" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		// The player's level and ally level string drive this preview; keep the numbers equal to
		// those in summonAlly.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 37, 11, 18, 17, 12, 17, 21, 13, 4, 9.0, 6.0, 4.7, 3.0, 3.3, 3.0, 2.2, 1.8, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		return ally.getAllyDisplay()
				+ "	Buffs:\n"
				+ "	Poison Edge\n"
				+ "	-Attacks will poison the target.";
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Outside a "party" battle, or when canSummonAlly is false, the buff does nothing, not
		// even charge MP.
		if ("party".equals(LoadedSave.getBattle().getPartyType())
				&& character.canSummonAlly()) {
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			
			if (LoadedSave.getDebug()) {
				// Debug mode summons one ally of every level
				for (int i = 1; i < 8; i += 1) {
					// With i from 1 to 7, seven allies are built, "ally_poison_eagle_1" up to
					// "ally_poison_eagle_7", all at the holder's level.
					summonAlly(character, battleActivity, "_" + Integer.toString(i), character.getLevel());
				}
			} else {
				summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
			}
		}
	}
	
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String allyLevelString, Integer level) {
		// The slot number is taken before nextAllyInteger runs and before the ally exists, and is
		// later given to addAlly.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_poison_eagle" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level, 37, 11, 18, 17, 12, 17, 21, 13, 4, 9.0, 6.0, 4.7, 3.0, 3.3, 3.0, 2.2, 1.8, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		
		battleActivity.addAlly(ally, allyNumber);
		
		// Poison Edge is granted once the ally has been added, with false passed straight to the
		// BuffPoisonEdge constructor.
		ally.gainBuff(new BuffPoisonEdge(false), battleActivity);
	}
}
