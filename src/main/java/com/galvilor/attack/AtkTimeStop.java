/*
 * Implements the Time Stop attack, using the same two-stage animation as Time Bomb. A cast timer
 * as long as the user's cast time runs first, then a 1.8 s stopwatch timer over the target whose
 * end calls executeAttack and detaches the sprite on the update thread. executeAttack checks
 * target.getCanStun. If the target can be stunned, it resolves a fixed 100 raw damage through the
 * user's buffs and queues a DebuffStop(1) for the target to animate. Otherwise it only shows a
 * miss. The counter methods delegate to the normal ones, and currentPP holds the remaining uses.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffStop;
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
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkTimeStop implements Attack {

	/**
	 * Starts at full PP, taken from getMaxPP() when the object is built.
	 */
	private Integer currentPP = getMaxPP();

	/**
	 * Damage is not scaled by stats: raw damage is always set to 100 before buffs are resolved.
	 */
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){

		// A target that cannot be stunned takes neither the damage nor the debuff, and goes
		// straight to animateMiss.
		if (target.getCanStun()){

			// set our raw damage before any buffs
			user.setRawDamageToDeal(100);

			// deal damage to target, resolve any buffs
			user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");

			// add the new debuff to target's buffs, resolve buffs
			user.getDebuffsToApply().add(new DebuffStop(1));

			// animate the debuff and hand control back over to player
			target.animateDebuffs(user.getDebuffsToApply(), user, battleActivity, this, true);

		} else {

			// you missed
			target.animateMiss(user, battleActivity, true);
		}
	}

	/**
	 * No field use: returns null.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target){
		return null;
	}

	/**
	 * As with Time Bomb, the effect is applied only at the end of the clock timer, via
	 * stop.executeAttack.
	 */
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){

		// Turns the user toward the target before casting.
		user.faceTarget(target);

		// timestop particle effect
		ITiledTextureRegion clockTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_stopwatch.png", 0, 0, 16, 1);
		// The clock is placed at a fixed offset of 24.5 on x and -18 on y from the target. It
		// stays detached until the cast timer ends.
		final AnimatedSprite clockSprite = new AnimatedSprite(target.getX() + 24.5F, target.getY() - 18.0F, clockTexture, battleActivity.getVertexBufferObjectManager());

		// define the time stop variable
		final AtkTimeStop stop = this;

		// create listener for when cast animation is ended
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			// Plays the user's "magic" sound when the cast timer starts.
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// start the attack sound
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			// Once casting ends, attaches the clock and starts the second timer.
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// The stop sound plays as the clock timer starts. The attack fires when it ends.
				IEntityModifier.IEntityModifierListener castListener2 = new IEntityModifier.IEntityModifierListener() {

					// The attack resolves before the sprite removal is queued on the update
					// thread.
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// call the execute command
						stop.executeAttack(user, target, xCoord, yCoord, battleActivity);

						// detaching has to happen on the update thread
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								// detach this particle effect
								battleActivity.getBattleScene().detachChild(clockSprite);
							}
						});
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// start the attack sound
						SoundFxPlayer.playSound("magic_stop");
					}
				};

				// add the clock sprite, animate it, and run in place to show it while casting
				battleActivity.getBattleScene().attachChild(clockSprite);
				// 8 × 200 ms = 1.6 s of frames, within the 1.8 s timer registered below.
				long[] pFrameDuration = {200, 200, 200, 200, 200, 200, 200, 200};
				// Uses the odd tiles 1 to 15 of the 16-tile stopwatch strip.
				clockSprite.animate(new AnimationData(pFrameDuration, new int[] {0 + 1, 2 + 1, 4 + 1, 6 + 1, 8 + 1, 10 + 1, 12 + 1, 14 + 1}, 0));
				// register the modifier, moving in place only to time the clock animation
				user.getSprite().registerEntityModifier(new MoveYModifier(0.9F * 2, user.getSprite().getY(), user.getSprite().getY(), castListener2));
			}
		};

		// register the modifier, moving in place only to time the cast
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));

		// set the casting sprite
		user.castSpell("spell_time");
		// The casting sprite is shown while the cast timer counts down.
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	/**
	 * A counter plays the whole animation, and that leads to executeAttack again.
	 */
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId(){
		return "timestop";
	}

	@Override
	public Integer getSortOrder(){
		return AttackManager.SortOrder.TIMESTOP;
	}

	@Override
	public String getName(){
		return "Time Stop";
	}

	@Override
	public String getShortDescription(){
		return "Stop enemy.";
	}

	@Override
	public String getDescription(){
		return "Stop an enemy in its tracks.";
	}

	/**
	 * The type is "support_time", although animate passes "spell_time" to castSpell.
	 */
	@Override
	public String getType(){
		return "support_time";
	}

	/**
	 * Returns a fixed cost, whatever the user.
	 */
	@Override
	public Integer getCost(GenericCharacter user){
		return AttackManager.Cost.TIMESTOP;
	}
	
	@Override
	public String getSpecialCost(){
		return null;
	}

	@Override
	public Integer getMaxPP(){
		return AttackManager.PP.TIMESTOP;
	}

	@Override
	public Integer getCurrentPP(){
		return currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP){
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime(){
		return AttackManager.CastTime.TIMESTOP;
	}

	/**
	 * Derives the user-specific time from the base time via AttackManager.
	 */
	@Override
	public Float getCalculatedTime(GenericCharacter user){
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange(){
		return Range.allRangeNodeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user){
		return AttackManager.canAfford(this, user);
	}

	/**
	 * The string "false" stands for "not castable outside battle".
	 */
	@Override
	public String getOutOfBattleCast(){
		return "false";
	}

	@Override
	public boolean hideInMenu(){
		return false;
	}
	
	@Override
	public boolean showName(){
		return true;
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
