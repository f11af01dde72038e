/*
 * A gear buff that, once gained, spends MP from its holder to add perdon allies to a party battle,
 * and that can also preview the ally it would create. resolve checks the battle type and whether
 * the holder can summon, charges MP once, then calls summonAlly once, or seven times in debug
 * mode. getDescription and summonAlly build the ally from the same enemy data and the same stat
 * list.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonPerdon extends Buff {
	public GearSummonPerdon() {
		super();
		this.id = "gear_summon_perdon";
		this.name = "Summon Perdon";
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
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_perdon" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		// Keep this argument list identical to the one in summonAlly so the preview shows the
		// stats a summoned ally really gets; this ally never joins a battle, so its empty id and
		// 0,0 position only feed the display text.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(), 40, 11, 18, 18, 18, 18, 11, 11, 5, 12.0, 3.0, 5.0, 2.8, 5.0, 2.45, 0.5, 0.5, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.5, 0.5, 0.5, 0.5, 0.5, 0.5, 0.5);
		return ally.getAllyDisplay();
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// The string constant is the receiver, so a null party type gives false instead of
		// throwing.
		if ("party".equals(LoadedSave.getBattle().getPartyType())
		 && character.canSummonAlly()) {
			// The getFivePercentMP amount is charged once per resolve and before any summon, so
			// debug mode pays one cost for seven allies.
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
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
		// The ally id comes from nextAllyInteger, separate from the allyNumber slot read above and
		// passed to addAlly.
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_perdon" + allyLevelString), LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level, 40, 11, 18, 18, 18, 18, 11, 11, 5, 12.0, 3.0, 5.0, 2.8, 5.0, 2.45, 0.5, 0.5, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.5, 0.5, 0.5, 0.5, 0.5, 0.5, 0.5);
		
		battleActivity.addAlly(ally, allyNumber);
	}
}
