/*
 * Summons a jellyfish ally as a gear effect in party battles and gives it Electric Edge. resolve
 * gates on battle type and canSummonAlly(), deducts MP, then summons through summonAlly, seven
 * times in debug mode. getDescription previews the same template and stats and appends text about
 * the buff, so that text must track the buff summonAlly grants.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonJellyfish extends Buff {

	/**
	 * Zero starting and ending turns, silent display, and no purging.
	 */
	public GearSummonJellyfish() {
		this.id = "gear_summon_jellyfish";
		this.name = "Summon Jellyfish";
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
		// A preview character with an empty string and position 0,0, created only to format stats,
		// so it never takes a slot or an ally number.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_jellyfish" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
        // Shares its stat values with summonAlly; a change in one must be copied to the other.
        ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 22, 21, 12, 18, 18, 18, 20, 15, 6, 8.2, 8.6, 2.0, 3.0, 5.0, 3.0, 2.1, 1.5, 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        // The appended lines describe the BuffElectricEdge that summonAlly grants, and they do not
        // come from that buff's own code.
        return ally.getAllyDisplay()
        		+ "\tBuffs:\n"
        		+ "\tElectric Edge\n"
        		+ "\t-Attacks have a chance to stun the target.";
	}
	
	public void resolve(BattleCharacter guy, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Constant-first comparison keeps a null party type from throwing and simply skips the
		// summon.
		if ("party".equals(LoadedSave.getBattle().getPartyType())) {
			if (guy.canSummonAlly()) {
				// MP is deducted once before summoning, so debug mode's seven allies cost the same
				// as one.
				guy.setCurrentMP(guy.getCurrentMP() - guy.getFivePercentMP());
				if (LoadedSave.getDebug()) {
					// In debug mode the caster's own ally level string is ignored, and all seven
					// suffixes "_1" to "_7" are used.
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
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		// The position comes from getRandomEmptyAllyPosition, with the caster passed in, and
		// supplies the battle coordinates for the new character.
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(guy);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_jellyfish" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(),
        		pos.getBattleCoordX(), pos.getBattleCoordY());
        ally.updateAllyFields(level, 22, 21, 12, 18, 18, 18, 20, 15, 6, 8.2, 8.6, 2.0, 3.0, 5.0, 3.0, 2.1, 1.5, 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        battleActivity.addAlly(ally, allyNumber);
        // Electric Edge is granted only after addAlly, so it is applied to a character already
        // registered in the battle.
        ally.gainBuff(new BuffElectricEdge(false), battleActivity);
	}
}
