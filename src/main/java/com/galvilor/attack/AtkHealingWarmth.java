/*
 * Implements a heal-over-time spell whose type string is heal_fire. In battle, animate plays the
 * cast pose and sound, waits out the user's cast time and grows a glow sprite, then calls
 * executeAttack. executeAttack finds the targets around the user, computes a heal value, lets the
 * caster's buffs adjust it and gives each target a BuffRegen, unpausing the battle timer after the
 * last one. Outside battle, the field overload heals three fixed party members at once and returns
 * their joined result text.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffRegen;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkHealingWarmth implements Attack
{
	/**
	 * PP starts full because the initializer reads getMaxPP when the instance is built;
	 * setCurrentPP is the only writer shown after that.
	 */
	private Integer													currentPP					= getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{
		// The area is centred on the user's own battle coordinates, not on the xCoord/yCoord
		// passed in, so the chosen tile does not move the heal.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), user.getBattleCoordX(), user.getBattleCoordY());
		// The side flag is the negation of user.getIsEnemy(), the reverse of what AtkHeartAttack
		// passes when it picks its damage targets.
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, !user.getIsEnemy());
		// With nobody in range the turn still has to end: the timer is unpaused and the caster
		// returns to standing, both on the UI thread.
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
			// Heal strength is intelligence times the HEALINGWARMTH modifier plus fire power; a
			// product of 30.7 plus fire power 5 gives 35.7, stored as 35 by intValue.
			final Double buffAmount = (double) (user.getIntl().floatValue() * AttackManager.Modifier.HEALINGWARMTH) + user.getFirePow();
			user.setRawHealToCast(buffAmount.intValue());
			// The caster's buffs may change the stored heal, which is why each BuffRegen below
			// reads getRawHealToCast() again instead of using buffAmount.
			user.resolveBuffsCastHeal(battleActivity, this, user);
			// Integer division: luck 3 at level 27 gives a duration of 3 + 2 = 5.
			final Integer duration = user.getLck() + (user.getLevel() / 10);
			int counter = 0;
			for (BattleCharacter tar : targets)
			{
				counter++;
				tar.gainBuff(new BuffRegen(duration.intValue(), user.getRawHealToCast()), battleActivity);
				// The caster stands, the message clears and the timer resumes only after the last
				// target's buff, so the battle stays paused while buffs are handed out.
				if (counter == targets.size())
				{
					user.setCurrentSprite("stand");
					battleActivity.clearTopMessage();
					battleActivity.runOnUpdateThread(new Runnable()
					{
						@Override
						public void run()
						{
							battleActivity.setPauseTimer(false);
						}
					});
				}
			}
		}
	}
	
	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target)
	{
		// Same formula with gear-adjusted stats, except the product is truncated before fire power
		// is added; the three healed members come from the save and their results are joined by
		// newlines.
		Integer healAmount = new Double((double) (user.getIntlWithGear()) * AttackManager.Modifier.HEALINGWARMTH).intValue() + user.getFirePowWithGear();
		return LoadedSave.getGuy().heal(healAmount, 0)	+ "\n"
						+ LoadedSave.getBilly().heal(healAmount, 0) + "\n"
						+ LoadedSave.getMikeRobb().heal(healAmount, 0);
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{
		user.rightPosition();
		final ITextureRegion warmTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
						"animation_warm.png", 0, 0);
		final Sprite warmSprite = new Sprite(user.getX() + 16, user.getY() + 16, warmTexture, battleActivity.getVertexBufferObjectManager());
		final AtkHealingWarmth warmth = this;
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
				battleActivity.getBattleScene().attachChild(warmSprite);
				final IEntityModifierListener thunderballListener = new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						SoundFxPlayer.playSound("magic_fireball");
					}
					
					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pSpriteNotUsed)
					{
						// Detaching is queued on the update thread instead of happening inside
						// this modifier callback, which runs during the entity update.
						battleActivity.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								battleActivity.getBattleScene().detachChild(warmSprite);
							}
						});
						warmth.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				// The glow grows from 1x to 5x over 1.2 seconds with cubic ease-in; its finish
				// removes it and applies the heal.
				warmSprite.registerEntityModifier(new ScaleModifier(1.2f, 1f, 5f, thunderballListener, EaseCubicIn.getInstance()));
			}
		};
		// Moving from Y to the same Y changes nothing on screen; the modifier acts as a timer of
		// user.getCastTime() seconds whose start plays the magic sound and whose end starts the
		// glow.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		user.castSpell("heal_fire");
		user.setCurrentSprite("cast");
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
		return "healingwarmth";
	}
	
	@Override
	public Integer getSortOrder()
	{
		return AttackManager.SortOrder.HEALINGWARMTH;
	}
	
	@Override
	public String getName()
	{
		return "Healing Warmth";
	}
	
	@Override
	public String getShortDescription()
	{
		return "Heal over time.";
	}
	
	@Override
	public String getDescription()
	{
		return "A heal over time to the user and surrounding party members.";
	}
	
	@Override
	public String getType()
	{
		return "heal_fire";
	}
	
	@Override
	public Integer getCost(GenericCharacter user)
	{
		return AttackManager.Cost.HEALINGWARMTH;
	}
	
	@Override
	public String getSpecialCost()
	{
		return null;
	}
	
	@Override
	public Integer getMaxPP()
	{
		return AttackManager.PP.HEALINGWARMTH;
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
		return AttackManager.CastTime.HEALINGWARMTH;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user)
	{
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange()
	{
		return Range.meleeAndSelf();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user)
	{
		return AttackManager.canAfford(this, user);
	}
	
	@Override
	public String getOutOfBattleCast()
	{
		return "all";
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
