/*
 * Runs the enemy-side version of the group area attack, which every enemy holding the
 * "buff_thrill" buff joins, with the multiplier chosen by how many join. animate places the
 * participants at fixed slots on the right and moves each sprite left in two chained legs. Each
 * finished run adds to done, and the run that completes the count calls executeAttack, which
 * damages each target in range and sends the others back. participants and done are built once per
 * instance by getParticipants. counterAnimate and counterExecute form a solo path for the user
 * alone that always uses THRILL1.
 */
package com.galvilor.attack;

import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.util.modifier.IModifier;

public class AtkThrillEnemy implements Attack
{
    /**
     * Starts at the value from getMaxPP; after that only setCurrentPP changes it.
     */
    private Integer currentPP = getMaxPP();
    /**
     * Slots one to five sit at x 320, with y rising by 51 from 16 to 220. Each sprite then moves
     * 192 + 193 = 385 px to the left, so a sprite starting at 320 ends at x -65.
     */
    private static final Integer X1 = 320;
    private static final Integer Y1 = 16;
    private static final Integer X2 = 320;
    private static final Integer Y2 = 67;
    private static final Integer X3 = 320;
    private static final Integer Y3 = 118;
    private static final Integer X4 = 320;
    private static final Integer Y4 = 169;
    private static final Integer X5 = 320;
    private static final Integer Y5 = 220;
    /**
     * The sixth slot is at x 256 in the middle row (y 118, the same as slot three), ending at x
     * -129 after the run.
     */
    private static final Integer X6 = 256;
    private static final Integer Y6 = 118;
    /**
     * Enemies with the "buff_thrill" buff. It is filled only while null, so the first list built
     * stays for this instance.
     */
    private List<BattleCharacter> participants;
    /**
     * Only the size of this list is read: one entry for each participant whose second leg has
     * finished.
     */
    private List<Boolean> done;

    @Override
    public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
    {
        // Makes sure participants exists even when executeAttack is called without animate.
        getParticipants();
        //there may be no valid targets left
        List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
        // Targets are collected from the allNoDeg positions around the coordinates, using the
        // user's side flag.
        List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
        // With nothing to hit, every participant, the user included, is sent back and the pause
        // flag is cleared on the UI thread.
        if (targets.isEmpty())
        {
            for (BattleCharacter participant : participants)
            {
                participant.returnToStartingPosition(battleActivity);
            }
            battleActivity.runOnUiThread(new Runnable() {
                public void run() {
                    battleActivity.setPauseTimer(false);
                }
            });
            return;
        }
        //determine modifier to use.
        Double modifierToUse = AttackManager.Modifier.THRILL1;
        // Two enemies give THRILL2 and six give THRILL6, while one, or any count above six, keeps
        // THRILL1.
        if (participants.size() == 2)
        {
            modifierToUse = AttackManager.Modifier.THRILL2;
        }
        else if (participants.size() == 3)
        {
            modifierToUse = AttackManager.Modifier.THRILL3;
        }
        else if (participants.size() == 4)
        {
            modifierToUse = AttackManager.Modifier.THRILL4;
        }
        else if (participants.size() == 5)
        {
            modifierToUse = AttackManager.Modifier.THRILL5;
        }
        else if (participants.size() == 6)
        {
            modifierToUse = AttackManager.Modifier.THRILL6;
        }

        // counter becomes 1-based on increment, so counter == targets.size() is true for the last
        // target only; with 2 targets, only the second is marked final.
        int counter = 0;
        for (BattleCharacter tar : targets)
        {
            counter++;
            //mark the last target
            tar.setFinalTarget(counter == targets.size());
            // intValue truncates the damage, so 27.6 becomes 27.
            Double damageToTake = AttackManager.getPhysicalDamage(modifierToUse, user, tar, false);
            user.setRawDamageToDeal(damageToTake.intValue());
            // The raw value is set before buff resolution and read back after it, so buff changes
            // carry into animateDamage.
            user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
            tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
            // The participants are sent back only after the final target has been handed its
            // damage, and the user is skipped.
            if (counter == targets.size())
            {
                for (BattleCharacter participant : participants)
                {
                    if (!participant.getId().equals(user.getId()))
                        participant.returnToStartingPosition(battleActivity);
                }
            }
        }
    }

    @Override
    public String executeAttack(final FieldCharacter user, final FieldCharacter target) { return null; }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
    {
        getParticipants();
        // With no buffed enemies the pause flag is cleared and nothing else happens.
        if (participants.isEmpty())
        {
            battleActivity.runOnUiThread(new Runnable() {
                public void run() {
                    battleActivity.setPauseTimer(false);
                }
            });
            return;
        }
        // Starts at 1 to match X1/Y1; any participant after the sixth reuses slot one.
        int counter = 1;
        SoundFxPlayer.playSound("magic_thrill");
        for (BattleCharacter participant : participants)
        {
            int x = X1;
            int y = Y1;
            if (counter == 2)
            {
                x = X2;
                y = Y2;
            }
            else if (counter == 3)
            {
                x = X3;
                y = Y3;
            }
            else if (counter == 4)
            {
                x = X4;
                y = Y4;
            }
            else if (counter == 5)
            {
                x = X5;
                y = Y5;
            }
            else if (counter == 6)
            {
                x = X6;
                y = Y6;
            }
            // Each sprite is moved to its slot so that every run starts from known screen
            // positions.
            participant.getSprite().setX(x);
            participant.getSprite().setY(y);
            // Registering the modifiers does not block, so all the participants move at the same
            // time.
            animateSingle(participant, target, xCoord, yCoord, battleActivity);
            counter++;
        }
    }

