/*
 * Implements a party-wide heal for battle and for the field menu. In battle, animate uses a timer
 * on the caster's sprite that lasts the cast time, then runs animateHeal once for each live ally.
 * Only the last ally's chain is flagged to play sounds and, after about 1.75 s of sparkle sprites,
 * to call executeAttack, which heals every live ally in one pass with a distance falloff. Outside
 * battle, the field executeAttack heals three fixed party members by one amount and returns their
 * result strings. The remaining methods report fixed AttackManager settings, and one field holds
 * the remaining PP.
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

public class AtkMedic implements Attack {

	/**
	 * Remaining uses; set to getMaxPP by the constructor and changed afterwards only through
	 * setCurrentPP.
	 */
	private Integer currentPP;

	public AtkMedic() {
		// Each new instance starts at full PP.
		this.currentPP = this.getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Base heal shared by all allies: (intelligence + attack) times the MEDIC modifier, plus
		// time power and a fixed amount. It is kept as a Double and truncated separately for each
		// target below.
		Double healAmount = (user.getIntl() + user.getAtk())*AttackManager.Modifier.MEDIC + user.getTimePow() + AttackManager.Modifier.MEDIC_STATICAMOUNT;

		// Allies on the caster's own side, chosen by the caster's isEnemy flag; if the list is
		// empty, no heal is applied.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		int counter = 0;

		for (final BattleCharacter tar : targets) {

			counter++;

			// Marks only the last target, so the target side can tell when the whole group heal
			// has been handed out.
			tar.setFinalTarget(counter == targets.size());

			// Reset before each target because the value read back below is whatever
			// resolveBuffsCastHeal leaves for this target; without the reset, one ally's result
			// would become the next ally's base.
			user.setRawHealToCast(healAmount.intValue());

			user.resolveBuffsCastHeal(battleActivity, this, tar);

			// heal falls off by 5% per tile of distance from the caster
			Integer away = Math.abs(user.getBattleCoordX() - tar.getBattleCoordX()) + Math.abs(user.getBattleCoordY() - tar.getBattleCoordY());
			// Manhattan distance in tiles scales the heal: away 0 gives 1.05, away 1 gives 1.00
			// and away 3 gives 0.90, so a raw heal of 200 becomes 210, 200 and 180.
			Double toHeal = user.getRawHealToCast() * (1.05 - away*0.05);

			// The true-only-for-last flag here mirrors setFinalTarget above.
			tar.animateHeal(toHeal.intValue(), user, battleActivity, this, counter == targets.size());

		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// The field version uses stats that include gear and truncates the multiplied part before
		// adding time power and the fixed amount; for example, (10 + 6) times a modifier of 0.9 is
		// 14.4, which truncates to 14.
		Integer healAmount = (Integer) new Double(((double) user.getIntlWithGear() + (double) user.getAtkWithGear()) * AttackManager.Modifier.MEDIC.doubleValue()).intValue() + user.getTimePowWithGear() + AttackManager.Modifier.MEDIC_STATICAMOUNT;

		// The three heal results are joined with newlines in a fixed order, one line per party
		// member, each healed by the same amount with 0 as the second argument.
		return "" + LoadedSave.getGuy().heal(healAmount, 0) + "\n" + LoadedSave.getBilly().heal(healAmount, 0) + "\n" + LoadedSave.getMikeRobb().heal(healAmount, 0);
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {

		user.rightPosition();

		// Captured when the animation starts; executeAttack fetches the list again later, so the
		// two can differ if an ally dies in between.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());

		// One strip of four tiles in a single row, cut from the attack atlas at position (0, 64)
		// and shared by all eight sprites of every target.
		final ITiledTextureRegion healTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_heal2.png", 0*64, 64, 4, 1);

		// Copied into final locals so the anonymous listener below can capture them.
		final BattleCharacter user1 = user;
		final Integer xCoord1 = xCoord;
		final Integer yCoord1 = yCoord;

		final AtkMedic medic = this;

		final BattleActivity battleActivity1 = battleActivity;

		// The MoveYModifier below starts and ends at the same Y, so it only acts as a timer;
		// onModifierFinished fires once the cast time has elapsed.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
				int counter = 0;

				for (final BattleCharacter tar : targets) {

					counter++;

					// Only the last ally's chain gets execute = true, so the heal sounds play once
					// and executeAttack, which heals all allies itself, runs once rather than once
					// per ally.
					medic.animateHeal(user1, tar, xCoord1, yCoord1, battleActivity1, healTexture, counter == targets.size());

				}
			}
		};

		//wait for the cast time (modifier doesn't actually move the sprite)
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));

		user.castSpell("heal_light");
		user.setCurrentSprite("cast");

	}

	/**
	 * Plays a ring of eight sparkle sprites around one target in four opposite pairs: n and s at 0
	 * s, ne and sw at 0.25 s, e and w at 0.5 s, se and nw at 0.75 s. The delays come from same-Y
	 * MoveYModifiers on the caster's sprite. All eight sprites are detached at 1.75 s; when
	 * execute is true, the chain also plays a sound with each pair and then calls executeAttack.
	 */
	public void animateHeal(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity,
			final ITiledTextureRegion healTexture,final boolean execute) {

		long duration = 125;
		long durationLong = 1000;

		// Each sprite shows frames 0, 1, 2, 3, 2, 1, 0 at 125 ms each and holds the last frame for
		// 1000 ms, so 6 × 125 + 1000 = 1750 ms per sprite.
		final long[] durations = {duration, duration, duration, duration, duration, duration, durationLong};
		final int[] frames = {0, 1, 2, 3, 2, 1, 0};
		final AnimationData healAnimation = new AnimationData(durations, frames, 0);

		final AtkMedic medic = this;

		// The offsets form a ring around point (x + 24, y + 24) of the target sprite: 32 px above
		// and below, 24 px left and right, and 16 px on each axis for the diagonals.
		final AnimatedSprite n = new AnimatedSprite(target.getSprite().getX() + 24, 
				target.getSprite().getY() - 8, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite ne = new AnimatedSprite(target.getSprite().getX() + 40, 
				target.getSprite().getY() + 8, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite e = new AnimatedSprite(target.getSprite().getX() + 48, 
				target.getSprite().getY() + 24, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite se = new AnimatedSprite(target.getSprite().getX() + 40, 
				target.getSprite().getY() + 40, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite s = new AnimatedSprite(target.getSprite().getX() + 24, 
				target.getSprite().getY() + 56, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite sw = new AnimatedSprite(target.getSprite().getX() + 8, 
				target.getSprite().getY() + 40, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite w = new AnimatedSprite(target.getSprite().getX() - 0, 
				target.getSprite().getY() + 24, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite nw = new AnimatedSprite(target.getSprite().getX() + 8, 
				target.getSprite().getY() + 8, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());

		// The first pair starts at once; each later pair is attached in the finished callback of
		// the previous delay, so the nesting alone fixes the order of the pairs.
		battleActivity.getBattleScene().attachChild(n);
		battleActivity.getBattleScene().attachChild(s);


		n.animate(healAnimation);
		s.animate(healAnimation);

		IEntityModifier.IEntityModifierListener healListener1 = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Sounds play only on the chain flagged execute, so a group of several allies
				// hears one sequence instead of one per ally.
				if (execute) {
					SoundFxPlayer.playSound("magic_heal1");
				}
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(ne);
				battleActivity.getBattleScene().attachChild(sw);

				ne.animate(healAnimation);
				sw.animate(healAnimation);

				IEntityModifier.IEntityModifierListener healListener2 = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						if (execute) {
							SoundFxPlayer.playSound("magic_heal2");
						}
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.getBattleScene().attachChild(e);
						battleActivity.getBattleScene().attachChild(w);

						e.animate(healAnimation);
						w.animate(healAnimation);

						IEntityModifier.IEntityModifierListener healListener3 = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								if (execute) {
									SoundFxPlayer.playSound("magic_heal3");
								}
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity.getBattleScene().attachChild(se);
								battleActivity.getBattleScene().attachChild(nw);

								se.animate(healAnimation);
								nw.animate(healAnimation);

								IEntityModifier.IEntityModifierListener healListener4 = new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										if (execute) {
											SoundFxPlayer.playSound("magic_heal4");
										}
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										// Runs at 1.75 s, just as n and s finish their 1750 ms
										// sequence; the later pairs are removed while still
										// holding their final frame. Detaching is posted to the
										// update thread so the scene's child list is not changed
										// from inside the modifier callback.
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

												if (execute) {
													// This chain's target is passed, but executeAttack
													// heals every live ally itself, so this single call
													// covers the whole group.
													medic.executeAttack(user, target, xCoord, yCoord, battleActivity);
												}

											}
										});
									}
								};
								//delay
								user.getSprite().registerEntityModifier(
										new MoveYModifier(1, user.getSprite().getY(), user.getSprite().getY(), healListener4));
							}
						};
						//delay
						user.getSprite().registerEntityModifier(
								new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener3));					
					}
				};
				//delay
				user.getSprite().registerEntityModifier(
						new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener2));

			}
		};

		//delay
		user.getSprite().registerEntityModifier(
				new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener1));

	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord,
			Integer yCoord, BattleActivity battleActivity) {
		// Counters run the same group heal as a normal cast.
		executeAttack(user,target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord,
			Integer yCoord, BattleActivity battleActivity) {
		animate(user,target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "medic";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.MEDIC;
	}

	@Override
	public String getName() {
		return "Medic";
	}

	@Override
	public String getShortDescription() {
		return "Small group heal.";
	}

	@Override
	public String getDescription() {
		return "A small heal on the entire party.";
	}

	@Override
	public String getType() {
		return "heal_time";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.MEDIC;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {	
		return AttackManager.PP.MEDIC;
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
		return AttackManager.CastTime.MEDIC;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		// The heal itself reaches every live ally whatever target is chosen within this range.
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this,user);
	}

	@Override
	public String getOutOfBattleCast() {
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
