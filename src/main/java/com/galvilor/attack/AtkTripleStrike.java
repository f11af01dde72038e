/*
 * Battle attack that combines a main-hand hit with an optional half-strength off-hand hit, then
 * triples the total. The stat and damage reduction used for each hand depend on that hand's weapon
 * type; most main-hand branches also scale with grid distance. animate chooses a facing and an x
 * offset from the relative grid columns, stepping aside one column first when user and target
 * share a column. animateAttack then plays a weapon-specific motion whose final listener calls
 * executeAttack, so damage lands only after the animation chain finishes. The remaining getters
 * are AttackManager lookups and a per-instance PP counter.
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

public class AtkTripleStrike implements Attack {

	/**
	 * Each instance starts at full PP, read from the AttackManager constant.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {

		Double damageToTake = 0.0;
		
		// Manhattan distance in grid cells between user and target, e.g. (1,1) to (2,3) gives 1 +
		// 2 = 3.
		Integer away = Math.abs(user.getBattleCoordX() - target.getBattleCoordX()) + Math.abs(user.getBattleCoordY() - target.getBattleCoordY());
		
		// The main-hand stat is chosen by weapon type: intelligence against magic reduction for
		// magic, defence for shield, attack otherwise. Non-ranged branches multiply by 1.075 -
		// 0.075 per cell: adjacent (1) gives 1.0, the same cell 1.075, two cells 0.925.
		if ("magic".equals(user.getWeaponType1())) {
			damageToTake = (user.getIntl() * AttackManager.Modifier.DOUBLESTRIKE_MH + (user.getLevel() - target.getLevel())) * target.getMagDamageReduction() * (1.075 - away * 0.075);
		} else if ("ranged".equals(user.getWeaponType1())) {
			// Ranged is the only main-hand branch without the distance factor.
			damageToTake = (user.getAtk() * AttackManager.Modifier.DOUBLESTRIKE_MH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
		} else if ("shield".equals(user.getWeaponType1())) {
			damageToTake = (user.getDef() * AttackManager.Modifier.DOUBLESTRIKE_MH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction() * (1.075 - away * 0.075);
		} else {
			damageToTake = (user.getAtk() * AttackManager.Modifier.DOUBLESTRIKE_MH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction() * (1.075 - away * 0.075);
		}
		
		// A main-hand crit doubles the damage when the weapon's crit chance exceeds a roll in [0,
		// 100).
		Double chance = Math.random()*100;
		if (user.getCritChance(user.getWeaponType1()) > chance) {
			damageToTake = damageToTake * 2;
		}
		
		// The off-hand part is added only when a second weapon type is set. None of its branches
		// apply the distance factor.
		if (user.getWeaponType2() != null) {
			Double offHandDamage = 0.0;
		
			if ("magic".equals(user.getWeaponType2())) {
				offHandDamage = (user.getIntl() * AttackManager.Modifier.DOUBLESTRIKE_OH + (user.getLevel() - target.getLevel())) * target.getMagDamageReduction();
			} else if ("ranged".equals(user.getWeaponType2())) {
				offHandDamage = (user.getAtk() * AttackManager.Modifier.DOUBLESTRIKE_OH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
			} else if ("shield".equals(user.getWeaponType2())) {
				offHandDamage = (user.getDef() * AttackManager.Modifier.DOUBLESTRIKE_OH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
			} else {
				offHandDamage = (user.getAtk() * AttackManager.Modifier.DOUBLESTRIKE_OH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
			}
			
			// The off-hand gets a fresh roll, and its crit multiplies by 1.5 rather than 2.
			chance = Math.random()*100;
			if (user.getCritChance(user.getWeaponType2()) > chance) {
				offHandDamage = offHandDamage * 1.5;
			}
			
			//additional 1/2 off hand attack
			offHandDamage = offHandDamage / 2;
			// The halved off-hand value is added before tripling, so it is also tripled.
			damageToTake = damageToTake + offHandDamage;
		}

		// Worked example: main 100 plus off-hand 40 halved to 20 gives 120, and tripled gives 360.
		damageToTake = damageToTake * 3;
		
		// The result is truncated to an int and stored on the user, where buff resolution and the
		// final randomized display read it.
		user.setRawDamageToDeal(damageToTake.intValue());	
		
		// Buffs resolve on this hit with the false flag and the "unarmed" tag before damage is
		// shown.
		user.resolveBuffsDealDamage(battleActivity, this, target, false, "unarmed");
		
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The same id means the user targets itself, so it attacks in place with no x offset.
		if (user.getId().equals(target.getId())) {
			animateAttack(0,user,target,xCoord,yCoord,battleActivity);
		} else if (user.getBattleCoordX() > target.getBattleCoordX()) {
			user.setFacingLeft(true);
			animateAttack(50,user,target,xCoord,yCoord,battleActivity);
		} else if (user.getBattleCoordX() < target.getBattleCoordX()) {
			user.setFacingLeft(false);
			animateAttack(-40,user,target,xCoord,yCoord,battleActivity);
		} else {
			// Same column: first step one 51 px column sideways to make room for the approach.
			// From column 1 the step goes right, and the attack then runs leftward with +50.
			if (user.getBattleCoordX() == 1) {
				user.setFacingLeft(false);
				final AtkTripleStrike strike = this;
				IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						user.setFacingLeft(true);
						user.setCurrentSprite("stand");
						strike.animateAttack(50,user,target,xCoord,yCoord,battleActivity);
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						
					}					
				};
				user.setCurrentSprite("move");
				// Pixel positions come from grid coordinates as (coord - 1) * 51, with y plus 18.
				// E.g. column 1, row 2 moves x from 0 to 51 at y 69 over 0.1 s.
				user.getSprite().registerEntityModifier(new MoveModifier(.1f, (user.getBattleCoordX()-1) * 51, user.getBattleCoordX() * 51, (user.getBattleCoordY()-1) * 51 + 18, (user.getBattleCoordY()-1) * 51 + 18,  runListener2));
			} else {
				// Any other shared column steps left one column, then attacks rightward with -40.
				user.setFacingLeft(true);
				final AtkTripleStrike strike = this;
				IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						user.setFacingLeft(false);
						user.setCurrentSprite("stand");
						strike.animateAttack(-40,user,target,xCoord,yCoord,battleActivity);
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						
					}					
				};
				user.setCurrentSprite("move");
				// E.g. column 3, row 1 moves x from 102 to 51 at y 18.
				user.getSprite().registerEntityModifier(new MoveModifier(.1f, (user.getBattleCoordX()-1) * 51, (user.getBattleCoordX()-2) * 51, (user.getBattleCoordY()-1) * 51 + 18, (user.getBattleCoordY()-1) * 51 + 18,  runListener2));
			}
		}
	}
	
	/**
	 * Plays the attack sound, then runs a motion chosen by main-hand type. The last listener of
	 * each branch calls executeAttack once, after the motion ends.
	 */
	private void animateAttack(int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		if ("shield".equals(user.getWeaponType1())) {
			final AtkTripleStrike strike = this;
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					user.setCurrentSprite("shield");
				}
				@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					IEntityModifier.IEntityModifierListener secondAttackListener = new IEntityModifier.IEntityModifierListener() {
						@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
						@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
							SoundFxPlayer.playSound(user.getWeaponSound());
							strike.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					};
					// A MoveYModifier from the current y to the same y moves nothing. It serves as
					// a 0.5 s pause between the two weapon sounds before damage.
					user.getSprite().registerEntityModifier(new MoveYModifier(.5f, user.getSprite().getY(),user.getSprite().getY(), secondAttackListener));						
					user.setCurrentSprite("shield");

				}
			};
			user.showWeapon(false);
			// The X and Y modifiers run together: 0.6 s horizontally to the target's x plus the
			// offset, and 0.5 s vertically onto the target's y with cubic ease-in.
			user.getSprite().registerEntityModifier(new MoveXModifier(.6f, user.getSprite().getX(),target.getSprite().getX()+xOffset, xListener));
			user.getSprite().registerEntityModifier(new MoveYModifier(.5f, user.getSprite().getY(),target.getSprite().getY(), EaseCubicIn.getInstance()));
		} else if ("magic".equals(user.getWeaponType1())) {
			final AtkTripleStrike strike = this;
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					user.setCurrentSprite("attack");
				}
				@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					IEntityModifier.IEntityModifierListener secondAttackListener = new IEntityModifier.IEntityModifierListener() {
						@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
						@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
							SoundFxPlayer.playSound(user.getWeaponSound());
							strike.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					};
					user.getSprite().registerEntityModifier(new MoveYModifier(1f, user.getSprite().getY(),user.getSprite().getY(), secondAttackListener));						
					user.setCurrentSprite("attack");
				}
			};
			// The 1.02 s horizontal slide runs slightly longer than the two 0.5 s vertical legs
			// below, so the arc lands before the strike listener fires.
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(),target.getSprite().getX()+xOffset, xListener));

			IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
				@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
				@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					user.showWeapon(false);
					user.getSprite().registerEntityModifier(new MoveYModifier(.5f, user.getSprite().getY(),target.getSprite().getY(), EaseCubicIn.getInstance()));
				}
			};
			// Vertical arc: the user rises to 50 px above the target's y with ease-out, then
			// yListener hides the weapon and drops the user to the target's y with ease-in.
			user.getSprite().registerEntityModifier(new MoveYModifier(.5f, user.getSprite().getY(),target.getSprite().getY()-50, yListener, EaseCubicOut.getInstance()));
		} else if ("ranged".equals(user.getWeaponType1())) {
			final AtkTripleStrike strike = this;
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					user.setCurrentSprite("ranged");
				}
				@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					IEntityModifier.IEntityModifierListener secondAttackListener = new IEntityModifier.IEntityModifierListener() {
						@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
						@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
							SoundFxPlayer.playSound(user.getWeaponSound());
							strike.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					};
					// A 1 s stationary pause between the two weapon sounds before damage.
					user.getSprite().registerEntityModifier(new MoveYModifier(1f, user.getSprite().getY(),user.getSprite().getY(), secondAttackListener));						
					user.setCurrentSprite("ranged");
				}
			};
			user.showWeapon(false);
			// Ranged does not move: a stationary 0.6 s modifier acts as the wind-up before the
			// first weapon sound.
			user.getSprite().registerEntityModifier(new MoveYModifier(.6f, user.getSprite().getY(),user.getSprite().getY(), xListener));				
		} else {
			final AtkTripleStrike strike = this;
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					user.setCurrentSprite("attack");
				}
				@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					IEntityModifier.IEntityModifierListener secondAttackListener = new IEntityModifier.IEntityModifierListener() {
						@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
						@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
							SoundFxPlayer.playSound(user.getWeaponSound());
							strike.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					};
					user.getSprite().registerEntityModifier(new MoveYModifier(1f, user.getSprite().getY(),user.getSprite().getY(), secondAttackListener));						
					user.setCurrentSprite("attack");
				}
			};
			// Same 1.02 s slide to the target's x plus the offset as in the magic branch.
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(),target.getSprite().getX()+xOffset, xListener));

			IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
				@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
				@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					user.showWeapon(false);
					user.getSprite().registerEntityModifier(new MoveYModifier(.5f, user.getSprite().getY(),target.getSprite().getY(), EaseCubicIn.getInstance()));
				}
			};
			// Same rise-then-drop arc as in the magic branch, 0.5 s per leg.
			user.getSprite().registerEntityModifier(new MoveYModifier(.5f, user.getSprite().getY(),target.getSprite().getY()-50, yListener, EaseCubicOut.getInstance()));
		}
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter uses the same damage path as a normal use.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter replays the full approach animation, which ends by calling executeAttack.
		animate(user, target, xCoord, yCoord, battleActivity);		
	}
	
	@Override
	public String getId() {
		return "triplestrike";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TRIPLESTRIKE;
	}

	@Override
	public String getName() {
		return "Triple Strike";
	}

	@Override
	public String getShortDescription() {
		return "Attack with both weapons.";

	}

	@Override
	public String getDescription() {
		return "Strikes the enemy with the main hand and off hand weapons for triple damage.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TRIPLESTRIKE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TRIPLESTRIKE;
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
		return AttackManager.CastTime.TRIPLESTRIKE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// Cast time is scaled per user by AttackManager from the base time.
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeDeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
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
