package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Raises DEF once when gained and removes that same amount when it fades.
 */
public class BuffPlusDef extends Buff
{

	private Float buffpercent = (float) 0.20;
	private Integer amountGained = 0;
	
	
	//ID should always be "buff_plus_def".
	public BuffPlusDef(int duration, float buffpercent)
	{
		this.id = "buff_plus_def";
		this.name = "Plus Defense";
		this.shortName = "DEF";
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
		return "Raises DEF stat by " + amountGained + " for " + getRemaining().toString() + " more turns.";
	}
	
	
	/**
	 * Base DEF 10 at 0.20 gives 2. With DEF at 19 that would make 21, past the cap of 20, so only
	 * 1 is gained. Fractions are dropped, so base 12 gives 2.
	 */
	public void resolve(BattleCharacter me, BattleActivity ba, Attack attackMade, BattleCharacter target)
	{
		//Raise by a given percentage. But no character may have twice their starting stat.
		//ASSUMING THEY DIDN'T START WITH lower than 1 in a stat... maybe I should check for this in the constructor?
		
		//Raise DEF by the buff percent times base DEF.
		Float toGain = (me.getBaseDef() * buffpercent);
		
		//If we are going to pass the limit.
		if ( (me.getDef() + toGain.intValue()) > (me.getBaseDef() * 2) )
		{
			//Just increase until your at the limit.
			toGain = me.getBaseDef() * 2f - me.getDef();

			//If we go over by now trying to gain 0 or lower... just gain nothing.
			if (toGain < 0f)
			{
				toGain = 0f;
			}
		}
		
		// Saved so that fade takes back only what this buff added.
		amountGained = toGain.intValue();
		me.setDef(me.getDef() + amountGained);
	}
	
	
	public void fade(BattleCharacter me)
	{
		//Remove only the amount this buff added.
		me.setDef(me.getDef() - amountGained);
		
		this.setIsActive(false);
	}
	
	
}//END CLASS
