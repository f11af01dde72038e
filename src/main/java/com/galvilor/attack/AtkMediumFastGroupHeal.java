/*
 * Heals every living ally on the caster's side in battle, and three fixed party members out of
 * battle. In battle, animate holds the caster in a cast pose for its cast time and then runs a
 * staged sparkle animation around each live ally. Only the last ally's animation plays the heal
 * sounds and then calls executeAttack, which computes one heal amount and applies it to every ally
 * then alive. The FieldCharacter overload ignores its target and returns the three heal messages
 * joined by newlines. Remaining PP is held per instance.
 */
package com.galvilor.attack;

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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkMediumFastGroupHeal implements Attack {

	/**
	 * Starts at the maximum when the object is built; setCurrentPP overwrites it with no bounds
	 * check here.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, BattleActivity battleActivity) {
		// Computed once before the loop, so each ally starts from the same base: the getHeal
		// result truncated to int plus the fixed static amount.
		Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.MEDIUMFASTGROUPHEAL, user, getType()).intValue()
				+ AttackManager.Modifier.MEDIUMFASTGROUPHEAL_STATICAMOUNT.intValue();
		// The live-ally list is read again at execution time, so it can differ from the list
		// animate used if an ally fell in between.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		int counter = 0;
		for (BattleCharacter tar : targets) {
			counter++;
			// Only the last element is marked final; with three allies the flags run false, false,
			// true.
			tar.setFinalTarget(counter == targets.size());
			// Reset on every pass because the value is read back from the user after
			// resolveBuffsCastHeal, so any change made for one ally does not carry into the next.
			user.setRawHealToCast(healAmount);
			user.resolveBuffsCastHeal(battleActivity, this, tar);
			tar.animateHeal(user.getRawHealToCast(), user, battleActivity, this, counter == targets.size());
		}
	}
	
	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		// Intelligence times the modifier is truncated before the static amount and light power
		// are added; with intelligence 20 and a modifier of 1.5 the first term is 30.
		Integer healAmount = new Double(user.getIntlWithGear().doubleValue()
				* AttackManager.Modifier.MEDIUMFASTGROUPHEAL.doubleValue()).intValue()
				+ AttackManager.Modifier.MEDIUMFASTGROUPHEAL_STATICAMOUNT.intValue()
				+ user.getLightPowWithGear().intValue();
		// The target argument is not used; the same amount goes to three fixed characters, each
		// result on its own line.
		return new StringBuilder()
				.append(LoadedSave.getGuy().heal(healAmount, 0)).append("\n")
				.append(LoadedSave.getBilly().heal(healAmount, 0)).append("\n")
				.append(LoadedSave.getMikeRobb().heal(healAmount, 0)).toString();
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		// The texture region is built from the asset on each cast: four tiles in one row, read at
		// position (0, 64) of the attack atlas, and shared by every ally's sprites.
		final ITiledTextureRegion healTexture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
						"animation_heal2.png", 0, 64, 4, 1);
		// Holds this instance for the anonymous listeners, where this refers to the listener.
		final AtkMediumFastGroupHeal heal = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				int counter = 0;
				for (BattleCharacter tar : targets) {
					counter++;
					// Only the last ally gets execute true, so the sounds play once and a single
					// executeAttack call heals the whole party instead of once per ally.
					heal.animateHeal(user, tar, xCoord, yCoord, battleActivity, healTexture, counter == targets.size());
				}
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		// The start and end Y are equal, so the sprite does not move; the modifier serves only as
		// a timer that fires castListener after the user's cast time.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("heal_light");
		user.setCurrentSprite("cast");
	}

	/**
	 * Places eight sparkle sprites around one target in opposite pairs, one pair every 0.25 s. One
	 * second after the last pair it detaches all eight, and heals the party if execute is set.
	 */
	public void animateHeal(final BattleCharacter user, final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity, final ITiledTextureRegion healTexture, final boolean execute) {
		// Seven frames: six of 125 ms and a 1000 ms hold, 1750 ms in all; with loop count 0 the
		// animation plays once.
		long[] timingArray = { 125, 125, 125, 125, 125, 125, 1000 };
		// Slots 0 and 6 keep the default 0, so the frames run 0,1,2,3,2,1,0 and the animation ends
		// on the first tile.
		int[] frameArray = new int[7];
		frameArray[1] = 1;
		frameArray[2] = 2;
		frameArray[3] = 3;
		frameArray[4] = 2;
		frameArray[5] = 1;
		final AnimationData healAnimation = new AnimationData(timingArray, frameArray, 0);
		// Offsets are from the target sprite's position and form a ring: x from 0 to 48, y from -8
		// to 56.
		final AnimatedSprite n = new AnimatedSprite(target.getSprite().getX() + 24,
				target.getSprite().getY() - 8, healTexture, battleActivity.getEngine()
						.getVertexBufferObjectManager());
		final AnimatedSprite s = new AnimatedSprite(target.getSprite().getX() + 24,
				target.getSprite().getY() + 56, healTexture, battleActivity.getEngine()
						.getVertexBufferObjectManager());
		final AnimatedSprite ne = new AnimatedSprite(target.getSprite().getX() + 40,
				target.getSprite().getY() + 8, healTexture, battleActivity.getEngine()
						.getVertexBufferObjectManager());
		final AnimatedSprite sw = new AnimatedSprite(target.getSprite().getX() + 8,
				target.getSprite().getY() + 40, healTexture, battleActivity.getEngine()
						.getVertexBufferObjectManager());
		final AnimatedSprite e = new AnimatedSprite(target.getSprite().getX() + 48,
				target.getSprite().getY() + 24, healTexture, battleActivity.getEngine()
						.getVertexBufferObjectManager());
		final AnimatedSprite w = new AnimatedSprite(target.getSprite().getX() - 0,
				target.getSprite().getY() + 24, healTexture, battleActivity.getEngine()
						.getVertexBufferObjectManager());
		final AnimatedSprite se = new AnimatedSprite(target.getSprite().getX() + 40,
				target.getSprite().getY() + 40, healTexture, battleActivity.getEngine()
						.getVertexBufferObjectManager());
		final AnimatedSprite nw = new AnimatedSprite(target.getSprite().getX() + 8,
				target.getSprite().getY() + 8, healTexture, battleActivity.getEngine()
						.getVertexBufferObjectManager());
		// The first pair (north and south) appears at once; each later pair is attached by the
		// previous timer's finish listener.
		battleActivity.getBattleScene().attachChild(n);
		battleActivity.getBattleScene().attachChild(s);
		n.animate(healAnimation);
		s.animate(healAnimation);
		final AtkMediumFastGroupHeal heal = this;
		// 2
		IEntityModifier.IEntityModifierListener healListener1 = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				battleActivity.getBattleScene().attachChild(ne);
				battleActivity.getBattleScene().attachChild(sw);
				ne.animate(healAnimation);
				sw.animate(healAnimation);
				// 3
				IEntityModifier.IEntityModifierListener healListener2 = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						battleActivity.getBattleScene().attachChild(e);
						battleActivity.getBattleScene().attachChild(w);
						e.animate(healAnimation);
						w.animate(healAnimation);
						// 4
						IEntityModifier.IEntityModifierListener healListener3 = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
								battleActivity.getBattleScene().attachChild(se);
								battleActivity.getBattleScene().attachChild(nw);
								se.animate(healAnimation);
								nw.animate(healAnimation);
								// 5
								IEntityModifier.IEntityModifierListener healListener4 = new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
										// Detaching is posted to the engine's update thread rather
										// than done inside the modifier callback, keeping scene
										// graph changes on that thread.
										battleActivity.runOnUpdateThread(new Runnable() {
											@Override
											public void run() {
												battleActivity.getBattleScene().detachChild(n);
												battleActivity.getBattleScene().detachChild(ne);
												battleActivity.getBattleScene().detachChild(e);
												battleActivity.getBattleScene().detachChild(se);
												battleActivity.getBattleScene().detachChild(s);
												battleActivity.getBattleScene().detachChild(sw);
												battleActivity.getBattleScene().detachChild(w);
												battleActivity.getBattleScene().detachChild(nw);
												// Only the final ally's chain heals; the other
												// allies' chains just clean up their sprites.
												if (execute)
													heal.executeAttack(user, target, xCoord, yCoord, battleActivity);
												return;
											}
										});
									}

									@Override
									public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
										if (execute)
											SoundFxPlayer.playSound("magic_heal4");
									}
								};
								// The last wait is 1 s, so cleanup comes 1.75 s after the first
								// pair appeared, when that pair's 1750 ms animation ends.
								user.getSprite().registerEntityModifier(
										new MoveYModifier(1f, user.getSprite().getY(), user.getSprite().getY(),
												healListener4));
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
								if (execute)
									SoundFxPlayer.playSound("magic_heal3");
							}
						};
						user.getSprite().registerEntityModifier(
								new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener3));
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						if (execute)
							SoundFxPlayer.playSound("magic_heal2");
					}
				};
				user.getSprite().registerEntityModifier(
						new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener2));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				if (execute)
					SoundFxPlayer.playSound("magic_heal1");
			}
		};
		// Each stage's timer runs on the user's sprite, not the target's, even though the sparkles
		// are drawn at the target.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener1));
	}

	/**
	 * A counter cast heals the same way as a normal cast.
	 */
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
		return "mediumfastgroupheal";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.MEDIUMFASTGROUPHEAL;
	}

	@Override
	public String getName() {
		return "Medium Fast Group Heal";
	}

	@Override
	public String getShortDescription() {
		return "Stronger fast heal.";
	}

	@Override
	public String getDescription() {
		return "A stronger heal on the entire party with a short cast time.";
	}

	@Override
	public String getType() {
		return "heal_light";
	}

	/**
	 * The cost does not depend on the user.
	 */
	@Override
	public Integer getCost(@SuppressWarnings("unused") GenericCharacter user) {
		return AttackManager.Cost.MEDIUMFASTGROUPHEAL;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.MEDIUMFASTGROUPHEAL;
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
		return AttackManager.CastTime.MEDIUMFASTGROUPHEAL;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// Range.allNoDeg matches the party-wide effect; the chosen target is not used in battle.
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Reports that the out-of-battle cast covers the whole party, which matches the
		// FieldCharacter overload.
		return "all";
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
