/*
 * Implements a two-caster wind spell that evens out hit points across one side of the battle.
 * animate plays a chain of AndEngine modifiers: a cast hold on the first caster, a still circle
 * used as a timer, then two growing light sprites one after the other. Only the last listener
 * applies the effect, through executeAttack. counterAnimate runs the same chain for a single
 * caster and ends in counterExecute, which applies the same effect. The two casters live in user1
 * and user2, set through the TeamAttack setters; the remaining methods return fixed metadata,
 * mostly AttackManager's FOCUSWIND constants.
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
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkTwinWindLight implements Attack, TeamAttack {

	/**
	 * First caster; its cast-hold modifier is the one whose listener starts the whole animate
	 * chain. It must be set before animate is called, since animate dereferences it without a
	 * check.
	 */
	private BattleCharacter user1;
	/**
	 * Second caster; animate plays its sound and cast pose but registers its hold modifier without
	 * a listener, so its timing does not drive the chain. animate also reads it without a null
	 * check.
	 */
	private BattleCharacter user2;
	/**
	 * Starts at the maximum PP from getMaxPP, evaluated when the instance is built.
	 */
	private Integer currentPP = this.getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Targets every participating character on the same side as user, chosen by the user's
		// enemy flag, so user must not be null here. An empty list makes the average below divide
		// by zero and throw ArithmeticException.
		List<BattleCharacter> targets = LoadedSave.getBattle().getParticipatingAllies(user.getIsEnemy());
    	Integer totalHP = 0;
    	for (BattleCharacter tar : targets) {
    		totalHP += tar.getCurrentHP();
    	}
    	// Every ally is set to 110% of the team's average HP.
    	Integer average = (totalHP * 11 / 10) / targets.size() + 1;
    	// With current HP of 100, 50 and 30 the total is 180; times 11 is 1980, divided by 10 is
    	// 198, divided by 3 is 66, plus 1 gives 67. Integer division truncates at each step. The
    	// counter lets only the last target get true as the final argument of its animate call.
    	int counter = 0;
		for (BattleCharacter tar : targets) {
			counter++;
			// Dead characters on the player side are revived straight to the average. A dead enemy
			// skips this branch and falls through to the HP comparisons below.
			if (!tar.isAlive() && !tar.getIsEnemy()) {
            	tar.animateRevive(average, user, battleActivity, (counter == targets.size()));
			} else if (tar.getCurrentHP() < average) {
				// Targets below the average are healed by the gap; for example, 30 HP with an
				// average of 67 heals 37.
				tar.animateHeal(average - tar.getCurrentHP(), user, battleActivity, this, (counter == targets.size()));
			} else {
				// Targets at or above the average take damage equal to the excess; for example,
				// 100 HP against 67 takes 33, and a target exactly at the average takes 0.
				tar.animateDamage(tar.getCurrentHP() - average, new ArrayList<>(), user, battleActivity, this, (counter == targets.size()));
			}
		}
		// Returns the cast poses set during animate to standing; each caster is checked for null
		// on its own.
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
		// Field use has no effect.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Captured so the innermost listener can call executeAttack on this instance.
		final AtkTwinWindLight light = this;
		battleActivity.postTopMessage(this.getName());
		// Region taken from the attack texture atlas at position 0,0 and split into 5 columns by 1
		// row.
		ITiledTextureRegion circleTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_revive.png", 0, 0, 5, 1);	
    	final AnimatedSprite circleSprite = new AnimatedSprite(0, -913, circleTexture, battleActivity.getVertexBufferObjectManager());
        // Scaling is anchored at the top-left, so the 8x enlargement grows right and down from (0,
        // -913).
        circleSprite.setScaleCenter(0, 0);
        circleSprite.setScale(8.0f);
        circleSprite.setAlpha(0.5f);
        // Shows only tile 0 with a 1000 ms frame duration, because new int[1] holds a single 0
        // index.
        circleSprite.animate(new long[]{1000}, new int[1], 0);
        // Same atlas at x 161, also 5 by 1 tiles; both light sprites share this region.
        ITiledTextureRegion lightTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_lightbarrage.png", 161, 0, 5, 1);	
        final AnimatedSprite lightSprite1 = new AnimatedSprite(120, 152, lightTexture, battleActivity.getVertexBufferObjectManager());
        lightSprite1.setAlpha(0.6f);
        // A second sprite lets the light play a second time after the first one is detached.
        final AnimatedSprite lightSprite2 = new AnimatedSprite(120, 152, lightTexture, battleActivity.getVertexBufferObjectManager());
        lightSprite2.setAlpha(0.6f);
        // Hold the casters in place for the cast time before the light appears.
    	IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Attached only once the first caster's hold finishes.
				battleActivity.getBattleScene().attachChild(circleSprite);
				// Listener for a 2-second MoveYModifier whose start and end Y are equal, so it
				// moves nothing and acts only as a timer.
				IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_holy");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.getBattleScene().attachChild(lightSprite1);
						IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_lightbarrage");
				                SoundFxPlayer.playSound("magic_boltbarrage1");
								
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// The detach is queued with runOnUpdateThread instead of being
								// done inside the callback of the modifier running on that sprite.
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(lightSprite1);	
									}
								});
								battleActivity.getBattleScene().attachChild(lightSprite2);
								IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_lightbarrage");
						                SoundFxPlayer.playSound("magic_boltbarrage1");
										
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										battleActivity.runOnUpdateThread(new Runnable() {
											@Override
											public void run() {
												battleActivity.getBattleScene().detachChild(lightSprite2);
												battleActivity.getBattleScene().detachChild(circleSprite);
											}
										});
										// The effect is applied only after both light passes end,
										// using the original user and target.
										light.executeAttack(user, target, xCoord, yCoord, battleActivity);
									}
        						};
        						// The second light repeats the first one's growth; its listener
        						// closes the chain.
        						lightSprite2.registerEntityModifier(new ScaleModifier(2.0f, 1.0f, 22f, lightListener, EaseCubicIn.getInstance()));
							}
        				};
        				// The first light grows from scale 1 to 22 over 2 seconds with cubic
        				// ease-in; when it finishes, the second light takes over.
        				lightSprite1.registerEntityModifier(new ScaleModifier(2.0f, 1.0f, 22f, lightListener, EaseCubicIn.getInstance()));
					}
				};
				circleSprite.registerEntityModifier(new MoveYModifier(2, circleSprite.getY(), circleSprite.getY(), lightListener));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Both casters' own magic sounds play at the start of user1's hold; a null user1
				// or user2 throws here.
				SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound(user2.getSoundEffects().get("magic"));
				
			}
        };
    	// A MoveYModifier with equal start and end Y holds user1 still for 1.4 seconds and drives
    	// castListener; the cast pose is set right after registration.
    	this.user1.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user1.getSprite().getY(), user1.getSprite().getY(), castListener));
        this.user1.castSpell("spell_wind");
        this.user1.setCurrentSprite("cast");
        // user2 gets the same 1.4-second hold with no listener, so it only mirrors user1's timing.
        this.user2.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user2.getSprite().getY(), user2.getSprite().getY()));
        this.user2.castSpell("spell_wind");
        this.user2.setCurrentSprite("cast");
    }

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies exactly the same HP-evening effect.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
		
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Builds the same sprites as animate; the chain differs only in its single caster, its
		// hold length and its final call.
		ITiledTextureRegion circleTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_revive.png", 0, 0, 5, 1);	
    	final AnimatedSprite circleSprite = new AnimatedSprite(0, -913, circleTexture, battleActivity.getVertexBufferObjectManager());
        circleSprite.setScaleCenter(0, 0);
        circleSprite.setScale(8.0f);
        circleSprite.setAlpha(0.5f);
        circleSprite.animate(new long[]{1000}, new int[1], 0);
        ITiledTextureRegion lightTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_lightbarrage.png", 161, 0, 5, 1);	
        final AnimatedSprite lightSprite1 = new AnimatedSprite(120, 152, lightTexture, battleActivity.getVertexBufferObjectManager());
        lightSprite1.setAlpha(0.6f);
        final AnimatedSprite lightSprite2 = new AnimatedSprite(120, 152, lightTexture, battleActivity.getVertexBufferObjectManager());
        lightSprite2.setAlpha(0.6f);
        // Hold the caster in place for the cast time before the light appears.
        final AtkTwinWindLight light = this;
    	IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(circleSprite);
				IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_holy");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.getBattleScene().attachChild(lightSprite1);
						IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_lightbarrage");
				                SoundFxPlayer.playSound("magic_boltbarrage1");
								
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(lightSprite1);	
									}
								});
								battleActivity.getBattleScene().attachChild(lightSprite2);
								IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_lightbarrage");
						                SoundFxPlayer.playSound("magic_boltbarrage1");
										
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										battleActivity.runOnUpdateThread(new Runnable() {
											@Override
											public void run() {
												battleActivity.getBattleScene().detachChild(lightSprite2);
												battleActivity.getBattleScene().detachChild(circleSprite);
											}
										});
										// Ends in counterExecute instead of executeAttack; the
										// resulting HP change is the same.
										light.counterExecute(user, target, xCoord, yCoord, battleActivity);
									}
        						};
        						lightSprite2.registerEntityModifier(new ScaleModifier(2.0f, 1.0f, 22f, lightListener, EaseCubicIn.getInstance()));
							}
        				};
        				lightSprite1.registerEntityModifier(new ScaleModifier(2.0f, 1.0f, 22f, lightListener, EaseCubicIn.getInstance()));
					}
				};
				circleSprite.registerEntityModifier(new MoveYModifier(2, circleSprite.getY(), circleSprite.getY(), lightListener));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Only the countering user's sound plays; user1 and user2 are not used in this
				// path.
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
				
			}
        };
    	// The hold length comes from the user's own cast time instead of the fixed 1.4 seconds
    	// used in animate.
    	user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        user.castSpell("spell_wind");
        user.setCurrentSprite("cast");
        
	}
	
	@Override
	public String getId() {
		return "twinwindlight";
	}

	@Override
	public Integer getSortOrder() {
		// Sort order, cost, PP and base time all reuse the FOCUSWIND constants.
		return AttackManager.SortOrder.FOCUSWIND;
	}

	@Override
	public String getName() {
		return "Twincast: Normalize";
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
		// Delegates to AttackManager.calculatedTime with the FOCUSWIND base time.
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// Always reports the spell as affordable, whatever getCost returns.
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
	public BattleCharacter getUser1() {
		return user1;
	}

	@Override
	public void setUser1(BattleCharacter user1) {
		// Must be called before animate, which uses user1 without checking it.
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

	@Override
	public boolean isRepeatable() {
		return false;
	}


}
