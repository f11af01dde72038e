/*
 * Implements the Plug In support move, which gives a target a wind power buff. animate() holds a
 * cast pose for the user's cast time, then shows a bar and a flickering electric sprite over the
 * target for 1.5 s, removes them and calls executeAttack(). executeAttack() sizes the buff from
 * the user's intelligence, luck and level, applies it and lets the battle timer run again. Counter
 * versions replay the normal ones.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusWindPow;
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
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkPlugIn implements Attack
{
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) 
	{
		// The buff grows with intelligence: it is 0.2 at zero and rises 0.2 per 160 points, so
		// intelligence 160 gives 0.4.
		Float buffAmount = 0.2f + user.getIntl()/800f;  
		// Assigned to an Integer, so level/10 is integer division: luck 5 at level 37 gives 5 + 3
		// = 8 turns of duration.
		Integer duration = user.getLck() + user.getLevel()/10;
		target.gainBuff(new BuffPlusWindPow(duration, buffAmount),battleActivity);
		
		user.setCurrentSprite("stand");
		// Unpausing is queued on the update thread as the last step, after the buff is already in
		// place.
		battleActivity.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run() 
			{
				battleActivity.setPauseTimer(false);
				
			}
		});
	}

	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target)
	{
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{
		user.faceTarget(target);
		
		// Both texture regions are loaded into the shared attack atlas at fixed spots on every
		// animation: the bar at (0,0) and the three-frame, one-row electric strip at (52,0).
		ITextureRegion barTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_grounding.png", 0,0);
		// The bar sits on the target's grid cell, at 51 px per cell with a 40 px top offset; cell
		// (2,3) gives x 51, y 142.
		final Sprite barSprite = new Sprite((target.getBattleCoordX() - 1)*51, 40 + (target.getBattleCoordY() - 1)*51, barTexture, battleActivity.getVertexBufferObjectManager());
		
		ITiledTextureRegion electricTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_thunderblast.png", 52,0,3,1);
		// The electric sprite is offset 15 px right and 8 px down from the target's current
		// position.
		final AnimatedSprite electricSprite = new AnimatedSprite(target.getX()+15, target.getY()+8, electricTexture, battleActivity.getVertexBufferObjectManager());
		final AtkPlugIn plugIn = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
			{
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
			{
				// Sprites are attached only once the cast wait ends, so nothing shows over the
				// target during the cast.
				battleActivity.getBattleScene().attachChild(barSprite);
				battleActivity.getBattleScene().attachChild(electricSprite);
				
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener()
				{
					@Override
					public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
					{
						// Detaching is queued on the update thread, as AndEngine expects for scene
						// changes made from a modifier callback. executeAttack() runs right away
						// without waiting for the detach.
						battleActivity.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run() 
							{
								battleActivity.getBattleScene().detachChild(barSprite);
								battleActivity.getBattleScene().detachChild(electricSprite);
							}
						});
						
						plugIn.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
					{
						SoundFxPlayer.playSound("magic_electic_short");
					}
				};
				// frame durations, frame indices, loop count
				electricSprite.animate(new AnimationData(new long[] { 100, 20, 100, 20 }, new int[] { 0, 1, 0, 2 }, 99));
				// Another zero-distance move, this one lasting 1.5 s on the bar, sets how long the
				// effect shows. The electric loop of 99 repeats (240 ms each) would run far
				// longer, so the detach cuts it off.
				barSprite.registerEntityModifier(new  MoveYModifier(1.5f, barSprite.getY(), barSprite.getY(), thunderballListener));
				
			}
		};
		// A MoveYModifier with equal start and end Y is used only as a timer for the user's cast
		// time. The cast effect and the cast pose start immediately after it is registered.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(),user.getSprite().getY(), castListener));
		user.castSpell("spell_wind");
		user.setCurrentSprite("cast");
	}


	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) 
	{
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}


	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) 
	{
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId()
	{
		return "plugin";
	}
	
	@Override
	public Integer getSortOrder()
	{
		return AttackManager.SortOrder.PLUGIN;
	}
	
	@Override
	public String getName()
	{
		return "Plug In";
	}
	
	@Override
	public String getShortDescription()
	{
		return "Raise wind power.";
	}
	
	@Override
	public String getDescription()
	{
		return "Charge up to increase wind power.";
	}
	
	@Override
	public String getType() {
		return "support_wind";
	}


	@Override
	public Integer getCost(GenericCharacter user) 
	{
		return AttackManager.Cost.PLUGIN;
	}
	
	@Override
	public String getSpecialCost()
	{
		return null;
		
	}
	
	public Integer getMaxPP()
	{
		return AttackManager.PP.PLUGIN;
	}
	
	public Integer getCurrentPP()
	{
		return currentPP;
	}
	
	public void setCurrentPP(Integer newCurrentPP)
	{
		currentPP = newCurrentPP;
	}
	
	public Float getBaseTime() 
	{
		return AttackManager.CastTime.PLUGIN;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) 
	{
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange()
	{
		return Range.allRangeNodeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user)
	{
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
	public boolean isRepeatable()
	{
		return true;
	}
}
