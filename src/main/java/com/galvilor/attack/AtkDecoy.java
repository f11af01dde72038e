/*
 * Implements Decoy, which spawns an allied decoy on a random empty battle position. animate()
 * holds the user in a cast pose for its cast time and then calls executeAttack(). That method
 * builds the decoy from the "decoy" enemy definition and derives its stats from the user. It then
 * registers the decoy with the saved battle and the activity, gives it a DebuffDecoy, and puts a
 * Center of Attention action for the decoy at the head of the battle's action queue. Whether or
 * not a position was found, the user returns to standing and the battle timer is unpaused.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffDecoy;
import com.galvilor.enemy.AIManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import com.galvilor.music.SoundFxPlayer;

import java.util.LinkedList;
import java.util.Queue;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkDecoy implements Attack {
    /**
     * Each instance starts at full PP, taken from the AttackManager constant behind getMaxPP().
     */
    private Integer currentPP = getMaxPP();
    
    @Override
    /**
     * Spawn a decoy at a random empty position on the grid.
     */
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // Pick a random position
        BattlePosition pos = LoadedSave.getBattle().getRandomEmptyPosition();
        
        // Prepare the decoy clone
        if (pos != null) {
            // allyNumber is read before the decoy is constructed and is passed to addDecoy later.
            Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
            // Created at the chosen empty position with an id from nextAllyInteger(), then added
            // to the battle's allies before any stat is set.
            final BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("decoy"), LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(),
                    pos.getBattleCoordY());
            
            // Derive the decoy's attributes from the user's attributes
            LoadedSave.getBattle().getAllies().add(ally);
            // Each base value is copied from the current value just set, so base and current start
            // equal.
            ally.setLevel(user.getLevel());
            ally.setAi(AIManager.getAIFromId("ally"));
            ally.setIsEnemy(false);
            // Uses integer division: a user with 150 max HP gives a decoy with 37.
            ally.setMaxHP(user.getMaxHP() / 4);
            ally.setCurrentHP(ally.getMaxHP());
            ally.setBaseHP(ally.getMaxHP());
            // MP is four times the Center of Attention cost, enough to pay that cost four times.
            ally.setMaxMP(AttackManager.Cost.CENTEROFATTENTION * 4);
            ally.setCurrentMP(ally.getMaxMP());
            ally.setBaseMP(ally.getMaxMP());
            // Attack, intelligence and luck are fixed at 1, while defence and magic defence are
            // copied from the user.
            ally.setAtk(1);
            ally.setBaseAtk(ally.getAtk());
            ally.setDef(user.getDef());
            ally.setBaseDef(ally.getDef());
            ally.setIntl(1);
            ally.setBaseIntl(ally.getIntl());
            ally.setMdef(user.getMdef());
            ally.setBaseMdef(ally.getMdef());
            // Speed and agility are halved with integer division, so a 25 becomes 12.
            ally.setSpd(user.getSpd() / 2);
            ally.setBaseSpd(ally.getSpd());
            ally.setAgi(user.getAgi() / 2);
            ally.setBaseAgi(ally.getAgi());
            ally.setLck(1);
            ally.setBaseLck(ally.getLck());
            // Decoys have no elemental power or resistance
            ally.setEarthPow(0);
            ally.setBaseEarthPow(0);
            ally.setFirePow(0);
            ally.setBaseFirePow(0);
            ally.setWindPow(0);
            ally.setBaseWindPow(0);
            ally.setWaterPow(0);
            ally.setBaseWaterPow(0);
            ally.setLightPow(0);
            ally.setBaseLightPow(0);
            ally.setDeathPow(0);
            ally.setBaseDeathPow(0);
            ally.setTimePow(0);
            ally.setBaseTimePow(0);
            ally.setEarthRes(0);
            ally.setBaseEarthRes(0);
            ally.setFireRes(0);
            ally.setBaseFireRes(0);
            ally.setWindRes(0);
            ally.setBaseWindRes(0);
            ally.setWaterRes(0);
            ally.setBaseWaterRes(0);
            ally.setLightRes(0);
            ally.setBaseLightRes(0);
            ally.setDeathRes(0);
            ally.setBaseDeathRes(0);
            ally.setTimeRes(0);
            ally.setBaseTimeRes(0);
            // Add the decoy to the battle
            battleActivity.addDecoy(ally, allyNumber);
            // The DebuffDecoy is given only after addDecoy has placed the decoy in the battle.
            ally.gainBuff(new DebuffDecoy(3), battleActivity);
            
            // The decoy uses Center of Attention on itself
            final SelectedAttack counterAttack = new SelectedAttack(AttackManager.getAttackFromId("centerofattention"));
            counterAttack.setTarget(ally);
            counterAttack.setTargetXCoord(ally.getBattleCoordX());
            counterAttack.setTargetYCoord(ally.getBattleCoordY());
            counterAttack.setUser(ally);
            // Schedule the attack to happen IMMEDIATELY
            final FlatAction counterAction = new FlatAction(counterAttack, "attack", null, 0.0, ally.getId());
            counterAction.setIsCounterAttack(true);
            // Create a new execution queue with the counter attack at the start, and all the rest of the items after
            Queue<FlatAction> newQueue = new LinkedList<FlatAction>();
            // The new queue puts the decoy's action first, followed by every action already
            // pending in its existing order. The battle's queue is replaced, not edited in place.
            newQueue.add(counterAction);
            newQueue.addAll(LoadedSave.getBattle().getFlatActionsToExecute());
            LoadedSave.getBattle().setFlatActionsToExecute(newQueue);
        }
        
        // Reached even when no empty position exists, so a cast that spawns nothing still ends
        // with the user standing and the timer resumed.
        user.setCurrentSprite("stand");
        
        // Unpausing is posted to the engine's update thread as the final step.
        battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                battleActivity.setPauseTimer(false);
            }
        });
    }
    
    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        return null;
    }
    
    @Override
    /**
     * Animate casting a decoy spell.
     */
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // Reset user position.
        user.rightPosition();
        
        // Kept in a final local so the listener can call executeAttack on this instance.
        final AtkDecoy decoy = this;
        // Something to call once the player has finished casting. Spawns the decoy when finished.
        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                // The sound starts together with the cast wait.
                SoundFxPlayer.playSound("weapon_drill");
            }
            
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // The decoy is spawned only after the full cast time has passed.
                decoy.executeAttack(user, target, xCoord, yCoord, battleActivity);
            }
        };
        // When called, play animation for casting spell, and call the above listener when it's complete.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        // The wait is registered first and keeps the sprite's y unchanged, so it is a pure delay
        // of user.getCastTime() seconds.
        user.setCurrentSprite("cast");
    }
    
    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        animate(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public String getId() {
        return "decoy";
    }
    
    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.DECOY;
    }
    
    @Override
    public String getName() {
        return "Decoy";
    }
    
    @Override
    public String getShortDescription() {
        return "Creates a decoy.";
    }
    
    @Override
    public String getDescription() {
        return "Creates a decoy to distract enemies.";
    }
    
    @Override
    public String getType() {
        return "melee_support";
    }
    
    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.DECOY;
    }
    
    @Override
    public String getSpecialCost() {
        return null;
    }
    
    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.DECOY;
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
        return AttackManager.CastTime.DECOY;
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
        // Self range: the decoy's position comes from getRandomEmptyPosition(), not from the
        // target or coordinates.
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
