/*
 * Implements an area time-damage spell that has no field effect. In animate, a cast-time timer on
 * the user's sprite leads to a blast sprite that flies from the caster to the chosen grid cell.
 * The sprite then bounces up in scale while fading, and when the scale ends it is detached and
 * executeAttack runs. executeAttack finds the characters in range of (xCoord, yCoord), gives each
 * one buff-adjusted magic damage, and marks the last one as the final target. If nothing is in
 * range, it un-pauses the battle timer and returns the caster to standing.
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
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkBlast implements Attack
{
    private Integer currentPP = getMaxPP();
    
    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity)
    {
     
        // Grid positions come from the spell's range centred on the chosen cell; getTargetsInRange
        // then filters the characters there using the caster's enemy flag.
        List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
        List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
        
        // bail out, we hit nothing
        if (targets.isEmpty())
        {
            battleActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
					battleActivity.setPauseTimer(false);
                    user.setCurrentSprite("stand");
                }
            });
            return;
        }
        
        // create character effects on each target
        int counter = 0;
        for (final BattleCharacter tar : targets)
        {
    		counter++;
    		tar.setFinalTarget(counter == targets.size());
        	// create instance damage and deal
            Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.BLAST, user, tar, getType());
            // The user's raw damage is overwritten on every pass, so each target's buff resolution
            // starts from its own base value rather than the previous target's.
            user.setRawDamageToDeal(damageToTake.intValue());
            
            user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
            // The random ±10 modifier is applied to the post-buff value read back from the user,
            // and the user's pending debuffs go along with the hit.
            tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), 
            					user, battleActivity, this, counter == targets.size());
        }
    }

    /**
     * The spell has no field effect, which matches getOutOfBattleCast returning "false".
     */
    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {return null;}

    @Override
    public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity)
    {
    	// Only the x coordinate of the chosen cell is used to pick the facing direction.
    	user.faceArea(xCoord);
        // The blast image is loaded into the attack texture atlas at pixel position (0,64) each
        // time the animation runs.
        final ITextureRegion blastTexture        = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_blast.png", 0, 64);
        // The blast starts 16 pixels right of and below the caster sprite's origin.
        final Sprite blastSprite                           = new Sprite(user.getSprite().getX() + 16, user.getSprite().getY() + 16, blastTexture, battleActivity.getVertexBufferObjectManager());
        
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
                battleActivity.getBattleScene().attachChild(blastSprite);
                
                IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener()
                {            
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        SoundFxPlayer.playSound("magic_blast1");
                    }
                    
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        IEntityModifier.IEntityModifierListener scaleListener = new IEntityModifier.IEntityModifierListener()
                        {            
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                            {
                                SoundFxPlayer.playSound("magic_blast2");                                
                            }
                            
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                            {
                                battleActivity.runOnUpdateThread(new Runnable()
                                {   
                                    @Override
                                    public void run()
                                    {
                                        battleActivity.getBattleScene().detachChild(blastSprite);
                                    }
                                });
                                // Unlike the detach, damage starts immediately in this callback
                                // rather than on the update thread.
                                executeAttack(user, target, xCoord, yCoord, battleActivity);
                            }
                        };
                        // The scale goes from 1 to 7 over 1.2 s and fires scaleListener, while the
                        // fade from 1 to 0.35 takes 1.29 s. Because the scale end triggers
                        // removal, the sprite is detached before the fade completes.
                        blastSprite.registerEntityModifier(new ScaleModifier(1.2f, 1, 7, scaleListener, EaseBounceOut.getInstance()));
                        blastSprite.registerEntityModifier(new AlphaModifier(1.29f, 1, 0.35f));
                    }
                };
                // Grid cells are 1-based and 51 pixels apart, with a 16 pixel inset and an extra
                // 32 pixels vertically. For example, cell (3,2) gives a destination of x = 2*51+16
                // = 118 and y = 51+16+32 = 99, reached over 1.3 s with cubic ease-out.
                blastSprite.registerEntityModifier(new MoveModifier(1.3f, user.getSprite().getX() + 16, (xCoord-1)*51 + 16, user.getSprite().getY() + 16, (yCoord-1)*51 + 16 + 32, moveListener, EaseCubicOut.getInstance()));
            }
        };
        // This timer lasts the user's cast time and only measures time, since its start and end Y
        // are equal.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        user.castSpell("spell_time");
        user.setCurrentSprite("cast");
    }
    /**
     * A countered Blast deals damage without replaying the flight animation.
     */
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) 
	{
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) 
	{
		animate(user, target, xCoord, yCoord, battleActivity);
	}

    public String getId()           { return "blast"; }
    public Integer getSortOrder()   { return AttackManager.SortOrder.BLAST; }

    public String getName()         { return "Blast"; }
    public String getShortDescription()          { return "Time damage."; }
    public String getDescription()          { return "Warps space and time to cause a mighty explosion that deals time damage."; }
    
    public String getType()         { return "spell_time"; }
    public Integer getCost(GenericCharacter user)         { return AttackManager.Cost.BLAST; }
    public String getSpecialCost()  {return null;}
    public Integer getMaxPP()         { return AttackManager.PP.BLAST; }
    public Integer getCurrentPP()   { return currentPP; }
    public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
    public Float getBaseTime()      { return AttackManager.CastTime.BLAST; }
    public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime()); }
    /**
     * The area used by executeAttack to collect positions comes from this range.
     */
    public Range getRange()         { return Range.oneByOneNodeg(); }
	public boolean canAfford(GenericCharacter user) {return AttackManager.canAfford(this, user);}
    public String getOutOfBattleCast() { return "false"; }
	public boolean hideInMenu() { return false; }
	@Override
	public boolean showName() {return true;}
	@Override
	public boolean isRepeatable() {return true;}
}
