package com.galvilor.attack;

import com.galvilor.buff.BuffPlusLck;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkLuckyDay implements Attack{

	/**
	 * PP starts full. getMaxPP only returns a constant, so calling it during field initialisation
	 * reads no unset state.
	 */
	private Integer currentPP = getMaxPP();

	/**
	 * Applies the buff to the target with no hit check, then hands control back to the player.
	 * animate calls this once its effects end.
	 */
	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {

		//Amount based on level
		Integer amount = user.getLevel() / 10;
		//Second buff value derived from the amount
		Float duration = (float)amount/10;
		// Integer division floors both steps. Level 25 gives an amount of 2 and a second value of
		// 0.2, and any level below 10 gives 0 and 0.0.
		target.gainBuff(new BuffPlusLck(amount, duration), battleActivity);

		user.setCurrentSprite("stand");
		//Allow actions
		battleActivity.runOnUpdateThread(new Runnable() {
			// Unpausing is posted to the update thread, after the sprite has already been set back
			// to standing.
			@Override
			public void run() {
				//Allow player actions again
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {

		//Face the target
		user.faceTarget(target);

		//Create the circle sprite
		final ITiledTextureRegion circleTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_revive.png", 0, 0, 5, 1);
		// The circle is placed 231 above the target's y. With the scale centre at the corner,
		// doubling the size grows it away from that corner rather than around its middle.
		final AnimatedSprite circleSprite = new AnimatedSprite(target.getX(), target.getY() - 231, circleTexture, battleActivity.getVertexBufferObjectManager());
		circleSprite.setScaleCenter(0f, 0f);
		circleSprite.setScale(2);
		circleSprite.setAlpha(0.5f);
		//Animate on mid section
		circleSprite.animate(new long[] {1000}, new int[] {3}, 0);

		//Make const
		// Inside the anonymous listeners "this" is the listener, so the attack is captured here to
		// call executeAttack.
		final AtkLuckyDay day = this;

		//Once the cast time is over, show the light
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

				//Play the sound effect
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				//Attach it to the battle scene
				battleActivity.getBattleScene().attachChild(circleSprite);

				// The chain after the cast timer attaches the circle, plays frames 3, 2, 1, 0 and
				// then holds 4. It waits 0.6s, then 0.5s more, then detaches the circle and
				// applies the buff.
				IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

						//Play sound
						SoundFxPlayer.playSound("magic_revive");

					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

						//Once it's finished, remove it and do the damage
						IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								//Do nothing here
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

								//Detach circle sprite
								battleActivity.runOnUpdateThread(new Runnable()
								{
								    @Override
								    public void run()
								    {
								    	// Detaching is deferred to the next update so the circle
								    	// is not removed while the scene is still updating its
								    	// children.
								    	battleActivity.getBattleScene().detachChild(circleSprite);
								    }
								});


								//Execute the actual attack
								day.executeAttack(user, target, xCoord, yCoord, battleActivity);

							}

						};

						//This is just to create a small delay
						circleSprite.registerEntityModifier(new MoveYModifier(0.5f, circleSprite.getY(), circleSprite.getY(), lightListener));

					}

				};

				//Animate spell going up at this part of modifier
				circleSprite.animate(new long[] {150, 125, 125, 125, 1000}, new int[] {3, 2, 1, 0, 4}, 0);

				//This is just to create a small delay
				circleSprite.registerEntityModifier(new MoveYModifier(0.6f, circleSprite.getY(), circleSprite.getY(), lightListener));

			}

		};

		//Wait for the cast time
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));

		//Play animation for body
		user.castSpell("spell_light");
		user.setCurrentSprite("cast");

	}

	/**
	 * Counters skip the animation and apply the buff at once.
	 */
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		//Use the regular execute
		executeAttack(user, target, xCoord, yCoord, battleActivity);

	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity){
		//Use the regular animate
		animate(user, target, xCoord, yCoord, battleActivity);

	}

	@Override
	public String getId() {
		return "luckyday";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.LUCKYDAY;
	}

	@Override
	public String getName() {
		return "Lucky Day";
	}

	@Override
	public String getShortDescription() {
		return "Raise LCK.";
	}

	@Override
	public String getDescription() {
		return "Surround the target with a holy light to raise LCK.";
	}

	@Override
	public String getType() {
		return "support_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.LUCKYDAY;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.LUCKYDAY;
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
		return AttackManager.CastTime.LUCKYDAY;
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
