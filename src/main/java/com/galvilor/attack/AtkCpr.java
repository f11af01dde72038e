/*
 * Implements the CPR action, which revives a fallen party member both in battle and from the field
 * menu. In battle, animate moves the user beside the target, holds a pose for one second and runs
 * back. Only then does it call executeAttack, which either revives a dead ally with a share of max
 * HP or plays a miss. The FieldCharacter overload applies the same formula at once using
 * gear-adjusted stats and returns a status message. The other getters supply fixed menu data and
 * AttackManager constants.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkCpr implements Attack {
    /**
     * Remaining uses. The constructor fills it to getMaxPP(), and afterwards it changes only
     * through setCurrentPP; this class never lowers it itself.
     */
    private Integer currentPP;

    // NOTE: Constructor
    public AtkCpr() {
        this.currentPP = getMaxPP();
    }

    /**
     * animate calls this from its last listener, so the revive shows after the user has run back.
     * Every enemy and every living ally falls through to animateMiss.
     */
    public void executeAttack(final BattleCharacter user,
                              final BattleCharacter target,
                              final Integer xCoord,
                              final Integer yCoord,
                              final BattleActivity battleActivity) {
        // only dead party members can be revived.
        if (target.getIsEnemy()) {
            target.animateMiss(user, battleActivity, true);
        }
        else if (!target.isAlive()) {
            // The heal is the CPR modifier plus the user's intelligence over 1000, multiplied by
            // the target's max HP; for example, a sum of 0.5 on a 200 HP target gives 100.
            Double healAmount = (AttackManager.Modifier.CPR + (user.getIntl() / 1000)) * target.getMaxHP();
            // intValue() truncates and the result is capped at max HP, so a sum above 1 on that
            // 200 HP target revives at exactly 200.
            target.animateRevive(healAmount.intValue() > target.getMaxHP() ? target.getMaxHP() : healAmount.intValue(), user, battleActivity, true);
        }
        else {
            target.animateMiss(user, battleActivity, true);
        }
    }

    /**
     * Field version: it revives only at exactly 0 HP, using the gear-adjusted intelligence and max
     * HP instead of the battle stats, and returns the text to display.
     */
    public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
        String returnString;
        if (target.getCurrentHP() != 0)  // only heal the dead.
            returnString = "No effect.";
        else {
            Double healAmount = (AttackManager.Modifier.CPR + (user.getIntlWithGear() / 1000)) * target.getMaxHPWithGear();
            target.setCurrentHP(healAmount.intValue() > target.getMaxHPWithGear() ? target.getMaxHPWithGear() : healAmount.intValue());
            returnString = target.getName() + " revived.";
        }
        return returnString;
    }

    /**
     * Approach, hold and return are chained through modifier listeners, so the effect lands only
     * when the whole sequence completes.
     */
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        user.faceTarget(target);
        // The user stops 32 px to one side of the target rather than on it: to the left by
        // default, and to the right when the user's battle column is 1.
        int offset = -32;
        if (user.getBattleCoordX().equals(1)) {
            offset = 32;
        }
        final float startingX = user.getX();
        final float startingY = user.getY();
        // Inside the anonymous listeners, this refers to the listener, so the attack is kept here
        // for the final executeAttack call.
        final AtkCpr cpr = this;  // local copy

        IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                user.setCurrentSprite("move");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // Turns the user toward the target after the approach, using the same column test
                // that chose the offset.
                if (user.getBattleCoordX().equals(1)) {
                    user.setFacingLeft(true);
                }
                else {
                    user.setFacingLeft(false);
                }
                IEntityModifier.IEntityModifierListener cprListener = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        SoundFxPlayer.playSound("magic_flex");
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // now run back to the starting location
                        IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                user.setFacingLeft(!user.getFacingLeft());
                                user.setCurrentSprite("stand");
                                cpr.executeAttack(user, target, xCoord, yCoord, battleActivity);
                            }
                        };
                        // Flips the user to face the starting spot for the run back; the finished
                        // listener flips again, so the user ends facing the way it arrived.
                        user.setFacingLeft(!user.getFacingLeft());
                        // The run starts from the user's current spot beside the target and ends
                        // at the coordinates captured before the approach.
                        user.getSprite().registerEntityModifier(new MoveModifier(0.2f, user.getX(), startingX, user.getY(), startingY, runListener));
                    }
                };
                // NOTE: Use unused Y modifier to implement delay.
                user.getSprite().registerEntityModifier(new MoveYModifier(1.0f, user.getY(), user.getY(), cprListener));
                user.setCurrentSprite("melee");  // hold pose during the delay.
            }
        };
        user.getSprite().registerEntityModifier(new MoveModifier(0.2f, user.getX(), target.getX() + offset, user.getY(), target.getY(), runListener));
    }

    /**
     * A counter behaves exactly like a normal use, in both effect and animation.
     */
    @Override
    public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    public String getId() {
        return "cpr";
    }

    public Integer getSortOrder() {
        return AttackManager.SortOrder.CPR;
    }

    public String getName() {
        return "CPR";
    }

    public String getShortDescription() {
        return "Revive dead party member.";
    }

    public String getDescription() {
        return "Revive a dead party member.";
    }

    public String getType() {
        return "heal_time";
    }

    public Integer getCost(final GenericCharacter user) {
        return AttackManager.Cost.CPR;
    }

    public String getSpecialCost() {
        return null;
    }

    public Integer getMaxPP() {
        return AttackManager.PP.CPR;
    }

    public Integer getCurrentPP() {
        return currentPP;
    }

    public void setCurrentPP(final Integer newValue) {
        currentPP = newValue;
    }

    public Float getBaseTime() {
        return AttackManager.CastTime.CPR;
    }

    public Float getCalculatedTime(final GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    public Range getRange() {
        return Range.allRangeNodeg();
    }

    /**
     * Passes this instance, so AttackManager can read this attack's cost and PP getters.
     */
    public boolean canAfford(final GenericCharacter user) {
        return AttackManager.canAfford(this, user);
    }

    // cpr can be cast outside battle on a target.
    public String getOutOfBattleCast() {
        return "target";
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
