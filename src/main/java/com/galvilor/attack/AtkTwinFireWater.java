/*
 * Performs a two-caster team spell. animate runs a chain of AndEngine modifiers in order: a cast
 * pause, a black wipe, backdrop sprites being revealed, two sun sprites moving together and then
 * swelling under a white flash. When the last step finishes it calls executeAttack, which deals
 * damage to each target in range. executeAttack combines the damage of the two users stored
 * through setUser1 and setUser2, so both must be set before animate is called. counterAnimate and
 * counterExecute run the same sequence with a single user, and the remaining methods return fixed
 * attack data, mostly AttackManager constants.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffStun;
import com.galvilor.main.Battle;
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
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkTwinFireWater implements Attack, TeamAttack {

	/**
	 * The two casters of the team attack; animate and executeAttack dereference both, so each must
	 * be set before either method runs.
	 */
	private BattleCharacter	user1;
	private BattleCharacter	user2;
	/**
	 * Starts at the maximum PP from AttackManager; after that it changes only through
	 * setCurrentPP.
	 */
	private Integer currentPP = this.getMaxPP();
	
	/**
	 * Ranges over positions around the given coordinates, and sides are chosen from user1, not
	 * from the user parameter. For each target, user1 and user2 each compute and resolve their own
	 * raw damage. The sum of the two is then animated as a single hit.
	 */
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user1.getIsEnemy());
		// With nothing in range, no damage animation runs, so on the UI thread it unpauses the
		// battle timer and returns both casters to their standing sprites.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
					user1.setCurrentSprite("stand");
					user2.setCurrentSprite("stand");
                }
			});
		} else {
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				// Only the last target is flagged final; with three targets the flags go false,
				// false, true.
				tar.setFinalTarget(counter == targets.size());
				// Magic damage plus user1's water power minus the target's water resistance,
				// truncated toward zero by intValue. For example, 37.8 + 5 - 3 = 39.8 becomes 39.
				Double damageToTake1 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINFIREWATER, user1, tar, this.getType()) + user1.getWaterPow() - tar.getWaterRes();
				user1.setRawDamageToDeal(damageToTake1.intValue());
				user1.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				// Same formula for user2, computed independently so that each caster's own buffs
				// are applied by its own resolveBuffsDealDamage call.
				Double damageToTake2 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINFIREWATER, user2, tar, this.getType()) + user2.getWaterPow() - tar.getWaterRes();
				user2.setRawDamageToDeal(damageToTake2.intValue());
				user2.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				// Appends user2's debuffs to user1's list, because only user1's list and user1 as
				// the attacker are passed to animateDamage.
				user1.getDebuffsToApply().addAll(user2.getDebuffsToApply());
				if (tar.getCanStun()) {
					user.getDebuffsToApply().add(new DebuffStun(2));
				}
				// The two raw damages after buff resolution are summed before randModifier10. For
				// example, 39 from user1 and 30 from user2 passes 69.
				tar.animateDamage(AttackManager.randModifier10(user1.getRawDamageToDeal() + user2.getRawDamageToDeal()), user1.getDebuffsToApply(), user1, battleActivity, this, counter == targets.size());
				// After the final target, user2 is returned to standing here, since animateDamage
				// receives only user1.
				if (counter == targets.size()) {
					user2.setCurrentSprite("stand");
				}
			}
		}
	}

	/**
	 * Has no field (out-of-battle) use; it always returns null, matching getOutOfBattleCast
	 * returning "false".
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {return null;}

	/**
	 * Builds four hidden sprites and attaches them, then starts the chain. Each stage's listener
	 * starts the next stage when its modifier finishes. The last stage calls executeAttack and
	 * detaches everything it created.
	 */
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
	    battleActivity.postTopMessage(this.getName());
        // Loads each image into the shared attack atlas at its own pixel offset; counterAnimate
        // loads the same images at the same offsets.
        ITextureRegion earthTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_earth.png", 0, 0);
        ITextureRegion spaceTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_space.png", 65, 0);
        ITextureRegion sunTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_sun.png", 0, 65);
        ITextureRegion sunIceTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_sun_ice.png", 0, 130);
        final Sprite earthSprite = new Sprite(-50, 100, earthTexture, battleActivity.getVertexBufferObjectManager());
        earthSprite.setScaleCenter(0, 0);
        earthSprite.setScale(2);
        earthSprite.setVisible(false);
        final Sprite spaceSprite = new Sprite(0, 0, spaceTexture, battleActivity.getVertexBufferObjectManager());
        spaceSprite.setScaleCenter(0, 0);
        spaceSprite.setScale(4);
        spaceSprite.setVisible(false);
        final Sprite sunLavaSprite = new Sprite(288, 112, sunTexture, battleActivity.getVertexBufferObjectManager());
        sunLavaSprite.setScale(2);
        sunLavaSprite.setVisible(false);
        final Sprite sunIceSprite = new Sprite(-96, 140, sunIceTexture, battleActivity.getVertexBufferObjectManager());
        sunIceSprite.setScale(2);
        sunIceSprite.setVisible(false);
        // Attach order sets draw order: space is drawn first as the background and sunIceSprite
        // last on top. Any later-attached rectangle covers them all.
        battleActivity.getBattleScene().attachChild(spaceSprite);
        battleActivity.getBattleScene().attachChild(earthSprite);
        battleActivity.getBattleScene().attachChild(sunLavaSprite);
        battleActivity.getBattleScene().attachChild(sunIceSprite);
        // Inside the anonymous listeners, this refers to the listener, so this alias is how the
        // final stage reaches executeAttack.
        final AtkTwinFireWater water = this;
        IEntityModifierListener castListener = new IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                // Both casters' magic sounds play at the start of user1's cast pause; user2's
                // pause has no listener.
                SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
                SoundFxPlayer.playSound(user2.getSoundEffects().get("magic"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // A black rectangle starting off-screen to the left. It slides in over the scene
                // so the backdrop sprites can be turned visible while covered.
                final Rectangle rect = new Rectangle(-260, 0, 300, 287, battleActivity.getVertexBufferObjectManager());
                rect.setColor(Color.BLACK);
                battleActivity.getBattleScene().attachChild(rect);
                IEntityModifierListener rectListener = new IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // Made visible only once the black rectangle fully covers the view, so
                        // they appear without popping in.
                        earthSprite.setVisible(true);
                        spaceSprite.setVisible(true);
                        sunLavaSprite.setVisible(true);
                        sunIceSprite.setVisible(true);
                        IEntityModifierListener rectListener2 = new IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                // The rectangle is removed through the engine's update thread
                                // rather than directly inside this modifier callback.
                                battleActivity.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        battleActivity.getBattleScene().detachChild(rect);
                                    }
                                });
                                IEntityModifierListener moveListener = new IEntityModifierListener() {
		                            @Override
		                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		                            	SoundFxPlayer.playSound("magic_lightbarrage");
		                            }

		                            @Override
		                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		                                // This white rectangle is a new local that shadows the
		                                // black one. The later detach of rect at the end removes
		                                // this white flash, not the black wipe.
		                                final Rectangle rect = new Rectangle(0, 0, 256, 287, battleActivity.getVertexBufferObjectManager());
		                                rect.setColor(Color.WHITE);
		                                rect.setAlpha(0.01f);
		                                battleActivity.getBattleScene().attachChild(rect);
		                                // Fades the flash from nearly transparent to opaque over
		                                // 1.9 s, slightly shorter than the 2 s growth, so it is
		                                // fully white before the attack executes.
		                                rect.registerEntityModifier(new AlphaModifier(1.9f, 0.01f, 1));
		                                IEntityModifierListener growListener = new IEntityModifierListener() {
		                                    @Override
		                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		                                    	SoundFxPlayer.playSound("magic_supernova");
		                                    }

		                                    @Override
		                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		                                    	// Damage is applied only after the lava sun's 2 s
		                                    	// growth finishes, so the hit lands at the peak of
		                                    	// the flash.
		                                    	water.executeAttack(user, target, xCoord, yCoord, battleActivity);
		                                        battleActivity.runOnUpdateThread(new Runnable() {
		                                            @Override
		                                            public void run() {
		                                                battleActivity.getBattleScene().detachChild(rect);
		                                                battleActivity.getBattleScene().detachChild(earthSprite);
		                                                battleActivity.getBattleScene().detachChild(spaceSprite);
		                                                battleActivity.getBattleScene().detachChild(sunLavaSprite);
		                                                battleActivity.getBattleScene().detachChild(sunIceSprite);
		                                            }
		                                        });
		                                    }
		                                };
		                                // Only the lava sun's modifiers carry listeners. The ice
		                                // sun runs identical durations alongside it, so the lava
		                                // sun alone drives the timing.
		                                sunLavaSprite.registerEntityModifier(new ScaleModifier(2f, 2, 5, growListener, EaseCubicIn.getInstance()));
		                                sunIceSprite.registerEntityModifier(new ScaleModifier(2f, 2, 5, EaseCubicIn.getInstance()));
                                    }
                                };
                                // Over 1.2 s with cubic ease-in, the lava sun moves from x 288, y
                                // 112 to x 160, y 128, and the ice sun from x -96, y 140 to x 32,
                                // y 128, meeting at the same height.
                                sunLavaSprite.registerEntityModifier(new MoveModifier(1.2f, sunLavaSprite.getX(), 160, 112, 128, moveListener, EaseCubicIn.getInstance()));
                                sunIceSprite.registerEntityModifier(new MoveModifier(1.2f, sunIceSprite.getX(), 32, 140, 128, EaseCubicIn.getInstance()));
                            }
                        };
                        // Slides the black rectangle from x 0 to x 260 in 0.4 s, uncovering the
                        // now-visible backdrop.
                        rect.registerEntityModifier(new MoveXModifier(.4f, 0, 260, rectListener2));
                    }
                };
                // Slides the black rectangle from x -260 to x 0 in 0.4 s. At width 300 it overlaps
                // the 256-wide flash area fully once in place.
                rect.registerEntityModifier(new MoveXModifier(.4f, -260, 0, rectListener));
            }
        };
        // Moves from the current Y back to the same Y, so the sprite stays still; the 1.4 s
        // modifier only serves as a timer whose listener starts the chain.
        user1.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user1.getSprite().getY(), user1.getSprite().getY(), castListener));
        user1.castSpell("spell_fire");
        user1.setCurrentSprite("cast");
        // user2 gets the same 1.4 s timer without a listener, so its cast pose lasts as long but
        // triggers nothing.
        user2.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user2.getSprite().getY(), user2.getSprite().getY()));
        user2.castSpell("spell_fire");
        user2.setCurrentSprite("cast");
	}

	/**
	 * Single-caster version of executeAttack: it uses the passed user for side selection, damage,
	 * debuffs and the sprite reset, and ignores user1 and user2.
	 */
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
                    user.setCurrentSprite("stand");
                }
			});
		} else {
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				// Same damage formula as the team version, but with one caster, so only one share
				// of damage is dealt.
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.TWINFIREWATER, user, tar, this.getType()) + user.getWaterPow() - tar.getWaterRes();
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				if (tar.getCanStun()) {
					user.getDebuffsToApply().add(new DebuffStun(2));
				}
				// Here the user's own debuff list and raw damage go to animateDamage, with no
				// merging.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
		}
	}

	/**
	 * Same visual chain as animate, driven by the single user. It ends in counterExecute instead
	 * of executeAttack.
	 */
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        ITextureRegion earthTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_earth.png", 0, 0);
        ITextureRegion spaceTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_space.png", 65, 0);
        ITextureRegion sunTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_sun.png", 0, 65);
        ITextureRegion sunIceTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_sun_ice.png", 0, 130);
        final Sprite earthSprite = new Sprite(-50, 100, earthTexture, battleActivity.getVertexBufferObjectManager());
        earthSprite.setScaleCenter(0, 0);
        earthSprite.setScale(2);
        earthSprite.setVisible(false);
        final Sprite spaceSprite = new Sprite(0, 0, spaceTexture, battleActivity.getVertexBufferObjectManager());
        spaceSprite.setScaleCenter(0, 0);
        spaceSprite.setScale(4);
        spaceSprite.setVisible(false);
        final Sprite sunLavaSprite = new Sprite(288, 112, sunTexture, battleActivity.getVertexBufferObjectManager());
        sunLavaSprite.setScale(2);
        sunLavaSprite.setVisible(false);
        final Sprite sunIceSprite = new Sprite(-96, 140, sunIceTexture, battleActivity.getVertexBufferObjectManager());
        sunIceSprite.setScale(2);
        sunIceSprite.setVisible(false);
        battleActivity.getBattleScene().attachChild(spaceSprite);
        battleActivity.getBattleScene().attachChild(earthSprite);
        battleActivity.getBattleScene().attachChild(sunLavaSprite);
        battleActivity.getBattleScene().attachChild(sunIceSprite);
        final AtkTwinFireWater water = this;
        // Only the one user's magic sound plays here.
        IEntityModifierListener castListener = new IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                final Rectangle rect = new Rectangle(-260, 0, 300, 287, battleActivity.getVertexBufferObjectManager());
                rect.setColor(Color.BLACK);
                battleActivity.getBattleScene().attachChild(rect);
                IEntityModifierListener rectListener = new IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        earthSprite.setVisible(true);
                        spaceSprite.setVisible(true);
                        sunLavaSprite.setVisible(true);
                        sunIceSprite.setVisible(true);
                        IEntityModifierListener rectListener2 = new IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                battleActivity.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        battleActivity.getBattleScene().detachChild(rect);
                                    }
                                });
                                IEntityModifierListener moveListener = new IEntityModifierListener() {
		                            @Override
		                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		                            	SoundFxPlayer.playSound("magic_lightbarrage");
		                            }

		                            @Override
		                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		                                final Rectangle rect = new Rectangle(0, 0, 256, 287, battleActivity.getVertexBufferObjectManager());
		                                rect.setColor(Color.WHITE);
		                                rect.setAlpha(0.01f);
		                                battleActivity.getBattleScene().attachChild(rect);
		                                rect.registerEntityModifier(new AlphaModifier(1.9f, 0.01f, 1));
		                                IEntityModifierListener growListener = new IEntityModifierListener() {
		                                	@Override
		                                	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		                                		SoundFxPlayer.playSound("magic_supernova");
		                                	}

		                                	@Override
		                                	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		                                		// The counter path reaches damage only through this
		                                		// call at the end of the growth stage.
		                                		water.counterExecute(user, target, xCoord, yCoord, battleActivity);
		                                        battleActivity.runOnUpdateThread(new Runnable() {
		                                            @Override
		                                            public void run() {
		                                                battleActivity.getBattleScene().detachChild(rect);
		                                                battleActivity.getBattleScene().detachChild(earthSprite);
		                                                battleActivity.getBattleScene().detachChild(spaceSprite);
		                                                battleActivity.getBattleScene().detachChild(sunLavaSprite);
		                                                battleActivity.getBattleScene().detachChild(sunIceSprite);
		                                            }
		                                        });
		                                    }
		                                };
		                                sunLavaSprite.registerEntityModifier(new ScaleModifier(2f, 2, 5, growListener, EaseCubicIn.getInstance()));
		                                sunIceSprite.registerEntityModifier(new ScaleModifier(2f, 2, 5, EaseCubicIn.getInstance()));
                                    }
                                };
                                sunLavaSprite.registerEntityModifier(new MoveModifier(1.2f, sunLavaSprite.getX(), 160, 112, 128, moveListener, EaseCubicIn.getInstance()));
                                sunIceSprite.registerEntityModifier(new MoveModifier(1.2f, sunIceSprite.getX(), 32, 140, 128, EaseCubicIn.getInstance()));
                            }
                        };
                        rect.registerEntityModifier(new MoveXModifier(.4f, 0, 260, rectListener2));
                    }
                };
                rect.registerEntityModifier(new MoveXModifier(.4f, -260, 0, rectListener));
            }
        };
        // The cast pause comes from the user's getCastTime rather than the fixed 1.4 s used by
        // animate.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        user.castSpell("spell_fire");
        user.setCurrentSprite("cast");
	}
	
	@Override
	public String getId() { return "twinfirewater"; }
	
	@Override
	public Integer getSortOrder() { return AttackManager.SortOrder.FOCUSFIRE; }

	@Override
	public String getName() { return "Twincast: Icy Hot"; }
	
	@Override
	public String getShortDescription() {return "";}
	
	@Override
	public String getDescription() {return "";}

	@Override
	public String getType() { return "spell_fire"; }

	@Override
	public Integer getCost(GenericCharacter user) { return AttackManager.Cost.FOCUSFIRE; }

	@Override
	public String getSpecialCost() { return null; }
	
	@Override
	public Integer getMaxPP() { return AttackManager.PP.FOCUSFIRE; }

	/**
	 * Reads the field set at construction from getMaxPP or later through setCurrentPP.
	 */
	@Override
	public Integer getCurrentPP() { return currentPP; }

	@Override
	public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }

	@Override
	public Float getBaseTime() { return AttackManager.CastTime.FOCUSFIRE; }

	@Override
	public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, this.getBaseTime()); }

	/**
	 * Range.allNoDeg determines the positions that executeAttack and counterExecute collect around
	 * the chosen coordinates.
	 */
	@Override
	public Range getRange() { return Range.allNoDeg(); }

	/**
	 * Always affordable, whatever getCost returns.
	 */
	@Override
	public boolean canAfford(GenericCharacter user) { return true; }

	@Override
	public String getOutOfBattleCast() { return "false"; }

	@Override
	public boolean hideInMenu() { return false; }
	
	@Override
	public boolean showName() { return true; }
	
	/**
	 * Returns whatever setUser1 stored, or null before it is called.
	 */
	@Override
	public BattleCharacter getUser1() { return user1; }
	
	@Override
	public void setUser1(BattleCharacter user1) { this.user1 = user1; }
	
	@Override
	public BattleCharacter getUser2() { return user2; }
	
	@Override
	public void setUser2(BattleCharacter user2) { this.user2 = user2; }
	
	@Override
	public boolean isRepeatable() { return false; }
	
}
