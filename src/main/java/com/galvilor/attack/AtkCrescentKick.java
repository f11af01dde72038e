/*
 * Implements a melee kick that deals physical plus wind damage in battle; its field overload
 * returns null. animate runs the user onto the target's spot, spins the sprite a full turn and
 * runs back. Only then does it call executeAttack, which computes the damage, passes it through
 * the user's buffs and hands a randomized amount to the target's damage animation. The raw damage
 * travels between those steps as state on the user object, so the calls inside executeAttack must
 * stay in their current order. Enemy users get their own damage modifier.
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
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.util.modifier.IModifier;

public class AtkCrescentKick implements Attack {
    private Integer currentPP;

    // NOTE: Constructor
    public AtkCrescentKick() {
        this.currentPP = getMaxPP();
    }

    public void executeAttack(final BattleCharacter user,
                              final BattleCharacter target,
                              final Integer xCoord,
                              final Integer yCoord,
                              final BattleActivity battleActivity) {
        // The damage is physical damage from AttackManager, plus the user's wind power, minus the
        // target's wind resistance; for example, 50 + 10 - 4 gives 56 before truncation to int.
        Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, target, true) + user.getWindPow() - target.getWindRes();
        user.setRawDamageToDeal(damageToTake.intValue());
        // Runs after the raw damage is stored and before it is read back, so whatever raw damage
        // and debuffs this step leaves on the user are what the target receives.
        user.resolveBuffsDealDamage(battleActivity, this, target, true, "melee");
        // Randomization is applied only here, to the final raw damage, at the moment it is
        // delivered.
        target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
    }

    /**
     * Enemies and party members scale the physical part with separate constants.
     */
    private Double getModifier(final BattleCharacter user) {
        return user.getIsEnemy() ? AttackManager.Modifier.CRESCENTKICK_ENEMY : AttackManager.Modifier.CRESCENTKICK;
    }

    /**
     * No field effect, which matches getOutOfBattleCast returning "false".
     */
    public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
        return null;
    }

    /**
     * Damage is dealt only at the very end, from the innermost listener, after the return run.
     */
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        user.faceTarget(target);
        final float startingX = user.getX();
        final float startingY = user.getY();
        // Inside the listeners, this refers to the listener, so the attack is kept here for the
        // final executeAttack call.
        final AtkCrescentKick kick = this;  // local copy

        IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                user.setCurrentSprite("move");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // now do the kick animation
                IEntityModifier.IEntityModifierListener spinListener = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        user.setCurrentSprite("melee");
                        SoundFxPlayer.playSound("weapon_melee");
                        SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // now run back to the starting location
                        IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                user.setCurrentSprite("move");
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                // Undoes the flip made for the return run, then stands the user
                                // and applies the damage.
                                user.setFacingLeft(!user.getFacingLeft());
                                user.setCurrentSprite("stand");
                                kick.executeAttack(user, target, xCoord, yCoord, battleActivity);
                            }
                        };
                        // The miss sound plays on every kick as the spin ends, before any damage
                        // is computed.
                        SoundFxPlayer.playSound("weapon_miss");
                        user.setFacingLeft(!user.getFacingLeft());
                        // The return run starts from the target's coordinates, where the approach
                        // ended, and takes the same 0.35 s as the approach.
                        user.getSprite().registerEntityModifier(new MoveModifier(0.35f, target.getX(), startingX, target.getY(), startingY, runListener));
                    }
                };
                // Rotates a full turn, from 0 to plus or minus 360 degrees over 0.5 s, so the
                // sprite ends upright; the sign follows the facing, so the spin direction matches
                // where the user faces.
                user.getSprite().registerEntityModifier(new RotationModifier(0.5f, 0, user.getFacingLeft() ? -360 : 360, spinListener));
            }
        };
        // The approach ends exactly on the target's position, with no side offset.
        user.getSprite().registerEntityModifier(new MoveModifier(0.35f, user.getX(), target.getX(), user.getY(), target.getY(), runListener));
    }

    /**
     * A counter repeats the normal effect and animation unchanged.
     */
    @Override
    public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    public String getId() {
        return "crescentkick";
    }

    public Integer getSortOrder() {
        return AttackManager.SortOrder.CRESCENTKICK;
    }

    public String getName() {
        return "Crescent Kick";
    }

    public String getShortDescription() {
        return "Kick an enemy.";
    }

    public String getDescription() {
        return "Deal physical and wind damage with a flipping kick.";
    }

    public String getType() {
        return "melee_damage";
    }

    public Integer getCost(final GenericCharacter user) {
        return AttackManager.Cost.CRESCENTKICK;
    }

    public String getSpecialCost() {
        return null;
    }

    public Integer getMaxPP() {
        return AttackManager.PP.CRESCENTKICK;
    }

    public Integer getCurrentPP() {
        return currentPP;
    }

    public void setCurrentPP(final Integer newValue) {
        currentPP = newValue;
    }

    public Float getBaseTime() {
        return AttackManager.CastTime.CRESCENTKICK;
    }

    public Float getCalculatedTime(final GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    public Range getRange() {
        return Range.allRangeNodeg();
    }

    public boolean canAfford(final GenericCharacter user) {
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
