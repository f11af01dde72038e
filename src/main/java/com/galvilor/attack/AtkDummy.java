/*
 * A placeholder attack shown as "Back" whose every execute, animate and counter path only calls
 * setPauseTimer(false) on the battle, with no damage or animation. Its other members give fixed
 * values: zero cost, self range, a 0.01 s time, PP of -1, and canAfford returning false.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;

public class AtkDummy implements Attack {
    /**
     * getMaxPP returns -1, and setCurrentPP ignores its argument, so this stays -1.
     */
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // The only effect of choosing this entry is to resume the paused battle timer.
        battleActivity.setPauseTimer(false);
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        return null;
    }

    @Override
    public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // There is no animation, so the timer resumes as soon as animate is called.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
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
        return "dummy";
    }

    @Override
    public Integer getSortOrder() {
        // A sort order of -1 differs from the AttackManager.SortOrder constants that the other
        // attacks use.
        return -1;
    }

    @Override
    public String getName() {
        return "Back";
    }

    @Override
    public String getShortDescription() {
        return "Dummy";
    }

    @Override
    public String getDescription() {
        return "Dummy";
    }

    @Override
    public String getType() {
        return "melee_support";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return 0;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    @Override
    public Integer getMaxPP() {
        return -1;
    }

    @Override
    public Integer getCurrentPP() {
        return currentPP;
    }

    /**
     * Deliberately empty: PP use never changes currentPP for this entry.
     */
    @Override
    public void setCurrentPP(Integer currentPP) {

    }

    @Override
    public Float getBaseTime() {
        return 0.01f;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return 0.01f;
    }

    @Override
    public Range getRange() {
        return Range.self();
    }

    @Override
    public boolean canAfford(GenericCharacter user) {
        // Returns false unconditionally, whatever the user.
        return false;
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
        return true;
    }
}
