/*
 * Gear effect that summons a shenanigoat ally in party battles, taking five percent of the
 * holder's MP. After resolve's checks and deduction, summonAlly builds each goat from its XML
 * template. It places the goat on a random empty ally position at the holder's level and hands it
 * to the activity under the current ally number. getDescription builds a copy that is never
 * placed, with the identical stat list, for the tooltip. Unlike most of these summons, the goat's
 * stat list sets several trailing values to nonzero.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonShenanigoat extends Buff
{
	public GearSummonShenanigoat()
	{
		super();
		id = "gear_summon_shenanigoat";
		name = "Summon Shenanigoat";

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
		// This ally exists only to produce the display string; it gets an empty identifier and
		// position 0,0.
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_shenanigoat" + LoadedSave.getGuy().getAllyLevelString()), 
				"", 0, 0);
		// Must mirror the list passed in summonAlly, including the nonzero trailing values, for
		// the preview to be accurate.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(),
				21, 21, 12, 18, 12, 18, 18, 18, 12, 9d, 10d, 3d, 3d, 0.75, 3d, 2d, 2d,1d,0d,0d,0d,0d,0d,0d,0d,0.5,0.5,0.5,0.5,0.5,0.5,0.5);
		
		return ally.getAllyDisplay();
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity activity, Attack attack, BattleCharacter opponent)
	{
		// Both conditions must hold before any MP is spent; otherwise the buff resolves with no
		// effect.
		if ("party".equals(LoadedSave.getBattle().getPartyType()) && self.canSummonAlly())
		{
			self.setCurrentMP(self.getCurrentMP() - self.getFivePercentMP());
			if (LoadedSave.getDebug())
			{
				// In debug mode, suffixes _1 through _7 are summoned, seven goats for one charge.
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
		// Read before building the ally; addAlly receives this, the constructor receives
		// nextAllyInteger().
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition position = LoadedSave.getBattle().getRandomEmptyAllyPosition(self);
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_shenanigoat" + suffix),
				LoadedSave.getBattle().nextAllyInteger(), position.getBattleCoordX(), position.getBattleCoordY());
		ally.updateAllyFields(allyLevel,
				21, 21, 12, 18, 12, 18, 18, 18, 12, 9d, 10d, 3d, 3d, 0.75, 3d, 2d, 2d,1d,0d,0d,0d,0d,0d,0d,0d,0.5,0.5,0.5,0.5,0.5,0.5,0.5);
		activity.addAlly(ally, allyNumber);
	}
}
