/*
 * Support spell that puts a BuffBorrowedTime on the target after a two-stage cast animation.
 * animate shows a casting pose and uses a MoveYModifier whose start and end Y are equal as a pure
 * timer lasting the user's cast time; when it ends, a stopwatch animation appears over the target
 * and a second motionless 1.8-second timer starts. Only when that second timer finishes does
 * executeAttack apply the buff, return the user to standing and clear the battle's pause flag on
 * the update thread. Counter variants run exactly the same path.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffBorrowedTime;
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

public class AtkBorrowedTime implements Attack {


    /**
     * Filled from getMaxPP at construction, so every new instance begins at full PP until
     * setCurrentPP changes it.
     */
    private Integer currentPP = this.getMaxPP();



    public void executeAttack(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
        // gainBuff receives the activity along with the buff; the buff is applied before the pause
        // flag is cleared below.
        target.gainBuff(new BuffBorrowedTime(), battleActivity);
        user.setCurrentSprite("stand");
        // The pause flag is changed through runOnUpdateThread, the same thread used for scene
        // detaches, instead of directly inside the modifier callback that calls this method.
        battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                battleActivity.setPauseTimer(false);
            }
        });
    }


    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // Has no field effect and returns null, matching getOutOfBattleCast returning "false".
        return null;
    }

    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        user.faceTarget(target);
        // The stopwatch sheet is cut into 16 columns and 1 row, giving frame indices 0 to 15.
        ITiledTextureRegion clockTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_stopwatch.png", 0, 0, 16, 1);
        final AtkBorrowedTime time = this;

        // Placed 24.5 right of and 18 above the target's position, but not attached until the
        // first timer ends, so it stays off screen during the cast.
        final AnimatedSprite clockSprite = new AnimatedSprite(target.getX() + 24.5f, target.getY() - 18, clockTexture, battleActivity.getVertexBufferObjectManager());


        final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                IEntityModifier.IEntityModifierListener castListener2 = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                        SoundFxPlayer.playSound("magic_stop");
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                        // The buff is applied before the clock sprite is removed, and both wait
                        // for the full 1.8 seconds of the second timer.
                        time.executeAttack(user, target, xCoord, yCoord, battleActivity);

                        battleActivity.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                battleActivity.getBattleScene().detachChild(clockSprite);
                            }
                        });

                    }
                };

                battleActivity.getBattleScene().attachChild(clockSprite);
                // Plays only the odd frames 1, 3, up to 15: eight frames at 200 ms each, so the
                // clock runs 1.6 seconds, inside the 1.8-second timer that follows.
                clockSprite.animate(new AnimationData(new long[]{200,200,200,200,200,200,200,200}, new int[]{1,3,5,7,9,11,13,15}, 0));

                // Second timer: the same Y at both ends keeps the user still; its listener plays
                // "magic_stop" at the start and runs executeAttack at the end.
                user.getSprite().registerEntityModifier(new MoveYModifier(1.8f, user.getSprite().getY(), user.getSprite().getY(), castListener2));
            }
        };

        // First timer: its length is the user's current cast time as a float, and because the
        // start and end Y are equal it only delays; its listener starts the clock stage.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY() , user.getSprite().getY(), castListener));

        // The cast effect and pose are set right after the timer is registered, so they run
        // alongside the cast delay.
        user.castSpell("spell_time");
        user.setCurrentSprite("cast");
    }

    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        animate(user, target, xCoord, yCoord, battleActivity);
    }


    public String getId() {
        return "borrowedtime";
    }

    public Integer getSortOrder() {
        return AttackManager.SortOrder.BORROWEDTIME;
    }

    public String getName() {
        return "Borrowed Time";
    }

    public String getShortDescription() {
        return "Delay damage.";
    }

    public String getDescription() {
        return "All damage and healing done to the target will be resolved into a single heal or attack at the end of the turn.";
    }

    public String getType() {
        return "support_time";
    }

    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.BORROWEDTIME;
    }

    public String getSpecialCost() {
        return null;
    }

    public Integer getMaxPP() {
        return AttackManager.PP.BORROWEDTIME;
    }

    public Integer getCurrentPP() {
        return currentPP;
    }

    public void setCurrentPP(Integer currentPP) {
        this.currentPP = currentPP;
    }

    public Float getBaseTime() {
        return AttackManager.CastTime.BORROWEDTIME;
    }

    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    public Range getRange() {
        return Range.allRangeNodeg();
    }

    public boolean canAfford(GenericCharacter user) {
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
