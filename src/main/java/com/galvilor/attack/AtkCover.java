/*
 * Battle move in which the user steps in front of a character and gives it a BuffCover built with
 * the user. animate places the user beside the target, sets the shield pose and starts a 1.0 s
 * timer. When the timer ends, it calls executeAttack, which applies the buff and then always sends
 * the user back to its starting position and resumes the battle timer.
 */
package com.galvilor.attack;

import com.galvilor.attack.AttackManager.CastTime;
import com.galvilor.attack.AttackManager.Cost;
import com.galvilor.attack.AttackManager.PP;
import com.galvilor.attack.AttackManager.SortOrder;
import com.galvilor.buff.BuffCover;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkCover implements Attack {
	
	/**
	 * Remaining uses for this instance, starting full.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The buff is applied only when the target's getIsEnemy is false. The return and the timer
		// resume below run in either case.
		if (!target.getIsEnemy()) {
			// Any cover the target already has is faded first, so the new one, tied to this user,
			// takes its place.
			if (target.hasBuff("buff_cover")) { target.fadeBuff("buff_cover", battleActivity); }
			target.gainBuff(new BuffCover(user), battleActivity);
		}
		// Moves the user back from the spot it was placed at in animate.
		user.returnToStartingPosition(battleActivity);
		battleActivity.runOnUpdateThread(new Runnable() { public void run() { battleActivity.setPauseTimer(false); } });;
	}
	
	@Override public String executeAttack(FieldCharacter user, FieldCharacter target) { return null; }
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The user faces the same way as the target and stands 16 px ahead of it in that
		// direction; facing left with the target at x 200 puts the user at x 184.
		user.setFacingLeft(target.getFacingLeft());
		user.setCurrentSprite("shield");
		
		user.getSprite().setY(target.getY());
		if (user.getFacingLeft()) {
			user.getSprite().setX(target.getX() - 16);
		} else {
			user.getSprite().setX(target.getX() + 16);
		}
		
		// Holds this attack for the listener, where this would refer to the listener itself.
		final AtkCover cover = this;
		
		IEntityModifierListener defListener = new IEntityModifierListener(){
			@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				SoundFxPlayer.playSound("weapon_shield");
			}
			@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				cover.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		
		// The start and end Y are equal, so this is a 1.0 s timer whose finish applies the cover.
		user.getSprite().registerEntityModifier(new MoveYModifier(1.0f, user.getSprite().getY(), user.getSprite().getY(), defListener));
	}
	
	/**
	 * Counter use goes through the same steps as a normal use.
	 */
	@Override public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {executeAttack(user, target, xCoord, yCoord, battleActivity);}
	@Override public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {animate(user, target, xCoord, yCoord, battleActivity);}
	
	@Override public String 	getId() 							{ return "cover";								}
	@Override public Integer 	getSortOrder() 						{ return SortOrder.COVER;						}
	@Override public String 	getName()							{ return "Cover";								}
	@Override public String		getShortDescription()				{ return "Cover allies.";						}
	@Override public String		getDescription()					{ return "Cover an ally so targed attacks will be redirected to coverer until the coverer has take 200% of their max HP in damage.";}
	@Override public String		getType()							{ return "melee_support";						}
	@Override public Integer	getCost(GenericCharacter user)		{ return Cost.COVER;							}
	@Override public String		getSpecialCost()					{ return null;									}
	@Override public Integer	getMaxPP()							{ return PP.COVER;								}
	@Override public Integer	getCurrentPP()						{ return currentPP;								}
	@Override public void		setCurrentPP(Integer currentPP)		{ this.currentPP = currentPP;					}
	@Override public Float		getBaseTime()						{ return CastTime.COVER;						}
	@Override public Float		getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime());}
	/**
	 * This range decides which characters can be chosen as the target.
	 */
	@Override public Range		getRange()							{ return Range.allRangeNodeg();					}
	@Override public boolean	canAfford(GenericCharacter user)	{ return AttackManager.canAfford(this, user);	}
	@Override public String		getOutOfBattleCast()				{ return "false";								}	
	@Override public boolean	hideInMenu()						{ return false;									}
	@Override public boolean	showName()							{ return true;									}
	@Override public boolean	isRepeatable()						{ return true;									}

}
