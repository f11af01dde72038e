/*
 * Implements an earth spell that fills most of the battlefield with stalactite hazards. animate
 * plays the cast for the user's cast time, and then executeAttack computes one magic damage value.
 * It places a HazStalactite on each tile of a 5 × 5 grid, with coordinates 1 to 5, except one
 * random tile per row. Tiles that already hold a stalactite are skipped, and the battle timer is
 * unpaused at the end.
 */
package com.galvilor.attack;

import com.galvilor.hazard.HazStalactite;
import com.galvilor.hazard.Hazard;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkStalactwave implements Attack {

	private Integer currentPP = this.getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// One damage value is worked out for the whole cast, after buffs, and every stalactite
		// placed by this call carries that same value.
		Double damageToTake = AttackManager.getRawMagicDamage(getModifier(user), user, this.getType());
		user.setRawDamageToDeal(damageToTake.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
		// Rows y = 1..5. In each row, nextInt(5) + 1 picks a column from 1 to 5 to leave open; for
		// example, column 2 on row 3 fills (1,3), (3,3), (4,3) and (5,3). At most 20 hazards are
		// created per cast.
		for (int y = 1; y < 6; y++) {
			// One random column in each row is left free of stalactites
			Integer column = new Random().nextInt(5) + 1;
			for (int x = 1; x < 6; x++) {
				if (x != column) {
					// Checks for a stalactite already on this tile, so an earlier cast's hazard is
					// never stacked with a new one.
					boolean exists = false;
					for (Hazard hazard : LoadedSave.getBattle().getBattleTile(x, y).getHazards()) {
						if ("hazard_stalactite".equals(hazard.getId())) {
							exists = true;
						}
					}
					// As with the single-tile spell, nothing is placed while the battle's
					// getTrackieBattle flag is set.
					if (!exists && !LoadedSave.getBattle().getTrackieBattle()) {
						new HazStalactite(battleActivity, user, x, y, user.getRawDamageToDeal());
					}
				}
			}
		}
		// Unpauses directly, in the modifier-finish callback that runs executeAttack.
		battleActivity.setPauseTimer(false);
		user.setCurrentSprite("stand");
	}

	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.STALACTWAVE_ENEMY : AttackManager.Modifier.STALACTWAVE;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		// Resets the user to the right-facing pose, since the spell has no single target tile to
		// face.
		user.rightPosition();
		final AtkStalactwave stalactwave = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				stalactwave.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		// A no-move modifier used as a timer for the cast time; its start plays the user's magic
		// sound and its finish places the hazards.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(),
				user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_earth");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "stalactwave";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.STALACTWAVE;
	}

	@Override
	public String getName() {
		return "Stalactwave";
	}

	@Override
	public String getDescription() {
		return "Summons many stalactites to fall on the battlefield at the end of the next turn to deal earth damage.";
	}

	@Override
	public String getShortDescription() {
		return "Summons many stalactites.";
	}

	@Override
	public String getType() {
		return "spell_earth";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.STALACTWAVE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.STALACTWAVE;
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
		return AttackManager.CastTime.STALACTWAVE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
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
