package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Raises earth resistance by a share of base MDEF, capped at base MDEF plus base earth resistance.
 */
public class BuffPlusEarthRes extends Buff
{

	private Float buffpercent = (float) 0.25;
	private Integer amountGained = 0;
	
	
	//ID should always be "buff_plus_earth_res".
	public BuffPlusEarthRes(int duration, float buffpercent)
	{
		this.id = "buff_plus_earth_res";
		this.name = "Plus Earth Res";
		this.shortName = "RES";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// A buff made on turn 3 with duration 2 has endingTurn 5.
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
		return "Raises earth resistance stat by " + amountGained + " for " + getRemaining().toString() + " more turns.";
	}
	
	
	/**
	 * Base MDEF 20 at 0.25 gives 5. With base earth resistance 10 the cap is 30, so at 28 only 2
	 * is gained. A stat already above 30 gains nothing and is not lowered.
	 */
	public void resolve(BattleCharacter me, BattleActivity ba, Attack attackMade, BattleCharacter target)
	{
		//Raise by a given percentage of base MDEF.
		//But earth resistance may not pass base MDEF plus base earth resistance.
		
		//Raise earth resistance by the buff percent times base MDEF.
		Float toGain = (me.getBaseMdef() * buffpercent);
		
		//If we are going to pass the limit.
		if ( (me.getEarthRes() + toGain.intValue()) > (me.getBaseMdef() + me.getBaseEarthRes()) )
		{
			//Just increase until we hit the limit.
			toGain = me.getBaseMdef() + me.getBaseEarthRes() * 1f - me.getEarthRes();

			//If we go over by now trying to gain 0 or lower... just gain nothing.
			if (toGain < 0f)
			{
				toGain = 0f;
			}
		}
		
		//We store this to reverse the gain later on, in case the players stat has changed.
		amountGained = toGain.intValue();
		me.setEarthRes(me.getEarthRes() + amountGained);
	}
	
	
	public void fade(BattleCharacter me)
	{
		//Remove only the amount this buff added.
		me.setEarthRes(me.getEarthRes() - amountGained);

		this.setIsActive(false);
	}
	
	
	
	
}//END CLASS
