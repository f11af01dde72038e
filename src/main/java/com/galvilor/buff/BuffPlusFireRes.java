package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Raises fire resistance by a share of base MDEF, capped at base MDEF plus base fire resistance.
 */
public class BuffPlusFireRes extends Buff
{

	private Float buffpercent = (float) 0.25;
	private Integer amountGained = 0;
	
	
	//ID should always be "buff_plus_fire_res".
	public BuffPlusFireRes(int duration, float buffpercent)
	{
		this.id = "buff_plus_fire_res";
		this.name = "Plus Fire Res";
		this.shortName = "RES";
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
		return "Raises fire resistance stat by " + amountGained + " for " + getRemaining().toString() + " more turns.";
	}
	
	
	/**
	 * Base MDEF 16 at 0.25 gives 4. With base fire resistance 6 the cap is 22, so at 20 only 2 is
	 * gained. A stat already past 22 gains 0 and is not lowered.
	 */
	public void resolve(BattleCharacter me, BattleActivity ba, Attack attackMade, BattleCharacter target)
	{
		//Raise by a given percentage of base MDEF.
		//But fire resistance may not pass base MDEF plus base fire resistance.
		
		//Raise fire resistance by the buff percent times base MDEF.
		Float toGain = (me.getBaseMdef() * buffpercent);
		
		//If we are going to pass the limit.
		if ( (me.getFireRes() + toGain.intValue()) > (me.getBaseMdef() + me.getBaseFireRes()) )
		{
			//Just increase until we hit the limit.
			toGain = me.getBaseMdef() + me.getBaseFireRes() * 1f - me.getFireRes();

			//If we go over by now trying to gain 0 or lower... just gain nothing.
			if (toGain < 0f)
			{
				toGain = 0f;
			}
		}
		
		//We store this to reverse the gain later on, in case the players stat has changed.
		amountGained = toGain.intValue();
		me.setFireRes(me.getFireRes() + amountGained);
	}
	
	
	/**
	 * Only the last gain stored by resolve is taken back.
	 */
	public void fade(BattleCharacter me)
	{
		//Remove only the amount this buff added.
		me.setFireRes(me.getFireRes() - amountGained);

		this.setIsActive(false);
	}
	
	
	
	
}//END CLASS
