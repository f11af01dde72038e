/*
 * Taunts every character that getTargetsInRange returns for this attack's range, so their queued
 * attacks are redirected at the caster. animate shows two shine animations over the caster for one
 * second, then runs a two-stage taunt graphic on each target through animateTaunt. Only the last
 * target's chain calls executeAttack, which applies the taunt debuff, rewrites queued actions and
 * unpauses the battle timer. Each path through animate therefore ends in exactly one executeAttack
 * call. Cast outside battle, it only lowers the LoadedSave to-battle counter.
 */
package com.galvilor.attack;

import com.galvilor.buff.Buff;
import com.galvilor.buff.DebuffTaunted;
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
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkCenterOfAttention implements Attack {
    /**
     * Remaining uses of this attack; starts at getMaxPP() and, within this class, changes only
     * through setCurrentPP.
     */
    private Integer currentPP;
    public AtkCenterOfAttention()
    {
        this.currentPP = this.getMaxPP();
    }

    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity)
    {
        // Targets are recomputed here from range and coordinates instead of using the target
        // parameter, and the user's enemy flag is passed so selection depends on which side the
        // caster is on.
        List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
        List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
        int counter;
        // With nobody in range no debuff is applied, but the timer must still be unpaused or the
        // battle would stay frozen.
        if (targets.isEmpty())
        {
            user.setCurrentSprite("stand");
            battleActivity.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    battleActivity.setPauseTimer(false);
                }
            });
        }
        else
        {
            user.setCurrentSprite("stand");
            counter = 0;
            // counter tracks position in the list so the unpause below fires once, after the last
            // target is handled; e.g. with three targets it fires when counter reaches 3.
            for (final BattleCharacter tar : targets)
            {
                counter++;
                //gain buff
                Buff taunt = new DebuffTaunted(user.getId());
                // Any existing taunt is faded first so the new one replaces it instead of both
                // being present.
                if (tar.hasBuff("debuff_taunted"))
                {
                    tar.fadeBuff("debuff_taunted", battleActivity);
                }
                tar.gainBuff(taunt, battleActivity);
                //ensure all target to us
                for (FlatAction flat : LoadedSave.getBattle().getFlatActionsToExecute())
                {
                    if (tar.getId().equals(flat.getUserId()) && "attack".equals(flat.getActionType()))
                    {
                        flat.getSelectedAttack().setTarget(user);
                        flat.getSelectedAttack().setTargetXCoord(user.getBattleCoordX());
                        flat.getSelectedAttack().setTargetYCoord(user.getBattleCoordY());
                    }
                }
                // Placed inside the loop so the unpause follows the last target's debuff and queue
                // rewrite.
                if (counter == targets.size())
                {
                    battleActivity.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            battleActivity.setPauseTimer(false);
                        }
                    });
                }
            }

        }
    }

    /**
     * Outside battle this only subtracts 10 from the LoadedSave to-battle counter, e.g. 50 becomes
     * 40, and returns the message to show.
     */
    public String executeAttack(FieldCharacter user, FieldCharacter target)
    {
        LoadedSave.setToBattle(LoadedSave.getToBattle() - 10);
        return "Enemies more likely to attack.";
    }

    @Override
    public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
                        final BattleActivity battleActivity) {
        user.rightPosition();
        user.setCurrentSprite("victory");
        // Loaded once per animate into the attack atlas at 0,0 and shared by every taunt sprite
        // made for the targets.
        final ITextureRegion tauntTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_taunt.png", 0, 0);
        // Both shines use the "heal" tiled texture and sit 32 px apart horizontally over the
        // caster, in scene coordinates.
        final AnimatedSprite shine1 = new AnimatedSprite(user.getX() + 16, user.getY(), battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite shine2 = new AnimatedSprite(user.getX() + 48, user.getY(), battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
        //count durations
        long shine1Durations[] = new long[7];
        int shine1Frames[] = new int[7];
        shine1Durations[0] = 375;
        shine1Durations[1] = 125;
        shine1Durations[2] = 125;
        shine1Durations[3] = 125;
        shine1Durations[4] = 125;
        shine1Durations[5] = 125;
        shine1Durations[6] = 1000;
        shine1Frames[1] = 1;
        shine1Frames[2] = 2;
        shine1Frames[3] = 3;
        shine1Frames[4] = 2;
        shine1Frames[5] = 1;
        AnimationData shine1Animation = new AnimationData(shine1Durations, shine1Frames, 0);
        // Same frame order as shine1 but with a 125 ms first frame, 1750 ms in total, so the two
        // shines pulse out of step.
        long shine2Durations[] = new long[7];
        int shine2Frames[] = new int[7];
        shine2Durations[0] = 125;
        shine2Durations[1] = 125;
        shine2Durations[2] = 125;
        shine2Durations[3] = 125;
        shine2Durations[4] = 125;
        shine2Durations[5] = 125;
        shine2Durations[6] = 1000;
        shine2Frames[1] = 1;
        shine2Frames[2] = 2;
        shine2Frames[3] = 3;
        shine2Frames[4] = 2;
        shine2Frames[5] = 1;
        AnimationData shine2Animation = new AnimationData(shine2Durations, shine2Frames, 0);
        // Captured so the anonymous listener can call back into this attack.
        final AtkCenterOfAttention attention = this;
        IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("magic_flex");
            }
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                //play taunt sound
                SoundFxPlayer.playSound("roar");
                //get rid of shine boxes
                battleActivity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        battleActivity.getBattleScene().detachChild(shine1);
                        battleActivity.getBattleScene().detachChild(shine2);
                    }
                });
                // Targets are read again when the hold ends, using the same range and coordinates
                // that executeAttack will use.
                List<BattlePosition> positions = Battle.getPositionsInRange(attention.getRange(), xCoord, yCoord);
                List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
                // With no targets there is nothing to animate, so executeAttack runs at once and
                // only unpauses the timer.
                if (targets.isEmpty())
                {
                    attention.executeAttack(user, target, xCoord, yCoord, battleActivity);
                }
                else
                {
                    // All taunt chains start in this same pass and have equal lengths; only the
                    // final one gets executeAfter true, so executeAttack runs once rather than per
                    // target.
                    int counter = 0;
                    for (final BattleCharacter tar : targets)
                    {
                        counter++;
                        attention.animateTaunt(user, tar, xCoord, yCoord, battleActivity, tauntTexture, counter == targets.size());
                    }
                }
            }
        };
        //attach them both
        battleActivity.getBattleScene().attachChild(shine1);
        battleActivity.getBattleScene().attachChild(shine2);
        //actually animate
        shine1.animate(shine1Animation);
        shine2.animate(shine2Animation);
        //hold in place for one second, then taunt
        user.getSprite().registerEntityModifier(new MoveYModifier(1, user.getSprite().getY(), user.getSprite().getY(), defListener));
    }

    /**
     * Shows two taunt graphics over one target in sequence, 0.75 s each, by chaining two
     * zero-distance MoveYModifiers on the target's sprite. When executeAfter is true, the second
     * listener calls executeAttack.
     */
    public void animateTaunt(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
                             final BattleActivity battleActivity, ITextureRegion tauntTexture, final boolean executeAfter)
    {
        // The two taunt sprites are offset 10 and 38 px from the target's x, using the shared
        // texture.
        final Sprite tauntSprite1 = new Sprite(target.getX() + 10, target.getY(), tauntTexture, battleActivity.getVertexBufferObjectManager());
        final Sprite tauntSprite2 = new Sprite(target.getX() + 38, target.getY(), tauntTexture, battleActivity.getVertexBufferObjectManager());
        final AtkCenterOfAttention attention = this;
        //overall listener
        IEntityModifier.IEntityModifierListener tauntListener1 = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("magic_flex");
            }
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                //get rid of taunt 1
                battleActivity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        battleActivity.getBattleScene().detachChild(tauntSprite1);
                    }
                });
                IEntityModifier.IEntityModifierListener tauntListener2 = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        SoundFxPlayer.playSound("magic_flex");
                    }
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        //get rid of taunt 2
                        battleActivity.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                battleActivity.getBattleScene().detachChild(tauntSprite2);
                            }
                        });
                        //finally, execute
                        if (executeAfter)
                        {
                            attention.executeAttack(user, target, xCoord, yCoord, battleActivity);
                        }
                    }
                };
                //start the second taunt
                battleActivity.getBattleScene().attachChild(tauntSprite2);
                target.getSprite().registerEntityModifier(new MoveYModifier(0.75f, target.getY(), target.getY(), tauntListener2));
            }
        };
        //attach the first taunt
        battleActivity.getBattleScene().attachChild(tauntSprite1);
        target.getSprite().registerEntityModifier(new MoveYModifier(0.75f, target.getY(), target.getY(), tauntListener1));
    }
    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
                               BattleActivity battleActivity)
    {
        // A counter uses the same target lookup and queue rewrite as a normal cast.
        this.executeAttack(user, target, xCoord, yCoord, battleActivity);
    }
    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
                               BattleActivity battleActivity)
    {
        // A counter plays the full shine and taunt animation, which then ends in executeAttack.
        this.animate(user, target, xCoord, yCoord, battleActivity);
    }

    public String getId()
    {
        return "centerofattention";
    }

    public Integer getSortOrder()
    {
        return AttackManager.SortOrder.CENTEROFATTENTION;
    }

    public String getName()
    {
        return "Center of Attention";
    }

    public String getShortDescription()
    {
        return "Taunt all enemies.";
    }

    public String getDescription()
    {
        return "Make yourself the center of attention, taunting all enemeies.";
    }
    public String getType()
    {
        return "melee_support";
    }


    public Integer getCost(GenericCharacter user)
    {
        return AttackManager.Cost.CENTEROFATTENTION;
    }

    public String getSpecialCost()
    {
        return null;
    }
    public Integer getMaxPP()
    {
        return AttackManager.PP.CENTEROFATTENTION;
    }
    public Integer getCurrentPP()
    {
        return currentPP;
    }
    public void setCurrentPP(Integer pp)
    {
        currentPP = pp;
    }
    public Float getBaseTime()
    {
        return AttackManager.CastTime.CENTEROFATTENTION;
    }

    public Float getCalculatedTime(GenericCharacter user)
    {
        return AttackManager.calculatedTime(user,this.getBaseTime());
    }

    public Range getRange()
    {
        return Range.allNoDeg();
    }

    public boolean canAfford(GenericCharacter user)
    {
        return AttackManager.canAfford(this, user);
    }

    public String getOutOfBattleCast()
    {
        return "all";
    }

    public boolean hideInMenu()
    {
        return false;
    }

    public boolean showName()
    {
        return true;
    }
    public boolean isRepeatable()
    {
        return true;
    }

}
