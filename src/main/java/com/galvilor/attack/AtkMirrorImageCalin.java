/*
 * Plays a boss move that takes one of two paths, chosen by how many enemies are in the battle.
 * With enough enemies, the user and two existing "calin_mirrorimage" enemies dash left off their
 * lanes and back, then the user deals physical damage to each living party member. Otherwise the
 * user casts, a new mirror-image enemy with its buff appears on a random empty cell, and the user
 * moves to another empty cell. The counter path runs the same dash with the user alone and damages
 * the enemy list. Damage is applied only from the final animation callback, so both executeAttack
 * and animate start the same animation.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffCalinMirrorImage;
import com.galvilor.enemy.AICalin;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkMirrorImageCalin implements Attack {
	/**
	 * Starts at the maximum PP from the AttackManager constant.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Only the animation is started here; actualExecute runs from its last callback, so
		// calling executeAttack and animate both would play the sequence twice.
		actualAnimate(user, target, xCoord, yCoord, battleActivity);
	}
	
	/**
	 * Hits each living party member once. The counter marks only the last target as final: three
	 * members give false, false, true.
	 */
	private void actualExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		int counter = 0;
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveParty();
		for (BattleCharacter tar : targets) {
			counter++;
			Double mod = AttackManager.Modifier.MIRRORIMAGE_CALIN;
			// "hard" picks the hard modifier, "normal" keeps the base one, and any other value,
			// including null, falls to the very-hard modifier.
			if ("hard".equals(LoadedSave.getDifficulty())) {
				mod = AttackManager.Modifier.MIRRORIMAGE_CALIN_HARD;
			} else if (!"normal".equals(LoadedSave.getDifficulty())) {
				mod = AttackManager.Modifier.MIRRORIMAGE_CALIN_VERYHARD;
			}
			Double damageToTake = AttackManager.getPhysicalDamage(mod, user, tar, false);
			// Raw damage is stored on the user first so resolveBuffsDealDamage can adjust it
			// before it is read back below.
			user.setRawDamageToDeal(damageToTake.intValue());
			user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
			final boolean finalCounter = (counter == targets.size());
			tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, finalCounter);
		}
	}

	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) { return null; }

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		actualAnimate(user, target, xCoord, yCoord, battleActivity);
	}
	
	private void actualAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Four or more enemies always take the dash; exactly three take it only while the AI's
		// perdew flag is off. Three enemies with perdew active fall to the summon branch.
		if ((LoadedSave.getBattle().getEnemies().size() >= 4) || ((LoadedSave.getBattle().getEnemies().size() >= 3) && (!((AICalin) user.getAi()).getPerdewActive()))) {
			BattleCharacter mir1 = null;
			BattleCharacter mir2 = null;
			// Takes the first two mirror-image enemies in list order; any further ones are
			// ignored.
			for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies()) {
				if ("calin_mirrorimage".equals(enemy.getId())) {
					if (mir1 == null) {
						mir1 = enemy;
					} else if (mir2 == null) {
						mir2 = enemy;
					}
				}
			}
			// Final copies so the anonymous listeners below can capture them.
			final BattleCharacter mirror1 = mir1;
			final BattleCharacter mirror2 = mir2;
			user.setFacingLeft(true);
			mirror1.setFacingLeft(true);
			mirror2.setFacingLeft(true);
			// Lines up the three sprites at x 256, 320 and 384, each at the height of one party
			// member's sprite.
			user.getSprite().setX(256f);
			user.getSprite().setY(LoadedSave.getBattle().getGuy().getY());
			mirror1.getSprite().setX(320f);
			mirror1.getSprite().setY(LoadedSave.getBattle().getBilly().getY());
			mirror2.getSprite().setX(384f);
			mirror2.getSprite().setY(LoadedSave.getBattle().getMikeRobb().getY());
			user.setCurrentSprite("melee");
			mirror1.setCurrentSprite("melee");
			mirror2.setCurrentSprite("melee");
			
			// Each of the three gets a randomly picked empty grid position as its new battle
			// coordinate before the dash starts.
			BattlePosition pos = LoadedSave.getBattle().getRandomEmptyPosition();
			user.setBattleCoord(pos.getBattleCoordX(), pos.getBattleCoordY());
			pos = LoadedSave.getBattle().getRandomEmptyPosition();
			mirror1.setBattleCoord(pos.getBattleCoordX(), pos.getBattleCoordY());
			pos = LoadedSave.getBattle().getRandomEmptyPosition();
			mirror2.setBattleCoord(pos.getBattleCoordX(), pos.getBattleCoordY());
			
			// Only the user's modifier carries a listener; all three legs share the 0.4 s
			// duration, so it marks the end of every sprite's move.
			IEntityModifier.IEntityModifierListener rightListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound("magic_wind");
				}
	
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setFacingLeft(false);
					mirror1.setFacingLeft(false);
					mirror2.setFacingLeft(false);
					// Return leg: each sprite travels back the same 448 px, e.g. the user from
					// -192 to 256.
					IEntityModifier.IEntityModifierListener leftListener = new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							SoundFxPlayer.playSound("magic_wind");
						}
			
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							// Once everyone is back, damage is dealt.
							user.returnToStartingPosition(battleActivity);
							mirror1.returnToStartingPosition(battleActivity);
							mirror2.returnToStartingPosition(battleActivity);
							actualExecute(user, target, yCoord, yCoord, battleActivity);
						}
					};
					user.getSprite().registerEntityModifier(new MoveXModifier(0.4f, -192f, 256f, leftListener));
					mirror1.getSprite().registerEntityModifier(new MoveXModifier(0.4f, -128f, 320f));
					mirror2.getSprite().registerEntityModifier(new MoveXModifier(0.4f, -64f, 384f));
				}
			};
			SoundFxPlayer.playSound("magic_critical");
			// Outbound leg: 448 px left for each sprite, 256 to -192, 320 to -128 and 384 to -64.
			user.getSprite().registerEntityModifier(new MoveXModifier(0.4f, 256f, -192f, rightListener));
			mirror1.getSprite().registerEntityModifier(new MoveXModifier(0.4f, 320f, -128f));
			mirror2.getSprite().registerEntityModifier(new MoveXModifier(0.4f, 384f, -64f));
		} else {
			user.setCurrentSprite("cast");
			// Summon branch; no damage is dealt on this path.
			IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
	
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound("magic_wind");
					BattlePosition pos = LoadedSave.getBattle().getRandomEmptyPosition();
					// The new enemy is added to the battle and initialised before its sprite is
					// attached and buffed.
					BattleCharacter mirrorImage = new BattleCharacter(XMLManager.getEnemyById("calin_mirrorimage"), "", pos.getBattleCoordX(), pos.getBattleCoordY());
					LoadedSave.getBattle().addEnemy(mirrorImage);
					battleActivity.initializeEnemy(mirrorImage);
					
					battleActivity.getBattleScene().attachChild(mirrorImage.getSprite());
					mirrorImage.setFacingLeft(true);
					mirrorImage.setCurrentSprite("stand");
					mirrorImage.gainBuff(new BuffCalinMirrorImage(), battleActivity);
					
					pos = LoadedSave.getBattle().getRandomEmptyPosition();
					user.setBattleCoordX(pos.getBattleCoordX());
					user.setBattleCoordY(pos.getBattleCoordY());
					// Grid to pixels: (coord - 1) * 51 plus the offset, so column 3 gives 102 +
					// OFFSET_X.
					user.getSprite().setX(((user.getBattleCoordX() - 1) * 51) + BattleActivity.OFFSET_X);
					user.getSprite().setY(((user.getBattleCoordY() - 1) * 51) + BattleActivity.OFFSET_Y);
					user.setCurrentSprite("stand");
					
					// Z order is rebuilt after the spawn and move, then the battle timer's pause
					// is cleared.
					LoadedSave.getBattle().reorderZIndex(battleActivity);
					battleActivity.setPauseTimer(false);
				}
			};
			// Start and end Y are equal, so the sprite stays put and the modifier acts as a 0.5 s
			// timer for the cast pose.
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), user.getSprite().getY(), castListener));
		}
	}

	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		counterAnimate(user, target, xCoord, yCoord, battleActivity);
	}
	
	/**
	 * Counter damage always uses the base modifier, whatever the difficulty, against every entry
	 * of getEnemies.
	 */
	private void actualCounterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		int counter = 0;
		List<BattleCharacter> targets = LoadedSave.getBattle().getEnemies();
		for (BattleCharacter tar : targets) {
			counter++;
			Double damageToTake = AttackManager.getPhysicalDamage(AttackManager.Modifier.MIRRORIMAGE_CALIN, user, tar, false);
			user.setRawDamageToDeal(damageToTake.intValue());
			user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
			final boolean finalCounter = (counter == targets.size());
			tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, finalCounter);
		}
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Same dash as the main move, but only the user moves.
		user.setFacingLeft(true);
		user.getSprite().setX(256f);
		user.setCurrentSprite("melee");
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyPosition();
		user.setBattleCoord(pos.getBattleCoordX(), pos.getBattleCoordY());
		
		IEntityModifier.IEntityModifierListener rightListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_wind");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				user.setFacingLeft(false);
				IEntityModifier.IEntityModifierListener leftListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_wind");
					}
		
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Children are sorted before the user returns and damage is dealt.
						battleActivity.sortChildren();
						user.returnToStartingPosition(battleActivity);
						actualCounterExecute(user, target, yCoord, yCoord, battleActivity);
					}
				};
				user.getSprite().registerEntityModifier(new MoveXModifier(0.4f, -192f, 256f, leftListener));
			}
		};
		SoundFxPlayer.playSound("magic_critical");
		user.getSprite().registerEntityModifier(new MoveXModifier(0.4f, 256f, -192f, rightListener));
	}
	
	@Override
	public String getId() { return "mirrorimagecalin"; }

	@Override
	public Integer getSortOrder() { return -1; }

	@Override
	public String getName() { return "Mirror Image"; }

	@Override
	public String getShortDescription() { return "Summons a mirror image to fight for the user."; }

	@Override
	public String getDescription() { return "Summons a mirror image to fight for the user."; }

	@Override
	public String getType() { return "melee_damage"; }

	@Override
	public Integer getCost(final GenericCharacter user) { return AttackManager.Cost.MIRRORIMAGE_CALIN; }

	@Override
	public String getSpecialCost() { return null; }
	
	@Override
	public Integer getMaxPP() { return AttackManager.PP.MIRRORIMAGE_CALIN; }
	
	@Override
	public Integer getCurrentPP() {	return currentPP; }
	
	@Override
	public void setCurrentPP(Integer currentPP) {this.currentPP = currentPP;}

	@Override
	public Float getBaseTime() { return AttackManager.CastTime.MIRRORIMAGE_CALIN; }

	@Override
	public Float getCalculatedTime(final GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime()); }

	@Override
	public Range getRange() { return Range.self(); }

	/**
	 * Always affordable; the cost is never checked here.
	 */
	@Override
	public boolean canAfford(final GenericCharacter user) { return true; }

	@Override
	public String getOutOfBattleCast() { return "false"; }

	@Override
	public boolean hideInMenu() { return false; }
	
	@Override
	public boolean showName() { return true; }

	@Override
	public boolean isRepeatable() { return false; }
}
