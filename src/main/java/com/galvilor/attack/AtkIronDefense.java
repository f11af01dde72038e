/*
 * Runs a battle support attack that raises defence for every living ally on the user's side.
 * `animate` first holds the user in a cast pose for the cast time, using a modifier that does not
 * move the sprite. It then gives each ally a shrinking, brightening sprite. When the last ally's
 * sprite finishes, `executeAttack` applies `BuffPlusDef` to the allies and resumes the battle
 * timer. The counter variants reuse the same two methods, and each instance keeps its own PP
 * count.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusDef;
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

public class AtkIronDefense implements Attack {

	/**
	 * Starts at `getMaxPP()` when constructed and is changed only through `setCurrentPP`.
	 */
	private Integer currentPP;

	public AtkIronDefense() {
		this.currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Add buff
		Float buffAmount = 0.2f + (user.getIntl() + user.getEarthPow()) / 400f;
		// The buff is 0.2 plus (Intl + EarthPow) / 400, so Intl 60 and EarthPow 40 give 0.45.
		// Duration is Lck plus Level / 10 using integer division, so Lck 5 at level 27 gives 5 + 2
		// = 7.
		Integer duration = user.getLck() + user.getLevel() / 10;
		// Allies are fetched again here rather than reusing the animation's list, so the buff goes
		// to whoever is alive now. The `target` parameter is not used.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		for (BattleCharacter tar: targets) {			
			tar.gainBuff(new BuffPlusDef(duration, buffAmount), battleActivity);
		}
		// Resuming the timer is posted to the update thread so it happens after the buffs are
		// applied, which lets the battle clock continue.
		user.setCurrentSprite("stand");
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			} 
		});
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Has no effect outside battle and returns null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		// This list is captured once, and its size decides which ally's animation triggers
		// `executeAttack`.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		// A texture region is built from the asset at atlas origin (0, 0) on every call and shared
		// by all the ally sprites.
		final ITextureRegion bubbleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_trebuchet_rock.png", 0, 0);
		final AtkIronDefense defense = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				int counter = 0;
				// With three allies, the counter reaches 3 only on the third one, so the buff is
				// applied once. With an empty list nothing animates and `executeAttack` is not
				// reached.
				for (BattleCharacter tar: targets) {
					// Animate; only the last target triggers the attack execution
					counter++;
					defense.animateSingle(user, tar, xCoord, yCoord, battleActivity, counter == targets.size(), bubbleTexture);
				}
			}
		};
		// The start and end Y are the same, so this modifier serves only as a timer of
		// `getCastTime()` seconds whose finish starts the per-ally animations.
		IEntityModifier cast = new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener);
		user.getSprite().registerEntityModifier(cast);
		user.castSpell("spell_earth");
		user.setCurrentSprite("cast");
	}
	
	private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean execute, ITextureRegion bubbleTexture) {
		// The sprite is placed at the ally's position and begins large and faint, at scale 7 and
		// alpha 0.35.
		final Sprite bubbleSprite = new Sprite(target.getSprite().getX(), target.getSprite().getY(), bubbleTexture, battleActivity.getVertexBufferObjectManager());
		bubbleSprite.setAlpha(0.35f);
		bubbleSprite.setScale(7f);
		battleActivity.getBattleScene().attachChild(bubbleSprite);
		final AtkIronDefense defense = this;
		IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_rock");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Removing the sprite is posted to the update thread instead of detaching it from
				// inside the modifier callback.
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(bubbleSprite);
					}
				});	
				if (execute) {
					defense.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			}
		};	
		// Shrinks the sprite from 7 to 1 over 0.9 s with a cubic ease-out. Its finish triggers
		// cleanup, so this modifier, not the fade, sets when the sprite disappears.
		IEntityModifier ballExpand = new ScaleModifier(0.9f, 7f, 1f, thunderballListener, EaseCubicOut.getInstance());
		bubbleSprite.registerEntityModifier(ballExpand);
		// Raises alpha from 0.35 to 0.85 over 0.99 s, which is slightly longer than the shrink, so
		// the sprite is removed before the fade ends.
		IEntityModifier fade = new AlphaModifier(0.99f, 0.35f, 0.85f);		
		bubbleSprite.registerEntityModifier(fade);
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter performs exactly the same as a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "irondefense";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.IRONDEFENSE;
	}

	@Override
	public String getName() {
		return "Iron Defense";
	}

	@Override
	public String getShortDescription() {
		return "Raise DEF.";
	}

	@Override
	public String getDescription() {
		return "Covers the party in rocks to raise DEF.";
	}

	@Override
	public String getType() {
		return "support_earth";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.IRONDEFENSE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.IRONDEFENSE;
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
		return AttackManager.CastTime.IRONDEFENSE;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// `AttackManager` derives the actual time from the user and the base time.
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
		// Returns the string "false", not a boolean.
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
