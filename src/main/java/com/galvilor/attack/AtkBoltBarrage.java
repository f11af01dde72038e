/*
 * Implements a wind spell that animates two clouds and a sweeping lightning bolt over a chosen
 * column, then deals magic damage to the characters in range. animate builds a chain of AndEngine
 * modifier listeners, each starting the next step when its modifier finishes. The user's cast pose
 * lasts its cast time, then the clouds slide together, then the bolt sweeps right and back. Only
 * after that last sweep does executeAttack run. executeAttack collects targets around the given
 * coordinates, computes and buffs damage per target, and marks the last target so the battle knows
 * the sequence ends there.
 */
package com.galvilor.attack;

import com.galvilor.main.Battle;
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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkBoltBarrage implements Attack {

    /**
     * Each instance starts with full PP, taken from the PP constant when it is constructed.
     */
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(final BattleCharacter user, BattleCharacter target,
                              final Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {

        // Positions come from this attack's range shape, centred on the chosen cell.
        List<BattlePosition> positions = Battle.getPositionsInRange(
                getRange(), xCoord, yCoord);
        // Targets are filtered by the battle using the user's side flag, so the same code serves
        // enemy and player casters.
        List<BattleCharacter> targets = LoadedSave.getBattle()
                .getTargetsInRange(positions, user.getIsEnemy());

        // With nothing in range, no damage is animated, so the battle timer is unpaused and the
        // user set back to its stand sprite here instead, posted to the UI thread.
        if (targets.isEmpty()) {
            battleActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    battleActivity.setPauseTimer(false);
                    user.setCurrentSprite("stand");
                }
            });
        } else {

            // counter is 1-based, so counter == targets.size() is true only on the last pass;
            // three targets give false, false, true.
            int counter = 0;
            for (BattleCharacter tar : targets) {
                counter++;
                tar.setFinalTarget(counter == targets.size());

                // Damage is stored on the user before resolveBuffsDealDamage, and animateDamage
                // reads it back with getRawDamageToDeal, so whatever the buff step leaves is what
                // lands; keep this order.
                Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());
                user.setRawDamageToDeal(damageToTake.intValue());
                user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");

                // The final figure gets a random spread from randModifier10, and the user's
                // pending debuffs travel with it.
                tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user,
                        battleActivity, this, counter == targets.size());
            }
        }
    }

    /**
     * Enemy casters use a separate damage modifier constant from player casters.
     */
    private Double getModifier(BattleCharacter user) {
        return user.getIsEnemy() ? AttackManager.Modifier.BOLTBARRAGE_ENEMY : AttackManager.Modifier.BOLTBARRAGE;
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // Has no out-of-battle effect and returns null.
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target,
                        final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

        // Turns the user toward the target column before anything is drawn.
        user.faceArea(xCoord);

        //Create textures
        ITextureRegion cloudTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
                battleActivity, "animation_boltbarrage_cloud.png", 0, 0);

        // A 3-by-1 tiled strip is read from atlas row 32, below the cloud image at 0,0, so the two
        // regions do not overlap.
        ITiledTextureRegion boltTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
                battleActivity, "animation_boltbarrage_lightning.png", 0, 32, 3, 1);

        // 1. Execute animation: Show a cloud flanking the designated area.
        final Sprite cloudLeftSprite = new Sprite((51 * (xCoord - 1)) - 102, 16.0f,
                cloudTexture, battleActivity.getVertexBufferObjectManager());
        // Both clouds start half transparent; only the left one is later made opaque.
        cloudLeftSprite.setAlpha(0.5f);
        final Sprite cloudRightSprite = new Sprite((51 * (xCoord - 1)), 16.0f,
                cloudTexture, battleActivity.getVertexBufferObjectManager());
        cloudRightSprite.setAlpha(0.5f);
        // Cells are 51 px wide, so column x starts at 51*(x-1); for xCoord 3 the left cloud is at
        // 0, the bolt at 51 and the right cloud at 102.
        final AnimatedSprite boltSprite = new AnimatedSprite((51 * (xCoord - 1)) - 51,
                48.0f, boltTexture, battleActivity.getVertexBufferObjectManager());
        // Frames change every 100 ms and loop until the sprite is detached.
        boltSprite.animate(100L, true);

        // Drives step 1: it hangs on a MoveYModifier whose start and end Y are equal, so the
        // modifier only measures the cast time.
        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // The clouds are attached only once the cast time has passed, not when animate is
                // called.
                battleActivity.getBattleScene().attachChild(cloudRightSprite);
                battleActivity.getBattleScene().attachChild(cloudLeftSprite);

                IEntityModifier.IEntityModifierListener cloudListener = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        SoundFxPlayer.playSound("magic_boltbarrage1");

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // Keeps a reference to the attack, because inside the nested listeners
                        // this refers to the listener.
                        AtkBoltBarrage barrage = AtkBoltBarrage.this;

                        // Once the clouds meet, the left one is made fully opaque and the right
                        // one is removed below, leaving one solid cloud.
                        cloudLeftSprite.setAlpha(1);

                        // The bolt is attached only after the clouds have met.
                        battleActivity.getBattleScene().attachChild(boltSprite);

                        IEntityModifier.IEntityModifierListener boltListener1 = new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                SoundFxPlayer.playSound("magic_boltbarrage2");
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                // Handles the return sweep; its finish is the end of the whole
                                // animation.
                                IEntityModifier.IEntityModifierListener boltListener2 = new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                        SoundFxPlayer.playSound("magic_boltbarrage2");
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                        //5. Deal all of the damage and make the lightning and cloud disappear.
                                        barrage.executeAttack(user, target, xCoord, yCoord, battleActivity);
                                        // Detaching is posted to the update thread instead of
                                        // being done inside the listener callback.
                                        battleActivity.runOnUpdateThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                battleActivity.getBattleScene().detachChild(cloudLeftSprite);
                                                battleActivity.getBattleScene().detachChild(boltSprite);
                                            }
                                        });
                                    }
                                };
                                // Sweeps back from one cell right to one cell left of the column
                                // in 0.5 s; for xCoord 3 that is 153 to 51.
                                boltSprite.registerEntityModifier(new MoveXModifier(0.5f,
                                        (51 * (xCoord - 1)) + 51,
                                        (51 * (xCoord - 1)) - 51,
                                        boltListener2));
                            }
                        };

                        //3. Make the thunder.
                        boltSprite.registerEntityModifier(new MoveXModifier(0.5f,
                                (51 * (xCoord - 1)) - 51,
                                (51 * (xCoord - 1)) + 51,
                                boltListener1));

                        //4. Remove the cloud on the right.
                        battleActivity.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                battleActivity.getBattleScene().detachChild(cloudRightSprite);
                            }
                        });
                    }
                };

                //2. Move the left sprite, put the right one on top of it(and increase the alpha level).
                cloudLeftSprite.registerEntityModifier(new MoveXModifier(1.0f,
                        (51 * (xCoord - 1)) - 102, (51 * (xCoord - 1)) - 51,
                        cloudListener));
                // Moves to the same end X as the left cloud over the same second but has no
                // listener; only the left cloud's modifier moves the chain on. For xCoord 3: left
                // 0 to 51, right 102 to 51.
                cloudRightSprite.registerEntityModifier(new MoveXModifier(1.0f,
                        (51 * (xCoord - 1)), (51 * (xCoord - 1)) - 51));
            }
        };

        //Do the wind-up move.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(),
                user.getSprite().getY(), user.getSprite().getY(), castListener));
        // Sets up the casting state first; setCurrentSprite then switches the user to its cast
        // pose.
        user.castSpell("spell_wind");
        user.setCurrentSprite("cast");
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target,
                               Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter runs the same damage logic as a normal use.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target,
                               Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter also plays the full animation, which ends by calling executeAttack.
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        return "boltbarrage";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.BOLTBARRAGE;
    }

    @Override
    public String getName() {
        return "Bolt Barrage";
    }

    @Override
    public String getShortDescription() {
        return "Wind damage to a large area.";
    }

    @Override
    public String getDescription() {
        return "Summon a shower of lightning bolts to deal wind damamge to a large area.";
    }

    @Override
    public String getType() {
        return "spell_wind";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.BOLTBARRAGE;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.BOLTBARRAGE;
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
        return AttackManager.CastTime.BOLTBARRAGE;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange() {
        // The range shape is supplied by Range.threeByFiveNodeg.
        return Range.threeByFiveNodeg();
    }

    @Override
    public boolean canAfford(GenericCharacter user) {
        return AttackManager.canAfford(this, user);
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
    public boolean isRepeatable() {
        // Marks this attack as one that may be used again.
        return true;
    }

}
