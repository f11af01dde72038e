/*
 * Deals wind damage across an area chosen by grid coordinates. Each character hit may also get a
 * defence debuff. animate waits out the user's cast time and then shows a tornado sprite over the
 * area. It holds the sprite through two 0.65-second stages, then removes it and calls
 * executeAttack. executeAttack turns the range around xCoord,yCoord into positions and gets
 * characters from the loaded battle. For each one it computes magic damage, lets the user's buffs
 * adjust it, and starts the damage animation. The final hit is flagged so later handling can tell
 * the last target apart.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffMinusDef;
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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkTornado implements Attack {

	private Integer currentPP = this.getMaxPP();

	public AtkTornado(){
	}

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target_t, 
			Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// The area is centred on the chosen xCoord,yCoord, not on target_t, which this method
		// never reads.
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// With nobody in range no damage animation starts, so the timer has to be resumed and the
		// pose reset here, on the UI thread.
		if(targets.isEmpty()){
			battleActivity.runOnUiThread(new Runnable(){
				public void run(){
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		}else{
			// counter marks the last target: with three targets, only the third gets true from
			// setFinalTarget and from animateDamage's last argument.
			int counter = 0;
			for(BattleCharacter tar : targets){
				counter++;
				tar.setFinalTarget((counter == targets.size()));
				// The damage is truncated to an int and stored on the user. resolveBuffsDealDamage
				// then runs on that value before getRawDamageToDeal reads it back. This set,
				// resolve, read order must stay as it is for each target.
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, this.getType());
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				// Math.random() returns a value in [0,1), so the debuff is added with probability
				// 1 minus getDebuffChance. For example, a chance of 0.3 adds it about 70% of the
				// time.
				if(Math.random() > tar.getDebuffChance()){ // Apply debuff if applicable
					// The debuff goes into the user's debuff list, and that same list object is
					// handed to animateDamage for each target.
					user.getDebuffsToApply().add(new DebuffMinusDef(user.getLck().intValue(), 0.17f));
				}
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), 
						user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}
	
	/**
	 * Enemies and player characters use different damage modifiers for this move.
	 */
	private Double getModifier(BattleCharacter user){
		return user.getIsEnemy() ? AttackManager.Modifier.TORNADO_ENEMY : AttackManager.Modifier.TORNADO;
	}
	
	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceArea(xCoord);
		final AtkTornado tornado = this;
		// Two frames side by side, taken from atlas position 17,0; animate(100, true) loops them
		// at 100 ms per frame.
		ITiledTextureRegion tornadoTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, 
				"animation_grievous_gust.png", 17, 0, 2, 1);
		// The X position comes from the column: xCoord 5 gives (5 - 3) * 51 = 102, and xCoord 3
		// gives 0. The Y position is always 0.
		final AnimatedSprite tornadoSprite = new AnimatedSprite(
				(xCoord - 3) * 51,
				0, tornadoTexture, battleActivity.getVertexBufferObjectManager());
		// Scaling from the top-left corner keeps that corner fixed, so the sprite grows right and
		// down from where it was placed.
		tornadoSprite.setScaleCenter(0,0);
		tornadoSprite.setScale(8f, 8.96875f);
		tornadoSprite.setAlpha(0.66f);
		tornadoSprite.animate(100, true);
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				// The tornado appears only when the cast-time modifier on the user finishes.
				battleActivity.getBattleScene().attachChild(tornadoSprite);
				IEntityModifier.IEntityModifierListener cloudListener = new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_wind");
					}
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						
						// Second 0.65-second hold; its sound plays again when it starts.
						IEntityModifier.IEntityModifierListener cloudListener = new IEntityModifier.IEntityModifierListener() {
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									SoundFxPlayer.playSound("magic_wind");
							}
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity.runOnUpdateThread(new Runnable(){
									public void run(){
										battleActivity.getBattleScene().detachChild(tornadoSprite);
									}
								});
								// Runs right after queuing the sprite removal, and passes the
								// original xCoord,yCoord so damage hits the area the animation
								// covered.
								tornado.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						// The sprite stays in place; the modifier only serves as a timer
						tornadoSprite.registerEntityModifier(new MoveXModifier(0.65f, 
								tornadoSprite.getX(), tornadoSprite.getX(), cloudListener));
					}
				};
				// First 0.65-second hold: moving from X to the same X changes nothing, so the
				// modifier only times the stage.
				tornadoSprite.registerEntityModifier(new MoveXModifier(0.65f, tornadoSprite.getX(), 
						tornadoSprite.getX(), cloudListener));
			}
		};
		// Same timer technique on the user's sprite: the Y stays the same for the full cast time,
		// then castListener fires.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), 
				user.getSprite().getY(), user.getSprite().getY(), castListener));
		// castSpell and the pose change run at once, while the cast-time modifier is still
		// running.
		user.castSpell("spell_wind");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "tornado";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TORNADO;
	}

	@Override
	public String getName() {
		return "Tornado";
	}

	@Override
	public String getShortDescription() {
		return "Wind damage to a large area.";
	}

	@Override
	public String getDescription() {
		return "Summon a tornado to do wind damage to a large area. May lower enemy DEF.";
	}

	@Override
	public String getType() {
		return "spell_wind";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TORNADO;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TORNADO;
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
		return AttackManager.CastTime.TORNADO;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.threeByFiveNodeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user){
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
