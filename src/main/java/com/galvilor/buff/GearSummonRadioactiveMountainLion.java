/*
 * A gear buff that, once gained, spends its holder's MP to add radioactive mountain lion allies to
 * a party battle, each holding Dark Edge. resolve checks battle type and summon ability, deducts
 * MP once, and calls summonAlly with the holder's ally level string, or with "_1" to "_7" in debug
 * mode. summonAlly reads a slot, takes a free position, builds and adds the ally, then buffs it;
 * getDescription previews it with the same stats.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonRadioactiveMountainLion extends Buff {
	public GearSummonRadioactiveMountainLion() {
		super();
		this.id = "gear_summon_radioactive_mountain_lion";
		this.name = "Summon Radioactive Mountain Lion";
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
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_radioactive_mountain_lion" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		// The player's level drives this preview, and the argument list must equal summonAlly's so
		// the text matches the real ally.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 28, 19, 14, 23, 5, 18, 17, 20, 6, 12.0, 6.0, 4.5, 4.5, 2.0, 3.0, 1.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		return ally.getAllyDisplay()
				+ "	Buffs:\n"
				+ "	Dark Edge\n"
				+ "	-Attacks will blind the target.";
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Both checks gate everything below; if either fails, nothing is summoned and MP stays
		// unchanged.
		if ("party".equals(LoadedSave.getBattle().getPartyType())
		 && character.canSummonAlly()) {
			// MP is taken before summoning and only once, however many allies the branch below
			// adds.
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			
			if (LoadedSave.getDebug()) {
				// Debug mode summons one ally of every level
				for (int i = 1; i < 8; i += 1) {
					// The exclusive bound 8 gives seven debug allies,
					// "ally_radioactive_mountain_lion_1" through "_7".
					summonAlly(character, battleActivity, "_" + Integer.toString(i), character.getLevel());
				}
			} else {
				summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
			}
		}
	}
	
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String allyLevelString, Integer level) {
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		// getRandomEmptyAllyPosition receives the summoner, and the position's battle coordinates
		// set the ally's x and y.
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_radioactive_mountain_lion" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level, 28, 19, 14, 23, 5, 18, 17, 20, 6, 12.0, 6.0, 4.5, 4.5, 2.0, 3.0, 1.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		
		battleActivity.addAlly(ally, allyNumber);
		
		// The buff is added only after addAlly, so it goes to an ally already registered with
		// battleActivity.
		ally.gainBuff(new BuffDarkEdge(false), battleActivity);
	}
}
