/*
 * Runs the landing half of the jump. animate fades the "buff_jump" buff and dives the sprite onto
 * the target. When the dive ends, it runs the sprite back to the user's own grid cell, and only
 * then does actualExecute compute and deal physical damage. Counter calls go to a fresh AtkJump
 * instead, so a counter starts a new jump rather than a landing.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkJump2 implements Attack {

	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer battleGridX, Integer battleGridY, BattleActivity battleActivity) {
		animate(user, target, battleGridX, battleGridY, battleActivity);
	}

	private void actualExecute(BattleCharacter user, BattleCharacter target, Integer battleGridX, Integer battleGridY, BattleActivity battleActivity) {
		// The modifier depends on whether the user is an enemy (JUMP_ENEMY or JUMP). The raw
		// damage is truncated to an int and stored on the user, so that resolveBuffsDealDamage can
		// adjust it before it is read back.
		Double damageToTake = AttackManager.getPhysicalDamage(this.getModifier(user), user, target, false);
		user.setRawDamageToDeal(damageToTake.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, target, true, user.getWeaponType1());
		// The damage is read back after the buffs have run, so any changes they made to the raw
		// damage are what the target receives.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()),
				user.getDebuffsToApply(), user, battleActivity, this, true);
	}

	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.JUMP_ENEMY : AttackManager.Modifier.JUMP;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer battleGridX, final Integer battleGridY, final BattleActivity battleActivity) {
		// The jump buff is faded before the dive starts.
		user.fadeBuff("buff_jump", battleActivity);
		user.setCurrentSprite("melee");
		final AtkJump2 jump = this;
		IEntityModifierListener xListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				//landed on the target: move back to own grid space, then deal damage
				int returnX = ((user.getBattleCoordX()-1) * 51) + BattleActivity.OFFSET_X;
				int returnY = ((user.getBattleCoordY()-1) * 51) + BattleActivity.OFFSET_Y;
				if (returnX > user.getX()) {
					user.setFacingLeft(false);
				}
				else if (returnX < user.getX()) {
					user.setFacingLeft(true);
				}

				IEntityModifierListener runListener = new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						user.setCurrentSprite("move");
						// The Z order is refreshed when the run back starts, because the user's
						// screen row changes during the move.
						LoadedSave.getBattle().reorderZIndex(battleActivity);
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						user.faceTarget(target);
						user.setCurrentSprite("stand");
						// Damage is dealt only after the return run finishes, with the user turned
						// toward the target.
						jump.actualExecute(user, target, battleGridX, battleGridY, battleActivity);
					}
				};

				// This inverts the facing chosen just above. When the return cell lies to the
				// right, the user ends up facing left, back toward the target it is leaving.
				user.setFacingLeft(!user.getFacingLeft());
				// The run starts from the target's coordinates, which is where the dive left the
				// sprite, and lasts 0.2 s.
				user.getSprite().registerEntityModifier(new MoveModifier(.2f, target.getX(), returnX, target.getY(), returnY, runListener));
				SoundFxPlayer.playSound("magic_jump2");
			}
		};
		
		// The horizontal part of the dive has no listener and ends at 0.51 s, before the 1 s
		// vertical drop.
		user.getSprite().registerEntityModifier(new MoveXModifier(.51f, user.getX(), target.getSprite().getX()));
		
		// Completion is tied to the eased-in vertical drop, because it is the longer of the two
		// modifiers.
		user.getSprite().registerEntityModifier(new MoveYModifier(1f, user.getY(), target.getSprite().getY(), xListener, EaseCubicIn.getInstance()));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer battleGridX, Integer battleGridY, BattleActivity battleActivity) {
		// A counter does not land. It begins a new jump through a fresh AtkJump, which has its own
		// PP field.
		new AtkJump().executeAttack(user, target, battleGridX, battleGridY, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer battleGridX, Integer battleGridY, BattleActivity battleActivity) {
		new AtkJump().animate(user, target, battleGridX, battleGridY, battleActivity);
	}

	@Override
	public String getId() {
		return "jump2";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.JUMP;
	}

	@Override
	public String getName() {
		return "Jump";
	}

	@Override
	public String getShortDescription() {
		return "Jump on enemy.";
	}

	@Override
	public String getDescription() {
		return "Turn one: Jump up high. Turn two: Come down on enemy to deal physical damage.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.JUMP2;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.JUMP;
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
		return AttackManager.CastTime.JUMP;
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
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		return "false";
	}

	@Override
	public boolean showName() {
		return true;
	}

	@Override
	public boolean hideInMenu() {
		return false;
	}

	@Override
	public boolean isRepeatable() {
		// Unlike AtkJump, this landing attack reports itself as not repeatable.
		return false;
	}

}
