/*
 * Gear effect that summons a snake ally in party battles at a cost of five percent of the holder's
 * MP. resolve performs the checks and deduction. summonAlly finds a random empty ally slot, builds
 * the snake from its XML template at the holder's level, and adds it to the activity under the
 * current ally number. getDescription makes a copy that is never placed, with the same stat list,
 * based on the loaded save's main character. Debug saves summon one snake per tier.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonSnake extends Buff
{
	public GearSummonSnake()
	{
		super();
		id = "gear_summon_snake";
		name = "Summon Snake";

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
		// Throwaway ally used only for getAllyDisplay; empty identifier, coordinates 0,0.
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_snake" + LoadedSave.getGuy().getAllyLevelString()), 
				"", 0, 0);
		// Same values as summonAlly, including the single 1d among the trailing values; changing
		// only one breaks the preview.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(),
				19, 20, 15, 18, 15, 18, 19, 19, 7, 5.9, 8d, 4.8, 3d, 4.8, 3d, 1.45, 1.5,0d,0d,0d,0d,0d,0d,1d,0d,0d,0d,0d,0d,0d,0d,0d);
		
		return ally.getAllyDisplay();
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity activity, Attack attack, BattleCharacter opponent)
	{
		// Skipped entirely, with no MP spent, outside party battles or when canSummonAlly is
		// false.
		if ("party".equals(LoadedSave.getBattle().getPartyType()) && self.canSummonAlly())
		{
			self.setCurrentMP(self.getCurrentMP() - self.getFivePercentMP());
			if (LoadedSave.getDebug())
			{
				// Debug mode summons suffixes _1 through _7, seven snakes for one charge.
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
		// Read before the ally is built; addAlly uses this number, the constructor uses
		// nextAllyInteger().
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition position = LoadedSave.getBattle().getRandomEmptyAllyPosition(self);
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_snake" + suffix),
				LoadedSave.getBattle().nextAllyInteger(), position.getBattleCoordX(), position.getBattleCoordY());
		ally.updateAllyFields(allyLevel,
				19, 20, 15, 18, 15, 18, 19, 19, 7, 5.9, 8d, 4.8, 3d, 4.8, 3d, 1.45, 1.5,0d,0d,0d,0d,0d,0d,1d,0d,0d,0d,0d,0d,0d,0d,0d);
		activity.addAlly(ally, allyNumber);
	}
}
