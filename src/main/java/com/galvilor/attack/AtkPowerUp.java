/*
 * Runs a support spell that raises the target's ATK with a buff whose size and length scale with
 * the user's stats. animate plays a cast-length timer on the user, then spins two sword sprites
 * above the target twice. When the right sword's second spin ends, executeAttack applies the buff,
 * returns the user to standing and unpauses the battle timer, and the swords are removed.
 * currentPP is the only state kept between casts.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusAtk;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkPowerUp implements Attack {

	/**
	 * Uses left; set to AttackManager.PP.POWERUP on construction.
	 */
	private Integer currentPP;
	
	public AtkPowerUp() {
		currentPP = getMaxPP();
	}
	
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Buff size is 0.20 plus intelligence and fire power over 500: intl 30 and fire power 20
		// give 0.20 + 50 / 500 = 0.30.
		Float buffAmount = .20f + (user.getIntl().floatValue() + user.getFirePow().floatValue()) / 500.0f;
		// The integer division applies to the level only: luck 5 at level 27 gives 5 + 2 = 7, and
		// levels below 10 add nothing.
		Integer duration = user.getLck() + user.getLevel() / 10; 
		// The buff goes on the target, not on the user.
		target.gainBuff(new BuffPlusAtk(duration, buffAmount), battleActivity);
		user.setCurrentSprite("stand");
		
		// Unpause the battle timer
		battleActivity.runOnUpdateThread(new Runnable() {
            // Unpausing is queued on the update thread.
            public void run() {
        		battleActivity.setPauseTimer(false);
        	}
        });
	}
	
	/**
	 * No effect out of battle; returns null.
	 */
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		
		// Create the swords
		ITextureRegion swordTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), 
				battleActivity, "weapon_sword.png", 0, 0);
		// Both swords sit 16 pixels above the target's sprite position, at x + 24 and x + 12, and
		// start rotated -90 degrees.
		Sprite swordSpriteRight = new Sprite(target.getSprite().getX() + 24, target.getSprite().getY() - 16, swordTexture, battleActivity.getVertexBufferObjectManager());
		Sprite swordSpriteLeft = new Sprite(target.getSprite().getX() + 12, target.getSprite().getY() - 16, swordTexture, battleActivity.getVertexBufferObjectManager());
		swordSpriteRight.setRotation(-90f);
		swordSpriteLeft.setRotation(-90f);
		
		// Set up animation timing/sounds
		final AtkPowerUp up = this;
        IEntityModifierListener castListener = new IEntityModifierListener() {
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            // Attaching here rather than at creation keeps the swords hidden during the cast.
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            	// Spin the swords
            	battleActivity.getBattleScene().attachChild(swordSpriteRight);
            	battleActivity.getBattleScene().attachChild(swordSpriteLeft);
            	IEntityModifierListener spinListener = new IEntityModifierListener() {
	                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	                }
	                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
	                	IEntityModifierListener spinListener2 = new IEntityModifierListener() {
	    	                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	    	                }
	    	                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
	    	                	SoundFxPlayer.playSound("weapon_sword");
	    	                	// The buff is applied at the end of the second spin, before the
	    	                	// swords are queued for removal.
	    	                	up.executeAttack(user, target, xCoord, yCoord, battleActivity);
	    	                	battleActivity.runOnUpdateThread(new Runnable() {
	    	    		            public void run() {
	    	    		        		battleActivity.getBattleScene().detachChild(swordSpriteRight);
	    	    		        		battleActivity.getBattleScene().detachChild(swordSpriteLeft);
	    	    		        	}
	    	    		        });
	    	                }
		                };
	                	SoundFxPlayer.playSound("weapon_sword");
	                	// Second spin: the right sword turns from 225 to -135 and the left from
	                	// -405 to -45, 360 degrees each in opposite directions; only the right
	                	// sword's listener ends the sequence, and both modifiers last 0.5 s.
	                	swordSpriteRight.registerEntityModifier(new RotationModifier(0.5f, 225, -90f - 45f, spinListener2));
	                	swordSpriteLeft.registerEntityModifier(new RotationModifier(0.5f, -405, -90f + 45f));
	                }
            	};
            	// First spin: the right sword turns +315 degrees (-90 to 225) and the left -315
            	// (-90 to -405) in 0.5 s, so the whole effect lasts one second after the cast.
            	swordSpriteRight.registerEntityModifier(new RotationModifier(0.5f, -90f, 225, spinListener));
            	swordSpriteLeft.registerEntityModifier(new RotationModifier(0.5f, -90f, -405));
            	
            }

        };

        // Animate the character casting the spell
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), 
        				user.getSprite().getY(), user.getSprite().getY(), castListener));
        // The MoveYModifier above keeps Y unchanged and only times the cast; its end starts the
        // sword spins.
        user.castSpell("spell_fire");
        user.setCurrentSprite("cast");
	}
	
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	public String getId() {
		return "powerup";
	}
	
	public Integer getSortOrder() {
		return AttackManager.SortOrder.POWERUP;
	}
	
	public String getName() {
		return "Power Up";
	}
	
	public String getShortDescription() {
		return "Raise ATK.";
	}
	
	public String getDescription() {
		return "Fire up the target to raise ATK.";
	}
	
	public String getType() {
		return "support_fire";
	}
	
	/**
	 * The cost is fixed; the user argument is not consulted.
	 */
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.POWERUP;
	}
	
	public String getSpecialCost() {
		return null;
	}
	
	public Integer getMaxPP() {
		return AttackManager.PP.POWERUP;
	}
	
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	public Float getBaseTime() {
		return AttackManager.CastTime.POWERUP;
	}
	
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	public Range getRange() {
		return Range.allRangeNodeg();
	}

	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	public String getOutOfBattleCast() {
		return "false";
	}
	
	public boolean hideInMenu() {
		return false;
	}
	
	public boolean showName() {
		return true;
	}
	
	public boolean isRepeatable() {
		return true;
	}
	
}
