/*
 * Gives a battle target an absorbing barrier buff. animate switches the user to its cast sprite
 * and waits the user's cast time. Then a bubble sprite over the target grows in two eased stages,
 * after which the bubble is removed and executeAttack applies the effect. executeAttack sizes the
 * barrier from the user's heal value plus a static amount, lets the user's buffs adjust it, and
 * either tops up an existing barrier buff or adds a new one, then unpauses the battle timer. The
 * field overload does nothing and returns null, and getOutOfBattleCast returns "false".
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffBarrier;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class AtkBigBarrier implements Attack {

	/**
	 * Remaining uses, initialised to the maximum PP by the constructor.
	 */
	private Integer currentPP;

	public AtkBigBarrier() {
		currentPP = this.getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// The scaled heal is truncated to an int before the static bonus is added, e.g. a heal of
		// 41.8 with a static amount of 10 gives 51.
		Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.BARRIER, user, this.getType()).intValue()
				+ AttackManager.Modifier.BARRIER_STATICAMOUNT.intValue();
		user.setRawHealToCast(healAmount);
		// The amount is stored on the user first so resolveBuffsCastHeal can act on it; the lines
		// below read it back with getRawHealToCast, so any change that call makes is what the
		// barrier gets.
		user.resolveBuffsCastHeal(battleActivity, this, target);
		// A repeat cast on a target that already holds buff_barrier updates that buff's absorb
		// amount instead of stacking a second buff; otherwise a new BuffBarrier is created that
		// also receives the target's max HP.
		if (target.hasBuff("buff_barrier"))
			((BuffBarrier) target.getBuffById("buff_barrier")).updateAbsorbAmount(user.getRawHealToCast());
		else
			target.gainBuff(new BuffBarrier(user.getRawHealToCast(), target.getMaxHP()), battleActivity);

		user.setCurrentSprite("stand");
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	/**
	 * Animates the user's attack. After the cast time, a bubble grows over the target and then the barrier is
	 * applied.
	 */

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {

		user.rightPosition();

		ITextureRegion texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_barrier.png", 0, 0);
		// The bubble is offset 16 pixels right and down from the target sprite and starts at scale
		// 0, so it is invisible until the first scale stage runs.
		final Sprite bubbleSprite = new Sprite(target.getSprite().getX() + 16, target.getSprite().getY() + 16, texture,
				battleActivity.getVertexBufferObjectManager());
		bubbleSprite.setScale(0);

		// the modifier keeps the sprite in place and only serves as a timer for the cast
		final AtkBigBarrier barrier = this;
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Attached only once the cast timer ends, so the bubble never appears during the
				// cast.
				battleActivity.getBattleScene().attachChild(bubbleSprite);
				IEntityModifierListener thunderballListener = new IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						IEntityModifierListener thunderballListener = new IEntityModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// Detachment is queued for the update thread while executeAttack
								// below runs at once, so the barrier is applied before the bubble
								// leaves the scene.
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(bubbleSprite);
									}
								});
								barrier.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								// nothing to do
							}
						};
						// Second stage: over 0.55 s the width grows from 0.25 to 2 while the
						// height stays at 2; with the first stage the bubble takes 1.25 s in all.
						bubbleSprite.registerEntityModifier(new ScaleModifier(0.55f, 0.25f, 2f, 2f, 2f, thunderballListener,
								EaseBounceOut.getInstance()));
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_barrier");
					}
				};
				// First stage: over 0.7 s the bubble goes from scale 0 to 0.25 wide and 2 tall
				// with a bounce ease, so it shows as a tall narrow column before widening; the
				// magic_barrier sound plays as this stage starts.
				bubbleSprite
						.registerEntityModifier(new ScaleModifier(0.7f, 0f, 0.25f, 0f, 2f, thunderballListener, EaseBounceOut.getInstance()));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_light");
		user.setCurrentSprite("cast");

	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "bigbarrier";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BIGBARRIER;
	}

	@Override
	public String getName() {
		return "Big Barrier";
	}

	@Override
	public String getShortDescription() {
		return "Absorb damage.";
	}

	@Override
	public String getDescription() {
		return "Shield the target with a magical barrier that absorbs large damage (up to 50% of the target's max HP).";
	}

	@Override
	public String getType() {
		return "heal_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BIGBARRIER;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BIGBARRIER;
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
		return AttackManager.CastTime.BIGBARRIER;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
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
