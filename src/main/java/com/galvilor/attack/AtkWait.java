/*
 * A do-nothing battle action: the user returns to the stand sprite and the paused battle timer
 * resumes, with no animation, damage or movement. Normal and counter use all end in executeAttack.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;

public class AtkWait implements Attack {

    /**
     * Set from the constant max PP as the object is built, so each instance tracks its own count.
     */
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
        user.setCurrentSprite("stand");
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
    public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // After rightPosition the action ends at once, because there is no animation to wait for.
        user.rightPosition();
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter is the same empty action.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter also resumes the timer right away.
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        return "wait";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.WAIT;
    }

    @Override
    public String getName() {
        return "Wait";
    }

    @Override
    public String getShortDescription() {
        return "Do nothing.";
    }

    @Override
    public String getDescription() {
        return "Do nothing.";
    }

    @Override
    public String getType() {
        return "melee_support";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.WAIT;
    }

    @Override
public String getSpecialCost() {
// No cost beyond the one from getCost.
return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.WAIT;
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
        return AttackManager.CastTime.WAIT;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange() {
        // Only the user is a valid target.
        return Range.self();
    }

    @Override
    public boolean canAfford(GenericCharacter user) {
        return AttackManager.canAfford(this, user);
    }

    @Override
    public String getOutOfBattleCast() {
        // Returned as a string, not a boolean.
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
        // Unlike the attacks above, this action is not marked repeatable.
        return false;
    }
}
