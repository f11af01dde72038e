/*
 * Implements an area attack in which an airship crosses the top of the scene and then cannonballs
 * fall on every tile of a 5×5 grid. animate chains four 0.75 s flight legs, and a cannon sound
 * plays at the start of each. After the last leg, it removes the airship and schedules 25
 * cannonballs with increasing delays. Only the last-scheduled ball calls executeAttack when it
 * lands, passing its own tile (5,1) as the coordinates. executeAttack collects the characters in
 * range and applies physical damage to each one.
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
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkWeakBombardment implements Attack {

	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// When reached from the animation, xCoord and yCoord are the last cannonball's tile, which
		// is 5 and 1.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// With no targets, no animateDamage call is made, so this branch unpauses the battle timer
		// and returns the caster to its standing sprite on the UI thread.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				// Only the last target in the list is marked final: with three targets, the flags
				// are false, false, true.
				tar.setFinalTarget(counter == targets.size());
				Double damageToTake = AttackManager.getPhysicalDamage(AttackManager.Modifier.WEAKBOMBARDMENT, user, tar, false);
				// The user's raw damage field is overwritten for each target, so storing,
				// resolving buffs, and reading it back must stay together inside one iteration.
				user.setRawDamageToDeal(damageToTake.intValue());
				// "melee" is passed as the weapon type whatever the user actually has equipped.
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		//Create textures for airship and cannonball.
		final ITextureRegion cannonballTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity, 
				"animation_cannonball.png", 
				0, 
				0);
		// The airship region sits at x 52 of the same attack atlas, beside the cannonball region
		// at x 0.
		final ITextureRegion airshipTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity, 
				"animation_airship.png", 
				52, 
				0);
		//Create airship sprite and begin animation.
		final Sprite airshipSprite = new Sprite(-16, 0,
				airshipTexture,
				battleActivity.getVertexBufferObjectManager());
		battleActivity.getBattleScene().attachChild(airshipSprite);
		// Each leg's listener registers the next leg: x goes -16→64→128→192→256, 0.75 s per leg,
		// 3.0 s in total, with a cannon sound at the start of each leg.
		IEntityModifierListener flybyListener = new IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("weapon_cannon");
			}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				IEntityModifierListener flybyListener = new IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("weapon_cannon");
					}
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						IEntityModifierListener flybyListener = new IEntityModifierListener() {
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("weapon_cannon");
							}
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								//Last pass.
								IEntityModifierListener flybyListener = new IEntityModifierListener() {
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("weapon_cannon");
									}
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										// Removing the sprite is posted with runOnUpdateThread
										// rather than done inside the callback of the sprite's own
										// modifier.
										battleActivity.runOnUpdateThread(new Runnable() {
											@Override
											public void run() {
												battleActivity.getBattleScene().detachChild(airshipSprite);	
											}
										});
										// The delay starts at 0.01 s and grows by 0.05 s per ball
										// across 25 balls, so the last ball (x 5, y 1) waits 1.21
										// s. Every ball falls for the same 1.5 s, so the ball that
										// starts last also lands last, at about 2.71 s.
										float wait = 0.01F;
										//Schedule all cannonballs.
										for (int y = 5; y > 0; y--) {
											for (int x = 1; x < 6; x++) {
												// Only the final scheduled ball carries
												// executeAfter, so damage is resolved once, after
												// every ball has landed.
												animateCannonball(user, target, x, y, battleActivity, cannonballTexture, wait, (y == 1 && x == 5));
												wait += 0.05F;
											}
										}
									}
								};
								airshipSprite.registerEntityModifier(new MoveXModifier(
										0.75F, 
										192, 
										256, 
										flybyListener));
							}
						};
						airshipSprite.registerEntityModifier(new MoveXModifier(
								0.75F, 
								128, 
								192, 
								flybyListener));
					}
				};
				airshipSprite.registerEntityModifier(new MoveXModifier(
						0.75F, 
						64, 
						128, 
						flybyListener));
			}
		};
		airshipSprite.registerEntityModifier(new MoveXModifier(
				0.75F, 
				-16, 
				64, 
				flybyListener));
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		user.setCurrentSprite("cast");
	}
	
	/**
	 * Each ball starts 350 px above its tile's landing y. For column 5, row 1 that is x 204, y
	 * -318, landing at y 32.
	 */
	private void animateCannonball(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, ITextureRegion cannonballTexture, float wait, final boolean executeAfter) {
		final AtkWeakBombardment bombardment = this;
		final Sprite cannonballSprite = new Sprite((xCoord-1)*51, (yCoord-1)*51+32-350,
				cannonballTexture,
				battleActivity.getVertexBufferObjectManager());
		battleActivity.getBattleScene().attachChild(cannonballSprite);
		// Hidden until its delay ends, so the staggered balls do not all appear at once above the
		// grid.
		cannonballSprite.setVisible(false);
		//Stay hidden for the delay, then drop onto the tile.
		IEntityModifierListener blazeListener = new IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				cannonballSprite.setVisible(true);	
				IEntityModifierListener blazeListener = new IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_fireball");
					}
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(cannonballSprite);		
							}							
						});
						if (executeAfter) {
							// The target and the coordinates are forwarded as they are, so
							// executeAttack works around this ball's tile rather than the
							// originally chosen one.
							bombardment.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					}
				};
				// A 1.5 s drop from 350 px above the tile down to the tile's y.
				cannonballSprite.registerEntityModifier(new MoveYModifier(
						1.5F, 
						(yCoord-1)*51+32-350, 
						(yCoord-1)*51+32, 
						blazeListener));
			}
		};
		// Moving from x to the same x changes nothing on screen, so this modifier only acts as a
		// delay of `wait` seconds.
		cannonballSprite.registerEntityModifier(new MoveXModifier(
				wait, 
				cannonballSprite.getX(), 
				cannonballSprite.getX(), 
				blazeListener));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies damage directly, without the airship or cannonball sequence.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "weakbombardment";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BOMBARDMENT;
	}

	@Override
	public String getName() {
		return "Bombardment";
	}

	@Override
	public String getShortDescription() {
		return "Physical damage to all enemies.";
	}

	@Override
	public String getDescription() {
		return "Call in an air strike to rain cannon balls down on the battlefield dealing high physical damage to all enemies.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BOMBARDMENT;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BOMBARDMENT;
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
		return AttackManager.CastTime.BOMBARDMENT;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// Unlike the basic attack, affordability is decided by AttackManager using this attack's
		// cost.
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
