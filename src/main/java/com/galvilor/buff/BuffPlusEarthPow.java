package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Raises earth power by a share of base INTL, capped at base INTL plus base earth power.
 */
public class BuffPlusEarthPow extends Buff
{

	private Float buffpercent = (float) 0.25;
	private Integer amountGained = 0;
	
	
	//ID should always be "buff_plus_earth_pow".
	public BuffPlusEarthPow(int duration, float buffpercent)
	{
		this.id = "buff_plus_earth_pow";
		this.name = "Plus Earth Pow";
		// The fire, earth and light power buffs all use this short name; their id and name tell
		// them apart.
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
		return "Raises earth power stat by " + amountGained + " for " + getRemaining().toString() + " more turns.";
	}
	
	
	/**
	 * Base INTL 40 at 0.25 gives 10. With base earth power 8 the cap is 48, so at 45 only 3 is
	 * gained.
	 */
	public void resolve(BattleCharacter me, BattleActivity ba, Attack attackMade, BattleCharacter target)
	{
		//Raise by a given percentage of base INTL.
		//But earth power may not pass base INTL plus base earth power.
		
		//Raise earth power by the buff percent times base INTL.
		Float toGain = (me.getBaseIntl() * buffpercent);
		
		//If we are going to pass the limit.
		if ( (me.getEarthPow() + toGain.intValue()) > (me.getBaseIntl() + me.getBaseEarthPow()) )
		{
			//Just increase until we hit the limit.
			toGain = me.getBaseIntl() + me.getBaseEarthPow() * 1f - me.getEarthPow();

			//If we go over by now trying to gain 0 or lower... just gain nothing.
			if (toGain < 0f)
			{
				toGain = 0f;
			}
		}
		
		//We store this to reverse the gain later on, in case the players stat has changed.
		amountGained = toGain.intValue();
		me.setEarthPow(me.getEarthPow() + amountGained);
	}
	
	
	/**
	 * Only the gain stored by the latest resolve is held, so fade undoes just that one.
	 */
	public void fade(BattleCharacter me)
	{
		//Remove only the amount this buff added.
		me.setEarthPow(me.getEarthPow() - amountGained);

		this.setIsActive(false);
	}
	
	
	
	
}//END CLASS
