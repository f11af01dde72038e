/*
 * Performs the same row sweep as AtkFrenzyClawSide, with its own modifier, cost, PP and cast time.
 * It also adds the battle character with id "forestperdon" to the targets whenever that character
 * stands in range. Damage runs the same way: animate drops the user to row yCoord, plays two
 * sideways slides and then calls executeAttack. A counter is handed to a new AtkFrenzyClawSide
 * instance, so countering uses that class's animation and damage rules instead of this one's. The
 * attack sorts at -1 and cannot be repeated.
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
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkFrenzyClawSideMegaMouse implements Attack {
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// We have safely arrived at the enemy, execute damage
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		// These are the characters getTargetsInRange returns for the user's side flag; the extra
		// target below is checked apart from that side filter.
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

		// Also hit Forest Perdon if it stands in range
		BattleCharacter forestperdon = LoadedSave.getBattle().getBattleCharacterById("forestperdon");
		// The character is added only when the battle has one with this id and isTargetInRange
		// places it on one of the swept positions. Because this check runs before the empty test,
		// that character alone is enough to take the damage branch.
		if (forestperdon != null && LoadedSave.getBattle().isTargetInRange(positions, forestperdon)) {
			targets.add(forestperdon);
		}
		
		if (targets.isEmpty()) {
			user.returnToStartingPosition(battleActivity);
			
			IEntityModifierListener runbackListener = new IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					battleActivity.runOnUiThread(new Runnable() {
	  		  			@Override
	  		  			public void run() {
			  				// Posted to the UI thread, and it runs only when the 0.5-second dummy
			  				// modifier on the speech sprite finishes.
			  				battleActivity.setPauseTimer(false);
	  		  			}
	  				});
				}
			};
			battleActivity.getSpeechSprite().registerEntityModifier(new MoveYModifier(0.5f, battleActivity.getSpeechSprite().getY(), battleActivity.getSpeechSprite().getY(), runbackListener));
		} else {
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				// Only the last entry in the list, which is the extra character when it was added,
				// is flagged as the final target.
				tar.setFinalTarget(counter == targets.size());
				
				// The FRENZYCLAW_MM modifier is used for every user, whatever its side.
				Double damageToTake = AttackManager.getPhysicalDamage(AttackManager.Modifier.FRENZYCLAW_MM, user, tar, false);
				// Stored on the user so that resolveBuffsDealDamage runs before animateDamage
				// reads the value back.
				user.setRawDamageToDeal(damageToTake.intValue());
								
				// Apply buffs
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				
				// Apply damage (up or down 10%)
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
		// Kept so the innermost listener can call this attack's executeAttack, since inside it
		// "this" refers to the listener.
		final AtkFrenzyClawSideMegaMouse mouse = this;
		
		IEntityModifierListener defListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				IEntityModifierListener defListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_spinattack");
				    	SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						IEntityModifierListener defListener = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								user.hideWeapon();
								
								mouse.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						// The sprite is put 500 px on the side away from its facing before the
						// final 250 px slide, and executeAttack is called only when that slide
						// ends.
						user.getSprite().setX(user.getX() + (user.getFacingLeft() ? 500 : -500));
						user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getX(), user.getX() + (user.getFacingLeft() ? -250 : 250), defListener));
					}
				};
				
				// Slides 250 px toward the facing side over 0.6 s, with the sounds starting as it
				// begins.
				user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getX(), user.getX() + (user.getFacingLeft() ? -250 : 250), defListener));
			}
		};
		// Moves the sprite to row yCoord at Y = 18 + (yCoord - 1) * 51 over 0.3 s; for example,
		// row 2 gives 69.
		user.getSprite().registerEntityModifier(new MoveYModifier(0.3f, user.getY(), 18 + (yCoord - 1) * 51, defListener));
		
		user.showWeapon(true);
		user.setCurrentSprite("melee");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		(new AtkFrenzyClawSide()).executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		(new AtkFrenzyClawSide()).animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override 
	public String getId() {
		return "frenzyclawsidemegamouse";
	}
	
	@Override
	public Integer getSortOrder() {
		return -1;
	}
	
	@Override
	public String getName() {
		return "Frenzy Claw -";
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
		// Cost, PP and cast time all come from the FRENZYCLAW_MM constants, not from the player
		// version's constants.
		return AttackManager.Cost.FRENZYCLAW_MM;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FRENZYCLAW_MM;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}

	/**
	 * Stores the value as given, with no bounds check.
	 */
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.FRENZYCLAW_MM;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.oneByFiveSideNodeg();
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
	
	public boolean isRepeatable() {
		return false;
	}
}
