/*
 * Gear effect that summons a skeleton ally in party battles, deducting five percent of the
 * holder's MP. resolve gates on party type and canSummonAlly, then delegates to summonAlly, once
 * normally or seven times in debug. Each summon takes a random empty ally position and the current
 * ally number. It builds the skeleton from an XML template chosen by level suffix and registers it
 * with the activity. getDescription previews the same template and stats on a copy that is never
 * placed.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonSkeleton extends Buff
{
	public GearSummonSkeleton()
	{
		super();
		id = "gear_summon_skeleton";
		name = "Summon Skeleton";
		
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
		// Preview only, built from the loaded save's main character, with an empty identifier at
		// 0,0.
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_skeleton" + LoadedSave.getGuy().getAllyLevelString()), 
				"", 0, 0);
		// Identical to the list in summonAlly, including the 10d near the end; keep both in step.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(),
				18, 38, 20, 19, 20, 14, 8, 12, 1, 8d, 10d, 4.8, 3.1, 0.2, 2.1, 0.9, 0.9,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,10d,0d);
		
		return ally.getAllyDisplay();
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity activity, Attack attack, BattleCharacter opponent)
	{
		// No summon and no MP cost unless the battle type is "party" and canSummonAlly allows it.
		if ("party".equals(LoadedSave.getBattle().getPartyType()) && self.canSummonAlly())
		{
			self.setCurrentMP(self.getCurrentMP() - self.getFivePercentMP());
			if (LoadedSave.getDebug())
			{
				// Debug summons tiers _1 to _7, seven skeletons, while MP is charged once above.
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
		// Taken before construction; the value given to addAlly differs from the nextAllyInteger()
		// given to the constructor.
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition position = LoadedSave.getBattle().getRandomEmptyAllyPosition(self);
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_skeleton" + suffix),
				LoadedSave.getBattle().nextAllyInteger(), position.getBattleCoordX(), position.getBattleCoordY());
		ally.updateAllyFields(allyLevel,
				18, 38, 20, 19, 20, 14, 8, 12, 1, 8d, 10d, 4.8, 3.1, 0.2, 2.1, 0.9, 0.9,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,10d,0d);
		activity.addAlly(ally, allyNumber);
	}
}
