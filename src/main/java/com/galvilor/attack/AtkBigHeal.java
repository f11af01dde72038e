/*
 * Implements a single-target healing spell for both battle and field use. In battle, animate runs
 * a cast-time timer on the user's sprite, then a chain of four shorter timers, each showing one
 * pair of heal sprites around the target and playing a sound. When the last timer ends, all eight
 * sprites are detached on the update thread and executeAttack computes the heal and hands it to
 * the target's heal animation. Each timer is a MoveYModifier whose start and end Y are equal, so
 * it only measures time. The field version computes a stat-based heal and returns whatever String
 * target.heal produces.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.util.modifier.IModifier;

public class AtkBigHeal implements Attack
{
    /**
     * PP is held per instance and starts full at the AttackManager.PP.BIGHEAL value; setCurrentPP
     * is the only thing that changes it afterwards.
     */
    private Integer currentPP = getMaxPP();
    
    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity)
    {
        // The battle heal is the AttackManager.getHeal result for the BIGHEAL modifier, truncated
        // by intValue, plus a fixed BIGHEAL_STATICAMOUNT added after truncation.
        final Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.BIGHEAL, user, getType()).intValue()+AttackManager.Modifier.BIGHEAL_STATICAMOUNT.intValue();

        // The heal is parked on the user rather than passed directly so resolveBuffsCastHeal can
        // rewrite it. The target must read it back afterwards, which is why the next line calls
        // getRawHealToCast instead of using healAmount.
        user.setRawHealToCast(healAmount);
        user.resolveBuffsCastHeal(battleActivity, this, target);
        target.animateHeal(user.getRawHealToCast(), user, battleActivity, this, true);
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target)
    {
        // The field heal is the user's geared intelligence times the BIGHEAL modifier, truncated
        // toward zero, plus the static amount and the geared light power. For example, with
        // intelligence 20 and a modifier of 1.5 the product 30.0 becomes 30 before the two
        // additions.
        Integer healAmount = new Double( user.getIntlWithGear().doubleValue() * AttackManager.Modifier.BIGHEAL.doubleValue() ).intValue() + AttackManager.Modifier.BIGHEAL_STATICAMOUNT.intValue() + user.getLightPowWithGear().intValue();

        return target.heal(healAmount, 0);
    }

    @Override
    public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity)
    {
        user.faceTarget(target);
        // Frames play 0,1,2,3,2,1,0 so the sparkle grows and shrinks back. Six steps of 125 ms are
        // followed by a 1000 ms hold on frame 0, giving 1750 ms per play.
        final long[] healAnimationLengths            = new long[] {125,125,125,125,125,125,1000};
        final int[] healAnimationFrames                = new int[] {0,1,2,3,2,1,0};
        final AnimationData healAnimation            = new AnimationData(healAnimationLengths, healAnimationFrames, 0);
        // All eight sprites are created up front so the final cleanup can detach every one of
        // them. Offsets from the target sprite's origin form a ring around roughly (+24,+24):
        // north and south at y -8 and +56, east and west at x +48 and +0, and the diagonals at 8
        // or 40.
        final AnimatedSprite north                   = new AnimatedSprite(target.getSprite().getX() + 24f, target.getSprite().getY() - 8f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite south                   = new AnimatedSprite(target.getSprite().getX() + 24f, target.getSprite().getY() + 56f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite northEast               = new AnimatedSprite(target.getSprite().getX() + 40f, target.getSprite().getY() + 8f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite southWest               = new AnimatedSprite(target.getSprite().getX() + 8f, target.getSprite().getY() + 40f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite east                    = new AnimatedSprite(target.getSprite().getX() + 48f, target.getSprite().getY() + 24f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite west                    = new AnimatedSprite(target.getSprite().getX() - 0f, target.getSprite().getY() + 24f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite southEast               = new AnimatedSprite(target.getSprite().getX() + 40f, target.getSprite().getY() + 40f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
        final AnimatedSprite northWest               = new AnimatedSprite(target.getSprite().getX() + 8f, target.getSprite().getY() + 8f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
        
        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener()
        {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
            {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
            {
                battleActivity.getBattleScene().attachChild(north);
                battleActivity.getBattleScene().attachChild(south);
                north.animate(healAnimation);
                south.animate(healAnimation);
                
                // Each stage listener plays its sound on start. On finish it attaches the next
                // sprite pair and registers the next timer, so the pairs appear in the order
                // north/south, diagonals NE/SW, east/west, diagonals SE/NW.
                IEntityModifier.IEntityModifierListener healListener1 = new IEntityModifier.IEntityModifierListener()
                {            
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        SoundFxPlayer.playSound("magic_heal1");
                    }
                    
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        battleActivity.getBattleScene().attachChild(northEast);
                        battleActivity.getBattleScene().attachChild(southWest);
                        northEast.animate(healAnimation);
                        southWest.animate(healAnimation);
                        
                        IEntityModifier.IEntityModifierListener healListener2 = new IEntityModifier.IEntityModifierListener()
                        {            
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                            {
                                SoundFxPlayer.playSound("magic_heal2");
                            }
                            
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                            {
                                battleActivity.getBattleScene().attachChild(east);
                                battleActivity.getBattleScene().attachChild(west);
                                east.animate(healAnimation);
                                west.animate(healAnimation);
                                
                                IEntityModifier.IEntityModifierListener healListener3 = new IEntityModifier.IEntityModifierListener()
                                {            
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                                    {
                                        SoundFxPlayer.playSound("magic_heal3");
                                    }
                                    
                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                                    {
                                        battleActivity.getBattleScene().attachChild(southEast);
                                        battleActivity.getBattleScene().attachChild(northWest);
                                        southEast.animate(healAnimation);
                                        northWest.animate(healAnimation);
                                        
                                        IEntityModifier.IEntityModifierListener healListener4 = new IEntityModifier.IEntityModifierListener()
                                        {            
                                            @Override
                                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                                            {
                                                SoundFxPlayer.playSound("magic_heal4");
                                            }
                                            
                                            @Override
                                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                                            {
                                                // Detaching entities from inside a modifier callback
                                                // would change the scene while it is being updated,
                                                // so removal is queued onto the update thread. The
                                                // heal itself runs after the removals in the same
                                                // runnable.
                                                battleActivity.runOnUpdateThread(new Runnable()
                                                {   
                                                    @Override
                                                    public void run()
                                                    {
                                                        battleActivity.getBattleScene().detachChild(north);
                                                        battleActivity.getBattleScene().detachChild(northEast);
                                                        battleActivity.getBattleScene().detachChild(east);
                                                        battleActivity.getBattleScene().detachChild(southEast);
                                                        battleActivity.getBattleScene().detachChild(south);
                                                        battleActivity.getBattleScene().detachChild(southWest);
                                                        battleActivity.getBattleScene().detachChild(west);
                                                        battleActivity.getBattleScene().detachChild(northWest);

                                                        executeAttack(user, target, xCoord, yCoord, battleActivity);
                                                    }
                                                });
                                            }
                                        };
                                        // Pairs appear at 0, 0.25, 0.5 and 0.75 s after the cast,
                                        // and this 1 s timer ends at 1.75 s. At that moment the
                                        // first pair's 1750 ms animation has just finished, while
                                        // the last pair is 250 ms into its final hold frame when
                                        // everything is detached.
                                        user.getSprite().registerEntityModifier(new MoveYModifier(1, user.getSprite().getY(), user.getSprite().getY(), healListener4));
                                    }
                                };
                                user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener3));
                            }
                        };
                        user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener2));
                    }
                };
                user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener1));
            }
        };
        // The chain starts here with a timer lasting the user's cast time. castSpell and the
        // "cast" sprite put the caster into its casting state for that wait.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        user.castSpell("heal_light");
        user.setCurrentSprite("cast");
    }

	/**
	 * A countered Big Heal applies exactly the same heal as a normal cast.
	 */
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) 
	{
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	/**
	 * A counter replays the full animation, which itself ends by calling executeAttack.
	 */
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) 
	{
		animate(user, target, xCoord, yCoord, battleActivity);
	}

    public String getId()           { return "bigheal"; }
    public Integer getSortOrder()   { return AttackManager.SortOrder.BIGHEAL; }

    public String getName()         { return "Big Heal"; }
    public String getShortDescription()          { return "Strongest heal."; }
    public String getDescription()          { return "The strongest heal."; }
    
    public String getType()         { return "heal_light"; }
    /**
     * The cost is a flat AttackManager value; the user parameter does not affect it.
     */
    public Integer getCost(GenericCharacter user)         { return AttackManager.Cost.BIGHEAL; }
    /**
     * Null means the spell has no cost beyond the one from getCost.
     */
    public String getSpecialCost()  {return null;}
    public Integer getMaxPP()         { return AttackManager.PP.BIGHEAL; }
    public Integer getCurrentPP()   { return currentPP; }
    public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
    public Float getBaseTime()      { return AttackManager.CastTime.BIGHEAL; }
    /**
     * Cast time is scaled per user by AttackManager.calculatedTime from the base BIGHEAL cast
     * time.
     */
    public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime()); }
    public Range getRange()         { return Range.allRangeNodeg(); }
	public boolean canAfford(GenericCharacter user) {return AttackManager.canAfford(this, user);}
    /**
     * This is the String "target", while AtkBlast returns the String "false" for the same method.
     */
    public String getOutOfBattleCast() { return "target"; }
	public boolean hideInMenu() { return false; }
	@Override
	public boolean showName() {return true;}
	@Override
	public boolean isRepeatable() {return true;}
}
