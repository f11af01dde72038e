/*
 * Resolves a two-person trample for the pair set with setUser1 and setUser2, which must be set
 * before animate or executeAttack. animate posts the attack name and starts animateSingle for each
 * user. Each user moves to the target row and runs across in two 250 px legs, then sets its own
 * done flag. Only when both flags are true does executeAttack run. It works out each user's
 * physical damage against every target in range, merges their debuffs, and applies the combined
 * damage. With no targets, both users return and the timer resumes after a 0.5 s wait.
 */
package com.galvilor.attack;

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
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.util.modifier.IModifier;

public class AtkTrampleAttack implements Attack, TeamAttack
{
    /**
     * user1 decides which side is targeted. It is also passed as the attacker to animateDamage and
     * collects both users' debuffs.
     */
    private BattleCharacter user1;
    private BattleCharacter user2;
    /**
     * Completion flags for userNum 0 and 1. They start false, are only ever set to true and are
     * never reset.
     */
    private boolean done0 = false;
    private boolean done1 = false;
    private Integer currentPP;
    {
        currentPP = getMaxPP();
    }

    @Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
    {
        // The positions covered by this attack's range, centred on the chosen xCoord and yCoord.
        List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
        // The user parameter is not used; user1's side is what decides the targets.
        List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user1.getIsEnemy());

