/*
 * Grants a fire-resistance buff to one battle target after a short water animation. animate puts
 * the user in the cast pose and waits the user's cast time, then stretches a torrent sprite over
 * the target, and only when that stretch ends does it call executeAttack. executeAttack applies
 * the buff, returns the user to the stand pose and resumes the battle timer, so the timer stays
 * paused for the whole animation. Both counter variants delegate to the normal ones, and the
 * remaining getters return fixed metadata, mostly AttackManager constants.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusFireRes;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkSoak implements Attack {
	/**
	 * Starts at getMaxPP() in the constructor; the setter stores any value, including null,
	 * without bounds checks.
	 */
	private Integer currentPP;
	
	public AtkSoak() {
		this.currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Scales with the caster's intelligence using float division, e.g. intl 80 gives 0.2 +
		// 80/800 = 0.3.
		Float buffAmount = 0.2f + user.getIntl()/800f;
		// level/10 is integer division, e.g. lck 3 and level 25 give 3 + 2 = 5.
		Integer duration = user.getLck() + user.getLevel()/10;
		// The buff goes to the target, not the caster.
		target.gainBuff(new BuffPlusFireRes(duration, buffAmount), battleActivity);
		
		user.setCurrentSprite("stand");
		
		// Runs last in the animation chain, so unpausing here resumes the timer only after the
		// torrent has finished.
		battleActivity.runOnUpdateThread(new Runnable() {
		    public void run() {		
				battleActivity.setPauseTimer(false);
		    }                    
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// No effect outside battle; getOutOfBattleCast also reports "false".
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		
		// Reloads the torrent image into the shared attack atlas at offset (0, 64) on every cast.
		ITextureRegion torrentTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity,
				"animation_torrent.png",
				0, 64);
			
		// Placed 16 px right of and 240 px above the target; the 90-degree rotation and a scale
		// centre X of 0 make the X stretch grow from one end of the sprite.
		final Sprite torrentSprite = new Sprite(target.getX()+16, target.getY()-240, torrentTexture, battleActivity.getVertexBufferObjectManager());
		torrentSprite.setRotation(90);  
		torrentSprite.setScaleCenterX(0);
		
		// Inside the anonymous listeners, `this` is the listener, so the attack is captured here
		// to call executeAttack later.
		final AtkSoak soak = this;
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Become very wet
				battleActivity.getBattleScene().attachChild(torrentSprite);
				// Chained from the cast listener, so the torrent only appears once the cast wait
				// ends.
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_torrent");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable() {
						    public void run() {
								battleActivity.getBattleScene().detachChild(torrentSprite);
						    }                    
						});
						// Called after the detach is queued, so the buff lands as the torrent
						// vanishes.
						soak.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				// Over 1.1 s the X scale goes from 1 to 9 while Y stays 1, eased so the stretch
				// speeds up toward the end.
				torrentSprite.registerEntityModifier(new ScaleModifier(1.1f, 1f, 9f, 1f, 1f, thunderballListener, EaseCubicIn.getInstance()));
			}
		};
		
		// From and to Y are equal, so the sprite does not move; the modifier only serves as a
		// timer lasting the user's cast time.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_earth");
		// Reset to "stand" in executeAttack.
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies exactly the same buff as a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
		
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "soak";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SOAK;
	}

	@Override
	public String getName() {
		return "Soak";
	}

	@Override
	public String getShortDescription() {
		return "Raise fire resistance.";
	}
	
	@Override
	public String getDescription() {
		return "Soak the target with water to raise fire resistance.";
	}

	@Override
	public String getType() {
		return "support_water";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SOAK;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SOAK;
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
		return AttackManager.CastTime.SOAK;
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
		// Returned as the string "false", not a boolean.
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
