package com.galvilor.attack;

import com.galvilor.buff.BuffParry;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Parry buff on self.
 */
public class AtkLongParry implements Attack {

	/**
	 * Every instance starts with full PP because the field is set from getMaxPP() when the object
	 * is built.
	 */
	private Integer currentPP = this.getMaxPP();

	/**
	 * Take a long parry buff.
	 * 
	 * @param user The attack user.
	 * @param target The attack target.
	 * @param xCoord The x location of the targeted tile.
	 * @param yCoord The y location of the targeted tile.
	 * @param battleActivity The battle activity.
	 */
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {

		// The buff always goes on the user and the target argument is ignored, which matches the
		// self range.
		user.gainBuff(new BuffParry(3), battleActivity);

		user.setCurrentSprite("stand");

		// The timer is unpaused only after the buff has been applied and the sprite reset.
		battleActivity.runOnUpdateThread(new Runnable() {
			public void run() {

				battleActivity.setPauseTimer(false);
			}
		});
	}

	/**
	 * Outside of battles not applicable.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {

		return null;
	}

	/**
	 * Animation for brace.
	 * 
	 * @param user The attack user.
	 * @param target The attack target.
	 * @param xCoord The x location of the targeted tile.
	 * @param yCoord The y location of the targeted tile.
	 * @param battleActivity The battle activity.
	 */
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		user.rightPosition();

		// The shield pose stays for the whole hold and is replaced by "stand" only when
		// executeAttack runs.
		user.setCurrentSprite("shield");

		final AtkLongParry parry = this;

		final IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// The buff takes effect only when the hold finishes.
				parry.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

				// The sound plays as the hold begins, not when the buff lands.
				SoundFxPlayer.playSound("weapon_sword");
			}
		};

		// Start and end Y are equal, so nothing moves; this is a 1 s hold in the shield pose
		// before the buff.
		user.getSprite().registerEntityModifier(new MoveYModifier(1, user.getSprite().getY(), user.getSprite().getY(), defListener));
	}

	/**
	 * An enemy COUNTERS the attack. Execute means the user is now the target and the target is now the attacker.
	 * 
	 * @param user The attack user.
	 * @param target The attack target.
	 * @param xCoord The x location of the targeted tile.
	 * @param yCoord The y location of the targeted tile.
	 * @param battleActivity The battle activity.
	 */
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		// Delegates unchanged; the caller has already swapped attacker and target.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	/**
	 * An enemy COUNTERS the attack. Animate means the user is now the target and the target is now the attacker.
	 * 
	 * @param user The attack user.
	 * @param target The attack target.
	 * @param xCoord The x location of the targeted tile.
	 * @param yCoord The y location of the targeted tile.
	 * @param battleActivity The battle activity.
	 */
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	/**
	 * "longparry".
	 */
	@Override
	public String getId() {

		return "longparry";
	}

	/**
	 * Sort order of Long Parry.
	 */
	@Override
	public Integer getSortOrder() {

		return AttackManager.SortOrder.LONGPARRY;
	}

	/**
	 * "Long Parry".
	 */
	@Override
	public String getName() {

		return "Long Parry";
	}

	/**
	 * "Parry attacks.".
	 */
	@Override
	public String getShortDescription() {

		return "Parry attacks.";
	}

	/**
	 * "Take on a defensive position to attempt to parry incoming attacks.".
	 */
	@Override
	public String getDescription() {

		return "Take on a defensive position to attempt to parry incoming attacks.";
	}

	/**
	 * "melee_support".
	 */
	@Override
	public String getType() {

		return "melee_support";
	}

	/**
	 * Cost of Long Parry.
	 */
	@Override
	public Integer getCost(GenericCharacter user) {

		return AttackManager.Cost.LONGPARRY;
	}

	/**
	 * No special cost.
	 */
	@Override
	public String getSpecialCost() {

		return null;
	}

	/**
	 * Max PP of Long Parry.
	 */
	@Override
	public Integer getMaxPP() {

		return AttackManager.PP.LONGPARRY;
	}

	/**
	 * Long Parry maps to currentPP, integer.
	 */
	@Override
	public Integer getCurrentPP() {

		return currentPP;
	}

	/**
	 * Sets the pp equal to currentPP.
	 */
	@Override
	public void setCurrentPP(Integer currentPP) {

		this.currentPP = currentPP;
	}

	/**
	 * Base cast time of Long Parry.
	 */
	@Override
	public Float getBaseTime() {

		return AttackManager.CastTime.LONGPARRY;
	}

	/**
	 * Cast time for the user, calculated from the base time.
	 */
	@Override
	public Float getCalculatedTime(GenericCharacter user) {

		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	/**
	 * Range is self.
	 */
	@Override
	public Range getRange() {

		// The self range is the only way the target ends up as the user.
		return Range.self();
	}

	/**
	 * Checks whether the user can afford the attack.
	 */
	@Override
	public boolean canAfford(GenericCharacter user) {

		return AttackManager.canAfford(this, user);
	}

	/**
	 * Long Parry does not have an out of battle effect.
	 */
	@Override
	public String getOutOfBattleCast() {

		return "false";
	}

	/**
	 * Long Parry cannot be hidden in the menu.
	 */
	@Override
	public boolean hideInMenu() {

		return false;
	}

	/**
	 * Long Parry always displays its name in the menu.
	 */
	@Override
	public boolean showName() {

		return true;
	}

	/**
	 * Long Parry is always repeatable.
	 */
	@Override
	public boolean isRepeatable() {

		return true;
	}
}
