/*
 * Gives its user a shell buff after a short shield animation. animate places a large, faint shell
 * sprite over the target, then shrinks it while it becomes opaque. When the shrink ends, the
 * listener removes the sprite and calls executeAttack. executeAttack adds BuffTurtleShell, returns
 * the user to the stand pose and unpauses the battle timer. Both counter methods reuse this same
 * animate and execute path. The remaining members are fixed values, most of them read from
 * AttackManager constants.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffTurtleShell;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkTurtleShell implements Attack {

	/**
	 * Remaining uses of this attack, set to getMaxPP when the object is built. setCurrentPP
	 * replaces it without checking it against getMaxPP.
	 */
	private Integer currentPP;
	
	public AtkTurtleShell() {
		currentPP = this.getMaxPP();	
	}
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity)
	{

		// The buff is added before the timer is unpaused, so it is already in place when the
		// battle clock resumes.
		user.gainBuff(new BuffTurtleShell(), battleActivity);
		
		user.setCurrentSprite("stand");
		
		// Unpausing is queued on the update thread as the last step, after the buff and the stand
		// pose are set.
		battleActivity.runOnUpdateThread(new Runnable() {
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) { return null; }

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity)
	{		
		user.rightPosition();
		final ITextureRegion bubbleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_shell.png", 0, 0);
		// The shell is placed 16 px right of and below the target sprite's position. It starts at
		// 7x scale and 0.35 alpha, matching the start values of the two modifiers below.
		final Sprite bubbleSprite = new Sprite(target.getSprite().getX() + 16f, target.getSprite().getY() + 16f, bubbleTexture, battleActivity.getVertexBufferObjectManager());
		bubbleSprite.setAlpha(0.35f);
		bubbleSprite.setScale(7f);
		
		battleActivity.getBattleScene().attachChild(bubbleSprite);
		
		final AtkTurtleShell shell = this;
		
		IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					battleActivity.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							// The detach is deferred to the update thread, so the scene graph does
							// not change inside the modifier callback.
							battleActivity.getBattleScene().detachChild(bubbleSprite);
						}
					
					});
					// The buff is applied only when the shrink finishes, which is 0.9 s after the
					// animation starts.
					shell.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_powerdown");
			}
			
		};
				
		// This scales from 7 to 2 over 0.9 s with a cubic ease-out. Only this modifier carries the
		// listener, so its end alone drives cleanup and executeAttack. The alpha fade from 0.35 to
		// 1 over 0.99 s has no callback.
		bubbleSprite.registerEntityModifier(new ScaleModifier(0.9f, 7f, 2f, thunderballListener, EaseCubicOut.getInstance()));
		bubbleSprite.registerEntityModifier(new AlphaModifier(0.99f, 0.35f, 1f));
		
		// The user holds the shield pose for the whole animation, and executeAttack switches it
		// back to stand.
		user.setCurrentSprite("shield");
	}
	
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity)
	{
		// A counter behaves exactly like a normal use, buff and unpause included.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity)
	{		
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	// Getters
	@Override
	public String getId() {
		return "turtleshell";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TURTLESHELL;
	}
	
	@Override
	public String getName() {
		return "Turtle Shell";
	}
	
	@Override
	public String getShortDescription() {
		return "Cap incoming damage.";
	}
	
	@Override
	public String getDescription() {
		return "Prevent incoming damage from exceeding 50% of max HP.";
	}
	
	@Override
	public String getType() {
		return "melee_support";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TURTLESHELL;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TURTLESHELL;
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
		return AttackManager.CastTime.TURTLESHELL;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.self();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
		
	@Override
	public String getOutOfBattleCast() {
		// This returns the string "false", not a boolean.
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
