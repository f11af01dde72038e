/*
 * Implements a two-caster fire healing spell for battles. animate plays a timed chain of effects
 * from the two casters stored in user1 and user2, and its last effect calls executeAttack.
 * executeAttack heals, revives or gives a barrier to each participating character on the caster's
 * side. The chain is driven by zero-distance move modifiers used only as timers, whose finish
 * listeners attach, scale and later detach glow sprites. counterAnimate and counterExecute run a
 * shorter version of the same sequence for the single caster passed in as user. setUser1 and
 * setUser2 must be called before animate, since it dereferences both fields without checks.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffBarrier;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkTwinFireLight implements Attack, TeamAttack {

	/**
	 * First caster; its sprite carries the timers that drive animate, and it is set back to
	 * standing when the last target needs no heal animation.
	 */
	private BattleCharacter user1;
	/**
	 * Second caster; supplies the second glow sprite and the second cast sound in animate.
	 */
	private BattleCharacter user2;
	/**
	 * Starts full, taken from getMaxPP when the field is initialized; only setCurrentPP changes it
	 * afterwards.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Targets are the participants on the same side as user, chosen by its enemy flag; target,
		// xCoord and yCoord are not read here.
		List<BattleCharacter> targets = LoadedSave.getBattle()
				.getParticipatingAllies(user.getIsEnemy());
		int counter = 0;
		for (BattleCharacter tar : targets) {
			counter++;
			// Only the last entry in the list is flagged as the final target, and the same test is
			// passed to each animation call below.
			tar.setFinalTarget(counter == targets.size());
			// Integer division plus one: a max HP of 100 gives 51, and a max HP of 1 gives 1.
			Integer maxHealAmount = tar.getMaxHP() / 2 + 1;
			// Dead allies are revived with the full amount; a dead character on the enemy side is
			// not revived and falls through to the heal branches.
			if (!tar.isAlive() && !tar.getIsEnemy()) {
				tar.animateRevive(maxHealAmount, user, battleActivity,
						counter == targets.size());
			} else {
				Integer toHeal = tar.getMaxHP() - tar.getCurrentHP();
				// When more than the cap is missing, only the cap is healed and no barrier is
				// given. With max HP 100 and current HP 40, 60 is missing, so 51 is healed.
				if (toHeal > maxHealAmount) {
					tar.animateHeal(maxHealAmount, user, battleActivity, this,
							counter == targets.size());
				} else if (toHeal > 0) {
					// Heal what is missing, the rest becomes a barrier
					if (tar.hasBuff("buff_barrier")) {
						((BuffBarrier) tar.getBuffById("buff_barrier"))
								.updateAbsorbAmount(maxHealAmount - toHeal);
					} else {
						tar.gainBuff(new BuffBarrier(maxHealAmount - toHeal,
								tar.getMaxHP()), battleActivity);
					}
					// With max HP 100 and current HP 70, 30 is missing: 30 is healed and the
					// remaining 21 goes to the barrier above, either added to an existing one or
					// set up as a new one built with the target's max HP.
					tar.animateHeal(toHeal, user, battleActivity, this,
							counter == targets.size());
				} else {
					// At full health the whole amount becomes barrier, 51 for max HP 100; if a
					// barrier is already active, updateAbsorbAmount adds to it rather than
					// creating a second buff.
					if (tar.hasBuff("buff_barrier")) {
						((BuffBarrier) tar.getBuffById("buff_barrier"))
								.updateAbsorbAmount(maxHealAmount);
					} else {
						tar.gainBuff(new BuffBarrier(maxHealAmount, tar
								.getMaxHP()), battleActivity);
					}
					// No heal or revive animation is started for a full-health target, so when it
					// is last in the list this branch ends the cast itself: the casters go back to
					// standing and the battle timer is unpaused.
					if (counter == targets.size()) {
						if(user!=null){
							user.setCurrentSprite("stand");
						}
						if(user1!=null){
							user1.setCurrentSprite("stand");
						}
						if(user2!=null){
							user2.setCurrentSprite("stand");
						}
						// Unpausing is queued on the engine's update thread instead of being run
						// in place.
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.setPauseTimer(false);
							}
						});
					}
				}
			}
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Has no effect outside battle; always returns null.
		return null;
	}

	@Override
	public void animate(BattleCharacter user, final BattleCharacter target,
			Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		// Shows the spell name at the top; counterAnimate does not.
		battleActivity.postTopMessage(getName());
		// All glow sprites share this one texture region, loaded at position 0,0 of the attack
		// atlas each time animate runs.
		final ITextureRegion warmTexture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
						battleActivity, "animation_warm.png", 0, 0);
		// The first two glows start 16 units right and down from each caster; the third sits at a
		// fixed scene position of 112, 144.
		final org.andengine.entity.sprite.Sprite warmSprite1 = new org.andengine.entity.sprite.Sprite(
				user1.getX() + 16, user1.getY() + 16, warmTexture,
				battleActivity.getVertexBufferObjectManager());
		final org.andengine.entity.sprite.Sprite warmSprite2 = new org.andengine.entity.sprite.Sprite(
				user2.getX() + 16, user2.getY() + 16, warmTexture,
				battleActivity.getVertexBufferObjectManager());
		final org.andengine.entity.sprite.Sprite warmSprite3 = new org.andengine.entity.sprite.Sprite(
				112, 144,
				warmTexture, battleActivity.getVertexBufferObjectManager());
		// Kept so the innermost listener can call executeAttack on this instance.
		final AtkTwinFireLight light = this;
		// Runs when the 1.4 second cast timer on user1 ends and fans out into three glow effects,
		// staggered by the delays of the timers it registers.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Spell landed
				battleActivity.getBattleScene().attachChild(warmSprite1);
				// Scales the first glow from 1 to 5 over 1.2 seconds with a cubic ease-in, playing
				// the fireball sound at the start and removing the sprite when done.
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Detaching is queued on the update thread rather than done directly
						// inside the modifier callback.
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(
										warmSprite1);
							}
						});
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						SoundFxPlayer.playSound("magic_fireball");
					}
				};
				warmSprite1.registerEntityModifier(new ScaleModifier(1.2f,
						1.0f, 5.0f, thunderballListener, EaseCubicIn
								.getInstance()));

				IEntityModifier.IEntityModifierListener warmListener1 = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.getBattleScene().attachChild(warmSprite2);
						IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(
												warmSprite2);
									}
								});
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								SoundFxPlayer.playSound("magic_fireball");
							}
						};
						warmSprite2.registerEntityModifier(new ScaleModifier(1.2f,
								1.0f, 5.0f, thunderballListener, EaseCubicIn
										.getInstance()));
					}
				};
				// Moving from X to the same X makes a 0.15 second delay on user2's sprite before
				// the second glow, so that burst trails the first.
				user2.getSprite().registerEntityModifier(
						new MoveXModifier(0.15F, user2.getX(), user2.getX(),
								warmListener1));

				IEntityModifier.IEntityModifierListener warmListener2 = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.getBattleScene().attachChild(warmSprite3);
						IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(
												warmSprite3);
									}
								});
								// The effect is applied only after the closing glow finishes, so
								// the healing shows after the visuals.
								light.executeAttack(user, target, xCoord,
										yCoord, battleActivity);
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								SoundFxPlayer.playSound("magic_fireball");
							}
						};
						warmSprite3.registerEntityModifier(new ScaleModifier(1.2f,
								1.0f, 10.0f, thunderballListener, EaseCubicIn
										.getInstance()));
					}
				};
				// A 0.3 second delay on user1 before the closing glow, which grows to 10 times its
				// size. Its end triggers executeAttack, so the heal lands about 1.5 seconds after
				// the cast timer finishes.
				user1.getSprite().registerEntityModifier(
						new MoveXModifier(0.3F, user1.getX(), user1.getX(),
								warmListener2));

			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Each caster's own magic sound, looked up in its sound map, plays as the cast
				// timer starts.
				SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound(user2.getSoundEffects().get("magic"));
			}
		};
		// A zero-distance Y move serves as the 1.4 second cast timer; only this one on user1
		// carries the listener that continues the chain.
		user1.getSprite().registerEntityModifier(
				new MoveYModifier(1.4F, user1.getSprite().getY(), user1
						.getSprite().getY(), castListener));
		user1.castSpell("spell_fire");
		user1.setCurrentSprite("cast");
		// user2 gets a matching timer with no listener, so nothing follows from it.
		user2.getSprite().registerEntityModifier(
				new MoveYModifier(1.4F, user2.getSprite().getY(), user2
						.getSprite().getY()));
		user2.castSpell("spell_fire");
		user2.setCurrentSprite("cast");

	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter has the same effect as a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// Single-caster variant: only the user's glow and the fixed-position glow are shown, and
		// no spell name is posted.
		final ITextureRegion warmTexture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
						battleActivity, "animation_warm.png", 0, 0);
		final org.andengine.entity.sprite.Sprite warmSprite1 = new org.andengine.entity.sprite.Sprite(
				user.getX() + 16, user.getY() + 16, warmTexture,
				battleActivity.getVertexBufferObjectManager());
		final org.andengine.entity.sprite.Sprite warmSprite3 = new org.andengine.entity.sprite.Sprite(
				112, 144,
				warmTexture, battleActivity.getVertexBufferObjectManager());
		final AtkTwinFireLight light = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Spell landed
				battleActivity.getBattleScene().attachChild(warmSprite1);
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(
										warmSprite1);
							}
						});
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						SoundFxPlayer.playSound("magic_fireball");
					}
				};
				warmSprite1.registerEntityModifier(new ScaleModifier(1.2f,
						1.0f, 5.0f, thunderballListener, EaseCubicIn
								.getInstance()));

				IEntityModifier.IEntityModifierListener warmListener2 = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.getBattleScene().attachChild(warmSprite3);
						IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(
												warmSprite3);
									}
								});
								// Ends the chain through counterExecute instead of executeAttack.
								light.counterExecute(user, target, xCoord,
										yCoord, battleActivity);
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								SoundFxPlayer.playSound("magic_fireball");
							}
						};
						// The counter's closing glow grows to 19 times its size instead of 10.
						warmSprite3.registerEntityModifier(new ScaleModifier(1.2f,
								1.0f, 19.0f, thunderballListener, EaseCubicIn
										.getInstance()));
					}
				};
				user.getSprite().registerEntityModifier(
						new MoveXModifier(0.3F, user.getX(), user.getX(),
								warmListener2));

			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		// The cast timer here uses the user's own cast time rather than a fixed 1.4 seconds.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime(),
						user.getSprite().getY(), user.getSprite().getY(),
						castListener));
		user.castSpell("spell_fire");
		user.setCurrentSprite("cast");
	}

	@Override
	public String getId() {
		return "twinfirelight";
	}

	@Override
	public Integer getSortOrder() {
		// Sort order, cost, max PP and base time all reuse the FOCUSFIRE constants from
		// AttackManager.
		return AttackManager.SortOrder.FOCUSFIRE;
	}

	@Override
	public String getName() {
		return "Twincast: Hot Flash";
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
		return "heal_fire";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		// canAfford below ignores this cost and returns true for any user.
		return AttackManager.Cost.FOCUSFIRE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FOCUSFIRE;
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
		return AttackManager.CastTime.FOCUSFIRE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// Scales the base time for the given user through AttackManager.
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return true;
	}

	@Override
	public String getOutOfBattleCast() {
		// Returned as the text "false", not as a boolean.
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

	/**
	 * user1 and user2 are set from outside before animate and keep their values on this instance
	 * until set again.
	 */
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
