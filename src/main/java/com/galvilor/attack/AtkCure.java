/*
 * Implements a spell that removes every curable, active buff from one target in battle; its field
 * overload returns null. animate runs a cast delay, then attaches eight copies of a heal animation
 * around the target in four pairs, spaced a quarter second apart. After a further second it
 * removes them all and calls executeAttack. executeAttack fades the buffs, plays the fade
 * animation, clears the battle pause timer and returns the user to standing. Timing comes from
 * zero-distance MoveYModifiers on the user's sprite, and each listener registers the next, so
 * every step waits for the previous one to finish.
 */
package com.galvilor.attack;

import com.galvilor.buff.Buff;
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
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkCure implements Attack {
    private Integer currentPP;

    // NOTE: Constructor
    public AtkCure() {
        this.currentPP = getMaxPP();
    }

    /**
     * animate calls this from its final queued task, after all eight heal sprites are detached.
     * There is no check on which side the target is on, or on whether any buff matched.
     */
    public void executeAttack(final BattleCharacter user,
                              final BattleCharacter target,
                              final Integer xCoord,
                              final Integer yCoord,
                              final BattleActivity battleActivity) {
        // make all curable buffs fade instantly. animation is fade.
        for (Buff buff : target.getBuffs()) {
            // Buffs that are not curable, or are already inactive, are left untouched.
            if (buff.getCurable() && buff.getIsActive()) {
                buff.fade(target);
            }
        }
        // Plays the fade animation once for the target after the loop, not once per buff.
        target.fadeBuffAnimateOnly(battleActivity);

        // Unpausing the battle timer is queued onto the engine's update thread rather than set
        // directly from this call.
        battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                battleActivity.setPauseTimer(false);
            }
        });
        // Ends the cast pose set at the start of animate.
        user.setCurrentSprite("stand");
    }

    /**
     * No field effect, which matches getOutOfBattleCast returning "false".
     */
    public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
        return null;
    }

    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        user.faceTarget(target);

        // The strip holds four frames in one row and is placed at the origin of the battle's
        // attack texture atlas.
        final ITiledTextureRegion cureTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                (BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(),
                battleActivity,
                "animation_heal3.png",
                0, 0, 4, 1);
        // Six frames of 125 ms each, then a 1000 ms hold, for 1.75 s per sprite.
        final long healFrameDurations[] = new long[]{125, 125, 125, 125, 125, 125, 1000};
        // Entries not set below stay 0, so the frame order is 0,1,2,3,2,1,0: a rise to the last
        // tile and back, with the first tile held for the final second.
        final int healFrames[] = new int[healFrameDurations.length];
        healFrames[1] = 1;
        healFrames[2] = 2;
        healFrames[3] = 3;
        healFrames[4] = 2;
        healFrames[5] = 1;
        // This single AnimationData, with a loop count of 0, is shared by all eight sprites.
        final AnimationData healAnimation = new AnimationData(healFrameDurations, healFrames, 0);

        // Eight sprites ring the point (+24, +24) from the target sprite's corner. North and south
        // sit 32 px out, east and west 24 px; the diagonals sit 16 px out on each axis.
        final AnimatedSprite north = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() - 8, cureTexture, battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite south = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() + 56, cureTexture, battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite northEast = new AnimatedSprite(target.getSprite().getX() + 40, target.getSprite().getY() + 8, cureTexture, battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite southWest = new AnimatedSprite(target.getSprite().getX() + 8, target.getSprite().getY() + 40, cureTexture, battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite east = new AnimatedSprite(target.getSprite().getX() + 48, target.getSprite().getY() + 24, cureTexture, battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite west = new AnimatedSprite(target.getSprite().getX() - 0, target.getSprite().getY() + 24, cureTexture, battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite southEast = new AnimatedSprite(target.getSprite().getX() + 40, target.getSprite().getY() + 40, cureTexture, battleActivity.getEngine().getVertexBufferObjectManager());
        // All eight sprites share one texture region; they are created now but stay off the scene
        // until their step in the chain.
        final AnimatedSprite northWest = new AnimatedSprite(target.getSprite().getX() + 8, target.getSprite().getY() + 8, cureTexture, battleActivity.getEngine().getVertexBufferObjectManager());

        // Inside the listeners, this refers to the listener, so the attack is kept here for the
        // final executeAttack call.
        final AtkCure cure = this;  // local copy

        // Fires when the cast delay ends; the user's own "magic" sound plays when that delay
        // starts.
        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // The first pair, north and south, appears the moment the cast ends.
                battleActivity.getBattleScene().attachChild(north);
                battleActivity.getBattleScene().attachChild(south);
                north.animate(healAnimation);
                south.animate(healAnimation);

                // Each healListener hangs off a 0.25 s empty move on the user's sprite, so the
                // four pairs start at 0, 0.25, 0.5 and 0.75 s after the cast.
                IEntityModifier.IEntityModifierListener healListener1 = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        battleActivity.getBattleScene().attachChild(northEast);
                        battleActivity.getBattleScene().attachChild(southWest);
                        northEast.animate(healAnimation);
                        southWest.animate(healAnimation);

                        IEntityModifier.IEntityModifierListener healListener2 = new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                // The cure sound starts with the second delay, just after the
                                // northeast and southwest pair appear.
                                SoundFxPlayer.playSound("magic_cure");
                            }
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                battleActivity.getBattleScene().attachChild(east);
                                battleActivity.getBattleScene().attachChild(west);
                                east.animate(healAnimation);
                                west.animate(healAnimation);

                                IEntityModifier.IEntityModifierListener healListener3 = new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                    }
                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                        battleActivity.getBattleScene().attachChild(southEast);
                                        battleActivity.getBattleScene().attachChild(northWest);
                                        southEast.animate(healAnimation);
                                        northWest.animate(healAnimation);

                                        // Fires 1 s after the last pair appears, which is 1.75 s
                                        // after the first pair: the first pair has just finished
                                        // its whole animation, while the last pair is 0.25 s into
                                        // its final hold.
                                        IEntityModifier.IEntityModifierListener healListener4 = new IEntityModifier.IEntityModifierListener() {
                                            @Override
                                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                            }
                                            @Override
                                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                // Detaching is queued on the update thread instead
                                                // of done inside this listener callback.
                                                // executeAttack runs in the same task after all
                                                // eight sprites are removed, so the buffs fade only
                                                // once the effect has cleared.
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
                                                        cure.executeAttack(user, target, xCoord, yCoord, battleActivity);
                                                    }
                                                });

                                            }
                                        };
                                        // The final wait is 1 s, not 0.25 s like the earlier
                                        // steps, so the last pair plays past its six short frames
                                        // before being removed.
                                        user.getSprite().registerEntityModifier(new MoveYModifier(1f, user.getSprite().getY(), user.getSprite().getY(), healListener4));
                                    }
                                };
                                user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener3));
                            }
                        };
                        user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener2));
                    }
                };
                user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener1));
            }
        };
        // The cast phase is an empty move lasting user.getCastTime() seconds on the user's sprite,
        // used purely as a timer.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        // The cast animation and pose are set right after registering, within the same call, so
        // they show for the whole cast delay.
        user.castSpell("heal_water");
        user.setCurrentSprite("cast");
    }

    /**
     * A counter repeats the normal effect and animation unchanged.
     */
    @Override
    public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    public String getId() {
        return "cure";
    }

    public Integer getSortOrder() {
        return AttackManager.SortOrder.CURE;
    }

    public String getName() {
        return "Cure";
    }

    public String getShortDescription() {
        return "Cures debuffs.";
    }

    public String getDescription() {
        return "Cures debuffs.";
    }

    /**
     * This is the same string that animate passes to castSpell.
     */
    public String getType() {
        return "heal_water";
    }

    public Integer getCost(final GenericCharacter user) {
        return AttackManager.Cost.CURE;
    }

    public String getSpecialCost() {
        return null;
    }

    public Integer getMaxPP() {
        return AttackManager.PP.CURE;
    }

    public Integer getCurrentPP() {
        return currentPP;
    }

    public void setCurrentPP(final Integer newValue) {
        currentPP = newValue;
    }

    public Float getBaseTime() {
        return AttackManager.CastTime.CURE;
    }

    public Float getCalculatedTime(final GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    public Range getRange() {
        return Range.allRangeNodeg();
    }

    public boolean canAfford(final GenericCharacter user) {
        return AttackManager.canAfford(this, user);
    }

    public String getOutOfBattleCast() {
        return "false";
    }

    public boolean hideInMenu() {
        return false;
    }

    public boolean showName() {
        return true;
    }

    public boolean isRepeatable() {
        return true;
    }
}
