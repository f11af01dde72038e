/*
 * Implements a melee attack that leaps onto the target, deals damage and may stun it. animate
 * picks a facing direction and a landing offset from the two characters' columns. When both share
 * a column, the user first steps one column aside. animateAttack then runs a horizontal approach
 * alongside a rise-and-drop, and when the approach ends executeAttack computes the damage, lets
 * the user's buffs act on it, queues a stun on a successful roll and passes everything to
 * target.animateDamage. The damage modifier depends on whether the user is an enemy, and a counter
 * replays the same animation and effect.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffStun;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkStunGyp implements Attack {

	/**
	 * Starts full because the initializer calls getMaxPP, which only reads an AttackManager
	 * constant. setCurrentPP later stores whatever value it is given.
	 */
	private Integer currentPP = this.getMaxPP();
	
	@Override
	public void executeAttack( final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity ) {

		// Calculate and set damage
		Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, target, this.getType());
		// The damage is stored on the user, and animateDamage later reads it back from the user,
		// so any change resolveBuffsDealDamage makes to it is what gets dealt. intValue drops the
		// fractional part.
		user.setRawDamageToDeal(damageToTake.intValue());

		// Apply other player buffs that alter damage
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "melee");

		// Apply stun on target
        if ( target.getCanStun() && ( Math.random() > target.getDebuffChance() * 2.0 ) ) {
            // The stun is queued only when the target can be stunned and a roll in [0, 1) beats
            // twice its debuff chance. A chance of 0.2 gives a threshold of 0.4 and about a 60%
            // stun rate, and any chance of 0.5 or more makes the stun impossible.
            user.getDebuffsToApply().add( new DebuffStun(3) );
        }

        // Damage target
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);		

	}
	
	/**
	 * Enemy users get STUNGYP_ENEMY and every other user gets STUNGYP.
	 */
	private Double getModifier(BattleCharacter user) {
		
		if ( user.getIsEnemy() ) {
			return AttackManager.Modifier.STUNGYP_ENEMY;
		}
		return AttackManager.Modifier.STUNGYP;

	}

	@Override
	public String executeAttack( final FieldCharacter user, final FieldCharacter target ) {
		
		return null;
		
	}

	@Override
	public void animate( final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity ) {
		
		// Attack self
		if (user.getId().equals(target.getId())) {
			// The offset is 0 here, so the approach ends at the user's own X and the leap is a hop
			// in place.
			animateAttack(0, user, target, xCoord, yCoord, battleActivity);
			return;
		}
		
		// Attack, facing left
		else if (user.getBattleCoordX().intValue() > target.getBattleCoordX().intValue()) {
			
			user.setFacingLeft(true);
			// An offset of 50 lands the user to the right of the target's sprite X, matching a
			// left-facing user; the -40 below lands it to the left for a right-facing one.
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
			return;
			
		}
		
		// Attack, facing right
		else if (user.getBattleCoordX().intValue() < target.getBattleCoordX().intValue()) { 
			
			user.setFacingLeft(false);
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
			return;
			
		}
		
		// Same column, not in the first one: step left, then attack facing right
		else if (user.getBattleCoordX().intValue() != 1) {
	        	
			// For targets in the same column, the approach must not start until the sideways step
			// ends, because animateAttack reads the sprite's X when it is called.
			user.setFacingLeft(true);
			
			final AtkStunGyp gyp = this;
	        final IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
	        	
	            @Override
	            public void onModifierStarted(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
	            	
	            }

	            @Override
	            public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
	   
	                user.setFacingLeft(false);
					user.setCurrentSprite("stand");
					gyp.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
					
	            }
	        };
	        
	        // Step one column to the left
			user.setCurrentSprite("move");
			// Columns and rows count from 1, a cell is 51 pixels and rows are shifted down 18. A
			// user at column 3, row 2 slides from X 102 to X 51 at Y 69 in 0.1 seconds.
			user.getSprite().registerEntityModifier( new MoveModifier(0.1f, ( user.getBattleCoordX().intValue() - 1 ) * 51, (  user.getBattleCoordX().intValue() - 2 ) * 51, ( user.getBattleCoordY().intValue() - 1 ) * 51 + 18, ( user.getBattleCoordY().intValue() - 1 ) * 51 + 18, runListener  ));
			
		}
		
		// Same column, in the first one: step right, then attack facing left
		else {
			
			// Column 1 has no column to its left, so the user steps right instead and then attacks
			// facing left with offset 50.
			user.setFacingLeft(false);
	        
			final AtkStunGyp gyp = this;
	        final IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
	        	
	            @Override
	            public void onModifierStarted(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
	            	
	            }

	            @Override
	            public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
	   
	                user.setFacingLeft(true);
					user.setCurrentSprite("stand");
					gyp.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
					
	            }
	        };
	        
	        // Step one column to the right
			user.setCurrentSprite("move");
			// The step goes from (x - 1) * 51 to x * 51, so at column 1, row 1 it runs from X 0 to
			// X 51 at Y 18.
			user.getSprite().registerEntityModifier( new MoveModifier(0.1f, ( user.getBattleCoordX().intValue() - 1 ) * 51, (  user.getBattleCoordX().intValue() ) * 51, ( user.getBattleCoordY().intValue() - 1 ) * 51 + 18, ( user.getBattleCoordY().intValue() - 1 ) * 51 + 18, runListener  ));
			
		}
		
	}
	
	/**
	 * The X and Y modifiers run at the same time on one sprite. The X move takes 1.02 seconds,
	 * while the rise and the drop take 0.5 seconds each, so the landing comes 0.02 seconds before
	 * the X move finishes and triggers the damage.
	 */
	private void animateAttack( final int xOffset , final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity ) {
		
		final AtkStunGyp gyp = this;
		
        // Move character over to the target then execute attack
        final IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
        	
            @Override
            public void onModifierStarted(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
            	
            	// The attack frames show for the whole leap, from the start of the horizontal
            	// move.
            	user.setCurrentSprite("attack");
            	
            }

            @Override
            public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
   
            	// Damage, the stun roll and the electric sound are tied to the end of the
            	// horizontal move, not to the landing.
            	gyp.executeAttack(user, target, xCoord, yCoord, battleActivity);    
            	
                SoundFxPlayer.playSound("magic_electic_short");
                
            }

        };
		
		user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener)); 

		// Jump above the target, then drop down onto it
        IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
        	
            @Override
            public void onModifierStarted(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
                // Uses the sound that the user's own sound map holds under the key "attack".
                SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
            }

            @Override
            public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {

            	user.showWeapon(true);
            	
            	// The drop starts from the sprite's Y at this moment, which is the top of the
            	// rise, and eases down to the target's Y.
            	user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
            	
            }

        };

		user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY() - 50.0f, yListener, EaseCubicOut.getInstance()));

	}
	
	@Override
	public void counterExecute( final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity ) {
		
		// A counter applies the same damage and stun roll as a normal use.
		executeAttack( user, target, xCoord, yCoord, battleActivity );
		
	}

	@Override
	public void counterAnimate( final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity ) {
		
		animate( user, target, xCoord, yCoord, battleActivity );
		
	}

	@Override
	public String getId() {
		
		return "stungyp";
		
	}

	@Override
	public Integer getSortOrder() {

		return AttackManager.SortOrder.STUNGYP;
		
	}

	@Override
	public String getName() {

		return "Stun Gyp";
		
	}

	@Override
	public String getShortDescription() {

		return "Physical damage and stun.";
		
	}

	@Override
	public String getDescription() {

		return "Attack with physical damage and possibly stun the target.";
		
	}

	@Override
	public String getType() {

		return "melee_damage";
		
	}

	@Override
	public Integer getCost(final GenericCharacter user) {

		// The cost does not depend on the user.
		return AttackManager.Cost.STUNGYP;
		
	}
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.STUNGYP;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}

	@Override
	public void setCurrentPP(final Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	@Override
	public Float getBaseTime() {
		
		return AttackManager.CastTime.STUNGYP;
		
	}

	@Override
	public Float getCalculatedTime(final GenericCharacter user) {
		
		return AttackManager.calculatedTime(user, this.getBaseTime());
		
	}
	
	@Override
	public Range getRange() {
		
		return Range.allRangeDeg();
		
	}

	@Override
	public boolean canAfford(final GenericCharacter user) {
		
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
