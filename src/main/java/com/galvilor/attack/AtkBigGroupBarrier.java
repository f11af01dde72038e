/*
 * Party-wide barrier spell. In battle, animate waits out the caster's cast time and then grows a
 * bubble over each live ally. Only the last ally's bubble calls executeAttack, which works out one
 * absorb amount and either gives every live ally on the caster's side a BuffBarrier or updates the
 * one they already hold. executeAttack then returns the caster to its standing sprite and unpauses
 * the battle timer. Out of battle the spell has no effect: the field overload returns null and
 * getOutOfBattleCast reports "false".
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
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

/**
 * The only per-instance state is the PP counter; every other value is an AttackManager constant or
 * battle state fetched at call time.
 */
public class AtkBigGroupBarrier implements Attack {

    /**
     * Starts at full PP. getMaxPP only reads an AttackManager constant, so calling it during field
     * initialisation does not rely on constructor state.
     */
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // The heal is the caster's scaled light-heal value, truncated to an int, plus a flat
        // bonus. For example, a hypothetical scaled value of 37.8 becomes 37, and a flat bonus of
        // 20 makes 57.
        Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.BIGGROUPBARRIER, user, this.getType()).intValue()
                + AttackManager.Modifier.BIGGROUPBARRIER_STATICAMOUNT.intValue();

        user.setRawHealToCast(healAmount);
        // Caster buffs are resolved once, with the caster as target. Every ally then receives the
        // same adjusted amount, read back through getRawHealToCast.
        user.resolveBuffsCastHeal(battleActivity, this, user);

        // The list is fetched again rather than reusing the one built in animate, so allies who
        // are no longer live by the time the effect lands are left out.
        List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
        for (BattleCharacter tar : targets) {
            // An ally who already has a barrier gets its absorb amount updated with the new value
            // instead of receiving a second BuffBarrier.
            if (tar.hasBuff("buff_barrier")) {
                ((BuffBarrier) tar.getBuffById("buff_barrier")).updateAbsorbAmount(user.getRawHealToCast());
            } else {
                tar.gainBuff(new BuffBarrier(user.getRawHealToCast(), tar.getMaxHP()), battleActivity);
            }
        }

        user.setCurrentSprite("stand");

        // The pause is released from the engine's update thread. This is the only place in the
        // class that unpauses the timer, so it has to come after the barriers are applied.
        battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                battleActivity.setPauseTimer(false);
            }
        });
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // No field effect: null is returned instead of a result message.
        return null;
    }


    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        user.rightPosition();

        // Captured once for the animation; its size decides which ally's bubble counts as the last
        // one.
        final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());

        // The bubble image is loaded into the attack atlas at its origin every time the spell
        // animates.
        final ITextureRegion bubbleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_barrier.png", 0, 0);

        final AtkBigGroupBarrier barrier = this;

        // The MoveYModifier below runs from the sprite's Y back to the same Y, so nothing moves;
        // it only acts as a timer for the caster's cast time. When it finishes, one bubble is
        // spawned per ally.
        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                int counter = 0;
                for (final BattleCharacter tar : targets) {
                    counter++;
                    // Only the final ally gets execute set to true, so the party-wide effect is
                    // applied once, after that ally's bubble finishes.
                    barrier.animateSingle(user, tar, xCoord, yCoord, battleActivity, (counter == targets.size()), bubbleTexture);
                }
            }

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }
        };

        user.getSprite().registerEntityModifier(
                new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));

        user.castSpell("spell_light");
        user.setCurrentSprite("cast");
    }

    /**
     * The bubble grows in two bounce-eased steps over 1.25s in total. Over 0.7s, width goes from 0
     * to 0.25 and height from 0 to 2, giving a tall thin shape; then over 0.55s, width widens from
     * 0.25 to 2 while height stays at 2.
     */
    private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
                               final BattleActivity battleActivity, final boolean execute, ITextureRegion bubbleTexture) {

        final Sprite bubbleSprite = new Sprite(
                target.getSprite().getX() + 16f, target.getSprite().getY() + 16f, bubbleTexture,
                battleActivity.getVertexBufferObjectManager());
        // Starting at scale 0 keeps the bubble from showing at full size before the first modifier
        // takes effect.
        bubbleSprite.setScale(0f);
        battleActivity.getBattleScene().attachChild(bubbleSprite);

        final AtkBigGroupBarrier barrier = this;

        IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        battleActivity.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                // Detaching is queued on the update thread rather than done inside
                                // the modifier callback, while the sprite is still being updated.
                                battleActivity.getBattleScene().detachChild(bubbleSprite);
                            }
                        });

                        // Called straight from the callback, so the barriers are applied while the
                        // bubble's removal is still queued.
                        if (execute) {
                            barrier.executeAttack(user, target, xCoord, yCoord, battleActivity);
                        }
                    }

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }
                };
                bubbleSprite.registerEntityModifier(
                        new ScaleModifier(0.55f, 0.25f, 2f, 2f, 2f, thunderballListener, EaseBounceOut.getInstance()));
            }

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("magic_barrier");
            }
        };
        bubbleSprite.registerEntityModifier(
                new ScaleModifier(0.7f, 0f, 0.25f, 0f, 2f, thunderballListener, EaseBounceOut.getInstance()));
    }

    @Override
    public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // A counter uses the same effect and the same animation as a normal cast.
        this.executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        this.animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        return "biggroupbarrier";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.BIGGROUPBARRIER;
    }

    @Override
    public String getName() {
        return "Big Group Barrier";
    }

    @Override
    public String getShortDescription() {
        return "Absorb damage on party.";
    }

    @Override
    public String getDescription() {
        return "Shield the party with a magical barrier that absorbs large damage (up to 50% of the target's max HP).";
    }

    @Override
    public String getType() {
        return "heal_light";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.BIGGROUPBARRIER;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.BIGGROUPBARRIER;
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
        return AttackManager.CastTime.BIGGROUPBARRIER;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, this.getBaseTime());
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
        // Returned as the string "false", not as a boolean.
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
