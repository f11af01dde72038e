/*
 * Implements a melee move that moves the user onto a free cell next to the target and then hits it
 * for physical damage. executeAttack only starts animate; the damage comes later, from the end of
 * the attack tween, in actualExecute. animate picks a random legal, hazard-free cell beside the
 * target. If there is none, it plays a failure sequence and unpauses the battle timer without
 * dealing damage. Otherwise it moves the user, shows a smoke effect and, after 1.2 s in the attack
 * pose, reorders z-indexes and applies the damage.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.util.modifier.IModifier;

public class AtkShadowsStep implements Attack {

	private Integer currentPP;

	public AtkShadowsStep() {
		this.currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Delegates entirely to animate, so damage happens only when the attack tween there
		// finishes.
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	private void actualExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		// Single target: raw damage is the physical damage truncated to int.
		// resolveBuffsDealDamage may change it before randModifier10 is applied for the animation,
		// which is always told this is the final target.
		Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, target, true);
		user.setRawDamageToDeal(damageToTake.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "melee");
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}

	private Double getModifier(BattleCharacter user) {
		// Enemies and player characters use separate damage modifiers.
		return user.getIsEnemy() ? AttackManager.Modifier.SHADOWSSTEP_ENEMY : AttackManager.Modifier.SHADOWSSTEP;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		// null when the target has no legal, hazard-free cell beside it; this chooses between the
		// failure branch and the teleport branch.
		BattlePosition pos = target.getRandomLegalAdjacentPositionNoHazard();
		// The weapon is shown before branching; each branch hides it again when its tween ends.
		user.showWeapon(true);
		if (pos == null) {
			user.setCurrentSprite("move");
			IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					battleActivity.postTopMessage("No open spaces!");
					user.hideWeapon();
					user.setCurrentSprite("hurt");
					IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							battleActivity.runOnUpdateThread(new Runnable() {
								public void run() {
									user.setCurrentSprite("stand");
									battleActivity.setPauseTimer(false);
								}
							});
						}
					};
					// A second no-op move holds the hurt pose for 1 s; only then is the sprite set
					// to stand and the timer unpaused, on the update thread.
					user.getSprite().registerEntityModifier(new MoveYModifier(1, user.getY(), user.getY(), runListener));
				}
			};
			// A MoveYModifier from a Y to the same Y moves nothing and acts as a 0.5 s timer in
			// the move pose before the failure message.
			user.getSprite().registerEntityModifier(new MoveYModifier(0.50f, user.getSprite().getY(), user.getSprite().getY(), runListener));
		}
		else {
			// The logical cell changes first, and hardResetPosition moves the sprite to it. The
			// smoke sprite below therefore reads the user's new X and Y.
			user.setBattleCoord(pos.getBattleCoordX(), pos.getBattleCoordY());
			// Facing follows the column difference: landing right of the target sets facingLeft
			// false, landing left sets it true, and the same column leaves facing unchanged.
			if (pos.getBattleCoordX() > target.getBattleCoordX()) {
				user.setFacingLeft(false);
			}
			if (pos.getBattleCoordX() < target.getBattleCoordX()) {
				user.setFacingLeft(true);
			}
			user.hardResetPosition();
			// Smoke uses the "cube" texture from the character texture map, offset by 16 px and
			// scaled 2x.
			final AnimatedSprite smokeSprite = new AnimatedSprite(16 + user.getX(), 16 + user.getY(), battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
			smokeSprite.setScale(2);
			battleActivity.getBattleScene().attachChild(smokeSprite);
			// Frames 1, 2, 3, 4 then 0 at 100 ms each make 500 ms, the same length as the 0.5 s
			// no-op tween whose end detaches the sprite.
			smokeSprite.animate(new AnimationData(new long[] {100, 100, 100, 100, 100}, new int[] {1, 2, 3, 4, 0}, 0));
			IEntityModifier.IEntityModifierListener cubeListener = new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound("magic_fireball");
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					battleActivity.runOnUpdateThread(new Runnable() {
						public void run() {
							battleActivity.getBattleScene().detachChild(smokeSprite);
						}
					});
				}
			};
			// The listener plays the fireball sound at the start and detaches the smoke on the
			// update thread at the end.
			smokeSprite.registerEntityModifier(new MoveYModifier(0.50f, smokeSprite.getY(), smokeSprite.getY(), cubeListener));
			// The attack pose is held for 1.2 s by a no-op X move; its start plays the sound the
			// user's sound map gives for "attack".
			user.setCurrentSprite("attack");
			final AtkShadowsStep step = this;
			IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.hideWeapon();
					// Z order is recomputed for the user's new cell before damage is applied.
					LoadedSave.getBattle().reorderZIndex(battleActivity);
					step.actualExecute(user, target, xCoord, yCoord, battleActivity);
				}
			};
			// The smoke and attack tweens run at the same time on different sprites, so the smoke
			// is gone before the hit lands.
			user.getSprite().registerEntityModifier(new MoveXModifier(1.20f, user.getSprite().getX(), user.getSprite().getX(), runListener));
		}
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "shadowsstep";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SHADOWSSTEP;
	}

	@Override
	public String getName() {
		return "Shadow's Step";
	}

	@Override
	public String getShortDescription() {
		return "Teleport to an enemy.";
	}

	@Override
	public String getDescription() {
		return "Teleport behind an enemy then attack for physical damage.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SHADOWSSTEP;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SHADOWSSTEP;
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
		return AttackManager.CastTime.SHADOWSSTEP;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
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
