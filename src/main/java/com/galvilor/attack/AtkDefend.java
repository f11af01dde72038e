/*
 * Implements Defend, a one-step self buff. animate() puts the user in its shield pose and waits
 * one second, using a MoveYModifier that leaves the sprite's y unchanged. When the wait ends,
 * executeAttack() gives the user BuffDefend(1), returns it to standing and unpauses the battle
 * timer. Counters take the same path, and the action reports itself as not repeatable.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffDefend;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkDefend implements Attack {
    /**
     * Each instance starts at full PP, taken from the AttackManager constant behind getMaxPP().
     */
    private Integer currentPP = getMaxPP();
    
    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // Unlike Dark Edge, no existing buff is faded first; a new BuffDefend is simply gained.
        user.gainBuff(new BuffDefend(1), battleActivity);
        
        user.setCurrentSprite("stand");
        // Unpausing the battle timer is posted to the update thread after the buff and pose
        // change.
        battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                battleActivity.setPauseTimer(false);
            }
        });
    }
    
    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // Has no out-of-battle effect and returns null.
        return null;
    }
    
    @Override
    /**
     * Animate a move.
     */
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // Reset user position.
        user.rightPosition();
        // Show the shield stance
        user.setCurrentSprite("shield");
        
        // Kept in a final local so the listener can call executeAttack on this instance.
        final AtkDefend defend = this;
        IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                // The shield sound starts with the wait.
                SoundFxPlayer.playSound("weapon_shield");
            }
            
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                defend.executeAttack(user, target, xCoord, yCoord, battleActivity);
            }
        };
        // A fixed 1-second wait, not the user's cast time as used by Death and Decoy.
        user.getSprite().registerEntityModifier(new MoveYModifier(1, user.getSprite().getY(), user.getSprite().getY(), defListener));
    }
    
    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter applies the same buff as a normal use.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        animate(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public String getId() {
        return "defend";
    }
    
    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.DEFEND;
    }
    
    @Override
    public String getName() {
        return "Defend";
    }
    
    @Override
    public String getShortDescription() {
        return "Reduce damage.";
    }
    
    @Override
    public String getDescription() {
        return "Take on a defensive position to reduce incoming damage and allow for dodging.";
    }
    
    @Override
    public String getType() {
        return "melee_support";
    }
    
    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.DEFEND;
    }
    
    @Override
    public String getSpecialCost() {
        return null;
    }
    
    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.DEFEND;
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
        return AttackManager.CastTime.DEFEND;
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
        // Self range: executeAttack buffs only the user and ignores the target.
        return Range.self();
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
        // Returns false here, unlike Dark Edge, Death and Decoy, which all return true.
        return false;
    }
}
