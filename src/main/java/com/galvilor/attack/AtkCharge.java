/*
 * Charge moves the attacker to a free tile next to the target and then hits it with physical
 * damage. executeAttack only starts animate. The movement listener updates the user's battle
 * coordinates, reorders drawing and calls actualExecute, which computes damage and hands it to the
 * target's damage animation. When getRandomLegalAdjacentPositionNoHazard finds no tile, the user
 * plays a failure sequence and the timer is unpaused with no damage dealt.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkCharge implements Attack {

    /**
     * Remaining uses; starts at getMaxPP() and is changed through setCurrentPP.
     */
    private Integer currentPP;
    public AtkCharge()
    {
        this.currentPP = this.getMaxPP();
    }

    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
                              final BattleActivity battleActivity)
    {
        // No damage is applied here; it is deferred to actualExecute after the charge movement, so
        // this and counterExecute both go through the full animation.
        this.animate(user, target, xCoord, yCoord, battleActivity);
    }
    private void actualExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
                               final BattleActivity battleActivity)
    {
        //calculate damage
        Double damageToTake = AttackManager.getPhysicalDamage(this.getModifier(user), user, target, true);
        // intValue truncates, e.g. 12.9 becomes 12.
        Integer finalDamage = damageToTake.intValue();
        // The raw value is stored on the user and read back after resolveBuffsDealDamage, so
        // whatever that call leaves there, not finalDamage, is what reaches the target.
        user.setRawDamageToDeal(finalDamage);
        //take/deal damage
        user.resolveBuffsDealDamage(battleActivity, this, target, true, "melee");
        // The damage passed on is randModifier10 of the stored raw damage, together with the
        // user's debuffs to apply.
        target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
    }

    private Double getModifier(BattleCharacter user)
    {
        return user.getIsEnemy() ? AttackManager.Modifier.CHARGE_ENEMY : AttackManager.Modifier.CHARGE;
    }

    /**
     * Unusable outside battle; returns null.
     */
    public String executeAttack(FieldCharacter user, FieldCharacter target)
    {
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord,
                        final BattleActivity battleActivity) {
        //get position, break if can't charge
        final BattlePosition pos = target.getRandomLegalAdjacentPositionNoHazard();
        // The weapon is shown before branching, and both branches hide it again later.
        user.showWeapon(true);
        if (pos == null)
        {
            // Failure path: 0.5 s in the move pose, then the message and hurt pose for 2 s, then
            // stand and unpause, 2.5 s in all.
            user.setCurrentSprite("move");
            IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    battleActivity.postTopMessage("No path to charge!");
                    user.hideWeapon();
                    user.setCurrentSprite("hurt");
                    IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                        }
                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            //go back to stand
                            battleActivity.runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {
                                    user.setCurrentSprite("stand");
                                    //be done
                                    battleActivity.setPauseTimer(false);
                                }
                            });

                        }
                    };
                    // Zero-distance modifier used as a two-second timer.
                    user.getSprite().registerEntityModifier(new MoveYModifier(2, user.getY(), user.getY(), runListener));
                }
            };
            //wait half a second before showing the failure
            user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), user.getSprite().getY(), runListener));
        }
        else
        {
            //set flip if that has changed
            if (pos.getBattleCoordX() > user.getBattleCoordX())
            {
                user.setFacingLeft(false);
            }
            if (pos.getBattleCoordX() < user.getBattleCoordX())
            {
                user.setFacingLeft(true);
            }
            final AtkCharge charge = this;
            IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    SoundFxPlayer.playSound("magic_wind");
                    SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
                }
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.hideWeapon();
                    //update the battle coord
                    user.setBattleCoord(pos.getBattleCoordX(), pos.getBattleCoordY());
                    //z order needs to update
                    LoadedSave.getBattle().reorderZIndex(battleActivity);
                    charge.actualExecute(user, target, xCoord, yCoord, battleActivity);
                }
            };
            //rush toward the target
            user.getSprite().registerEntityModifier(new MoveModifier(0.5f, user.getSprite().getX(),
                    (pos.getBattleCoordX() - 1) * 51,
                    user.getSprite().getY(),
                    (pos.getBattleCoordY() - 1) * 51 + 32, runListener));
        }
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
                               BattleActivity battleActivity)
    {
        this.executeAttack(user, target, xCoord, yCoord, battleActivity);
    }
    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
                               BattleActivity battleActivity)
    {
        this.animate(user, target, xCoord, yCoord, battleActivity);
    }

    public String getId()
    {
        return "charge";
    }

    public Integer getSortOrder()
    {
        return AttackManager.SortOrder.CHARGE;
    }

    public String getName()
    {
        return "Charge";
    }

    public String getShortDescription()
    {
        return "Charge an enemy.";
    }

    public String getDescription()
    {
        return "Charges at the enemy moving to an adjacent position then attacking with physical damage.";
    }
    public String getType()
    {
        return "melee_damage";
    }


    public Integer getCost(GenericCharacter user)
    {
        return AttackManager.Cost.CHARGE;
    }

    public String getSpecialCost()
    {
        return null;
    }
    public Integer getMaxPP()
    {
        return AttackManager.PP.CHARGE;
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
        return AttackManager.CastTime.CHARGE;
    }

    public Float getCalculatedTime(GenericCharacter user)
    {
        return AttackManager.calculatedTime(user,this.getBaseTime());
    }

    public Range getRange()
    {
        return Range.allRangeNodeg();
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
