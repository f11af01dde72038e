/*
 * Gives one battle target a BuffOverTime after a staged animation. animate is the entry point: it
 * starts a timed cast on the user, then shows three translucent copies of the target with a
 * stopwatch over it. Only when the stopwatch timer ends does it call executeAttack, which applies
 * the buff, returns the user to the stand sprite and queues the battle timer to resume. The
 * counter variants reuse the same two methods, and the getters supply fixed menu, cost, PP, time
 * and range values, most of them read from AttackManager constants.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffOverTime;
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
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkOvertime implements Attack
{
	/**
	 * Remaining uses. It starts at getMaxPP() and changes only through setCurrentPP; executeAttack
	 * does not touch it.
	 */
	private Integer currentPP;
	
	public AtkOvertime()
	{
		currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity)
	{
		// The buff goes on the target, not the user. Apart from resetting the user's sprite, the
		// user and the coordinates play no part in the effect.
		target.gainBuff(new BuffOverTime(), battleActivity);
		
		user.setCurrentSprite("stand");
		
		//set attack end
		battleActivity.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Resuming the battle timer is the last step, so it is queued only after the buff
				// is applied and the user's pose is reset.
				battleActivity.setPauseTimer(false);
			}
		});
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target)
	{
		// Outside battle this skill does nothing and returns null, and getOutOfBattleCast reports
		// "false".
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{
		user.faceTarget(target);

		// The stopwatch sheet is cut into 16 columns by 1 row, starting at 0,0 in the attack
		// atlas. A new region is created on every cast.
		ITiledTextureRegion clockTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_stopwatch.png", 0, 0, 16, 1);
		
		final AtkOvertime overtime = this;
		
		// The clock is offset from the target's position by +24.5 in x and -18 in y.
		final AnimatedSprite clockSprite = new AnimatedSprite(target.getX() + 24.5f, target.getY() - 18.0f, clockTexture, battleActivity.getVertexBufferObjectManager());
		
		// The three copies share the target's tiled texture and sit at offsets (-32, +32), (+32,
		// +32) and (0, -32) from the target, each drawn at 0.66 alpha.
		final AnimatedSprite guySprite1 = new AnimatedSprite(target.getX() - 32.0f, target.getY() + 32.0f, target.getSprite().getTiledTextureRegion(), battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite guySprite2 = new AnimatedSprite(target.getX() + 32.0f, target.getY() + 32.0f, target.getSprite().getTiledTextureRegion(), battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite guySprite3 = new AnimatedSprite(target.getX(), target.getY() - 32.0f, target.getSprite().getTiledTextureRegion(), battleActivity.getVertexBufferObjectManager());
		
		guySprite1.setAlpha(0.66f);
		guySprite2.setAlpha(0.66f);
		guySprite3.setAlpha(0.66f);
		
		// Runs on the user's cast timer: when the timer starts it plays the user's "magic" sound,
		// and when it finishes it builds the rest of the effect.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				
				//adds all the sprites
				battleActivity.getBattleScene().attachChild(guySprite1);
				battleActivity.getBattleScene().attachChild(guySprite2);
				battleActivity.getBattleScene().attachChild(guySprite3);
				
				// Each copy plays the target's "stand" animation, so the target's data map must
				// hold an IAnimationData under that key.
				guySprite1.animate((IAnimationData)target.getData().get("stand"));
				guySprite2.animate((IAnimationData)target.getData().get("stand"));
				guySprite3.animate((IAnimationData)target.getData().get("stand"));
				
				// The real target is hidden while its copies are shown, and it becomes visible
				// again only in the cleanup after the clock timer.
				target.getSprite().setVisible(false);
				
				// Drives the second timer: the stopwatch sound at start, then the buff, then the
				// cleanup.
				IEntityModifier.IEntityModifierListener castlistener2 = new IEntityModifier.IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
					{
						SoundFxPlayer.playSound("magic_clock");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
					{
						// executeAttack is called before the cleanup is posted, so its own unpause
						// Runnable is queued ahead of the Runnable that detaches the sprites.
						overtime.executeAttack(user, target, xCoord, yCoord, battleActivity);
						
						battleActivity.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(clockSprite);
								battleActivity.getBattleScene().detachChild(guySprite1);
								battleActivity.getBattleScene().detachChild(guySprite2);
								battleActivity.getBattleScene().detachChild(guySprite3);
								
								target.getSprite().setVisible(true);
							}
						});
					}
				};
				
				battleActivity.getBattleScene().attachChild(clockSprite);
				
				// Frames 0 to 15 play with durations shrinking from 100 to 35 ms, then frames 3,
				// 7, 11 and 15 repeat twice at 10 ms. The 24 durations sum to 1180 ms, just under
				// the 1.2 s timer below.
				clockSprite.animate(new AnimationData(new long[] {100, 100, 100, 100, 80, 80, 80, 80, 60, 60, 60, 60, 35, 35, 35, 35, 10, 10, 10, 10, 10, 10, 10, 10}, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 3, 7, 11, 15, 3, 7, 11, 15}, 0));
				
				// A MoveYModifier from Y to the same Y leaves the sprite in place and acts only as
				// a 1.2 s timer for castlistener2. It is registered on the user's sprite, not on
				// the clock.
				user.getSprite().registerEntityModifier(new MoveYModifier(1.2f, user.getSprite().getY(), user.getSprite().getY(), castlistener2));
			}
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		
		// The same timer technique, lasting the user's cast time; this modifier starts the whole
		// chain.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		// The cast effect and pose are set here, and executeAttack later switches the user back to
		// "stand".
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies the buff at once with no animation, while counterAnimate plays the
		// full sequence, which calls executeAttack itself at the end.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "overtime";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.OVERTIME;
	}

	@Override
	public String getName()
	{
		return "Overtime";
	}
	
	@Override
	public String getShortDescription()
	{
		return "Give target three attacks.";
	}
	
	@Override
	public String getDescription()
	{
		return "Gives the target two additional attacks next turn.";
	}
	
	@Override
	public String getType()
	{
		return "support_time";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		// The cost is a fixed constant; the user argument is not used.
		return AttackManager.Cost.OVERTIME;
	}
	
	@Override
	public String getSpecialCost()
	{
		return null;
	}

	@Override
	public Integer getMaxPP()
	{
		return AttackManager.PP.OVERTIME;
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
		return AttackManager.CastTime.OVERTIME;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// Scales getBaseTime() for this user through AttackManager.
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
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
