/*
 * Implements a melee claw attack that drops onto a column of the battle grid. animate slides the
 * user sideways, moves its sprite above the chosen column and drops it down, and calls
 * executeAttack when the fall ends. executeAttack collects targets in a one-by-five range around
 * the chosen coordinates, adds the character with id "forestperdon" when it stands in that range,
 * and deals physical damage to each one. If nothing is hit, the user returns to its start and the
 * battle timer is unpaused after a half-second wait. Counter actions are handed to
 * AtkFrenzyClawTop, and the field version does nothing.
 */
package com.galvilor.attack;

import com.galvilor.attack.AttackManager.CastTime;
import com.galvilor.attack.AttackManager.Cost;
import com.galvilor.attack.AttackManager.Modifier;
import com.galvilor.attack.AttackManager.PP;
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
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkFrenzyClawTopMegaMouse implements Attack {
	/**
	 * Starts at full PP; getMaxPP returns a constant, so it can be called from a field
	 * initializer.
	 */
	private Integer	currentPP	= getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The range is centred on the chosen coordinates, not on the user's own tile.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		// The user's side is passed in, and getTargetsInRange decides which side counts as a
		// target.
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		//Targeted special
		BattleCharacter forestperdon = LoadedSave.getBattle().getBattleCharacterById("forestperdon");
	 	// This character is checked on its own, outside the side filter above. It is hit only if
	 	// it exists in this battle and stands on one of the same positions.
	 	if (forestperdon != null) {
	 		if (LoadedSave.getBattle().isTargetInRange(positions, forestperdon)) {
		 		// It is appended after the regular targets, so when present it becomes the final
		 		// target.
		 		targets.add(forestperdon);
		 	}
	 	}
		
		// On a whiff no damage is dealt, and the turn flow resumes only through the delayed
		// listener below.
		if (targets.isEmpty()) {
			//Whiff
			user.returnToStartingPosition(battleActivity);
			
			// Only the finish callback matters: it unpauses the battle timer once the half-second
			// wait ends.
			IEntityModifierListener runbackListener = new IEntityModifierListener() {
                @Override
                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
                	
                }
                @Override
                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                	// The timer flag is set on the UI thread, because this callback runs from the
                	// engine's modifier update.
                	battleActivity.runOnUiThread(new Runnable() {
                		@Override
                		public void run() {                
                			battleActivity.setPauseTimer(false);
                		}
                	});
                }
            };
            //Zero-distance move used as a delay before resuming
            battleActivity.getSpeechSprite().registerEntityModifier(new MoveYModifier(0.5f, battleActivity.getSpeechSprite().getY(), battleActivity.getSpeechSprite().getY(), runbackListener));
		}
		else {
			//Damage
			int counter = 0;
			// Each target first gets its raw damage stored on the user. Buffs may then change that
			// value, and animateDamage reads it back, so the order of these three steps must not
			// change.
			for (BattleCharacter tar : targets) {
				counter++;
				// Only the last target is flagged final; with three targets, counters 1 and 2 give
				// false and counter 3 gives true.
				if (counter == targets.size()) {
					tar.setFinalTarget(true);
				}
				else {
					tar.setFinalTarget(false);
				}
				
				//Calculate damage
				user.setRawDamageToDeal(AttackManager.getPhysicalDamage(Modifier.FRENZYCLAW_MM, user, tar, false).intValue());
				
				//Buff effects tests
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				
				//Make target take damage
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
		// Captures this instance so the nested listener can call executeAttack once the animation
		// ends.
		final AtkFrenzyClawTopMegaMouse mouse = this;
		// Runs after the sideways slide and starts the drop phase.
		IEntityModifierListener defListener = new IEntityModifierListener() {
            @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
            	
            }
            @Override
            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
            	// Governs the drop. Sounds play as it starts, and the real hit happens when it
            	// finishes.
            	IEntityModifierListener defListener = new IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
                    	// The fixed spin sound and the user's own attack sound both play at the
                    	// start of the fall.
                    	SoundFxPlayer.playSound("magic_spinattack");
                    	SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
                    }
                    @Override
                    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                    	// The weapon is hidden before damage resolves, so it is gone while the
                    	// damage animations play.
                    	user.hideWeapon();
                    	
                    	//Finally execute actual attack
                    	mouse.executeAttack(user, target, xCoord, yCoord, battleActivity);
                    }
                };
                
                //Drop in from above the target column
                user.getSprite().setY(-65f);
                // Column x is mapped to pixels at 51 per column; xCoord 3 gives 2 * 51 = 102 plus
                // OFFSET_X.
                user.getSprite().setX((xCoord - 1) * 51 + BattleActivity.OFFSET_X);
                // The sprite falls 289 pixels over 1.2 seconds, starting from the value
                // user.getY() returns.
                user.getSprite().registerEntityModifier(new MoveYModifier(1.2f, user.getY(), user.getY() + 289f, defListener));
            }
        };
        // Slides 250 pixels over 0.6 seconds: to the right when the user faces left, to the left
        // otherwise.
        user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getX(), user.getX() + (user.getFacingLeft() ? 250 : -250), defListener));
		
        // Weapon and melee pose are set at once, while the slide modifier is only registered and
        // has not run yet.
        user.showWeapon(true);
        user.setCurrentSprite("melee");
	}

	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Counters use a fresh AtkFrenzyClawTop, so they apply that attack's damage and range, not
		// this one's.
		new AtkFrenzyClawTop().executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		new AtkFrenzyClawTop().animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "frenzyclawtopmegamouse";
	}

	@Override
	public Integer getSortOrder() {
		// A literal -1 is used here, unlike the other attacks, which take their value from
		// SortOrder.
		return -1;
	}

	@Override
	public String getName() {
		return "Frenzy Claw |";
	}

	@Override
	public String getShortDescription() {
		return "Claw through a line of enemies.";
	}

	@Override
	public String getDescription() {
		return "Claw through a line of enemies dealing physical damage.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return Cost.FRENZYCLAW_MM;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return PP.FRENZYCLAW_MM;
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
		return CastTime.FRENZYCLAW_MM;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		// This range is also what executeAttack uses to gather positions.
		return Range.oneByFiveTopNodeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// The value is a string flag, not a boolean.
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
		return false;
	}
}
