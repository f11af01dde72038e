/*
 * Grants a speed-scaled dodge buff in battle and, outside battle, raises a counter stored in
 * LoadedSave. The battle path mirrors Dodge: animate shows the "victory" pose and starts a 0.75 s
 * timer that plays a sound. The timer then calls executeAttack, which applies BuffDodgyDance,
 * resets the sprite and unpauses the battle timer. The field overload changes the saved value and
 * returns a message string. Cost is chosen by whether the user is a BattleCharacter.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffDodgyDance;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkDodgyDance implements Attack {
	
	private Integer currentPP = getMaxPP();

	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// The buff value grows with speed. Example: speed 60 gives 60/20 + 4 = 7.
		user.gainBuff(new BuffDodgyDance(user.getSpd()/20 + 4), battleActivity);
		user.setCurrentSprite("stand");
		// The battle timer is resumed on the update thread only after the buff is in place.
		battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
            	battleActivity.setPauseTimer(false);
            }
		});
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Each field cast adds 15 to the saved to-battle value (30 becomes 45) and returns the
		// message text as its result.
		LoadedSave.setToBattle(LoadedSave.getToBattle() + 15);
		return "Enemies less likely to attack.";
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		user.setCurrentSprite("victory");
		
		final AtkDodgyDance dance = this;
		// Its start plays the flex sound; its finish, after 0.75 s, applies the buff through
		// executeAttack.
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
    		public void onModifierFinished(final IModifier<IEntity> modifier, final IEntity sprite) {
    			dance.executeAttack(user, target, xCoord, yCoord, battleActivity);
    		}
    		@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
    			SoundFxPlayer.playSound("magic_flex");
			}
		};
		//same start and end Y: the modifier only serves as a timer
		user.getSprite().registerEntityModifier(new MoveYModifier(0.75F, user.getSprite().getY(), user.getSprite().getY(), defListener));
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Counters run exactly the same buff and animation as a normal use.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "dodgydance";
	}
	public Integer getSortOrder() {
		return AttackManager.SortOrder.DODGYDANCE;
	}
	public String getName() {
		return "Dodgy Dance";
	}
	public String getShortDescription() {
		return "Chance to dodge attacks.";
	}

	public String getDescription() {
		return "Do a quick dance to loosen your muscles and allow passive dodging (chance = AGI / 4). Decreases enemy encounter rate out of battle, but costs 5PP.";
	}

	public String getType() {
		return "melee_support";
	}

	public Integer getCost(GenericCharacter user) {
		// A BattleCharacter pays the in-battle cost. Any other GenericCharacter, such as a field
		// character, pays DODGYDANCE_OUT instead.
		return user instanceof BattleCharacter ? AttackManager.Cost.DODGYDANCE : AttackManager.Cost.DODGYDANCE_OUT;
	}

	public String getSpecialCost() {
		return null;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.DODGYDANCE;
	}

	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.DODGYDANCE;
	}

	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime()); 
	}

	public Range getRange() {
		// Self-only, so the target argument is never read by this class.
		return Range.self();
	}

	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	public String getOutOfBattleCast() {
		// "all" here, against "false" in the other two classes; this is the only one of the three
		// whose field overload does something.
		return "all";
	}

	public boolean hideInMenu() {
		return false;
	}
	public boolean showName() {
		return true;
	}
	public boolean isRepeatable() {
		// Repeatable, like Dodge.
		return true;
	}
}
