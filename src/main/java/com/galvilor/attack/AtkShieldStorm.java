/*
 * Carries out the Shield Storm battle attack: a copy of the user's shield is thrown from target to
 * target across a 3x3 area, and then shields rain onto the cells around the centre before damage
 * based on defense is dealt. animate fills the targets field and chains up to four throws through
 * nested modifier listeners, each throw removing the next target from that list. animateRain lifts
 * the thrown shield away and starts eight timed falling shields, and the last of these to land
 * calls executeAttack. executeAttack gathers its own target list again, so the throw queue only
 * affects visuals. If the user has no weapon sprite, damage is dealt at once without animation.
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
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class AtkShieldStorm implements Attack {
	/**
	 * A queue used only by the throw chain in animate, which removes entries from it;
	 * executeAttack works on its own local list.
	 */
	private List<BattleCharacter> targets;
	private Integer currentPP = getMaxPP();

	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		final List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		// This local list hides the field, so targets are looked up again when the damage is
		// dealt.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// With no one in range, the battle timer is resumed and the user returns to standing, both
		// on the UI thread.
		if(targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
			    public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
			    }
			});
		} else {
			Double damageToTake;
			Integer counter = 0;
			
			// As with other damage attacks, only the last target gets the final-target flag, and
			// damage is resolved with the "melee" tag.
			for(BattleCharacter tar : targets) {
				counter = counter + 1;
				tar.setFinalTarget(counter == targets.size());
				damageToTake = AttackManager.getDefenseDamage(getModifier(user), user, tar, false);
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}
	
	private Double getModifier(BattleCharacter user) {
		return (user.getIsEnemy()) ? AttackManager.Modifier.SHIELDSTORM_ENEMY : AttackManager.Modifier.SHIELDSTORM;
	}

	public String executeAttack(FieldCharacter user, FieldCharacter target) {
	    return null;
	}

	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceArea(xCoord);
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		
		//get targets in range, throw shield at up to four of them in turn then rain shields on the area
		final List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		// Stored in the field so the nested listeners can keep taking the next target from it.
		targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// The thrown and falling shields use the user's weapon texture, so without one the
		// animation is skipped and executeAttack runs at once.
		if(user.getWeaponSprite() != null) {
			//Projectile
			final Sprite weapon1 = new Sprite(user.getX(), user.getY(), user.getWeaponSprite().getTextureRegion(), battleActivity.getVertexBufferObjectManager()); //new weapon
			battleActivity.getBattleScene().attachChild(weapon1);
			
			//No targets immediate rain of weapons
			if(targets.isEmpty()) {
				// With nothing in range, the shield goes straight to the rain phase.
				animateRain(user, target, xCoord, yCoord, battleActivity, weapon1);
			} else {
				BattleCharacter tar1 = targets.remove(0);
				// Two full turns over 3 seconds, running at the same time as the throws, which
				// each take 0.5 seconds.
				weapon1.registerEntityModifier(new RotationModifier(3, 0, 720));
				
				final AtkShieldStorm storm = this;
				// Each throw's listener checks the queue when the throw lands, then either starts
				// the rain or throws at the next target, which makes a chain of up to four throws.
				IEntityModifier.IEntityModifierListener throwListener = new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_throw");
					}
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						if(targets.isEmpty()) {
							storm.animateRain(user, target, xCoord, yCoord, battleActivity, weapon1);
						} else {
							BattleCharacter tar1 = targets.remove(0);
							
							IEntityModifier.IEntityModifierListener throwListener = new IEntityModifier.IEntityModifierListener() {
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									SoundFxPlayer.playSound("magic_throw");
								}
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									if(targets.isEmpty()) {
										storm.animateRain(user, target, xCoord, yCoord, battleActivity, weapon1);
									} else {
										BattleCharacter tar1 = targets.remove(0);
										
										IEntityModifier.IEntityModifierListener throwListener = new IEntityModifier.IEntityModifierListener() {
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												SoundFxPlayer.playSound("magic_throw");
											}
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												if(targets.isEmpty()) {
													storm.animateRain(user, target, xCoord, yCoord, battleActivity, weapon1);
												} else {
													BattleCharacter tar1 = targets.remove(0);
													
													IEntityModifier.IEntityModifierListener throwListener = new IEntityModifier.IEntityModifierListener() {
														public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
															SoundFxPlayer.playSound("magic_throw");
														}
														public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
															// The fourth listener starts the rain without
															// checking the queue, so no more than four targets
															// are visited even when more are in range.
															storm.animateRain(user, target, xCoord, yCoord, battleActivity, weapon1);
														}
													};
													
													weapon1.registerEntityModifier(new MoveModifier(0.5f, weapon1.getX(), tar1.getX() + 10, weapon1.getY(), tar1.getY() + 10, throwListener));
												}
											}
										};
										
										weapon1.registerEntityModifier(new MoveModifier(0.5f, weapon1.getX(), tar1.getX() + 10, weapon1.getY(), tar1.getY() + 10, throwListener));
									}
								}
							};
							
							weapon1.registerEntityModifier(new MoveModifier(0.5f, weapon1.getX(), tar1.getX() + 10, weapon1.getY(), tar1.getY() + 10, throwListener));
						}
					}
				};
				// Each throw aims 10 px right of and below the target sprite's position.
				weapon1.registerEntityModifier(new MoveModifier(0.5f, weapon1.getX(), tar1.getX() + 10, weapon1.getY(), tar1.getY() + 10, throwListener));
			}
		} else {
			executeAttack(user, target, xCoord, yCoord, battleActivity);
		}
		
		// Set straight after the modifiers are registered, before any animation finishes, so the
		// ranged pose shows for the whole throw sequence.
		user.setCurrentSprite("ranged");
	}
	
	/**
	 * Sends the thrown shield up 320 px over the target column. When it arrives, the shield is
	 * removed and eight falling shields are scheduled around the chosen cell.
	 */
	private void animateRain(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord
			, final BattleActivity battleActivity, final Sprite weapon1) {
		final AtkShieldStorm storm = this;
		IEntityModifier.IEntityModifierListener throwListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_throw");
			}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_critical");
				
				// Loops over the 3x3 block of offsets and skips (0,0), so eight shields fall
				// around the centre cell and none falls on it.
				for(int i = -1; i < 2; i++) {
					for(int j = -1; j < 2; j++) {
						if(!(i == 0 && j == 0)) {
							// Offset (1,1) has the longest delay in animateShield, so it lands
							// last and is the only one that calls executeAttack.
							storm.animateShield(user, target, xCoord, yCoord, battleActivity, (i == 1 && j == 1), i, j); //Do attack at end
						}
					}
					// The thrown shield is removed on the update thread instead of directly inside
					// the modifier callback.
					battleActivity.runOnUpdateThread(new Runnable() {
					    public void run() {
							battleActivity.getBattleScene().detachChild(weapon1);
					    }
					});
				}
			}
		};
		
		// The shield moves to the left edge of the target column, (xCoord-1)*51, and 320 px above
		// its current y.
		weapon1.registerEntityModifier(new MoveModifier(0.5f, weapon1.getX(), (xCoord - 1) * 51, weapon1.getY(), weapon1.getY() - 320, throwListener));
	}
	
	/**
	 * Drops one shield onto the cell at (xCoord+modX, yCoord+modY) after a delay that depends on
	 * its position, so the shields land one after another.
	 */
	private void animateShield(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord
			, final BattleActivity battleActivity, final boolean executeAfter, Integer modX, Integer modY) {
		// The delay grows in row-major order: (-1,-1) waits 0.01 s, (0,-1) waits 0.11 s, and (1,1)
		// waits 0.1*(2+6)+0.01 = 0.81 s.
		float timeOffset = (0.1f * (modX + 1 + ((modY + 1) * 3))) + 0.01f;
		// Starts 320 px above the cell's drop point, which is 10 px right of the cell's left edge
		// and 42 px below its top.
		final Sprite weaponSprite = new Sprite((xCoord + modX - 1) * 51 + 10, (yCoord + modY - 1) * 51 + 42 - 320, user.getWeaponSprite().getTextureRegion(), battleActivity.getVertexBufferObjectManager()); //new weapon
		// Turned 180 degrees so the shield falls upside down.
		weaponSprite.setRotation(180);
		battleActivity.getBattleScene().attachChild(weaponSprite);
		
		final AtkShieldStorm storm = this;
		IEntityModifier.IEntityModifierListener waitListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

			}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				IEntityModifier.IEntityModifierListener throwListener = new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_throw");
					}
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("weapon_shield");
						
						battleActivity.runOnUpdateThread(new Runnable() {
						    public void run() {
								battleActivity.getBattleScene().detachChild(weaponSprite);
						    }
						});
						
						// Only the shield flagged by animateRain calls executeAttack, so damage is
						// resolved once, after the last landing.
						if(executeAfter) {
							storm.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					}
				};
				
				// A 0.5 second fall of 320 px, which brings the shield back down to its cell.
				weaponSprite.registerEntityModifier(new MoveYModifier(0.5f, weaponSprite.getY(), weaponSprite.getY() + 320, throwListener)); //Move in from offscreen
			}
		};
		
		// A zero-distance Y move that works only as a timer for timeOffset seconds before the fall
		// starts.
		weaponSprite.registerEntityModifier(new MoveYModifier(timeOffset, weaponSprite.getY(), weaponSprite.getY(), waitListener));
	}

	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter runs the same damage resolution as a normal use.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
		
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
		
	}
	
	public String getId() {
		return "shieldstorm";
	}
	
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SHIELDSTORM;
	}
	
	public String getName() {
		return "Shield Storm";
	}
	
	public String getShortDescription() {
		return "Throw shield at enemies.";
	}
	
	public String getDescription() {
		return "Throw your shield at enemies in an area to deal physical damage based off of DEF.";
	}
	
	public String getType() {
		return "melee_damage";
	}
	
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SHIELDSTORM;
	}

	public String getSpecialCost() {
		return null;
	}
	
	public Integer getMaxPP() {
		return AttackManager.PP.SHIELDSTORM;
	}
	
	public Integer getCurrentPP() {
		return this.currentPP;
	}
	
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	public Float getBaseTime() {
		return AttackManager.CastTime.SHIELDSTORM;
	}
	
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	public Range getRange() {
		// This area is the 3x3 block around the chosen cell that both the throw queue and
		// executeAttack draw targets from.
		return Range.threeByThreeNodeg();
	}
	
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	public String getOutOfBattleCast() {
		// Returns the string "false", not a boolean.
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
