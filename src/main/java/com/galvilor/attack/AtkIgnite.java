/*
 * Ignite, a support spell that gives one target a fire power buff. animate turns the caster toward
 * the target, waits out the cast time, then plays a blaze over the target's tile for 1.2 seconds.
 * When that timer ends the blaze is detached and executeAttack applies a BuffPlusFirePow scaled by
 * the caster's stats, stands the caster up and unpauses the battle timer.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusFirePow;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkIgnite implements Attack {

	/**
	 * Filled from getMaxPP when the attack object is built; later changes come only through
	 * setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		// Buff strength is 0.2 plus intelligence over 800: intelligence 80 gives 0.3.
		Float buffAmount = 0.2f + (user.getIntl() / 800f);
		// Only the level is divided, and by integer division: luck 5 and level 37 give 5 + 3 = 8.
		Integer duration = user.getLck() + user.getLevel() / 10;
		target.gainBuff(new BuffPlusFirePow(duration, buffAmount), battleActivity);
		//end animation
		user.setCurrentSprite("stand");
		// Unpausing the battle timer is queued on the update thread and marks the end of the
		// spell's sequence.
		battleActivity.runOnUpdateThread( new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {return null;}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		user.faceTarget(target); //turn to look at target

		// The sheet is cut into five frames in one row.
		final ITiledTextureRegion blazeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) (battleActivity.getAttackTextureAtlas()), battleActivity, "animation_blaze.png", 0, 0, 5, 1);
		// Tile coordinates are turned into pixels at 51 per tile counting from 1, with 32 added to
		// Y: tile (3, 2) lands at (102, 83).
		final AnimatedSprite blazeSprite = new AnimatedSprite((target.getBattleCoordX() - 1) * 51, (target.getBattleCoordY() - 1) * 51 + 32, blazeTexture, battleActivity.getVertexBufferObjectManager());//placed over the target's tile
		final AtkIgnite ignite = this;

		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				//blaze indicating power firing down on target
				battleActivity.getBattleScene().attachChild(blazeSprite);
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						//remove the animated sprite and execute attack
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(blazeSprite);
							}
						});
						// The buff is applied in the same callback that queued the detach, so it
						// may land before the blaze is gone.
						ignite.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_fireball");
					}
				};
				// Frames 0 to 3 play twice at 150 ms each, 1200 ms in all, then frame 4 shows for
				// 1000 ms.
				blazeSprite.animate(new AnimationData(new long[]{150,150,150,150,150,150,150,150,1000},new int[]{0,1,2,3,0,1,2,3,4},0)); //animate the blaze over time
				// This still modifier is only a 1.2 second timer, the length of the eight 150 ms
				// frames, so the blaze is removed about when frame 4 comes up.
				blazeSprite.registerEntityModifier(new MoveYModifier(1.2f, blazeSprite.getY(), blazeSprite.getY(), thunderballListener));
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		// Unmoving MoveYModifier that only delays castListener by the caster's cast time.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_fire");
		user.setCurrentSprite("cast");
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
		return "ignite";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.IGNITE;
	}

	@Override
	public String getName() {
		return "Ignite";
	}

	@Override
	public String getShortDescription() {
		return "Raise fire power.";
	}

	@Override
	public String getDescription() {
		return "Start the target on fire to raise fire power.";
	}

	@Override
	public String getType() {
		return "support_fire";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.IGNITE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.IGNITE;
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
		return AttackManager.CastTime.IGNITE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// executeAttack ignores the range and coordinates and buffs only the given target.
		return Range.allRangeNodeg();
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
