/*
 * Provides a battle spell that places a damage-absorbing barrier buff on every living ally of the
 * caster. animate holds the caster in a cast pose for the caster's cast time and then grows a
 * bubble sprite over each ally. Only the last ally's bubble, when its animation ends, calls
 * executeAttack. executeAttack works out one amount, lets the caster's cast-heal buffs adjust it,
 * and then either updates or grants a barrier on each ally before unpausing the battle timer. Cast
 * outside battle, the spell does nothing.
 */
package com.galvilor.attack;

import com.galvilor.attack.AttackManager.CastTime;
import com.galvilor.attack.AttackManager.Cost;
import com.galvilor.attack.AttackManager.Modifier;
import com.galvilor.attack.AttackManager.PP;
import com.galvilor.attack.AttackManager.SortOrder;
import com.galvilor.buff.BuffBarrier;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class AtkMediumGroupBarrier implements Attack {
	/**
	 * Starts at full PP, read from the PP constant for this spell.
	 */
	private Integer currentPP = this.getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Scaled heal from AttackManager plus a flat bonus; for instance, a scaled part of 40 and
		// a bonus of 20 give 60.
		Integer healAmount = AttackManager.getHeal(Modifier.MEDIUMGROUPBARRIER, user, this.getType())+Modifier.MEDIUMGROUPBARRIER_STATICAMOUNT;
		// The amount is stored on the caster so that resolveBuffsCastHeal can adjust it, and the
		// adjusted value is read back below, so these two calls must come before the loop.
		user.setRawHealToCast(healAmount);
		// Buffs are resolved once with the caster as the target, so every ally receives the same
		// adjusted amount.
		user.resolveBuffsCastHeal(battleActivity, this, user);
		
		// The ally list is fetched again here rather than reused from animate, so it matches the
		// battle at the moment the spell takes effect.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		for(BattleCharacter tar : targets) {
			// An ally that already has a barrier has it updated with the new amount, so a second
			// barrier buff is never added.
			if (tar.hasBuff("buff_barrier")) {
				((BuffBarrier)tar.getBuffById("buff_barrier")).updateAbsorbAmount(user.getRawHealToCast());
			} else {
				tar.gainBuff(new BuffBarrier(user.getRawHealToCast(),tar.getMaxHP()), battleActivity);
			}
		}

		user.setCurrentSprite("stand");
		
		// The timer is unpaused from the engine's update thread, not from this animation callback.
		battleActivity.runOnUpdateThread(new Runnable() {
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Has no effect outside battle.
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		// Bubbles are drawn for the allies listed at the start of the animation.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		
		// A single texture region is shared by every bubble sprite.
		final ITextureRegion bubbleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_barrier.png", 0,0);
		
		final AtkMediumGroupBarrier barrier = this;
		
		IEntityModifierListener castListener = new IEntityModifierListener() {
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				// The counter marks the last ally. With three allies, only the third bubble calls
				// executeAttack, so the barrier is applied once for the whole party. With no
				// allies, executeAttack is never called.
				int counter = 0;
				
				for(BattleCharacter tar : targets) {
					counter++;
					// This attack doesn't execute when it finishes. Only the last one causes execution
					barrier.animateSingle(user,tar, xCoord,yCoord,battleActivity,(counter==targets.size()),bubbleTexture);

				}
				
			}
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}};
		
		// Moving from Y to the same Y turns this modifier into a timer for the cast time: its
		// start plays the cast sound and its end spawns the bubbles.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(),user.getSprite().getY(),user.getSprite().getY(),castListener));
		user.castSpell("spell_light");
		user.setCurrentSprite("cast");
		
	}
	
	private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean execute, final ITextureRegion bubbleTexture) {
		// The bubble sits 16 px right of and below the ally sprite's origin and starts at scale 0,
		// so it is invisible until it grows.
		final Sprite bubbleSprite = new Sprite(target.getSprite().getX()+16, target.getSprite().getY()+16, bubbleTexture, battleActivity.getVertexBufferObjectManager());
		bubbleSprite.setScale(0);
		battleActivity.getBattleScene().attachChild(bubbleSprite);
		
		final AtkMediumGroupBarrier barrier = this;
		
		// The first stage stretches the bubble upward, and its finish starts the second stage,
		// which widens it.
		IEntityModifierListener thunderballListener = new IEntityModifierListener() {
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				
				IEntityModifierListener thunderballListener = new IEntityModifierListener() {
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable() {
							public void run() {
								// The sprite is detached on the update thread, not inside the
								// modifier callback.
								battleActivity.getBattleScene().detachChild(bubbleSprite);
							}});
						
						if (execute) {
							barrier.executeAttack(user,target,xCoord,yCoord,battleActivity);
						}
						
					}
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {}};
					
				// X widens from 0.25 to 2 while Y stays at 2, with a bounce ease, over 0.55 s.
				bubbleSprite.registerEntityModifier(new ScaleModifier(0.55f,.25f,2f,2f,2f,thunderballListener,EaseBounceOut.getInstance()));
			}

			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_barrier");
			}};
			
		// X grows 0 to 0.25 while Y grows 0 to 2 over 0.7 s, so the bubble first appears tall and
		// thin.
		bubbleSprite.registerEntityModifier(new ScaleModifier(.7f,0.0f,.25f,0f,2f,thunderballListener,EaseBounceOut.getInstance()));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A countered cast takes effect the same way as a normal one.
		executeAttack(user,target,xCoord,yCoord,battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user,target,xCoord,yCoord,battleActivity);
		
	}
	
	@Override
	public String getId()	{ return "mediumgroupbarrier"; }
	@Override
	public Integer getSortOrder() { return SortOrder.MEDIUMGROUPBARRIER; }
	@Override
	public String getName() { return "Medium Group Barrier"; }
	@Override
	public String getShortDescription() { return "Absorb damage on party."; }
	@Override
	public String getDescription() { return "Shield the party with a magical barrier that absorbs moderate damage (up to 50% of the target's max HP)."; }
	@Override
	public String getType() { return "heal_light"; }
	
	@Override
	public Integer getCost(GenericCharacter user) { return Cost.MEDIUMGROUPBARRIER; }
	@Override
	public String getSpecialCost() { return null; }
	@Override
	public Integer getMaxPP() { return PP.MEDIUMGROUPBARRIER; }
	@Override
	public Integer getCurrentPP() { return currentPP; }
	@Override
	public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
	@Override
	public Float getBaseTime() { return CastTime.MEDIUMGROUPBARRIER; }
	@Override
	public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user,getBaseTime()); }
	@Override
	public Range getRange() { return Range.allNoDeg(); }
	@Override
	public boolean canAfford(GenericCharacter user) { return AttackManager.canAfford(this, user); }
	/**
	 * Returns the string "false", whereas the group heal returns "all".
	 */
	@Override
	public String getOutOfBattleCast() { return "false"; }
	@Override
	public boolean hideInMenu() { return false; }
	@Override
	public boolean showName() { return true; }
	@Override
	public boolean isRepeatable() { return true; }
}
