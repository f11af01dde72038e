/*
 * Implements a two-person team attack that needs two allies to cast it. If no other live ally on
 * the caster's side holds buff_trample, the caster gains that buff as a waiting marker and the
 * battle timer resumes. If one does, that ally's buff is faded and an AtkTrampleAttack is run with
 * the waiting ally as user1 and the caster as user2. This class has no animation of its own, so
 * animate goes straight to executeAttack.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffTrample;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;

public class AtkTrample implements Attack
{
    private Integer currentPP;
    {
        currentPP = getMaxPP();
    }

    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity)
    {
        // Stays null when no ally is waiting with the buff.
        BattleCharacter otherUser = null;

        for (BattleCharacter ally : LoadedSave.getBattle().getLiveAllies(user.getIsEnemy()))
        {
            // Only the first matching ally is used; break stops the search there. Unlike Track
            // Attack, AI-controlled allies are not excluded here.
            if (ally.hasBuff("buff_trample") && !ally.getId().equals(user.getId()))
            {
                otherUser = ally;
                break;
            }
        }

        if (otherUser == null)
        {
            // The caster becomes the waiting partner that the next ally's cast will pair with.
            user.gainBuff(new BuffTrample(), battleActivity);
            user.setCurrentSprite("stand");

            battleActivity.runOnUpdateThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only the waiting branch resumes the timer; in the other branch the team
                    // attack goes on from here.
                    battleActivity.setPauseTimer(false);
                }
            });
        }
        else
        {
            // Removing the partner's marker first means they cannot be paired again by a later
            // cast.
            otherUser.fadeBuff("buff_trample", battleActivity);

            final TeamAttack attack = new AtkTrampleAttack();
            // The order matters: AtkTrampleAttack targets from user1's side and sends the combined
            // damage as coming from user1.
            attack.setUser1(otherUser);
            attack.setUser2(user);

            // When animations are skipped, the team attack is resolved at once. Otherwise it runs
            // its own run-in animation first.
            if (LoadedSave.getSkipAnimations() == true)
            {
                attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
            }
            else
            {
                attack.animate(user, target, xCoord, yCoord, battleActivity);
            }
        }
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target)
    {
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
    {
        // There is no animation of its own; the pairing logic runs at once, and any visible
        // animation comes from AtkTrampleAttack.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity)
    {
        // A counter runs the same pairing logic as a normal cast.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity)
    {
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId()
    {
        return "trample";
    }

    @Override
    public Integer getSortOrder()
    {
        return AttackManager.SortOrder.TRAMPLE;
    }

    @Override
    public String getName()
    {
        return "Trample";
    }

    @Override
    public String getShortDescription()
    {
        return "Trample a line of enemies.";
    }

    @Override
    public String getDescription()
    {
        return "Team up with an ally to trample a line of enemies for physical damage.";
    }

    @Override
    public String getType()
    {
        return "melee_damage";
    }

    @Override
    public Integer getCost(GenericCharacter user)
    {
        return AttackManager.Cost.TRAMPLE;
    }

    @Override
    public String getSpecialCost()
    {
        return null;
    }

    @Override
    public Integer getMaxPP()
    {
        return AttackManager.PP.TRAMPLE;
    }

    @Override
    public Integer getCurrentPP() { return currentPP; }

    @Override
    public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }

    @Override
    public Float getBaseTime()
    {
        return AttackManager.CastTime.TRAMPLE;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user)
    {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange()
    {
        // Uses the same range as AtkTrampleAttack, so the coordinates chosen here also fit the
        // team attack's targeting.
        return Range.oneByFiveSideNodeg();
    }

    @Override
    public boolean canAfford(GenericCharacter user)
    {
        // The affordability check is left to AttackManager with the TRAMPLE cost.
        return AttackManager.canAfford(this, user);
    }

    @Override
    public String getOutOfBattleCast()
    {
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
        // Unlike the team attack, this reports false for showName.
        return false;
    }

    @Override
    public boolean isRepeatable() { return true; }
}
