/*
 * Casts a time spell that hits every character the battle returns for a line-shaped range measured
 * from the caster. animate holds the cast pose for the user's cast time, then sweeps a stopwatch
 * sprite across the scene while it stretches sideways. When the sweep ends, the sprite is detached
 * on the update thread and executeAttack resolves damage. executeAttack computes magic damage per
 * target, may add a DebuffStop, and passes each target to animateDamage, flagging the last one.
 * The only state is the PP counter, which the constructor sets to the maximum.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffStop;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkRavages implements Attack {
	
	//---- LOCAL VARIABLES ----
	private Integer currentPP;
	
	//---- CONSTRUCTORS ----
	public AtkRavages() {
		// PP starts full, at AttackManager.PP.RAVAGES.
		currentPP = getMaxPP();
	}
	
	//---- GETTERS ----
	@Override
	public String getId() {
		return "ravages";
	}
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.RAVAGES;
	}
	@Override
	public String getName() {
		return "Ravages";
	}
	@Override
	public String getShortDescription() {
		return "Time damage in a line.";
	}
	@Override
	public String getDescription() {
		return "A concentrated stream of time magic ages and possibly time stops enemies.";
	}
	@Override
	public String getType() {
		return "spell_time";
	}
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.RAVAGES;
	}
	@Override
	public String getSpecialCost() {
		return null;
	}
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.RAVAGES;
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
		return AttackManager.CastTime.RAVAGES;
	}
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	@Override
	public Range getRange() {
		// executeAttack uses this same range to find positions, so changing it changes who is hit.
		return Range.oneByFourNodeg();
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

	//---- ATTACK METHODS ----
	@Override
	public void executeAttack(BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// The line is anchored on the user's own battle coordinates; target, xCoord and yCoord are
		// not used to pick victims.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), user.getBattleCoordX(), user.getBattleCoordY());
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// With nobody in range, no damage is resolved, and this branch alone clears the message,
		// unpauses the timer on the UI thread and resets the user to "stand".
		if(targets.isEmpty()){
			battleActivity.clearTopMessage();
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		}else{
			// counter is 1-based, so counter == targets.size() is true only for the last target;
			// with 3 targets the flags run false, false, true.
			int counter = 0;
			for(BattleCharacter tar : targets){
				counter++;
				tar.setFinalTarget(counter ==  targets.size());
				// The raw damage is stored on the user so resolveBuffsDealDamage can adjust it
				// before it is read back for animateDamage.
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				// Stop is added only if the target can be stunned and a draw in [0,1) beats its
				// debuff chance; with a chance of 0.3 that is about 70% of the time.
				if(tar.getCanStun() && Math.random() > tar.getDebuffChance()){
					user.getDebuffsToApply().add(new DebuffStop(3));
				}
				// The buff-adjusted raw damage goes through randModifier10 here, and the last
				// argument marks the final target.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), 
						user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}
	
	/**
	 * Enemy casters use their own modifier constant, so player and enemy versions can be tuned
	 * separately.
	 */
	private Double getModifier(BattleCharacter user){
		return user.getIsEnemy() ? AttackManager.Modifier.RAVAGES_ENEMY : AttackManager.Modifier.RAVAGES;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	//---- ANIMATION METHODS ----
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, 
			final BattleActivity battleActivity){
		// Tiled region of 16 columns by 1 row from the stopwatch asset, placed at 0,0 on the
		// attack atlas.
		ITiledTextureRegion clockTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, 
				"animation_stopwatch.png", 0, 0, 16, 1);
		// The sprite starts at x 0 or, when the user faces left, at 220, and endX below is the
		// other end, so it always crosses the 0–220 span; "right" is true for the 220 start.
		float startingX = 0;
		if(user.getFacingLeft())
			startingX = 220;
		final AnimatedSprite torrentSprite = new AnimatedSprite(startingX, user.getY()+20, clockTexture, battleActivity.getVertexBufferObjectManager());
		torrentSprite.setScale(2);
		final boolean right = startingX > 0 ? true : false;
		// Keeps a reference to this attack so the nested listener can call executeAttack.
		final AtkRavages ravages = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(torrentSprite);
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_death");
						SoundFxPlayer.playSound("magic_clock2");
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable(){
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(torrentSprite);
							}
						});
						ravages.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				// Scaling from x 0 makes the sideways stretch grow from the sprite's left edge.
				torrentSprite.setScaleCenterX(0);
				// The 24 durations must pair with the 24 indices; each group of four frames is 20
				// ms slower than the last, from 70 to 170 ms, 2880 ms in total.
				long[] frameDurations = new long[]{ 70, 70, 70, 70, 90, 90, 90, 90, 110, 110, 110, 110, 130, 130, 130, 130, 150, 150, 150, 150, 170, 170, 170, 170 };
	            int[] frameIndices = new int[]{ 3,5,7,9,11,13,15,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,0,1 };
	            torrentSprite.animate(new AnimationData(frameDurations,frameIndices,0));
				float currentX = torrentSprite.getX();
				int endX = right ? 0 : 220;
				// Moves across over 3 seconds, the same length as the scale below.
				torrentSprite.registerEntityModifier(new MoveXModifier(3, currentX, endX));
				EaseCubicIn easeCubicIn = EaseCubicIn.getInstance();
				// Width grows from 2x to 8x while height stays 2x, eased cubic-in so it speeds up;
				// this modifier's finish is what triggers the damage.
				torrentSprite.registerEntityModifier(new ScaleModifier(3, 2, 8, 2, 2, thunderballListener, easeCubicIn));
			}
		};
		// The Y move starts and ends at the same Y, so it only waits for the user's cast time
		// before castListener starts the sweep.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));	
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}
	

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The counter path resolves damage at once, without the sweep animation.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
}
