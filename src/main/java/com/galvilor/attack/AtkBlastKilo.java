/*
 * Casts an area time spell on the battle grid and deals its damage. animate runs a wait on the
 * caster, then flies a blast sprite to the chosen cell, grows and fades it, and calls
 * executeAttack only once that growth ends. executeAttack gathers each opposing character in range
 * of the cell and lowers each one's magic damage by its grid distance from the centre. The other
 * methods return fixed identity, cost, PP, timing and range values, most of them taken from
 * AttackManager constants. The only state that changes is the current PP count.
 */
package com.galvilor.attack;

import com.galvilor.main.Battle;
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
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkBlastKilo implements Attack {
	
	/**
	 * Starts at getMaxPP() in the constructor and changes only through setCurrentPP, which stores
	 * whatever it is given.
	 */
	private Integer currentPP;
	
	public AtkBlastKilo() {
		this.currentPP = this.getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Cells come from getRange() centred on (xCoord, yCoord), and user.getIsEnemy() lets the
		// battle choose the opposing side; the target parameter plays no part here.
		final List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// With nobody in range nothing is animated, so the battle timer is resumed and the caster
		// is put back in its standing frame on the UI thread.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				@Override
	 			public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {
			// counter is 1-based, so counter == targets.size() is true only for the last target;
			// that target alone is flagged final and told so through animateDamage.
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());

				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.BLASTKILO, user, tar, this.getType());
				
				// Manhattan distance from the aimed cell; aiming at (3,3) and hitting a target at
				// (4,2) gives away = 2.
				Integer away = Math.abs(xCoord-tar.getBattleCoordX()) + Math.abs(yCoord-tar.getBattleCoordY());
				
				// Each step of distance cuts damage by 7.5%: with damageToTake 200.0 and away 2
				// the factor is 0.85, giving 170, and intValue drops any fraction.
				user.setRawDamageToDeal(Double.valueOf(damageToTake * (1-(0.075*away))).intValue());
				// The amount is stored on the user before buffs are resolved and read back
				// afterwards, so any change buff resolution makes to it reaches animateDamage;
				// these three calls depend on this order.
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				// randModifier10 is applied to the amount after buffs, and the user's pending
				// debuffs travel with the hit.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()),
						user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceArea(xCoord);
		
		// A texture region is built from the asset at atlas offset (0,64) on each call, and the
		// sprite starts 16 pixels right of and below the caster's sprite.
		final ITextureRegion blastTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_blast.png", 0, 64);
		final Sprite blastSprite = new Sprite(
				user.getSprite().getX()+16, user.getSprite().getY()+16, blastTexture, battleActivity.getVertexBufferObjectManager());
		
		// Kept so the innermost listener can call executeAttack on this instance once the blast
		// finishes.
		final Attack kilo = this;
		
		IEntityModifierListener castListener = new IEntityModifierListener() {
            @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
            	SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }
            
            @Override
            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				// Runs when the cast wait ends: the blast is added to the scene and its flight
				// begins.
				battleActivity.getBattleScene().attachChild(blastSprite);
				
				IEntityModifierListener thunderballListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
						SoundFxPlayer.playSound("magic_blast1");
					}
					
		            @Override
		            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
		    			
		    			IEntityModifierListener thunderballListener = new IEntityModifierListener() {
		    				@Override
		    				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
		    					SoundFxPlayer.playSound("magic_blast2");
		    				}
		    				
		    	            @Override
		    	            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
		    	            	
		    	    			// The detach is posted to the update thread instead of being done
		    	    			// inside this modifier callback.
		    	    			battleActivity.runOnUpdateThread(new Runnable() {
		    	                    @Override
		    	                    public void run() {
		    	                    	battleActivity.getBattleScene().detachChild(blastSprite);
		    	                    }
		    	    			});
		    	            	
		    	    			// Damage is dealt only after the blast has finished growing.
		    	    			kilo.executeAttack(user, target, xCoord, yCoord, battleActivity);
		    	    			
		    	    		}
		    			}; 

		    			// Scale goes from 1 to 11 over 1.2 s with a bounce ease, and its listener
		    			// handles removal and damage; the fade from full to 0.35 alpha runs
		    			// alongside for 1.29 s.
		    			blastSprite.registerEntityModifier(new ScaleModifier(1.2f, 1, 11, thunderballListener, EaseBounceOut.getInstance()));
		    			blastSprite.registerEntityModifier(new AlphaModifier(1.29F, 1F, 0.35F));
		    		}
				}; 

				// Grid cells are 51 pixels apart with 1-based coordinates; for xCoord 3 and yCoord
				// 2 the blast flies to (118, 99), the y having an extra 32-pixel offset.
				blastSprite.registerEntityModifier(new MoveModifier(1.3F,
						user.getSprite().getX()+16, (xCoord-1)*51+16,
						user.getSprite().getY()+16, (yCoord-1)*51+16+32, thunderballListener, EaseCubicOut.getInstance()));	    				    			
    		}
		};
				
		// Moving from Y to the same Y leaves the caster still, so this modifier is just a timer
		// lasting the user's cast time that fires castListener at its start and end.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(),
				user.getSprite().getY(), user.getSprite().getY(), castListener));
				
		// These run straight away while the timer counts down, so the cast pose lasts the whole
		// wait.
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter goes through the same damage path as a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "blastkilo";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BLASTKILO;
	}
	
	@Override
	public String getName() {
		return "Blast Kilo";
	}
	

	@Override
	public String getShortDescription() {
		return "Time damage.";
	}

	@Override
	public String getDescription() {
		return "Warps space and time to cause a mighty explosion that deals sizable time damage.";
	}

	@Override
	public String getType() {
		return "spell_time";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BLASTKILO;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BLASTKILO;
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
		return AttackManager.CastTime.BLASTKILO;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.threeByThreeDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Given as a string rather than a boolean.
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
