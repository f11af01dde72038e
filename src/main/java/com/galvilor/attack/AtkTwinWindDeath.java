/*
 * Runs a two-caster wind spell that converts HP into MP for every living member of the caster's
 * side, at six MP per HP. animate waits on user1's cast timer, then starts one spinning, bouncing
 * number sprite per target through animateSingle. Only the last target's sprite carries a nonzero
 * executeAfter, so executeAttack runs once and itself applies the trade to every target.
 * counterAnimate takes the same path with a single caster and code 2, ending in counterExecute;
 * animate needs user1 and user2 set through the TeamAttack setters first.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceIn;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class AtkTwinWindDeath implements Attack, TeamAttack {

	/**
	 * Set by setUser1 and setUser2; animate reads both without null checks, while executeAttack
	 * checks each before resetting its pose.
	 */
	private BattleCharacter user1;
	private BattleCharacter user2;
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user,
			BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		// Targets are fetched again when the effects apply, and the target parameter is ignored.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(
				user.getIsEnemy());
		int counter = 0;

		for (BattleCharacter tar : targets) {
			counter++;

			// one HP pays for six MP; never drop a target below 1 HP
			Integer manaNeeded = tar.getMaxMP() - tar.getCurrentMP();
			// Rounds up: 20 missing MP gives 20 / 6 = 3, and since 3 * 6 = 18 < 20, the cost
			// becomes 4 HP. A target already at full MP gives 0 and 0, and both animations still
			// run with zero amounts.
			Integer healthNeeded = manaNeeded / 6;
			if ((healthNeeded * 6) < manaNeeded) {
				healthNeeded++;
			}
			// The test is strictly greater than zero, so the full trade happens only when at least
			// 1 HP remains; 10 HP paying 4 leaves 6.
			if ((tar.getCurrentHP() - healthNeeded) > 0) {

				// The MP heal passes false; only the damage call reports the final target.
				tar.animateMPHeal(manaNeeded, user, battleActivity, false);
				tar.animateDamage(healthNeeded, new ArrayList<>(), user,
						battleActivity, this, counter == targets.size());
			} else {
				// Otherwise all but 1 HP is spent, at six MP each: 3 HP against a cost of 4 pays 2
				// HP for 12 MP, and at 1 HP both become 0.
				healthNeeded = tar.getCurrentHP() - 1;
				manaNeeded = healthNeeded * 6;

				tar.animateMPHeal(manaNeeded, user, battleActivity, false);
				tar.animateDamage(healthNeeded, new ArrayList<>(), user,
						battleActivity, this, counter == targets.size());
			}
		}
		// Once every target is done, the caller and both team casters go back to standing,
		// skipping any that are null.
		if (user != null) {
			user.setCurrentSprite("stand");
		}
		if (user1 != null) {
			user1.setCurrentSprite("stand");
		}
		if (user2 != null) {
			user2.setCurrentSprite("stand");
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, BattleCharacter target,
			final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		battleActivity.postTopMessage(getName());

		final AtkTwinWindDeath death = this;

		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound(user1.getSoundEffects().get(
						"magic"));
				SoundFxPlayer.playSound(user2.getSoundEffects().get(
						"magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				int counter = 0;
				List<BattleCharacter> targets = LoadedSave.getBattle()
						.getLiveAllies(user.getIsEnemy());
				for (BattleCharacter tar : targets) {
					counter++;

					// Only the last target gets code 1, so executeAttack runs once, after that
					// target's animation; three allies give the codes 0, 0, 1.
					death.animateSingle(user, tar, xCoord, yCoord,
							battleActivity, counter == targets.size() ? 1 : 0);
				}
			}
		};

		// Only user1's still 1.4 s modifier has castListener; user2's has none, so user1 alone
		// starts the target animations.
		user1.getSprite().registerEntityModifier(
				new MoveYModifier(1.4f, user1.getSprite().getY(), user1
						.getSprite().getY(), castListener));
		user1.castSpell("spell_wind");
		user1.setCurrentSprite("cast");

		user2.getSprite().registerEntityModifier(
				new MoveYModifier(1.4f, user2.getSprite().getY(), user2
						.getSprite().getY()));
		user2.castSpell("spell_wind");
		user2.setCurrentSprite("cast");
	}

	// executeAfter: 0 = animation only, 1 = execute, 2 = counter execute
	public void animateSingle(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity,
			final int executeAfter) {

		// Placed 26 pixels to the right of the target and drawn from the numbers tile sheet,
		// starting on tile 10.
		final AnimatedSprite healthManaSprite = new AnimatedSprite(26
				+ target.getX(), target.getY(), battleActivity
				.getCharacterTextureMap().get("numbers"),
				battleActivity.getVertexBufferObjectManager());
		healthManaSprite.animate(new long[] { 1000 }, new int[] { 10 }, 0);
		battleActivity.getBattleScene().attachChild(healthManaSprite);

		// Four full turns (1440 degrees) over 2.6 s, matching the two 1.3 s moves below.
		healthManaSprite.registerEntityModifier(new RotationModifier(2.6f, 0,
				360 * 4));

		final AtkTwinWindDeath death = this;

		IEntityModifierListener moveListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Sounds play only for the sprite that triggers the effects, so several targets
				// produce one sound instead of one each.
				if (executeAfter > 0) {
					SoundFxPlayer.playSound("magic_blast1");
				}
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {

				IEntityModifierListener moveListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						if (executeAfter > 0) {
							SoundFxPlayer.playSound("magic_blast2");
						}
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						// The removal is queued on the update thread, and the dispatch below runs
						// without waiting for it.
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(
										healthManaSprite);
							}
						});

						if (executeAfter == 1) {
							death.executeAttack(user, target, xCoord, yCoord,
									battleActivity);
						} else if (executeAfter == 2) {
							death.counterExecute(user, target, xCoord, yCoord,
									battleActivity);
						}
					}
				};
				// Switches to tile 20 for the return move.
				healthManaSprite.animate(new long[] { 1000 }, new int[] { 20 },
						0);
				// Moves the sprite 25 back to its starting Y, undoing the first move registered at
				// the end of this method.
				healthManaSprite.registerEntityModifier(new MoveYModifier(1.3f,
						healthManaSprite.getY(), healthManaSprite.getY() + 25,
						moveListener, EaseBounceOut.getInstance()));
			}
		};
		// The first stage shifts the sprite 25 toward smaller Y over 1.3 s with a bounce-in ease;
		// the rest of the chain starts from its listener.
		healthManaSprite.registerEntityModifier(new MoveYModifier(1.3f,
				healthManaSprite.getY(), healthManaSprite.getY() - 25,
				moveListener, EaseBounceIn.getInstance()));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Counters apply the same HP-for-MP trade as a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user,
			BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {

		final AtkTwinWindDeath death = this;

		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				int counter = 0;
				List<BattleCharacter> targets = LoadedSave.getBattle()
						.getLiveAllies(user.getIsEnemy());
				for (BattleCharacter tar : targets) {
					counter++;

					// The same dispatch as in animate, except that the last target carries code 2,
					// so the chain ends in counterExecute.
					death.animateSingle(user, tar, xCoord, yCoord,
							battleActivity, counter == targets.size() ? 2 : 0);
				}
			}
		};

		// The timer length is the caster's own cast time; the start and end Y match, so the sprite
		// stays still.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime(), user.getSprite().getY(),
						user.getSprite().getY(), castListener));
		user.castSpell("spell_wind");
		user.setCurrentSprite("cast");
	}

	@Override
	public String getId() {
		return "twinwinddeath";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.FOCUSWIND;
	}

	@Override
	public String getName() {
		return "Twincast: Health Tap";
	}

	@Override
	public String getShortDescription() {
		return "";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getType() {
		return "spell_wind";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FOCUSWIND;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FOCUSWIND;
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
		return AttackManager.CastTime.FOCUSWIND;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// Reports affordable for any user.
		return true;
	}

	@Override
	public String getOutOfBattleCast() {
		// Returns the string "false", not a boolean.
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

	@Override
	public BattleCharacter getUser1() {
		return user1;
	}

	@Override
	public void setUser1(BattleCharacter user1) {
		this.user1 = user1;
	}

	@Override
	public BattleCharacter getUser2() {
		return user2;
	}

	@Override
	public void setUser2(BattleCharacter user2) {
		this.user2 = user2;
	}
}
