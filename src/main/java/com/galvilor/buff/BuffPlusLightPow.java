package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Raises light power by a share of base INTL, capped at base INTL plus base light power.
 */
public class BuffPlusLightPow extends Buff
{

	private Float buffpercent = (float) 0.25;
	private Integer amountGained = 0;
	
	
	//ID should always be "buff_plus_light_pow".
	public BuffPlusLightPow(int duration, float buffpercent)
	{
		this.id = "buff_plus_light_pow";
		this.name = "Plus Light Pow";
		// Same short name as the fire and earth power buffs; the id and name differ.
		this.shortName = "POW";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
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
		return "Raises light power stat by " + amountGained + " for " + getRemaining().toString() + " more turns.";
	}
	
	
	/**
	 * Base INTL 20 at 0.25 gives 5. With base light power 10 the cap is 30, so at 27 only 3 is
	 * gained.
	 */
	public void resolve(BattleCharacter me, BattleActivity ba, Attack attackMade, BattleCharacter target)
	{
		//Raise by a given percentage of base INTL.
		//But light power may not pass base INTL plus base light power.
		
		//Raise light power by the buff percent times base INTL.
		Float toGain = (me.getBaseIntl() * buffpercent);
		
		//If we are going to pass the limit.
		if ( (me.getLightPow() + toGain.intValue()) > (me.getBaseIntl() + me.getBaseLightPow()) )
		{
			//Just increase until we hit the limit.
			toGain = me.getBaseIntl() + me.getBaseLightPow() * 1f - me.getLightPow();

			//If we go over by now trying to gain 0 or lower... just gain nothing.
			if (toGain < 0f)
			{
				toGain = 0f;
			}
		}
		
		//We store this to reverse the gain later on, in case the players stat has changed.
		amountGained = toGain.intValue();
		me.setLightPow(me.getLightPow() + amountGained);
	}
	
	
	/**
	 * Removes the amount stored by the latest resolve.
	 */
	public void fade(BattleCharacter me)
	{
		//Remove only the amount this buff added.
		me.setLightPow(me.getLightPow() - amountGained);

		this.setIsActive(false);
	}
	
	
	
	
}//END CLASS
