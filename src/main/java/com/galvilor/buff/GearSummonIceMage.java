/*
 * A buff granted by gear that summons an ice mage ally, named Ice Magus, into a party battle.
 * resolve needs a battle of party type "party" and a user able to summon, charges five percent of
 * the user's MP, and calls summonAlly once, or seven times with suffixes "_1" to "_7" when debug
 * mode is on. summonAlly fetches the mage's data by "ally_ice_mage" plus the suffix, places it on
 * a random empty ally position, applies a fixed stat block with the level and adds it to the
 * battle without a buff. getDescription returns the stat display of a matching preview ally.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonIceMage extends Buff {

	public GearSummonIceMage(){
		this.id = "gear_summon_ice_mage";
		this.name = "Summon Ice Magus";
		this.shortName = "SUMMON";
		this.startingTurn = 0;
		this.endingTurn = 0;
		this.silent = true;
		this.purgeable = false;
	}

	public boolean isBuff() {
		return true;
	}
	
	public boolean resolveOnGainBuff(){
		return true;
	}

	public boolean fadeAfterTime(){
		return true;
	}
	
	public String getDescription(){
		// The preview ally has an empty identifier and position 0,0 because it never enters a
		// battle. Its level suffix and level come from LoadedSave.getGuy().
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_ice_mage" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		// These values must equal those in summonAlly, or the description misstates the summoned
		// mage.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(),
				  			  22,
				  			  26,
				  			  10,
				  			  18,
				  			  18,
				  			  18,
				  			  15,
				  			  15,
				  			  8,
				  			  9.4,
				  			  10,
				  			  2,
				  			  3,
				  			  5,
				  			  3,
				  			  1.6,
				  			  1.6,
				  			  0.1,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0);
		
		return ally.getAllyDisplay();
	}

	public void resolve(BattleCharacter user, BattleActivity current, Attack attack, BattleCharacter target){
		// Failing either check leaves MP and the battle untouched.
		boolean summonText = "party".equals(LoadedSave.getBattle().getPartyType()) && user.canSummonAlly();
		if (summonText){
			// A single five-percent charge is taken before summoning, whether one or seven allies
			// follow.
			user.setCurrentMP(user.getCurrentMP() - user.getFivePercentMP());

			if (LoadedSave.getDebug()){
				// Debug mode summons one ally of every level
				Integer levelCounter = 1;
				// The loop runs with counter values 1 to 7, summoning one mage for each suffix
				// "_1" through "_7".
				while (levelCounter < 8){
					this.summonAlly(user, current, "_" + levelCounter.toString(), user.getLevel());
					levelCounter++;
				}
			}
			else{
				this.summonAlly(user, current, user.getAllyLevelString(), user.getLevel());
			}
		}
	}

	private void summonAlly(BattleCharacter user, BattleActivity current, String allyLevel, Integer level){
		// The ally number is read before the mage is created, and addAlly uses it as the mage's
		// slot.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(user);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_ice_mage" + allyLevel), LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level,
				  			  22,
				  			  26,
				  			  10,
				  			  18,
				  			  18,
				  			  18,
				  			  15,
				  			  15,
				  			  8,
				  			  9.4,
				  			  10,
				  			  2,
				  			  3,
				  			  5,
				  			  3,
				  			  1.6,
				  			  1.6,
				  			  0.1,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0,
				  			  0);
		// The mage is added as the final step, with no buff granted.
		current.addAlly(ally, allyNumber);
	}
}
