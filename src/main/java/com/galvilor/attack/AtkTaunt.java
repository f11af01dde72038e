/*
 * Implements the "taunt" action, which in battle puts a taunted debuff on the target and turns the
 * target's queued attacks onto the user. Outside battle, the field executeAttack lowers the save's
 * toBattle counter by 10. animate shows two taunt sprites one after the other over two 0.75-second
 * timers and only calls executeAttack when the second ends, so the effect lands after the
 * animation. The counter variants call the same methods, and the getters return fixed values from
 * AttackManager.
 */
package com.galvilor.attack;

import com.galvilor.buff.Buff;
import com.galvilor.buff.DebuffTaunted;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkTaunt implements Attack{
	
	/**
	 * Set once from getMaxPP when the object is built, so each new instance starts with full PP.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target,
	    final Integer xCoord, final Integer yCoord,
	    final BattleActivity battleActivity) {
		// The debuff stores the taunting user's id, so a later taunt from someone else carries its
		// own source.
		Buff taunt = new DebuffTaunted(user.getId());
		// An existing taunt is faded first, so the new one replaces it and never stacks beside it.
		if (target.hasBuff("debuff_taunted")) {
			target.fadeBuff("debuff_taunted", battleActivity);
		}
		target.gainBuff(taunt, battleActivity);
		// Only queued actions that belong to the target and are of type "attack" are redirected;
		// the target and grid coordinates are both set to the user so that target and position
		// stay in step.
		for (FlatAction flat : LoadedSave.getBattle().getFlatActionsToExecute()) {
			if (target.getId().equals(flat.getUserId()) && "attack".equals(flat.getActionType())) {
				flat.getSelectedAttack().setTarget(user);
				flat.getSelectedAttack().setTargetXCoord(user.getBattleCoordX());
				flat.getSelectedAttack().setTargetYCoord(user.getBattleCoordY());
			}
		}
		user.setCurrentSprite("stand");
		// The battle timer is unpaused on the update thread once the effect has been applied,
		// which ends this action's turn.
		battleActivity.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Subtracts 10 with no lower bound; the returned text is the result message for the
		// out-of-battle cast.
		LoadedSave.setToBattle(LoadedSave.getToBattle() - 10);
		return "Enemies more likely to attack.";
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
    final Integer xCoord, final Integer yCoord,
    final BattleActivity battleActivity) {
		
		user.faceTarget(target);
		user.setCurrentSprite("victory");
		
		final ITextureRegion tauntTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas()),
				battleActivity, "animation_taunt.png", 0, 0);

		// Both taunt sprites share one texture and sit 28 pixels apart along the target's top
		// edge.
		final Sprite tauntSprite1 = new Sprite(target.getX() + 10, target.getY(), tauntTexture,
				battleActivity.getVertexBufferObjectManager());
		final Sprite tauntSprite2 = new Sprite(target.getX() + 38, target.getY(), tauntTexture,
				battleActivity.getVertexBufferObjectManager());
		final AtkTaunt taunt = this;
		// Runs after the first 0.75-second timer: it shows the second taunt sprite, removes the
		// first, and starts a second timer.
		final IEntityModifierListener defListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_flex");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(tauntSprite2);
				final IEntityModifierListener defListener2 = new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_flex");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Removal of the second sprite is queued on the update thread before
						// executeAttack runs, so the effect follows the end of the visuals.
						battleActivity.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(tauntSprite2);
							}
						});
						taunt.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				battleActivity.runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(tauntSprite1);
					}
				});
				// A MoveYModifier with equal start and end values does not move the user; it only
				// sets the 0.75-second gap, so the whole animation lasts 1.5 seconds.
				user.getSprite().registerEntityModifier(		
						new MoveYModifier(0.75f, user.getSprite().getY(), user.getSprite().getY(),
				    		defListener2));
			}
		};
		// The first sprite is attached before the first timer starts, so it is shown during the
		// first "flex" sound.
		battleActivity.getBattleScene().attachChild(tauntSprite1);
		user.getSprite().registerEntityModifier(		
				new MoveYModifier(0.75f, user.getSprite().getY(), user.getSprite().getY(),
		    		defListener));
	}

	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
	    Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
	    Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "taunt";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TAUNT;
	}

	@Override
	public String getName() {
		return "Taunt";
	}

	@Override
	public String getShortDescription() {
		return "Force enemy to attack user.";
	}

	@Override
	public String getDescription() {
		return "Taunts the target to greatly increase the chance of being targeted by its attacks. Increases chance to encounter monsters out of battle.";
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TAUNT;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TAUNT;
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
		return AttackManager.CastTime.TAUNT;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// The value "all" lets this action be cast out of battle, and casting it there runs the
		// field executeAttack.
		return "all";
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
}
