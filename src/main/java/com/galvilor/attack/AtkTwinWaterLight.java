/*
 * Runs a two-caster water heal: after a chained rainbow animation, it cleanses, shields,
 * regenerates and heals every living member of the caster's side. animate and counterAnimate build
 * one sprite and nest entity-modifier listeners, so each stage starts when the one before it
 * finishes. The innermost listener removes the sprite and calls executeAttack or counterExecute,
 * which applies the effects. animate relies on user1 and user2 having been set through the
 * TeamAttack setters beforehand, while counterAnimate uses only the user passed to it.
 */
package com.galvilor.attack;

import com.galvilor.buff.Buff;
import com.galvilor.buff.BuffCurtainOfCoolness;
import com.galvilor.buff.BuffRegen;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkTwinWaterLight implements Attack, TeamAttack {

	/**
	 * The first and second casters, filled by setUser1 and setUser2; animate dereferences both
	 * without a null check, so both must be set before it runs.
	 */
	private BattleCharacter user1;
	private BattleCharacter user2;
	/**
	 * Set from getMaxPP when the instance is built, so a new instance starts at full PP until
	 * setCurrentPP overwrites it.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user,
			BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		// Targets are fetched when the effects apply, not when the animation began; the target
		// parameter is ignored and the caster's own side, chosen by getIsEnemy, is used.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(
				user.getIsEnemy());
		int counter = 0;

		for (BattleCharacter tar : targets) {
			counter++;

			// Only the last entry gets the final-target flag; with three allies, counter reaches 3
			// == size only on the third pass. The same test is passed to animateHeal below.
			tar.setFinalTarget(counter == targets.size());

			// cure every active curable buff
			for (Buff buff : tar.getBuffs()) {
				if (buff.getCurable() && buff.getIsActive()) {
					buff.fade(tar);
				}
			}
			// Called once per target after the loop, not once per faded buff.
			tar.fadeBuffAnimateOnly(battleActivity);

			// Any existing curtain is faded first, so the gainBuff call below starts from a fresh
			// BuffCurtainOfCoolness(10) instead of sitting beside an older one.
			if (tar.hasBuff("buff_curtain_of_coolness")) {
				tar.fadeBuff("buff_curtain_of_coolness", battleActivity);
			}
			tar.gainBuff(new BuffCurtainOfCoolness(10), battleActivity);

			// Integer division plus one keeps the regen amount at least 1; for example, max HP 103
			// gives 103 / 5 = 20, plus 1 = 21.
			tar.gainBuff(new BuffRegen(10, (tar.getMaxHP() / 5) + 1),
					battleActivity);

			// Heals half of max HP, rounded down (103 gives 51); the last argument again marks the
			// final target.
			tar.animateHeal(tar.getMaxHP() / 2, user, battleActivity, this,
					counter == targets.size());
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

		// Cuts the rainbow asset into a 2 by 2 grid, giving the tile indexes 0 to 3 that the frame
		// sequences below use.
		ITiledTextureRegion rainbowTexture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(
						(BitmapTextureAtlas) battleActivity
								.getAttackTextureAtlas(), battleActivity,
						"animation_rainbow2.png", 0, 0, 2, 2);

		final AnimatedSprite rainbowSprite = new AnimatedSprite(0, 32,
				rainbowTexture, battleActivity.getVertexBufferObjectManager());
		rainbowSprite.setAlpha(0.9f);
		rainbowSprite.animate(new long[] { 1000 }, new int[] { 1 }, 0);

		// `this` inside the anonymous listeners would mean the listener, so this alias lets them
		// reach the attack's executeAttack.
		final AtkTwinWaterLight light = this;

		// Stage one waits 1.4 s on user1's cast, stage two shows the rainbow cycle for 0.6 s, and
		// stage three fades it; only then do the effects apply.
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

				// The rainbow only appears once user1's cast timer has finished.
				battleActivity.getBattleScene().attachChild(rainbowSprite);

				IEntityModifierListener lightListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_revive");
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						IEntityModifierListener lightListener = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_pray");
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								// The detach is queued on the engine's update thread rather than
								// done inside the modifier callback.
								battleActivity
										.runOnUpdateThread(new Runnable() {
											@Override
											public void run() {
												battleActivity
														.getBattleScene()
														.detachChild(
																rainbowSprite);
											}
										});

								light.executeAttack(user, target, xCoord,
										yCoord, battleActivity);
							}
						};
						// Fades the rainbow from 0.9 to 0.1 alpha over 0.8 s.
						rainbowSprite.registerEntityModifier(new AlphaModifier(
								0.8f, 0.9f, 0.1f, lightListener));
					}
				};
				// Shows tiles 1, 3 and 0 for 125 ms each, then tile 2 for 1000 ms.
				rainbowSprite.animate(new long[] { 125, 125, 125, 1000 },
						new int[] { 1, 3, 0, 2 }, 0);
				// The start and end Y are equal, so this modifier moves nothing and only serves as
				// a 0.6 s timer; the 1.4 s cast modifiers below work the same way.
				rainbowSprite.registerEntityModifier(new MoveYModifier(0.6f,
						rainbowSprite.getY(), rainbowSprite.getY(),
						lightListener));
			}
		};

		// Only user1's timer carries castListener; user2 gets the same still 1.4 s modifier with
		// no listener, so user1 alone drives the sequence.
		user1.getSprite().registerEntityModifier(
				new MoveYModifier(1.4f, user1.getSprite().getY(), user1
						.getSprite().getY(), castListener));
		user1.castSpell("spell_water");
		user1.setCurrentSprite("cast");

		user2.getSprite().registerEntityModifier(
				new MoveYModifier(1.4f, user2.getSprite().getY(), user2
						.getSprite().getY()));
		user2.castSpell("spell_water");
		user2.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies exactly the effects of a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user,
			BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		// The counter version has a single caster and sets no alpha, and its last stage holds the
		// sprite for 0.8 s with a still MoveYModifier instead of fading it.
		ITiledTextureRegion rainbowTexture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(
						(BitmapTextureAtlas) battleActivity
								.getAttackTextureAtlas(), battleActivity,
						"animation_rainbow2.png", 0, 0, 2, 2);

		final AnimatedSprite rainbowSprite = new AnimatedSprite(0, 32,
				rainbowTexture, battleActivity.getVertexBufferObjectManager());

		final AtkTwinWaterLight light = this;

		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {

				battleActivity.getBattleScene().attachChild(rainbowSprite);

				IEntityModifierListener lightListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_revive");
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						IEntityModifierListener lightListener = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_pray");
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity
										.runOnUpdateThread(new Runnable() {
											@Override
											public void run() {
												battleActivity
														.getBattleScene()
														.detachChild(
																rainbowSprite);
											}
										});

								light.counterExecute(user, target, xCoord,
										yCoord, battleActivity);
							}
						};
						rainbowSprite.registerEntityModifier(new MoveYModifier(
								0.8f, rainbowSprite.getY(), rainbowSprite
										.getY(), lightListener));
					}
				};
				rainbowSprite.animate(new long[] { 125, 125, 125, 1000 },
						new int[] { 1, 3, 0, 2 }, 0);
				rainbowSprite.registerEntityModifier(new MoveYModifier(0.6f,
						rainbowSprite.getY(), rainbowSprite.getY(),
						lightListener));
			}
		};

		// The timer length is the caster's own cast time rather than the fixed 1.4 s that animate
		// uses.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime(), user.getSprite().getY(),
						user.getSprite().getY(), castListener));
		user.castSpell("spell_water");
		user.setCurrentSprite("cast");

	}

	@Override
	public String getId() {
		return "twinwaterlight";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.FOCUSWATER;
	}

	@Override
	public String getName() {
		return "Twincast: Rainbow";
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
		return "heal_water";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FOCUSWATER;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FOCUSWATER;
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
		return AttackManager.CastTime.FOCUSWATER;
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
