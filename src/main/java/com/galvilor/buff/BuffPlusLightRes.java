package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Raises light resistance by a share of base MDEF, capped at base MDEF plus base light resistance.
 */
public class BuffPlusLightRes extends Buff
{

	private Float buffpercent = (float) 0.25;
	private Integer amountGained = 0;
	
	
	//ID should always be "buff_plus_light_res".
	public BuffPlusLightRes(int duration, float buffpercent)
	{
		this.id = "buff_plus_light_res";
		this.name = "Plus Light Res";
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
		return "Raises light resistance stat by " + amountGained + " for " + getRemaining().toString() + " more turns.";
	}
	
	
	/**
	 * Base MDEF 18 at 0.25 gives 4.5, counted as 4. With base light resistance 4 the cap is 22, so
	 * at 21 only 1 is gained. The 1f in the cap line makes that sum a float so it can be stored in
	 * toGain.
	 */
	public void resolve(BattleCharacter me, BattleActivity ba, Attack attackMade, BattleCharacter target)
	{
		//Raise by a given percentage of base MDEF.
		//But light resistance may not pass base MDEF plus base light resistance.
		
		//Raise light resistance by the buff percent times base MDEF.
		Float toGain = (me.getBaseMdef() * buffpercent);
		
		//If we are going to pass the limit.
		if ( (me.getLightRes() + toGain.intValue()) > (me.getBaseMdef() + me.getBaseLightRes()) )
		{
			//Just increase until we hit the limit.
			toGain = me.getBaseMdef() + me.getBaseLightRes() * 1f - me.getLightRes();

			//If we go over by now trying to gain 0 or lower... just gain nothing.
			if (toGain < 0f)
			{
				toGain = 0f;
			}
		}
		
		//We store this to reverse the gain later on, in case the players stat has changed.
		amountGained = toGain.intValue();
		me.setLightRes(me.getLightRes() + amountGained);
	}
	
	
	public void fade(BattleCharacter me)
	{
		//Remove only the amount this buff added.
		me.setLightRes(me.getLightRes() - amountGained);

		this.setIsActive(false);
	}
	
	
	
	
}//END CLASS
