/*
 * A two-caster mud spell for battles. animate plays both casters' cast poses, then slides a 9×9
 * grid of mud sprites in from the left. When the one sprite marked for execution finishes fading,
 * executeAttack runs: it adds both casters' magic damage per target and may add a rooting debuff.
 * counterAnimate and counterExecute follow the same path for a single caster. animate and
 * executeAttack read the user1 and user2 fields rather than their user parameter, so setUser1 and
 * setUser2 must be called first.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffRooted;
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
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkTwinEarthWater implements Attack, TeamAttack {

	private BattleCharacter user1;
	private BattleCharacter user2;
	/**
	 * Initialized from getMaxPP() when the object is built, so a new instance starts with full PP.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, 
			            final BattleCharacter target, 
			            final Integer xCoord, final Integer yCoord, 
			            final BattleActivity battleActivity) {
		// Targets are gathered around xCoord/yCoord from the side opposite user1; the user
		// parameter is not used here.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user1.getIsEnemy());
		
		// With no targets, no damage animation will run, so the pause timer is released here and
		// both casters return to standing. Otherwise the battle would stay paused.
		if(targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
					user1.setCurrentSprite("stand");
					user2.setCurrentSprite("stand");
				}});		
		} else {
			// counter marks the last target so that setFinalTarget and the last animateDamage
			// argument are true exactly once. With three targets, only the third gets true.
			int counter = 0;
			for(BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				// Damage is magic damage plus the caster's water power minus the target's water
				// resistance, truncated by intValue. For example, 40.7 + 5 − 3 = 42.7 gives 42.
				Double damageToTake1 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHWATER, user1, tar, getType())+user1.getWaterPow()-tar.getWaterRes();
				user1.setRawDamageToDeal(damageToTake1.intValue());
				user1.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				Double damageToTake2 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHWATER, user2, tar, getType())+user2.getWaterPow()-tar.getWaterRes();
				user2.setRawDamageToDeal(damageToTake2.intValue());
				user2.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");

				// user2's pending debuffs are merged into user1's list because only user1's list
				// is handed to animateDamage.
				user1.getDebuffsToApply().addAll(user2.getDebuffsToApply());
				
				// A root is queued only if the target is not already rooted and can be frozen, so
				// the same debuff is not stacked.
				if(!tar.hasBuff("debuff_rooted") && tar.getCanFreeze()) {
					user1.getDebuffsToApply().add(new DebuffRooted(10));
				}

				// Both casters' raw damage is summed and passed through randModifier10 as one hit,
				// credited to user1.
				tar.animateDamage(AttackManager.randModifier10(user1.getRawDamageToDeal()+user2.getRawDamageToDeal()), user1.getDebuffsToApply(), user1, battleActivity, this, (counter == targets.size()));

				// user2 is put back to standing once, after the final target is processed.
				if(counter == targets.size()) {
					user2.setCurrentSprite("stand");
				}
			}
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Has no field use; always returns null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, 
			            final BattleCharacter target, 
			            final Integer xCoord, final Integer yCoord,
			            final BattleActivity battleActivity) {
		battleActivity.postTopMessage(getName());
		
		// Both regions are loaded into the shared attack atlas, this one at y 0 and the back
		// texture at y 35.
		final ITextureRegion frontTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), 
			    battleActivity, 
				"animation_mudslide.png",
				0, 0);
		
		final ITextureRegion backTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), 
			    battleActivity, 
				"animation_mud.png",
				0, 35);
		
		// Runs when user1's 1.4 s cast delay ends. It spawns the whole mud grid at that moment.
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// x takes 9 values (−28 to 236) and y takes 9 values (−8 to 256), giving 81
				// sprites. Each sprite starts 270 px left of its cell; for example, cell x 236
				// starts at −34.
				for(int x = -28; x < 269; x+=33) {
					for(int y = -8; y < 287; y+=33) {
						// Only the rightmost column (x = 236) uses the front texture.
						if(x >= 235) {
							// Only the bottom-right cell (236, 256) passes 1, so the attack
							// resolves once rather than 81 times.
							if(y >= 253) {
								animateIce(user, 
		        				           target, 
		        				           xCoord, yCoord, 
		        				           battleActivity,
		        				           1,
		        				           frontTexture,
		        				           x - 270, y);
							} else {
								animateIce(user, 
		        				           target, 
		        				           xCoord, yCoord, 
		        				           battleActivity,
		        				           0,
		        				           frontTexture,
		        				           x - 270, y);
							}
						} else {
							animateIce(user, 
            				           target, 
            				           xCoord, yCoord, 
            				           battleActivity,
            				           0,
            				           backTexture,
            				           x - 270, y);
						}
					}
				}
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Each caster's own magic sound plays as the delay begins.
				SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound(user2.getSoundEffects().get("magic"));
			}
		};
		
		// A MoveYModifier from Y to the same Y moves nothing and serves as a 1.4 s timer. Only
		// user1's timer carries the listener.
		user1.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user1.getSprite().getY(), user1.getSprite().getY(), castListener));
		user1.castSpell("spell_earth");
		user1.setCurrentSprite("cast");
		// user2's timer has no listener; it only keeps user2's timing matched to user1's.
		user2.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user2.getSprite().getY(), user2.getSprite().getY()));
		user2.castSpell("spell_earth");
		user2.setCurrentSprite("cast");
	}
	
	/**
	 * Each sprite slides 270 px right over 1.8 s and then fades out over 1 s. After that it
	 * performs the action chosen by executeAfter and removes itself from the scene.
	 */
	private void animateIce(final BattleCharacter user, 
            				final BattleCharacter target, 
            				final Integer xCoord, final Integer yCoord,
            				final BattleActivity battleActivity,
            				final int executeAfter,
            				final ITextureRegion iceTexture,
            				final Integer spriteX,
            				final Integer spriteY) {
		final Sprite iceSprite = new Sprite(spriteX, 
								      spriteY, 
								      iceTexture,
								      battleActivity.getVertexBufferObjectManager());
		iceSprite.setScale(1.02f);
		battleActivity.getBattleScene().attachChild(iceSprite);
		// Inside the anonymous listeners, this would refer to the listener, so the attack is
		// captured here.
		final AtkTwinEarthWater water = this;
		
		final IEntityModifier.IEntityModifierListener iceListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
				final IEntityModifier.IEntityModifierListener iceListener = new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// 1: normal team attack, 2: counter attack, 0: visual only
						if(executeAfter == 1) {
							water.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
						if(executeAfter == 2) {
							water.counterExecute(user, target, xCoord, yCoord, battleActivity);
						}
						// Detaching is deferred to the update thread instead of being done inside
						// the modifier callback while the entity is still being updated.
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(iceSprite);
							}
						});
					}
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				};
				
				iceSprite.registerEntityModifier(new AlphaModifier(1.0f, 1.0f, 0.0f, iceListener));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Only the sprite that carries an action plays the ice-wave sound, so one sound
				// plays instead of 81.
				if(executeAfter > 0) {
					SoundFxPlayer.playSound("magic_icewave");
				}
			}
		};
		// The move ends at spriteX + 270, which is the sprite's grid cell.
		iceSprite.registerEntityModifier(new MoveXModifier(1.8f, spriteX, spriteX+270, iceListener));
	}

	@Override
	public void counterExecute(final BattleCharacter user, 
			            final BattleCharacter target, 
			            final Integer xCoord, final Integer yCoord, 
			            final BattleActivity battleActivity) {
		// Unlike executeAttack, targeting and damage here use the user parameter, so a single
		// character counters without user1 or user2.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		if(targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}});		
		} else {
			int counter = 0;
			for(BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				// Same formula as the team path, but with one caster and no merged debuffs.
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHWATER, user, tar, getType())+user.getWaterPow()-tar.getWaterRes();
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");

				// Same root rule: skipped if the target is already rooted or cannot be frozen.
				if(!tar.hasBuff("debuff_rooted") && tar.getCanFreeze()) {
					user.getDebuffsToApply().add(new DebuffRooted(10));
				}

				// Only this caster's damage is randomized and applied. Unlike the team path, no
				// sprite is reset after the last target.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}
	
	@Override
	public void counterAnimate(final BattleCharacter user, 
			            final BattleCharacter target, 
			            final Integer xCoord, final Integer yCoord,
			            final BattleActivity battleActivity) {
		
		
		// Unlike animate, no top message with the spell name is posted before the counter.
		final ITextureRegion frontTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), 
			    battleActivity, 
				"animation_mudslide.png",
				0, 0);
		
		final ITextureRegion backTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), 
			    battleActivity, 
				"animation_mud.png",
				0, 35);
		
		// Same grid as in animate; only the bottom-right cell passes 2 so that counterExecute runs
		// once.
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				for(int x = -28; x < 269; x+=33) {
					for(int y = -8; y < 287; y+=33) {
						if(x >= 235) {
							if(y >= 253) {
								animateIce(user, 
		        				           target, 
		        				           xCoord, yCoord, 
		        				           battleActivity,
		        				           2,
		        				           frontTexture,
		        				           x - 270, y);
							} else {
								animateIce(user, 
		        				           target, 
		        				           xCoord, yCoord, 
		        				           battleActivity,
		        				           0,
		        				           frontTexture,
		        				           x - 270, y);
							}
						} else {
							animateIce(user, 
            				           target, 
            				           xCoord, yCoord, 
            				           battleActivity,
            				           0,
            				           backTexture,
            				           x - 270, y);
						}
					}
				}
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		
		// The delay length comes from the user's own cast time, not the fixed 1.4 s of the team
		// cast.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_earth");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public String getId() {
		return "twinearthwater";
	}
	
	@Override
	public Integer getSortOrder() {
		// Sort order, cost, PP and base time all reuse the FOCUSEARTH constants.
		return AttackManager.SortOrder.FOCUSEARTH;
	}

	@Override
	public String getName() {
		return "Twincast: Mudslide";
	}

	@Override
	public String getShortDescription() {
		// Both descriptions are empty strings.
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
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// Range.allNoDeg decides which positions around the chosen coordinates are hit.
		return Range.allNoDeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		// Always affordable, whatever the user's resources.
		return true;
	}

	@Override
	public String getOutOfBattleCast() {
		// Returns the text "false", not a boolean.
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
		return user1;
	}

	@Override
	public void setUser1(BattleCharacter user1) {
		this.user1 = user1;
	}

	@Override
	public BattleCharacter getUser2() {
		return user2;
	}

	@Override
	public void setUser2(BattleCharacter user2) {
		this.user2 = user2;
	}

	@Override
	public boolean isRepeatable() {
		return false;
	}
}
