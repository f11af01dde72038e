/*
 * Heals a target, in battle after a staged animation or directly out of battle. In battle, animate
 * waits out the user's cast time, then attaches eight heal sprites around the target in four
 * pairs. It chains timers of 0.25 s, 0.25 s, 0.25 s and 1 s between them, each with its own sound.
 * When the last timer ends, all eight sprites are detached on the update thread and executeAttack
 * computes the heal and hands it to the target's animateHeal. The field overload computes its own
 * amount from intellect and light power and returns the target's heal result; getOutOfBattleCast
 * returns "target".
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.util.modifier.IModifier;

public class AtkBigFastHeal implements Attack {

	/**
	 * Remaining uses, initialised to the maximum PP; setCurrentPP overwrites it without bounds
	 * checks.
	 */
	private Integer currentPP;

	public AtkBigFastHeal() {
		currentPP = this.getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// In-battle amount: the heal from AttackManager.getHeal for this attack's type, truncated
		// to an int, plus a fixed static amount.
		Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.BIGFASTHEAL, user, this.getType()).intValue()
				+ AttackManager.Modifier.BIGFASTHEAL_STATICAMOUNT.intValue();
		// Stored on the user so resolveBuffsCastHeal can adjust it; the value passed to
		// animateHeal is read back afterwards, not the local healAmount.
		user.setRawHealToCast(healAmount);
		user.resolveBuffsCastHeal(battleActivity, this, target);
		target.animateHeal(user.getRawHealToCast(), user, battleActivity, this, true);
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Out-of-battle amount: gear-adjusted intellect times the modifier, truncated, then the
		// static amount and gear-adjusted light power are added; e.g. intellect 20 and a modifier
		// of 1.5 give 30 before the additions. No buffs are resolved on this path.
		Integer healAmount = new Double(user.getIntlWithGear().doubleValue() * AttackManager.Modifier.BIGFASTHEAL.doubleValue()).intValue()
				+ AttackManager.Modifier.BIGFASTHEAL_STATICAMOUNT.intValue() + user.getLightPowWithGear().intValue();
		return target.heal(healAmount, 0);
	}

	/**
	 * Animates the user's attack. The duration of the animation's every frame are specified, as well as the IDs of the
	 * frames. After the animation ends, the actual effects of the attack are evaluated.
	 */

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {

		user.faceTarget(target);

		// Six 125 ms frames followed by a 1000 ms hold, 1750 ms in total; the frame order
		// 0,1,2,3,2,1,0 plays the sheet forward and back, ending on the first frame.
		long[] frameTimes = new long[7];
		frameTimes[0] = 125;
		frameTimes[1] = 125;
		frameTimes[2] = 125;
		frameTimes[3] = 125;
		frameTimes[4] = 125;
		frameTimes[5] = 125;
		frameTimes[6] = 1000;
		int[] frames = new int[7];
		frames[0] = 0;
		frames[1] = 1;
		frames[2] = 2;
		frames[3] = 3;
		frames[4] = 2;
		frames[5] = 1;
		frames[6] = 0;
		// A loop count of 0 plays the sequence once; the same AnimationData is shared by all eight
		// sprites.
		final AnimationData healAnimation = new AnimationData(frameTimes, frames, 0);

		// All positions are offsets from the target sprite's position and ring the point (24, 24):
		// the four straight directions sit 32 pixels from it on one axis, and the diagonals 16
		// pixels on each axis.
		final AnimatedSprite north = new AnimatedSprite(target.getSprite().getX() + 24,
				target.getSprite().getY() - 8,
				battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite south = new AnimatedSprite(target.getSprite().getX() + 24,
				target.getSprite().getY() + 56,
				battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite northEast = new AnimatedSprite(target.getSprite().getX() + 40,
				target.getSprite().getY() + 8,
				battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite southWest = new AnimatedSprite(target.getSprite().getX() + 8,
				target.getSprite().getY() + 40,
				battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite east = new AnimatedSprite(target.getSprite().getX() + 48,
				target.getSprite().getY() + 24,
				battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite west = new AnimatedSprite(target.getSprite().getX() - 0,
				target.getSprite().getY() + 24,
				battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite southEast = new AnimatedSprite(target.getSprite().getX() + 40,
				target.getSprite().getY() + 40,
				battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite northWest = new AnimatedSprite(target.getSprite().getX() + 8,
				target.getSprite().getY() + 8,
				battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());

		// the modifiers keep the sprite in place and only serve as timers between the heal effects
		final AtkBigFastHeal heal = this;
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The first pair, north and south, appears as soon as the cast timer ends; each
				// later pair is attached when the previous 0.25 s timer finishes, so pairs start
				// 0.25 s apart.
				battleActivity.getBattleScene().attachChild(north);
				battleActivity.getBattleScene().attachChild(south);
				north.animate(healAnimation);
				south.animate(healAnimation);
				IEntityModifierListener healListener1 = new IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.getBattleScene().attachChild(northEast);
						battleActivity.getBattleScene().attachChild(southWest);
						northEast.animate(healAnimation);
						southWest.animate(healAnimation);
						IEntityModifierListener healListener2 = new IEntityModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity.getBattleScene().attachChild(east);
								battleActivity.getBattleScene().attachChild(west);
								east.animate(healAnimation);
								west.animate(healAnimation);
								IEntityModifierListener healListener3 = new IEntityModifierListener() {
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										battleActivity.getBattleScene().attachChild(southEast);
										battleActivity.getBattleScene().attachChild(northWest);
										southEast.animate(healAnimation);
										northWest.animate(healAnimation);
										IEntityModifierListener healListener4 = new IEntityModifierListener() {
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												// Removal is queued on the update thread, and
												// executeAttack runs inside the same Runnable after
												// all eight sprites are detached, so the heal lands
												// only once the visuals are gone.
												battleActivity.runOnUpdateThread(new Runnable() {
													@Override
													public void run() {
														battleActivity.getBattleScene().detachChild(north);
														battleActivity.getBattleScene().detachChild(northEast);
														battleActivity.getBattleScene().detachChild(east);
														battleActivity.getBattleScene().detachChild(southEast);
														battleActivity.getBattleScene().detachChild(south);
														battleActivity.getBattleScene().detachChild(southWest);
														battleActivity.getBattleScene().detachChild(west);
														battleActivity.getBattleScene().detachChild(northWest);
														heal.executeAttack(user, target, xCoord, yCoord, battleActivity);
													}
												});
											}

											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												SoundFxPlayer.playSound("magic_heal4");
											}
										};
										// The final timer lasts 1 s, so when it ends the first
										// pair has run exactly its 1.75 s sequence. The last pair,
										// started 0.75 s after the first, is cut off 1 s in,
										// during its closing 1000 ms frame.
										user.getSprite().registerEntityModifier(
												new MoveYModifier(1f, user.getSprite().getY(), user.getSprite().getY(), healListener4));
									}

									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_heal3");
									}
								};
								user.getSprite().registerEntityModifier(
										new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener3));
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_heal2");
							}
						};
						user.getSprite().registerEntityModifier(
								new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener2));
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// Each timer's start plays the next sound, magic_heal1 to magic_heal4, so
						// the four sounds mark the four pairs as they appear.
						SoundFxPlayer.playSound("magic_heal1");
					}
				};
				user.getSprite().registerEntityModifier(
						new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener1));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		// The cast timer is registered on the user's sprite before castSpell and the cast sprite
		// are set, and the user's magic sound plays as it starts.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("heal_light");
		user.setCurrentSprite("cast");
	}

	/**
	 * A counter cast goes through the same executeAttack and animate paths, so it behaves exactly
	 * like a normal cast.
	 */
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
		return "bigfastheal";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BIGFASTHEAL;
	}

	@Override
	public String getName() {
		return "Big Fast Heal";
	}

	@Override
	public String getShortDescription() {
		return "Strongest fast heal.";
	}

	@Override
	public String getDescription() {
		return "The strongest heal with a short cast time.";
	}

	@Override
	public String getType() {
		return "heal_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BIGFASTHEAL;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BIGFASTHEAL;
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
		return AttackManager.CastTime.BIGFASTHEAL;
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
