/*
 * A buff granted by gear that summons a frostrich ally into a party battle and may award an
 * achievement. resolve requires a battle of party type "party" and a user that can summon, charges
 * five percent of the user's MP, then calls summonAlly once, or seven times with suffixes "_1" to
 * "_7" in debug mode. summonAlly creates the ally from XML data keyed by "ally_frostrich" plus the
 * suffix, places it on a random empty ally position, applies a fixed stat block with the level,
 * adds it to the battle and grants Chill Edge. getDescription previews the same ally along with
 * that buff's text.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonFrostrich extends Buff {

	public GearSummonFrostrich(){
		this.id = "gear_summon_frostrich";
		this.name = "Summon Frostrich";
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
		// This ally exists only to render stats: empty identifier, position 0,0, and the level
		// taken from LoadedSave.getGuy().
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_frostrich" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
		// These values mirror summonAlly's list; editing one without the other makes the preview
		// disagree with the real summon.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(),
							  22,
							  19,
							  18,
							  18,
							  18,
							  18,
							  15,
							  16,
							  6,
							  8.0,
							  4.5,
							  4.75,
							  3.0,
							  4.5,
							  3.0,
							  1.5,
							  1.5,
							  0,
							  0,
							  0,
							  0,
							  1,
							  0,
							  0,
							  0,
							  0,
							  0,
							  0,
							  2,
							  0,
							  0,
							  0);
		
		String display = ally.getAllyDisplay();
		// The buff lines describe the BuffChillEdge that summonAlly gives the ally.
		display += "\t" + "Buffs:" + "\n";
		display += "\t" + "Chill Edge" + "\n";
		display += "\t" + "-Attacks will freeze the target.";
		return display;
	}

	public void resolve(BattleCharacter user, BattleActivity current, Attack attack, BattleCharacter target){
		// When either check fails, the method returns without spending MP or summoning.
		boolean summonText = "party".equals(LoadedSave.getBattle().getPartyType()) && user.canSummonAlly();
		if (summonText){
			// MP is deducted a single time before summoning, including in debug mode, where seven
			// allies are added.
			user.setCurrentMP(user.getCurrentMP() - user.getFivePercentMP());

			if (LoadedSave.getDebug()){
				// Debug mode summons one ally of every level
				Integer levelCounter = 1;
				while (levelCounter < 8){
					this.summonAlly(user, current, "_" + levelCounter.toString(), user.getLevel());
					levelCounter++;
				}
			}
			else{
				this.summonAlly(user, current, user.getAllyLevelString(), user.getLevel());
				// The achievement check runs only in the normal path and only after the new ally
				// has been added; debug summons never add it.
				if (LoadedSave.getBattle().hasPunishmentAllies()){
					LoadedSave.getBattle().getAchievementsToEarn().add("Pun-Ishment");
				}
			}
		}
	}

	private void summonAlly(BattleCharacter user, BattleActivity current, String allyLevel, Integer level){
		// The ally number is read before the new ally is built and becomes its slot in addAlly.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(user);
		BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_frostrich" + allyLevel), LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
		ally.updateAllyFields(level,
							  22,
							  19,
							  18,
							  18,
							  18,
							  18,
							  15,
							  16,
							  6,
							  8.0,
							  4.5,
							  4.75,
							  3.0,
							  4.5,
							  3.0,
							  1.5,
							  1.5,
							  0,
							  0,
							  0,
							  0,
							  1,
							  0,
							  0,
							  0,
							  0,
							  0,
							  0,
							  2,
							  0,
							  0,
							  0);
		current.addAlly(ally, allyNumber);
		// Chill Edge is given only after addAlly, so the buff lands on an ally already in the
		// battle.
		ally.gainBuff(new BuffChillEdge(false), current);
	}
}
