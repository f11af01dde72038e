/*
 * Party speed skill: every live ally on the caster's side receives a BuffHalfStep lasting 6, with
 * its size worked out from the fastest enemy's speed. animate starts the user's cast timer, then
 * gives each ally its own stopwatch and 1.2 s timer. Only the last ally's timer calls
 * executeAttack, which computes and applies every buff at once, resets the user to "stand" and
 * queues the battle timer to resume. The target argument plays no part in the effect.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffHalfStep;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkPacePush implements Attack {
	/**
	 * Remaining uses, initialised to getMaxPP().
	 */
	private Integer currentPP;
	
	public AtkPacePush() {
		currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		//raise party speed just above the fastest enemy, capped at double base speed
		int maxSpeed = 0;
		// maxSpeed starts at 0, so with no enemies it stays 0 and an ally gets a nonzero amount
		// only if its speed is at or below 0.
		for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies()) {
			if (enemy.getSpd() > maxSpeed)
				maxSpeed = enemy.getSpd();
		}

		Integer duration = 6;
		// The ally list is fetched again here, at the moment the effect lands, rather than reusing
		// the list captured in animate.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		for (BattleCharacter tar : targets) {
			int buffAmount = 0;
			// Example with the fastest enemy at 50: an ally at speed 30 with base 30 has a cap of
			// 60, which is not below 51, so it gets 51 - 30 = 21. An ally at 20 with base 20 has a
			// cap of 40, below 51, so it gets 40 - 20 = 20.
			if (tar.getSpd() <= maxSpeed) { 
				// Math.max keeps the amount from going negative when the current speed already
				// exceeds twice the base. For example, speed 45 with base 20 gives max(0, 40 - 45)
				// = 0.
				if (tar.getBaseSpd() * 2 < maxSpeed + 1)
					buffAmount = Math.max(0, tar.getBaseSpd() * 2 - tar.getSpd());
				else
					buffAmount = maxSpeed + 1 - tar.getSpd();
			}
			
			// Allies already above maxSpeed, or at or over the cap, still receive the buff, with
			// amount 0. All allies get the same duration.
			tar.gainBuff(new BuffHalfStep(duration, buffAmount), battleActivity);
		}
		
		// The user returns to "stand" and the timer resume is queued only after every ally has
		// been buffed.
		user.setCurrentSprite("stand");
		
		//set attack end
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
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Outside battle this skill does nothing and returns null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		// The user is set to rightPosition; no target is faced.
		user.rightPosition();

		// The ally list is fetched once here and captured by the listener, so clocks are drawn for
		// whoever was alive when the cast began.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		
		// One 16-by-1 stopwatch region is created per cast and shared by every ally's clock
		// sprite.
		final ITiledTextureRegion clockTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_stopwatch.png", 0, 0, 16, 1);
		
		final AtkPacePush push = this;
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				// counter equals targets.size() only on the last pass, so exactly one
				// animateSingle call gets execute = true and executeAttack runs once for the whole
				// party.
				int counter = 0;
				for (BattleCharacter tar : targets) {
					counter++;
					push.animateSingle(user, tar, xCoord, yCoord, battleActivity, counter == targets.size(), clockTexture);
				}
			}
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}
	
	/**
	 * Adds one ally's clock and 1.2 s timer. Every timer is registered on the user's sprite in the
	 * same callback, so all the clocks start together.
	 */
	private void animateSingle(final BattleCharacter user, final BattleCharacter target,
				final Integer xCoord, final Integer yCoord,
				final BattleActivity battleActivity, final boolean execute, final ITiledTextureRegion clockTexture) {
		final AnimatedSprite clockSprite = new AnimatedSprite(target.getX() + 24.5f, target.getY() - 18.0f, clockTexture, battleActivity.getVertexBufferObjectManager());
		
		final AtkPacePush push = this;
		
		IEntityModifier.IEntityModifierListener castlistener2 = new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_clock");
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				// Each clock is detached on the update thread when its own timer ends, whether or
				// not it is the one that executes.
				battleActivity.runOnUpdateThread(new Runnable()
				{
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(clockSprite);
					}
				});
				
				// Only the last ally's timer applies the effect; target here is that ally, but
				// executeAttack does not use it.
				if (execute)
					push.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		
		battleActivity.getBattleScene().attachChild(clockSprite);
		
		// The 24 frame durations total 1180 ms, which fits inside the 1.2 s timer below.
		clockSprite.animate(new AnimationData(new long[] {100, 100, 100, 100, 80, 80, 80, 80, 60, 60, 60, 60, 35, 35, 35, 35, 10, 10, 10, 10, 10, 10, 10, 10}, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 3, 7, 11, 15, 3, 7, 11, 15}, 0));
		
		user.getSprite().registerEntityModifier(new MoveYModifier(1.2f, user.getSprite().getY(), user.getSprite().getY(), castlistener2));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies the buffs at once, skipping the clocks and timers.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "pacepush";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.PACEPUSH;
	}

	@Override
	public String getName() {
		return "Pace Push";
	}

	@Override
	public String getShortDescription() {
		return "Raise party SPD.";
	}
	
	@Override
	public String getDescription() {
		return "Raise the party's speeds such that they are faster than any enemy.";
	}

	@Override
	public String getType() {
		return "support_time";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		// The cost is a fixed constant; the user argument is not used.
		return AttackManager.Cost.PACEPUSH;
	}
	
	@Override
	public String getSpecialCost()
	{
		return null;
	}

	@Override
	public Integer getMaxPP()
	{
		return AttackManager.PP.PACEPUSH;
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
	public Float getBaseTime() {
		return AttackManager.CastTime.PACEPUSH;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		return "false";
	}
	
	@Override
	public boolean hideInMenu() {
		return false;
	}

	@Override
	public boolean showName() {
		return true;
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
