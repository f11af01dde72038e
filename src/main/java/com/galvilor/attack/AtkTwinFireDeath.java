/*
 * Runs a two-caster fire spell and a single-caster counter variant of it in battle. animate and
 * counterAnimate play a timed sequence of a cast delay, a sliding black rectangle, and a staggered
 * 5x5 grid of blaze sprites, then call executeAttack or counterExecute. Those methods compute and
 * apply the damage. executeAttack and animate read the casters from the user1 and user2 fields,
 * not from their user parameter, so both setters must be called before either method runs. Each
 * caster also pays up to half its max HP, whether or not anything is hit.
 */
package com.galvilor.attack;

import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Implements both Attack and TeamAttack, so one instance carries the pair of casters in its own
 * fields alongside the usual attack metadata.
 */
public class AtkTwinFireDeath implements Attack, TeamAttack {
	
	private BattleCharacter user1;
	private BattleCharacter user2;
	/**
	 * Starts at the max PP because the field initializer calls getMaxPP, which returns a constant.
	 */
	private Integer currentPP = getMaxPP();
	
	/**
	 * The user parameter is ignored here, and the casters come from user1 and user2. Targets are
	 * the characters in range of the clicked cell, chosen relative to user1's side.
	 */
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user1.getIsEnemy());
		
		battleActivity.clearTopMessage();
		
		Double damageToTake;
		if (!targets.isEmpty()) {
			Integer damage;
			int counter = 0;
			for (BattleCharacter tar: targets) {
				counter++;
				// Marks only the last character in the list as the final target, so a list of
				// three gives false, false, true.
				tar.setFinalTarget(counter == targets.size());
				
				damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.TWINFIREDEATH, user1, tar, getType()) + (user1.getDeathPow()) - tar.getDeathRes();
				user1.setRawDamageToDeal(damageToTake.intValue());
				user1.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				// The damage path for user2 mirrors the one for user1. Each caster's magic damage
				// plus its death power, minus the target's death resistance, is truncated to an
				// int. The result is then passed through that caster's buff resolution.
				damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.TWINFIREDEATH, user2, tar, getType()) + (user2.getDeathPow()) - tar.getDeathRes();
				user2.setRawDamageToDeal(damageToTake.intValue());
				user2.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				// Appends user2's pending debuffs to user1's list, because the single
				// animateDamage call below takes only user1's list.
				user1.getDebuffsToApply().addAll(user2.getDebuffsToApply());
				// Both casters' raw damage is summed before the random modifier is applied, so the
				// target takes one combined hit instead of two.
				tar.animateDamage(AttackManager.randModifier10(user1.getRawDamageToDeal() + user2.getRawDamageToDeal()), user1.getDebuffsToApply(), user1, battleActivity, this, false); 
			} 
			
			// Each caster pays half its max HP, but never drops below 1 HP
			damage = user1.getMaxHP() / 2;
			// The cap applies when current HP is at or below half max. With max 100 and current
			// 50, the cost becomes 49 and leaves 1 HP. With max 101, the half is 50, and a current
			// of 80 pays the full 50.
			if (user1.getCurrentHP() <= damage) damage = user1.getCurrentHP() - 1;
			user1.animateDamage(damage, new ArrayList<>(), user1, battleActivity, this, false);
			
			damage = user2.getMaxHP() / 2;
			if (user2.getCurrentHP() <= damage) damage = user2.getCurrentHP() - 1;
			// Only this second self-damage call passes true as the last flag, so it is the final
			// animateDamage of the sequence.
			user2.animateDamage(damage, new ArrayList<>(), user2, battleActivity, this, true);
			
		} else {
			Integer damage = user1.getMaxHP() / 2;
			if (user1.getCurrentHP() <= damage) damage = user1.getCurrentHP() - 1;
			user1.animateDamage(damage, new ArrayList<>(), user1, battleActivity, this, false);
			
			damage = user2.getMaxHP() / 2;
			if (user2.getCurrentHP() <= damage) damage = user2.getCurrentHP() - 1;
			user2.animateDamage(damage, new ArrayList<>(), user2, battleActivity, this, true);
		}
			
	}

	/**
	 * Has no field effect and returns null.
	 */
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	/**
	 * Runs in callback order: the cast delay ends, the rectangle slides in, the blaze grid plays,
	 * and after a hold the damage is executed. Each stage starts from the previous modifier's
	 * onModifierFinished.
	 */
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		battleActivity.postTopMessage(getName());
		// Slices the blaze sheet into 5 columns and 1 row, which gives the frame indices 0 to 4
		// used in animateFire.
		final ITiledTextureRegion blazeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_blaze.png", 0, 0, 5, 1);
		
		// Keeps a reference to the attack so the nested listeners can call executeAttack on it.
		final AtkTwinFireDeath death = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound(user2.getSoundEffects().get("magic"));
			}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Starts the black rectangle at x -260, off to the left, and draws it above other
				// children by giving it a z-index just under the maximum. sortChildren applies
				// that order.
				final Rectangle rect = new Rectangle(-260, 0, 300, 287, battleActivity.getVertexBufferObjectManager());
				rect.setColor(Color.BLACK);
				rect.setZIndex(Integer.MAX_VALUE - 100);
				battleActivity.getBattleScene().attachChild(rect);
				battleActivity.sortChildren();
				
				IEntityModifier.IEntityModifierListener rectListener = new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_death");
					}
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						float wait = 0.01f;
						// Spawns 25 blazes, one per cell from (1,1) to (5,5). Each start is
						// delayed 0.05s after the previous one, so the delays run from 0.01s to
						// 0.01 + 24 * 0.05 = 1.21s.
						for (int y=1; y<6; y++) {
							for (int x=1; x<6; x++) {
								animateFire(user, target, x, y, battleActivity, blazeTexture, wait);
								wait += 0.05f;
							}
						}
						
						
						IEntityModifier.IEntityModifierListener rectListener = new IEntityModifier.IEntityModifierListener() {
							final Integer finalXCoord = xCoord;
							final Integer finalYCoord = yCoord;
							
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// Queues the removal on the update thread instead of detaching
								// from inside this modifier callback.
								battleActivity.runOnUpdateThread(new Runnable() {
									public void run() {
										battleActivity.getBattleScene().detachChild(rect);
									}
								});
								
								death.executeAttack(user, target, finalXCoord, finalYCoord, battleActivity);
							}
						};
						// Keeps the rectangle in place for 2.2s as a timer. The last blaze starts
						// at 1.21s and lives 0.9s, ending at 2.11s, so every blaze is gone before
						// damage is dealt.
						MoveXModifier rectMod = new MoveXModifier(2.2f, rect.getX(), rect.getX(), rectListener);
						rect.registerEntityModifier(rectMod);
					}
				};
				
				// Slides the rectangle from -260 to -1 over 0.8s, and the "magic_death" sound
				// plays as the slide begins.
				MoveXModifier rectMod = new MoveXModifier(0.8f, -260, -1, rectListener);
				rect.registerEntityModifier(rectMod);
			}
		};
		
		// Modifier leaves Y unchanged; it only serves as the cast delay
		final float finalCastTime = 1.4f;
		// Sets the start and end Y to the sprite's current Y, so nothing moves. Only user1's
		// modifier carries castListener, so it alone drives the sequence.
		MoveYModifier mod = new MoveYModifier(finalCastTime, user1.getSprite().getY(), user1.getSprite().getY(), castListener);
		user1.getSprite().registerEntityModifier(mod);
		user1.castSpell("spell_fire");
		user1.setCurrentSprite("cast");

		// Gives user2 the same zero-motion modifier with no listener, so user2's sprite only stays
		// in its cast pose for the same time.
		mod = new MoveYModifier(finalCastTime, user2.getSprite().getY(), user2.getSprite().getY());
		user2.getSprite().registerEntityModifier(mod);
		user2.castSpell("spell_fire");
		user2.setCurrentSprite("cast");
	}

	/**
	 * Places one blaze on a 51-pixel grid offset 32 pixels down. Cell (1,1) lands at (0,32) and
	 * cell (5,5) at (204,236). The user and target parameters are not used.
	 */
	private void animateFire(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, ITiledTextureRegion blazeTexture, float wait) {
		final AnimatedSprite blazeSprite = new AnimatedSprite((xCoord - 1) * 51, (yCoord - 1) * 51 + 32, blazeTexture, battleActivity.getVertexBufferObjectManager());

		battleActivity.getBattleScene().attachChild(blazeSprite);
		// Stays hidden until its delay modifier ends, so the grid appears cell by cell instead of
		// all at once.
		blazeSprite.setVisible(false);
		
		IEntityModifier.IEntityModifierListener blazeListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				blazeSprite.setVisible(true);
				IEntityModifier.IEntityModifierListener blazeListener2 = new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_fireball");
					}
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable() {
							public void run() {
								battleActivity.getBattleScene().detachChild(blazeSprite);
							}
						});
					}
				};
				// Plays frames 0 to 3 twice at 100ms each, then holds frame 4 for 1000ms.
				blazeSprite.animate(new AnimationData(new long[] {100, 100, 100, 100, 100, 100, 100, 100, 1000}, new int[] {0, 1, 2, 3, 0, 1, 2, 3, 4}, 0));
				// Zero-motion 0.9s timer. The fireball sound plays when it starts, and the sprite
				// is queued for detaching when it finishes.
				MoveXModifier blazeMod2 = new MoveXModifier(0.9f, blazeSprite.getX(), blazeSprite.getX(), blazeListener2);
				blazeSprite.registerEntityModifier(blazeMod2);
			}
		};
		MoveXModifier blazeMod = new MoveXModifier(wait, blazeSprite.getX(), blazeSprite.getX(), blazeListener);
		blazeSprite.registerEntityModifier(blazeMod);
	}

	/**
	 * Uses the single user parameter instead of user1 and user2. Targets are chosen relative to
	 * that user's side, and damage works as in executeAttack but without combining two casters.
	 */
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		Double damageToTake;
		if (!targets.isEmpty()) {
			Integer damage;
			int counter = 0;
			for (BattleCharacter tar: targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				
				damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.TWINFIREDEATH, user, tar, getType()) + (user.getDeathPow()) - tar.getDeathRes();
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, false);
			}
			
			damage = user.getMaxHP() / 2;
			if (user.getCurrentHP() <= damage) damage = user.getCurrentHP() - 1;
			// The user pays the same half-max-HP cost as in executeAttack, again leaving at least
			// 1 HP. Here this is the last animateDamage, so it gets the true flag.
			user.animateDamage(damage, new ArrayList<>(), user, battleActivity, this, true);
		} else {
			Integer damage = user.getMaxHP() / 2;
			if (user.getCurrentHP() <= damage) damage = user.getCurrentHP() - 1;
			user.animateDamage(damage, new ArrayList<>(), user, battleActivity, this, true);
		}
	}

	/**
	 * Plays the same staged sequence as animate, but for one caster. It posts no top message,
	 * takes its delay from the user's cast time instead of the fixed 1.4s, and calls
	 * counterExecute at the end.
	 */
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		final ITiledTextureRegion blazeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_blaze.png", 0, 0, 5, 1);
		
		final AtkTwinFireDeath death = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				final Rectangle rect = new Rectangle(-260, 0, 300, 287, battleActivity.getVertexBufferObjectManager());
				rect.setColor(Color.BLACK);
				rect.setZIndex(Integer.MAX_VALUE - 100);
				battleActivity.getBattleScene().attachChild(rect);
				battleActivity.sortChildren();
				
				IEntityModifier.IEntityModifierListener rectListener = new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_death");
					}
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						float wait = 0.01f;
						for (int y=1; y<6; y++) {
							for (int x=1; x<6; x++) {
								animateFire(user, target, x, y, battleActivity, blazeTexture, wait);
								wait += 0.05f;
							}
						}
						
						
						IEntityModifier.IEntityModifierListener rectListener = new IEntityModifier.IEntityModifierListener() {
							final Integer finalXCoord = xCoord;
							final Integer finalYCoord = yCoord;
							
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity.runOnUpdateThread(new Runnable() {
									public void run() {
										battleActivity.getBattleScene().detachChild(rect);
									}
								});
								
								// Ends the counter sequence in counterExecute, so the casters
								// stored in user1 and user2 are not needed on this path.
								death.counterExecute(user, target, finalXCoord, finalYCoord, battleActivity);
							}
						};
						MoveXModifier rectMod = new MoveXModifier(2.2f, rect.getX(), rect.getX(), rectListener);
						rect.registerEntityModifier(rectMod);
					}
				};
				
				MoveXModifier rectMod = new MoveXModifier(0.8f, -260, -1, rectListener);
				rect.registerEntityModifier(rectMod);
			}
		};
		
		final float finalCastTime = user.getCastTime();
		MoveYModifier mod = new MoveYModifier(finalCastTime, user.getSprite().getY(), user.getSprite().getY(), castListener);
		user.getSprite().registerEntityModifier(mod);
		user.castSpell("spell_fire");
		user.setCurrentSprite("cast");
	}

	public String getId() { 		return "twinfiredeath"; 			}
	/**
	 * The sort order, cost, PP and base time all reuse the FOCUSFIRE constants from AttackManager.
	 */
	public Integer getSortOrder() { return AttackManager.SortOrder.FOCUSFIRE; }
	public String getName() { 		return "Twincast: Heckfire"; 				}
	public String getShortDescription() {	return ""; }
	public String getDescription() {	return ""; }
	public String getType() { 		return "spell_fire"; 						}
	public Integer getCost(GenericCharacter user) { 	return AttackManager.Cost.FOCUSFIRE; 	}
	public String getSpecialCost() { 						return null; 		}
	public Integer getMaxPP() { 					return AttackManager.PP.FOCUSFIRE; 		}
	public Integer getCurrentPP() { return currentPP; 											}
	public void setCurrentPP(Integer currentPP) {this.currentPP = currentPP; 					}
	public Float getBaseTime() { 				return AttackManager.CastTime.FOCUSFIRE; 	}
	public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime()); 	}
	/**
	 * Hits every position, so the clicked cell only matters as the origin passed to
	 * getPositionsInRange.
	 */
	public Range getRange() { 					return Range.allNoDeg(); }
	/**
	 * Always returns true, so this attack is never blocked by resources.
	 */
	public boolean canAfford(GenericCharacter user) { return true; }
	public String getOutOfBattleCast() { 	return "false"; 					}
	public boolean hideInMenu() { 			return false; 						}
	public boolean showName() {				return true; 						}
	public boolean isRepeatable() {		return false; }
	public BattleCharacter getUser1() { return this.user1; }
	/**
	 * Must be set, together with user2, before animate or executeAttack runs, since both read
	 * these fields directly.
	 */
	public void setUser1(BattleCharacter user1) { this.user1 = user1; }
	public BattleCharacter getUser2() { return this.user2; }
	public void setUser2(BattleCharacter user2) { this.user2 = user2; }
}
