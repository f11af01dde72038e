/*
 * Gear effect that summons a shark ally with the Razor Edge buff in party battles, charging the
 * holder five percent of MP. resolve applies the party check and the MP cost, then calls
 * summonAlly once, or once per tier in debug. summonAlly takes the ally number, picks a random
 * empty position, builds the shark from its XML template at the holder's level, adds it to the
 * activity, and then grants Razor Edge. getDescription renders an unplaced copy and appends a
 * hand-written Razor Edge note.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonShark extends Buff
{
	public GearSummonShark()
	{
		super();
		id = "gear_summon_shark";
		name = "Summon Shark";

		shortName = "SUMMON";
		
		startingTurn = 0;
		endingTurn = 0;

		silent = true;
		purgeable = false;
	}

	@Override
	public boolean isBuff()
	{
		return true;
	}

	@Override
	public boolean resolveOnGainBuff()
	{
		return true;
	}

	@Override
	public boolean fadeAfterTime()
	{
		return true;
	}
	
	@Override
	public String getDescription()
	{
		// Display-only ally at 0,0 with an empty identifier, based on the loaded save's main
		// character rather than the buff's holder.
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_shark" + LoadedSave.getGuy().getAllyLevelString()), 
				"", 0, 0);
		// Same stat list as summonAlly; both must change together or the description misstates the
		// summoned shark.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(),
				32, 16, 20, 16, 12, 16, 15, 18, 5, 12d, 5d, 5.5, 2.8, 3.4, 2.8, 1.1, 1.9,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d);
		
		String allyDisplay = ally.getAllyDisplay();
		allyDisplay += "\tBuffs:\n" +
				"\tRazor Edge\n" +
				"\t-Attacks will bleed the target.";
		
		return allyDisplay;
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity activity, Attack attack, BattleCharacter opponent)
	{
		if ("party".equals(LoadedSave.getBattle().getPartyType()) && self.canSummonAlly())
		{
			self.setCurrentMP(self.getCurrentMP() - self.getFivePercentMP());
			if (LoadedSave.getDebug())
			{
				// Debug mode summons suffixes _1 to _7, seven sharks each with Razor Edge, for one
				// MP deduction.
				for (Integer i = 1; i < 8; i++)
				{
					summonAlly(self, activity, "_" + i.toString(), self.getLevel());
				}
			}
			else
			{
				summonAlly(self, activity, self.getAllyLevelString(), self.getLevel());
			}
		}
	}
	
	private void summonAlly(BattleCharacter self, BattleActivity activity, String suffix, Integer allyLevel)
	{
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition position = LoadedSave.getBattle().getRandomEmptyAllyPosition(self);
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_shark" + suffix),
				LoadedSave.getBattle().nextAllyInteger(), position.getBattleCoordX(), position.getBattleCoordY());
		ally.updateAllyFields(allyLevel,
				32, 16, 20, 16, 12, 16, 15, 18, 5, 12d, 5d, 5.5, 2.8, 3.4, 2.8, 1.1, 1.9,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d);
		activity.addAlly(ally, allyNumber);
		
		// Granted only after addAlly has registered the shark, so the buff goes to an ally already
		// in the battle.
		ally.gainBuff(new BuffRazorEdge(false), activity);
	}
}
