/*
 * Implements a wind damage spell. animate waits out the caster's cast time, then sends a looping
 * two-frame gust sprite from the caster to the target; on arrival it removes the gust and calls
 * executeAttack. executeAttack computes magic damage with a multiplier that differs for enemy
 * casters and stores it on the caster as raw damage. It then lets the caster's buffs adjust that
 * value and hands a randomised version of the result, with the caster's pending debuffs, to the
 * target's damage animation. The counter variants delegate to the normal ones, and currentPP
 * starts at getMaxPP.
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
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;

public class AtkGrievousGust implements Attack {
	private Integer currentPP;
	
	public AtkGrievousGust() {
		this.currentPP = this.getMaxPP();
	}
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {	
		
		// getModifier picks the multiplier, and getType supplies "spell_wind" as the element for
		// the damage calculation.
		Double damageToTake = AttackManager.getMagicDamage(this.getModifier(user), user, target, this.getType());
		// Stored on the caster because the buff resolution below reads that field. intValue
		// truncates, so 37.9 becomes 37.
		user.setRawDamageToDeal(damageToTake.intValue());
		// Runs before the raw damage is read back, so the target receives the value as changed by
		// the caster's buffs, passed through randModifier10.
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
		//use animate damage
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	
	/**
	 * Enemy casters use GRIEVOUSGUST_ENEMY and all others use GRIEVOUSGUST, so the two sides hit
	 * with separately set strength.
	 */
	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.GRIEVOUSGUST_ENEMY : 
			AttackManager.Modifier.GRIEVOUSGUST;
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// The spell does nothing outside battle; callers get null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		
		//Create sprite animation - a swirl of wind
		ITiledTextureRegion gustTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_grievous_gust.png", 0, 0, 2, 1);
		// Starts 16 pixels right of and below the caster sprite's origin; the flight uses the same
		// offset at both ends.
		final AnimatedSprite gustSprite = new AnimatedSprite(user.getSprite().getX() + 16,  user.getSprite().getY() + 16, gustTexture, battleActivity.getVertexBufferObjectManager());
		// Cycles the two frames every 100 ms, looping for as long as the sprite stays attached.
		gustSprite.animate(100L, true);
		// Mirroring is decided once here, from the facing set by faceTarget above.
		if (user.getFacingLeft()) gustSprite.setFlippedHorizontal(true);
		
		// Kept so the nested listener can call executeAttack on this instance.
		final AtkGrievousGust flame = this;
		
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				//attach wind sprite
				battleActivity.getBattleScene().attachChild(gustSprite);
				
				//launch wind at target
				IEntityModifierListener thunderballListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_wind");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						//remove wind sprite after finished
						battleActivity.runOnUpdateThread(new Runnable() {
							// The gust is detached on the update thread instead of inside the
							// modifier callback; damage is applied right after.
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(gustSprite);
							}
						});
						
						//execute attack
						flame.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};	
				// Start coordinates are read again when the cast ends, so the flight begins
				// wherever the caster sprite is at that moment. EaseBackIn pulls the gust back
				// slightly before it speeds toward the target over 0.6 s.
				gustSprite.registerEntityModifier(
						new MoveModifier(0.6f, user.getSprite().getX() + 16, target.getX() + 16, user.getSprite().getY() + 16, target.getY() + 16, thunderballListener, EaseBackIn.getInstance()));
			}
		};	
		
		// A zero-distance MoveYModifier lasting the cast time; it serves only as a timer whose end
		// launches the gust.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		//play animations
		user.castSpell("spell_wind");
		// Set after the timer is registered, so the cast pose shows during the wait.
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter deals damage the same way as a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "grievousgust";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.GRIEVOUSGUST;
	}
	
	@Override
	public String getName() {
		return "Grievous Gust";
	}

	@Override
	public String getShortDescription() {
		return "Wind damage.";
	}
	
	@Override
	public String getDescription() {
		return "Slices at the foe with cutting winds to deal wind damage.";
	}

	@Override
	public String getType() {
		return "spell_wind";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.GRIEVOUSGUST;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.GRIEVOUSGUST;
	}
	
	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.GRIEVOUSGUST;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// AttackManager adjusts the base cast time for the given caster.
		return AttackManager.calculatedTime(user, this.getBaseTime());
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
