/*
 * Runs a group area attack for the allied side that every ally holding the "buff_thrill" buff
 * joins, with the damage multiplier chosen by how many join. animate places the participants at
 * fixed screen slots and moves each sprite in two chained horizontal legs. When a sprite's second
 * leg ends it adds an entry to done, and the sprite that brings the count up to the number of
 * participants calls executeAttack, which damages each target in range and sends the others back.
 * participants and done are shared state that getParticipants builds once per instance.
 * counterAnimate and counterExecute run a solo version for the user alone, always with the
 * one-participant multiplier.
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

public class AtkThrillAlly implements Attack
{
    /**
     * Starts at the value from getMaxPP; after that only setCurrentPP changes it.
     */
    private Integer currentPP = getMaxPP();
    /**
     * Start slots for participants one to five all sit at x -128, with y rising by 51 from 16 to
     * 220. Each sprite then travels 192 + 193 = 385 px to the right, so a sprite starting at -128
     * ends at x 257.
     */
    private static final Integer X1 = -128;
    private static final Integer Y1 = 16;
    private static final Integer X2 = -128;
    private static final Integer Y2 = 67;
    private static final Integer X3 = -128;
    private static final Integer Y3 = 118;
    private static final Integer X4 = -128;
    private static final Integer Y4 = 169;
    private static final Integer X5 = -128;
    private static final Integer Y5 = 220;
    /**
     * The sixth slot is at x -64 in the middle row (y 118, the same row as slot three), so it ends
     * at x 321 after the 385 px run.
     */
    private static final Integer X6 = -64;
    private static final Integer Y6 = 118;
    /**
     * Allies with the "buff_thrill" buff. getParticipants fills it only while this is null, so it
     * keeps the first list built for this instance.
     */
    private List<BattleCharacter> participants;
    /**
     * Only the size of this list is read: it gains one entry for each participant whose second leg
     * has finished.
     */
    private List<Boolean> done;

    @Override
    public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
    {
        // Makes sure participants exists even when executeAttack is reached without animate; after
        // animate has run, the list is left as it is.
        getParticipants();
        //there may be no valid targets left
        List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
        // Targets are collected from the positions that the allNoDeg range covers around the given
        // coordinates, and the user's side flag is passed along with them.
        List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
        // With nothing to hit, every participant, the user included, is sent back and the pause
        // flag is cleared on the UI thread, because no damage step follows.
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
        // The multiplier grows with the participant count: two allies give THRILL2 and six give
        // THRILL6, while one, or any count above six, keeps THRILL1.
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

        // After the increment counter is 1-based, so counter == targets.size() holds only for the
        // last target; with 3 targets, only the third gets the final flag.
        int counter = 0;
        for (BattleCharacter tar : targets)
        {
            counter++;
            //mark the last target
            tar.setFinalTarget(counter == targets.size());
            // Damage is computed separately for each target with the shared multiplier, and
            // intValue drops the fraction, so 41.8 becomes 41.
            Double damageToTake = AttackManager.getPhysicalDamage(modifierToUse, user, tar, false);
            user.setRawDamageToDeal(damageToTake.intValue());
            // Raw damage is stored on the user before buffs are resolved and read back afterwards,
            // so any change the buff step makes reaches animateDamage.
            user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
            tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
            // The other participants are sent back only once the final target has been handed its
            // damage.
            if (counter == targets.size())
            {
                for (BattleCharacter participant : participants)
                {
                    // The user is skipped in this loop.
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
        // With no buffed allies there is nothing to animate, so the pause flag is cleared and
        // executeAttack is never reached.
        if (participants.isEmpty())
        {
            battleActivity.runOnUiThread(new Runnable() {
                public void run() {
                    battleActivity.setPauseTimer(false);
                }
            });
            return;
        }
        // Slot numbers start at 1 to match X1/Y1, and any participant after the sixth falls
        // through to slot one's coordinates.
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
            // Each sprite is moved to its slot before the run, so every run starts from the same
            // screen positions wherever the character stood.
            participant.getSprite().setX(x);
            participant.getSprite().setY(y);
            // animateSingle only registers modifiers and then returns, so all the participants
            // move at the same time.
            animateSingle(participant, target, xCoord, yCoord, battleActivity);
            counter++;
        }
    }

    /**
     * Chains two 2.5 s MoveXModifier legs, 5 s in total, through listeners: the end of the first
     * leg registers the second, and the end of the second reports to done.
     */
    private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
    {
        user.setCurrentSprite("victory");
        user.setFacingLeft(true);
        final AtkThrillAlly ally = this;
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
                        // Each participant adds one entry here, once, when its second leg
                        // completes.
                        done.add(true);
                        SoundFxPlayer.playSound("zombie_magic");
                        if (done.size() == participants.size())
                        {
                            // The participant whose run finishes last becomes the user passed to
                            // executeAttack, so its stats feed every damage calculation and it is
                            // the one skipped by the return loop.
                            ally.executeAttack(user, target, xCoord, yCoord, battleActivity);
                        }
                    }
                };
                // The second leg starts wherever the first left the sprite, 192 px along, and adds
                // another 193 px.
                user.getSprite().registerEntityModifier(new MoveXModifier(2.5f, user.getSprite().getX(), user.getSprite().getX() + 193, defListener ));
            }
        };
        user.getSprite().registerEntityModifier(new MoveXModifier(2.5f, user.getSprite().getX(), user.getSprite().getX() + 192, defListener ));
    }

    /**
     * Runs the same per-target damage loop as executeAttack, but for the lone user: the multiplier
     * is fixed at THRILL1, and only the user is sent back when no targets remain.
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
        // The counter version places the user at (256, 128) facing right and runs it 192 then 193
        // px to the left, ending at x -129. It then calls counterExecute directly, with no done
        // counting.
        SoundFxPlayer.playSound("magic_thrill");
        user.getSprite().setX(256);
        user.getSprite().setY(128);
        user.setCurrentSprite("victory");
        user.setFacingLeft(false);
        final AtkThrillAlly ally = this;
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
                        ally.counterExecute(user, target, xCoord, yCoord, battleActivity);
                    }
                };
                user.getSprite().registerEntityModifier(new MoveXModifier(2.5f, user.getSprite().getX(), user.getSprite().getX() - 193, defListener ));
            }
        };
        user.getSprite().registerEntityModifier(new MoveXModifier(2.5f, user.getSprite().getX(), user.getSprite().getX() - 192, defListener ));
    }

    /**
     * Builds participants and done together on the first call; later calls leave both untouched,
     * so buffs gained or lost afterwards do not change the list.
     */
    private void getParticipants()
    {
        if (participants == null)
        {
            done = new ArrayList<Boolean>();
            participants = new ArrayList<BattleCharacter>();
            // The order of getAllies decides which participant gets which slot in animate.
            for (BattleCharacter ally : LoadedSave.getBattle().getAllies())
            {
                if (ally.hasBuff("buff_thrill"))
                {
                    participants.add(ally);
                }
            }
        }
    }

    @Override
    public String getId()
    {
        return "thrillally";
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
     * The attack costs nothing, and canAfford matches this by always returning true.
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
        // The cast time comes from the base THRILL time, adjusted per user by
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
