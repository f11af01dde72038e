/*
 * Implements an attack that throws a shuriken at each character Battle reports in range of the
 * chosen cell and deals physical damage to each of them. animate finds the targets, switches the
 * user to its ranged sprite and launches one moving sprite per target. Only the last sprite's
 * finish callback calls executeAttack, which recomputes the same target list and damages all
 * targets in one pass. With nothing in range, animate calls executeAttack directly, and that call
 * only unpauses the battle timer and stands the user up again on the UI thread. The remaining
 * getters return fixed values or AttackManager constants, and the counter methods reuse the normal
 * path.
 */
package com.galvilor.attack;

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
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkAoeShuriken implements Attack {
	
	/**
	 * Remaining uses of this attack; it starts at the AttackManager maximum and changes only
	 * through setCurrentPP.
	 */
	private Integer currentPP;
	
	public AtkAoeShuriken() {
		currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		// Rebuilds the target list from the same range and cell that animate used, so the damage
		// pass reaches the same characters the shurikens flew to, as long as the battle state is
		// unchanged.
		final List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// With no targets, nothing will animate damage, so this path itself lifts the timer pause
		// and resets the user's sprite.
		if(targets.isEmpty()){
			battleActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
					
				}
			});
		}else{
		
			user.setCurrentSprite("stand");
			
			// counter is 1-based, so counter == targets.size() holds only for the last target;
			// with three targets, only the third is marked as final.
			int counter = 0;
			for(BattleCharacter tar : targets){
				counter++;
				tar.setFinalTarget(counter == targets.size());

				Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, tar, false);
				// The damage is stored on the user, not passed along, so resolveBuffsDealDamage
				// can adjust it before animateDamage reads it back; each target is handled fully
				// before the next one overwrites the value.
				user.setRawDamageToDeal(damageToTake.intValue());
				
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "ranged");
				// randModifier10 is applied to the raw damage as the buffs left it; the last
				// argument flags the final target's animation.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
				
			}
		}
	}
	
	/**
	 * Picks the enemy or the player modifier constant based on which side the user is on.
	 */
	private Double getModifier(BattleCharacter user){
		
		return (user.getIsEnemy()) ? AttackManager.Modifier.AOESHURIKEN_ENEMY : AttackManager.Modifier.AOESHURIKEN;
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Not applicable
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		// Loads the shuriken region at (0, 64) of the attack atlas on every animate call; all
		// sprites thrown in this call share it.
		ITextureRegion blastTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas() , battleActivity, "animation_shuriken.png", 0, 64);

		user.rightPosition();
		
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// No one in range: the throw animation is skipped and executeAttack handles the empty
		// case.
		if(targets.isEmpty()){
			executeAttack(user, target, xCoord, yCoord, battleActivity);
		}else{

			user.setCurrentSprite("ranged");

			int counter = 0;
			for(BattleCharacter tar : targets){
				counter++;
				// Only the last shuriken may trigger executeAttack, so damage is applied once for
				// all targets.
				animateShuriken(user, tar, xCoord, yCoord, battleActivity, (counter == targets.size()), blastTexture);
			}
		}
	}
	
	private void animateShuriken(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean executeAfter, ITextureRegion shurikenTexture) {

		// Each call builds its own sprite and attaches it to the battle scene, so each one can be
		// detached separately when its flight ends.
		final Sprite blastSprite = new Sprite( user.getSprite().getX() + 24, user.getSprite().getY() + 24, shurikenTexture, battleActivity.getVertexBufferObjectManager() );
		
		battleActivity.getBattleScene().attachChild(blastSprite);
		
		// Captured so the anonymous listener can call this attack's executeAttack.
		final AtkAoeShuriken shuriken = this;
		
		IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
				// Only the final shuriken's arrival starts the damage pass, so all targets take
				// damage once that flight is done.
				if(executeAfter){
					shuriken.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
				
				// The detach is queued with runOnUpdateThread rather than done inline inside the
				// modifier callback.
				battleActivity.runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(blastSprite);
						
					}
				});
				
			}
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
				// Sounds are tied to the last sprite, so they play once per throw and don't stack
				// across several targets.
				if(executeAfter){

					SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
					SoundFxPlayer.playSound("magic_throw");
				}
			}
		};
		
		// A 0.4 second flight from the user's sprite offset by (16, 16) to the target offset by
		// (16, 32); the listener above drives the callbacks.
		blastSprite.registerEntityModifier(new MoveModifier(0.4f, user.getSprite().getX() + 16, target.getX() + 16, 
															user.getSprite().getY() + 16, target.getY() + 32, thunderballListener));
	}

	/**
	 * A counter runs the damage pass directly, with no throw animation.
	 */
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
		
	}

	/**
	 * A counter animation plays the full throw, the same as normal use.
	 */
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
		
	}

	@Override
	public String getId() {
		return "aoeshuriken";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.AOESHURIKEN;
	}

	@Override
	public String getName() {
		return "Shurikens";
	}

	@Override
	public String getShortDescription() {
		return "Physical damage to all enemies.";
	}

	@Override
	public String getDescription() {
		return "Throws shurikens to deal physical damage to all enemies.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	/**
	 * A fixed cost constant, whatever the user.
	 */
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.AOESHURIKEN;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.AOESHURIKEN;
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
		return AttackManager.CastTime.AOESHURIKEN;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}

	/**
	 * Returns true without checking the cost against the user.
	 */
	@Override
	public boolean canAfford(GenericCharacter user) {
		return true;
	}

	/**
	 * Returned as the string "false", not a boolean.
	 */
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
