package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Boosts heals the holder casts rather than a stat, so fade has nothing to subtract.
 */
public class BuffPlusHealing extends Buff
{

	private Float buffpercent = (float) 0.20;
	
	
	//ID should always be "buff_plus_healing".
	public BuffPlusHealing(int duration, float buffpercent)
	{
		this.id = "buff_plus_healing";
		this.name = "Plus Healing";
		this.shortName = "HEAL";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.buffpercent = buffpercent;
	}
	
	
	public Integer getDisplayFrame()
	{
		return 14;
	}
	
	
	public boolean isBuff()
	{
		return true;
	}
	
	
	/**
	 * Makes this buff resolve on heal casts instead of when it is gained.
	 */
	public boolean resolveOnCastHeal()
	{
		return true;
	}
	
	
	public boolean fadeAfterTime()
	{
		return true;
	}
	
	
	public String getDescription()
	{
		//Get percent as whole number
		Float percentFloat = buffpercent * 100;
		// Any fraction of a percent is dropped rather than rounded.
		Integer percent = new Double(percentFloat).intValue();
		
		return "Skills will heal for " + percent.toString() + "% more health for " + getRemaining().toString() + " more turns.";
	}
	
	
	/**
	 * Adds buffpercent of the heal being cast, so at 0.20 a heal of 50 becomes 60.
	 */
	public void resolve(BattleCharacter me, BattleActivity ba, Attack attackMade, BattleCharacter target)
	{
		//Boost his heal by buffpercent
		me.setRawHealToCast(me.getRawHealToCast() + (int) (me.getRawHealToCast() * buffpercent));
	}
	
	
	public void fade(BattleCharacter me)
	{
		this.setIsActive(false);
	}
	
	
	
	
}//END CLASS
