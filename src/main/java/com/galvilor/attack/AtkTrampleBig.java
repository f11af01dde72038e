/*
 * Implements a melee attack that slides the user's sprite toward the target and then hits each
 * character returned by getTargetsInRange for the big-enemy positions, knocking each one to a
 * random empty position. The entry point is animate: it shakes the camera and starts a 0.5s slide.
 * When the slide finishes, it sets the user's battle coordinate and calls actualExecute.
 * actualExecute computes buffed damage per target, moves each target over 0.4s and shows its
 * damage when that move ends. A 0.5s stationary move on the user then resumes the battle timer.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.ShakeCamera;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.util.modifier.IModifier;

public class AtkTrampleBig implements Attack {
	
	/**
	 * Starts at the maximum PP; only setCurrentPP changes it afterwards.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// Only starts the animation, so damage is applied later from animate's finish listener and
		// this call returns before any target is hit.
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	private void actualExecute(final BattleCharacter user, BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// Runs after animate has placed the user at xCoord, yCoord; the user's side is passed so
		// the query can separate allies from enemies.
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(
				LoadedSave.getBattle().getBigEnemeyPositions(), user.getIsEnemy());
		
		if (!targets.isEmpty()) {
			
			for (final BattleCharacter tar : targets) {
				
				Double damageToTake = AttackManager.getPhysicalDamage(AttackManager.Modifier.TRAMPLEBIG, user, tar, false);
				// The raw damage is stored on the user so resolveBuffsDealDamage can adjust it in
				// place.
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				// It is then copied into a final local, because the next loop iteration overwrites
				// the user's value before this target's 0.4s listener fires.
				final Integer damageForTar = user.getRawDamageToDeal();
				
				BattlePosition newPos = LoadedSave.getBattle().getRandomEmptyPosition();
				// The logical coordinate changes at once, while the sprite only reaches that cell
				// when the move below ends.
				tar.setBattleCoord(newPos.getBattleCoordX(), newPos.getBattleCoordY());
				
				final AtkTrampleBig big = this;
				
				IEntityModifier.IEntityModifierListener runListener1 = new IEntityModifier.IEntityModifierListener() {
					
					  @Override
				      public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
	
				      @Override
				      public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				    	  // Damage is shown only after the target lands. The draw order is then
				    	  // rebuilt so that overlapping sprites stack correctly at the new
				    	  // position.
				    	  tar.setCurrentSprite("stand");
				    	  // This runs 0.4s later and uses the damage computed for this target.
				    	  tar.animateDamage(AttackManager.randModifier10(damageForTar),
									user.getDebuffsToApply(), user, battleActivity, big, false);
				    	  LoadedSave.getBattle().reorderZIndex(battleActivity);
				    	  battleActivity.sortChildren();
				      }
				  };
				  
				// Knock the target to its new random position
				tar.getSprite().registerEntityModifier(
						new MoveModifier(0.4f, tar.getX(), (newPos.getBattleCoordX()-1)*51+BattleActivity.OFFSET_X,
	                			tar.getY(), (newPos.getBattleCoordY()-1)*51+BattleActivity.OFFSET_Y, runListener1));
				  
				// Set after registering the move so the hurt pose shows during the slide; the
				// listener switches back to stand.
				tar.setCurrentSprite("hurt");
			}
			
			IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
				
				  @Override
			      public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

			      @Override
			      public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			    	  
			    	 // Resumes the battle timer after the user's 0.5s wait, which outlasts each
			    	 // target's 0.4s knockback.
			    	 battleActivity.setPauseTimer(false);
			    	 user.setCurrentSprite("stand");
			      }
			  };
			  
			  // Stationary move used as a delay before ending the turn
			  user.getSprite().registerEntityModifier(
					  new MoveXModifier(0.5f, user.getX(), user.getX(), runListener2));
		
		} else {
			
			// With no targets there is no animation to wait for, so the unpause and stand reset
			// are posted straight to the UI thread.
			battleActivity.runOnUiThread(new Runnable() {
				  @Override
				  public void run() {
					  
					  battleActivity.setPauseTimer(false);
					  user.setCurrentSprite("stand");
				  }
			  });
		}
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		
		// Has no field effect; getOutOfBattleCast also reports "false".
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// Facing changes only when the columns differ, so a target in the same column keeps the
		// current facing.
		if (xCoord > user.getBattleCoordX()) user.setFacingLeft(false);
		if (xCoord < user.getBattleCoordX()) user.setFacingLeft(true);
		
		final AtkTrampleBig big = this;
		
		IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
			
			  @Override
		      public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
				SoundFxPlayer.playSound("magic_wind");
				SoundFxPlayer.playSound("magic_run");
			  }

		      @Override
		      public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		    	  
		    	  // The user's logical coordinate moves only after the slide, so targeting in
		    	  // actualExecute starts from the new cell.
		    	  user.setBattleCoord(xCoord, yCoord);
		    	  user.rightPosition();
		    	  big.actualExecute(user, target, xCoord, yCoord, battleActivity);
		      }
		  };
		  
		  ((ShakeCamera) battleActivity.getmCamera()).shake(0.5f, 5f);
		  
		  // The destination is computed from the target's cell, e.g. cell (2,1) gives x = 51 and y
		  // = 0 + 32 = 32.
		  user.getSprite().registerEntityModifier(
				  new MoveModifier(0.5f, user.getSprite().getX(),
					(target.getBattleCoordX()-1)*51,
						user.getSprite().getY(), (target.getBattleCoordY()-1)*51+32, 
								runListener));
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// A counterattack follows the same animate-then-execute path as a normal use.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		
		return "tramplebig";
	}
	@Override
	public Integer getSortOrder() {
		
		return AttackManager.SortOrder.TRAMPLEBIG;
	}
	@Override
	public String getName() {
		
		return "Trample";
	}
	@Override
	public String getShortDescription() {
		
		return "Trample enemies.";
	}
	@Override
	public String getDescription() {	
		
		return "Trample enemies.";
	}
	@Override
	public String getType() {
		
		return "melee_damage";
	}
	@Override
	public Integer getCost(GenericCharacter user) {
		
		return AttackManager.Cost.TRAMPLEBIG;
	}
	@Override
	public String getSpecialCost() {
		
		return null;
	}
	@Override
	public Integer getMaxPP() {
		
		return AttackManager.PP.TRAMPLEBIG;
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
		
		return AttackManager.CastTime.TRAMPLEBIG;
	}
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	@Override
	public Range getRange() {
		
		return Range.allRangeNodeg();
	}
	@Override
	public boolean canAfford(GenericCharacter user) {
		
		// Delegates to AttackManager, passing this attack so its cost can be checked against the
		// user.
		return AttackManager.canAfford(this, user);
	}
	@Override
	public String getOutOfBattleCast() { return "false"; }
	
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
		// Not repeatable.
		return false;
	}
}
