package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Raises fire power by a share of base INTL, capped at base INTL plus base fire power.
 */
public class BuffPlusFirePow extends Buff
{

	private Float buffpercent = (float) 0.25;
	private Integer amountGained = 0;
	
	
	//ID should always be "buff_plus_fire_pow".
	public BuffPlusFirePow(int duration, float buffpercent)
	{
		this.id = "buff_plus_fire_pow";
		this.name = "Plus Fire Pow";
		this.shortName = "POW";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// endingTurn is an absolute turn number: made on turn 4 with duration 3, it ends on turn
		// 7.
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
		return "Raises fire power stat by " + amountGained + " for " + getRemaining().toString() + " more turns.";
	}
	
	
	/**
	 * Base INTL 30 at 0.25 gives 7.5, which counts as 7. With base fire power 5 the cap is 35, so
	 * at 33 only 2 is gained.
	 */
	public void resolve(BattleCharacter me, BattleActivity ba, Attack attackMade, BattleCharacter target)
	{
		//Raise by a given percentage of base INTL.
		//But fire power may not pass base INTL plus base fire power.
		
		//Raise fire power by the buff percent times base INTL.
		Float toGain = (me.getBaseIntl() * buffpercent);
		
		//If we are going to pass the limit.
		if ( (me.getFirePow() + toGain.intValue()) > (me.getBaseIntl() + me.getBaseFirePow()) )
		{
			//Just increase until we hit the limit.
			toGain = me.getBaseIntl() + me.getBaseFirePow()* 1f - me.getFirePow();

			//If we go over by now trying to gain 0 or lower... just gain nothing.
			if (toGain < 0f)
			{
				toGain = 0f;
			}
		}
		
		//We store this to reverse the gain later on, in case the players stat has changed.
		amountGained = toGain.intValue();
		// Adds the whole-number gain, the same amount that fade subtracts.
		me.setFirePow(me.getFirePow() + amountGained);
	}
	
	
	public void fade(BattleCharacter me)
	{
		//Remove only the amount this buff added.
		me.setFirePow(me.getFirePow() - amountGained);

		this.setIsActive(false);
	}
	

}//END CLASS
