/*
 * Damage attack that never drops its target below 1 HP from its own hit. animate picks a side of
 * the target, and when user and target share a column it first steps the user one column over.
 * animateAttack then runs a weapon-specific move, and the finish of that move calls executeAttack.
 * executeAttack derives damage from the stat matching the user's first weapon type, the level
 * difference, the target's reduction and the grid distance. It then lets the user's buffs act on
 * it, randomises it, caps it at the target's HP minus one, and hands it to the target's damage
 * animation.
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

public class AtkFalseScratch implements Attack {

	/**
	 * Initialised from getMaxPP when the instance is created; after that only setCurrentPP changes
	 * it.
	 */
	private Integer currentPP = getMaxPP();

	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {		
		Double modifier = 0.0;
		// Grid distance in Manhattan steps; e.g. a user at 2,3 and a target at 4,2 gives 2 + 1 =
		// 3.
		Integer away = Math.abs(user.getBattleCoordX() - target.getBattleCoordX()) + Math.abs(user.getBattleCoordY() - target.getBattleCoordY());
		if ("magic".equals(user.getWeaponType1())) {
			// The falloff factor 1.075 - away * .075 is 1.0 at distance 1, 0.925 at 2 and 0.85 at
			// 3. E.g. a stat of 20, a modifier of 1.5, a level lead of 2, a reduction of 0.8 and
			// distance 1 give (30 + 2) * 0.8 * 1.0 = 25.6.
			modifier = ((user.getIntl() * getModifier(user)) + (user.getLevel() - target.getLevel())) * target.getMagDamageReduction() * (1.075 - away * .075);
		} else if ("ranged".equals(user.getWeaponType1())) {
			// Ranged damage does not fall off with distance
			modifier = (user.getAtk() * getModifier(user)) + (user.getLevel() - target.getLevel());
			modifier *= target.getDefDamageReduction();
		} else if ("shield".equals(user.getWeaponType1())) {
			// Shield users scale from defence instead of attack but still use the physical
			// reduction and distance falloff.
			modifier = ((user.getDef() * getModifier(user)) + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction() * (1.075 - away * .075);
		} else {
			// Any other weapon type, including none, falls back to attack with distance falloff.
			modifier = ((user.getAtk() * getModifier(user)) + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction() * (1.075 - away * .075);
		}

		// intValue truncates toward zero, so 25.6 becomes 25.
		user.setRawDamageToDeal(modifier.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, target, true, user.getWeaponType1());
		// The raw damage is read back from the user after resolveBuffsDealDamage instead of
		// reusing the local value, and is then passed through randModifier10.
		Integer damage = AttackManager.randModifier10(user.getRawDamageToDeal());
		// Never reduce the target below 1 HP
		if (target.getCurrentHP() - damage <= 0) {
			// E.g. 12 HP against 15 damage yields 11, leaving 1 HP; a target already at 1 HP takes
			// 0.
			damage = target.getCurrentHP() - 1;
		}
		target.animateDamage(damage, user.getDebuffsToApply(), user, battleActivity, this, true);
	}

	/**
	 * Enemies and player characters use separate multiplier constants for this attack.
	 */
	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.FALSESCRATCH_ENEMY : AttackManager.Modifier.FALSESCRATCH;
	}

	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// An attack on oneself runs in place with no horizontal offset.
		if (user.getId().equals(target.getId()) ) {
			// User is Target
			animateAttack(0, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() > target.getBattleCoordX()) {
			// User is to the RIGHT of Target
			user.setFacingLeft(true);
			// An offset of 50 ends the user just right of the target, and -40 ends it just left of
			// it.
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() < target.getBattleCoordX()) {
			// User is to the LEFT of Target
			user.setFacingLeft(false);
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() != 1) {
			// User is not at edge
			user.setFacingLeft(true);
			final AtkFalseScratch scratch = this;
			IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					// Do Nothing
				}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setFacingLeft(false);
					user.setCurrentSprite("stand");
					scratch.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.setCurrentSprite("move");
			// Moves one 51 pixel cell left in 0.1 seconds and keeps y at the row position plus 18;
			// e.g. column 3 goes from x 102 to 51. The listener then turns the user right and
			// attacks with offset -40.
			user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX()-1)*51, (user.getBattleCoordX()-2)*51, (user.getBattleCoordY()-1)*51 + 18, (user.getBattleCoordY()-1)*51 + 18, runListener2));
		} else {
			// User is at left edge
			user.setFacingLeft(false);
			final AtkFalseScratch scratch = this;
			IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					// Do Nothing
				}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setFacingLeft(true);
					user.setCurrentSprite("stand");					
					scratch.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.setCurrentSprite("move");
			// At column 1 the step goes one cell right instead, e.g. from x 0 to 51, and the
			// listener turns the user left to attack with offset 50.
			user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX()-1)*51, user.getBattleCoordX()*51, (user.getBattleCoordY()-1)*51 + 18, (user.getBattleCoordY()-1)*51 + 18, runListener2));
		}
	}

	private void animateAttack(final int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The sound key is looked up in the user's own sound effect map.
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		if ("shield".equals(user.getWeaponType1())) {
			// Tank shield bash
			final AtkFalseScratch scratch = this;
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("shield");
				}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					scratch.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.showWeapon(false);
			// The horizontal move carries the listener, so damage is applied when the 0.6 second
			// dash ends. The 0.5 second eased vertical move runs alongside it.
			user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));			
		} else if ("magic".equals(user.getWeaponType1())) {
			// Mage attack
			final AtkFalseScratch scratch = this;
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("attack");
				}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					scratch.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			};
			// Takes 1.02 seconds, slightly longer than the 0.5 + 0.5 second hop built below, so
			// the user lands just before damage is applied.
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));
			IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					// Do Nothing
				}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.showWeapon(false);
					user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
				}
			};
			// Rises to 50 pixels above the target's y with ease out. Its listener then hides the
			// weapon and starts the ease-in drop onto the target's y.
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY() - 50, yListener, EaseCubicOut.getInstance()));
		} else if ("ranged".equals(user.getWeaponType1())) {
			// Archer attack
			final AtkFalseScratch scratch = this;
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("ranged");
				}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					scratch.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.showWeapon(false);
			// Moving from y to the same y makes this a 0.6 second timer: the user stays put,
			// switches to the ranged sprite on start and deals damage on finish.
			user.getSprite().registerEntityModifier(new MoveYModifier(0.6f, user.getSprite().getY(), user.getSprite().getY(), xListener));
		} else {
			// Melee attack
			final AtkFalseScratch scratch = this;
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("attack");
				}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					scratch.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			};
			// Uses the same 1.02 second slide and hop as the magic branch; only the damage formula
			// in executeAttack differs.
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));
			IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					// Do Nothing
				}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.showWeapon(false);
					user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
				}
			};
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY() - 50, yListener, EaseCubicOut.getInstance()));
		}
	}

	/**
	 * Counters use the same formula and 1 HP cap as a normal hit.
	 */
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "falsescratch";
	}

	public Integer getSortOrder() {
		return AttackManager.SortOrder.FALSESCRATCH;
	}

	public String getName() {
		return "False Scratch";
	}

	public String getShortDescription() {
		return "Always leaves at least 1 HP.";
	}

	public String getDescription() {
		return "A restrained attack that always leaves the target with at least 1 HP.";
	}

	public String getType() {
		return "melee_damage";
	}

	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FALSESCRATCH;
	}

	public String getSpecialCost() {
		return null;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.FALSESCRATCH;
	}

	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.FALSESCRATCH;
	}

	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	public Range getRange() {
		return Range.allRangeDeg();
	}

	/**
	 * Always affordable, and no cost check is made regardless of getCost.
	 */
	public boolean canAfford(GenericCharacter user) {
		return true;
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
		return true;
	}	
}
