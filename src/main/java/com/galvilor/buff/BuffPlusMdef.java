package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Raises MDEF once when gained, capped at twice base MDEF; fade removes exactly the stored gain.
 */
public class BuffPlusMdef extends Buff
{

	private Float buffpercent = (float) 0.20;
	private Integer amountGained = 0;
	
	
	//ID should always be "buff_plus_mdef".
	public BuffPlusMdef(int duration, float buffpercent)
	{
		this.id = "buff_plus_mdef";
		this.name = "Plus Magic Defense";
		this.shortName = "MDEF";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// endingTurn is absolute: turn 6 plus duration 2 ends on turn 8.
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.buffpercent = buffpercent;
	}
	
	
	public Integer getDisplayFrame()
	{
		return 15;
	}
	
	
	public boolean isBuff()
	{
		return true;
	}
	
	
	public boolean resolveOnGainBuff()
	{
		return true;
	}
	
	
	public boolean fadeAfterTime()
	{
		return true;
	}
	
	
	public String getDescription()
	{
		return "Raises MDEF stat by " + amountGained + " for " + getRemaining().toString() + " more turns.";
	}
	
	
	/**
	 * Base MDEF 30 at 0.20 gives 6. With MDEF at 58, the cap of 60 leaves a gain of 2. The cap
	 * check also uses the truncated gain, so 0.20 of 14 counts as 2.
	 */
	public void resolve(BattleCharacter me, BattleActivity ba, Attack attackMade, BattleCharacter target)
	{
		//Raise by a given percentage. But no character may have twice their starting stat.
		//ASSUMING THEY DIDN'T START WITH lower than 1 in a stat... maybe I should check for this in the constructor?
		
		//Raise MDEF by the buff percent times base MDEF.
		Float toGain = (me.getBaseMdef() * buffpercent);
		
		//If we are going to pass the limit.
		if ( (me.getMdef() + toGain.intValue()) > (me.getBaseMdef() * 2) )
		{
			//Just increase until your at the limit.
			toGain = me.getBaseMdef() * 2f - me.getMdef();

			//If we go over by now trying to gain 0 or lower... just gain nothing.
			if (toGain < 0f)
			{
				toGain = 0f;
			}
		}
		
		//We store this to reverse the gain later on, in case the players stat has changed.
		amountGained = toGain.intValue();
		me.setMdef(me.getMdef() + amountGained);
	}
	
	
	public void fade(BattleCharacter me)
	{
		//Remove only the amount this buff added.
		me.setMdef(me.getMdef() - amountGained);

		this.setIsActive(false);
	}
	
	
}//END CLASS
