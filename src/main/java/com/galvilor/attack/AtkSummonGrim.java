/*
 * Summons a death titan and queues a counter-attack for each target hit. animate waits out a
 * 3-second cast timer, reveals the titan with smoke, and fades a black rectangle to opaque. When
 * the fade ends it removes those sprites and finds the targets in range. With none it calls
 * executeAttack at once; otherwise animateDeath spawns a titan beside each target, and only the
 * last one's timer calls executeAttack. executeAttack zeroes this summon's PP for every
 * player-party member and gives live allies death power and resistance buffs. Then, per target, it
 * computes damage, pushes a counter-attack action to the front of the battle queue and animates
 * the hit.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusDeathPow;
import com.galvilor.buff.BuffPlusDeathRes;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class AtkSummonGrim implements Attack {

    /**
     * Filled from the shared PP constant when the object is created. executeAttack sets it to zero
     * on every party member's copy.
     */
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // Current PP = 0 for the whole party
        for (BattleCharacter tar : LoadedSave.getBattle().getPlayerOnlyParty()) {
            // Uses the key that getId returns, so all copies of this summon across the party go to
            // zero PP.
            Attack attack = tar.getAttacks().get("summongrim");
            attack.setCurrentPP(0); // No further summons
        }

        List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
        List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
        List<BattleCharacter> partyTargets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());

        // Buffs
        Integer duration = user.getLck() + (user.getLevel() / 10);
        // luck + level / 10 with integer division. For example, luck 4 and level 25 give 4 + 2 =
        // 6.
        for (BattleCharacter tar : partyTargets) {
            tar.gainBuff(new BuffPlusDeathPow(duration, 1.0f), battleActivity);
            tar.gainBuff(new BuffPlusDeathRes(duration, 1.0f), battleActivity);
        }

        // With nothing in range no damage animation runs, so the timer is unpaused and the stand
        // pose set here on the UI thread.
        if (targets.isEmpty()) {
            battleActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    battleActivity.setPauseTimer(false);
                    user.setCurrentSprite("stand");
                }
            });
        } else {
            // Only when counter equals the target count is a target flagged final. With two
            // targets, only the second is.
            Integer counter = 0;
            for (BattleCharacter tar : targets) {
                counter = counter + 1;
                tar.setFinalTarget(counter == targets.size());
                Attack attack = this;
                // Total damage calculation
                Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.SUMMONGRIM, user, tar, getType());
                // Truncated to int before buff resolution, which receives this attack and the
                // current target.
                user.setRawDamageToDeal(damageToTake.intValue());

                // Inflict enemy buffs/debuffs for rawDamage if applicable
                user.resolveBuffsDealDamage(battleActivity, attack, tar, true, "magic");

                // Builds a plain AtkAttack whose user, target and target coordinates are all tar
                // itself.
                SelectedAttack attack2 = new SelectedAttack(new AtkAttack());
                attack2.setTarget(tar);
                attack2.setTargetXCoord(tar.getBattleCoordX());
                attack2.setTargetYCoord(tar.getBattleCoordY());
                attack2.setUser(tar);
                // Put the counter attack into the flatactionstoexecute to happen next
                FlatAction flatAction = new FlatAction(attack2, "attack", null, 0.0, tar.getId());
                flatAction.setIsCounterAttack(true);
                // The new action is placed first and the existing queue appended after it. Each
                // target pushes ahead of the one before, so targets A then B leave the queue as B,
                // A, then the earlier actions.
                Queue<FlatAction> newQueue = new LinkedList<>();
                newQueue.add(flatAction);
                newQueue.addAll(LoadedSave.getBattle().getFlatActionsToExecute());
                LoadedSave.getBattle().setFlatActionsToExecute(newQueue);

                // Same hit as the other summons: randomized raw damage plus the user's collected
                // debuffs, with the final flag set only for the last target.
                tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size() ? true : false);
            }
        }

    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // Field casting is not supported; getOutOfBattleCast also returns "false".
        return null; // Cannot be used outside battle
    }

    @Override
    public void animate(BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        user.rightPosition();

        // Final so the fade listener can hand the same region to animateDeath for every per-target
        // titan.
        final ITiledTextureRegion titanTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
                battleActivity, "bsprite_grim.png",
                0, 0, 8, 2);

        // Placed at (-16, 108) and scaled to 1.6 from the top-left corner. Frames 0 and 1
        // alternate every 666 ms, and the sprite stays hidden until the cast ends.
        final AnimatedSprite titanSprite = new AnimatedSprite(-4 * 4, 27 * 4, titanTexture, battleActivity.getVertexBufferObjectManager());
        titanSprite.setScaleCenter(0, 0);
        titanSprite.setScale((float)0.4 * 4);
        titanSprite.animate(new long[]{666,666}, new int[]{0,1}, IAnimationData.LOOP_CONTINUOUS);
        titanSprite.setVisible(false);

        // Starts at the titan's corner at 3.2 scale, twice the titan's.
        final AnimatedSprite smokeSprite = new AnimatedSprite(titanSprite.getX(), titanSprite.getY(), battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
        smokeSprite.setScaleCenter(0, 0);
        smokeSprite.setScale((float)0.8 * 4);

        // Attached now but invisible; the smoke is attached only after the cast timer.
        battleActivity.getBattleScene().attachChild(titanSprite);

        // Cast Sequence
        MoveYModifier hyperCast = new MoveYModifier(3f, user.getSprite().getY(), user.getSprite().getY(), new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                // Sound
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
                SoundFxPlayer.playSound("phone");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                titanSprite.setVisible(true);

                // The smoke is attached before playing frames 1, 2, 3, 4, 0 once, 100 ms each,
                // ending on frame 0.
                battleActivity.getBattleScene().attachChild(smokeSprite);
                smokeSprite.animate(new AnimationData(new long[]{100,100,100,100,100}, new int[]{1,2,3,4,0}, 0));

                // A 256 × 287 black rectangle from the origin, starting almost invisible at alpha
                // 0.01.
                final Rectangle rect = new Rectangle(0f, 0f, 256, 287, battleActivity.getVertexBufferObjectManager());
                rect.setColor(Color.BLACK);
                rect.setAlpha(.01f);

                battleActivity.getBattleScene().attachChild(rect);

                // Fades from 0.01 to full black over 3 s with the death sound. Its finish triggers
                // the per-target titans.
                AlphaModifier deathFromAbove1 = new AlphaModifier(2*1.5f, .01f, 1f, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        SoundFxPlayer.playSound("magic_death");
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // We're done with the fade to black

                        battleActivity.runOnUpdateThread(new Runnable() { // Cannot modify the scene from outside onUpdateThread
                            public void run() {
                                // Removes the rectangle, the central titan and the smoke on the
                                // update thread.
                                battleActivity.getBattleScene().detachChild(rect);
                                battleActivity.getBattleScene().detachChild(titanSprite);
                                battleActivity.getBattleScene().detachChild(smokeSprite);
                            }
                        });

                        // Redirect into execution of the attack
                        SoundFxPlayer.playSound("magic_laugh");

                        // Targets are worked out when the fade ends, and executeAttack finds them
                        // again from the same coordinates.
                        List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
                        List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

                        if (targets.isEmpty()) {
                            // No per-target animation is needed, so executeAttack runs at once and
                            // takes its own empty-target branch.
                            executeAttack(user, target, xCoord, yCoord, battleActivity);
                        } else {
                            // Only the last target's animateDeath gets executeAfter true, so
                            // executeAttack runs once however many titans appear.
                            Integer counter = 0;
                            for (BattleCharacter tar : targets) {
                                counter = counter + 1;
                                animateDeath(user, tar, xCoord, yCoord, battleActivity, counter == targets.size(), titanTexture);
                            }
                        }

                    }
                });

                // The rectangle's fade drives everything after the cast.
                rect.registerEntityModifier(deathFromAbove1);
            }
        });


        // The MoveYModifier keeps y unchanged, so it acts only as a 3-second timer. Its listener
        // plays the cast sounds and then starts the reveal.
        user.getSprite().registerEntityModifier(hyperCast);
        user.setCurrentSprite("cast");
    }

    /**
     * Spawns one flipped titan 32 px right of the given target, unscaled. It plays frames 2 and 3
     * once and holds a 2.2-second timer; when the timer ends the sprite is removed, and if
     * executeAfter is set the summon's damage is executed with this target.
     */
    public void animateDeath(BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean executeAfter, ITiledTextureRegion titanTexture) {

        final AnimatedSprite titanSprite = new AnimatedSprite(target.getX()+(8*4), target.getY(), titanTexture, battleActivity.getVertexBufferObjectManager());
        titanSprite.setFlippedHorizontal(true);

        battleActivity.getBattleScene().attachChild(titanSprite);

        final Attack grim = this;
        // Moving from x to the same x makes this a 2.2-second timer only.
        MoveXModifier deathFromBelow1 = new MoveXModifier(1.1f*2, titanSprite.getX(), titanSprite.getX(), new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                battleActivity.runOnUpdateThread(new Runnable() { // Cannot modify the scene from outside onUpdateThread
                    public void run() {
                        // Each per-target titan removes only itself.
                        battleActivity.getBattleScene().detachChild(titanSprite);
                    }
                });
                if (executeAfter) {
                    // Passes this titan's target. executeAttack still rebuilds its own target list
                    // from the coordinates.
                    grim.executeAttack(user, target, xCoord, yCoord, battleActivity);
                }
            }
        });

        titanSprite.registerEntityModifier(deathFromBelow1);
        // Loop count 0 plays frame 2 for 300 ms, then frame 3 for 1000 ms, and holds on frame 3.
        // That 1.3 s ends before the 2.2 s timer.
        titanSprite.animate(new long[]{300,500*2}, new int[]{2,3}, 0); // Animate once, stills on last frame
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // Counter-executions delegate to AtkWait.
        new AtkWait().executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        new AtkWait().animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        // Must match the key used to zero PP across the party in executeAttack.
        return "summongrim";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.SUMMONGRIM;
    }

    @Override
    public String getName() {
        return "Call Upon: Grim";
    }

    @Override
    public String getShortDescription() {
        return "Summon Grim.";
    }

    @Override
    public String getDescription() {
        return "Summon Grim, Elemental Titan of Death.";
    }

    @Override
    public String getType() {
        return "spell_death";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.SUMMONGRIM;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.SUMMONGRIM;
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
        return AttackManager.CastTime.SUMMONGRIM;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange() {
        // Used both in executeAttack and in the fade listener, so both find the same targets.
        return Range.allNoDeg();
    }

    @Override
    public boolean canAfford(GenericCharacter user) {
        return AttackManager.canAfford(this, user);
    }

    @Override
    public String getOutOfBattleCast() {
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
        // Not repeatable.
        return false;
    }
}
