/*
 * Gear effect that summons a security guard ally in party battles, at a cost of five percent of
 * the holder's MP. resolve checks that a summon is allowed and takes the MP. It then passes each
 * summon to summonAlly, which picks a random empty ally slot, builds the guard from its XML enemy
 * template scaled to the holder's level, and registers it with the activity. getDescription builds
 * a copy that is never placed, for display only, with the same stat list and the loaded save's
 * main character.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonSecurityGuard extends Buff
{
	public GearSummonSecurityGuard()
	{
		super();
		id = "gear_summon_security_guard";
		name = "Summon Security Guard";
		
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
		// Preview ally with an empty identifier at coordinates 0,0; it is never added to the
		// battle, so it only feeds the display string.
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_security_guard" + LoadedSave.getGuy().getAllyLevelString()), 
				"", 0, 0);
		// The values are identical to those in summonAlly, so changing one list without the other
		// makes the preview disagree with the guard actually summoned.
		ally.updateAllyFields(LoadedSave.getGuy().getLevel(),
				22, 16, 24, 18, 12, 18, 14, 21, 5, 10d, 8.6, 6d, 3d, 1.2, 3d, 1.4, 2.1,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d);
		
		return ally.getAllyDisplay();
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity activity, Attack attack, BattleCharacter opponent)
	{
		// Outside a party battle, or when canSummonAlly is false, nothing is summoned and no MP is
		// spent.
		if ("party".equals(LoadedSave.getBattle().getPartyType()) && self.canSummonAlly())
		{
			self.setCurrentMP(self.getCurrentMP() - self.getFivePercentMP());
			if (LoadedSave.getDebug())
			{
				// Debug saves summon every tier, suffixes _1 through _7, seven guards for a single
				// MP charge.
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
		// Captured before the ally is built: addAlly gets this value, while the constructor gets
		// nextAllyInteger().
		Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
		BattlePosition position = LoadedSave.getBattle().getRandomEmptyAllyPosition(self);
		BattleCharacter ally = new BattleCharacter(
				XMLManager.getEnemyById("ally_security_guard" + suffix),
				LoadedSave.getBattle().nextAllyInteger(), position.getBattleCoordX(), position.getBattleCoordY());
		ally.updateAllyFields(allyLevel,
				22, 16, 24, 18, 12, 18, 14, 21, 5, 10d, 8.6, 6d, 3d, 1.2, 3d, 1.4, 2.1,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,0d);
		activity.addAlly(ally, allyNumber);
	}
}
