/*
 * Self-targeted support that gives the user a BuffReflectMagic after fading any counter, mirror
 * counter or existing reflect magic buff. animate chains three half-second Y moves that start and
 * end at the same Y, so they only wait. Facing flips after the first and second, so the user turns
 * round and back to its starting facing. The third wait's finish calls executeAttack, which
 * applies the buff, resets the sprite and unpauses the battle timer on the update thread.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffReflectMagic;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkReflectMagic implements Attack {
	
	//---- LOCAL VARIABLES ----
	private Integer currentPP;
		
	//---- CONSTRUCTORS ----
	public AtkReflectMagic() {
		// PP starts full, at AttackManager.PP.REFLECTMAGIC.
		currentPP = getMaxPP();
	}
		
	//---- GETTERS ----
	@Override
	public String getId() {
		return "reflectmagic";
	}
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.REFLECTMAGIC;
	}
	@Override
	public String getName() {
		return "Reflect Magic";
	}
	@Override
	public String getShortDescription() {
		return "Reflect spells.";
	}
	@Override
	public String getDescription() {
		return "Reflect spells back at their caster.";
	}
	@Override
	public String getType() {
		return "melee_support";
	}
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.REFLECTMAGIC;
	}
	@Override
	public String getSpecialCost() {
		return null;
	}
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.REFLECTMAGIC;
	}
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}
	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.REFLECTMAGIC;
	}
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	@Override
	public Range getRange() {
		// Self range: the buff lands only on the user, and target and coordinates are ignored.
		return Range.self();
	}
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	@Override
	public String getOutOfBattleCast() {
		return "false";
	}
	@Override
	public boolean hideInMenu() {
		return false;
	}
	@Override
	public boolean showName() {
		return true;
	}
	@Override
	public boolean isRepeatable() {
		return true;
	}

	//---- ATTACK METHODS ----
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Counter, mirror counter and any current reflect magic buff are faded first, so after
		// this call the user has the new reflect buff and neither counter buff.
		if(user.hasBuff("buff_counter"))
			user.fadeBuff("buff_counter", battleActivity);
		if(user.hasBuff("buff_mirror_counter"))
			user.fadeBuff("buff_mirror_counter", battleActivity);
		if(user.hasBuff("buff_reflect_magic"))
			user.fadeBuff("buff_reflect_magic", battleActivity);
		user.gainBuff(new BuffReflectMagic(), battleActivity);
		user.setCurrentSprite("stand");
		// The battle timer is unpaused only after the buff is in place, on the update thread.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	//---- ANIMATION METHODS ----
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, 
			final BattleActivity battleActivity) {
		user.rightPosition();
		user.setCurrentSprite("shield");
		final AtkReflectMagic magic = this;
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("weapon_shield");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Each nested listener shadows the outer defListener name; each one registers the
				// next half-second wait, and the last calls executeAttack.
				IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener(){
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								magic.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						user.getSprite().registerEntityModifier(new MoveYModifier((float)0.5, user.getSprite().getY(), user.getSprite().getY(), defListener));
						// The second flip undoes the first, so the user ends facing as it began.
						user.setFacingLeft(!(user.getFacingLeft()));
					}
				};
				user.getSprite().registerEntityModifier(new MoveYModifier((float)0.5, user.getSprite().getY(), user.getSprite().getY(), defListener));
				// The first flip happens right after the second wait is registered, so the user
				// faces the other way during it.
				user.setFacingLeft(!(user.getFacingLeft()));
			}
		};
		// The first wait plays the shield sound at its start; the whole chain runs for 1.5 s
		// before the buff applies.
		user.getSprite().registerEntityModifier(new MoveYModifier((float)0.5, user.getSprite().getY(), user.getSprite().getY(), defListener));	
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter replays the full turn-around animation, which ends in executeAttack.
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
}
