/*
 * Adaptive healing spell that inspects the user's side and delegates to one of four other attacks.
 * executeAttack and animate each scan the live allies and the dead party on their own and pick, in
 * priority order, a revive, a single medium heal, a group heal or a group barrier, then call the
 * same method on a fresh instance of the chosen attack. Because each choice is recomputed at call
 * time, it reflects the party state at that moment. The target argument plays no part in the
 * choice.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;

import java.util.Collections;
import java.util.List;

public class AtkBrainHeal implements Attack {


    /**
     * Initialised from getMaxPP, so each instance starts at full PP; only setCurrentPP changes it.
     */
    private Integer currentPP = this.getMaxPP();



    public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // Dead members come from the battle with no side filter, while live allies are filtered by
        // whether the user is an enemy; the dead list is used only for non-enemy users.
        List<BattleCharacter> deadParty = LoadedSave.getBattle().getDeadParty();
        List<BattleCharacter> liveParty = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
        Integer numHurt = 0;
        Integer numCritical = 0;
        // Starts above 1.0 so that even a party all at full health yields a lowest member; on a
        // tie the first member seen stays, because the comparison is strict.
        Double lowestPercent = 1.1;
        BattleCharacter lowest = null;

        // Example: allies at 0.4, 0.8 and 1.0 give numHurt 2, numCritical 1 and the 0.4 ally as
        // lowest, so the medium heal targets that ally; every critical member is also counted as
        // hurt.
        for (BattleCharacter partyMember : liveParty) {
            if (partyMember.getHealthPercent() < 1.0) {
                numHurt++;
            }
            if (partyMember.getHealthPercent() < 0.5) {
                numCritical++;
            }
            if (lowestPercent > partyMember.getHealthPercent()) {
                lowestPercent = partyMember.getHealthPercent();
                lowest = partyMember;
            }
        }

        //If there are dead and not an enemy, revive one at random.
        if (!user.getIsEnemy() && deadParty.size() > 0) {
            // Shuffles the list returned by getDeadParty in place and revives its first entry, so
            // with a single dead member that member is always the one revived.
            Collections.shuffle(deadParty);
            new AtkRevive().executeAttack(user, deadParty.get(0), xCoord, yCoord, battleActivity);
        } else if (numCritical > 0) {
            new AtkMediumHeal().executeAttack(user, lowest, xCoord, yCoord, battleActivity);
        } else if (numHurt > 0) {
            // The group heal and the barrier below are cast with the user as both user and target.
            new AtkGroupHeal().executeAttack(user, user, xCoord, yCoord, battleActivity);
        } else {
            // Reached only when every live ally is at full health or no live allies are listed.
            new AtkGroupBarrier().executeAttack(user, user, xCoord, yCoord, battleActivity);
        }

    }


    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        return null;
    }

    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

        // Repeats the selection done in executeAttack, including a shuffle of its own, but starts
        // the chosen attack's animation instead of its effect.
        List<BattleCharacter> deadParty = LoadedSave.getBattle().getDeadParty();
        List<BattleCharacter> liveParty = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
        Integer numHurt = 0;
        Integer numCritical = 0;
        Double lowestPercent = 1.1;
        BattleCharacter lowest = null;

        for (BattleCharacter partyMember : liveParty) {
            if (partyMember.getHealthPercent() < 1.0) {
                numHurt++;
            }
            if (partyMember.getHealthPercent() < 0.5) {
                numCritical++;
            }
            if (lowestPercent > partyMember.getHealthPercent()) {
                lowestPercent = partyMember.getHealthPercent();
                lowest = partyMember;
            }
        }
        //If there are dead and not an enemy, revive one at random.
        if (!user.getIsEnemy() && deadParty.size() > 0) {
            Collections.shuffle(deadParty);
            new AtkRevive().animate(user, deadParty.get(0), xCoord, yCoord, battleActivity);
        } else if (numCritical > 0) {
            new AtkMediumHeal().animate(user, lowest, xCoord, yCoord, battleActivity);
        } else if (numHurt > 0) {
            new AtkGroupHeal().animate(user, user, xCoord, yCoord, battleActivity);
        } else {
            new AtkGroupBarrier().animate(user, user, xCoord, yCoord, battleActivity);
        }


    }

    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        animate(user, target, xCoord, yCoord, battleActivity);
    }


    public String getId() {
        return "brainheal";
    }

    public Integer getSortOrder() {
        return AttackManager.SortOrder.BRAINHEAL;
    }

    public String getName() {
        return "Brain Heal";
    }

    public String getShortDescription() {
        return "Smart heal.";
    }

    public String getDescription() {
        return "A heal that will revive a dead party member or heal live ones if none are dead.";
    }

    public String getType() {
        return "heal_light";
    }

    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.BRAINHEAL;
    }

    public String getSpecialCost() {
        return null;
    }

    public Integer getMaxPP() {
        return AttackManager.PP.BRAINHEAL;
    }

    public Integer getCurrentPP() {
        return currentPP;
    }

    public void setCurrentPP(Integer currentPP) {
        this.currentPP = currentPP;
    }

    public Float getBaseTime() {
        return AttackManager.CastTime.BRAINHEAL;
    }

    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    public Range getRange() {
        // Self range means the player never picks a target; the real recipients are chosen inside
        // executeAttack and animate.
        return Range.self();
    }

    public boolean canAfford(GenericCharacter user) {
        return AttackManager.canAfford(this, user);
    }

    public String getOutOfBattleCast() {
        return "false";
    }

    public boolean hideInMenu() {
        return false;
    }
    public boolean showName() {
        return true;
    }

    public boolean isRepeatable() {
        return true;
    }
}
