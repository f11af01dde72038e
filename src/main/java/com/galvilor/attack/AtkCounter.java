/*
 * Self-targeted battle move that puts a counter buff on its user. animate sets the shield pose and
 * starts a 1.5 s timer. When the timer ends, it calls executeAttack, which clears any counter,
 * mirror-counter or reflect-magic buff, gives a new BuffCounter, returns the user to standing and
 * resumes the battle timer.
 */
package com.galvilor.attack;

import com.galvilor.attack.AttackManager.CastTime;
import com.galvilor.attack.AttackManager.Cost;
import com.galvilor.attack.AttackManager.PP;
import com.galvilor.attack.AttackManager.SortOrder;
import com.galvilor.buff.BuffCounter;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkCounter implements Attack {
	
	/**
	 * Remaining uses for this instance, starting full.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// After these three fades, the new BuffCounter is the only one of these buffs left on the
		// user.
		if (user.hasBuff("buff_counter"))		 { user.fadeBuff("buff_counter", battleActivity); }
		if (user.hasBuff("buff_mirror_counter")) { user.fadeBuff("buff_mirror_counter", battleActivity); }
		if (user.hasBuff("buff_reflect_magic"))  { user.fadeBuff("buff_reflect_magic", battleActivity); }
		user.gainBuff(new BuffCounter(), battleActivity);
		user.setCurrentSprite("stand");
		// Resuming the timer is posted to the update thread, and it ends the turn's pause.
		battleActivity.runOnUpdateThread(new Runnable() { public void run() { battleActivity.setPauseTimer(false); } });;
	}
	
	/**
	 * No effect outside battle.
	 */
	@Override public String executeAttack(FieldCharacter user, FieldCharacter target) { return null; }
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The shield pose is set before the timer starts, so it shows for the whole 1.5 s.
		user.rightPosition();
		user.setCurrentSprite("shield");
		
		// Holds this attack for the listener, where this would refer to the listener itself.
		final AtkCounter counter = this;
		
		IEntityModifierListener defListener = new IEntityModifierListener(){
			@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				SoundFxPlayer.playSound("weapon_shield");
			}
			@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				counter.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		
		// The start and end Y are equal, so the sprite stays still; the modifier is a 1.5 s timer
		// whose finish applies the buff.
		user.getSprite().registerEntityModifier(new MoveYModifier(1.5f, user.getSprite().getY(), user.getSprite().getY(), defListener));
	}
	
	/**
	 * Counter use goes through the same steps as a normal use.
	 */
	@Override public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {executeAttack(user, target, xCoord, yCoord, battleActivity);}
	@Override public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {animate(user, target, xCoord, yCoord, battleActivity);}

	@Override public String 	getId() 							{ return "counter";						}
	@Override public Integer 	getSortOrder() 						{ return SortOrder.COUNTER;				}
	@Override public String 	getName()							{ return "Counter";						}
	@Override public String		getShortDescription()				{ return "Counter enemy attacks.";		}
	@Override public String		getDescription()					{ return "Counterattack enemies attacks.";}
	@Override public String		getType()							{ return "melee_support";				}
	@Override public Integer	getCost(GenericCharacter user)		{ return Cost.COUNTER;					}
	@Override public String		getSpecialCost()					{ return null;							}
	@Override public Integer	getMaxPP()							{ return PP.COUNTER;					}
	@Override public Integer	getCurrentPP()						{ return currentPP;						}
	@Override public void		setCurrentPP(Integer currentPP)		{ this.currentPP = currentPP;			}
	@Override public Float		getBaseTime()						{ return CastTime.COUNTER;				}
	@Override public Float		getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime());}
	/**
	 * The range is the user alone, so the target and coordinates are not used by executeAttack.
	 */
	@Override public Range		getRange()							{ return Range.self();					}
	@Override public boolean	canAfford(GenericCharacter user)	{ return AttackManager.canAfford(this, user);}
	@Override public String		getOutOfBattleCast()				{ return "false";						}	
	@Override public boolean	hideInMenu()						{ return false;							}
	@Override public boolean	showName()							{ return true;							}
	@Override public boolean	isRepeatable()						{ return true;							}

}
