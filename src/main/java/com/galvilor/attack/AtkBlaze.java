/*
 * Runs the Blaze fire spell in battle. animate waits out the user's cast time, shows a centre
 * flame, then shows eight flames around it. The last of those eight calls executeAttack, which
 * deals magic damage to every opposing character found in range of the chosen square and may burn
 * each one. executeAttack holds all damage and burn rules, while animate and animateBlaze only
 * drive sprites and sounds, using AndEngine modifier listeners as timers. Outside battle the
 * attack does nothing, and the remaining methods return fixed values or AttackManager constants.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffBurn;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.Iterator;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkBlaze implements Attack {
	/**
	 * Starts full, because the field initializer calls getMaxPP, so each new instance begins at
	 * the AttackManager PP constant.
	 */
	private Integer currentPP = getMaxPP();
    @Override
    public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
    		final BattleActivity battleActivity) {
        List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord,yCoord);
        BattleCharacter tar;
        // The user's enemy flag is passed so that the battle can choose targets by side.
        List<BattleCharacter> targets=LoadedSave.getBattle().getTargetsInRange(positions,user.getIsEnemy());
        // When nobody is hit the turn must still end, so the timer is unpaused and the caster is
        // set back to standing on the UI thread instead of being left in the cast pose.
        if(targets.isEmpty()){
        	battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
        			user.setCurrentSprite("stand");
				}
			});
	        return;
        }
        int counter = 0;
        for (Iterator<BattleCharacter> iter = targets.iterator(); iter.hasNext(); ) {
            tar = iter.next();
        	// counter is 1-based, so the flag is true only for the last target. With three
        	// targets, only the third gets setFinalTarget(true) and the true flag on
        	// animateDamage.
        	++counter;
        	tar.setFinalTarget(counter==targets.size());
            Double damageToTake=AttackManager.getMagicDamage(getModifier(user),user,tar,getType());
            // The damage is stored on the user and resolveBuffsDealDamage then runs with the magic
            // tag. animateDamage reads the value back from the user, so any change made during
            // buff resolution is what gets applied.
            user.setRawDamageToDeal(damageToTake.intValue());
            user.resolveBuffsDealDamage(battleActivity, this, tar,true,"magic");
            // Burn is rolled separately for each target, and only for a target not already
            // burning. The roll succeeds when Math.random() exceeds the target's debuff chance.
            // The second DebuffBurn argument is -1 when getCanBurn is true; otherwise it is
            // intl/20+1 in integer division, so intl 45 gives 3.
            if(Math.random()>tar.getDebuffChance()&&!tar.hasBuff("debuff_burn"))
        		user.getDebuffsToApply().add(new DebuffBurn(10,(tar.getCanBurn()?-1:user.getIntl().intValue()/20+1)));
        	// The damage shown is randModifier10 of the resolved raw damage. The same user-owned
        	// debuff list is handed to every target in the loop.
        	tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(),user,battleActivity,this,(counter==targets.size()));
       	}
    }

    /**
     * Chooses the enemy or player damage modifier constant by the user's side.
     */
    private Double getModifier(BattleCharacter user){
    	return (user.getIsEnemy()?AttackManager.Modifier.BLAZE_ENEMY:AttackManager.Modifier.BLAZE);
    }
    
    /**
     * Blaze has no effect outside battle, so the field version returns null.
     */
    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        return null;
    }


    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
            final BattleActivity battleActivity) {
        user.faceArea(xCoord);
		// Cuts the asset into five frames in one row at the atlas origin. All nine flame sprites
		// reuse this one region.
		final ITiledTextureRegion blazeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_blaze.png", 0, 0, 5, 1);
		// Grid squares are 51 pixels and 1-based, plus 32 pixels down. Column 3, row 2 gives x 102
		// and y 83.
		final AnimatedSprite blazeSprite= new AnimatedSprite((xCoord-1)*51,(yCoord-1)*51+32,blazeTexture,battleActivity.getVertexBufferObjectManager());
        
        IEntityModifier.IEntityModifierListener castListener=new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(
                    IModifier<IEntity> pModifier,
                    IEntity pItem) {
            	SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier,
                    IEntity pItem) {
            	// The centre flame is attached only after the cast wait ends.
            	battleActivity.getBattleScene().attachChild(blazeSprite);
            	IEntityModifier.IEntityModifierListener thunderballListener=new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                		SoundFxPlayer.playSound("magic_fireball");
                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier,
                            IEntity pItem) {
                    	// Detaching goes through runOnUpdateThread so the scene graph changes on
                    	// the engine's update thread.
                    	battleActivity.runOnUpdateThread(new Runnable() {
                			@Override
                			public void run() {
                    				battleActivity.getBattleScene().detachChild(blazeSprite);
                       				}
                    	});
                    	// Spawns the eight neighbours of the centre in loop order. Only the last
                    	// one, at +1,+1, gets executeAfter, so damage is dealt once and the ring
                    	// plays the fireball sound once.
                    	for(int i=-1;i<2;++i)
                    		for(int j=-1;j<2;++j)
                    			if(i!=0||j!=0)
                    				animateBlaze(user,target,xCoord,yCoord,battleActivity,i==1&&j==1,blazeTexture,i,j);
                    }
            	};
            	
            	// Frames 0 to 3 play twice at 100 ms each, then frame 4 holds for 1000 ms, a 1.8 s
            	// sequence. The sprite is detached when the 0.9 s modifier below ends.
            	blazeSprite.animate(new AnimationData(
            			new long[]{100,100,100,100,100,100,100,100,1000},
            			new int[]{0,1,2,3,0,1,2,3,4},0));
            	// Start and end x are equal, so this modifier moves nothing and serves only as a
            	// 0.9 s timer.
            	blazeSprite.registerEntityModifier(new MoveXModifier(0.9f,(xCoord-1)*51,(xCoord-1)*51,thunderballListener));
            }
        };
        // A MoveYModifier from the sprite's Y to the same Y only delays castListener by the user's
        // cast time.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(),castListener));
        user.castSpell("spell_fire");
        user.setCurrentSprite("cast");
    }
    
    private void animateBlaze(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,final BattleActivity battleActivity,final boolean executeAfter,ITiledTextureRegion blazeTexture, Integer modX, Integer modY){
		// Uses the same 51-pixel grid as the centre flame, shifted by modX and modY squares.
		final AnimatedSprite blazeSprite= new AnimatedSprite((xCoord-1+modX)*51,(yCoord-1+modY)*51+32,blazeTexture,battleActivity.getVertexBufferObjectManager());
    	final AtkBlaze blaze=this;                    		
		// Flames off the 1-to-5 grid are hidden but still attached and timed. When the chosen
		// square is in column 5 or row 5, the +1,+1 flame still finishes and triggers
		// executeAttack.
		if(xCoord+modX<1||xCoord+modX>5||yCoord+modY<1||yCoord+modY>5)
			blazeSprite.setVisible(false);
		battleActivity.getBattleScene().attachChild(blazeSprite);
    	
    	IEntityModifier.IEntityModifierListener blazeListener=new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier,
                    IEntity pItem) {
            	if(executeAfter)
            		SoundFxPlayer.playSound("magic_fireball");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier,
                    IEntity pItem) {
            	// Damage is resolved before the detach is queued, and only on the flame that
            	// carries executeAfter.
            	if(executeAfter)
            		blaze.executeAttack(user,target,xCoord,yCoord,battleActivity);
            	battleActivity.runOnUpdateThread(new Runnable() {
            			@Override
            			public void run() {
            				battleActivity.getBattleScene().detachChild(blazeSprite);
            				}
            		});
            }
    	};
    	
    	blazeSprite.animate(new AnimationData(
    			new long[]{100,100,100,100,100,100,100,100,1000},
    			new int[]{0,1,2,3,0,1,2,3,4},0));
    	blazeSprite.registerEntityModifier(new MoveXModifier(0.9f,blazeSprite.getX(),blazeSprite.getX(),blazeListener));
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
            BattleActivity battleActivity){
    	// A counter uses the same damage path as a normal cast.
    	executeAttack(user,target,xCoord,yCoord,battleActivity);    	
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
            BattleActivity battleActivity) {
    	// A counter plays the same full flame sequence, so its damage also arrives only after the
    	// ring finishes.
    	animate(user,target,xCoord,yCoord,battleActivity);
    }

    @Override
    public String getId() {
        return "blaze";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.BLAZE;
    }

    @Override
    public String getName() {
        return "Blaze";
    }

    @Override
    public String getShortDescription() {
        return "Fire damage to an area.";
    }

    @Override
    public String getDescription() {
        return "A mighty flame that spreads along the ground to deal fire damage to an area.";
    }

    @Override
    public String getType() {
        return "spell_fire";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.BLAZE;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BLAZE;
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
        return AttackManager.CastTime.BLAZE;
    }
    
    @Override
	public Float getCalculatedTime(GenericCharacter user){
		return AttackManager.calculatedTime(user, getBaseTime());
	}

    @Override
    public Range getRange() {
        return Range.threeByThreeNodeg();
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
