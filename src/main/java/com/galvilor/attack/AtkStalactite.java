/*
 * Implements an earth spell that places a stalactite hazard on one chosen tile instead of dealing
 * damage at once. animate faces the user toward the tile and starts a timer as long as the cast
 * time. When the timer finishes, executeAttack computes the magic damage, stores it on the user
 * and hands that value to a new HazStalactite. It then unpauses the battle timer.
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

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkStalactite implements Attack {

	/**
	 * Starts full at the maximum PP; getMaxPP reads only a constant in AttackManager, so calling
	 * it from a field initializer is fine.
	 */
	private Integer currentPP = this.getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Damage is computed from the user and spell type alone, not against a target, because the
		// hazard delivers it later.
		Double damageToTake = AttackManager.getRawMagicDamage(getModifier(user), user, this.getType());
		user.setRawDamageToDeal(damageToTake.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
		// Scans the chosen tile's hazards; the loop stops at the first stalactite found, so a tile
		// never gets a second one from this spell.
		boolean exists = false;
		for (Hazard hazard : LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getHazards()) {
			if ("hazard_stalactite".equals(hazard.getId())) {
				exists = true;
				break;
			}
		}
		// No hazard is created while the battle's getTrackieBattle flag is set; the damage still
		// goes through buff resolution. The hazard keeps the damage as it stood after buffs at
		// cast time.
		if (!exists && !LoadedSave.getBattle().getTrackieBattle()) {
			new HazStalactite(battleActivity, user, xCoord, yCoord, user.getRawDamageToDeal());
		}
		user.setCurrentSprite("stand");
		// The unpause is posted to the engine update thread rather than run directly inside the
		// modifier callback.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.STALACTITE_ENEMY : AttackManager.Modifier.STALACTITE;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		// Turns the user toward the targeted column before casting.
		user.faceArea(xCoord);
		final AtkStalactite stalactite = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				stalactite.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		// A no-move modifier lasting the user's cast time; it acts only as a delay, so the hazard
		// appears when the cast animation ends.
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
		return "stalactite";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.STALACTITE;
	}

	@Override
	public String getName() {
		return "Stalactite";
	}

	@Override
	public String getDescription() {
		return "Summons a stalactite to fall on the targeted location at the end of the next turn to deal earth damage.";
	}

	@Override
	public String getShortDescription() {
		return "Summons a stalactite on the targeted location.";
	}

	@Override
	public String getType() {
		return "spell_earth";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.STALACTITE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.STALACTITE;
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
		return AttackManager.CastTime.STALACTITE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.oneByOneNodeg();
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
