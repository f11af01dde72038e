/*
 * Implements the Pierce melee move. animate() dashes the user forward, wraps it round behind,
 * dashes again, and then calls executeAttack(). That method hits every character the battle
 * reports in a fixed shape around the user's own grid cell, not the chosen target. Each hit takes
 * physical damage scaled by an enemy or player multiplier, goes through the user's damage buffs
 * and may gain a bleed debuff. If nothing is in range, the user returns to its starting position
 * and the timer resumes after a short delay. counterExecute() and counterAnimate() replay the
 * normal versions.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffBleed;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.util.modifier.IModifier;

public class AtkPierce implements Attack
{
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{
		// The hit list comes from the range shape placed on the user's battle cell; the target,
		// xCoord and yCoord arguments are not read here. The user's enemy flag is passed along for
		// the battle to filter by.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), user.getBattleCoordX(), user.getBattleCoordY());
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		if(targets.isEmpty())
		{
			user.returnToStartingPosition(battleActivity);
			
			IEntityModifier.IEntityModifierListener runbackListener = new IEntityModifier.IEntityModifierListener()
			{
				@Override
				public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
				{
					battleActivity.runOnUiThread(new Runnable()
					{
						
						@Override
						public void run() 
						{
							battleActivity.setPauseTimer(false);	
						}
					});
				}
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
				{
					
					
				}
			};
			
			// Equal start and end Y make this 0.5 s modifier a pure delay on the speech sprite.
			// Its finish listener is the only thing that unpauses the timer on this path.
			battleActivity.getSpeechSprite().registerEntityModifier(new MoveYModifier(0.5f, battleActivity.getSpeechSprite().getY(),battleActivity.getSpeechSprite().getY(), runbackListener));
		}
		else
		{
			Double damageToTake = 0.0;
			// Counts targets so the last one in the list is flagged as the final target and is
			// told so again in animateDamage's last argument; with one target, that character is
			// both first and final.
			int counter = 0;
			for(BattleCharacter tar : targets)
			{
				counter++;
				if(counter == targets.size())
				{
					tar.setFinalTarget(true);
				} else {
					tar.setFinalTarget(false);
				}
				// Damage is computed fresh per target and written into the user's raw damage
				// field. The buff step runs between setting that field and reading it back for
				// animateDamage, so the order of these three calls matters.
				damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, tar, false);
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				
				// Bleed is tried only when the random roll beats the target's debuff chance and
				// the target has no bleed yet, so this move never adds a second bleed.
				if(Math.random() > tar.getDebuffChance())
				{
					if(!tar.hasBuff("debuff_bleed"))
					{
						// The second argument is -1 when the target can bleed, and otherwise the
						// user's attack divided by 30 plus one; for example, attack 90 gives 4.
						user.getDebuffsToApply().add(new DebuffBleed(10, tar.getCanBleed() ? -1 : ((user.getAtk()/30 + 1))));
					}
				}
				// randModifier10 is applied to the buff-adjusted raw damage at the moment it is
				// handed over, together with the user's own debuff list.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()) ? true : false);
			}
		}
	}
	
	private Double getModifier(BattleCharacter user)
	{
		// Enemies and player characters use separate damage multipliers from AttackManager.
		return user.getIsEnemy() ? AttackManager.Modifier.PIERCE_ENEMY : AttackManager.Modifier.PIERCE; 
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target)
	{
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{
		final AtkPierce pierce = this;
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
			{
				IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener()
				{
					@Override
					public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
					{
						user.hideWeapon();
						pierce.executeAttack(user, target, xCoord, yCoord, battleActivity);
						
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
					{
					
					}
				};
				// After the first 250 px dash, the sprite jumps 500 px the other way and dashes
				// 250 px again. Facing left from x 300, it goes to 50, jumps to 550, then ends at
				// 300, as long as getX() follows the sprite.
				user.getSprite().setX(user.getX() + (user.getFacingLeft() ? 500 : -500));
				user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getX(), user.getX() + (user.getFacingLeft() ? -250 : 250), defListener));
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
			{
				SoundFxPlayer.playSound("magic_run");
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}
		};
		user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getX(), user.getX() + (user.getFacingLeft() ? -250 : 250), defListener));
		// Weapon and melee sprite are set right after the first dash is registered; hideWeapon()
		// removes the weapon only at the end of the second dash.
		user.showWeapon(true);
		user.setCurrentSprite("melee");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) 
	{
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, 
			Integer yCoord, BattleActivity battleActivity) 
	{
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId()
	{
		return "pierce";
	}
	
	@Override
	public Integer getSortOrder()
	{
		return AttackManager.SortOrder.PIERCE;
	}
	
	@Override
	public String getName()
	{
		return "Pierce";
	}
	
	@Override
	public String getShortDescription()
	{
		return "Attack enemies in a line.";
	}
	
	@Override
	public String getDescription()
	{
		return "Pierces through a line of enemies and their defenses for physical damage. May cause targets to bleed.";
	}
	
	@Override
	public String getType()
	{
		return "melee_damage";
	}
	
	@Override
	public Integer getCost(GenericCharacter user)
	{
		return AttackManager.Cost.PIERCE;
	}

	@Override
	public String getSpecialCost()
	{
		return null;
	}
	
	public Integer getMaxPP()
	{
		return AttackManager.PP.PIERCE;
	}

	public Integer getCurrentPP()
	{
		return currentPP;
	}
	
	public void setCurrentPP(Integer newCurrentPP)
	{
		currentPP = newCurrentPP;
	}
	
	@Override
	public Float getBaseTime()
	{
		return AttackManager.CastTime.PIERCE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user)
	{
		return AttackManager.calculatedTime(user, getBaseTime());		
	}

	@Override
	public Range getRange()
	{
		return Range.oneByFourNodeg();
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
