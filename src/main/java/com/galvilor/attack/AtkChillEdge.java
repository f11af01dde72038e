/*
 * Chill Edge buffs the caster's own weapon. animate shows an edge graphic attached to the caster's
 * sprite, sliding and fading for one second. It then calls executeAttack, which replaces any
 * existing chill edge buff with a new BuffChillEdge and unpauses the battle timer. Field use does
 * nothing and returns null.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffChillEdge;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkChillEdge implements Attack{

    /**
     * Remaining uses; starts at getMaxPP() and is changed through setCurrentPP.
     */
    private Integer currentPP;
    public AtkChillEdge()
    {
        this.currentPP = this.getMaxPP();
    }


    public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
                              final BattleActivity battleActivity)
    {
        //first remove this if we have it
        if (user.hasBuff("buff_chill_edge"))
        {
            user.fadeBuff("buff_chill_edge", battleActivity);
        }
        //add the buff
        user.gainBuff(new BuffChillEdge(), battleActivity);
        //we are done
        user.setCurrentSprite("stand");
        battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                battleActivity.setPauseTimer(false);
            }
        });
    }

    public String executeAttack(FieldCharacter user, FieldCharacter target)
    {
        return null;
    }

    @Override
    public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
                        final BattleActivity battleActivity) {
        user.rightPosition();
        user.setCurrentSprite("melee");
        // Tiled region of 6 columns by 1 row, loaded into the attack atlas at 0,0 on each animate.
        final ITiledTextureRegion edgeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_edges.png", 0, 0, 6, 1);
        // x is relative to the user's sprite because the edge is attached as its child: 53 px
        // right of it, or -23 when facing left.
        float x = 53;
        if (user.getFacingLeft())
        {
            x = -23;
        }
        final AnimatedSprite edgeSprite = new AnimatedSprite(x, 16, edgeTexture, battleActivity.getVertexBufferObjectManager());
        // Shows only frame index 1, for 1000 ms.
        edgeSprite.animate(new AnimationData(new long[]{1000}, new int[]{1}, 0));
        final AtkChillEdge edge = this;
        IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("magic_wind");
            }
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                battleActivity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        // Detached from the user's sprite, not the scene, since that is where it
                        // was attached.
                        user.getSprite().detachChild(edgeSprite);
                    }
                });
                user.hideWeapon();
                edge.executeAttack(user, target, xCoord, yCoord, battleActivity);
            }
        };
        user.showWeapon(true);
        user.getSprite().attachChild(edgeSprite);
        // Fades from full to half opacity over 0.99 s, ending just before the one-second move
        // whose listener removes the sprite.
        edgeSprite.registerEntityModifier(new AlphaModifier(0.99f, 1f, 0.5f));
        // Slides 48 px in the facing direction, e.g. 53 to 101 facing right or -23 to -71 facing
        // left; the listener on this move triggers executeAttack.
        if (user.getFacingLeft())
        {
            edgeSprite.registerEntityModifier(new MoveXModifier(1, edgeSprite.getX(), edgeSprite.getX() - 48, defListener));
        }
        else
        {
            edgeSprite.registerEntityModifier(new MoveXModifier(1, edgeSprite.getX(), edgeSprite.getX() + 48, defListener));
        }

    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
                               BattleActivity battleActivity)
    {
        // A counter only reapplies the buff.
        this.executeAttack(user, target, xCoord, yCoord, battleActivity);
    }
    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
                               BattleActivity battleActivity)
    {
        // A counter plays the same slide and fade before reapplying the buff.
        this.animate(user, target, xCoord, yCoord, battleActivity);
    }

    public String getId()
    {
        return "chilledge";
    }

    public Integer getSortOrder()
    {
        return AttackManager.SortOrder.CHILLEDGE;
    }

    public String getName()
    {
        return "Chill Edge";
    }

    public String getShortDescription()
    {
        return "Enchant weapon with ice.";
    }

    public String getDescription()
    {
        return "Enchant your weapon with ice so most attacks cause freeze.";
    }
    public String getType()
    {
        return "melee_support";
    }


    public Integer getCost(GenericCharacter user)
    {
        return AttackManager.Cost.CHILLEDGE;
    }

    public String getSpecialCost()
    {
        return null;
    }
    public Integer getMaxPP()
    {
        return AttackManager.PP.CHILLEDGE;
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
        return AttackManager.CastTime.CHILLEDGE;
    }

    public Float getCalculatedTime(GenericCharacter user)
    {
        return AttackManager.calculatedTime(user,this.getBaseTime());
    }

    public Range getRange()
    {
        return Range.self();
    }

    public boolean canAfford(GenericCharacter user)
    {
        return AttackManager.canAfford(this, user);
    }

    public String getOutOfBattleCast()
    {
        return "false";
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
