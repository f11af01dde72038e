/*
 * Casts a party-wide defense buff whose strength depends on the level of the character with id
 * "albert". animate first plays the caster's cast-time delay, then spawns one shrinking bubble
 * over each live ally via animateSingle; only the last bubble's finish triggers executeAttack, so
 * the buff is applied once for the whole group. executeAttack grants BuffDOTA to every live ally
 * on the caster's side, returns the caster to "stand" and resumes the battle timer on the update
 * thread.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffDOTA;
import com.galvilor.enemy.AIAl;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

/**
 * Attack granting BuffDOTA to the caster's whole living side; PP starts at the maximum from
 * AttackManager.
 */
public class AtkDOTA implements Attack {

	private Integer currentPP;

	public AtkDOTA() {
		currentPP = this.getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The bonus comes from whichever battle character has id "albert"; when none is present
		// the base 0.50 is used.
		BattleCharacter al = LoadedSave.getBattle().getBattleCharacterById("albert");
		Float buffAmount = 0.50f;
		if (al != null) {
			// Requires that character's AI to be an AIAl; the level is added as a percentage, e.g.
			// level 20 gives 0.50 + 20/100 = 0.70.
			buffAmount += ((AIAl) al.getAi()).getLevel().floatValue() / 100.0f;
		}
		// The target list is fetched again here, so it reflects the allies alive when the last
		// bubble finishes, not when the cast began.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		for (BattleCharacter tar : targets) {
			// Each ally gets its own BuffDOTA built with 6 and the shared amount.
			tar.gainBuff(new BuffDOTA(6, buffAmount), battleActivity);
		}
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
		// No field effect; always returns null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		// This list is captured once and decides which allies get a bubble.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		// One texture region is created and shared by every bubble sprite.
		ITextureRegion defTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas()), battleActivity, "animation_defense.png", 0, 0);
		final AtkDOTA dota = this;
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The counter is 1-based, so counter == targets.size() is true only for the final
				// ally, which is the one that triggers executeAttack.
				int counter = 0;
				for (BattleCharacter tar : targets) {
					++counter;
					dota.animateSingle(user, tar, xCoord, yCoord, battleActivity, (counter == targets.size()), defTexture);
				}
			}
		};
		// The MoveYModifier keeps Y unchanged and only serves as a timer for the caster's cast
		// time.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell(getType());
		user.setCurrentSprite("cast");
	}

	/**
	 * Draws one bubble over a target; execute marks the bubble whose completion should apply the
	 * buff.
	 */
	private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean execute, ITextureRegion defTexture) {
		// The +24 offsets place the bubble relative to the target sprite's top-left corner.
		final Sprite bubbleSprite = new Sprite(target.getSprite().getX() + 24.0f, target.getSprite().getY() + 24.0f, defTexture, battleActivity.getVertexBufferObjectManager());
		bubbleSprite.setAlpha(0.35f);
		bubbleSprite.setScale(7.0f);
		battleActivity.getBattleScene().attachChild(bubbleSprite);
		final Attack dota = this;
		IEntityModifierListener thunderballListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_cure");
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Removal is posted to the update thread because this runs within the bubble's
				// modifier update.
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(bubbleSprite);
					}
				});
				if (execute)
					dota.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		// Scale goes from 7 to 4 over 0.9 s with cubic ease-out; the listener is on this modifier,
		// so cleanup and execution happen at 0.9 s.
		bubbleSprite.registerEntityModifier(new ScaleModifier(0.9f, 7.0f, 4, thunderballListener, EaseCubicOut.getInstance()));
		// Alpha rises from 0.35 to 0.85 over 0.99 s, slightly longer than the scale, so the bubble
		// is detached before the fade fully completes.
		bubbleSprite.registerEntityModifier(new AlphaModifier(0.99f, 0.35f, 0.85f));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public boolean showName() {
		return true;
	}

	@Override
	public String getId() {
		return "DOTA";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.DOTA;
	}

	@Override
	public String getName() {
		return "E: Defense of the Ancients";
	}

	@Override
	public String getShortDescription() {
		return "Raise DEF and MDEF.";
	}

	@Override
	public String getDescription() {
		return "Invoke ancient magic to raise DEF and MDEF.";
	}

	@Override
	public String getType() {
		return "support_time";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		// Cost is the fixed DOTA cost plus the caster's five-percent MP value, so it scales with
		// the caster's MP pool.
		return AttackManager.Cost.DOTA.intValue() + user.getFivePercentMP().intValue();
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.DOTA;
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
		return AttackManager.CastTime.DOTA;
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
		return "false";
	}

	@Override
	public boolean hideInMenu() {
		return false;
	}

	@Override
	public boolean isRepeatable() {
		// This attack reports itself as not repeatable.
		return false;
	}

}
