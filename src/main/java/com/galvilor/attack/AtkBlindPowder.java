/*
 * Runs Blind Powder, a thrown attack that tries to blind one target. animate flies a sand sprite
 * from the user to the target over 0.4 seconds. When the sprite lands it calls executeAttack,
 * which either ends the turn at once or adds a DebuffBlind built with 10 and passes it to the
 * target's debuff animation. The turn ends at once for a target that is already blind or cannot be
 * blinded. There is no field effect, and the other methods return constants.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffBlind;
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

public class AtkBlindPowder implements Attack {
	/**
	 * Starts at the AttackManager maximum PP.
	 */
	private Integer currentPP = getMaxPP();
    @Override
    public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
    		final BattleActivity battleActivity) {
    	// An already blinded or immune target gets no debuff. The user stands again and the timer
    	// is unpaused on the update thread, ending the turn without any hit animation.
    	if(target.hasBuff("debuff_blind") || !target.getCanBlind()){
			user.setCurrentSprite("stand");
			battleActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
				}
			});
    		return;
    	}
            // A fixed 100 is set as raw damage before resolveBuffsDealDamage runs with the ranged
            // tag. Only the debuff animation follows, with no damage animation.
            user.setRawDamageToDeal(100);
            user.resolveBuffsDealDamage(battleActivity, this, target,true,"ranged");
            user.getDebuffsToApply().add(new DebuffBlind(10));
        	// The attack has a single target, so the final flag is always true.
        	target.animateDebuffs(user.getDebuffsToApply(),user,battleActivity,this,true);
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // Blind Powder has no field effect.
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
            final BattleActivity battleActivity) {
        user.faceTarget(target);
        final Sprite powderSprite;
    	// The sand image is taken from the attack atlas at position 0,64.
    	final ITextureRegion powderTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_sand.png", 0, 64);
    	// The sprite is attached right away, at the user's sprite plus 24 pixels, before the move
    	// begins.
    	powderSprite= new Sprite(user.getSprite().getX()+24, user.getSprite().getY()+24,powderTexture,battleActivity.getVertexBufferObjectManager());
    	battleActivity.getBattleScene().attachChild(powderSprite);
        AtkBlindPowder powder=this;
    	IEntityModifier.IEntityModifierListener powderListener=new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        		SoundFxPlayer.playSound("magic_powder");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
                // The effect is applied on landing, and the detach is queued afterwards on the
                // update thread.
                powder.executeAttack(user,target,xCoord,yCoord,battleActivity);
            	battleActivity.runOnUpdateThread(new Runnable() {
        			@Override
        			public void run() {
        				battleActivity.getBattleScene().detachChild(powderSprite);
        				}
        		});
            }
    	};
        // Over 0.4 s the powder travels from the user's sprite plus 16 on each axis to the target
        // plus 16 across and plus 32 down.
        powderSprite.registerEntityModifier(new MoveModifier(0.4f,user.getSprite().getX()+16, target.getX()+16, user.getSprite().getY()+16, target.getY()+32,powderListener));
        // The user holds the ranged pose while the powder flies.
        user.setCurrentSprite("ranged");
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
            BattleActivity battleActivity){
    	// A counter applies the same effect as a normal use.
    	executeAttack(user,target,xCoord,yCoord,battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
            BattleActivity battleActivity) {
    	animate(user,target,xCoord,yCoord,battleActivity);
    }

    @Override
    public String getId() {
        return "blindpowder";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.BLINDPOWDER;
    }

    @Override
    public String getName() {
        return "Blind Powder";
    }

    @Override
    public String getShortDescription() {
        return "Blind an enemy.";
    }

    @Override
    public String getDescription() {
        return "Throw some pocket sand at your enemy's eyes to temporarily blind them.";
    }

    @Override
    public String getType() {
        return "melee_support";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.BLINDPOWDER;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BLINDPOWDER;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP=currentPP;
	}
    @Override
    public Float getBaseTime() {
        return AttackManager.CastTime.BLINDPOWDER;
    }
    
    @Override
	public Float getCalculatedTime(GenericCharacter user){
		return AttackManager.calculatedTime(user, getBaseTime());
	}

    @Override
    public Range getRange() {
        // The target can be anywhere in range allowed by allRangeNodeg.
        return Range.allRangeNodeg();
    }
    
    @Override
	public boolean canAfford(GenericCharacter user){
		return AttackManager.canAfford(this, user);
	}
	
	@Override
	public String getOutOfBattleCast(){
		// Returns a String rather than a boolean.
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
