package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Raises LCK once when gained, capped at twice base LCK; fade removes the same amount.
 */
public class BuffPlusLck extends Buff 
{

	private Float buffpercent = (float) 0.20;
	private Integer amountGained = 0;
	
	
	//ID should always be "buff_plus_lck".
	public BuffPlusLck(int duration, float buffpercent)
	{
		this.id = "buff_plus_lck";
		this.name = "Plus Luck";
		this.shortName = "LCK";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// A buff made on turn 2 with duration 3 has endingTurn 5.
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
		return "Raises LCK stat by " + amountGained + " for " + getRemaining().toString() + " more turns.";
	}
	
	
	/**
	 * Base LCK 15 at 0.20 gives 3. With LCK at 29, the cap of 30 leaves a gain of 1. With LCK at
	 * 32 from other sources, the gain is 0 and LCK is not lowered.
	 */
	public void resolve(BattleCharacter me, BattleActivity ba, Attack attackMade, BattleCharacter target)
	{
		//Raise by a given percentage. But no character may have twice their starting stat.
		//ASSUMING THEY DIDN'T START WITH lower than 1 in a stat... maybe I should check for this in the constructor?
		
		//Raise LCK by the buff percent times base LCK.
		Float toGain = (me.getBaseLck() * buffpercent);
		
		//If we are going to pass the limit.
		if ( (me.getLck() + toGain.intValue()) > (me.getBaseLck() * 2) )
		{
			//Just increase until your at the limit.
			toGain = me.getBaseLck() * 2f - me.getLck();

			//If we go over by now trying to gain 0 or lower... just gain nothing.
			if (toGain < 0f)
			{
				toGain = 0f;
			}
		}
		
		//We store this to reverse the gain later on, in case the players stat has changed.
		amountGained = toGain.intValue();
		me.setLck(me.getLck() + amountGained);
	}
	
	
	public void fade(BattleCharacter me)
	{
		//Remove only the amount this buff added.
		me.setLck(me.getLck() - amountGained);

		this.setIsActive(false);
	}
	

}//END CLASS
