/*
 * Implements a self-cast support attack that gives its user a BuffTortoiseShell. animate places a
 * faint shell sprite over the target and shrinks it from scale 7 to 2 while it fades in. When the
 * shrink ends, the sprite is removed and executeAttack runs, which grants the buff, sets the user
 * back to "stand" and resumes the battle timer. The counter variants call the normal ones, and the
 * remaining methods return fixed metadata, mostly constants from AttackManager.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffTortoiseShell;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkTortoiseShell implements Attack
{
    private Integer currentPP;
    {
        // An instance initializer runs before any constructor body, so every new instance starts
        // with full PP taken from getMaxPP().
        currentPP = getMaxPP();
    }

    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity)
    {
        // The buff is granted before the timer resumes at the end of this method, so it is already
        // on the user when the battle carries on.
        user.gainBuff(new BuffTortoiseShell(), battleActivity);

        user.setCurrentSprite("stand");

        // Resuming the timer is queued on the update thread rather than done inline, so it happens
        // on a later engine update.
        battleActivity.runOnUpdateThread(new Runnable()
        {
            @Override
            public void run()
            {
                battleActivity.setPauseTimer(false);
            }
        });
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target)
    {
        // Has no out-of-battle effect and returns null.
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
    {
        // Inside the anonymous listener, this refers to the listener, so the attack is captured
        // here for the callback to use.
        final AtkTortoiseShell shell = this;

        user.rightPosition();

        ITextureRegion bubbleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_shell2.png", 0, 0);
        // The shell is placed 16 px right of and below the target sprite's position, not the
        // user's.
        final Sprite bubbleSprite = new Sprite(target.getSprite().getX() + 16, target.getSprite().getY() + 16, bubbleTexture, battleActivity.getVertexBufferObjectManager());
        bubbleSprite.setAlpha(0.35f);
        // These start values pair with the modifiers below: scale goes from 7 to 2, and alpha goes
        // from 0.35 to 1.
        bubbleSprite.setScale(7);
        battleActivity.getBattleScene().attachChild(bubbleSprite);

        IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener()
        {
            // Runs when the 0.9 s scale modifier completes. The detach is queued on the update
            // thread instead of being done inside the modifier callback.
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
            {
                battleActivity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        battleActivity.getBattleScene().detachChild(bubbleSprite);
                    }
                });
                // The attack result is applied right away, without waiting for the queued detach
                // to run.
                shell.executeAttack(user, target, xCoord, yCoord, battleActivity);
            }

            // The power-down sound plays once, when the shrink begins.
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
            {
                SoundFxPlayer.playSound("magic_powerdown");
            }
        };

        // Only the scale modifier carries the listener, so its 0.9 s duration decides when the
        // attack resolves. The alpha modifier below has no listener and runs 0.99 s.
        bubbleSprite.registerEntityModifier(new ScaleModifier(0.9f, 7, 2, thunderballListener, EaseCubicOut.getInstance()));
        bubbleSprite.registerEntityModifier(new AlphaModifier(0.99f, 0.35f, 1));

        // The user shows the "shield" sprite while the animation plays, and executeAttack later
        // switches it back to "stand".
        user.setCurrentSprite("shield");
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity)
    {
        // A counter uses the same effect as a normal cast.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity)
    {
        // A counter replays the normal animation, which ends by calling executeAttack.
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId()
    {
        return "tortoiseshell";
    }

    @Override
    public Integer getSortOrder()
    {
        return AttackManager.SortOrder.TURTLESHELL;
    }

    @Override
    public String getName()
    {
        return "Tortoise Shell";
    }

    @Override
    public String getShortDescription()
    {
        return "Cap incoming damage.";
    }

    @Override
    public String getDescription()
    {
        return "Prevent incoming damage from exceeding 25% of max HP.";
    }

    @Override
    public String getType()
    {
        return "melee_support";
    }

    @Override
    public Integer getCost(GenericCharacter user)
    {
        return AttackManager.Cost.TORTOISESHELL;
    }

    @Override
    public String getSpecialCost()
    {
        return null;
    }

    @Override
    public Integer getMaxPP()
    {
        return AttackManager.PP.TORTOISESHELL;
    }

    @Override
    public Integer getCurrentPP()
    {
        return currentPP;
    }

    @Override
    public void setCurrentPP(Integer currentPP)
    {
        this.currentPP = currentPP;
    }

    @Override
    public Float getBaseTime()
    {
        return AttackManager.CastTime.TORTOISESHELL;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user)
    {
        // Cast time is worked out by AttackManager from this attack's base time and the user.
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange()
    {
        // Range.self() limits this attack to the caster's own position.
        return Range.self();
    }

    @Override
    public boolean canAfford(GenericCharacter user)
    {
        // The affordability check is left to AttackManager using this attack's cost.
        return AttackManager.canAfford(this, user);
    }

    @Override
    public String getOutOfBattleCast()
    {
        // Returned as the string "false", not as a boolean.
        return "false";
    }

    @Override
    public boolean hideInMenu()
    {
        return false;
    }

    @Override
    public boolean showName()
    {
        return true;
    }

    /**
     * Reports true, so this attack counts as repeatable.
     */
    @Override
    public boolean isRepeatable() { return true; }
}
