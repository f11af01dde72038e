/*
 * Implements a support spell that raises INTL for each living ally of the caster. animate runs a
 * cast-time timer, then animateSingle plays a scaled sparkle on each ally behind a one-second
 * timer. Only the last ally's timer calls executeAttack, which applies a BuffPlusIntl to each ally
 * in the live list and releases the battle timer. The ally list is fetched once for the visuals
 * and again when the buffs are applied.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusIntl;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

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

public class AtkMasterminds implements Attack {

	private Integer currentPP = this.getMaxPP();
 
    @Override
    public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Strength grows with INTL plus death power, e.g. INTL 60 and death power 40 give 0.2 +
		// 100 / 500 = 0.4.
		Float buffAmount = 0.2f + (user.getIntl() + user.getDeathPow()) / 500.0f;
		// Level is integer-divided, e.g. luck 5 at level 35 gives 5 + 3 = 8; below level 10 only
		// luck counts.
		Integer duration = user.getLck() + user.getLevel() / 10;
		
		// Each live ally on the user's side gets its own buff instance; no check excludes the
		// user.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		for (final BattleCharacter tar : targets) {
			// Status buff.
			tar.gainBuff(new BuffPlusIntl(duration, buffAmount), battleActivity);
		}

		user.setCurrentSprite("stand");
		// Releasing the pause is queued on the update thread and ends the spell's turn.
		battleActivity.runOnUpdateThread(new Runnable() {
            @Override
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
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();

		// Living allies of the caster.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		
		// Loaded once per cast and shared by every per-ally sprite built in animateSingle.
		final ITiledTextureRegion sharpTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_heal4.png", 0, 0, 4, 1);
		final AtkMasterminds masterminds = this;
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				// counter is 1-based, so only the final ally gets execute true (e.g. three allies
				// pass false, false, true). executeAttack already buffs everyone, so running it
				// per ally would repeat the buffs. With an empty list nothing is drawn and
				// executeAttack is not reached from here.
				int counter = 0;
				for (final BattleCharacter tar : targets) {
					counter++;
					masterminds.animateSingle(user, tar, xCoord, yCoord, battleActivity, counter == targets.size(), sharpTexture);
				}
			}
		};
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));

		user.castSpell("spell_death");
		user.setCurrentSprite("cast");
    }

    private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean execute, final ITiledTextureRegion sharpTexture) {
		// Animate on target.
		final AnimationData sharpAnimation = new AnimationData(new long[] {125L, 125L, 125L, 125L, 125L, 125L, 1000L}, new int[] {
			 0,
			 1,
			 2,
			 3,
			 2,
			 1,
			 0
		}, 0);
		// Frames play up and back down, 0-1-2-3-2-1-0: six 125 ms frames take 750 ms, and the
		// closing 1000 ms frame is cut short when the one-second timer detaches the sprite.
		final AnimatedSprite sharpSprite = new AnimatedSprite(target.getSprite().getX() + 30, target.getSprite().getY(), sharpTexture, battleActivity.getVertexBufferObjectManager());
		// Drawn at double size, 30 pixels right of the ally's sprite.
		sharpSprite.setScale(2.0f);
		battleActivity.getBattleScene().attachChild(sharpSprite);
		sharpSprite.animate(sharpAnimation);
		
		final AtkMasterminds masterminds = this;
		final IEntityModifier.IEntityModifierListener windListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("magic_mind");
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				// Each ally's sparkle is removed by its own timer, queued on the update thread.
				battleActivity.runOnUpdateThread(new Runnable() {
	                @Override
	                public void run() {
						battleActivity.getBattleScene().detachChild(sharpSprite);
	                }
	            });
    			// Every per-ally timer runs on the user's sprite with the same length; only the
    			// one flagged for the final ally applies the buffs.
    			if (execute) {
    				masterminds.executeAttack(user, target, xCoord, yCoord, battleActivity);
    			}
			}
    	};
    	// Stationary modifier used as a one second timer.
    	user.getSprite().registerEntityModifier(new MoveXModifier(1, user.getX(), user.getX(), windListener));
    }
    
    @Override
    public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
    	this.executeAttack(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
    	// Counters reuse the normal animation and buff paths.
    	this.animate(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public String getId() { 
        return "masterminds"; 
    }
    
    @Override
    public Integer getSortOrder() { 
        return AttackManager.SortOrder.MASTERMINDS; 
    }
    
    @Override
    public String getName() { 
        return "Masterminds"; 
    }
    
    @Override
    public String getShortDescription() {
		return "Raise INTL.";
	}

	@Override
	public String getDescription() {
		return "Concentrate the party's thoughts to raise INTL.";
	}
    
    @Override
    public String getType() { 
        return "support_death"; 
    }

    @Override
    public Integer getCost(final GenericCharacter user) {
		return AttackManager.Cost.MASTERMINDS;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }
    
    @Override
    public Integer getMaxPP() {
    	return AttackManager.PP.MASTERMINDS;
	}

	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	@Override
	public Float getBaseTime() { 
        return AttackManager.CastTime.MASTERMINDS; 
    }
	
	@Override
	public Float getCalculatedTime(final GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}
    
    @Override
    public boolean canAfford(final GenericCharacter user) {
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
