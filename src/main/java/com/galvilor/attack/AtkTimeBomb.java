/*
 * Implements the Time Bomb attack. animate starts the cast with an in-place MoveYModifier that
 * lasts the user's cast time. When that ends it attaches a stopwatch sprite over the target and
 * starts a second in-place 1.8 s modifier; when that one finishes, executeAttack runs and the
 * sprite is detached on the update thread. executeAttack works out magic damage, resolves it
 * through the user's buffs, then queues a DebuffTimeBomb carrying a randomized damage figure and
 * has the target animate the queued debuffs. The counter methods reuse the same two methods, and
 * currentPP is the only per-instance state.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffTimeBomb;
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

public class AtkTimeBomb implements Attack {

	/**
	 * Set from getMaxPP() when the object is built, so every new instance starts with full PP.
	 */
	private Integer currentPP = getMaxPP();

	/**
	 * Order matters here. Raw damage must be stored on the user before resolveBuffsDealDamage
	 * reads it. The bomb's amount is read back from getRawDamageToDeal after that call, so it
	 * carries whatever value the call leaves there. intValue truncates, so 37.9 becomes 37.
	 */
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){

		// calculate baseline damage
		final Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, target, getType());

		// set our raw damage before any buffs
		user.setRawDamageToDeal(damageToTake.intValue());

		// deal damage to target, resolve any buffs
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");

		// add debuff, randomize and pass damage intent
		user.getDebuffsToApply().add(new DebuffTimeBomb(AttackManager.randModifier10(user.getRawDamageToDeal()).intValue()));

		// animate debuffs
		target.animateDebuffs(user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	
	/**
	 * Picks the damage multiplier by side: enemies use TIMEBOMB_ENEMY and everyone else uses
	 * TIMEBOMB.
	 */
	private Double getModifier(BattleCharacter user){
		if (user.getIsEnemy()){
			return AttackManager.Modifier.TIMEBOMB_ENEMY;
		} else {
			return AttackManager.Modifier.TIMEBOMB;
		}
	}
	
	/**
	 * The field overload does nothing and returns null, matching getOutOfBattleCast returning
	 * "false".
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target){
		return null;
	}

	/**
	 * Nothing here deals damage directly. The effect is applied only when the second timer's
	 * listener calls executeAttack at the end of the animation chain.
	 */
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){

		user.faceTarget(target);
		// timebomb particle effect
		ITiledTextureRegion clockTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_stopwatch.png", 0, 0, 16, 1);
		// Puts the clock 24.5 units along x and -18 along y from the target's position. It is
		// built now but is attached only after the cast timer ends.
		final AnimatedSprite clockSprite = new AnimatedSprite(target.getX() + 24.5F, target.getY() - 18.0F, clockTexture, battleActivity.getVertexBufferObjectManager());

		// define the bomb variable
		final AtkTimeBomb bomb = this;
		// create listener for when cast animation is ended
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			// Plays the user's own "magic" sound as the cast timer begins.
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// start the attack sound
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			// Starts the second stage: the clock sprite and its own timer.
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// This listener triggers the attack when the clock timer ends.
				IEntityModifier.IEntityModifierListener castListener2 = new IEntityModifier.IEntityModifierListener() {

					// executeAttack runs first, and the clock is removed only afterwards through a
					// queued update-thread task.
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// call the execute command
						bomb.executeAttack(user, target, xCoord, yCoord, battleActivity);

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
				// Eight 200 ms frames take 1.6 s, inside the 0.9 × 2 = 1.8 s timer that follows,
				// so the clock finishes its frames before the attack fires.
				long[] pFrameDuration = {200, 200, 200, 200, 200, 200, 200, 200};
				// Frames 1, 3, 5 … 15 use every second tile of the 16-tile strip loaded above.
				clockSprite.animate(new AnimationData(pFrameDuration, new int[] {0 + 1, 2 + 1, 4 + 1, 6 + 1, 8 + 1, 10 + 1, 12 + 1, 14 + 1}, 0));
				// register the modifier, moving in place only to time the clock animation
				user.getSprite().registerEntityModifier(new MoveYModifier(0.9F * 2, user.getSprite().getY(), user.getSprite().getY(), castListener2));
			}
		};

		// register the modifier, moving in place only to time the cast
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));

		// set the casting sprite
		user.castSpell("spell_time");
		// Switches the user to the casting sprite while the cast timer runs.
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	/**
	 * A counter replays the full cast and clock animation, not just the effect.
	 */
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId(){
		return "timebomb";
	}

	@Override
	public Integer getSortOrder(){
		return AttackManager.SortOrder.TIMEBOMB;
	}

	@Override
	public String getName(){
		return "Time Bomb";
	}

	@Override
	public String getShortDescription(){
		return "Time damage on enemy.";
	}

	@Override
	public String getDescription(){
		return "Plant a time bomb on the target that will detonate at the end of next turn for time damage.";
	}

	/**
	 * The same "spell_time" value is passed to getMagicDamage as the damage type.
	 */
	@Override
	public String getType(){
		return "spell_time";
	}

	/**
	 * The cost is a fixed constant and ignores the user passed in.
	 */
	@Override
	public Integer getCost(GenericCharacter user){
		return AttackManager.Cost.TIMEBOMB;
	}
	
	@Override
	public String getSpecialCost(){
		return null;
	}

	@Override
	public Integer getMaxPP(){
		return AttackManager.PP.TIMEBOMB;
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
		return AttackManager.CastTime.TIMEBOMB;
	}

	/**
	 * Passes the fixed base time through AttackManager.calculatedTime to get a per-user figure.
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
	 * Returns the string "false" rather than a boolean.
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
