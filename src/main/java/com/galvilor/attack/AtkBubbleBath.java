/*
 * Gives every live ally returned for the user's side a BuffPlusMdef, using the same stat-based
 * amount and duration as the single bubble. animate times the cast on the user's sprite, then
 * animateSingle shows a shrinking bubble over each ally. Only the bubble for the last ally in the
 * list calls executeAttack, which buffs the whole side at once and unpauses the battle timer. The
 * ally list is read from the current battle twice: once when the animation starts and again when
 * the buff is applied.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusMdef;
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

public class AtkBubbleBath implements Attack{

	/**
	 * Starts at the maximum PP taken from AttackManager; setCurrentPP is the only other writer.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// This uses the same formulas as the single bubble, so intl 30, waterPow 10, luck 5 and
		// level 25 give an amount of 0.3 and a length of 7.
		Float buffAmount = .2f + ((user.getIntl()+user.getWaterPow())/400f);
		Integer length = (user.getLck())+(user.getLevel()/10);
		// The target argument is ignored here. getLiveAllies is passed the user's enemy flag, and
		// every character it returns gets its own BuffPlusMdef instance.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		for (BattleCharacter tar: targets) {
			tar.gainBuff(new BuffPlusMdef(length, buffAmount), battleActivity);
		}
		user.setCurrentSprite("stand");
		// The unpause is queued on the update thread and runs on a later update.
		battleActivity.runOnUpdateThread(new Runnable() {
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
	public void animate(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		// This read decides how many bubbles are drawn.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		// One region is created and shared by all the bubbles drawn for this cast.
		final ITextureRegion bubbleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_bubble.png", 0, 0);
		final AtkBubbleBath bath = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// counter is 1-based, so it equals targets.size() only on the final ally; with
				// three allies, only the third bubble passes true.
				int counter=0;
				for (BattleCharacter tar: targets) {
					counter++;
					// only the last bubble applies the buff
					bath.animateSingle(user, tar, xCoord, yCoord, battleActivity, (counter == targets.size()), bubbleTexture);
				}
			}
		};
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_water");
		user.setCurrentSprite("cast");
	}
	
	private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			                   final BattleActivity battleActivity, final boolean execute, final ITextureRegion bubbleTexture) {
		// Placement matches the single bubble: 16 pixels from the ally's sprite origin, at scale 7
		// and alpha .35. Here the bubble is attached at once, because this method is called only
		// after the cast timer ends.
		final Sprite bubbleSprite = new Sprite(target.getSprite().getX()+16, target.getSprite().getY()+16, bubbleTexture, battleActivity.getVertexBufferObjectManager());
		bubbleSprite.setAlpha(.35f);
		bubbleSprite.setScale(7);
		battleActivity.getBattleScene().attachChild(bubbleSprite);
		// Kept so the nested listener can call executeAttack on this instance.
		final AtkBubbleBath bath = this;
		IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_bubble");
			}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Each bubble queues its own removal on the update thread instead of detaching
				// inside the modifier callback.
				battleActivity.runOnUpdateThread(new Runnable() {
					public void run() {
						battleActivity.getBattleScene().detachChild(bubbleSprite);
					}
				});
				// If every bubble executed, each ally would be buffed once per bubble; with three
				// allies that would be nine buffs instead of three.
				if (execute) {
					// The target passed on is the last ally, but executeAttack ignores it.
					bath.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			}
		};
		// All bubbles are started in the same callback, so their 0.9 s shrinks run together and
		// the last one ends at about the same time as the rest.
		bubbleSprite.registerEntityModifier(new ScaleModifier(.9f, 7, 2, thunderballListener, EaseCubicOut.getInstance()));
		bubbleSprite.registerEntityModifier(new AlphaModifier(.99f, .35f, 1));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target,xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "bubblebath";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BUBBLEBATH;
	}
	
	@Override
	public String getName() {
		return "Bubble Bath";
	}

	@Override
	public String getShortDescription() {
		return "Raise MDEF.";
	}

	@Override
	public String getDescription() {
		return "Surround the party with watery bubbles to raise MDEF.";
	}

	@Override
	public String getType() {
		return "support_water";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BUBBLEBATH;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BUBBLEBATH;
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
		return AttackManager.CastTime.BUBBLEBATH;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// The result is a string, not a boolean.
		return "false";
	}
	
	public boolean hideInMenu() {
		return false;
	}
	
	public boolean showName() {
		return true;
	}
	
	public boolean isRepeatable() {
		return true;
	}
}
