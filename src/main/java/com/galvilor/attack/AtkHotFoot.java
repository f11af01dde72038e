/*
 * Implements a fire spell that damages a target and sets tiles burning. animate flies a looping
 * fireball from the user to the chosen tile after a cast-time delay and then calls executeAttack.
 * executeAttack computes raw magic damage with a side-specific multiplier and resolves it against
 * the target through the user's buffs. It then places a HazFire on each tile in range that lacks
 * one, unless the battle's getTrackieBattle flag is set. Finally it resumes the battle timer and
 * returns the user to standing.
 */
package com.galvilor.attack;

import com.galvilor.hazard.HazFire;
import com.galvilor.hazard.Hazard;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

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

public class AtkHotFoot implements Attack {

	private Integer currentPP = this.getMaxPP();

	public void executeAttack(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		// getModifier picks the enemy or the party multiplier, and the spell's own type is passed
		// along with it.
		final Double damageToTake = AttackManager.getRawMagicDamage(getModifier(user), user, this.getType());
		
		// The hazards below read this value back through getRawDamageToDeal after
		// resolveBuffsDealDamage has run.
		user.setRawDamageToDeal(damageToTake.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");

		// Tiles come from the spell's range around the chosen coordinates, not around the target
		// character's position.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		
		// place a fire hazard on each tile in range that doesn't already have one
		for (BattlePosition pos : positions) {
			// Fire already on a tile is left alone, so a repeated cast neither adds a second
			// hazard nor replaces the first.
			boolean exists = false;
			for (Hazard hazard : LoadedSave.getBattle().getBattleTile(pos.getBattleCoordX(), pos.getBattleCoordY()).getHazards()) {
				if ("hazard_fire".equals(hazard.getId())) {
					exists = true;
					break;
				}
			}
			if (!exists && !LoadedSave.getBattle().getTrackieBattle()) {
				// Each hazard gets the user's damage value and half its luck with integer
				// division, so luck 9 gives 4.
				new HazFire(battleActivity, user, pos.getBattleCoordX(), pos.getBattleCoordY(), user.getRawDamageToDeal(), user.getLck()/2);
			}
		}
		
		battleActivity.setPauseTimer(false);

		user.setCurrentSprite("stand");

	}
	
	/**
	 * Gives the enemy multiplier when the user is an enemy and the party multiplier otherwise.
	 */
	private Double getModifier(BattleCharacter user) {
		if (user.getIsEnemy()) {
			return AttackManager.Modifier.HOTFOOT_ENEMY;
		} else {
			return AttackManager.Modifier.HOTFOOT;
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	public void animate(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {

		// Turns the user toward the chosen column rather than toward the target character.
		user.faceArea(xCoord);
		
		// The sheet is cut into 2 columns and 1 row. animate(100, true) loops those two frames at
		// 100 ms each.
		final ITiledTextureRegion fireballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_fireball.png", 0, 0, 2, 1);
		final AnimatedSprite fireballSprite = new AnimatedSprite(user.getSprite().getX() + 16,
				user.getSprite().getY() + 16,
				fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireballSprite.animate(100, true);
	   
	    // When the user faces left, the frames are mirrored so the fireball points along its
	    // flight.
	    if (user.getFacingLeft()) {
	    	fireballSprite.setFlippedHorizontal(true);
	    }
	    
	    final AtkHotFoot foot = this;
	    
		final IEntityModifierListener castListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {

				// The fireball joins the scene only when the cast delay ends, so it is hidden
				// during the cast pose.
				battleActivity.getBattleScene().attachChild(fireballSprite);
				
				final IEntityModifierListener thunderballListener = new IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

						SoundFxPlayer.playSound("magic_fireball");

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						
						// Removal is queued on the update thread instead of detaching inside the
						// modifier callback.
						battleActivity.runOnUpdateThread(new Runnable() {
				  			@Override
				  			public void run() {
				  				battleActivity.getBattleScene().detachChild(fireballSprite);						
				  			}
				  		});
						
						// Damage and hazards apply as soon as the fireball lands, while its
						// removal may still be queued.
						foot.executeAttack(user, target, xCoord, yCoord, battleActivity);
						
					}

				};
				
				// Tiles are 51 pixels with 1-based coordinates, so aiming at column 3, row 2 ends
				// at (2*51+16, 1*51+36) = (118, 87). EaseBackIn pulls back slightly before the
				// fireball speeds toward the tile.
				fireballSprite.registerEntityModifier(new MoveModifier(0.6f, user.getSprite().getX() + 16, (xCoord - 1)*51 + 16, user.getSprite().getY() + 22, (yCoord - 1)*51 + 36, thunderballListener, EaseBackIn.getInstance()));

			}

		};
		
		// Equal start and end Y make this a pure delay of the user's cast time before the fireball
		// launches.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime(), user.getSprite()
						.getY(), user.getSprite()
						.getY(), castListener));
		
		user.castSpell("spell_fire");
		
		user.setCurrentSprite("cast");

	}

	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "hotfoot";
	}

	public Integer getSortOrder() {
		return AttackManager.SortOrder.HOTFOOT;
	}

	public String getName() {
		return "Hot Foot";
	}

	public String getShortDescription() {
		return "Fire damage over time.";
	}

	public String getDescription() {
		return "Ignite the ground to cause a patch of fire that does fire damage over time.";
	}

	public String getType() {
		return "spell_fire";
	}

	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.HOTFOOT;
	}
	
	public String getSpecialCost() {
		return null;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.HOTFOOT;
	}

	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.HOTFOOT;
	}

	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	/**
	 * targetPlusOne decides which tiles receive fire hazards in executeAttack.
	 */
	public Range getRange() {
		return Range.targetPlusOne();
	}

	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	public String getOutOfBattleCast() {
		return "false";
	}
	
	public boolean hideInMenu() {
		return false;
	}
	
	public boolean showName() {
		return true;
	}
	
	public boolean isRepeatable() {
		return true;
	}

}
