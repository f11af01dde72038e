/*
 * Implements the Dark Edge self-buff attack for battles. animate() puts the user in its melee
 * pose, attaches a short animated edge sprite to the user's sprite and slides it 48 pixels in the
 * facing direction over one second. When that slide ends, the sprite is detached, the weapon
 * hidden, and executeAttack() gives the user a new BuffDarkEdge, returns it to standing and
 * unpauses the battle timer. Counters run the same two steps, and the remaining getters return
 * constants from AttackManager or fixed strings.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffDarkEdge;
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

public class AtkDarkEdge implements Attack {
    /**
     * Each instance starts at full PP, taken from the AttackManager constant that getMaxPP()
     * returns; setCurrentPP() changes it afterwards.
     */
    private Integer currentPP = getMaxPP();
    
    /**
     * Runs at the end of animate(), or directly from counterExecute(). The target and coordinates
     * are not used, because the range is the user alone.
     */
    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // Refresh the buff if it is already active
        if (user.hasBuff("buff_dark_edge")) {
            user.fadeBuff("buff_dark_edge", battleActivity);
        }
        user.gainBuff(new BuffDarkEdge(), battleActivity);
        
        user.setCurrentSprite("stand");
        // Unpausing the battle timer is the last step, posted to the engine's update thread after
        // the buff and pose changes.
        battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                battleActivity.setPauseTimer(false);
            }
        });
    }
    
    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // Has no out-of-battle effect: it returns null without touching either character,
        // consistent with getOutOfBattleCast() returning "false".
        return null;
    }
    
    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // Kept in a final local so the anonymous listener below can call executeAttack on this
        // instance.
        final AtkDarkEdge edge = this;
        user.rightPosition();
        user.setCurrentSprite("melee");
        
        // Visual effect stuff
        final ITiledTextureRegion edgeTexture = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_edges.png",
                        0, 0, 6, 1);
        // The sprite is attached to the user's sprite below, so these are offsets within it: x is
        // 53 when facing right and -23 when facing left, and y is 16 in both cases.
        float x = 53;
        if (user.getFacingLeft()) {
            x = -23;
        }
        final AnimatedSprite edgeSprite = new AnimatedSprite(x, 16, edgeTexture, battleActivity.getVertexBufferObjectManager());
        // Shows only tile 4 of the six-tile strip for 1000 ms instead of cycling through the
        // frames.
        edgeSprite.animate(new AnimationData(new long[] { 1000 }, new int[] { 4 }, 0));
        
        // Apply modifiers to move the edge, then remove it, then call executeAttack for base logic
        IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("magic_lunar");
            }
            
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // The detach is posted to the update thread instead of being done inside the
                // modifier callback, which runs while the engine is updating entities.
                battleActivity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        user.getSprite().detachChild(edgeSprite);
                    }
                });
                user.hideWeapon();
                // Called after cleanup is scheduled; executeAttack then applies the buff and
                // resumes the timer.
                edge.executeAttack(user, target, xCoord, yCoord, battleActivity);
            }
        };
        
        // Start animating the moving edge projectile
        user.showWeapon(true);
        // As a child of the user's sprite, the edge moves with the user and takes the
        // user-relative offsets set above.
        user.getSprite().attachChild(edgeSprite);
        // Fades alpha from 1 to 0.5 over 0.99 s, so the fade ends just before the 1 s slide does.
        edgeSprite.registerEntityModifier(new AlphaModifier(.99f, 1f, .5f));
        // Either branch moves the sprite 48 pixels over 1 s from its start x. For example, facing
        // right it goes from 53 to 101, and facing left from -23 to -71.
        if (user.getFacingLeft()) {
            edgeSprite.registerEntityModifier(new MoveXModifier(1f, edgeSprite.getX(), edgeSprite.getX() - 48, defListener));
        } else {
            edgeSprite.registerEntityModifier(new MoveXModifier(1f, edgeSprite.getX(), edgeSprite.getX() + 48, defListener));
        }
    }
    
    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter applies exactly the same effect as a normal cast.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        animate(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public String getId() {
        return "darkedge";
    }
    
    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.DARKEDGE;
    }
    
    @Override
    public String getName() {
        return "Dark Edge";
    }
    
    @Override
    public String getShortDescription() {
        return "Enchant weapon with darkness.";
    }
    
    @Override
    public String getDescription() {
        return "Enchant your weapon with darkness so most attacks cause Blind.";
    }
    
    @Override
    public String getType() {
        return "melee_support";
    }
    
    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.DARKEDGE;
    }
    
    @Override
    public String getSpecialCost() {
        return null;
    }
    
    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.DARKEDGE;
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
        return AttackManager.CastTime.DARKEDGE;
    }
    
    /**
     * @param user character
     * @return float representing cast time for this attack for the given user.
     */
    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }
    
    @Override
    public Range getRange() {
        // Targets only the user, which is why executeAttack ignores its target argument.
        return Range.self();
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
