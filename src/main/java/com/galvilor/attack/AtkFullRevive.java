/*
 * Revives a fallen party member to full HP, both in battle and on the field. In battle, animate
 * turns the user toward the target, prepares a five-frame revive effect above it and waits out the
 * cast time. It then attaches the effect, plays it in reverse before showing the last frame, and
 * after two short waits detaches it and calls executeAttack. executeAttack revives only a dead
 * member of the party; an enemy or a living ally gets a miss animation instead. The field version
 * restores HP to the gear-adjusted maximum when current HP is exactly zero, and returns a message
 * for display.
 */
package com.galvilor.attack;

import com.galvilor.attack.AttackManager.CastTime;
import com.galvilor.attack.AttackManager.Cost;
import com.galvilor.attack.AttackManager.PP;
import com.galvilor.attack.AttackManager.SortOrder;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkFullRevive implements Attack {
	/**
	 * PP starts at its maximum from the PP constant.
	 */
	private Integer	currentPP	= getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		//Revive only works on dead friendlies
		if (target.getIsEnemy()) {
			// Enemies are never revived, dead or alive; they always get the miss animation.
			target.animateMiss(user, battleActivity, true);
		}
		else if (!target.isAlive()) {
			// The amount is the target's full max HP, and the final-target flag is always true
			// because only one character is affected.
			target.animateRevive(target.getMaxHP(), user, battleActivity, true);
		}
		else {
			// A living ally also counts as a miss, so casting on a healthy member does nothing.
			target.animateMiss(user, battleActivity, true);
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// The message stays "No effect." unless HP is exactly zero; any positive HP leaves the
		// target unchanged.
		String result = "No effect.";
		if (target.getCurrentHP() == 0) {
			// Out of battle, the maximum includes gear, unlike the battle version, which uses
			// getMaxHP.
			target.setCurrentHP(target.getMaxHPWithGear());
			result = target.getName() + " revived.";
		}
		
		return result;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		//Face target - for ranged attacks
		user.faceTarget(target);
		
		//Set up animation effect on target tile
        final ITiledTextureRegion circleTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
        		(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), 
        		battleActivity, 
        		"animation_revive.png", 
        		0, 0, 5, 1);
        
        // The sheet is cut into 5 columns and 1 row. The sprite is placed 231 pixels above the
        // target's y, so the effect stands over the target.
        final AnimatedSprite circleSprite = new AnimatedSprite(target.getX(), target.getY() - 231, circleTexture, battleActivity.getVertexBufferObjectManager());
        // With the scale centre at the top-left, doubling the size grows the sprite right and down
        // from that corner. A frame twice as wide therefore still starts at the target's x.
        circleSprite.setScaleCenter(0, 0);
        circleSprite.setScale(2);
        circleSprite.setAlpha(0.5f);
        // Holds frame 3 for 1000 ms with no repeats, so the sprite is ready before it is attached.
        circleSprite.animate(new long[] {1000}, new int[] { 3 }, 0);
		
		// Saves this attack for the innermost listener, which finally calls executeAttack.
		final AtkFullRevive revive = this;
		// Begins with the cast timer and, once the cast ends, attaches the revive effect and
		// starts its frame sequence.
		IEntityModifierListener castListener = new IEntityModifierListener() {
            @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
            	SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }
            @Override
            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
            	//Casting completed
            	
            	//Set on board animation
            	battleActivity.getBattleScene().attachChild(circleSprite);
            	
            	// Its finish starts a further half-second wait before the effect is removed.
            	IEntityModifierListener lightListener = new IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
                    	SoundFxPlayer.playSound("magic_revive");
                    }
                    @Override
                    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                    	IEntityModifierListener lightListener = new IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
                            	
                            }
                            @Override
                            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                            	// Removal is posted to the update thread rather than done inside
                            	// the modifier callback.
                            	battleActivity.runOnUpdateThread(new Runnable() {
                            		@Override
                            		public void run() {
                            			battleActivity.getBattleScene().detachChild(circleSprite);
                                    }
                            	});
                    	
                            	//Finally execute actual attack
                        		revive.executeAttack(user, target, xCoord, yCoord, battleActivity);
                            }
                        };
                        // A zero-distance move used as a 0.5-second wait before the revive
                        // resolves.
                        circleSprite.registerEntityModifier(new MoveYModifier(0.5f, circleSprite.getY(), circleSprite.getY(), lightListener));
                    }
                };
                // Frames 3, 2, 1, 0 take 150 + 125 + 125 + 125 = 525 ms, and frame 4 is then held
                // for 1000 ms. The two waits total 1.1 seconds, so the sprite is detached while
                // frame 4 is still showing.
                circleSprite.animate(new long[] {150, 125, 125, 125, 1000}, new int[] {3, 2, 1, 0, 4}, 0);
                // A 0.6-second zero-distance wait that runs alongside the frame sequence.
                circleSprite.registerEntityModifier(new MoveYModifier(0.6f, circleSprite.getY(), circleSprite.getY(), lightListener));
            }
        };
        
        //Zero-distance move used as the cast timer
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getY(), user.getY(), castListener));
        // Plays the spell effect for the heal_death type while the cast timer runs.
        user.castSpell("heal_death");
        
        user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "fullrevive";
	}
	
	@Override
	public Integer getSortOrder() {
		return SortOrder.FULLREVIVE;
	}

	@Override
	public String getName() {
		return "Full Revive";
	}

	@Override
	public String getShortDescription() {
		return "Revive to full HP.";
	}

	@Override
	public String getDescription() {
		return "Revive a dead party member to full HP.";
	}

	@Override
	public String getType() {
		return "heal_death";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return Cost.FULLREVIVE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return PP.FULLREVIVE;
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
		return CastTime.FULLREVIVE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		// Any tile can be chosen. executeAttack then decides by side and life state whether the
		// cast has any effect.
		return Range.allRangeNodeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Marks this as cast on a chosen target outside battle, which fits the field executeAttack
		// taking a target.
		return "target";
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
