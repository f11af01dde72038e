/*
 * Places a fire mine hazard on the caster's own battle tile. animate holds the user in the cast
 * pose for the cast time, playing two sounds at the start, then calls executeAttack. executeAttack
 * computes magic damage and lets the caster's buffs adjust it. It then creates a HazMine with that
 * amount, unless the tile already holds one or the battle is a trackie battle. Finally it unpauses
 * the battle timer and returns the user to standing, while the field version does nothing and
 * returns null.
 */
package com.galvilor.attack;

import com.galvilor.hazard.HazMine;
import com.galvilor.hazard.Hazard;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkMine implements Attack {
	/**
	 * Remaining uses, initialised to getMaxPP() and changed only through setCurrentPP.
	 */
	private Integer currentPP;

	public AtkMine() {
		this.currentPP = this.getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			BattleActivity battleActivity) {
		// Deal damage (modify by user buffs / debuffs)
		Double damage = AttackManager.getRawMagicDamage(this.getModifier(user), user, this.getType());
		// Damage is truncated to int and stored on the user so resolveBuffsDealDamage can change
		// it before the mine reads it back.
		user.setRawDamageToDeal(damage.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");

		// Place mine
		// First check that there isn't already a mine here
		// Also check to see if we're in a trackie battle
		boolean alreadyMined = false;
		// Scans the hazards on the user's own tile, not the tile at xCoord/yCoord, and stops at
		// the first one with id hazard_mine. An empty list leaves alreadyMined false.
		for (Hazard hazard : LoadedSave.getBattle().getBattleTile(user.getBattleCoordX(), user.getBattleCoordY())
				.getHazards()) {
			if ("hazard_mine".equals(hazard.getId())) {
				alreadyMined = true;
				break;
			}
		}
		if (!alreadyMined
				&& !LoadedSave.getBattle().getTrackieBattle()) {
			// The amount passed is the post-buff value read back from the user. On an already
			// mined tile, damage is still computed and buffs still resolve, but no mine is placed.
			new HazMine(battleActivity, user, user.getBattleCoordX(), user.getBattleCoordY(), user.getRawDamageToDeal());
		}

		// Runs whether or not a mine was placed, so the battle timer resumes in every case.
		battleActivity.setPauseTimer(false);
		user.setCurrentSprite("stand");
	}
	
	private Double getModifier(final BattleCharacter user) {
		// Enemy casters get a separate modifier from AttackManager.
		return user.getIsEnemy() ? AttackManager.Modifier.MINE_ENEMY : AttackManager.Modifier.MINE;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		user.rightPosition();

		// Captured because inside the listener this refers to the listener.
		final AtkMine atkMine = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("magic_scout");
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				atkMine.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		// A zero-distance MoveYModifier used only as a timer for the user's cast time, and
		// executeAttack runs when it ends.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(),
				user.getSprite().getY(), castListener));
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "mine";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.MINE;
	}

	@Override
	public String getName() {
		return "Mine";
	}

	@Override
	public String getDescription() {
		return "Place a land mine under the user that will detonate for fire damage when an enemy enters the square.";
	}

	@Override
	public String getShortDescription() {
		return "Place a mine under the user.";
	}

	@Override
	public String getType() {
		return "support_fire";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.MINE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.MINE;
	}

	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.MINE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.self();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returned as the string "false", not a boolean, matching the field executeAttack that
		// does nothing.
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
