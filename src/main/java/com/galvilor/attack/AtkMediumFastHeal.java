/*
 * Heals one target in battle and out of battle. animate turns the caster toward the target, builds
 * eight sparkle sprites from the shared heal texture, then holds a cast pose for the cast time.
 * After that, pairs of sprites appear around the target at 0.25 s steps, each step with its own
 * sound. One second after the last pair, all sprites are detached and executeAttack applies the
 * heal through the user's buff resolution. The FieldCharacter overload heals the given target
 * directly and returns its message.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkMediumFastHeal implements Attack {

	/**
	 * Starts at the maximum when the object is built; setCurrentPP overwrites it with no bounds
	 * check here.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// Heal is the getHeal result truncated to int plus the fixed static amount, stored on the
		// user so resolveBuffsCastHeal can act on it before the target reads it back.
		Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.MEDIUMFASTHEAL, user, getType()).intValue()
				+ AttackManager.Modifier.MEDIUMFASTHEAL_STATICAMOUNT.intValue();
		user.setRawHealToCast(healAmount);
		user.resolveBuffsCastHeal(battleActivity, this, target);
		// True marks this single target as the last in the cast.
		target.animateHeal(user.getRawHealToCast(), user, battleActivity, this, true);
	}
	
	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		// Same formula as the group version: intelligence times the modifier, truncated, plus the
		// static amount and light power; with intelligence 20 and a modifier of 1.5 the first term
		// is 30.
		Integer healAmount = new Double(user.getIntlWithGear().doubleValue()
				* AttackManager.Modifier.MEDIUMFASTHEAL.doubleValue()).intValue()
				+ AttackManager.Modifier.MEDIUMFASTHEAL_STATICAMOUNT.intValue() + user.getLightPowWithGear().intValue();
		// The second argument is always 0 here; the returned string is the heal message.
		return target.heal(healAmount, 0);
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		// Seven frames, 1750 ms in all: six of 125 ms then a 1000 ms hold, played once.
		long[] timingArray = { 125, 125, 125, 125, 125, 125, 1000 };
		// Slots 0 and 6 stay 0, so the frames run 0,1,2,3,2,1,0.
		int[] frameArray = new int[7];
		frameArray[1] = 1;
		frameArray[2] = 2;
		frameArray[3] = 3;
		frameArray[4] = 2;
		frameArray[5] = 1;
		final AnimationData healAnimation = new AnimationData(timingArray, frameArray, 0);
		// All eight sprites use the "heal" region from the character texture map and sit at a ring
		// of offsets from the target sprite: x from 0 to 48, y from -8 to 56.
		final AnimatedSprite n = new AnimatedSprite(target.getSprite().getX() + 24,
				target.getSprite().getY() - 8, battleActivity.getCharacterTextureMap().get("heal"), battleActivity
						.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite s = new AnimatedSprite(target.getSprite().getX() + 24,
				target.getSprite().getY() + 56, battleActivity.getCharacterTextureMap().get("heal"), battleActivity
						.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite ne = new AnimatedSprite(target.getSprite().getX() + 40,
				target.getSprite().getY() + 8, battleActivity.getCharacterTextureMap().get("heal"), battleActivity
						.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite sw = new AnimatedSprite(target.getSprite().getX() + 8,
				target.getSprite().getY() + 40, battleActivity.getCharacterTextureMap().get("heal"), battleActivity
						.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite e = new AnimatedSprite(target.getSprite().getX() + 48,
				target.getSprite().getY() + 24, battleActivity.getCharacterTextureMap().get("heal"), battleActivity
						.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite w = new AnimatedSprite(target.getSprite().getX() - 0,
				target.getSprite().getY() + 24, battleActivity.getCharacterTextureMap().get("heal"), battleActivity
						.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite se = new AnimatedSprite(target.getSprite().getX() + 40,
				target.getSprite().getY() + 40, battleActivity.getCharacterTextureMap().get("heal"), battleActivity
						.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite nw = new AnimatedSprite(target.getSprite().getX() + 8,
				target.getSprite().getY() + 8, battleActivity.getCharacterTextureMap().get("heal"), battleActivity
						.getEngine().getVertexBufferObjectManager());
		// Holds this instance for the anonymous listeners, where this refers to the listener.
		final AtkMediumFastHeal heal = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				// The first pair appears once the cast timer ends; each later pair waits for the
				// previous 0.25 s timer.
				battleActivity.getBattleScene().attachChild(n);
				battleActivity.getBattleScene().attachChild(s);
				n.animate(healAnimation);
				s.animate(healAnimation);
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
												// Detaching is posted to the engine's update thread
												// rather than done inside the modifier callback.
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
														// The heal is applied only after the sparkles are
														// removed, so the target's heal animation follows
														// the sparkle sequence.
														heal.executeAttack(user, target, xCoord, yCoord, battleActivity);
														return;
													}
												});
											}

											@Override
											public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
												SoundFxPlayer.playSound("magic_heal4");
											}
										};
										// The last wait is 1 s, ending about 1.75 s after the
										// first pair appeared, when that pair's animation
										// finishes.
										user.getSprite().registerEntityModifier(
												new MoveYModifier(1f, user.getSprite().getY(), user.getSprite().getY(),
														healListener4));
									}

									@Override
									public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
										SoundFxPlayer.playSound("magic_heal3");
									}
								};
								user.getSprite().registerEntityModifier(
										new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(),
												healListener3));
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
								SoundFxPlayer.playSound("magic_heal2");
							}
						};
						user.getSprite().registerEntityModifier(
								new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(),
										healListener2));
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						SoundFxPlayer.playSound("magic_heal1");
					}
				};
				user.getSprite().registerEntityModifier(
						new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener1));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		// Equal start and end Y make this a timer that fires castListener after the user's cast
		// time without moving the sprite.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("heal_light");
		user.setCurrentSprite("cast");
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
		return "mediumfastheal";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.MEDIUMFASTHEAL;
	}

	@Override
	public String getName() {
		return "Medium Fast Heal";
	}

	@Override
	public String getShortDescription() {
		return "Stronger fast heal.";
	}

	@Override
	public String getDescription() {
		return "A stronger heal with a short cast time.";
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
		return AttackManager.Cost.MEDIUMFASTHEAL;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.MEDIUMFASTHEAL;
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
		return AttackManager.CastTime.MEDIUMFASTHEAL;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// Unlike the group heal, this picks a target from Range.allRangeNodeg.
		return Range.allRangeNodeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Reports that the out-of-battle cast needs a chosen target, which the FieldCharacter
		// overload heals.
		return "target";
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
