/*
 * Implements a spell of type spell_light that drops animated hearts onto every character the range
 * selects. animate waits out the cast time, rebuilds the target list and runs animateHeart once
 * per target, where four heart sprites fly in diagonally, drift and fade out. Only the last
 * target's main heart then calls executeAttack, which computes magic damage for every target in
 * one pass, lets the caster's buffs adjust it and hands it to each target's damage animation. Both
 * animate and executeAttack build the target list the same way from xCoord and yCoord.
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
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkHeartAttack implements Attack
{
	/**
	 * PP starts full from getMaxPP when the instance is built; setCurrentPP replaces it.
	 */
	private Integer													currentPP	= getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{
		// Unlike AtkHealingWarmth, the area is centred on the chosen coordinates, and the side
		// flag is user.getIsEnemy() unchanged.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// An empty list only ends the turn, unpausing and standing on the UI thread; animate
		// reaches this branch directly when it finds no targets.
		if (targets.isEmpty())
		{
			battleActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		}
		else
		{
			int counter = 0;
			for (BattleCharacter tar : targets)
			{
				counter++;
				// Only the final target is marked; with three targets the counter runs 1, 2, 3 and
				// only the third gets true.
				tar.setFinalTarget(counter == targets.size());
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.HEARTATTACK, user, tar, getType());
				// The damage is stored on the caster and then passed through its buffs, so it is
				// overwritten per target and each target gets its own buff-adjusted value rather
				// than an accumulated one.
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				// Reads the possibly buff-changed raw damage, applies randModifier10 and passes
				// the caster's debuffs plus the last-target flag; this method does not unpause the
				// timer itself when targets exist.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}
	
	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target)
	{
		// No field effect: returns null without touching either character.
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{
		user.rightPosition();
		// The heart sheet is cut into 4 columns and 1 row, giving the frame indices 0 to 3 that
		// animateHeart plays.
		final ITiledTextureRegion heartTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
						"animation_heartattack.png", 0, 0, 4, 1);
		final AtkHeartAttack attack = this;
		final IEntityModifierListener castListener = new IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				// Targets are recomputed at the end of the cast, so changes in who stands in the
				// area during the wait are reflected here.
				final List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
				final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
				
				if (targets.isEmpty())
				{
					// With nobody to hit, executeAttack runs at once and takes its empty branch,
					// ending the turn with no heart animation.
					executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
				else
				{
					int counter = 0;
					for (BattleCharacter tar : targets)
					{
						counter++;
						// Every target gets its own hearts, but only the last call passes
						// executeAfter as true, so executeAttack runs once and then damages all
						// targets itself.
						attack.animateHeart(user, tar, xCoord, yCoord, battleActivity, heartTexture, (counter == targets.size()));
					}
				}
			}
		};
		// A Y-to-same-Y move used as a cast-time timer, as in AtkHealingWarmth.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		user.castSpell("spell_light");
		user.setCurrentSprite("cast");
	}
	
	private void animateHeart(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final ITiledTextureRegion heartTexture, final boolean executeAfter)
	{
		// Each heart is created at the point where its fly-in later starts, so it does not jump
		// when the move begins; the main heart starts 400 pixels left of and above target+16 and
		// is drawn six times larger.
		final AnimatedSprite starSpriteMain = new AnimatedSprite(target.getSprite().getX() + 16 - 400, target.getSprite().getY() + 16 - 400,
						heartTexture, battleActivity.getVertexBufferObjectManager() );
		starSpriteMain.setScale(6f);
		final AnimatedSprite starSprite1 = new AnimatedSprite(target.getSprite().getX() - 333, target.getSprite().getY() + 32 - 333,
						heartTexture, battleActivity.getVertexBufferObjectManager() );
		final AnimatedSprite starSprite2 = new AnimatedSprite(target.getSprite().getX() + 20 - 300, target.getSprite().getY() + 32 - 300,
						heartTexture, battleActivity.getVertexBufferObjectManager() );
		final AnimatedSprite starSprite3 = new AnimatedSprite(target.getSprite().getX() + 40 - 367, target.getSprite().getY() + 32 - 367,
						heartTexture, battleActivity.getVertexBufferObjectManager() );
		
		// Frames play in the order 0, 2, 1, 3 at 180 ms each, 720 ms per cycle, with a loop count
		// of 99; all four sprites share this data.
		long[] frameDurations = new long[] {180, 180, 180, 180};
		int[] frameIndices = new int[] {0, 2, 1, 3};
		AnimationData anim = new AnimationData(frameDurations, frameIndices, 99);
		starSpriteMain.animate(anim);
		starSprite1.animate(anim);
		starSprite2.animate(anim);
		starSprite3.animate(anim);
		
		//attach the sprites to the scene
		battleActivity.getBattleScene().attachChild(starSpriteMain);
		battleActivity.getBattleScene().attachChild(starSprite1);
		battleActivity.getBattleScene().attachChild(starSprite2);
		battleActivity.getBattleScene().attachChild(starSprite3);
		
		final AtkHeartAttack attack = this;
		// Only the main heart's listener can trigger executeAttack; the three smaller hearts just
		// remove themselves.
		final IEntityModifierListener starListenerMain = new IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				SoundFxPlayer.playSound("magic_lightbarrage");
			}
			
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				final IEntityModifierListener starFadeListener = new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						SoundFxPlayer.playSound("magic_solar");
					}
					
					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pSpriteNotUsed)
					{
						// Detaching is queued on the update thread rather than done inside this
						// callback, which runs during the entity update.
						battleActivity.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								battleActivity.getBattleScene().detachChild(starSpriteMain);
							}
						});
						// This fires after the main heart's 3-second fly-in and 1-second drift,
						// about 4 seconds after animateHeart started, later than any smaller heart
						// finishes (3.25, 3.5 and 3.75 seconds).
						if (executeAfter)
						{
							attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					}
				};
				// After landing, the main heart moves 32 right and 48 up for 1 second while fading
				// out; the fade has no listener, but both last 1 second, so the move's end also
				// marks the end of the fade.
				starSpriteMain.registerEntityModifier(new MoveModifier(1f, target.getSprite().getX() + 16, 48 + target.getSprite().getX(), target.getSprite().getY() + 16, target.getSprite().getY() - 32, starFadeListener));
				starSpriteMain.registerEntityModifier(new AlphaModifier(1.0f, 1f, 0f));
			}
		};
		
		final IEntityModifierListener starListener1 = new IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				SoundFxPlayer.playSound("magic_lightbarrage");
			}
			
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				final IEntityModifierListener starFadeListener = new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						SoundFxPlayer.playSound("magic_solar");
					}
					
					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pSpriteNotUsed)
					{
						battleActivity.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								battleActivity.getBattleScene().detachChild(starSprite1);
							}
						});
					}
				};
				// Each small heart drifts 32 right and 32 up from where it landed over 1 second,
				// fading out at the same time.
				starSprite1.registerEntityModifier(new MoveModifier(1f, target.getSprite().getX(), target.getSprite().getX() + 32, target.getSprite().getY() + 32, target.getSprite().getY(), starFadeListener));
				starSprite1.registerEntityModifier(new AlphaModifier(1.0f, 1f, 0f));
			}
		};
		
		// The second and third hearts stay silent as they fly in; only the main and first hearts
		// play the barrage sound then, and all four play the solar sound when they start drifting.
		final IEntityModifierListener starListener2 = new IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
			}
			
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				final IEntityModifierListener starFadeListener = new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						SoundFxPlayer.playSound("magic_solar");
					}
					
					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pSpriteNotUsed)
					{
						battleActivity.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								battleActivity.getBattleScene().detachChild(starSprite2);
							}
						});
					}
				};
				starSprite2.registerEntityModifier(new MoveModifier(1f, target.getSprite().getX() + 20, target.getSprite().getX() + 52, target.getSprite().getY() + 32, target.getSprite().getY(), starFadeListener));
				starSprite2.registerEntityModifier(new AlphaModifier(1.0f, 1f, 0f));
			}
		};
		
		final IEntityModifierListener starListener3 = new IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
			}
			
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				final IEntityModifierListener starFadeListener = new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						SoundFxPlayer.playSound("magic_solar");
					}
					
					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pSpriteNotUsed)
					{
						battleActivity.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								battleActivity.getBattleScene().detachChild(starSprite3);
							}
						});
					}
				};
				starSprite3.registerEntityModifier(new MoveModifier(1f, target.getSprite().getX() + 40, target.getSprite().getX() + 72, target.getSprite().getY() + 32, target.getSprite().getY(), starFadeListener));
				starSprite3.registerEntityModifier(new AlphaModifier(1.0f, 1f, 0f));
			}
		};
		
		// Each fly-in covers the same distance in x and y, so every heart travels on a 45-degree
		// diagonal: 400 pixels for the main heart, then 333, 300 and 367 for the others.
		final float mainStartX = target.getSprite().getX() + 16 - 400;
		final float mainEndX = target.getSprite().getX() + 16;
		final float mainStartY = target.getSprite().getY() + 16 - 400;
		final float mainEndY = target.getSprite().getY() + 16;
		// Durations differ so the hearts land staggered: the second at 2.25 s, the first at 2.5 s,
		// the third at 2.75 s and the main heart last at 3 s.
		starSpriteMain.registerEntityModifier(new MoveModifier(3f, mainStartX, mainEndX, mainStartY, mainEndY, starListenerMain));
		
		final float sprite1StartX = target.getSprite().getX() - 333;
		final float sprite1EndX = target.getSprite().getX();
		final float sprite1StartY = target.getSprite().getY() + 32 - 333;
		final float sprite1EndY = target.getSprite().getY() + 32;
		starSprite1.registerEntityModifier(new MoveModifier(2.5f, sprite1StartX, sprite1EndX, sprite1StartY, sprite1EndY, starListener1));
		
		final float sprite2StartX = target.getSprite().getX() + 20 - 300;
		final float sprite2EndX = target.getSprite().getX() + 20;
		final float sprite2StartY = target.getSprite().getY() + 32 - 300;
		final float sprite2EndY = target.getSprite().getY() + 32;
		starSprite2.registerEntityModifier(new MoveModifier(2.25f, sprite2StartX, sprite2EndX, sprite2StartY, sprite2EndY, starListener2));
		
		final float sprite3StartX = target.getSprite().getX() + 40 - 367;
		final float sprite3EndX = target.getSprite().getX() + 40;
		final float sprite3StartY = target.getSprite().getY() + 32 - 367;
		final float sprite3EndY = target.getSprite().getY() + 32;
		starSprite3.registerEntityModifier(new MoveModifier(2.75f, sprite3StartX, sprite3EndX, sprite3StartY, sprite3EndY, starListener3));
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity)
	{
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
		return "heartattack";
	}
	
	@Override
	public Integer getSortOrder()
	{
		return AttackManager.SortOrder.HEARTATTACK;
	}
	
	@Override
	public String getName()
	{
		return "Heart Attack";
	}
	
	@Override
	public String getShortDescription()
	{
		return "Light damage to all enemies.";
	}
	
	@Override
	public String getDescription()
	{
		return "A shower of hearts rains down on all enemies, dealing light damage.";
	}
	
	@Override
	public String getType()
	{
		return "spell_light";
	}
	
	@Override
	public Integer getCost(GenericCharacter user)
	{
		// Cost is the flat HEARTATTACK constant plus the user's getFivePercentMP(), so it varies
		// with the caster.
		return AttackManager.Cost.HEARTATTACK + user.getFivePercentMP();
	}
	
	@Override
	public String getSpecialCost()
	{
		return null;
	}
	
	@Override
	public Integer getMaxPP()
	{
		return AttackManager.PP.HEARTATTACK;
	}
	
	@Override
	public Integer getCurrentPP()
	{
		return currentPP;
	}
	
	@Override
	public void setCurrentPP(Integer currentPP)
	{
		this.currentPP = currentPP;
	}
	
	@Override
	public Float getBaseTime()
	{
		return AttackManager.CastTime.HEARTATTACK;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user)
	{
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange()
	{
		// executeAttack and the cast listener in animate both use this range, so both pick targets
		// in the same shape around xCoord/yCoord.
		return Range.allNoDeg();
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
		return false;
	}
	
}
