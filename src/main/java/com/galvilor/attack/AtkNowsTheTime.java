/*
 * Runs a support action that shows a stopwatch over every live ally after the user's cast, then
 * gives each of them a BuffNowsTheTimeWait. animate drives the sequence. It positions the user and
 * builds the stopwatch texture once. It then times the cast with a stationary modifier whose
 * finish listener calls animateSingle for each ally. Each animateSingle call attaches its own
 * clock sprite and detaches it when its 1.2 s timer ends, and only the call for the last ally goes
 * on to executeAttack. executeAttack applies the buffs and unpauses the battle timer on the update
 * thread.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffNowsTheTimeWait;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkNowsTheTime implements Attack {

	/**
	 * Starts at the AttackManager.PP value that getMaxPP returns, and setCurrentPP replaces it
	 * later.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Give each ally a Now's The Time buff.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		for(BattleCharacter tar : targets) {
			tar.gainBuff(new BuffNowsTheTimeWait(), battleActivity);
		}

		user.setCurrentSprite("stand");
		// The unpause is posted to the update thread instead of being called directly, because
		// this method is reached from inside a modifier listener.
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

		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());

		// Prepare graphic.
		final ITiledTextureRegion clockTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,"animation_stopwatch.png", 0, 0, 16, 1);

		final AtkNowsTheTime time = this;
		// Listener only triggers when the user finishes casting.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// counter reaches targets.size() only on the final ally. With three allies the
				// flag goes false, false, true, so executeAttack runs once and buffs each ally
				// once rather than three times.
				int counter = 0;
				for(BattleCharacter tar : targets) {
					counter++;
					time.animateSingle(user, tar, xCoord, yCoord, battleActivity, counter == targets.size(), clockTexture);
				}
			}
		};
		// A stationary MoveYModifier times the cast.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}

	/**
	 * Shows one stopwatch over target and, only when execute is true, calls executeAttack after it
	 * ends. clockTexture is the single region built in animate and shared by every call.
	 */
	private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean execute, ITiledTextureRegion clockTexture) {
		// The offsets 49 / 2 and 36f / 2 place the clock 24.5 px to the right of and 18 px above
		// the target's position.
		final AnimatedSprite clockSprite = new AnimatedSprite(target.getX() + 49 / 2f, target.getY() - 36f / 2, clockTexture, battleActivity.getVertexBufferObjectManager());

		final AtkNowsTheTime time = this;
		// Listener triggers when the clock animation finishes.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_critical");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Remove the animation.
				battleActivity.runOnUpdateThread(new Runnable() {
					public void run() {
						// Detaching is posted to the update thread instead of being done inside
						// the listener callback.
						battleActivity.getBattleScene().detachChild(clockSprite);
					}
				});
				// Setup to apply the buff.
				if(execute) {
					// Only the last ally's clock gets here, and executeAttack buffs every live
					// ally at once.
					time.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			}
		};

		// The animation sprite for animating the time flying by.
		battleActivity.getBattleScene().attachChild(clockSprite);
		// Durations shrink from 100 ms to 10 ms so the clock speeds up. The 24 entries total 400 +
		// 320 + 240 + 140 + 80 = 1180 ms, just under the 1.2 s timer below, so the sprite is
		// removed right after its last frame.
		long[] pFrameDurations = new long[]{100, 100, 100, 100, 80, 80, 80, 80, 60, 60, 60, 60, 35, 35, 35, 35, 10, 10, 10, 10, 10, 10, 10, 10};
		// Each of the 16 tiles plays once in order, then tiles 3, 7, 11 and 15 play twice more.
		// This array must stay the same length as pFrameDurations.
		int [] pFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 3, 7, 11, 15, 3, 7, 11, 15};
		clockSprite.animate(new AnimationData(pFrameDurations, pFrames, 0));

		// The clock has no modifier of its own. A stationary 1.2 s MoveYModifier on the user's
		// sprite times it and fires the listener above.
		user.getSprite().registerEntityModifier(new MoveYModifier(1.2f, user.getSprite().getY(), user.getSprite().getY(), castListener));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter use takes the same path as a normal use.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "nowsthetime";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.NOWSTHETIME;
	}

	@Override
	public String getName() {
		return "Big Day Out";
	}

	@Override
	public String getShortDescription() {
		return "Maximize stats next turn.";
	}

	@Override
	public String getDescription() {
		return "Give each party member maximum stats and an additional attack next turn.";
	}

	@Override
	public String getType() {
		return "support_time";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.NOWSTHETIME;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.NOWSTHETIME;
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
		return AttackManager.CastTime.NOWSTHETIME;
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
		// Returned as a string, not a boolean.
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
