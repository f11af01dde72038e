/*
 * Puts a damage-absorbing barrier buff on one target in battle. animate turns the caster toward
 * the target and waits out the cast time with a same-Y MoveYModifier. It then grows a bubble
 * sprite over the target in two bounce-eased scaling stages of 0.7 s and 0.55 s; when the second
 * stage ends, the bubble is detached and executeAttack applies the effect. executeAttack either
 * adds the computed amount to an existing barrier buff or grants a new one, then returns the
 * caster to its stand sprite and unpauses the battle timer. Outside battle it does nothing.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffBarrier;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class AtkMediumBarrier implements Attack {

	/**
	 * Remaining uses; initialised to getMaxPP in the constructor.
	 */
	private Integer currentPP;

	public AtkMediumBarrier() {
		this.currentPP = this.getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The amount comes from AttackManager.getHeal for this attack's modifier and type,
		// truncated to an int, plus a fixed amount.
		Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.MEDIUMBARRIER, user, getType()).intValue() + AttackManager.Modifier.MEDIUMBARRIER_STATICAMOUNT;

		user.setRawHealToCast(healAmount);
		// The result is read back through getRawHealToCast below, so buff resolution has to run
		// before the barrier is built or extended.
		user.resolveBuffsCastHeal(battleActivity, this, target);
		
		//if they have the buff already, just add the shield
		if (target.hasBuff("buff_barrier")) {
			
			((BuffBarrier) target.getBuffById("buff_barrier")).updateAbsorbAmount(user.getRawHealToCast());
		
		} else {

			// A new barrier gets the amount and the target's max HP; because of the hasBuff check,
			// a repeat cast never grants a second barrier buff.
			target.gainBuff(new BuffBarrier(user.getRawHealToCast(), target.getMaxHP()), battleActivity);
			
		}
		user.setCurrentSprite("stand");
		// Unpausing is posted to the update thread instead of done directly, since animate reaches
		// this method from inside a modifier callback.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Nothing happens outside battle; callers get null instead of a result string.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		
		// A single bubble image, taken from the attack atlas at position (0, 0).
		final ITextureRegion bubbleTexture = (BitmapTextureAtlasTextureRegionFactory
				.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_barrier.png", 0, 0));
		final Sprite bubbleSprite = new Sprite(target.getSprite().getX() + 16, target.getSprite().getY() + 16, bubbleTexture, battleActivity.getVertexBufferObjectManager());
		// Scale 0 keeps the bubble invisible at the moment it is attached after the cast time.
		bubbleSprite.setScale(0);

		final Attack barrier = this;


		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				battleActivity.getBattleScene().attachChild(bubbleSprite);

				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_barrier");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

						IEntityModifier.IEntityModifierListener finishListener = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

								// Removal is posted to the update thread so the scene is not
								// modified inside this callback; executeAttack below is still
								// called directly from the same callback.
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(bubbleSprite);
									}
								});

								barrier.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						
						// Second stage widens X from 0.25 to 2 while Y stays at 2, so the bubble
						// ends at twice its texture size; when it finishes, the bubble is removed
						// and the barrier is applied.
						bubbleSprite.registerEntityModifier(new ScaleModifier(0.55f, 0.25f, 2f, 2f, 2f,
								finishListener, EaseBounceOut.getInstance()));
					}
				};

				// First stage scales X from 0 to 0.25 and Y from 0 to 2 over 0.7 s, drawing a
				// narrow vertical sliver; the barrier sound plays as it starts.
				bubbleSprite.registerEntityModifier(new ScaleModifier(0.7f, 0f, 0.25f, 0f, 2f,
						thunderballListener, EaseBounceOut.getInstance()));
			}
		};

		//wait for the cast time (modifier doesn't actually move the sprite)
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		user.castSpell("spell_light");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord,
			Integer yCoord, BattleActivity battleActivity) {
		// Counters apply the same barrier as a normal cast.
		executeAttack(user,target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord,
			Integer yCoord, BattleActivity battleActivity) {
		animate(user,target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "mediumbarrier";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.MEDIUMBARRIER;
	}

	@Override
	public String getName() {	
		return "Medium Barrier";
	}

	@Override
	public String getShortDescription() {
		return "Absorb damage.";
	}

	@Override
	public String getDescription() {
		return "Shield the target with a magical barrier that absorbs moderate damage (up to 50% of the target's max HP).";
	}

	@Override
	public String getType() {
		return "heal_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.MEDIUMBARRIER;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {	
		return AttackManager.PP.MEDIUMBARRIER;
	}

	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.MEDIUMBARRIER;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this,user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Unlike Medic's "all", the out-of-battle value here is the string "false", and the field
		// executeAttack returns null.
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
