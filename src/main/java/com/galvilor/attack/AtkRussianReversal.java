/*
 * Gives every live ally on the caster's side a mirror-counter buff and a borrowed-time buff after
 * stripping their existing counter and reflect buffs, then resumes the battle timer. animate sets
 * the caster's position and waits out the cast time on a modifier that does not move the sprite.
 * It then runs one shrinking, brightening bubble over each live ally at the same time. Only the
 * bubble for the last ally in the list calls executeAttack, so the buffs are applied once for all
 * allies; counter calls reuse the same methods and the field overload does nothing.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffBorrowedTime;
import com.galvilor.buff.BuffMirrorCounter;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkRussianReversal implements Attack{

	private Integer currentPP = this.getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// The list is fetched again here rather than reused from animate, so allies are judged by
		// their state when the animation ends.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		for(BattleCharacter tar : targets){
			// Existing counter, mirror counter and reflect magic buffs are faded before the new
			// buffs are granted, so each ally ends with the two buffs below in their place.
			if(tar.hasBuff("buff_counter")){
				tar.fadeBuff("buff_counter", battleActivity);
			}
			if(tar.hasBuff("buff_mirror_counter")){
				tar.fadeBuff("buff_mirror_counter", battleActivity);
			}
			if(tar.hasBuff("buff_reflect_magic")){
				tar.fadeBuff("buff_reflect_magic", battleActivity);
			}
			tar.gainBuff(new BuffMirrorCounter(), battleActivity);
			tar.gainBuff(new BuffBorrowedTime(), battleActivity);
		}
        user.setCurrentSprite("stand");
        // Posted to the update thread after all allies are processed and the caster is back on the
        // stand sprite.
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
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		user.rightPosition();
		
		// Captured once when the cast starts; the listener below iterates this same list after the
		// cast time.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		
		// One texture region is created here and shared by every bubble sprite.
		final ITextureRegion bubbleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_russian.png", 0, 0);
		
		// Inside the listeners this refers to the listener, so the attack is captured for
		// animateSingle and executeAttack.
		final AtkRussianReversal reversal = this;
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// The counter lets only the final element pass execute as true: with three allies,
				// i runs 1, 2, 3 and only the third bubble triggers executeAttack. An empty list
				// creates no bubbles, so executeAttack is not reached.
				int i = 0;
				for(BattleCharacter tar : targets){
					i+=1;
					reversal.animateSingle(user, tar, xCoord, yCoord, battleActivity, i == targets.size(), bubbleTexture);
				}
			}
		};
		
		// Equal start and end y make this a pure timer lasting the caster's cast time before the
		// bubbles appear.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener ));
		user.castSpell("spell_water");
        user.setCurrentSprite("cast");
	}
	
	private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean execute, ITextureRegion bubbleTexture) {
		
		// Each bubble is placed 16 right and 16 down from its ally's sprite position, starts at
		// scale 7 and alpha 0.35, and is attached immediately.
		final Sprite bubbleSprite = new Sprite(target.getSprite().getX()+16, target.getSprite().getY()+16, bubbleTexture , battleActivity.getVertexBufferObjectManager());
		bubbleSprite.setAlpha(.35f);
		bubbleSprite.setScale(7);
		battleActivity.getBattleScene().attachChild(bubbleSprite);
		
		final AtkRussianReversal reversal = this;
		
		IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound("magic_blast2");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// The detach is posted to the update thread rather than done inside the modifier
				// callback.
				battleActivity.runOnUpdateThread(new Runnable() {
		            @Override
		            public void run() {
		    			  battleActivity.getBattleScene().detachChild(bubbleSprite);
		            }
		          });
				// Only the bubble flagged by animate runs executeAttack, passing its own ally as
				// the target.
				if(execute){
					reversal.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			}
		};
		// Shrinks from 7 to 2 over 0.9 s with cubic ease-out, fast at first and slowing near the
		// end; this modifier's listener, not the alpha one, drives removal and the execute step.
		bubbleSprite.registerEntityModifier(new ScaleModifier(0.9f, 7f, 2f, thunderballListener, EaseCubicOut.getInstance()));
		// Fades in from 0.35 to full opacity over 0.99 s alongside the shrink and has no listener.
		bubbleSprite.registerEntityModifier(new AlphaModifier(.99f, .35f, 1));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "russianreversal";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.RUSSIANREVERSAL;
	}
	
	@Override
	public String getName() {
		return "Russian Reversal";
	}
	
	@Override
	public String getShortDescription() {
		return "Reverse all attacks on party.";
	}
	
	@Override
	public String getDescription() {
		return "Reverse all attacks on the party. Delays all damage and healing taken until the end of the turn.";
	}

	@Override
	public String getType() {
		return "support_water";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.RUSSIANREVERSAL;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.RUSSIANREVERSAL;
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
		return AttackManager.CastTime.RUSSIANREVERSAL;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange(){
		return Range.allNoDeg();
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

}
