/*
 * A melee attack that lunges the user at one target and, on landing, deals physical plus death
 * damage and queues stun, poison and bleed debuffs. animate picks a stop point beside the target,
 * sidestepping first when both share a column, and animateAttack runs a timed arc whose end calls
 * executeAttack. executeAttack stores the damage on the user, lets the user's buffs adjust it,
 * then reads the adjusted value to decide on poison before handing everything to
 * target.animateDamage. Counter moves reuse the same code, and each instance keeps its own PP.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffBleed;
import com.galvilor.buff.DebuffPoison;
import com.galvilor.buff.DebuffStun;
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
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkVenomFang implements Attack {

    /**
     * Runs while the object is built, so every new instance starts at the constant max PP; the
     * count is per instance and is not shared.
     */
    private Integer currentPP = getMaxPP();

    @Override
    public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // Physical damage from the user's modifier, plus the integer part of the user's death
        // power, minus that of the target's death resistance; e.g. 40.0 + 7 - 3 = 44.0.
        Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, target, true) + user.getDeathPow().intValue() - target.getDeathRes().intValue();

        // intValue truncates, e.g. 44.9 becomes 44; resolveBuffsDealDamage must run after this set
        // and before the reads below, since later steps use the buff-adjusted value.
        user.setRawDamageToDeal(damageToTake.intValue());
        user.resolveBuffsDealDamage(battleActivity, this, target, true, "melee");
        // Math.random returns a value in [0, 1), so a debuff chance of 0.3 stuns about 70% of the
        // time and a chance of 1 or more never does; targets that cannot be stunned are skipped
        // first.
        if (target.getCanStun() && Math.random() > target.getDebuffChance()) {
            user.getDebuffsToApply().add(new DebuffStun(2));
        }
        // Uses the damage after buffs, so a hit cut to 0 or below adds no poison, nor does a
        // target already carrying debuff_poison; when getCanPoison is false the second argument is
        // atk / 20 + 1 (atk 45 gives 3), otherwise -1.
        if (!target.hasBuff("debuff_poison") && user.getRawDamageToDeal().intValue() > 0)
            user.getDebuffsToApply().add(new DebuffPoison(5, (!target.getCanPoison()) ? (user.getAtk().intValue() / 20 + 1) : -1));
        // Unlike poison there is no damage check; when getCanBleed is false the second argument is
        // atk / 30 + 1 (atk 45 gives 2), otherwise -1.
        if (!target.hasBuff("debuff_bleed"))
            user.getDebuffsToApply().add(new DebuffBleed(5, (!target.getCanBleed()) ? (user.getAtk().intValue() / 30 + 1) : -1));
        // The final raw damage goes through randModifier10, and the queued debuffs are passed
        // along so the target applies them with the hit.
        target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
    }

    private Double getModifier(BattleCharacter user) {
        // Enemy users take a separate modifier constant from player characters.
        return (user.getIsEnemy()) ? AttackManager.Modifier.VENOMFANG_ENEMY : AttackManager.Modifier.VENOMFANG;
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // Has no effect outside battle and reports nothing.
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        final AtkVenomFang fang = this;
        // Four cases pick where the lunge stops: on itself (offset 0), 50 px right of a target to
        // the left, 40 px left of a target to the right, or, in the same column, after a one-cell
        // sidestep.
        if (user.getId().equals(target.getId()))
            animateAttack(0, user, target, xCoord, yCoord, battleActivity);
        else if (user.getBattleCoordX() > target.getBattleCoordX()) {
            user.setFacingLeft(true);
            animateAttack(50, user, target, xCoord, yCoord, battleActivity);
        } else if (user.getBattleCoordX() < target.getBattleCoordX()) {
            user.setFacingLeft(false);
            animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
        } else {
            // Same column as the target: step aside first, then attack
            if (user.getBattleCoordX() != 1) {
                user.setFacingLeft(true);
                IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        user.setFacingLeft(false);
                        user.setCurrentSprite("stand");
                        fang.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
                    }
                };
                user.setCurrentSprite("move");
                // A 0.1 s step one 51 px cell left at the row's height plus 18; e.g. column 3, row
                // 2 moves x from 102 to 51 with y held at 69.
                user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX() - 2) * 51, (user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener2));
            } else {
                user.setFacingLeft(false);
                IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        user.setFacingLeft(true);
                        user.setCurrentSprite("stand");
                        fang.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
                    }
                };
                user.setCurrentSprite("move");
                // From column 1 the step runs x from 0 to 51, and the listener then attacks with
                // offset 50.
                user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX()) * 51, (user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener2));
            }
        }
    }

    /**
     * The X and Y modifiers run together on the user's sprite: X glides for 1.02 s while Y rises
     * for 0.5 s then falls for 0.5 s, so the arc lands just before the X move ends and triggers
     * the damage.
     */
    private void animateAttack(int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        final AtkVenomFang fang = this;
        IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                user.setCurrentSprite("attack");
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("magic_bloodsplatter");
                fang.executeAttack(user, target, xCoord, yCoord, battleActivity);
            }
        };
        // The end of this horizontal move is what fires executeAttack, so damage always waits for
        // the lunge to finish.
        user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));
        IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                user.showWeapon(true);
                user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
            }
        };
        // Rises to 50 px above the target's y with ease-out; the listener then shows the weapon
        // and drops onto the target's y with ease-in.
        user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY() - 50, yListener, EaseCubicOut.getInstance()));
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter deals the same damage and debuffs as a normal use.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // Counters play the same lunge, including the sidestep.
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        return "venomfang";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.VENOMFANG;
    }

    @Override
    public String getName() {
        return "Venom Fang";
    }

    @Override
    public String getShortDescription() {
        return "Attack, poison, blind and stun.";
    }

    @Override
    public String getDescription() {
        return "Attack the target with a weapon coated with deadly venom to cause physical and death damage, bleed, poison and sometimes stun. The effects dissipate quickly.";
    }

    @Override
    public String getType() {
        return "melee_damage";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.VENOMFANG;
    }

    @Override
public String getSpecialCost() {
// No cost beyond the one from getCost.
return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.VENOMFANG;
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
        return AttackManager.CastTime.VENOMFANG;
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
        return true;
    }
}
