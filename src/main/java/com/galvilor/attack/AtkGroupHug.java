/*
 * Heals every living member of the caster's side by half of each one's max HP, after a cast pause
 * and a heart animation on each of them. animate starts a cast-time pause on the caster's sprite.
 * When that pause ends, animateHeal is called once per living ally, and only the call for the last
 * ally gets execute set to true. That call's hearts play the flex sound and, once they finish,
 * call executeAttack, which looks up the living allies again and heals each one. Remaining PP is
 * kept per instance in currentPP.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkGroupHug implements Attack {
	/**
	 * Starts full; getMaxPP only reads AttackManager.PP.GROUPHUG, so it can be called during field
	 * initialization.
	 */
	private Integer currentPP = this.getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// The target argument is not used, and the list is fetched here rather than taken from
		// animate, so it holds whoever is alive when the heal lands.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		int counter = 0;
		
		for (final BattleCharacter tar : targets) {
			counter++;
			// Integer division rounds the heal down, e.g. max HP 75 heals 37. The last argument is
			// true only for the final ally, e.g. counter 3 of 3 with three allies.
			tar.animateHeal(tar.getMaxHP() / 2, user, battleActivity, this, counter == targets.size());			
		}		
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		
		// Captured by the listener, so hearts are shown on the allies alive when the cast starts,
		// not when it ends.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		// Loaded once here and shared by every ally's pair of hearts.
		ITextureRegion heartTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_heart.png", 0, 0);		
		final AtkGroupHug hug = this;
		
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override 
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {		
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				int counter = 0;
				for (final BattleCharacter tar : targets) {
					counter++;
					// Passing true only for the last ally means a single heart animation plays the
					// flex sound and triggers executeAttack, which then heals the whole side at
					// once.
					hug.animateHeal(user, tar, xCoord, yCoord, battleActivity, heartTexture, counter == targets.size());
				}
			}
		};		
		// A MoveYModifier from the sprite's Y to the same Y moves nothing; it works as a timer of
		// getCastTime seconds whose listener drives the rest of the animation.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("heal_light");
		user.setCurrentSprite("cast");
	}
	
	public void animateHeal(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final ITextureRegion heartTexture, final boolean execute) {
		// Hearts start 64 px to each side of the target, plus 23.5 px on both axes; the left one
		// moves +64 and the right one -64, so both end at target X + 23.5.
		final Sprite leftSprite = new Sprite((target.getSprite().getX() - 64) + 23.5f, target.getSprite().getY() + 23.5f, heartTexture, battleActivity.getVertexBufferObjectManager());
		final Sprite rightSprite = new Sprite(target.getSprite().getX() + 64 + 23.5f, target.getSprite().getY() + 23.5f, heartTexture, battleActivity.getVertexBufferObjectManager());
		leftSprite.setScale(3f);
		rightSprite.setScale(3f);
		battleActivity.getBattleScene().attachChild(leftSprite);
		battleActivity.getBattleScene().attachChild(rightSprite);
		final AtkGroupHug hug = this;
		
		// Registered only on the left heart, whose 1.21 s move outlasts the right heart's 1.20 s
		// move and both 1.20 s spins, so both hearts have stopped when it finishes.
		IEntityModifierListener heartListener = new IEntityModifierListener() {
			@Override 
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {		
				if (execute) {
					SoundFxPlayer.playSound("magic_flex");
				}
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				// Detaching is deferred to the update thread so the scene is not changed while the
				// engine is running entity modifiers.
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {						
						battleActivity.getBattleScene().detachChild(leftSprite);
						battleActivity.getBattleScene().detachChild(rightSprite);
						
						if (execute) {
					    	// executeAttack ignores this target and heals all living allies.
					    	hug.executeAttack(user, target, xCoord, yCoord, battleActivity);
					    }
					}
				});
			}
		};
		
		leftSprite.registerEntityModifier(new MoveXModifier(1.21f, leftSprite.getX(), leftSprite.getX() + 64, heartListener));
		rightSprite.registerEntityModifier(new MoveXModifier(1.20f, rightSprite.getX(), rightSprite.getX() - 64));		
		leftSprite.registerEntityModifier(new RotationModifier(1.20f, 0f, 360f));
		rightSprite.registerEntityModifier(new RotationModifier(1.20f, 0f, -360f));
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
	public String getId() { return "grouphug"; }	
	
	@Override
	public Integer getSortOrder() { return AttackManager.SortOrder.GROUPHUG; }
	
	@Override
	public String getName() { return "Group Hug"; }
	
	@Override
	public String getShortDescription() { return "Group heal."; }	
	
	@Override
	public String getDescription() { return "Heals the entire party for 50% of their max HP."; }
	
	@Override
	public String getType() { return "heal_light"; }
	
	@Override 
	public Integer getCost(GenericCharacter user) { return AttackManager.Cost.GROUPHUG + user.getFivePercentMP(); }
	
	@Override
	public String getSpecialCost() { return null; }
	
	@Override 
	public Integer getMaxPP() { return AttackManager.PP.GROUPHUG; }
	
	@Override 
	public Integer getCurrentPP() { return this.currentPP; }
	
	@Override 
	public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
	
	@Override
	public Float getBaseTime() { return AttackManager.CastTime.GROUPHUG; }
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, this.getBaseTime()); }
	
	@Override
	public Range getRange() { return Range.allNoDeg(); }
	
	@Override
	public boolean canAfford(GenericCharacter user) { return AttackManager.canAfford(this, user); }
	
	@Override
	public String getOutOfBattleCast() { return "false"; }
	
	@Override
	public boolean hideInMenu() { return false; }
	
	@Override
	public boolean showName() { return true; }
			
	@Override
	public boolean isRepeatable() { return false; }
}
