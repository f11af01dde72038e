/*
 * Implements the Death spell, a chance-based instant-kill attempt on one target. animate() turns
 * the user toward the target and holds a cast pose for the user's cast time. It then drops a
 * scythe sprite from 128 pixels above the target over three seconds and spins it once. After the
 * spin the scythe is removed and executeAttack() rolls for success. A hit sets a raw damage of
 * 100, resolves the user's damage-dealing buffs and hands a DebuffDeath to the target's debuff
 * animation, while a miss plays the target's miss animation. Counters take the same path.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffDeath;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkDeath implements Attack {
    /**
     * Each instance starts at full PP, taken from the AttackManager constant behind getMaxPP().
     */
    private Integer currentPP = getMaxPP();
    
    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // Math.random() returns a value in [0, 1), so the hit chance is getHighProcChance() + 0.5,
        // capped at 1. For example, a proc chance of 0.2 gives a 70% hit, and any proc chance of
        // 0.5 or more always hits.
        if (Math.random() <= user.getHighProcChance() + 0.5) {
            // Raw damage is stored on the user before the buffs are resolved, because
            // resolveBuffsDealDamage receives no damage value as an argument.
            user.setRawDamageToDeal(100);
            user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
            // The DebuffDeath goes into the user's pending debuff list, and that same list is
            // passed to target.animateDebuffs together with whatever the list already holds.
            user.getDebuffsToApply().add(new DebuffDeath(user, this));
            target.animateDebuffs(user.getDebuffsToApply(), user, battleActivity, this, true);
        } else {
            // On a miss no damage or debuff is set; only the miss animation plays.
            target.animateMiss(user, battleActivity, true);
        }
    }
    
    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        return null;
    }
    
    @Override
    /**
     * Animate casting a spell that drops a scythe onto the target and swings it.
     */
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // Turns the user toward the target before the cast pose is shown.
        user.faceTarget(target);
        
        // Visual effect stuff
        final ITextureRegion scythTexture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "weapon_scythe.png", 0, 0);
        // Placed in scene coordinates, since it is attached to the battle scene and not to a
        // character: 16 pixels right of the target and 128 above it.
        final Sprite scytheSprite = new Sprite(target.getX() + 16, target.getY() - 128, scythTexture, battleActivity.getVertexBufferObjectManager());
        // Rotating about the top-left corner makes the later full turn sweep around that corner
        // instead of the sprite's centre.
        scytheSprite.setRotationCenter(0, 0);
        
        // Something to call once the player has finished casting. Will show the moving scythe when finished.
        final AtkDeath death = this;
        // Fires at the end of the cast wait. Its finish attaches the scythe to the scene and
        // starts the drop.
        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                // The opening sound comes from the user's own sound-effect map under the "magic"
                // key.
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }
            
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // Visual effect stuff
                battleActivity.getBattleScene().attachChild(scytheSprite);
                // Drop listener: the death sound starts with the fall, and the end of the fall
                // starts the spin with its own listener.
                IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        SoundFxPlayer.playSound("magic_death");
                    }
                    
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // Spin listener: the sword sound plays with the spin. Its end removes the
                        // scythe and resolves the hit or miss, so executeAttack runs only after
                        // the whole drop-and-swing sequence.
                        IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                SoundFxPlayer.playSound("weapon_sword");
                            }
                            
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                // The detach is posted to the update thread instead of being done
                                // inside the modifier callback.
                                battleActivity.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        battleActivity.getBattleScene().detachChild(scytheSprite);
                                    }
                                });
                                
                                // Call general execute attack logic
                                death.executeAttack(user, target, xCoord, yCoord, battleActivity);
                            }
                        };
                        // Turns from 0 to 360 degrees in 0.25 s, one full turn about the corner
                        // set by setRotationCenter.
                        scytheSprite.registerEntityModifier(new RotationModifier(0.25f, 0, 360, thunderballListener));
                    }
                };
                // Falls for 3 s from 128 above the target's y to 16 below it. For a target at y
                // 200, the scythe moves from 72 to 216.
                scytheSprite.registerEntityModifier(new MoveYModifier(3, scytheSprite.getY(), target.getY() + 16, thunderballListener));
            }
        };
        
        // When called, play animation for casting spell, and call the above listener when it's complete.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        // The wait above keeps y unchanged, so it only delays castListener by user.getCastTime()
        // seconds. The cast animation and pose are set after that wait is registered.
        user.castSpell("spell_death");
        user.setCurrentSprite("cast");
    }
    
    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter resolves the same roll and effects as a normal cast.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        animate(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public String getId() {
        return "death";
    }
    
    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.DEATH;
    }
    
    @Override
    public String getName() {
        return "Death";
    }
    
    @Override
    public String getShortDescription() {
        return "Kills an enemy.";
    }
    
    @Override
    public String getDescription() {
        return "Attempt to instantly kill a single enemy (chance = LCK * 2 + 50). Some enemies may be immune.";
    }
    
    @Override
    public String getType() {
        return "spell_death";
    }
    
    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.DEATH;
    }
    
    @Override
    public String getSpecialCost() {
        return null;
    }
    
    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.DEATH;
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
        return AttackManager.CastTime.DEATH;
    }
    
    /**
     * @param user character.
     * @return float representing cast time for this attack for the given user.
     */
    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }
    
    @Override
    public Range getRange() {
        return Range.allRangeNodeg();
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
        // Allows the spell to be chosen repeatedly.
        return true;
    }
}
