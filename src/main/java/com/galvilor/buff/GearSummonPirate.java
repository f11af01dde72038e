/*
 * A gear buff that, once gained, takes MP from its holder and adds pirate allies to a party
 * battle, each given a Razor Edge buff. resolve decides whether to act and how many allies to
 * create, and summonAlly builds, places and equips each one. getDescription builds a throwaway
 * ally from the same data to show what would be summoned.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonPirate extends Buff {
	public GearSummonPirate() {
		super();
		this.id = "gear_summon_pirate";
		this.name = "Summon Pirate";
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
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_pirate" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		// The level and ally level string come from LoadedSave.getGuy(), not from a battle
		// character; keep the stat list in step with summonAlly's.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 25, 20, 15, 20, 15, 15, 20, 15, 5, 10.0, 8.0, 3.0, 5.0, 3.0, 3.0, 1.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		// This appended text is fixed and describes the BuffRazorEdge that summonAlly grants.
		return ally.getAllyDisplay()
				+ "	Buffs:\n"
				+ "	Razor Edge\n"
				+ "	-Attacks will bleed the target.";
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		if ("party".equals(LoadedSave.getBattle().getPartyType())
		 && character.canSummonAlly()) {
			character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
			
			if (LoadedSave.getDebug()) {
				// Debug mode summons one ally of every level
				for (int i = 1; i < 8; i += 1) {
					summonAlly(character, battleActivity, "_" + Integer.toString(i), character.getLevel());
				}
			} else {
				summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
			}
		}
	}
	
	private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String allyLevelString, Integer level) {
		// Read before the ally is built; this is the slot addAlly receives, not the ally's id.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_pirate" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level, 25, 20, 15, 20, 15, 15, 20, 15, 5, 10.0, 8.0, 3.0, 5.0, 3.0, 3.0, 1.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		
		battleActivity.addAlly(ally, allyNumber);
		
		// Gained only after addAlly, so the buff goes to an ally already handed to battleActivity;
		// the false flag passes straight to BuffRazorEdge.
		ally.gainBuff(new BuffRazorEdge(false), battleActivity);
	}
}
