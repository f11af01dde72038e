/*
 * Runs a melee attack whose result depends on the target's remaining health. executeAttack picks
 * one of three outcomes: instant death, boosted physical damage, or normal physical damage.
 * animate first sets the user's facing and chooses a horizontal landing offset, sometimes after a
 * short sidestep. animateAttack then plays a hop followed by a spinning leap onto the target, and
 * executeAttack runs when the leap lands. Grid columns are 51 px wide, and rows are also offset by
 * 18 px. The counter variants delegate to the same methods.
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
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkFinisher implements Attack {
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // The limit is inclusive and treats health as a fraction; a target at 15 of 100 health
        // (0.15) takes this branch, while one at 21% does not.
        if (target.getHealthPercent() <= 0.20f) {
            // Targets that cannot be killed outright get the stronger sub-20 damage modifier
            // instead.
            if (target.getCanDeath()) {
                // The death branch uses a flat raw value of 100, resolved as "magic", and finishes
                // through animateDebuffs rather than animateDamage.
                user.setRawDamageToDeal(100);
                user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
                // The DebuffDeath goes onto the user's pending debuff list, and the next line
                // passes that same list to the target.
                user.getDebuffsToApply().add(new DebuffDeath(user, this));
                target.animateDebuffs(user.getDebuffsToApply(), user, battleActivity, this, true);
            } else {
                Double damageToTake = AttackManager.getPhysicalDamage(getModifierSub20(user), user, target, true);
                // Raw damage must be stored before resolveBuffsDealDamage runs, and animateDamage
                // reads it back afterwards, so any change made by buff resolution is what
                // randModifier10 randomises.
                user.setRawDamageToDeal(damageToTake.intValue());
                user.resolveBuffsDealDamage(battleActivity, this, target, true, user.getWeaponType1());
                target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
            }
        } else {
            // Targets above 20% take ordinary physical damage using the regular modifier.
            Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, target, true);
            user.setRawDamageToDeal(damageToTake.intValue());
            user.resolveBuffsDealDamage(battleActivity, this, target, true, user.getWeaponType1());
            target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
        }
    }

    private Double getModifier(BattleCharacter user) {
        // Enemy users and player users read separate modifier constants.
        return user.getIsEnemy() ? AttackManager.Modifier.FINISHER_ENEMY : AttackManager.Modifier.FINISHER;
    }

    private Double getModifierSub20(BattleCharacter user) {
        return user.getIsEnemy() ? AttackManager.Modifier.FINISHER_SUB20_ENEMY : AttackManager.Modifier.FINISHER_SUB20;
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // When the user targets itself, the offset is 0 and the leap lands on its own position.
        if (user.getId().equals(target.getId())) {
            animateAttack(0, user, target, xCoord, yCoord, battleActivity);
        } else if (user.getBattleCoordX() > target.getBattleCoordX()) {
            user.setFacingLeft(true);
            animateAttack(50, user, target, xCoord, yCoord, battleActivity);
        } else if (user.getBattleCoordX() < target.getBattleCoordX()) {
            user.setFacingLeft(false);
            animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
        } else if (user.getBattleCoordX() != 1) {
            user.setFacingLeft(true);

            final AtkFinisher finisher = this;

            IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setFacingLeft(false);
                    user.setCurrentSprite("stand");

                    finisher.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
                }
            };

            user.setCurrentSprite("move");
            // The sidestep lasts 0.1 s and keeps the row's Y of (row − 1) × 51 + 18; only its
            // listener starts the attack.
            user.getSprite().registerEntityModifier(new MoveModifier(0.1f,
                    ((user.getBattleCoordX() - 1)*51), ((user.getBattleCoordX() - 2)*51),
                    (((user.getBattleCoordY() - 1)*51) + 18), (((user.getBattleCoordY() - 1)*51) + 18), runListener2));
        } else {
            user.setFacingLeft(false);

            final AtkFinisher finisher = this;

            IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setFacingLeft(true);
                    user.setCurrentSprite("stand");

                    finisher.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
                }
            };

            user.setCurrentSprite("move");
            user.getSprite().registerEntityModifier(new MoveModifier(0.1f,
                    ((user.getBattleCoordX() - 1)*51), (user.getBattleCoordX()*51),
                    (((user.getBattleCoordY() - 1)*51) + 18), (((user.getBattleCoordY() - 1)*51) + 18), runListener2));
        }
    }

    /**
     * Plays a 0.33 s hop to 50 px above the target's Y. When the hop ends, three modifiers start
     * together: a fall to the target's Y, a full spin, and a horizontal move to the target's X
     * plus xOffset. The horizontal move lasts 0.51 s, slightly longer than the 0.5 s fall and
     * spin. It alone carries the listener, so impact fires only after the other two have finished.
     */
    private void animateAttack(final int xOffset, final BattleCharacter user, final BattleCharacter target,
                               final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));

        final AtkFinisher finisher = this;
        IEntityModifier.IEntityModifierListener backflipListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        SoundFxPlayer.playSound("magic_critical");
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        SoundFxPlayer.playSound(user.getWeaponSound());

                        // Resets the ±360 rotation left by the spin back to 0 before the damage is
                        // resolved.
                        user.getSprite().setRotation(0);
                        finisher.executeAttack(user, target, xCoord, yCoord, battleActivity);
                    }
                };

                user.getSprite().registerEntityModifier(new MoveXModifier(0.51f,
                        user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));

                // The weapon is hidden for the duration of the flip.
                user.showWeapon(false);
                user.getSprite().registerEntityModifier(new MoveYModifier(0.5f,
                        user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
                // The spin direction follows the facing: counter-clockwise when facing left,
                // clockwise otherwise.
                user.getSprite().registerEntityModifier(new RotationModifier(0.5f,
                        0, (user.getFacingLeft() ? -360 : 360)));
            }
        };

        user.setCurrentSprite("attack");
        // The hop's peak depends only on the target's Y, not on how high the user starts.
        user.getSprite().registerEntityModifier(new MoveYModifier(0.33f,
                user.getSprite().getY(), target.getSprite().getY() - 50, backflipListener, EaseCubicOut.getInstance()));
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
        return "finisher";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.FINISHER;
    }

    @Override
    public String getName() {
        return "Finisher";
    }

    @Override
    public String getShortDescription() {
        return "Instant kill weak enemies.";
    }

    @Override
    public String getDescription() {
        return "Deals instant death or incredibly high physical damage if immune to an enemy at less than 20% health. Otherwise does moderate physical damage.";
    }

    @Override
    public String getType() {
        return "melee_damage";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.FINISHER;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.FINISHER;
    }

    @Override
    public Integer getCurrentPP() {
        return this.currentPP;
    }

    @Override
    public void setCurrentPP(Integer currentPP) {
        this.currentPP = currentPP;
    }

    @Override
    public Float getBaseTime() {
        return AttackManager.CastTime.FINISHER;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange() {
        return Range.allRangeDeg();
    }

    @Override
    public boolean canAfford(GenericCharacter user) {
        // Always returns true, so getCost is never checked here.
        return true;
    }

    @Override
    public boolean isRepeatable() {
        return true;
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
}
