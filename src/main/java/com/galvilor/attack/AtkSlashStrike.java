/*
 * Implements a melee attack that hits every opposing character in the squares around the user.
 * animate spins the user's weapon in a circle for about 1.5 seconds, using a vertical move on the
 * user's sprite that does not move it as a timer. executeAttack runs when that timer ends, or at
 * once if the user has no weapon sprite. executeAttack gathers all targets in melee range,
 * computes damage for each, may queue a bleed, and flags the last target as final; with no targets
 * it walks the user back and unpauses the battle timer. The spin handler and its orbit fields are
 * instance state shared by animate and its listeners.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffBleed;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.util.modifier.IModifier;

public class AtkSlashStrike implements Attack {

	/**
	 * Kept in a field so that the finish listener can unregister the same handler animate
	 * registered; each call to animate replaces it.
	 */
	private IUpdateHandler spin;
	private Integer currentPP = this.getMaxPP();
	
	public AtkSlashStrike() {
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Range is measured from the user's battle grid position, so the target, xCoord and yCoord
		// arguments do not decide who gets hit.
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), user.getBattleCoordX(), user.getBattleCoordY());
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// With nobody in range no damage animation runs, so this branch itself walks the user back
		// and resumes the battle timer.
		if (targets.isEmpty()) {
			user.returnToStartingPosition(battleActivity);
			IEntityModifier.IEntityModifierListener runbackListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
	
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// Unpausing is posted to the UI thread.
					battleActivity.runOnUiThread(new Runnable() {
						public void run() {
							battleActivity.setPauseTimer(false);
						}
					});
				}
			};
			// A MoveYModifier from a Y to the same Y moves nothing; it only serves as a 0.5-second
			// delay on the speech sprite before the timer is unpaused.
			battleActivity.getSpeechSprite().registerEntityModifier(new MoveYModifier(0.5f, battleActivity.getSpeechSprite().getY(), battleActivity.getSpeechSprite().getY(), runbackListener));
		
		} else {
			// counter is 1-based, so counter == targets.size() holds only on the last pass. With
			// three targets only the third is marked final and gets true in animateDamage.
			Integer counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget((counter == targets.size()));
				
				// Each target gets its own damage computation and its own buff resolution.
				Double damageToTake = AttackManager.getPhysicalDamage(AttackManager.Modifier.SLASHSTRIKE, user, tar, false);
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				
				// Math.random() returns a value in [0, 1), so a bleed is queued with a probability
				// of about 1 minus the target's debuff chance; a chance of 0.25 gives roughly 75%.
				// Targets that already bleed are skipped.
				if (Math.random() > tar.getDebuffChance() && !tar.hasBuff("debuff_bleed")) {
					user.getDebuffsToApply().add(new DebuffBleed(10, !tar.getCanBleed()?(user.getAtk().intValue() / 30) + 1:-1));
				}
				
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		// The attack sound plays at once, before the spin timer starts.
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		final AtkSlashStrike strike = this;
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_spinattack");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Unregistering the handler before hiding the weapon stops the orbit from moving
				// the weapon once the strike resolves.
				user.getWeaponSprite().unregisterUpdateHandler(spin);
				user.hideWeapon();
				
				strike.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};

		// Without a weapon sprite there is nothing to spin, so damage is applied immediately.
		if (user.getWeaponSprite() != null) {
			// The 1.51-second timer is slightly longer than the 1.5-second rotation, so the
			// rotation has finished before the listener stops the orbit and applies damage.
			user.getSprite().registerEntityModifier(new MoveYModifier(1.51f, user.getSprite().getY(), user.getSprite().getY(), defListener));
			user.showWeapon(true);
			
			// Each frame advances the angle by speed times elapsed seconds and places the weapon
			// on a circle of _radius around the centre point. At 8 rad/s the 1.51-second timer
			// covers about 12 radians, just under two orbits.
			spin = new IUpdateHandler() {
			    @Override
			    public void onUpdate(float pSecondsElapsed) {
			        _angle += _speed * pSecondsElapsed;
			        double _x = _radius * Math.cos(_angle) + _center_point_x;
			        double _y = _radius * Math.sin(_angle) + _center_point_y;
			        
			        user.getWeaponSprite().setPosition((float) _x, (float) _y);
			    }
			
			    @Override
			    public void reset() {
			    }
			};
			
			user.getWeaponSprite().registerUpdateHandler(spin);
			
			// Turns the weapon sprite twice (0 to 720 degrees) while it orbits.
			user.getWeaponSprite().registerEntityModifier(new RotationModifier(1.5f, 0, 720));
		} else {
			executeAttack(user, target, xCoord, yCoord, battleActivity);
		}
		
		// Set in both branches, after the weapon path has been chosen.
		user.setCurrentSprite("melee");
	}
	
	private double _radius = 48;
	/**
	 * Never reset, so each spin starts at the angle where the previous one stopped.
	 */
	private double _angle = 0;
	// center of the circle the weapon orbits during the spin
	double _center_point_x = 0 + 32;
    double _center_point_y = 0 + 32;
    /**
     * Measured in radians per second, because the angle feeds Math.cos and Math.sin.
     */
    float _speed = 8;
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

//Attack constants
	@Override
	public String getId() {
		return "slashstrike";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SLASHSTRIKE;
	}

	@Override
	public String getName() {
		return "Slash Strike";
	}
	
	@Override
	public String getShortDescription() {
		return "Attack around user.";
	}

	@Override
	public String getDescription() {
		return "Slashes in all adjacent squares for physical damage. May cause target to bleed..";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SLASHSTRIKE;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SLASHSTRIKE;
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
		return AttackManager.CastTime.SLASHSTRIKE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.melee();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// Delegates the cost check to AttackManager.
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
