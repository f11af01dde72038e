/*
 * Gear effect that summons a waterling ally in party battles, deducting five percent of the
 * holder's MP. resolve gates the summon and applies the cost. It then calls summonAlly, once or,
 * in debug, once per tier. summonAlly picks a random empty ally slot, builds the waterling from
 * its XML template at the holder's level, and registers it with the activity. getDescription
 * previews the same template and stat list on a copy that is never placed.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonWaterling extends Buff
{
	public GearSummonWaterling()
	{
		super();
		id = "gear_summon_waterling";
		name = "Summon Waterling";

		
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
		// character.
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_waterling" + LoadedSave.getGuy().getAllyLevelString()), 
				"", 0, 0);
		// Mirrors summonAlly's list, including the 0d third double and the 10d near the end; edit
		// both together.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(),
				18, 37, 5, 12, 20, 21, 20, 12, 5, 6d, 9d, 0d, 2d, 5.5, 3d, 1.8, 1.2, 0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,10d,0d,0d,0d);
		
		return ally.getAllyDisplay();
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity activity, Attack attack, BattleCharacter opponent)
	{
		// Nothing happens, and no MP is taken, unless this is a party battle and canSummonAlly
		// returns true.
		if ("party".equals(LoadedSave.getBattle().getPartyType()) && self.canSummonAlly())
		{
			self.setCurrentMP(self.getCurrentMP() - self.getFivePercentMP());
			if (LoadedSave.getDebug())
			{
				// Debug mode summons suffixes _1 through _7, seven waterlings for one charge.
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
		// Read before building the ally; addAlly gets this value, the constructor gets
		// nextAllyInteger().
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition position = LoadedSave.getBattle().getRandomEmptyAllyPosition(self);
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_waterling" + suffix),
				LoadedSave.getBattle().nextAllyInteger(), position.getBattleCoordX(), position.getBattleCoordY());
		ally.updateAllyFields(allyLevel,
				18, 37, 5, 12, 20, 21, 20, 12, 5, 6d, 9d, 0d, 2d, 5.5, 3d, 1.8, 1.2, 0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,10d,0d,0d,0d);
		activity.addAlly(ally, allyNumber);
	}
}
