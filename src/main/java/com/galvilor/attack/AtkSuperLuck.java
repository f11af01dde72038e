/*
 * Casts a party-wide luck buff in battle. animate holds the user's cast pose for the user's cast
 * time, then animateSingle shows a light effect above each live ally. Only the last ally's effect
 * calls executeAttack, once that effect is removed. executeAttack gives each live ally on the
 * user's side a BuffPlusLck scaled by the user's level and unpauses the battle timer. Counter use
 * goes through the same two methods.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusLck;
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
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkSuperLuck implements Attack {

    /**
     * Remaining uses, set to getMaxPP when the object is built and changed only through
     * setCurrentPP.
     */
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, BattleActivity battleActivity) {
        // Integer division: level 25 gives duration 2 and a buff amount of 2 / 10f = 0.2; any
        // level below 10 gives 0 for both.
        final Integer duration = user.getLevel() / 10;

        // The live allies are fetched again here instead of reusing the list that animate looped
        // over.
        List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
        for (BattleCharacter tar : targets) {
            tar.gainBuff(new BuffPlusLck(duration, (float) duration / 10), battleActivity);
        }
        user.setCurrentSprite("stand");
        // After the buffs the user returns to the stand sprite, and the timer is unpaused on the
        // update thread.
        battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                battleActivity.setPauseTimer(false);
            }
        });
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        user.rightPosition();

        // One 5-by-1 tiled region is built per cast and shared by the effect sprite of each ally.
        final ITiledTextureRegion circleTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_revive.png", 0, 0, 5, 1);

        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
                int counter = 0;
                for (BattleCharacter tar : targets) {
                    counter++;
                    // counter == targets.size() is true only for the last ally, so executeAttack
                    // runs once, not once per ally. With no live allies it is never called, and
                    // setPauseTimer(false) is not reached.
                    animateSingle(user, tar, xCoord, yCoord, battleActivity, counter == targets.size(), circleTexture);
                }
            }
        };
        // Equal start and end Y make this a pure timer lasting the user's cast time. Its start
        // plays the magic sound and its finish launches the per-ally effects.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(),
                user.getSprite().getY(), castListener));
        user.castSpell("spell_light");
        user.setCurrentSprite("cast");
    }

    /**
     * Places a half-transparent effect sprite, doubled in size from its top-left corner, 231
     * pixels above the ally. Two chained no-move timers of 0.6 and 0.5 seconds then remove it, 1.1
     * seconds after it appears.
     */
    private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean execute, final ITiledTextureRegion circleTexture) {
        final AnimatedSprite circleSprite = new AnimatedSprite(target.getX(), target.getY() - 231f,
                circleTexture, battleActivity.getVertexBufferObjectManager());
        circleSprite.setScaleCenter(0, 0);
        circleSprite.setScale(2f);
        circleSprite.setAlpha(0.5f);

        final AtkSuperLuck luck = this;
        circleSprite.animate(new long[]{1000}, new int[]{3}, 0);
        battleActivity.getBattleScene().attachChild(circleSprite);
        IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("magic_revive");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // Detaching is posted to the update thread instead of being done inside
                        // the modifier callback.
                        battleActivity.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                battleActivity.getBattleScene().detachChild(circleSprite);
                            }
                        });

                        // Only the sprite flagged as last starts executeAttack, so the buffs land
                        // after that ally's effect ends.
                        if (execute) {
                            luck.executeAttack(user, target, xCoord, yCoord, battleActivity);
                        }
                    }
                };
                circleSprite.registerEntityModifier(new MoveYModifier(0.5f, circleSprite.getY(), circleSprite.getY(), lightListener));
            }
        };
        // Frames 3, 2, 1, 0 and then 4, with durations adding to 1525 ms; frame 4 starts at 525
        // ms, within the sprite's 1.1-second life.
        circleSprite.animate(new long[]{150, 125, 125, 125, 1000}, new int[]{3, 2, 1, 0, 4}, 0);
        circleSprite.registerEntityModifier(new MoveYModifier(0.6f, circleSprite.getY(), circleSprite.getY(), lightListener));
    }

    /**
     * A counter reuses the normal buff and animation paths unchanged.
     */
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
        return "superluck";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.SUPERLUCK;
    }

    @Override
    public String getName() {
        return "Super Luck";
    }

    @Override
    public String getShortDescription() {
        return "Raise LCK.";
    }

    @Override
    public String getDescription() {
        return "Surround the party with a holy light to raise LCK.";
    }

    @Override
    public String getType() {
        return "support_light";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.SUPERLUCK;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.SUPERLUCK;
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
        return AttackManager.CastTime.SUPERLUCK;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange() {
        return Range.allNoDeg();
    }

    @Override
    public boolean canAfford(GenericCharacter user) {
        return AttackManager.canAfford(this, user);
    }

    @Override
    public String getOutOfBattleCast() {
        // Returned as the string "false", not a boolean.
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
        return true;
    }
}
