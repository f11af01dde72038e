/*
 * Heals one target by an amount built from the caster's INTL-related stats and a fixed bonus. In
 * battle, animate() chains two timers on the user's sprite, each a MoveYModifier whose start and
 * end Y are the same. The first lasts the cast time, and the second lasts while a sun sprite plays
 * over the target. When the second timer ends, the sun is removed on the update thread and
 * executeAttack() computes the heal, lets the user's buffs adjust it and starts the target's heal
 * animation. The field overload uses a separate formula and returns the string that target.heal
 * produces.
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

/**
 * Big earth heal on one target. In battle, animate() plays the effect and only then calls
 * executeAttack(); on the field, the heal is applied at once.
 */
public class AtkPhotosynthesis implements Attack
{
    /**
     * Starts at the maximum PP and changes only through setCurrentPP.
     */
    private Integer currentPP = getMaxPP();
    
    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity)
    {
        // The computed heal is truncated before the fixed amount is added. For example, if getHeal
        // returned 57.8 and the fixed amount were 20, the heal would be 57 + 20 = 77.
        final Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.PHOTOSYNTHESIS, user, getType()).intValue()+AttackManager.Modifier.PHOTOSYNTHESIS_STATICAMOUNT.intValue();

        user.setRawHealToCast(healAmount);
        // Buffs may adjust the raw heal stored on the user, so the next line reads it back rather
        // than reusing healAmount.
        user.resolveBuffsCastHeal(battleActivity, this, target);
        // The last argument is true because this single heal is the only one, and so also the
        // final one.
        target.animateHeal(user.getRawHealToCast(), user, battleActivity, this, true);
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target)
    {
        // Unlike the battle version, this uses gear-inclusive INTL times the modifier, truncated,
        // plus the fixed amount plus earth power with gear. For example, INTL 40 with a modifier
        // of 1.5 and earth power 5 gives 60 + fixed + 5.
        Integer healAmount = new Double( user.getIntlWithGear().doubleValue() * AttackManager.Modifier.PHOTOSYNTHESIS.doubleValue() ).intValue() + AttackManager.Modifier.PHOTOSYNTHESIS_STATICAMOUNT.intValue() + user.getEarthPowWithGear().intValue();

        // The result of target.heal is passed straight back to the caller.
        return target.heal(healAmount, 0);
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
    {
        user.faceTarget(target);
        // Six 125 ms frames (0-1-2-3-2-1) and a final 1000 ms frame add up to 1.75 s, the length
        // of the second timer below.
        final AnimationData healAnimation = new AnimationData(new long[] {125,125,125,125,125,125,1000}, new int[] {0,1,2,3,2,1,0}, 0);
        // The sun sits 24 px right of and below the target sprite's origin. It is created now but
        // attached only when the cast timer ends.
        final AnimatedSprite sun = new AnimatedSprite(target.getSprite().getX() + 24f, target.getSprite().getY() + 24f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
        sun.setScale(2);
        final AtkPhotosynthesis photosynthesis = this;
        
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
                // The sun joins the scene at the moment the cast finishes, so it never shows
                // during the cast itself.
                battleActivity.getBattleScene().attachChild(sun);
                sun.animate(healAnimation);
                IEntityModifier.IEntityModifierListener healListener = new IEntityModifier.IEntityModifierListener()
                {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        SoundFxPlayer.playSound("magic_heal4");
                    }
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        // Both the detach and the heal are deferred to the update thread, so the
                        // sun leaves the scene before the heal animation begins.
                        battleActivity.runOnUpdateThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                battleActivity.getBattleScene().detachChild(sun);
                                photosynthesis.executeAttack(user, target, xCoord, yCoord, battleActivity);
                            }
                        });
                    }
                };
                // Same start and end Y: a timer as long as the sparkle's 1.75 s animation.
                user.getSprite().registerEntityModifier(new MoveYModifier(1.75f, user.getSprite().getY(), user.getSprite().getY(), healListener));
            }
        };
        // The cast timer starts first. Its finish callback starts everything else, including the
        // sun and the second timer.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        user.castSpell("heal_earth");
        user.setCurrentSprite("cast");
    }

	/**
	 * A counter heals at once, without the cast and sun timers.
	 */
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) 
	{
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) 
	{
		animate(user, target, xCoord, yCoord, battleActivity);
	}

    public String getId()           { return "photosynthesis"; }
    public Integer getSortOrder()   { return AttackManager.SortOrder.PHOTOSYNTHESIS; }

    public String getName()         { return "Photosynthesis"; }
    public String getShortDescription()          { return "Big earth heal."; }
    public String getDescription()          { return "Soak up the sun to heal the target greatly."; }
    
    public String getType()         { return "heal_earth"; }
    public Integer getCost(GenericCharacter user)         { return AttackManager.Cost.PHOTOSYNTHESIS; }
    public String getSpecialCost()  {return null;}
    public Integer getMaxPP()         { return AttackManager.PP.PHOTOSYNTHESIS; }
    public Integer getCurrentPP()   { return currentPP; }
    public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
    public Float getBaseTime()      { return AttackManager.CastTime.PHOTOSYNTHESIS; }
    public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime()); }
    public Range getRange()         { return Range.allRangeNodeg(); }
	public boolean canAfford(GenericCharacter user) {return AttackManager.canAfford(this, user);}
    /**
     * Out of battle the spell is cast on a chosen target, using the field overload of
     * executeAttack.
     */
    public String getOutOfBattleCast() { return "target"; }
	public boolean hideInMenu() { return false; }
	@Override
	public boolean showName() {return true;}
	@Override
	public boolean isRepeatable() {return true;}
}
