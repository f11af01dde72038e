/*
 * Runs a support spell that raises one target's earth power during battle. animate turns the user
 * toward the target and uses a motionless modifier lasting the user's cast time as a timer. When
 * that timer ends, a fertilizer sprite flies from user to target and grows as it goes. On arrival
 * the sprite is removed on the update thread, and executeAttack applies a BuffPlusEarthPow and
 * unpauses the battle timer. The counter variants reuse the same two methods, and most getters
 * return AttackManager constants.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusEarthPow;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkFertilizer implements Attack {
    /**
     * Starts full, because the initializer calls getMaxPP, which only reads a constant;
     * setCurrentPP later stores whatever value it is given.
     */
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
        // Strength is 0.2 plus intelligence over 800, with float division because of the 800f
        // literal; for example, intelligence 80 gives 0.2 + 0.1 = 0.3.
        Float buffAmount = 0.2f + (user.getIntl() / 800f);
        // Duration is luck plus a tenth of the level, and the division happens first and is
        // integer division; for example, luck 5 at level 25 gives 5 + 2 = 7.
        Integer counter = user.getLck() + user.getLevel() / 10;
        // The buff goes on the target, not the caster, so the caster is only buffed when it
        // targets itself.
        target.gainBuff(new BuffPlusEarthPow(counter, buffAmount), battleActivity);

        // Puts the caster back to its standing pose after the "cast" pose set in animate.
        user.setCurrentSprite("stand");
        // The unpause is queued on the engine's update thread, so it runs on a later update pass
        // rather than inside the modifier callback that called this method.
        battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                battleActivity.setPauseTimer(false);
            }
        });
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // There is no out-of-battle effect; this matches getOutOfBattleCast returning "false".
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        user.faceTarget(target);

        // Loads the fertilizer image into the battle's shared attack atlas at offset 0,0 each time
        // animate runs.
        ITextureRegion fertTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
                battleActivity, "animation_fertilizer.png", 0, 0);
        // The sprite is created 24 px right of and below the user's sprite but stays off the scene
        // until the cast timer finishes.
        final Sprite fertSprite = new Sprite(user.getSprite().getX() + 24, user.getSprite().getY() + 24,
                fertTexture, battleActivity.getVertexBufferObjectManager());

        // Keeps a reference to this attack, because inside the anonymous listeners "this" would
        // mean the listener.
        final Attack fertilizer = this;

        // Plays the caster's "magic" sound when the cast timer starts, and launches the projectile
        // when the timer ends.
        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                battleActivity.getBattleScene().attachChild(fertSprite);

                IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        SoundFxPlayer.playSound("magic_rock");
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // Detaching is queued on the update thread rather than done inside the
                        // callback of a modifier that is still running on that same sprite.
                        battleActivity.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                battleActivity.getBattleScene().detachChild(fertSprite);
                            }
                        });

                        // The buff is applied only after the flight ends, so the effect lands when
                        // the sprite reaches the target.
                        fertilizer.executeAttack(user, target, xCoord, yCoord, battleActivity);
                    }
                };

                // Scales the sprite from 1x to 2x over 0.6 s, the same length as the flight, so
                // the growth ends on arrival.
                fertSprite.registerEntityModifier(new ScaleModifier(0.6f,
                        1.0f, 2.0f, EaseCubicIn.getInstance()));

                // Only this move carries the listener, so arrival runs executeAttack exactly once;
                // the end point is the target character's position plus (24, 16).
                fertSprite.registerEntityModifier(new MoveModifier(0.6f, user.getSprite().getX() + 24,
                        target.getX() + 24, user.getSprite().getY() + 16,
                        target.getY() + 16, thunderballListener, EaseBackIn.getInstance()));
            }
        };

        // Moving from the current Y to the same Y causes no motion, so this modifier works purely
        // as a delay of user.getCastTime() seconds.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(),
                user.getSprite().getY(), user.getSprite().getY(), castListener));

        // Passes the same spell type string that getType returns.
        user.castSpell("support_earth");
        user.setCurrentSprite("cast");
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        return "fertilizer";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.FERTILIZER;
    }

    @Override
    public String getName() {
        return "Fertilizer";
    }

    @Override
    public String getShortDescription() {
        return "Raise earth power.";
    }

    @Override
    public String getDescription() {
        return "Cover the target in fertilizer to raise earth power.";
    }

    @Override
    public String getType() {
        return "support_earth";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.FERTILIZER;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.FERTILIZER;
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
        return AttackManager.CastTime.FERTILIZER;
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
        // Cost checking is handed to AttackManager using this attack's own getters.
        return AttackManager.canAfford(this, user);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public String getOutOfBattleCast() {
        return "false";
    }

    @Override
    public boolean hideInMenu() {
        return false; }

    @Override
    public boolean showName() {
        return true;
    }
}
