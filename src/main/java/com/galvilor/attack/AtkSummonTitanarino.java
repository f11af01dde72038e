/*
 * Runs a one-use earth summon in battle. animate builds a 10×8 grid of plant sprites, shows the
 * user's cast pose, then reveals an enlarged summoned sprite while the plant rows rise.
 * executeAttack runs after two timed holds. executeAttack spends the summon for the whole player
 * party and buffs every live ally with earth power and resistance, whether or not any target was
 * found. It then deals magic damage to each target in range. The plantSprites field is shared
 * between the grid setup and the cleanup callback, so animate fills it before any cleanup reads
 * it.
 */
package com.galvilor.attack;

import android.util.SparseArray;

import com.galvilor.buff.BuffPlusEarthPow;
import com.galvilor.buff.BuffPlusEarthRes;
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
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkSummonTitanarino implements Attack {

	/**
	 * Indexed first by row (0–9) and then by column (0–7). It is rebuilt on each animate call.
	 */
	private SparseArray<SparseArray<AnimatedSprite>> plantSprites;
	private Integer currentPP = this.getMaxPP();

	public AtkSummonTitanarino() {
		super();
	}

	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Use up this summon for the whole party
		for (BattleCharacter party : LoadedSave.getBattle().getPlayerOnlyParty()) {
			// Each player party member's attack map must hold a "summontitanarino" entry. Zeroing
			// it makes the summon spent for everyone.
			party.getAttacks().get("summontitanarino").setCurrentPP(0);
		}
		
		// Get the positions in range
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		// List of target chars
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		/*Targets2 = Allies*/
		List<BattleCharacter> targets2 = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		// Give earth power and earth resistance buffs to all live allies
		Integer duration = user.getLck().intValue()+(user.getLevel().intValue()/10);
		// The buffs come before the target check, so allies are buffed even when no target is in
		// range. Only live allies are included, and none are revived.
		for (BattleCharacter tar : targets2) {
			tar.gainBuff(new BuffPlusEarthPow(duration,1.0f), battleActivity);
			tar.gainBuff(new BuffPlusEarthRes(duration,1.0f), battleActivity);
		}
		
		if (!targets.isEmpty()) {
			int counter = 0;
			// Conduct the attack!
			for (BattleCharacter tar: targets) {
				counter++;
				// Only the last target is flagged final. For example, with 2 targets only the
				// second gets true.
				tar.setFinalTarget(counter == targets.size());
				// The damage is floored to an int and staged on the user. The user's buffs modify
				// it, then randModifier10 randomises it.
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.SUMMONTITANARINO, user, tar, this.getType());
				// Set the raw damage the user will deal
				user.setRawDamageToDeal(damageToTake.intValue());
				// user's buffs modify this damage
				user.resolveBuffsDealDamage(battleActivity,this,tar, true, "magic");
				// Unlike the flag set on the target above, this last argument is also true only
				// for the final target.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter==targets.size());
			}
		} else {
			// With no targets the buffs have already been applied. This only unpauses the timer
			// and returns the user to standing.
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		}
	}

	/**
	 * Not usable on the field. getOutOfBattleCast also reports "false".
	 */
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		// Create the titan textureregion
		ITiledTextureRegion titanTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity,"bsprite_titanarino.png",0,0, 8, 2);
		// Both plant regions sit in the attack atlas from row 129, at x 0 and x 65, so they don't
		// overlap the titan tiles.
		ITiledTextureRegion plantTexture1 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity,"animation_plant1.png",0,129, 2, 1);
		ITiledTextureRegion plantTexture2 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity,"animation_plant2.png",65,129, 2, 1);
		// Create the sprite
		final AnimatedSprite titanSprite = new AnimatedSprite(-50, 70, titanTexture, battleActivity.getVertexBufferObjectManager());
		// Scaling around the top-left corner keeps the titan anchored at (-50, 70) while it grows
		// 2.8× to the right and down.
		titanSprite.setScaleCenter(0, 0);
		titanSprite.setScale(2.8f);
		// Make it alternate between the different assets
		titanSprite.animate(new long[]{1000,1000}, new int[]{1,2}, IAnimationData.LOOP_CONTINUOUS);
		titanSprite.setVisible(false);
		
		// Create the smoke sprite
		final AnimatedSprite smokeSprite = new AnimatedSprite(titanSprite.getX(), titanSprite.getY(),
				battleActivity.getCharacterTextureMap().get("cube"), 
				battleActivity.getVertexBufferObjectManager());
		smokeSprite.setScaleCenter(0, 0);
		// At 5.6 the smoke is twice the titan's 2.8 scale and shares its top-left anchor.
		smokeSprite.setScale(5.6f);
		
		// Attach the titan
		battleActivity.getBattleScene().attachChild(titanSprite);
		// Define the plant sprites
		plantSprites = new SparseArray<SparseArray<AnimatedSprite>>();
		// The grid holds 80 sprites, 32 px apart in columns starting at x 0. Row 0 uses the second
		// plant texture at y 239, and the other rows use the first at y 255.
		for (int y=0;y<10;y++) {
			plantSprites.put(y, new SparseArray<AnimatedSprite>());
			for (int x=0;x<8;x++) {
				// If it's the top one, use plant texture #2
				if (y==0) {
					plantSprites.get(y).put(x, new AnimatedSprite(x*32, 239, plantTexture2, battleActivity.getVertexBufferObjectManager()));
				// Otherwise use plant texture #1
				} else {
					plantSprites.get(y).put(x, new AnimatedSprite(x*32, 255, plantTexture1, battleActivity.getVertexBufferObjectManager()));
				}
			}
		}
		// Kept so the innermost listener can call executeAttack on this instance.
		final AtkSummonTitanarino titanarino = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound("phone");
			}
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				// Make the titan visible
				titanSprite.setVisible(true);
				// Add the smoke until the titan appears
				smokeSprite.animate(new long[] {100,100,100,100,100}, new int[] {1,2,3,4,0}, 0);
				battleActivity.getBattleScene().attachChild(smokeSprite);
				// This replaces the looping two-frame animation with frames 2, 9 and 10, played
				// once at 1 s each.
				titanSprite.animate(new long[] {1000,1000,1000}, new int[] {2,9,10}, 0);
				// Move the plants up individually to the proper position (with a delay based on row)
				for (int y=0;y<10;y++) {
					for (int x=0;x<8;x++) {
						// All 80 plants are attached only after the cast hold, and each cycles its
						// frames at 200 ms.
						battleActivity.getBattleScene().attachChild(plantSprites.get(y).get(x));
						plantSprites.get(y).get(x).animate(200);
						// All except for bottom animate up
						if (y<9) {
							// Each row rises to y = row × 32, taking 0.25 × (9 − row) s. Row 0
							// takes 2.25 s to climb from 239 to 0, and row 3 takes 1.5 s from 255
							// to 96. Row 8 moves 1 px, and row 9 stays at 255.
							plantSprites.get(y).get(x).registerEntityModifier(new MoveYModifier(0.25f*(9-y),plantSprites.get(y).get(x).getY(),y*32));	
						}
					}
				}
				// Hold the titan on screen
				IEntityModifier.IEntityModifierListener titanModifier = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
						SoundFxPlayer.playSound("magic_sand");
					}
					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

						IEntityModifier.IEntityModifierListener titanModifier = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
								SoundFxPlayer.playSound("magic_sand");
							}
							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
								// The smoke, the titan and all 80 plant sprites are detached on
								// the update thread, not inside the callback. By this time even
								// row 0 (2.25 s) has finished rising.
								battleActivity.runOnUpdateThread(new Runnable() {
									public void run() {
										battleActivity.getBattleScene().detachChild(smokeSprite);
										battleActivity.getBattleScene().detachChild(titanSprite);
										for (int y = 0; y<10; y++) {
											for (int x=0;x<8;x++) {
												battleActivity.getBattleScene().detachChild(plantSprites.get(y).get(x));
											}
										}
									}
								});
								// Damage and buffs are applied only after the titan has been held
								// for both timers.
								titanarino.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						// This is the second, 2 s hold, built as a new modifier once the 0.7 s
						// hold finishes.
						MoveYModifier moveModifier = new MoveYModifier(2, titanSprite.getY(),titanSprite.getY(),titanModifier);
						titanSprite.registerEntityModifier(moveModifier);
					}
				};
				MoveYModifier moveModifier2 = new MoveYModifier(0.7f, titanSprite.getY(),titanSprite.getY(),titanModifier);
				titanSprite.registerEntityModifier(moveModifier2);
			}
		};
		// Start and end Y are equal, so this modifier is a 3 s timer while the user holds the cast
		// sprite.
		MoveYModifier castModifier = new MoveYModifier(3,user.getSprite().getY(),user.getSprite().getY(),castListener);
		user.getSprite().registerEntityModifier(castModifier);
		user.setCurrentSprite("cast");
	}

	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter uses AtkWait, so this summon never fires as a counter.
		new AtkWait().executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		new AtkWait().animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "summontitanarino";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SUMMONTITANARINO;
	}

	public String getName() {
		return "Call Upon: Titanarino";
	}

	public String getShortDescription() {
		return "Summon Titanarino.";
	}
	
	public String getDescription() {
		return "Summon Titanarino, Elemental Titan of Earth.";
	}

	public String getType() {
		return "spell_earth";
	}
	
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SUMMONTITANARINO;
	}
	
	public String getSpecialCost() {
		return null;
	}
	
	public Integer getMaxPP() {
		return AttackManager.PP.SUMMONTITANARINO;
	}
	
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	public Float getBaseTime() {
		return AttackManager.CastTime.SUMMONTITANARINO;
	}
	
	public Float getCalculatedTime(GenericCharacter user) {
		// The base cast time is adjusted per user by AttackManager.
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}
	
	public Range getRange() {
		// The range covers the whole field.
		return Range.allNoDeg();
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
		return false;
	}
}
