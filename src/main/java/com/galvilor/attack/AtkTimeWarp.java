package com.galvilor.attack;

import com.galvilor.buff.BuffPlusSpd;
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

/**
 * Time support spell that raises SPD for every live ally on the user's side.
 */
public class AtkTimeWarp implements Attack {

	private Integer currentPP = getMaxPP();

	/**
	 * The target argument is ignored. Allies are looked up again here, so anyone who died during
	 * the animation is left out. Buff example: intl 40 and timePow 60 give 0.2 + 100 / 500 = 0.4.
	 */
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){

		// some initial setup on the spd bonus we want to give
		Float buffAmount = 0.2f + ((user.getIntl().floatValue() + user.getTimePow().floatValue()) / 500f);
		// Integer division: lck 5 and level 27 give 5 + 27 / 10 = 7.
		Integer duration = user.getLck().intValue() + (user.getLevel().intValue() / 10);

		// get all targets to buff
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());

		// loop through targets, buff them
		for (BattleCharacter tar : targets) {
			// buff each ally
			tar.gainBuff(new BuffPlusSpd(duration, buffAmount), battleActivity);
		}

		// user stand sprite
		user.setCurrentSprite("stand");

		// we need to run this on the update thread
		battleActivity.runOnUpdateThread(new Runnable() {
			// The timer is unpaused only after every buff has been applied.
			@Override
			public void run() {
				// unpause the timer
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target){
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){

		// Nothing faces a single target, since the spell covers the whole side.
		user.rightPosition();
		
		// This list is used only to place the clocks; executeAttack builds its own.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());

		// One texture region is shared by every clock sprite, not loaded once per ally.
		final ITiledTextureRegion clockTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_stopwatch.png", 0, 0, 16, 1);

		// define the time warp object
		final AtkTimeWarp warp = this;
		// create listener for when cast animation is ended
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// start the attack sound
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// loop through targets, animate them; only the last one executes the attack
				int counter = 0;
				// Only the last ally's clock calls executeAttack, so buffs are given once. With an
				// empty list, executeAttack is never reached.
				for (BattleCharacter tar : targets) {
					counter++;
					warp.animateSingle(user, tar, xCoord, yCoord, battleActivity, counter == targets.size(), clockTexture);
				}
			}
		};

		// register the modifier, moving in place only to time the cast
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));

		// set the casting sprite
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}

	/**
	 * Each call adds another 1.2 s timer to the user's sprite, so all clocks run at the same time.
	 */
	private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean execute, ITiledTextureRegion clockTexture){

		// timewarp particle effect
		final AnimatedSprite clockSprite = new AnimatedSprite(target.getX() + 24.5F, target.getY() - 18.0F, clockTexture, battleActivity.getVertexBufferObjectManager());

		// define the time warp object
		final AtkTimeWarp warp = this;

		// create listener for when the clock animation is ended
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// start the attack sound
				SoundFxPlayer.playSound("magic_clock");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// detaching has to happen on the update thread
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// detach this particle effect
						battleActivity.getBattleScene().detachChild(clockSprite);
					}
				});

				// Unlike the other time spells, the detach is queued here before the attack runs.
				if (execute){
					// call the execute command
					warp.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			}
		};

		// add the clock sprite, animate it, and run in place to show it while casting
		battleActivity.getBattleScene().attachChild(clockSprite);

		// frames get shorter so the clock speeds up
		long littleModifier = 100L;

		// 4 x 100 + 4 x 80 + 4 x 60 + 4 x 35 + 8 x 10 = 1180 ms, just under the 0.6 * 2 = 1.2 s
		// timer.
		long[] pFrameDuration = {
				littleModifier, littleModifier, littleModifier, littleModifier,
				littleModifier-20, littleModifier-20, littleModifier-20, littleModifier-20,
				littleModifier-40, littleModifier-40, littleModifier-40, littleModifier-40,
				littleModifier-65, littleModifier-65, littleModifier-65, littleModifier-65,
				10, 10, 10, 10, 10, 10, 10, 10};
		// animates[0] is left at 0, so the first frame shows tile 0.
		int[] animates = new int[pFrameDuration.length];
		animates[1] = 0 + 1;
		animates[2] = 1 + 1;
		animates[3] = 2 + 1;
		animates[4] = 3 + 1;
		animates[5] = 4 + 1;
		animates[6] = 5 + 1;
		animates[7] = 6 + 1;
		animates[8] = 7 + 1;
		animates[9] = 8 + 1;
		animates[10] = 9 + 1;
		animates[11] = 10 + 1;
		animates[12] = 11 + 1;
		animates[13] = 12 + 1;
		animates[14] = 13 + 1;
		animates[15] = 14 + 1;
		// The last eight fast frames cycle through tiles 3, 7, 11 and 15 twice.
		animates[16] = 3;
		animates[17] = 7;
		animates[18] = 11;
		animates[19] = 15;
		animates[20] = 3;
		animates[21] = 7;
		animates[22] = 11;
		animates[23] = 15;
		clockSprite.animate(new AnimationData(pFrameDuration, animates, 0));

		// register the modifier, moving in place only to time the clock animation
		user.getSprite().registerEntityModifier(new MoveYModifier(0.6F * 2, user.getSprite().getY(), user.getSprite().getY(), castListener));

	}
	
	/**
	 * A counter is the same as a normal cast.
	 */
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId(){
		return "timewarp";
	}

	@Override
	public Integer getSortOrder(){
		return AttackManager.SortOrder.TIMEWARP;
	}

	@Override
	public String getName(){
		return "Time Warp";
	}

	@Override
	public String getShortDescription(){
		return "Raise SPD.";
	}

	@Override
	public String getDescription(){
		return "Warp time to increate party's SPD.";
	}

	@Override
	public String getType(){
		return "support_time";
	}

	@Override
	public Integer getCost(GenericCharacter user){
		return AttackManager.Cost.TIMEWARP;
	}

	@Override
	public String getSpecialCost(){
		return null;
	}

	@Override
	public Integer getMaxPP(){
		return AttackManager.PP.TIMEWARP;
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
		return AttackManager.CastTime.TIMEWARP;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user){
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange(){
		// This range differs from the single-target time spells.
		return Range.allNoDeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user){
		return AttackManager.canAfford(this, user);
	}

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
