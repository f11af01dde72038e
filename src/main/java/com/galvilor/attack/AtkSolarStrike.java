/*
 * Defines a melee light attack: the user hops to the target, a flare rises over it, and the hit
 * heals the user for half the damage dealt. animate picks the user's facing and an X offset from
 * the battle grid columns, first stepping one column aside when both share a column, and then
 * hands off to animateAttack. animateAttack runs a horizontal slide and a two-part vertical arc on
 * the user's sprite at the same time. The slide's end launches the flare, and the flare's end
 * calls the battle executeAttack. Cost, timing and sort order come from AttackManager constants.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkSolarStrike implements Attack {

	/**
	 * Remaining uses, initialised to getMaxPP(); setCurrentPP stores any value without checks.
	 */
	private Integer currentPP;

	public AtkSolarStrike()
	{
		this.currentPP = getMaxPP();
	}
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, 
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		// Light power is added and the target's light resistance subtracted after physical damage,
		// before truncation: 40.6 + 12 - 5 = 47.6 becomes 47.
		Double damageToTake = AttackManager.getPhysicalDamage(
				getModifier(user), user, target, true) + 
					user.getLightPow() - target.getLightRes();
		
		user.setRawDamageToDeal(damageToTake.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "melee");
		
		// The randomised value is drawn once and reused, so the heal is always half of the exact
		// damage sent to the target.
		Integer dmg = AttackManager.randModifier10(user.getRawDamageToDeal());
		
		// Integer division rounds the heal down, so 25 damage heals 12. The heal starts before the
		// target's damage animation.
		user.animateHealEndOfTurn(dmg/2, battleActivity, false);
		target.animateDamage(dmg, 
				user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	
	private Double getModifier(BattleCharacter user)
	{
		// Enemy and player versions use separate modifier constants.
		if (user.getIsEnemy())
			return AttackManager.Modifier.SOLARSTRIKE_ENEMY;
		
		return AttackManager.Modifier.SOLARSTRIKE;
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		//If attacking self, only animate one time and return
		if (user.getId().equals(target.getId()))
		{
			// An offset of 0 keeps the user at its own sprite X. The early return skips the facing
			// logic, which would otherwise fall into the shared-column branches because the X
			// coordinates are equal.
			animateAttack(0, user, target, xCoord, yCoord, battleActivity);
			
			return;
		}
		
		//Target is to the left - animate with sprite facing left
		if (user.getBattleCoordX() > target.getBattleCoordX())
		{
			user.setFacingLeft(true);
			// The user stops 50 pixels right of the target's sprite, facing left toward it.
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		}
		
		//Target is to the right - animate with sprite facing right
		else if (user.getBattleCoordX() < target.getBattleCoordX())
		{
			user.setFacingLeft(false);
			// The user stops 40 pixels left of the target's sprite, facing right.
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		}
		
		//Target overlaps user - move to the left, then attack facing right
		else if (user.getBattleCoordX() != 1)
		{
			user.setFacingLeft(true);
			
			final AtkSolarStrike strike = this;
			
			IEntityModifierListener runListener2 = new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					
					// After the step the user is one column left of the target, so it turns right
					// and uses the right-side offset of -40.
					user.setFacingLeft(false);
					user.setCurrentSprite("stand");
					
					strike.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
				}
			};
			
			user.setCurrentSprite("move");
			// Columns are 51 pixels wide and rows are offset by 18. From column 3 the sprite goes
			// from X 102 to 51 in 0.1 seconds and keeps its row's Y.
			user.getSprite().registerEntityModifier(
					new MoveModifier(0.1f, 
							(user.getBattleCoordX() -1) *51, (user.getBattleCoordX()-2) *51, 
							(user.getBattleCoordY() -1) *51 +18, (user.getBattleCoordY() -1) *51 +18, runListener2));
		}
		
		//User in the first column - move to the right, then attack facing left
		else
		{
			user.setFacingLeft(false);
			
			final AtkSolarStrike strike = this;
			
			IEntityModifierListener runListener2 = new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					
					// The user is now one column right of the target, so it turns left and uses
					// the left-side offset of 50.
					user.setFacingLeft(true);
					user.setCurrentSprite("stand");
					
					strike.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
				}
			};
			
			user.setCurrentSprite("move");
			// From column 1 the sprite goes from X 0 to 51, one column right, in 0.1 seconds.
			user.getSprite().registerEntityModifier(
					new MoveModifier(0.1f, 
							(user.getBattleCoordX() -1) *51, user.getBattleCoordX() *51, 
							(user.getBattleCoordY() -1) *51 +18, (user.getBattleCoordY() -1) *51 +18, runListener2));
		}
	}
	
	private void animateAttack(int xOffset, final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{
		// The strip is 3 tiles wide and 1 tall, so only frames 0 to 2 exist.
		final ITiledTextureRegion solarTexture = 
				BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
						(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, 
						"animation_solar.png", 0, 0, 3, 1);

		// The X offset of 16 stays fixed. Y is reset when the rise modifier starts from the
		// target's Y.
		final AnimatedSprite solarSprite = new AnimatedSprite(
				target.getX() +16, target.getY() +16, solarTexture, battleActivity.getVertexBufferObjectManager());
		
		final AtkSolarStrike strike = this;
		
		IEntityModifierListener xListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
				// The attack pose starts when the slide begins, not when it ends.
				user.setCurrentSprite("attack");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {

				IEntityModifierListener solarListener = new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {

						// The frame durations total 800 ms, matching the 0.8-second rise. The
						// sequence shows tiles 0, 1, 0 and 2, then holds tile 0 longest.
						solarSprite.animate(new AnimationData(
								new long[]{100L, 100L, 100L, 100L, 400L}, 
								new int[]{0, 1, 0, 2, 0}, 0));
						
						SoundFxPlayer.playSound("magic_solar");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
						// Damage is applied before the flare's detach is queued, and the detach
						// itself runs on the update thread rather than inside this callback.
						strike.executeAttack(user, target, xCoord, yCoord, battleActivity);
						
						battleActivity.runOnUpdateThread(new Runnable() {
							
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(solarSprite);						
							}
						});
					}
				};
				
				SoundFxPlayer.playSound(user.getWeaponSound());
				// The flare joins the scene only when the slide ends, together with the weapon
				// sound.
				battleActivity.getBattleScene().attachChild(solarSprite);
				
				// The flare rises 32 pixels over 0.8 seconds with ease-out, and its end triggers
				// the damage.
				solarSprite.registerEntityModifier(
						new MoveYModifier(0.8f, target.getY(), target.getY() -32, solarListener, EaseCubicOut.getInstance()));
			}
		};
		
		// This 1.02-second slide runs alongside the vertical arc below on the same sprite. The
		// arc's two 0.5-second halves end just before the slide does, so the user has landed when
		// the flare starts.
		user.getSprite().registerEntityModifier(
				new MoveXModifier(1.02f, 
						user.getSprite().getX(), target.getSprite().getX() +xOffset, xListener));
		
		IEntityModifierListener yListener = new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {

				// The weapon appears at the top of the arc, and then the user drops to the
				// target's sprite Y with a cubic ease-in.
				user.showWeapon(true);
				user.getSprite().registerEntityModifier(
						new MoveYModifier(0.5f, 
								user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
			}
		};

		// First half of the arc: the user rises to 50 pixels above the target's sprite Y in 0.5
		// seconds with ease-out, and the user's attack sound plays at the start.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(0.5f, 
						user.getSprite().getY(), target.getSprite().getY() -50, yListener, EaseCubicOut.getInstance()));
	}

	@Override
	public void counterExecute(BattleCharacter user,
			BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user,
			BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		
		return "solarstrike";
	}

	@Override
	public Integer getSortOrder() {
		
		return AttackManager.SortOrder.SOLARSTRIKE;
	}
	
	@Override
	public String getName() {
		
		return "Solar Strike";
	}

	@Override
	public String getShortDescription() {
		
		return "Heal for half damage dealt.";
	}

	@Override
	public String getDescription() {
		
		return "Heal for half physical and light damage dealt.";
	}

	@Override
	public String getType() {
		
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		
		return AttackManager.Cost.SOLARSTRIKE;
	}

	@Override
	public String getSpecialCost() {
		
		return null;
	}

	@Override
	public Integer getMaxPP() {
		
		return AttackManager.PP.SOLARSTRIKE;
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
		
		return AttackManager.CastTime.SOLARSTRIKE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		
		return Range.allRangeDeg();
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