        // When no one is in range, both users walk back, and the battle only resumes after a 0.5 s
        // wait.
        if (targets.isEmpty())
        {
            user1.returnToStartingPosition(battleActivity);
            user2.returnToStartingPosition(battleActivity);

            IEntityModifier.IEntityModifierListener runbackListener = new IEntityModifier.IEntityModifierListener()
            {
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                {
                    battleActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            battleActivity.setPauseTimer(false);
                        }
                    });
                }

                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                {

                }
            };

            // Moving the speech sprite from its Y to the same Y does not move it. It works as a
            // 0.5 s timer whose listener resumes the timer on the UI thread.
            battleActivity.getSpeechSprite().registerEntityModifier(new MoveYModifier(0.5f, battleActivity.getSpeechSprite().getY(), battleActivity.getSpeechSprite().getY(), runbackListener));
        }
        else
        {
            // A 1-based counter, so counter == targets.size() is true only on the last target.
            int counter = 0;

            for (BattleCharacter tar : targets)
            {
                counter++;
                // Example: with 3 targets, the flag is false, false, then true, so only the third
                // target is marked final.
                tar.setFinalTarget(counter == targets.size());


                // Each user's TRAMPLE damage is worked out on its own, stored as that user's raw
                // damage, and then passed through that user's deal-damage buffs against this
                // target.
                Double damageToTake1 = AttackManager.getPhysicalDamage(AttackManager.Modifier.TRAMPLE, user1, tar, false);
                user1.setRawDamageToDeal(damageToTake1.intValue());

                user1.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");


                Double damageToTake2 = AttackManager.getPhysicalDamage(AttackManager.Modifier.TRAMPLE, user2, tar, false);
                user2.setRawDamageToDeal(damageToTake2.intValue());

                user2.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");

                // user2's debuffs are added to user1's list, so the target gets both users'
                // debuffs through user1.
                user1.getDebuffsToApply().addAll(user2.getDebuffsToApply());

                // The two raw damages are added before randModifier10 is applied. For example, 40
                // from user1 and 35 from user2 pass 75 on as one hit credited to user1, and the
                // last-target flag is passed along too.
                tar.animateDamage(AttackManager.randModifier10(user1.getRawDamageToDeal() + user2.getRawDamageToDeal()), user1.getDebuffsToApply(), user1, battleActivity, this, counter == targets.size());

                // Only user2 is sent back here, once the last target has been handled.
                if (counter == targets.size())
                {
                    user2.returnToStartingPosition(battleActivity);
                }
            }
        }
	}

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target)
    {
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
    {
        // The name is posted once, before both runs start.
        battleActivity.postTopMessage(getName());

        // Both runs start at the same time. userNum 0 and 1 choose which done flag each run sets.
        animateSingle(user1, target, xCoord, yCoord, battleActivity, 0);
        animateSingle(user2, target, xCoord, yCoord, battleActivity, 1);
    }

    private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final int userNum)
    {
        // Captured because this inside the anonymous listeners refers to the listener.
        final AtkTrampleAttack attack = this;

        IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener()
        {
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
            {
                IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener()
                {
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener()
                        {
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                            {
                                // Fires when a user's final leg ends. The weapon is hidden before
                                // the flag is checked.
                                user.hideWeapon();

                                if (userNum == 0)
                                {
                                    done0 = true;
                                }
                                else if (userNum == 1)
                                {
                                    done1 = true;
                                }

                                // Only attack once both users have finished their run
                                if (done0 && done1)
                                {
                                    // This runs for whichever user finishes second. executeAttack
                                    // uses the user1 and user2 fields, so the user passed here
                                    // does not affect the result.
                                    attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
                                }
                            }

                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                            {

                            }
                        };

                        AnimatedSprite sprite1 = user.getSprite();
                        sprite1.setX(user.getX() + (user.getFacingLeft() ? 500 : -500));

                        // A user facing left runs toward smaller x, otherwise toward larger x.
                        // Both legs last 0.6 s and cover 250 px, starting from user.getX().
                        user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getX(), user.getX() + (user.getFacingLeft() ? -250 : 250), defListener));
                    }

                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        // The run sound and the user's own "attack" sound play when the first
                        // horizontal leg starts.
                        SoundFxPlayer.playSound("magic_run");
                        SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
                    }
                };

                user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getX(), user.getX() + (user.getFacingLeft() ? -250 : 250), defListener));
            }

            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
            {

            }
        };

        // First the user moves to the target row's Y, (yCoord - 1) * 51 + 18, over 0.3 s. For
        // example, yCoord 3 gives 2 * 51 + 18 = 120.
        user.getSprite().registerEntityModifier(new MoveYModifier(0.3f, user.getY(), (yCoord - 1) * 51 + 18, defListener));

        // The weapon and the melee sprite are shown at once, while the vertical move is still
        // playing.
        user.showWeapon(true);
        user.setCurrentSprite("melee");
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity)
    {
        // A counter does not use the team attack; it runs AtkFrenzyClawSide with the given user.
        new AtkFrenzyClawSide().executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity)
    {
        new AtkFrenzyClawSide().animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
	public String getId() 
	{
		return "trampleattack";
	}

    @Override
    public Integer getSortOrder()
    {
        return AttackManager.SortOrder.TRAMPLE;
    }

    @Override
	public String getName() 
	{
		return "Trample";
	}

    @Override
    public String getShortDescription()
    {
        return "Trample a line of enemies.";
    }

    @Override
	public String getDescription() 
	{
		return "Team up with an ally to trample a line of enemies.";
	}

    @Override
	public String getType() 
	{
		return "melee_damage";
	}

    @Override
	public Integer getCost(GenericCharacter user)
	{
		return AttackManager.Cost.TRAMPLE;
	}

    @Override
    public String getSpecialCost() { return null; }

    @Override
    public Integer getMaxPP()
    {
        return AttackManager.PP.TRAMPLE;
    }

    @Override
    public Integer getCurrentPP() { return currentPP; }

    @Override
    public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }

    @Override
	public Float getBaseTime()
	{
		return AttackManager.CastTime.TRAMPLE;
	}

    @Override
    public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime()); }
	
    @Override
	public Range getRange()
	{
		return Range.oneByFiveSideNodeg();
	}

    @Override
    public boolean canAfford(GenericCharacter user)
    {
        // Always true; this class does no cost check of its own.
        return true;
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
    public boolean showName() { return true; }

    @Override
    public BattleCharacter getUser1()
    {
        // The first partner of the pair. It is dereferenced in animate and executeAttack, so it
        // must be set before either is called.
        return user1;
    }

    @Override
    public void setUser1(BattleCharacter user1)
    {
        this.user1 = user1;
    }

    @Override
    public BattleCharacter getUser2()
    {
        // The second partner. Its damage is added to user1's, and it is the only user this class
        // returns to its start after hitting targets.
        return user2;
    }

    @Override
    public void setUser2(BattleCharacter user2)
    {
        this.user2 = user2;
    }

    /**
     * Unlike AtkTrample, the team attack itself reports that it is not repeatable.
     */
    @Override
    public boolean isRepeatable() { return false; }
}
