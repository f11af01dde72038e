/*
 * Heals one battle or field character by an amount built from the caster's intelligence, attack
 * and time power. In battle it first plays a cast wait and then a staged ring of eight heal
 * sprites around the target, and it applies the heal only when the last stage ends. The battle
 * path runs animate, then a chain of timer listeners, then executeAttack, which passes the raw
 * amount through the caster's buff resolution and on to the target's heal animation. The field
 * path computes the amount from gear-adjusted stats and applies no distance penalty. The remaining
 * methods return fixed menu, cost, PP and timing values.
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

public class AtkFirstAid implements Attack {
	/**
	 * Starts full, since getMaxPP only reads a constant; setCurrentPP replaces the value
	 * afterwards.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Manhattan distance in battle tiles, the sum of the absolute column and row differences,
		// so a diagonal neighbour counts as 2.
		Double distance = 0D;
		Integer xDistance = Math.abs(user.getBattleCoordX() - target.getBattleCoordX());
		Integer yDistance = Math.abs(user.getBattleCoordY() - target.getBattleCoordY());
		distance = (double) (xDistance + yDistance);

		Double amount = ((user.getIntl() + user.getAtk()) * AttackManager.Modifier.FIRSTAID) + user.getTimePow() + AttackManager.Modifier.FIRSTAID_STATICAMOUNT;
		// Scales by 1.05 minus 0.05 per tile: healing oneself (distance 0) gives 105%, an adjacent
		// ally 100%, and an ally at distance 3 gives 90%.
		amount = amount * (1.05 - (distance * .05));

		// intValue truncates toward zero, and the caster's buffs may change the stored raw value
		// in resolveBuffsCastHeal before the target reads it back on the next line.
		user.setRawHealToCast(amount.intValue());
		user.resolveBuffsCastHeal(battleActivity, this, target);
		target.animateHeal(user.getRawHealToCast(), user, battleActivity, this, true);
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Uses gear-inclusive stats and truncates only the multiplied part before adding the time
		// power and the fixed amount. Unlike the battle path, there is no distance factor. The
		// second argument to heal is passed as 0, and the returned text goes back to the caller.
		Integer amount = new Double(((user.getIntlWithGear() + user.getAtkWithGear()) * AttackManager.Modifier.FIRSTAID)).intValue()
				+ user.getTimePowWithGear() + AttackManager.Modifier.FIRSTAID_STATICAMOUNT;
		return target.heal(amount, 0);
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		// Kept because inside the anonymous listeners and the Runnable, this no longer refers to
		// the attack.
		final AtkFirstAid aid = this;

		// Plays frames 0-1-2-3-2-1 at 125 ms each, then holds frame 0 for 1000 ms, for 1750 ms in
		// total per sprite.
		long[] durations = new long[] { 125, 125, 125, 125, 125, 125, 1000 };
		int[] frames = new int[] { 0, 1, 2, 3, 2, 1, 0 };
		final AnimationData healAnimation = new AnimationData(durations, frames, 0);
		
		// Eight sprites are offset from the target sprite's top-left corner: north, south, east,
		// west and four diagonals. All share one texture and are created up front so the final
		// Runnable can detach every one of them.
		final AnimatedSprite north = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() - 8, battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite south = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() + 56, battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite northEast = new AnimatedSprite(target.getSprite().getX() + 40, target.getSprite().getY() + 8, battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite southWest = new AnimatedSprite(target.getSprite().getX() + 8, target.getSprite().getY() + 40, battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite east = new AnimatedSprite(target.getSprite().getX() + 48, target.getSprite().getY() + 24, battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite west = new AnimatedSprite(target.getSprite().getX() - 0, target.getSprite().getY() + 24, battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite southEast = new AnimatedSprite(target.getSprite().getX() + 40, target.getSprite().getY() + 40, battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite northWest = new AnimatedSprite(target.getSprite().getX() + 8, target.getSprite().getY() + 8, battleActivity.getCharacterTextureMap().get("heal"),
				battleActivity.getEngine().getVertexBufferObjectManager());



		// Each MoveYModifier below has equal start and end Y, so it moves nothing and serves only
		// as a timer whose finish callback starts the next stage.
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Stage one: the north and south pair appear once the caster's cast time has run
				// out.
				battleActivity.getBattleScene().attachChild(north);
				battleActivity.getBattleScene().attachChild(south);
				north.animate(healAnimation);
				south.animate(healAnimation);

				// Its start plays the first sound just after the pair attaches. Its finish, 0.25 s
				// later, brings in the diagonal pair, and the next stages continue around the ring
				// the same way.
				IEntityModifierListener healListener1 = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_heal1");																			
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.getBattleScene().attachChild(northEast);
						battleActivity.getBattleScene().attachChild(southWest);
						northEast.animate(healAnimation);
						southWest.animate(healAnimation);

						IEntityModifierListener healListener2 = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_heal2");																			
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

								battleActivity.getBattleScene().attachChild(east);
								battleActivity.getBattleScene().attachChild(west);
								east.animate(healAnimation);
								west.animate(healAnimation);

								IEntityModifierListener healListener3 = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_heal3");																			
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

										battleActivity.getBattleScene().attachChild(southEast);
										battleActivity.getBattleScene().attachChild(northWest);
										southEast.animate(healAnimation);
										northWest.animate(healAnimation);

										IEntityModifierListener healListener4 = new IEntityModifierListener() {
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												SoundFxPlayer.playSound("magic_heal4");																			
											}

											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												// Detaching is queued onto the update thread, since
												// AndEngine scene children should not be removed
												// while the scene is being iterated.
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
														// The heal is applied only here, after the visuals,
														// so the target's health changes at the end of the
														// animation.
														aid.executeAttack(user, target, xCoord, yCoord, battleActivity);
													}													
												});
											}
										};
										// The last timer is 1 s rather than 0.25 s, letting the
										// animations play out before cleanup.
										user.getSprite().registerEntityModifier(new MoveYModifier(1F, user.getSprite().getY(), user.getSprite().getY(), healListener4));
									}
								};
								user.getSprite().registerEntityModifier(new MoveYModifier(0.25F, user.getSprite().getY(), user.getSprite().getY(), healListener3));
							}
						};
						user.getSprite().registerEntityModifier(new MoveYModifier(0.25F, user.getSprite().getY(), user.getSprite().getY(), healListener2));
					}
				};
				user.getSprite().registerEntityModifier(new MoveYModifier(0.25F, user.getSprite().getY(), user.getSprite().getY(), healListener1));
			}

		};
		// Starts the whole chain; the first stage waits the caster's cast time in seconds.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		// Switches the caster to the cast pose once the timer chain is registered.
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter use behaves like a normal cast, with no separate logic.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}		

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "firstaid";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.FIRSTAID;
	}
	
	@Override
	public String getName() {
		return "First Aid";
	}

	@Override
	public String getShortDescription() {
		return "A small heal.";
	}

	@Override
	public String getDescription() {
		return "A small heal.";
	}

	@Override
	public String getType() {
		return  "heal_time";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FIRSTAID;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FIRSTAID;
	}

	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}

	@Override
	public void setCurrentPP(Integer pp) {
		this.currentPP = pp;
	}
	
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.FIRSTAID;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeDeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	@Override
	public String getOutOfBattleCast() {
		// Out of battle the heal is aimed at a chosen target.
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
