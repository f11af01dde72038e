package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Raises SPD once when gained, capped at twice base SPD. It can be permanent or timed.
 */
public class BuffPlusSpd extends Buff
{

	private Float buffpercent = (float) 0.20;
	private Integer amountGained = 0;
	
	
	//ID should always be "buff_plus_spd".
	public BuffPlusSpd(float buffpercent)
	{
		// This form makes a permanent buff. endingTurn -1 is what fadeAfterTime and getDescription
		// test for.
		this.id = "buff_plus_spd";
		this.name = "Plus Speed";
		this.shortName = "SPD";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		
		//Never expires.
		this.endingTurn = -1;
		
		this.buffpercent = buffpercent;
	}
	
	
	//ID should always be "buff_plus_spd".
	public BuffPlusSpd(int duration, float buffpercent)
	{
		this.id = "buff_plus_spd";
		this.name = "Plus Speed";
		this.shortName = "SPD";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// A duration that lands endingTurn on -1 would make this buff count as permanent.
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
		//If it decays after a fixed amount of time.
		return !endingTurn.equals(-1);
	}
	
	
	public String getDescription()
	{
		//A buff that never expires has no remaining turns to show.
		if ( endingTurn.equals(-1) )
		{
			return "Raises SPD stat by " + amountGained + ".";
		}
		else
		{
			return "Raises SPD stat by " + amountGained + " for " + getRemaining().toString() + " more turns.";
		}
	}
	
	
	/**
	 * Base SPD 10 at 0.20 gives 2. With SPD at 19 that would pass the cap of 20, so only 1 is
	 * gained.
	 */
	public void resolve(BattleCharacter me, BattleActivity ba, Attack attackMade, BattleCharacter target)
	{
		//Raise by a given percentage. But no character may have twice their starting stat.
		//ASSUMING THEY DIDN'T START WITH lower than 1 in a stat... maybe I should check for this in the constructor?
		
		//Raise speed by the buff percent times base spd.
		Float toGain = (me.getBaseSpd() * buffpercent);
		
		//If we are going to pass the limit.
		if ( (me.getSpd() + toGain.intValue()) > (me.getBaseSpd() * 2) )
		{
			//Just increase until your at the limit.
			toGain = me.getBaseSpd() * 2f - me.getSpd();

			//If we go over by now trying to gain 0 or lower... just gain nothing.
			if (toGain < 0f)
			{
				toGain = 0f;
			}
		}
		
		//We store this to reverse the gain later on, in case the players stat has changed.
		amountGained = toGain.intValue();
		me.setSpd(me.getSpd() + amountGained);
	}
	
	
	public void fade(BattleCharacter me)
	{
		//Remove only the amount this buff added.
		me.setSpd(me.getSpd() - amountGained);

		this.setIsActive(false);
	}
	

}//END CLASS
