/*
 * Removes status effects from one target. animate() waits out the user's cast time with a
 * zero-distance MoveYModifier, then plays a power-down sound and calls executeAttack().
 * executeAttack() walks the target's buff list and fades each entry that passes its checks. After
 * the loop it plays a single fade animation, releases the battle timer on the update thread and
 * returns the user to standing. The field overload does nothing and returns null.
 */
package com.galvilor.attack;

import com.galvilor.buff.Buff;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Fades every active purgeable buff on an enemy target, or every active purgeable debuff on an
 * ally. It changes no HP.
 */
public class AtkPurge implements Attack {
    /**
     * Set to the maximum PP in the constructor and changed only through setCurrentPP.
     */
    private Integer currentPP;

    public AtkPurge() {
        this.currentPP = getMaxPP();
    }

    public void executeAttack(final BattleCharacter user,
                              final BattleCharacter target,
                              final Integer xCoord,
                              final Integer yCoord,
                              final BattleActivity battleActivity) {
        // Buffs are stripped from the other side, debuffs from the user's own side.
        boolean stripBuffs = target.getIsEnemy() != user.getIsEnemy();
        // An entry is faded only if it is purgeable, still active, and of the kind chosen above.
        // Inactive entries are skipped, so none is faded twice.
        for (Buff buff : target.getBuffs()) {
            // For example, an ally target with an active purgeable debuff has stripBuffs false and
            // isBuff false, so the debuff fades. A purgeable buff on that same ally is kept.
            if (buff.getPurgeable() && buff.getIsActive() && buff.isBuff() == stripBuffs) {
                buff.fade(target);
            }
        }
        // Runs once per cast, whether or not any entry was faded.
        target.fadeBuffAnimateOnly(battleActivity);

        // This spell has no damage or heal animation to release the battle timer, so it unpauses
        // the battle here.
        battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                battleActivity.setPauseTimer(false);
            }
        });
        user.setCurrentSprite("stand");
    }

    public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
        // Purge has no out-of-battle effect, and getOutOfBattleCast reports "false".
        return null;
    }

    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // The user turns toward the target before the cast timer starts.
        user.faceTarget(target);

        final AtkPurge purge = this;

        // Fires once the user's cast time has elapsed.
        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("magic_powerdown");
                purge.executeAttack(user, target, xCoord, yCoord, battleActivity);
            }
        };
        // Start and end Y are the same, so the modifier only measures the user's cast time, after
        // which the listener purges.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        // The cast effect uses "support_death", the same string getType returns.
        user.castSpell("support_death");
        user.setCurrentSprite("cast");
    }

    @Override
    public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // A counter purges at once and skips the cast timer.
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        animate(user, target, xCoord, yCoord, battleActivity);
    }

    public String getId() {
        return "purge";
    }

    public Integer getSortOrder() {
        return AttackManager.SortOrder.PURGE;
    }

    public String getName() {
        return "Purge";
    }

    public String getShortDescription() {
        return "Removes buffs or debuffs.";
    }

    public String getDescription() {
        return "Strips an enemy of its buffs, or an ally of its debuffs.";
    }

    public String getType() {
        return "support_death";
    }

    public Integer getCost(final GenericCharacter user) {
        return AttackManager.Cost.PURGE;
    }

    public String getSpecialCost() {
        return null;
    }

    public Integer getMaxPP() {
        return AttackManager.PP.PURGE;
    }

    public Integer getCurrentPP() {
        return currentPP;
    }

    public void setCurrentPP(final Integer newValue) {
        currentPP = newValue;
    }

    public Float getBaseTime() {
        return AttackManager.CastTime.PURGE;
    }

    public Float getCalculatedTime(final GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    public Range getRange() {
        // Gives the targeting range for choosing the single target of this spell.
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
