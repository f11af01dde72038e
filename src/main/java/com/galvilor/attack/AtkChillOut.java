/*
 * Grants the target a water-power buff whose strength comes from the caster's intelligence and
 * whose duration comes from luck and level. animate runs first and registers a modifier on the
 * caster's sprite that lasts the cast time. When that finishes, an ice-block sprite is attached
 * over the target and held there by a 1.5-second modifier, whose finish detaches the block and
 * calls executeAttack. executeAttack applies the buff, returns the caster to its stand sprite and
 * unpauses the battle timer. The counter variants reuse these two methods unchanged.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusWaterPow;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkChillOut implements Attack {

	/**
	 * Starts at the maximum taken from AttackManager.PP.CHILLOUT; calling getMaxPP during field
	 * initialisation works because it only reads a constant.
	 */
	private Integer currentPP = getMaxPP();


	public AtkChillOut() {}


	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		
		// Intelligence is divided by a float, so the bonus is fractional: intelligence 80 gives
		// 0.20 + 0.10 = 0.30.
		Float buffAmount = (Float) (0.20f + (user.getIntl() / 800f));
		// Division binds before addition and is integer division, so luck 5 at level 25 gives 5 +
		// 2 = 7.
		Integer duration = user.getLck() + user.getLevel() / 10;
		target.gainBuff(new BuffPlusWaterPow(duration, buffAmount), battleActivity);

		user.setCurrentSprite("stand");
		// The timer unpause is posted to the engine's update thread instead of running on
		// whichever thread called executeAttack.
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

	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		
		//Ice texture
		ITiledTextureRegion iceTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_iceblock.png", 0, 0, 3, 1);
		final AnimatedSprite iceSprite = new AnimatedSprite(target.getX(), target.getY(), iceTexture,
				battleActivity.getVertexBufferObjectManager());
		// new int[1] holds a single zero, so only tile 0 of the three-tile strip is shown, for
		// 1000 ms.
		iceSprite.animate(new AnimationData(new long[] {1000L}, new int[1], 0));
		
		//IModifierListener - cast modifier listener, attaches the ice sprite
		final AtkChillOut attack = this;
		// Runs when the caster's cast-time modifier ends; it attaches the ice block and starts the
		// block's own 1.5-second hold.
		IEntityModifierListener castListener = new IEntityModifierListener() {
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(iceSprite);
				

				//IModifierListener - ice block modifier, removes the sprite and executes the attack
				IEntityModifierListener thunderballListener = new IEntityModifierListener() {
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Removal is deferred to the update thread rather than done inside the
						// modifier callback of the sprite being removed.
						battleActivity.runOnUpdateThread(new Runnable() {				
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(iceSprite);
							}
						});
						
						// The target shows its shield sprite before the buff is applied on the
						// next line.
						target.setCurrentSprite("shield");
						attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_ice");
					}
				};
				
				//Hold ice block on target
				iceSprite.registerEntityModifier(new MoveYModifier(1.5f, iceSprite.getY() , iceSprite.getY(), thunderballListener));

				//Stop target animation
				target.getSprite().stopAnimation();
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		
		//Cast modifier
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue() , user.getSprite().getY() , user.getSprite().getY(), castListener));
		// The caster's cast sprite is set after the cast modifier has been registered, so that
		// modifier's timer is already running.
		user.castSpell("support_water");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter cast behaves exactly like a normal cast.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}


	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "chillout";
	}
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.CHILLOUT;
	}

	@Override
	public String getName() {
		return "Chill Out";
	}
	@Override
	public String getShortDescription() {
		return "Raise water power.";
	}

	@Override
	public String getDescription() {
		return "Encase the target in a block of ice to raise water power.";
	}

	@Override
	public String getType() {
		return "support_water";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.CHILLOUT;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.CHILLOUT;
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
		return AttackManager.CastTime.CHILLOUT;
	}
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// The user-dependent time is derived by AttackManager from this spell's base cast time.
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
		// Returns the string "false", not a boolean.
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
