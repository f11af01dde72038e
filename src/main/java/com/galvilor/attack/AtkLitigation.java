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
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * Sue all enemies.
 */
public class AtkLitigation implements Attack {

	/**
	 * Every instance starts with full PP because the field is set from getMaxPP() when the object
	 * is built.
	 */
	private Integer currentPP = this.getMaxPP();

	/**
	 * Sue all enemies.
	 * 
	 * @param user The attack user.
	 * @param target The attack target.
	 * @param xCoord The x location of the targeted tile.
	 * @param yCoord The y location of the targeted tile.
	 * @param battleActivity The battle activity.
	 */
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		// Targets come from the attack range around the chosen tile, not from the target argument,
		// so the target parameter never limits who is hit.
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

		// With nothing in range no damage is dealt; the battle timer is only unpaused and the user
		// is put back to standing.
		if(targets.isEmpty()) {

			battleActivity.runOnUiThread(new Runnable() {
				public void run() {

					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {

			int counter = 0;
			for ( final BattleCharacter tar : targets ) {

				counter ++;

				// Only the last character in list order is flagged as final, so with 3 targets
				// only the third gets true.
				tar.setFinalTarget(counter == targets.size());

				// The damage value is recomputed for each target.
				Double damageToTake = AttackManager.getPhysicalDamage(AttackManager.Modifier.LITIGATION, user, tar, false);

				// The raw damage is stored on the user, then buff resolution may change it, and
				// the value is read back after that. Each target overwrites it, so one target's
				// result never carries over to the next.
				user.setRawDamageToDeal(damageToTake.intValue());

				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "ranged");

				// The random modifier applies to the damage after buffs, and the last-target flag
				// is passed again.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
		}
	}

	/**
	 * Outside of battles not applicable.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {

		return null;
	}

	/**
	 * Animation for a letter by the user and coins flying from all enemies to the user.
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

		// Both regions are placed in the shared attack atlas, the letter at x 0 and the coin at x
		// 16. Moving either origin must keep them from overlapping there.
		ITextureRegion letterTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_letter.png", 0, 0);
		final ITextureRegion coinTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_money.png", 16, 0);

		final Sprite letterSprite = new Sprite(user.getX() + 48f, user.getY() + 16f, letterTexture, battleActivity.getVertexBufferObjectManager());

		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// Targets are looked up again when the delay ends, so the coins match the battle
				// state at that moment.
				List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
				List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

				if(targets.isEmpty()) {

					// executeAttack takes its empty branch and only resumes the timer.
					executeAttack(user, target, xCoord, yCoord, battleActivity);
				} else {

					// The user's sound table is looked up by "attack" and cast to String.
					SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
					battleActivity.getBattleScene().attachChild(letterSprite);

					int counter = 0;
					// One coin is launched per target. Only the last is marked to run the damage,
					// so executeAttack runs once for all targets.
					for(final BattleCharacter tar : targets) {

						counter++;

						animateCoin(user, tar, xCoord, yCoord, battleActivity, counter == targets.size(), letterSprite, coinTexture);
					}
				}
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		};
		// Start and end Y are equal, so the sprite does not move; this is a 0.5 s hold before the
		// listener fires.
		user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), user.getSprite().getY(), castListener));

		user.setCurrentSprite("ranged");
	}

	/**
	 * Helper method for animate(...).
	 * 
	 * @param user The attack user.
	 * @param target The attack target.
	 * @param xCoord The x location of the targeted tile.
	 * @param yCoord The y location of the targeted tile.
	 * @param battleActivity The battle activity.
	 */
	private void animateCoin(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean executeAfter, final Sprite letterSprite, final ITextureRegion coinTexture) {

		// The coin starts 16 px right of and below the target's sprite and ends at the same offset
		// from the user.
		final Sprite blastSprite = new Sprite(target.getSprite().getX() + 16f, target.getSprite().getY() + 16f, coinTexture, battleActivity.getVertexBufferObjectManager());
		battleActivity.getBattleScene().attachChild(blastSprite);

		final AtkLitigation litigation = this;

		IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// All coins are started in the same loop with the same 0.4 s duration. Only the
				// coin flagged as last removes the letter and applies damage.
				if(executeAfter) {

					// Execute attack effect.
					battleActivity.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// Detaching is deferred to the update thread so the scene is not
							// changed while it is being updated.
							battleActivity.getBattleScene().detachChild(letterSprite);
						}
					});
					// The target passed here is only the last coin's target; executeAttack finds
					// its targets again from the range.
					litigation.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}

				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(blastSprite);
					}
				});
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		};

		// The coin sounds play once per cast, not once per coin.
		if(executeAfter) {

			SoundFxPlayer.playSound("coin");
			SoundFxPlayer.playSound("magic_lightbarrage");
		}

		blastSprite.registerEntityModifier(new MoveModifier(0.4f, target.getSprite().getX() + 16f, user.getX() + 16f, target.getSprite().getY() + 16f, user.getY() + 16f, thunderballListener));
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
	 * "litigation".
	 */
	@Override
	public String getId() {

		return "litigation";
	}

	/**
	 * Sort order of Litigation.
	 */
	@Override
	public Integer getSortOrder() {

		return AttackManager.SortOrder.LITIGATION;
	}

	/**
	 * "Litigation".
	 */
	@Override
	public String getName() {

		return "Litigation";
	}

	/**
	 * "Physical damage to all enemies.".
	 */
	@Override
	public String getShortDescription() {

		return "Physical damage to all enemies.";
	}

	/**
	 * "Sue all enemies into submission dealing physical damage to all enemies.".
	 */
	@Override
	public String getDescription() {

		return "Sue all enemies into submission dealing physical damage to all enemies.";
	}

	/**
	 * "melee_damage".
	 */
	@Override
	public String getType() {

		return "melee_damage";
	}

	/**
	 * Cost of Litigation.
	 */
	@Override
	public Integer getCost(GenericCharacter user) {

		return AttackManager.Cost.LITIGATION;
	}

	/**
	 * No special cost.
	 */
	@Override
	public String getSpecialCost() {

		return null;
	}

	/**
	 * Max PP of Litigation.
	 */
	@Override
	public Integer getMaxPP() {

		return AttackManager.PP.LITIGATION;
	}

	/**
	 * Litigation maps to currentPP, integer.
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
	 * Base cast time of Litigation.
	 */
	@Override
	public Float getBaseTime() {

		return AttackManager.CastTime.LITIGATION;
	}

	/**
	 * Cast time for the user, calculated from the base time.
	 */
	@Override
	public Float getCalculatedTime(GenericCharacter user) {

		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	/**
	 * Range is all no degradation.
	 */
	@Override
	public Range getRange() {

		return Range.allNoDeg();
	}

	/**
	 * Checks whether the user can afford the attack.
	 */
	@Override
	public boolean canAfford(GenericCharacter user) {

		return AttackManager.canAfford(this, user);
	}

	/**
	 * Litigation does not have an out of battle effect.
	 */
	@Override
	public String getOutOfBattleCast() {

		// Returned as the string "false", not a boolean.
		return "false";
	}

	/**
	 * Litigation cannot be hidden in the menu.
	 */
	@Override
	public boolean hideInMenu() {

		return false;
	}

	/**
	 * Litigation always displays its name in the menu.
	 */
	@Override
	public boolean showName() {

		return true;
	}

	/**
	 * Litigation is always repeatable.
	 */
	@Override
	public boolean isRepeatable() {

		return true;
	}
}