    /**
     * Two chained 2.5 s leftward legs; the end of the second adds to done, and the participant
     * that fills the count triggers executeAttack as the user.
     */
    private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
    {
        user.setCurrentSprite("victory");
        user.setFacingLeft(true);
        final AtkThrillEnemy enemy = this;
        IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener()
        {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) { SoundFxPlayer.playSound("zombie_magic"); }
            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity)
            {
                IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener()
                {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) { SoundFxPlayer.playSound("zombie_attack"); }
                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        // One entry per participant, added once its second leg ends.
                        done.add(true);
                        SoundFxPlayer.playSound("zombie_magic");
                        if (done.size() == participants.size())
                        {
                            // The last participant to finish becomes the user, so its stats drive
                            // the damage and it is the one left out of the return loop.
                            enemy.executeAttack(user, target, xCoord, yCoord, battleActivity);
                        }
                    }
                };
                // Continues from where the first leg stopped, another 193 px to the left.
                user.getSprite().registerEntityModifier(new MoveXModifier(2.5f, user.getSprite().getX(), user.getSprite().getX() - 193, defListener ));
            }
        };
        user.getSprite().registerEntityModifier(new MoveXModifier(2.5f, user.getSprite().getX(), user.getSprite().getX() - 192, defListener ));
    }

    /**
     * The solo damage loop: the multiplier is fixed at THRILL1, and when no targets remain only
     * the user is sent back.
     */
    @Override
    public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
    {
        //there may be no valid targets left
        List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
        List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
        if (targets.isEmpty())
        {
            user.returnToStartingPosition(battleActivity);
            battleActivity.runOnUiThread(new Runnable() {
                public void run() {
                    battleActivity.setPauseTimer(false);
                }
            });
            return;
        }
        //determine modifier to use.
        Double modifierToUse = AttackManager.Modifier.THRILL1;
        int counter = 0;
        for (BattleCharacter tar : targets)
        {
            counter++;
            //mark the last target
            tar.setFinalTarget(counter == targets.size());
            Double damageToTake = AttackManager.getPhysicalDamage(modifierToUse, user, tar, false);
            user.setRawDamageToDeal(damageToTake.intValue());
            user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
            tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
        }
    }

    @Override
    public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
    {
        // The counter version starts the user at (-64, 128) facing right and moves it 192 then 193
        // px to the right, ending at x 321. It then calls counterExecute without done counting.
        SoundFxPlayer.playSound("magic_thrill");
        user.getSprite().setX(-64);
        user.getSprite().setY(128);
        user.setCurrentSprite("victory");
        user.setFacingLeft(false);
        final AtkThrillEnemy enemy = this;
        IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener()
        {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) { SoundFxPlayer.playSound("zombie_magic"); }
            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity)
            {
                IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener()
                {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) { SoundFxPlayer.playSound("zombie_attack"); }
                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity)
                    {
                        SoundFxPlayer.playSound("zombie_magic");
                        enemy.counterExecute(user, target, xCoord, yCoord, battleActivity);
                    }
                };
                user.getSprite().registerEntityModifier(new MoveXModifier(2.5f, user.getSprite().getX(), user.getSprite().getX() + 193, defListener ));
            }
        };
        user.getSprite().registerEntityModifier(new MoveXModifier(2.5f, user.getSprite().getX(), user.getSprite().getX() + 192, defListener ));
    }

    /**
     * Creates participants and done together on the first call only, so buff changes made
     * afterwards are not picked up.
     */
    private void getParticipants()
    {
        if (participants == null)
        {
            done = new ArrayList<Boolean>();
            participants = new ArrayList<BattleCharacter>();
            // The order of getEnemies decides the slot order in animate.
            for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies())
            {
                if (enemy.hasBuff("buff_thrill"))
                {
                    participants.add(enemy);
                }
            }
        }
    }

    @Override
    public String getId()
    {
        return "thrillenemy";
    }

    @Override
    public Integer getSortOrder() { return AttackManager.SortOrder.THRILL; }

    @Override
    public String getName() {
        return "Thrill";
    }

    @Override
    public String getShortDescription() {
        return "Thrill enemies.";
    }

    @Override
    public String getDescription() {
        return "Thrill enemies.";
    }

    @Override
    public String getType() {
        return "melee_damage";
    }

    /**
     * The attack costs nothing, and canAfford always returns true.
     */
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
        return AttackManager.PP.THRILL;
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
    public Float getBaseTime()
    {
        return AttackManager.CastTime.THRILL;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        // The cast time is the base THRILL time, adjusted per user by
        // AttackManager.calculatedTime.
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange() {
        return Range.allNoDeg();
    }

    @Override
    public boolean canAfford(GenericCharacter user) { return true; }

    @Override
    public String getOutOfBattleCast() {
        // Returns the string "false", not a boolean.
        return "false";
    }

    @Override
    public boolean hideInMenu() {
        return false;
    }

    @Override
    public boolean showName() { return true; }

    @Override
    public boolean isRepeatable()
    {
        return false;
    }
}
