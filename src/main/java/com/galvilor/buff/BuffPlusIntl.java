package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Raises INTL once when gained, capped at twice base INTL, and takes the same amount back when it
 * fades.
 */
public class BuffPlusIntl extends Buff
{

	private Float buffpercent = (float) 0.20;
	private Integer amountGained = 0;
	
	
	//ID should always be "buff_plus_intl".
	public BuffPlusIntl(float buffpercent)
	{
		// This form makes a permanent buff. endingTurn -1 is the marker that fadeAfterTime and
		// getDescription check for.
		this.id = "buff_plus_intl";
		this.name = "Plus Intelligence";
		this.shortName = "INTL";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		
		//Never expires.
		this.endingTurn = -1;
		
		this.buffpercent = buffpercent;
	}
	
	
	//ID should always be "buff_plus_intl".
	public BuffPlusIntl(int duration, float buffpercent)
	{
		this.id = "buff_plus_intl";
		this.name = "Plus Intelligence";
		this.shortName = "INTL";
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
			return "Raises INTL stat by " + amountGained + ".";
		}
		else
		{
			return "Raises INTL stat by " + amountGained + " for " + getRemaining().toString() + " more turns.";
		}
	}
	
	
	/**
	 * Base INTL 25 at 0.20 gives 5. With INTL at 47 that would pass the cap of 50, so only 3 is
	 * gained.
	 */
	public void resolve(BattleCharacter me, BattleActivity ba, Attack attackMade, BattleCharacter target)
	{
		//Raise by a given percentage. But no character may have twice their starting stat.
		//ASSUMING THEY DIDN'T START WITH lower than 1 in a stat... maybe I should check for this in the constructor?
		
		//Raise intl by the buff percent times base intl.
		Float toGain = (me.getBaseIntl() * buffpercent);
		
		//If we are going to pass the limit.
		if ( (me.getIntl() + toGain.intValue()) > (me.getBaseIntl() * 2) )
		{
			//Just increase until your at the limit.
			toGain = me.getBaseIntl() * 2f - me.getIntl();

			//If we go over by now trying to gain 0 or lower... just gain nothing.
			if (toGain < 0f)
			{
				toGain = 0f;
			}
		}
		
		//We store this to reverse the gain later on, in case the players stat has changed.
		amountGained = toGain.intValue();
		me.setIntl(me.getIntl() + amountGained);
	}
	
	
	public void fade(BattleCharacter me)
	{
		//Remove only the amount this buff added.
		me.setIntl(me.getIntl() - amountGained);

		this.setIsActive(false);
	}
	
	
}//END CLASS
