/*
 * Runs a summon spell in battle. animate holds the caster in a cast pose, then shows a titan
 * sprite with a smoke puff, then sends four fireballs at each target in range. When the last
 * target's largest fireball lands, executeAttack runs. executeAttack spends the summon for the
 * player party, buffs the user's live allies and deals magic damage to each target in range. The
 * only state kept is currentPP on each instance. Counter actions are handed to AtkWait.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusFirePow;
import com.galvilor.buff.BuffPlusFireRes;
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
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkSummonVolc implements Attack {

    /**
     * Starts at getMaxPP() and is set to 0 for every player party member when any one of them uses
     * the summon.
     */
    private Integer currentPP;
    

    public AtkSummonVolc() {
        this.currentPP = getMaxPP();
    }

    /**
     * Targets are found again here from the range and coordinates, and the target argument is not
     * read. That is why animate can call this with any one target and still hit everything in
     * range.
     */
    @Override
    public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
        // Using the summon spends it for the whole party
        for (BattleCharacter party : LoadedSave.getBattle().getPlayerOnlyParty()) {
            // Looks up each member's own attack instance by the same id that getId returns, so one
            // cast empties every copy.
            party.getAttacks().get("summonvolc").setCurrentPP(0);
        }

        List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
        List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
        List<BattleCharacter> partyTargets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
        // Integer division keeps whole tens of level only: luck 5 and level 27 give 5 + 27/10 = 5
        // + 2 = 7.
        Integer duration = user.getLck() + user.getLevel() / 10;
        // Allies are buffed before any damage and even when nothing is in range, so the buffs are
        // the guaranteed part of the spell.
        for (BattleCharacter tar : partyTargets) {
            tar.gainBuff(new BuffPlusFirePow(duration, 1.0F), battleActivity);
            tar.gainBuff(new BuffPlusFireRes(duration, 1.0F), battleActivity);
        }
        // With no targets no damage animation follows, so this branch unpauses the battle timer
        // and returns the user to standing. It posts that work to the UI thread.
        if (targets.isEmpty()) {
            battleActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    battleActivity.setPauseTimer(false);
                    user.setCurrentSprite("stand");
                }
            });
        } else {
            // The counter flags only the last target as final. With 3 targets the flags are false,
            // false, true, which tells the damage handling which hit ends the action.
            int counter = 0;
            for (BattleCharacter tar : targets) {
                counter++;
                tar.setFinalTarget(counter==targets.size());
                // rawDamageToDeal is a single field on the user, overwritten for each target. It
                // is set, then adjusted by resolveBuffsDealDamage, then read back on the next
                // line, so this order must be kept.
                Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.SUMMONVOLC, user, tar, getType());
                user.setRawDamageToDeal(damageToTake.intValue());
                user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
                // The random spread from randModifier10 is applied after buffs, to the already
                // adjusted raw damage.
                tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()),
                        user.getDebuffsToApply(), user, battleActivity, this, counter==targets.size());
            }
        }
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // Has no field effect and returns null, matching getOutOfBattleCast returning "false".
        return null;
    }

    /**
     * Timing works as a chain of listeners. A 3 s timer on the user plays the cast sounds. When it
     * ends, the titan appears. A 1.2 s timer on the titan covers its summon frames. When that
     * ends, the fireballs are launched.
     */
    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        user.rightPosition();
        // Both regions come from the shared attack atlas at different offsets: the titan as 8 by 2
        // tiles at the origin, the fireball as 2 by 1 tiles starting 129 pixels down.
        final ITiledTextureRegion titanTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "bsprite_volc.png", 0, 0, 8, 2);
        final ITiledTextureRegion fireballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_fireball.png", 0, 129, 2, 1);

        // Attached right away but hidden, looping its two idle frames at 666 ms each, so it is
        // already in the scene when the cast timer reveals it.
        final AnimatedSprite titanSprite = new AnimatedSprite(-16.0f, 108.0f, titanTexture, battleActivity.getVertexBufferObjectManager());
        titanSprite.setScaleCenter(0.0f,0.0f);
        titanSprite.setScale(1.6f);
        long[] frameDurations = new long[]{666, 666};
        titanSprite.animate(frameDurations, new int[]{0, 1}, IAnimationData.LOOP_CONTINUOUS);
        titanSprite.setVisible(false);

        // The smoke reuses the "cube" character texture at the titan's corner. It is scaled 3.2,
        // twice the titan's 1.6, around the same top-left scale centre.
        final AnimatedSprite smokeSprite = new AnimatedSprite(titanSprite.getX(), titanSprite.getY(),
                battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
        smokeSprite.setScaleCenter(0.0f,0.0f);
        smokeSprite.setScale(3.2f);

        battleActivity.getBattleScene().attachChild(titanSprite);
        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
                SoundFxPlayer.playSound("phone");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                titanSprite.setVisible(true);
                battleActivity.getBattleScene().attachChild(smokeSprite);

                // A loop count of 0 plays each sequence once: 5 frames of 100 ms is 0.5 s of
                // smoke, and 12 frames is 1.2 s of titan. The 1.2 s matches the timer registered
                // below.
                smokeSprite.animate(new AnimationData(new long[]{100, 100, 100, 100, 100}, new int[]{1, 2, 3, 4, 0}, 0));
                titanSprite.animate(new AnimationData(new long[]{100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100},
                        new int[]{2, 3, 2, 3, 6, 7, 6, 7, 8, 9, 8, 9}, 0));
                // This inner listener shadows the outer castListener name. It is the one passed to
                // the titan's 1.2 s timer.
                IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // Scene removals are queued with runOnUpdateThread rather than done inside
                        // the listener, as in every other detach in this class.
                        battleActivity.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                battleActivity.getBattleScene().detachChild(smokeSprite);
                            }
                        });

                        // Targets are recomputed when the titan finishes, using the same range and
                        // coordinates as executeAttack.
                        List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
                        List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
                        // With nothing to hit, the titan is removed and executeAttack is called
                        // straight away, which takes its empty-target branch.
                        if (targets.isEmpty()) { // no targets
                            battleActivity.runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {
                                    battleActivity.getBattleScene().detachChild(titanSprite);
                                }
                            });
                            executeAttack(user, target, xCoord, yCoord, battleActivity);
                        } else {
                            // All targets get their fireballs in the same frame. Only the last
                            // call gets executeAfter true, so executeAttack runs once for the
                            // whole spell.
                            int counter = 0;
                            for (BattleCharacter tar : targets) {
                                counter++;
                                animateFire(user, tar, xCoord, yCoord, battleActivity, counter == targets.size(), titanSprite, fireballTexture);
                            }
                        }
                    }
                };
                // The start and end X are the same, so the titan does not move; the modifier only
                // serves as a 1.2 s delay with a finish callback.
                titanSprite.registerEntityModifier(new MoveXModifier(1.2f, titanSprite.getX(), titanSprite.getX(), castListener));
            }
        };

        // A Y move from the sprite's own Y to itself is a 3 s delay whose start plays the cast
        // sounds and whose end reveals the titan.
        user.getSprite().registerEntityModifier(new MoveYModifier(3.0f, user.getSprite().getY(), user.getSprite().getY(), castListener));
        user.setCurrentSprite("cast");
    }

    /**
     * executeAfter is copied to a final local so the anonymous listener can read it, and volc lets
     * that listener call executeAttack on this instance.
     */
    public void animateFire(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, boolean executeAfter, final AnimatedSprite titanSprite, ITiledTextureRegion fireballTexture) {
        final AtkSummonVolc volc = this;
        final boolean executeAfter_ = executeAfter;
        // Only the final target's call switches the titan to its looping attack frames, so the
        // titan keeps attacking until the last big fireball lands.
        if (executeAfter) {
            titanSprite.animate(new AnimationData(new long[]{100, 100, 100, 100, 100, 100, 100, 100},
                    new int[]{0, 1, 0, 1, 2, 3, 2, 3}, IAnimationData.LOOP_CONTINUOUS));
        }

        // Each fireball starts up and to the left of its landing point by equal X and Y offsets,
        // which gives a 45 degree path to match the rotation. For example, fireball 1 goes from
        // (x-333, y+32-333) to (x, y+32). The move modifiers below set the actual path from the
        // target sprite's coordinates.
        final AnimatedSprite fireballSprite1 = new AnimatedSprite(target.getX() - 333, target.getY() + 32.0f - 333, fireballTexture, battleActivity.getVertexBufferObjectManager());
        fireballSprite1.animate(100, true);
        fireballSprite1.setRotation(45.0f);
        fireballSprite1.setAlpha(0.67f);

        final AnimatedSprite fireballSprite2 = new AnimatedSprite(target.getX() + 20 - 300, target.getY() + 32.0f - 300, fireballTexture, battleActivity.getVertexBufferObjectManager());
        fireballSprite2.animate(100, true);
        fireballSprite2.setRotation(45.0f);
        fireballSprite2.setAlpha(0.67f);

        final AnimatedSprite fireballSprite3 = new AnimatedSprite(target.getX() + 40 - 367, target.getY() + 32.0f - 367, fireballTexture, battleActivity.getVertexBufferObjectManager());
        fireballSprite3.animate(100, true);
        fireballSprite3.setRotation(45.0f);
        fireballSprite3.setAlpha(0.67f);

        // Fireball 4 is the main one: scale 6, more opaque, and aimed 16 pixels in from the
        // target's corner.
        final AnimatedSprite fireballSprite4 = new AnimatedSprite(target.getX() + 16 - 400, target.getY() + 16.0f - 400, fireballTexture, battleActivity.getVertexBufferObjectManager());
        fireballSprite4.animate(100, true);
        fireballSprite4.setRotation(45.0f);
        fireballSprite4.setAlpha(0.9f);
        fireballSprite4.setScale(6.0f);

        battleActivity.getBattleScene().attachChild(fireballSprite1);
        battleActivity.getBattleScene().attachChild(fireballSprite2);
        battleActivity.getBattleScene().attachChild(fireballSprite3);
        battleActivity.getBattleScene().attachChild(fireballSprite4);

        // The main fireball's finish is the only one that can end the spell. It removes itself,
        // and on the final target it also removes the titan and applies damage.
        IEntityModifier.IEntityModifierListener starListenerMain = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("magic_fireball");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                battleActivity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        battleActivity.getBattleScene().detachChild(fireballSprite4);
                    }
                });
                if (executeAfter_) {
                    battleActivity.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            battleActivity.getBattleScene().detachChild(titanSprite);
                        }
                    });
                    volc.executeAttack(user, target, xCoord, yCoord, battleActivity);
                }
                SoundFxPlayer.playSound("magic_fireball");
            }
        };

        // The three smaller fireballs only play sounds and remove themselves; they do not affect
        // damage or timing.
        IEntityModifier.IEntityModifierListener starListener1 = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("magic_fireball");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                battleActivity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        battleActivity.getBattleScene().detachChild(fireballSprite1);
                    }
                });
                SoundFxPlayer.playSound("magic_fireball");
            }        };
        IEntityModifier.IEntityModifierListener starListener2 = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("magic_fireball");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                battleActivity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        battleActivity.getBattleScene().detachChild(fireballSprite2);
                    }
                });
                SoundFxPlayer.playSound("magic_fireball");
            }
        };
        IEntityModifier.IEntityModifierListener starListener3 = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("magic_fireball");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                battleActivity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        battleActivity.getBattleScene().detachChild(fireballSprite3);
                    }
                });
                SoundFxPlayer.playSound("magic_fireball");
            }
        };

        // Durations are 3.0 s for the main fireball and 2.25 to 2.75 s for the others. The damage
        // callback tied to the main one therefore fires after all the smaller fireballs have
        // landed.
        fireballSprite4.registerEntityModifier(new MoveModifier(3.0f, target.getSprite().getX() + 16 - 400, target.getSprite().getX() + 16, target.getSprite().getY() + 16 - 400, target.getSprite().getY() + 16, starListenerMain));
        fireballSprite1.registerEntityModifier(new MoveModifier(2.5f, target.getSprite().getX() - 333, target.getSprite().getX(), target.getSprite().getY() + 32 - 333, target.getSprite().getY() + 32, starListener1));
        fireballSprite2.registerEntityModifier(new MoveModifier(2.25f, target.getSprite().getX() + 20 - 300, target.getSprite().getX() + 20, target.getSprite().getY() + 32 - 300, target.getSprite().getY() + 32, starListener2));
        fireballSprite3.registerEntityModifier(new MoveModifier(2.75f, target.getSprite().getX() + 40 - 367, target.getSprite().getX() + 40, target.getSprite().getY() + 32 - 367, target.getSprite().getY() + 32, starListener3));

    }

    /**
     * Used as a counter, the summon does nothing of its own and performs the wait action instead.
     */
    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        new AtkWait().executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // The animation is also handed to AtkWait, so a counter shows no titan or fireballs.
        new AtkWait().animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        // Must match the key used at the top of executeAttack, or that loop will not find the
        // party's copies of this attack.
        return "summonvolc";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.SUMMONVOLC;
    }

    @Override
    public String getName() {
        return "Call Upon: Volc";
    }

    @Override
    public String getShortDescription() {
        return "Summon Volc.";
    }

    @Override
    public String getDescription() {
        return "Summon Volc, Elemental Titan of Fire.";
    }

    @Override
    public String getType() {
        return "spell_fire";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.SUMMONVOLC;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    /**
     * Also the starting value of currentPP, set by the constructor.
     */
    @Override    public Integer getMaxPP() {
        return AttackManager.PP.SUMMONVOLC;
    }

    @Override    public Integer getCurrentPP() {
        return currentPP;
    }

    /**
     * Called by executeAttack on every party member's copy with 0.
     */
    @Override    public void setCurrentPP(Integer currentPP) {
        this.currentPP = currentPP;
    }

    @Override public Float getBaseTime() {
        return AttackManager.CastTime.SUMMONVOLC;
    }

    /**
     * Derived from getBaseTime for the given user by AttackManager.calculatedTime.
     */
    @Override public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    /**
     * Used both by executeAttack and by animate to turn the chosen coordinates into target
     * positions.
     */
    @Override public Range getRange() {
        return Range.allNoDeg();
    }

    @Override public boolean canAfford(GenericCharacter user) {
        return AttackManager.canAfford(this, user);
    }
    
    /**
     * Returned as a string, not a boolean; it agrees with the field executeAttack doing nothing.
     */
    @Override public String getOutOfBattleCast() {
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

    /**
     * Returns false, reported together with the PP reset that follows each use.
     */
    @Override
    public boolean isRepeatable() {
        return false;
    }
}
