/*
 * Gear effect that summons a trackie ally in party battles, charging five percent of the holder's
 * MP. resolve checks party type and canSummonAlly, subtracts the cost, and calls summonAlly once
 * per summon. summonAlly places each trackie on a random empty ally position, scales its XML
 * template to the holder's level with a fixed stat list, and adds it to the activity.
 * getDescription builds the same ally without placing it, to produce the tooltip text.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonTrackie extends Buff
{
	public GearSummonTrackie()
	{
		super();
		id = "gear_summon_trackie";
		name = "Summon Trackie";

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
		// Preview ally from the loaded save's main character, with an empty identifier at 0,0; it
		// never enters the battle.
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_trackie" + LoadedSave.getGuy().getAllyLevelString()), 
				"", 0, 0);
		// Must stay identical to the list in summonAlly so the description matches the real
		// summon.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(),
				20, 18, 15, 18, 15, 18, 24, 16, 6, 8d, 7d, 4.1, 2.8, 4.1, 2.8, 3d, 1.7,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d);
		
		return ally.getAllyDisplay();
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity activity, Attack attack, BattleCharacter opponent)
	{
		// If either check fails, the buff resolves without summoning or spending MP.
		if ("party".equals(LoadedSave.getBattle().getPartyType()) && self.canSummonAlly())
		{
			self.setCurrentMP(self.getCurrentMP() - self.getFivePercentMP());
			if (LoadedSave.getDebug())
			{
				// Debug saves summon all seven tiers, _1 to _7, after a single MP deduction.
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
		// Captured before construction; addAlly receives this, while the constructor receives
		// nextAllyInteger().
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition position = LoadedSave.getBattle().getRandomEmptyAllyPosition(self);
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_trackie" + suffix),
				LoadedSave.getBattle().nextAllyInteger(), position.getBattleCoordX(), position.getBattleCoordY());
		ally.updateAllyFields(allyLevel,
				20, 18, 15, 18, 15, 18, 24, 16, 6, 8d, 7d, 4.1, 2.8, 4.1, 2.8, 3d, 1.7,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d);
		activity.addAlly(ally, allyNumber);
	}
}
