/*
 * Implements a party-wide team attack that fires only when the caster and at least two other
 * eligible allies have all used it. executeAttack gathers the live allies on the caster's side
 * that hold buff_track_attack, are not the caster and have no AI. If there are at least two, their
 * buffs are faded and an AtkTrackAttackAttack is run with the caster and the first two of them.
 * Otherwise the caster gains the buff as a waiting marker and the battle timer resumes. animate is
 * just a 1.4 s wait with a run sound before executeAttack.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffTrackAttack;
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
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkTrackAttack implements Attack
{
    private Integer currentPP;
    {
        currentPP = getMaxPP();
    }

    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity)
    {
        // Collects the other allies who already used Track Attack and are waiting for partners.
        List<BattleCharacter> others = new ArrayList<>();

        for (BattleCharacter ally : LoadedSave.getBattle().getLiveAllies(user.getIsEnemy()))
        {
            // Skips the caster by comparing ids, and skips any ally whose getAi() is not null, so
            // AI-controlled allies never count as partners.
            if (ally.hasBuff("buff_track_attack") && !ally.getId().equals(user.getId()) && ally.getAi() == null)
            {
                others.add(ally);
            }
        }

        // Example: if two other allies hold the buff, the team attack fires now. If only one does,
        // the caster joins the waiting allies instead. If three do, all three buffs are faded but
        // only others.get(0) and others.get(1) are passed on as users.
        if (others.size() >= 2)
        {
            for (BattleCharacter character : others)
            {
                // Fading the markers first means these allies are not found again by a later cast.
                character.fadeBuff("buff_track_attack", battleActivity);
            }

            AtkTrackAttackAttack attack = new AtkTrackAttackAttack();
            attack.setUser1(user);
            attack.setUser2(others.get(0));
            attack.setUser3(others.get(1));

            // When animations are skipped, the team attack is resolved at once. Otherwise its
            // animation runs and ends by resolving it.
            if (LoadedSave.getSkipAnimations() == true)
            {
                attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
            }
            else
            {
                attack.animate(user, target, xCoord, yCoord, battleActivity);
            }
        }
        else
        {
            // The buff marks the caster as waiting, so a later ally's cast can find them in the
            // loop above.
            user.gainBuff(new BuffTrackAttack(), battleActivity);
            user.setCurrentSprite("stand");

            battleActivity.runOnUpdateThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only this waiting branch resumes the timer here; in the other branch the
                    // team attack goes on from here.
                    battleActivity.setPauseTimer(false);
                }
            });
        }
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target)
    {
        return null;
    }

    @Override
    public void animate(BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
    {
        // The user switches to the "move" sprite for the wait before the effect resolves.
        user.setCurrentSprite("move");

        // Captured because this inside the anonymous listener refers to the listener.
        final AtkTrackAttack attack = this;

        IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener()
        {
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
            {
                // When the wait ends, the buff check runs and either fires the team attack or
                // leaves the caster waiting.
                attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
            }

            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
            {
                SoundFxPlayer.playSound("magic_run");
            }
        };

        // Moving from the current Y to the same Y does not move the sprite. It works as a 1.4 s
        // timer that plays the run sound at the start and runs the attack at the end.
        user.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user.getSprite().getY(), user.getSprite().getY(), runListener));
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity)
    {
        // A counter uses the same gather-or-wait logic as a normal cast.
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
        return "trackattack";
    }

    @Override
    public Integer getSortOrder()
    {
        return AttackManager.SortOrder.TRACKATTACK;
    }

    @Override
    public String getName()
    {
        return "Track Attack";
    }

    @Override
    public String getShortDescription()
    {
        return "Trample enemies.";
    }

    @Override
    public String getDescription()
    {
        return "Team up with entire party to trample all enemies. All party members must use Track Attack on the same turn.";
    }

    @Override
    public String getType()
    {
        return "melee_damage";
    }

    @Override
    public Integer getCost(GenericCharacter user)
    {
        return AttackManager.Cost.TRACKATTACK;
    }

    @Override
    public String getSpecialCost()
    {
        return null;
    }

    @Override
    public Integer getMaxPP()
    {
        return AttackManager.PP.TRACKATTACK;
    }

    @Override
    public Integer getCurrentPP() { return currentPP; }

    @Override
    public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }

    @Override
    public Float getBaseTime()
    {
        return AttackManager.CastTime.TRACKATTACK;
    }

    @Override
    public Float getCalculatedTime(GenericCharacter user)
    {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange()
    {
        // Range.allNoDeg() is the range this attack reports for targeting.
        return Range.allNoDeg();
    }

    @Override
    public boolean canAfford(GenericCharacter user)
    {
        // The affordability check is left to AttackManager with this attack's cost.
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
        return true;
    }

    @Override
    public boolean isRepeatable() { return true; }
}
