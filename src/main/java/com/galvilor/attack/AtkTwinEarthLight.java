/*
 * A spell cast by two characters at once. animate builds a 10-by-8 grid of plant sprites and
 * chains three timed stages on user1's sprite: 1.4 s, then 0.7 s, then 2 s. After the last stage
 * it removes the plants and calls executeAttack, which sums damage from both casters against every
 * target in range and adds a bleed debuff. counterAnimate and counterExecute follow the same path
 * for the single user passed in, and the first stage lasts that user's cast time. Both paths read
 * user1, user2 and plantSprites from fields, so setUser1 and setUser2 must be called before
 * animate or executeAttack.
 */
package com.galvilor.attack;

import android.util.SparseArray;

import com.galvilor.buff.DebuffBleed;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkTwinEarthLight implements Attack, TeamAttack {
	
	/**
	 * Rows 0 to 9, each holding columns 0 to 7. The grid is rebuilt by every animate or
	 * counterAnimate call, and the listeners read this field when they fire, not a local copy.
	 */
	private SparseArray<SparseArray<AnimatedSprite>> plantSprites;
	/**
	 * Starts at the maximum PP when the attack object is built.
	 */
	private Integer currentPP;
	private BattleCharacter user1;
	private BattleCharacter user2;
		
	public AtkTwinEarthLight () {
		this.currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Targets are chosen by user1's side, not by the user parameter.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user1.getIsEnemy());
		// With no targets, the battle timer is resumed and both casters go back to standing on the
		// UI thread, so no damage animation runs.
		if(targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
	        		battleActivity.setPauseTimer(false);
					user1.setCurrentSprite("stand");
					user2.setCurrentSprite("stand");
	        	}
			});        	
		} else {
			int counter = 0;
			for(final BattleCharacter tar : targets) {
				counter++;
				// Only the last target in the list is flagged as final.
				tar.setFinalTarget(counter == targets.size());
				// Each caster's raw damage is the magic damage plus that caster's light power
				// minus the target's light resistance, truncated by intValue. For example, 40.0 +
				// (12 - 5) gives 47.
				Double damageToTake1 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHLIGHT, user1, tar, getType());
				damageToTake1 += (user1.getLightPow().intValue()-tar.getLightRes().intValue());
				user1.setRawDamageToDeal(damageToTake1.intValue());
            	
				user1.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				Double damageToTake2 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHLIGHT, user2, tar, getType());
				damageToTake2 += (user2.getLightPow().intValue()-tar.getLightRes().intValue());
				user2.setRawDamageToDeal(damageToTake2.intValue());
				
				user2.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				// animateDamage receives only user1's debuff list, so user2's pending debuffs are
				// copied into it.
				user1.getDebuffsToApply().addAll(user2.getDebuffsToApply());
				
				// Bleed is only added when the target does not already have it. The second
				// argument is -1 when getCanBleed is true. Otherwise each caster adds intellect/20
				// using integer division, plus 1. For example, intellect 45 and 62 give 2 + 3 + 1
				// = 6.
				if(!tar.hasBuff("debuff_bleed")) {
					user1.getDebuffsToApply().add(
							new DebuffBleed(10, tar.getCanBleed() ? -1 : (user1.getIntl().intValue()/20+user2.getIntl().intValue()/20+1)));
				}
				
				// Both casters' raw damage is combined into one hit before the random modifier is
				// applied, and user1 is reported as the attacker.
				tar.animateDamage(AttackManager.randModifier10(user1.getRawDamageToDeal()+user2.getRawDamageToDeal()), 
						user1.getDebuffsToApply(), user1, battleActivity, this, counter == targets.size());
				
				// user2 returns to standing after the last target. user1's sprite is not reset in
				// this loop.
				if(counter == targets.size()) {
					user2.setCurrentSprite("stand");
				}
			}
		}
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Has no out-of-battle effect and returns null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		battleActivity.postTopMessage(getName());
		// Both regions come from the shared attack atlas as 2-frame strips, placed at atlas
		// offsets (0,129) and (65,129).
		ITiledTextureRegion plantTexture1 = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
						"animation_plant1.png", 0, 129, 2, 1);
		ITiledTextureRegion plantTexture2 = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
						"animation_plant2.png", 65, 129, 2, 1);
		plantSprites = new SparseArray<SparseArray<AnimatedSprite>>();
		
		// The 80 sprites sit 32 px apart horizontally. Row 0 uses the second plant texture at y
		// 239, and the other rows use the first at y 255. They are attached to the scene only when
		// the cast stage ends.
		for(int y=0; y<10; y++) {
			plantSprites.put(y, new SparseArray<AnimatedSprite>());
			for(int x=0; x<8; x++) {
				if(y == 0) {
					plantSprites.get(y).put(x, new AnimatedSprite(x*32, 239, plantTexture2, battleActivity.getVertexBufferObjectManager()));
				} else {
					plantSprites.get(y).put(x, new AnimatedSprite(x*32, 255, plantTexture1, battleActivity.getVertexBufferObjectManager()));
				}
			}
		}
		
		// Lets the innermost listener call executeAttack on this instance.
		final AtkTwinEarthLight light = this;
		
		// The modifier moves from the sprite's y to the same y, so it acts purely as a 1.4 s timer
		// whose start plays both casters' magic sounds.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
        	@Override
        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        		SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
        		SoundFxPlayer.playSound(user2.getSoundEffects().get("magic"));
        	}

        	@Override
        	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        		// Each plant animates at 200 ms per frame. Rows 0 to 8 rise to y*32 over
        		// 0.25*(9-y) s, so row 0 takes 2.25 s to reach y 0 and row 8 takes 0.25 s to reach
        		// 256. Row 9 keeps its place at 255.
        		for(int y=0; y<10; y++) {
					for(int x=0; x<8; x++) {
						battleActivity.getBattleScene().attachChild(plantSprites.get(y).get(x));
						plantSprites.get(y).get(x).animate(200);
						if(y<9) {
							plantSprites.get(y).get(x).registerEntityModifier(new MoveYModifier(0.25f*(9-y), plantSprites.get(y).get(x).getY(), y*32));
						}
					}
				}
				
        		// Second stage: a 0.7 s still modifier on user1's sprite that plays the sand
        		// sound.
        		IEntityModifier.IEntityModifierListener titanModifier = new IEntityModifier.IEntityModifierListener() {
	            	@Override
	            	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	            		SoundFxPlayer.playSound("magic_sand");
	            	}

	            	@Override
	            	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {		            		
	            		// Third stage: a 2 s still modifier. Its name shadows the second stage's
	            		// listener.
	            		IEntityModifier.IEntityModifierListener titanModifier = new IEntityModifier.IEntityModifierListener() {
	    	            	@Override
	    	            	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	    	            		SoundFxPlayer.playSound("magic_sand");
	    	            	}

	    	            	@Override
	    	            	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
	    	            		battleActivity.runOnUpdateThread(new Runnable() {
	    							@Override
	    							public void run() {
	    								for(int y=0; y<10; y++) {
	    	    	            			for(int x=0; x<8; x++) {
	    	    	            				battleActivity.getBattleScene().detachChild(plantSprites.get(y).get(x));
	    	    	            			}
	    	    	            		}
	    							}
	    	            			
	    	            		});
        	            		light.executeAttack(user, target, xCoord, yCoord, battleActivity);
	    	            	}
	    	            };
	    	            user1.getSprite().registerEntityModifier(
	        					new MoveYModifier(2f, user1.getY(), user1.getY(), titanModifier));
	            	}

	            };
	            user1.getSprite().registerEntityModifier(
	        					new MoveYModifier(0.7f, user1.getY(), user1.getY(), titanModifier));
        		
            }
        };
        // Only this chain on user1's sprite drives the attack. The whole cast lasts 1.4 + 0.7 + 2
        // = 4.1 s before damage.
        user1.getSprite().registerEntityModifier(
    					new MoveYModifier(1.4f, user1.getSprite().getY(), user1.getSprite().getY(), castListener));
		
		user1.castSpell("spell_earth");
		user1.setCurrentSprite("cast");
		
		// user2's 1.4 s modifier has no listener, so it only keeps user2 in step with the cast
		// pose.
		user2.getSprite().registerEntityModifier(
				 					new MoveYModifier(1.4f, user2.getSprite().getY(), user2.getSprite().getY()));
				    					
		
		user2.castSpell("spell_earth");
		user2.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		// Single-caster version of executeAttack, with targets picked by the given user's side.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// With no targets, only this user's sprite returns to standing.
		if(targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
	        		battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
	        	}
			});        	
		} else {
			int counter = 0;
			for(final BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				// Same damage formula as one caster in executeAttack, without a second caster to
				// add.
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHLIGHT, user, tar, getType());
				damageToTake += (user.getLightPow().intValue()-tar.getLightRes().intValue());
				user.setRawDamageToDeal(damageToTake.intValue());
            	
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				// Uses a gentler bleed formula: intellect/30 + 1 when the target cannot bleed, so
				// intellect 65 gives 3, and -1 otherwise.
				if(!tar.hasBuff("debuff_bleed")) {
					user.getDebuffsToApply().add(
							new DebuffBleed(10, tar.getCanBleed() ? -1 : (user.getIntl().intValue()/30+1)));
				}
				
				// No debuff merging is needed because only this user's list exists.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
		}
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		// Same plant grid as animate, but no top message is posted.
		ITiledTextureRegion plantTexture1 = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
						"animation_plant1.png", 0, 129, 2, 1);
		ITiledTextureRegion plantTexture2 = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
						"animation_plant2.png", 65, 129, 2, 1);
		plantSprites = new SparseArray<SparseArray<AnimatedSprite>>();
		
		for(int y=0; y<10; y++) {
			plantSprites.put(y, new SparseArray<AnimatedSprite>());
			for(int x=0; x<8; x++) {
				if(y == 0) {
					plantSprites.get(y).put(x, new AnimatedSprite(x*32, 239, plantTexture2, battleActivity.getVertexBufferObjectManager()));
				} else {
					plantSprites.get(y).put(x, new AnimatedSprite(x*32, 255, plantTexture1, battleActivity.getVertexBufferObjectManager()));
				}
			}
		}
		
		final AtkTwinEarthLight light = this;
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
        	@Override
        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        		SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
        	}

        	@Override
        	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        		for(int y=0; y<10; y++) {
					for(int x=0; x<8; x++) {
						battleActivity.getBattleScene().attachChild(plantSprites.get(y).get(x));
						plantSprites.get(y).get(x).animate(200);
						if(y<9) {
							plantSprites.get(y).get(x).registerEntityModifier(new MoveYModifier(0.25f*(9-y), plantSprites.get(y).get(x).getY(), y*32));
						}
					}
				}
				
        		IEntityModifier.IEntityModifierListener titanModifier = new IEntityModifier.IEntityModifierListener() {
	            	@Override
	            	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	            		SoundFxPlayer.playSound("magic_sand");
	            	}

	            	@Override
	            	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {		            		
	            		IEntityModifier.IEntityModifierListener titanModifier = new IEntityModifier.IEntityModifierListener() {
	    	            	@Override
	    	            	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	    	            		SoundFxPlayer.playSound("magic_sand");
	    	            	}

	    	            	@Override
	    	            	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
	    	            		battleActivity.runOnUpdateThread(new Runnable() {
	    							@Override
	    							public void run() {
	    								for(int y=0; y<10; y++) {
	    	    	            			for(int x=0; x<8; x++) {
	    	    	            				battleActivity.getBattleScene().detachChild(plantSprites.get(y).get(x));
	    	    	            			}
	    	    	            		}
	    							}
	    	            			
	    	            		});
	    	            		light.counterExecute(user, target, xCoord, yCoord, battleActivity);
	    	            	}
	    	            };
	    	            user.getSprite().registerEntityModifier(
	        					new MoveYModifier(2f, user.getY(), user.getY(), titanModifier));
	            	}

	            };
	            user.getSprite().registerEntityModifier(
	        					new MoveYModifier(0.7f, user.getY(), user.getY(), titanModifier));
        		
            }
        };
        // The first stage lasts the user's cast time rather than a fixed 1.4 s. The later stages,
        // plant motion and detach match animate, ending in counterExecute.
        user.getSprite().registerEntityModifier(
    					new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		user.castSpell("spell_earth");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public String getId() {
		return "twinearthlight";
	}

	@Override
	public Integer getSortOrder() {
		// Sort order, cost, PP and base time all reuse the FOCUSEARTH constants.
		return AttackManager.SortOrder.FOCUSEARTH;
	}
	
	@Override
	public String getName() {
		return "Twincast: Plantdemonium";
	}
	
	@Override
	public String getShortDescription() {
		// The short and full descriptions are both empty strings.
		return "";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getType() {
		return "spell_earth";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FOCUSEARTH;
	}
    
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FOCUSEARTH;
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
		return AttackManager.CastTime.FOCUSEARTH;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// Scales the base time for the given user through AttackManager.
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		// This range feeds getPositionsInRange in both execute methods.
		return Range.allNoDeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		// Always affordable, whatever getCost returns.
		return true;
	}
	
	@Override
	public String getOutOfBattleCast() {
		// Returns the string "false", not a boolean.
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
	public BattleCharacter getUser1() {
		return this.user1;
	}

	/**
	 * Must be set before animate or executeAttack, since both read user1 directly.
	 */
	@Override
	public void setUser1(BattleCharacter user1) {
		this.user1 = user1;		
	}

	@Override
	public BattleCharacter getUser2() {
		return this.user2;
	}

	/**
	 * Must be set before animate or executeAttack, since both read user2 directly.
	 */
	@Override
	public void setUser2(BattleCharacter user2) {
		this.user2 = user2;		
	}
	
	@Override
	public boolean isRepeatable() {
		// Not repeatable.
		return false;
	}
}
