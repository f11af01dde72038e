/*
 * Implements the basic battle attack, whose damage depends on the user's weapon type and the
 * distance to the target. animate turns the user toward the target, or first takes a one-tile side
 * step when both share a column. It then calls animateAttack, which plays a weapon-specific
 * motion. The listener on that motion calls executeAttack, so damage is only dealt once the motion
 * ends. executeAttack stores the computed damage on the user, lets the user's buffs act on it, and
 * passes it to the target's damage animation. The counter methods reuse the same path, and the
 * field-character overload does nothing.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkWeakAttack implements Attack {

	/**
	 * Taken from getMaxPP() when the instance is created; each instance then keeps its own count,
	 * changed only through setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		Double finalDamage = 0.0;
		// Manhattan distance in battle tiles: a user at (2,3) and a target at (4,2) gives 2 + 1 =
		// 3.
		Integer distance = Math.abs(user.getBattleCoordX() - target.getBattleCoordX()) + Math.abs(user.getBattleCoordY() - target.getBattleCoordY());
		//Damage falls off with distance, except for ranged weapons.
		if ("magic".equals(user.getWeaponType1())) {
			// The level difference is added after the stat is scaled, and the whole sum is then
			// multiplied by the falloff 1.075 - 0.075 * distance. That falloff is 1.0 at distance
			// 1, 0.925 at distance 3, and 1.075 at distance 0, which is the case when the user
			// targets itself.
			finalDamage = (user.getIntl()*AttackManager.Modifier.WEAKATTACK+(user.getLevel()-target.getLevel())) * target.getMagDamageReduction() * (1.075-distance*0.075);
		} else if ("ranged".equals(user.getWeaponType1())) {
			// Ranged damage has no distance factor, so it is the same at any distance.
			finalDamage = (user.getAtk()*AttackManager.Modifier.WEAKATTACK+(user.getLevel()-target.getLevel())) * target.getDefDamageReduction();
		} else if ("shield".equals(user.getWeaponType1())) {
			// A shield scales from the user's defence stat rather than attack, but otherwise uses
			// the melee formula and falloff.
			finalDamage = (user.getDef()*AttackManager.Modifier.WEAKATTACK+(user.getLevel()-target.getLevel())) * target.getDefDamageReduction() * (1.075-distance*0.075);
		} else {
			finalDamage = (user.getAtk()*AttackManager.Modifier.WEAKATTACK+(user.getLevel()-target.getLevel())) * target.getDefDamageReduction() * (1.075-distance*0.075);
		}
		// intValue truncates toward zero, so 12.9 becomes 12 and -0.4 becomes 0.
		user.setRawDamageToDeal(finalDamage.intValue());
		// Called between storing the raw damage and reading it back, so whatever value it leaves
		// there is the value the next line uses.
		user.resolveBuffsDealDamage(battleActivity, this, target, true, user.getWeaponType1());
		// The final flag is always true here because this attack hits a single target.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// There is no field effect; this matches getOutOfBattleCast returning "false".
		return null;
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Copied into a final so the anonymous listeners below can capture it.
		final AtkWeakAttack attack = this;
		// A self-target gets no horizontal offset, so the user's sprite moves onto its own
		// position.
		if ((user.getId().equals(target.getId()))) {
			animateAttack(0, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() > target.getBattleCoordX()) {
			// The target is to the left, so the user faces left and stops 50 px to the right of
			// the target's sprite.
			user.setFacingLeft(true);
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() < target.getBattleCoordX()) {
			// The target is to the right, so the user faces right and stops 40 px to the left of
			// the target's sprite.
			user.setFacingLeft(false);
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() != 1) {
			user.setFacingLeft(true);
			IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {
				}
				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					user.setFacingLeft(false);
					user.setCurrentSprite("stand");
					attack.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.setCurrentSprite("move");
			// Y stays at (row - 1) * 51 + 18 at both ends, so this 0.1 s step is purely
			// horizontal.
			user.getSprite().registerEntityModifier(new MoveModifier(
			        0.1F, 
			        (user.getBattleCoordX()-1)*51, 
			        (user.getBattleCoordX()-2)*51, 
			        (user.getBattleCoordY()-1)*51+18, 
			        (user.getBattleCoordY()-1)*51+18, 
			        runListener2));
		} else {
			user.setFacingLeft(false);
			IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {
				}
				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					user.setFacingLeft(true);
					user.setCurrentSprite("stand");
					attack.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.setCurrentSprite("move");
			user.getSprite().registerEntityModifier(new MoveModifier(
			        0.1F, 
			        (user.getBattleCoordX()-1)*51, 
			        (user.getBattleCoordX())*51, 
			        (user.getBattleCoordY()-1)*51+18, 
			        (user.getBattleCoordY()-1)*51+18, 
			        runListener2));
		}
	}
	
	/**
	 * Plays the user's attack sound and then registers a motion chosen by weapon type. Each branch
	 * ends in a listener that plays the weapon sound and calls executeAttack. xOffset is added to
	 * the target sprite's x to give the end point.
	 */
	private void animateAttack(int xOffset, BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		final AtkWeakAttack attack = this;
		// The shield runs an X move of 0.6 s and a Y move of 0.5 s at the same time. Only the
		// longer X move carries the listener that deals damage.
		if ("shield".equals(user.getWeaponType1())) {
			IEntityModifierListener xListener = new IEntityModifierListener() {
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("shield");
				}
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.showWeapon(false);
			user.getSprite().registerEntityModifier(new MoveXModifier(
					0.6F, 
					user.getSprite().getX(), 
					target.getSprite().getX()+xOffset, 
					xListener));
			user.getSprite().registerEntityModifier(new MoveYModifier(
					0.5F, 
					user.getSprite().getY(), 
					target.getSprite().getY(),  
					EaseCubicIn.getInstance()));
		} else if ("magic".equals(user.getWeaponType1())) {
			IEntityModifierListener xListener = new IEntityModifierListener() {
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("attack");
				}
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.getSprite().registerEntityModifier(new MoveXModifier(
					1.02F, 
					user.getSprite().getX(), 
					target.getSprite().getX()+xOffset, 
					xListener));
			IEntityModifierListener yListener = new IEntityModifierListener() {
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {
				}
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					user.showWeapon(false);
					user.getSprite().registerEntityModifier(new MoveYModifier(
							0.5F, 
							user.getSprite().getY(), 
							target.getSprite().getY(),  
							EaseCubicIn.getInstance()));
				}
			};
			user.getSprite().registerEntityModifier(new MoveYModifier(
					0.5F, 
					user.getSprite().getY(), 
					target.getSprite().getY()-50,  
					yListener,
					EaseCubicOut.getInstance()));
		} else if ("ranged".equals(user.getWeaponType1())) {
			IEntityModifierListener xListener = new IEntityModifierListener() {
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("ranged");
				}
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.showWeapon(false);
			// A Y move from the current y back to the same y leaves the sprite in place, so this
			// only acts as a 0.6 s timer before the shot resolves.
			user.getSprite().registerEntityModifier(new MoveYModifier(
					0.6F, 
					user.getSprite().getY(), 
					user.getSprite().getY(),  
					xListener));
		} else {
			IEntityModifierListener xListener = new IEntityModifierListener() {
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("attack");
				}
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.getSprite().registerEntityModifier(new MoveXModifier(
					1.02F, 
					user.getSprite().getX(), 
					target.getSprite().getX()+xOffset, 
					xListener));
			IEntityModifierListener yListener = new IEntityModifierListener() {
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {
				}
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					user.showWeapon(false);
					user.getSprite().registerEntityModifier(new MoveYModifier(
							0.5F, 
							user.getSprite().getY(), 
							target.getSprite().getY(),  
							EaseCubicIn.getInstance()));
				}
			};
			user.getSprite().registerEntityModifier(new MoveYModifier(
					0.5F, 
					user.getSprite().getY(), 
					target.getSprite().getY()-50,  
					yListener,
					EaseCubicOut.getInstance()));
		}
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter uses exactly the same damage path as a normal use.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The counter animation is identical too, so it also ends in executeAttack.
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "weakattack";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.ATTACK;
	}

	@Override
	public String getName() {
		return "Attack";
	}

	@Override
	public String getShortDescription() {
		return "Basic attack.";
	}

	@Override
	public String getDescription() {
		return "Deals basic damage based on weapon equipped and range.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ATTACK;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.ATTACK;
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
		return AttackManager.CastTime.ATTACK;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// Always affordable, unlike AtkWeakBombardment, which asks AttackManager.canAfford.
		return true;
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
		return false;
	}

}
