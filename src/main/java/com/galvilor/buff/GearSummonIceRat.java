/*
 * Summons an ice rat ally as a gear effect in party battles, charges the caster MP and gives the
 * new ally a Chill Edge buff. resolve checks the battle type and the caster's summon capacity,
 * then calls summonAlly once, or seven times in debug mode. getDescription builds a preview
 * character from the same stat table so the text shows what a summon would get. All methods read
 * the shared battle and player state through LoadedSave.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonIceRat extends Buff {

	/**
	 * Silent and unpurgeable, with starting and ending turns both zero.
	 */
	public GearSummonIceRat() {
		this.id = "gear_summon_ice_rat";
		this.name = "Summon Ice Rat";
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
		// The preview character gets an empty string and position 0,0 where a real summon gets
		// nextAllyInteger() and a free board slot, because it never joins the battle.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_ice_rat" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
        // Keep this stat table identical to the one in summonAlly, or the description will not
        // match the ally that actually appears.
        ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 23, 18, 12, 18, 10, 18, 21, 21, 9, 7.0, 7.0, 4.75, 3.0, 4.25, 3.0, 1.7, 1.8, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        return ally.getAllyDisplay()
        		+ "\tBuffs:\n"
        		+ "\tChill Edge\n"
        		+ "\t-Attacks will freeze the target.";
	}
	
	public void resolve(BattleCharacter guy, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Putting the constant first means a null party type skips the summon instead of throwing.
		if ("party".equals(LoadedSave.getBattle().getPartyType())) {
			if (guy.canSummonAlly()) {
				// The MP cost is taken once per resolve, even in debug mode where seven allies are
				// created.
				guy.setCurrentMP(guy.getCurrentMP() - guy.getFivePercentMP());
				if (LoadedSave.getDebug()) {
					// Debug mode summons every template suffix from "_1" to "_7" at the caster's
					// level, so the loop runs seven times.
					for (Integer i = 1; i < 8; i++) {
		        		summonAlly(guy, battleActivity, "_" + i.toString(), guy.getLevel());
					}
				}
				else {
					summonAlly(guy, battleActivity, guy.getAllyLevelString(), guy.getLevel());
				}
			
			}
		}
	}
	
	private void summonAlly(BattleCharacter guy, BattleActivity battleActivity, String allyLevelString, Integer level) {
		// The ally number is read before nextAllyInteger() is called for the new character, and
		// addAlly receives this earlier value.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(guy);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_ice_rat" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(),
        		pos.getBattleCoordX(), pos.getBattleCoordY());
        ally.updateAllyFields(level, 23, 18, 12, 18, 10, 18, 21, 21, 9, 7.0, 7.0, 4.75, 3.0, 4.25, 3.0, 1.7, 1.8, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        // The ally is added to the battle before it gains Chill Edge, so the buff lands on a
        // character already in the fight.
        battleActivity.addAlly(ally, allyNumber);
        ally.gainBuff(new BuffChillEdge(false), battleActivity);
	}
}
