/*
 * Deals earth magic damage to every character the battle reports in range of the aimed square.
 * animate() runs a cast timer on the user's sprite and calls executeAttack() when it ends.
 * executeAttack() then takes each target in turn through magic damage, the user's damage buffs and
 * the damage animation. The user's raw-damage field holds each target's value only until the next
 * target overwrites it, so the steps for one target must finish before the next begins. The field
 * overload does nothing and returns null.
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
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Earth spell that deals magic damage to every enemy.
 */
public class AtkPetalBlade implements Attack {

	/**
	 * Starts at the maximum PP; setCurrentPP is the only method here that changes it afterwards.
	 */
	private Integer currentPP = this.getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Targets come from the all-no-deg range around the aimed square (xCoord, yCoord), not
		// from the target argument.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

		// With nobody in range, no damage animation will run to release the battle timer, so this
		// branch unpauses the battle and resets the user's sprite itself.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				// Only the last target releases the battle timer.
				tar.setFinalTarget(counter == targets.size());
				// The multiplier depends on the user's side (see getModifier), and the damage type
				// is this spell's "spell_earth".
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());
				// intValue() truncates, so a damage of 37.9 is stored as 37 before the buffs run.
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				// The animated amount is read back after resolveBuffsDealDamage, so any change the
				// buffs made to the raw damage is applied, then randomised by randModifier10.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}

	private Double getModifier(BattleCharacter user) {
		// Enemies and players use separate damage multipliers.
		return user.getIsEnemy() ? AttackManager.Modifier.PETALBLADE_ENEMY : AttackManager.Modifier.PETALBLADE;
	}

	/**
	 * There is no out-of-battle effect, and getOutOfBattleCast reports "false" as well.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		// The user is set to its right position before the cast timer starts.
		user.rightPosition();
		final AtkPetalBlade petalBlade = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_wind");
				// Damage is dealt only from this finish callback, once the full cast time has
				// passed.
				petalBlade.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		// The start and end Y are the same, so this modifier is only a timer lasting the user's
		// cast time. The petals strike when it finishes.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(),
				user.getSprite().getY(), user.getSprite().getY(), castListener));
		// The cast effect and the "cast" sprite are started after the timer is registered, so they
		// run while the timer counts down.
		user.castSpell("spell_earth");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter deals the damage at once and skips the cast animation and its timer.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "petalblade";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.PETALBLADE;
	}

	@Override
	public String getName() {
		return "Petal Blade";
	}

	@Override
	public String getDescription() {
		return "A storm of razor-sharp petals deals earth damage to all enemies.";
	}

	@Override
	public String getShortDescription() {
		return "Earth damage to all enemies.";
	}

	@Override
	public String getType() {
		return "spell_earth";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.PETALBLADE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.PETALBLADE;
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
		return AttackManager.CastTime.PETALBLADE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// The user's actual timing comes from AttackManager, which scales this spell's base cast
		// time.
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		// Covers all positions, and executeAttack uses it to look up the squares that hold
		// targets.
		return Range.allNoDeg();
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
