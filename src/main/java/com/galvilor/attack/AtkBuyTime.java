/*
 * Implements a ranged support attack that flies a coin sprite from the user to the target and,
 * when the flight ends, deals a fixed raw damage of 100 and queues a stun on the target. animate
 * is the visual entry point, and its modifier listener calls executeAttack at the end, so the
 * battle effect lands only after the 0.65-second move completes. The counter methods forward to
 * the same two methods. The remaining methods return constants from AttackManager, plus a
 * per-instance PP counter.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffStun;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkBuyTime implements Attack {

	/**
	 * Each new instance starts at full PP, and setCurrentPP is the only method here that changes
	 * it.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The raw damage is stored on the user before resolveBuffsDealDamage runs, because that
		// call reads and resolves the user's pending damage rather than taking an amount argument.
		user.setRawDamageToDeal(100);
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "ranged");
		// The stun must be added to the user's debuff list before animateDebuffs, since that list
		// is what gets passed to the target; adding it afterwards would leave it out of this call.
		user.getDebuffsToApply().add(new DebuffStun(1));
		target.animateDebuffs(user.getDebuffsToApply(), user, battleActivity, this, true);
	}

	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		// Buy Time has no field effect, so the field variant returns null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		// A texture region is created on every animate call from the shared attack atlas, at
		// offset (0, 64) within it.
		final ITextureRegion moneyTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_money.png", 0, 64);
		// The +16 offset puts the coin on the user's sprite; the move below uses the same offset
		// at both ends so the path starts where the sprite is.
		final Sprite moneySprite = new Sprite(user.getX() + 16, user.getY() + 16, moneyTexture, battleActivity.getVertexBufferObjectManager());
		battleActivity.getBattleScene().attachChild(moneySprite);
		// Captured so the anonymous listener can reach this attack's executeAttack.
		final AtkBuyTime atkBuyTime = this;
		final IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				// The user goes back to the stand pose before the effect is applied, ending the
				// ranged pose set at the end of animate.
				user.setCurrentSprite("stand");
				atkBuyTime.executeAttack(user, target, xCoord, yCoord, battleActivity);
				// Detaching is posted to the update thread rather than done inside the callback,
				// which runs while the scene is updating its entities.
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(moneySprite);
					}
				});								
			}
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("coin");
			}
		};
		// Moves the coin in 0.65 seconds from the user's offset position to the target's offset
		// position; its listener drives the sound at start and the effect at finish.
		final MoveModifier moveModifier = new MoveModifier(0.65f, user.getX() + 16, target.getX() + 16, (user.getY() + 16), (target.getY() + 16), thunderballListener);
		moneySprite.registerEntityModifier(moveModifier);
		// The ranged pose is held for the whole coin flight, until the finish callback switches
		// back to stand.
		user.setCurrentSprite("ranged");
	}

	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "buytime";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BUYTIME;
	}
	
	@Override
	public String getName() {
		return "Buy Time";
	}

	@Override
	public String getShortDescription() {
		return "Stun an enemy.";
	}
	
	@Override
	public String getDescription() {
		return "Shower the enemies in high speed pennies to pay them off for a turn, stunning them.";
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(final GenericCharacter user) {
		return AttackManager.Cost.BUYTIME;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BUYTIME;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	@Override
	public void setCurrentPP(final Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.BUYTIME;
	}

	@Override
	public Float getCalculatedTime(final GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}

	@Override
	public boolean canAfford(final GenericCharacter user) {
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
