/*
 * Implements a melee shield slam for battle. animate slides the user's sprite beside the chosen
 * cell, and when that slide ends the listener in animateAttack calls executeAttack. executeAttack
 * damages each target found in range and grants the user a defend buff. If the user shares the
 * cell's column, animate first steps one cell sideways so the slam comes from the left or right.
 * When nothing is in range, the user is sent back and the battle timer is unpaused after a
 * half-second wait.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffDefend;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkSuperGuard implements Attack {

    /**
     * Remaining uses, set to getMaxPP when the object is built; setCurrentPP lets outside code
     * change it.
     */
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // Collects the cells that getRange covers around the chosen cell, then the characters
        // standing there, with the user's side flag passed along.
        final List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
        List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

        // Empty cell: no damage is dealt, and the timer is unpaused only when the wait below ends.
        if (targets.isEmpty()) {
            user.returnToStartingPosition(battleActivity);
            IEntityModifier.IEntityModifierListener runbackListener = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    // The unpause is posted to the UI thread rather than run inside the modifier
                    // callback.
                    battleActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            battleActivity.setPauseTimer(false);
                        }
                    });
                }
            };
            // Start and end Y are equal, so nothing moves; the modifier is only a 0.5-second timer
            // on the speech sprite, and its listener does the unpause.
            battleActivity.getSpeechSprite().registerEntityModifier(new MoveYModifier(0.5f, battleActivity.getSpeechSprite().getY(), battleActivity.getSpeechSprite().getY(), runbackListener));
        } else {
            int counter = 0;
            // counter is 1-based, so counter == targets.size() holds only for the last target.
            // With two targets it gives false and then true, which marks the final target.
            for (BattleCharacter tar : targets) {
                counter++;
                tar.setFinalTarget(counter == targets.size());

                // getDefenseDamage computes the base damage from the user, the target and the
                // side-specific modifier.
                Double damageToTake = AttackManager.getDefenseDamage(getModifier(user), user, tar, false);

                // The damage is stored on the user so that resolveBuffsDealDamage can adjust it.
                // animateDamage then gets the value read back from getRawDamageToDeal, after
                // randModifier10, not damageToTake.
                user.setRawDamageToDeal(damageToTake.intValue());
                user.resolveBuffsDealDamage(battleActivity, this, tar, true, "shield");
                // The buff is granted inside the loop, so it is gained once per target hit.
                user.gainBuff(new BuffDefend(1), battleActivity);
                tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(),
                        user, battleActivity, this, counter == targets.size());
            }
        }
    }

    /**
     * Chooses the enemy or party scaling constant by the user's side.
     */
    private Double getModifier(BattleCharacter user) {
        return user.getIsEnemy() ? AttackManager.Modifier.SUPERGUARD_ENEMY : AttackManager.Modifier.SUPERGUARD;
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

        // Picks where the slam stops relative to the chosen cell. The offset is 0 when the user
        // already stands on it. It is +50 pixels, facing left, when approaching from the right. It
        // is -40, facing right, when approaching from the left.
        if (user.getBattleCoordX().equals(xCoord) && user.getBattleCoordY().equals(yCoord)) {
            animateAttack(0, user, target, xCoord, yCoord, battleActivity);
        } else if (user.getBattleCoordX() > xCoord) {
            user.setFacingLeft(true);
            animateAttack(50, user, target, xCoord, yCoord, battleActivity);
        } else if (user.getBattleCoordX() < xCoord) {
            user.setFacingLeft(false);
            animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
        } else if (user.getBattleCoordX() != 1) {
            user.setFacingLeft(true);
            final AtkSuperGuard guard = this;
            IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setFacingLeft(false);
                    user.setCurrentSprite("stand");
                    guard.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
                }
            };
            user.setCurrentSprite("move");
            // The Y values are equal, so only x changes over 0.1 seconds; the listener then resets
            // facing and sprite before the slam.
            user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX() - 2) * 51,
                    (user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener2));

        } else {
            user.setFacingLeft(false);
            final AtkSuperGuard guard = this;
            IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    user.setFacingLeft(true);
                    user.setCurrentSprite("stand");
                    guard.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
                }
            };
            user.setCurrentSprite("move");
            user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, user.getBattleCoordX() * 51,
                    (user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener2));

        }
    }

    /**
     * Column and row map to pixels as (n-1)*51, plus 18 for rows. The sprite slides there over
     * 0.35 seconds, with xOffset added to x. Both axes run at once, and only the Y modifier eases
     * in. The X modifier's listener switches to the shield sprite and plays the attack sound on
     * start.
     */
    private void animateAttack(final int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        final AtkSuperGuard guard = this;
        IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                user.setCurrentSprite("shield");
                SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("weapon_shield");
                // Damage is applied only once the horizontal slide has finished.
                guard.executeAttack(user, target, xCoord, yCoord, battleActivity);
            }
        };
        user.getSprite().registerEntityModifier(new MoveXModifier(0.35f, user.getSprite().getX(), (xCoord - 1) * 51 + xOffset, xListener));
        user.getSprite().registerEntityModifier(new MoveYModifier(0.35f, user.getSprite().getY(), (yCoord - 1) * 51 + 18, EaseCubicIn.getInstance()));
    }

    /**
     * A counter reuses the normal damage and animation paths unchanged.
     */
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
        return "superguard";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.SUPERGUARD;
    }

    @Override
    public String getName() {
        return "Super Guard";
    }

    @Override
    public String getShortDescription() {
        return "Attack and defend.";
    }

    @Override
    public String getDescription() {
        return "Slam the target with your shield to deal physical damage based off of DEF. Reduces damage taken for the rest of the turn.";
    }

    @Override
    public String getType() {
        return "melee_damage";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.SUPERGUARD;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.SUPERGUARD;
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
        return AttackManager.CastTime.SUPERGUARD;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange() {
        return Range.oneByOneNodeg();
    }

    @Override
    public boolean canAfford(GenericCharacter user) {
        return AttackManager.canAfford(this, user);
    }

    @Override
    public String getOutOfBattleCast() {
        // Returned as the string "false", not a boolean.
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
