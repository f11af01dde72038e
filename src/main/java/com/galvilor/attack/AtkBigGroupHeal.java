/*
 * Strongest party heal. In battle, animate waits out the caster's cast time and then plays a
 * staggered eight-sprite sparkle around every live ally. Only the last ally's sparkle plays
 * sounds, and once its sprites are cleaned up it calls executeAttack, which heals each live ally
 * with caster buffs resolved per target and flags the last one. The field overload instead heals
 * three fixed party members using the caster's gear-adjusted intelligence and light power, and
 * returns their messages. All the timing relies on MoveYModifiers on the caster's sprite that
 * start and end at the same Y, which makes them pure delays.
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

public class AtkBigGroupHeal implements Attack {

    /**
     * Starts at full PP, read from an AttackManager constant.
     */
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // Computed once, before the loop. For example, a hypothetical getHeal result of 52.9
        // truncates to 52, and a flat bonus of 30 makes 82.
        Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.BIGGROUPHEAL, user, this.getType()).intValue()
                + AttackManager.Modifier.BIGGROUPHEAL_STATICAMOUNT.intValue();

        // Live allies on the caster's side, fetched at execution time rather than taken from the
        // list used by the animation.
        List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
        int counter = 0;
        for (BattleCharacter tar : targets) {
            // The counter is 1-based, so counter == size is true only for the last ally.
            counter++;
            // flag the final target
            tar.setFinalTarget(counter == targets.size());
            // resolve buffs from caster, if any
            user.setRawHealToCast(healAmount);
            // Buffs are resolved with this ally as target, which is why the base amount is written
            // back just before: an earlier ally's adjustment does not carry over. The adjusted
            // value is read back and handed to the ally's heal animation along with the
            // last-target flag.
            user.resolveBuffsCastHeal(battleActivity, this, tar);
            tar.animateHeal(user.getRawHealToCast(), user, battleActivity, this, (counter == targets.size()));
        }
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // Field formula: gear-adjusted intelligence times the heal modifier, truncated, plus the
        // flat bonus and gear-adjusted light power. For example, hypothetical values of
        // intelligence 40 and modifier 1.5 give 60; adding a flat 20 and light power 10 gives 90.
        Integer healAmount = (int) (user.getIntlWithGear().doubleValue() * AttackManager.Modifier.BIGGROUPHEAL.doubleValue())
                + AttackManager.Modifier.BIGGROUPHEAL_STATICAMOUNT.intValue() + user.getLightPowWithGear().intValue();
        // Heals the same three party members whatever the user and target are, and returns one
        // message per line in a fixed order.
        return LoadedSave.getGuy().heal(healAmount, 0) + "\n" + LoadedSave.getBilly().heal(healAmount, 0) + "\n" + LoadedSave.getMikeRobb().heal(healAmount, 0);
    }


    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        user.rightPosition();

        // Captured once for the animation; its size decides which ally's sparkle counts as the
        // last one.
        final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());

        // A strip of four frames in one row, loaded 64 pixels down in the attack atlas; the
        // barrier spell's bubble sits at the atlas origin.
        final ITiledTextureRegion healTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_heal2.png", 0, 64, 4, 1);

        final AtkBigGroupHeal heal = this;

        // The MoveYModifier below keeps the caster at the same Y, so it only times the cast. When
        // it ends, one sparkle sequence starts per ally.
        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                int counter = 0;
                for (final BattleCharacter tar : targets) {
                    counter++;
                    // Only the last ally's sequence gets execute set to true. That sequence alone
                    // plays the sounds and applies the heal.
                    heal.animateHeal(user, tar, xCoord, yCoord, battleActivity, healTexture, (counter == targets.size()));
                }
            }

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }
        };

        user.getSprite().registerEntityModifier(
                new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));

        user.castSpell("heal_light");
        user.setCurrentSprite("cast");
    }

    /**
     * Spawns eight sparkles in opposite pairs around the target, one pair every 0.25s: north and
     * south at once, then northeast and southwest, then east and west, then southeast and
     * northwest. All eight are removed 1s after the last pair starts.
     */
    public void animateHeal(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
                            final BattleActivity battleActivity, ITiledTextureRegion healTexture, final boolean execute) {

        // The frames play 0-1-2-3-2-1 at 125ms each and then hold frame 0 for 1000ms, 1750ms in
        // total. With a loop count of 0, the sequence plays once.
        final long[] frameDurations = new long[] {125, 125, 125, 125, 125, 125, 1000};
        final int[] frameIndices = new int[] {0, 1, 2, 3, 2, 1, 0};
        // One AnimationData object is shared by all eight sprites; each sprite starts it when it
        // is attached.
        final AnimationData healAnimation = new AnimationData(frameDurations, frameIndices, 0);

        // The offsets centre on roughly the target's position +24,+24. North and south sit 32px
        // above and below that point, east and west 24px to either side, and each diagonal 16px
        // along both axes.
        final AnimatedSprite n = new AnimatedSprite(
                target.getSprite().getX() + 24f, target.getSprite().getY() - 8f, healTexture,
                battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite s = new AnimatedSprite(
                target.getSprite().getX() + 24f, target.getSprite().getY() + 56f, healTexture,
                battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite ne = new AnimatedSprite(
                target.getSprite().getX() + 40f, target.getSprite().getY() + 8f, healTexture,
                battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite sw = new AnimatedSprite(
                target.getSprite().getX() + 8f, target.getSprite().getY() + 40f, healTexture,
                battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite e = new AnimatedSprite(
                target.getSprite().getX() + 48f, target.getSprite().getY() + 24f, healTexture,
                battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite w = new AnimatedSprite(
                target.getSprite().getX() - 0f, target.getSprite().getY() + 24f, healTexture,
                battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite se = new AnimatedSprite(
                target.getSprite().getX() + 40f, target.getSprite().getY() + 40f, healTexture,
                battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite nw = new AnimatedSprite(
                target.getSprite().getX() + 8f, target.getSprite().getY() + 8f, healTexture,
                battleActivity.getEngine().getVertexBufferObjectManager());

        // Only the first pair is attached now. The other six sprites are created up front and
        // attached by later listeners.
        battleActivity.getBattleScene().attachChild(n);
        battleActivity.getBattleScene().attachChild(s);

        n.animate(healAnimation);
        s.animate(healAnimation);

        final AtkBigGroupHeal heal = this;

        // Each listener attaches the next pair when a 0.25s no-movement timer on the caster's
        // sprite ends, so the pairs start 0.25s apart. When there are several targets, each
        // target's chain runs its own timers on the same caster sprite at the same time.
        IEntityModifier.IEntityModifierListener healListener1 = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                battleActivity.getBattleScene().attachChild(ne);
                battleActivity.getBattleScene().attachChild(sw);
                ne.animate(healAnimation);
                sw.animate(healAnimation);

                IEntityModifier.IEntityModifierListener healListener2 = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        battleActivity.getBattleScene().attachChild(e);
                        battleActivity.getBattleScene().attachChild(w);
                        e.animate(healAnimation);
                        w.animate(healAnimation);

                        IEntityModifier.IEntityModifierListener healListener3 = new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                battleActivity.getBattleScene().attachChild(se);
                                battleActivity.getBattleScene().attachChild(nw);
                                se.animate(healAnimation);
                                nw.animate(healAnimation);

                                IEntityModifier.IEntityModifierListener healListener4 = new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                        // afterwards, clean up
                                        battleActivity.runOnUpdateThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Removal happens 1.75s after the first pair
                                                // started, when their animation ends. The later
                                                // pairs are 1.5s, 1.25s and 1.0s into theirs, all
                                                // during the held frame 0.
                                                battleActivity.getBattleScene().detachChild(n);
                                                battleActivity.getBattleScene().detachChild(ne);
                                                battleActivity.getBattleScene().detachChild(e);
                                                battleActivity.getBattleScene().detachChild(se);
                                                battleActivity.getBattleScene().detachChild(s);
                                                battleActivity.getBattleScene().detachChild(sw);
                                                battleActivity.getBattleScene().detachChild(w);
                                                battleActivity.getBattleScene().detachChild(nw);

                                                // Only the last target's chain applies the heal. It
                                                // does so from the update thread after the sprites
                                                // have been detached, whereas the barrier spell
                                                // calls executeAttack directly from the modifier
                                                // callback.
                                                if (execute) {
                                                    heal.executeAttack(user, target, xCoord, yCoord, battleActivity);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                        // Sounds are limited to the last target's chain so that a
                                        // larger party does not play every cue once per ally. This
                                        // fourth cue starts together with the final 1s wait.
                                        if (execute) {
                                            SoundFxPlayer.playSound("magic_heal4");
                                        }
                                    }
                                };
                                user.getSprite().registerEntityModifier(
                                        new MoveYModifier(1f, user.getSprite().getY(), user.getSprite().getY(), healListener4));
                            }

                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                if (execute) {
                                    SoundFxPlayer.playSound("magic_heal3");
                                }
                            }
                        };
                        user.getSprite().registerEntityModifier(
                                new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener3));
                    }

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        if (execute) {
                            SoundFxPlayer.playSound("magic_heal2");
                        }
                    }
                };
                user.getSprite().registerEntityModifier(
                        new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener2));
            }

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                if (execute) {
                    // The first cue starts together with the first pair's timer.
                    SoundFxPlayer.playSound("magic_heal1");
                }
            }
        };
        user.getSprite().registerEntityModifier(
                new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener1));
    }

    @Override
    public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // A counter uses the same party heal and the same animation as a normal cast.
        this.executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        this.animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        return "biggroupheal";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.BIGGROUPHEAL;
    }

    @Override
    public String getName() {
        return "Big Group Heal";
    }

    @Override
    public String getShortDescription() {
        return "Strongest heal.";
    }

    @Override
    public String getDescription() {
        return "The strongest heal on the entire party.";
    }

    @Override
    public String getType() {
        return "heal_light";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.BIGGROUPHEAL;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.BIGGROUPHEAL;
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
        return AttackManager.CastTime.BIGGROUPHEAL;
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
        // Returns "all", which matches the field overload: it heals three party members at once.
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
