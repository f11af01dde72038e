/*
 * Implements the Double Strike attack for battle and field use. animate turns the user toward the
 * target, stepping one tile aside first if both share a column. animateAttack then chains
 * AndEngine modifiers chosen by the main-hand weapon type, and the innermost listener calls
 * executeAttack. executeAttack adds main-hand damage to half of any off-hand damage, stores the
 * total on the user, resolves buffs, and has the target animate the hit. The only mutable state is
 * currentPP, held separately by each instance.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkDoubleStrike implements Attack {
	/**
	 * Seeded from getMaxPP() during field initialisation, so each new instance starts at full PP;
	 * later changes come only through setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// Boxed Doubles are used throughout, so the later += and multiplications unbox and rebox
		// on every step.
		Double damageToTake = 0.0D;
		Double distance = 0.0D;
		Double chanceToCrit = 0.0D;
		// calculate damage
		Integer distanceX = Math.abs(user.getBattleCoordX() - target.getBattleCoordX());
		Integer distanceY = Math.abs(user.getBattleCoordY() - target.getBattleCoordY());
		distance = (double) (distanceX + distanceY);
		// do main weapon damage
		if ("magic".equals(user.getWeaponType1())) {
			// Main-hand damage scales a stat by DOUBLESTRIKE_MH, adds the level difference,
			// applies the target's reduction, then a falloff 1.075 - 0.075*d: d=1 gives 1.0, d=2
			// gives 0.925, d=3 gives 0.85.
			damageToTake = (( user.getIntl() * AttackManager.Modifier.DOUBLESTRIKE_MH) + (user.getLevel() - target.getLevel())) * 
				target.getMagDamageReduction() * (1.075 - (0.075 * distance));
		} else if ("ranged".equals(user.getWeaponType1())) {
			// Ranged main hand is the only main-hand case with no distance falloff.
			damageToTake = (( user.getAtk() * AttackManager.Modifier.DOUBLESTRIKE_MH) + (user.getLevel() - target.getLevel())) * 
				target.getDefDamageReduction();
		} else if ("shield".equals(user.getWeaponType1())) {
			// Shield swaps in the user's defence stat as the scaling stat, but still uses the
			// target's physical reduction.
			damageToTake = (( user.getDef() * AttackManager.Modifier.DOUBLESTRIKE_MH) + (user.getLevel() - target.getLevel())) * 
				target.getDefDamageReduction() * (1.075 - (0.075 * distance));
		} else {
			damageToTake = (( user.getAtk() * AttackManager.Modifier.DOUBLESTRIKE_MH) + (user.getLevel() - target.getLevel())) * 
				target.getDefDamageReduction() * (1.075 - (0.075 * distance));
		}
		// crit main weapon one time
		chanceToCrit = Math.random() * 100;
		// The roll is in [0, 100), so a crit chance of 25 doubles main-hand damage whenever the
		// roll is below 25; 100 or more always crits.
		if (user.getCritChance(user.getWeaponType1()) > chanceToCrit) {
			damageToTake = damageToTake * 2;
		}
		// do off hand damage and add
		if (user.getWeaponType2() != null) {
			Double shareDamageToTake = 0.0D;
			if ("magic".equals(user.getWeaponType2())) {
				// Off-hand formulas use DOUBLESTRIKE_OH and never apply distance falloff, whatever
				// the weapon type.
				shareDamageToTake = (( user.getIntl() * AttackManager.Modifier.DOUBLESTRIKE_OH) + (user.getLevel() - target.getLevel())) * 
					target.getMagDamageReduction();
			} else if ("ranged".equals(user.getWeaponType2())) {
				shareDamageToTake = (( user.getAtk() * AttackManager.Modifier.DOUBLESTRIKE_OH) + (user.getLevel() - target.getLevel())) * 
					target.getDefDamageReduction();
			} else if ("shield".equals(user.getWeaponType2())) {
				shareDamageToTake = (( user.getDef() * AttackManager.Modifier.DOUBLESTRIKE_OH) + (user.getLevel() - target.getLevel())) * 
					target.getDefDamageReduction();
			} else {
				shareDamageToTake = (( user.getAtk() * AttackManager.Modifier.DOUBLESTRIKE_OH) + (user.getLevel() - target.getLevel())) * 
					target.getDefDamageReduction();
			}
			// crit off hand one time
			chanceToCrit = Math.random() * 100;
			// The off-hand crit multiplies by 1.5, not 2, and is rolled independently of the
			// main-hand crit.
			if (user.getCritChance(user.getWeaponType2()) > chanceToCrit) {
				shareDamageToTake = shareDamageToTake * 1.5;
			}
			// Halving comes after the crit, so an off-hand base of 40 becomes 60 then 30 on a
			// crit, and 20 without one.
			shareDamageToTake = shareDamageToTake / 2;
			// add main and off hand together
			damageToTake += shareDamageToTake;
		}

		// apply attack
		user.setRawDamageToDeal(damageToTake.intValue());		
		// Buffs are resolved after the raw damage is stored and before it is read back on the next
		// line, so any change made during resolution reaches the hit.
		user.resolveBuffsDealDamage(battleActivity, this, target, false, "unarmed");
		// The target reads the damage from the user rather than from damageToTake, and receives
		// the user's pending debuffs.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), 
				user, battleActivity, this, true);
	}
	
	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		// Double Strike has no field effect; the field variant returns null.
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Self-targeting uses no offset and leaves facing unchanged.
		if (user.getId().equals(target.getId())) {
			animateAttack(0, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() > target.getBattleCoordX()) {
			// target is to the left... face left and attack
			user.setFacingLeft(true);
			// A target on the left gets +50 px, so the user lands on the target's right side; a
			// target on the right gets -40, putting the user on its left.
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() < target.getBattleCoordX()) {
			// target is to the right... face right and attack
			user.setFacingLeft(false);
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() != 1) {
			// not on wall... approach to just left
			user.setFacingLeft(true);
			// Same column and not column 1: step one tile left, then face right and attack from
			// the left side. Sprite x is (coordX - 1) * 51, so coordX 4 moves from 153 to 102 px.
			// Y is held at (coordY - 1) * 51 + 18.
			final AtkDoubleStrike strike = this;
			IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// After the step the target sits to the right, so facing flips before the
					// attack starts.
					user.setFacingLeft(false);
					user.setCurrentSprite("stand");
					strike.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.setCurrentSprite("move");
			// A 0.1 s move; the attack chain starts only when it finishes, through runListener2.
			user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX() - 2) * 51, 
					(user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener2));
		} else {
			// on left wall... step right, then face left and attack
			user.setFacingLeft(false);
			// On column 1 there is no tile to the left, so the user steps right instead: coordX 1
			// moves from 0 to 51 px, then faces left and attacks with the +50 offset.
			final AtkDoubleStrike strike = this;
			IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setFacingLeft(true);
					user.setCurrentSprite("stand");
					strike.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.setCurrentSprite("move");
			user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, user.getBattleCoordX() * 51, 
					(user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener2));
		}
	}
	
	/**
	 * The branches follow the main-hand type in the same order as executeAttack's damage branches.
	 * Every branch ends in a nested listener that plays the weapon sound a second time and applies
	 * damage, so damage lands only after both strikes play.
	 */
	private void animateAttack(final int xOffset, final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The user's "attack" sound plays once at the start, before any movement.
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		if ("shield".equals(user.getWeaponType1())) {
			// shield bash to target x and y, then strike twice
			final AtkDoubleStrike strike = this;
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("shield");
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					IEntityModifier.IEntityModifierListener secondAttackListener = 
							new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							SoundFxPlayer.playSound(user.getWeaponSound());
							strike.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					};
					// A MoveYModifier from the current Y back to that same Y does not move the
					// sprite. It acts as a 0.5 s timer between the first and second strike sounds.
					user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), 
							user.getSprite().getY(), secondAttackListener));
					user.setCurrentSprite("shield");
				}
			};
			user.showWeapon(false);
			// The X and Y moves run at once. The 0.5 s eased Y move finishes before the 0.6 s X
			// move, so the sprite is at the target's height when xListener fires.
			user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getSprite().getX(), 
					target.getSprite().getX() + xOffset, xListener));
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), 
					target.getSprite().getY(), EaseCubicIn.getInstance()));
		} else if ("magic".equals(user.getWeaponType1())) {
			// magic staff to target x, jump above target and drop to target y, then strike twice
			final AtkDoubleStrike strike = this;
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("attack");
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					IEntityModifier.IEntityModifierListener secondAttackListener = 
							new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							SoundFxPlayer.playSound(user.getWeaponSound());
							strike.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					};
					user.getSprite().registerEntityModifier(new MoveYModifier(1f, user.getSprite().getY(), 
							user.getSprite().getY(), secondAttackListener));
					user.setCurrentSprite("attack");
				}
			};
			// The 1.02 s X move outlasts the Y hop, which is 0.5 s up to 50 px above the target
			// and 0.5 s back down, 1.0 s in all. xListener therefore fires just after landing.
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), 
					target.getSprite().getX() + xOffset, xListener));
			
			IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// The weapon is hidden only once the rise ends, at the start of the drop.
					user.showWeapon(false);
					user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), 
							target.getSprite().getY(), EaseCubicIn.getInstance()));
				}
			};
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), 
					target.getSprite().getY() - 50, yListener, EaseCubicOut.getInstance()));
		} else if ("ranged".equals(user.getWeaponType1())) {
			// shoot twice from the current position
			final AtkDoubleStrike strike = this;
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("ranged");
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					IEntityModifier.IEntityModifierListener secondAttackListener = 
							new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							SoundFxPlayer.playSound(user.getWeaponSound());
							strike.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					};
					user.getSprite().registerEntityModifier(new MoveYModifier(1f, user.getSprite().getY(), 
							user.getSprite().getY(), secondAttackListener));
					user.setCurrentSprite("ranged");
				}
			};
			user.showWeapon(false);
			// Ranged does not move; a 0.6 s same-Y modifier is the wind-up before the first shot,
			// and xOffset plays no part here.
			user.getSprite().registerEntityModifier(new MoveYModifier(0.6f, user.getSprite().getY(), 
					user.getSprite().getY(), xListener));
		} else {
			// melee weapon to target x, jump above target and drop to target y, then strike twice
			final AtkDoubleStrike strike = this;
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("attack");
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					IEntityModifier.IEntityModifierListener secondAttackListener = 
							new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							SoundFxPlayer.playSound(user.getWeaponSound());
							strike.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					};
					user.getSprite().registerEntityModifier(new MoveYModifier(1f, user.getSprite().getY(), 
							user.getSprite().getY(), secondAttackListener));
					user.setCurrentSprite("attack");
				}
			};
			// Melee uses the same timing as the magic branch: a 1.02 s horizontal move covering a
			// 1.0 s hop-and-drop. It differs only in leaving the "attack" sprite set in both
			// strikes.
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), 
					target.getSprite().getX() + xOffset, xListener));
			
			IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.showWeapon(false);
					user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), 
							target.getSprite().getY(), EaseCubicIn.getInstance()));
				}
			};
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), 
					target.getSprite().getY() - 50, yListener, EaseCubicOut.getInstance()));
		}
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Counters reuse the full damage path, including crits, off-hand damage and buff
		// resolution.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Counters also replay the full approach animation, which itself ends in executeAttack.
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "doublestrike";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.DOUBLESTRIKE;
	}

	@Override
	public String getName() {
		return "Double Strike";
	}

	@Override
	public String getShortDescription() {
		return "Attack with both weapons.";
	}

	@Override
	public String getDescription() {
		return "Strikes the enemy with the main hand and off hand weapons.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		// Cost is a fixed constant; the user argument is not consulted.
		return AttackManager.Cost.DOUBLESTRIKE;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.DOUBLESTRIKE;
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
		return AttackManager.CastTime.DOUBLESTRIKE;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// The base cast time is passed to AttackManager together with the user, so the result may
		// differ per character.
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.allRangeDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// Affordability is decided by AttackManager for this attack and user.
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returned as the string "false", not a boolean.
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
