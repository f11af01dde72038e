/*
 * Defines the enemy-side pickpocket move as an Attack. animate() runs the user's sprite to the
 * target and back, and only when the return run finishes does it call executeAttack(). That method
 * takes a cut of the saved gold total and then resumes the battle timer. Counter moves are handed
 * to AtkPickpocket instead of using this class's gold steal. The remaining members return fixed
 * menu text and cost, PP and cast-time values from AttackManager, plus a PP counter held per
 * instance.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.util.modifier.IModifier;

public class AtkPickpocketEnemy implements Attack
{
	/**
	 * Starts full, because the initializer reads getMaxPP() during construction; setCurrentPP()
	 * overwrites it afterward.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) 
	{
		// Integer division takes one percent rounded down: 250 gold gives 2 stolen and leaves 248,
		// while any total under 100 gives 0, so small purses lose nothing.
		Integer stealAmount = LoadedSave.getGoldollars() / 100;
		LoadedSave.setGoldollars(LoadedSave.getGoldollars() - stealAmount);
		// Keeps the saved total from being stored below zero.
		if(LoadedSave.getGoldollars() < 0)
		{
			LoadedSave.setGoldollars(0);
		}
		SoundFxPlayer.playSound("coin");
		
		user.setCurrentSprite("stand");
		// The timer stays paused while the move plays out. This unpause, queued on the engine's
		// update thread, is the step that lets the battle clock run again after the gold change.
		battleActivity.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run() 
			{
				battleActivity.setPauseTimer(false);
				
			}
		});
		
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) 
	{
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, 
			final BattleActivity battleActivity)
	{
		// Turns toward the target before the run, since the listeners below flip the facing flag
		// twice and rely on it starting correct.
		user.faceTarget(target);
		final float startingX = user.getX();
		final float startingY = user.getY();
		final AtkPickpocketEnemy enemy = this;
		// First leg is a 0.4 s move from the user's position to the target's; its start switches
		// to the move sprite and plays a sound.
		IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener()	
		{
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
			{
				IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener()	
				{
					@Override
					public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
					{
						// The second flip restores the facing used for the approach, and the gold
						// steal runs only once the sprite is back home.
						user.setFacingLeft(!user.getFacingLeft());
						enemy.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
					{
						
					}
				};
				// Flipped so the sprite faces its start for the 0.4 s return run to the
				// coordinates captured before the first leg.
				user.setFacingLeft(!user.getFacingLeft());
				user.getSprite().registerEntityModifier(new MoveModifier(0.4f, target.getX(), startingX, target.getY(), startingY, runListener));
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
			{
				user.setCurrentSprite("move");
				SoundFxPlayer.playSound("magic_wind");
			}
		};
		user.getSprite().registerEntityModifier(new MoveModifier(0.4f, user.getX(), target.getX(), user.getY(), target.getY(), runListener));
		
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) 
	{
		// Counters are resolved by a fresh AtkPickpocket each time, so a countered pickpocket uses
		// that class's effect rather than the gold steal above.
		new AtkPickpocket().executeAttack(user, target, xCoord, yCoord, battleActivity);
		
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) 
	{
		new AtkPickpocket().animate(user, target, xCoord, yCoord, battleActivity);
		
	}

	@Override
	public String getId() 
	{
		return "pickpocketenemy";
	}

	@Override
	public Integer getSortOrder() 
	{
		return AttackManager.SortOrder.PICKPOCKETENEMY;
	}

	@Override
	public String getName() 
	{
		return "Pickpocket";
	}
	
	@Override
	public String getShortDescription() 
	{
		return "Guarantee item drops.";
	}
	
	@Override
	public String getDescription() 
	{
		return "Cut the target's purse to guarantee an item will drop at the end of battle.";
	}
	
	@Override
	public String getType()
	{
		return "melee_support";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) 
	{
		return AttackManager.Cost.PICKPOCKETENEMY;
	}

	@Override
	public String getSpecialCost()
	{
		return null;
	}
	
	public Integer getMaxPP()
	{
		return AttackManager.PP.PICKPOCKETENEMY;
	}

	public Integer getCurrentPP()
	{
		return currentPP;
	}
	
	public void setCurrentPP(Integer newCurrentPP)
	{
		currentPP = newCurrentPP;
	}
	
	public Float getBaseTime() 
	{
		return AttackManager.CastTime.PICKPOCKETENEMY;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) 
	{
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange()
	{
		return Range.allRangeNodeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user)
	{
		return AttackManager.canAfford(this, user);
	}
	
	@Override
	public String getOutOfBattleCast()
	{
		return "false";
	}
	
	@Override
	public boolean hideInMenu()
	{
		return false;
	}
	
	@Override
	public boolean showName()
	{
		return true;
	}
	
	@Override
	public boolean isRepeatable()
	{
		return true;
	}
}
