/*
 * Carries out the Shield Bash battle attack: the user's sprite runs to the chosen cell, and then
 * damage based on defense is dealt to whoever stands there. animate picks a side of the target
 * cell to strike from, stepping one column aside first when the user shares the target's column.
 * animateAttack slides the sprite into place, and its listener calls executeAttack when the slide
 * ends. executeAttack either plays a miss and resumes the battle timer, or resolves damage for
 * each target found. The remaining getters feed menus and cost, PP and timing rules through
 * AttackManager.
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
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkShieldBash implements Attack {
	/**
	 * Initialised from getMaxPP while the object is being built, so every new instance starts with
	 * full PP.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Positions come from this attack's range around the chosen cell, and getTargetsInRange
		// filters the characters there using the user's enemy flag.
		final List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// Miss path: the user walks back, and the battle timer stays paused until the delay below
		// runs out.
		if(targets.isEmpty()) {
			//Miss animate missed return to spot
			user.returnToStartingPosition(battleActivity);
			
			IEntityModifier.IEntityModifierListener runbackListener = new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					
				}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					battleActivity.runOnUiThread(new Runnable() {
					    public void run() {
							battleActivity.setPauseTimer(false);
					    }
					});
				}
			};
			
			// Moving the speech sprite from its Y to the same Y changes nothing on screen; it
			// works as a 0.5 second timer, and its listener resumes the battle timer on the UI
			// thread.
			battleActivity.getSpeechSprite().registerEntityModifier(new MoveYModifier(0.5f, battleActivity.getSpeechSprite().getY(), battleActivity.getSpeechSprite().getY(), runbackListener));
		} else {
			Double damageToTake;
			Integer counter = 0;
			
			// The counter identifies the last target, so the final-target flag and the last
			// argument of animateDamage are true only for that one; with three targets, only the
			// third gets true.
			for(BattleCharacter tar : targets) {
				counter = counter + 1;
				tar.setFinalTarget(counter == targets.size());
				damageToTake = AttackManager.getDefenseDamage(getModifier(user), user, tar, false);
				// The raw damage is stored on the user before resolveBuffsDealDamage runs, and it
				// is read back afterwards, so any change made by the buffs reaches animateDamage.
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "shield");
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}
	
	/**
	 * Enemies and player characters use separate damage modifiers from AttackManager.
	 */
	private Double getModifier(BattleCharacter user) {
		return (user.getIsEnemy()) ? AttackManager.Modifier.SHIELDBASH_ENEMY : AttackManager.Modifier.SHIELDBASH;
	}
	
	/**
	 * Has no effect outside battle and always returns null, which matches getOutOfBattleCast
	 * returning "false".
	 */
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
	    return null;
	}
	
	/**
	 * Chooses the pixel offset from the target cell's left edge where the user ends up, based on
	 * where the user stands relative to the chosen cell.
	 */
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		if(user.getBattleCoordX().equals(xCoord) && user.getBattleCoordY().equals(yCoord)) {
			//In spot
			animateAttack(0, user, target, xCoord, yCoord, battleActivity);
		} else if(user.getBattleCoordX() > xCoord) {
			//They're on your left hit from right
			user.setFacingLeft(true);
			// The target is to the left, so the user stops 50 px right of the cell's left edge;
			// for xCoord 3 that is 2*51+50 = 152.
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		} else if(user.getBattleCoordX() < xCoord) {
			//They're on your right hit from left
			user.setFacingLeft(false);
			// The target is to the right, so the user stops 40 px left of the cell's left edge;
			// for xCoord 3 that is 102-40 = 62.
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		} else { //They're in your column but a different row
			// Same column but a different row: the user first steps one column sideways so the
			// strike can come from the side. Column 1 steps right, and any other column steps
			// left.
			if(user.getBattleCoordX() != 1) {
				//Move one spot to X minus 1
				user.setFacingLeft(true);
				final AtkShieldBash bash = this;
				
				IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						user.setFacingLeft(false);
						user.setCurrentSprite("stand");
						// After stepping left, the user is now left of the target, so it turns
						// right and uses the -40 offset.
						bash.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
					}
				};
				
				user.setCurrentSprite("move");
				// A 0.1 second step one cell left; for column 3 it goes from x 102 to 51, with y
				// held at (row-1)*51+18.
				user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX() - 2) * 51, (user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener2));
			} else {
				//Move one spot to X plus 1
				user.setFacingLeft(false);
				final AtkShieldBash bash = this;
				
				IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						user.setFacingLeft(true);
						user.setCurrentSprite("stand");
						// After stepping right, the user is to the target's right, so it faces
						// left and uses the +50 offset.
						bash.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
					}
				};
				
				user.setCurrentSprite("move");
				// From column 1 the step goes from x 0 to x 51, one cell to the right.
				user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX()) * 51, (user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener2));
			}
		}
	}
	
	/**
	 * Slides the user's sprite to the target cell plus xOffset, then applies the hit.
	 */
	private void animateAttack(int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		final AtkShieldBash bash = this;
		//Move there
		IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// The shield pose and the user's own attack sound begin as the slide starts.
				user.setCurrentSprite("shield");//Shield Attack sprite
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				//Apply the effect!
				SoundFxPlayer.playSound("weapon_shield");
				// Damage is resolved only once the horizontal slide has finished, so the hit lands
				// on arrival.
				bash.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		
		// The X and Y moves both last 0.35 seconds, but only the X move has a listener, so
		// executeAttack fires once. The Y target for row 2 is 51+18 = 69.
		user.getSprite().registerEntityModifier(new MoveXModifier(0.35f, user.getSprite().getX(), ((xCoord - 1) * 51) + xOffset, xListener));	
		// Cubic ease-in makes the vertical move start slowly and then speed up.
		user.getSprite().registerEntityModifier(new MoveYModifier(0.35f, user.getSprite().getY(), ((yCoord - 1) * 51) + 18, EaseCubicIn.getInstance()));
	}

	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter runs the same damage resolution as a normal use.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
		
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
		
	}
	
	public String getId() {
		return "shieldbash";
	}
	
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SHIELDBASH;
	}
	
	public String getName() {
		return "Shield Bash";
	}
	
	public String getShortDescription() {
		return "Attack with DEF stat.";
	}
	
	public String getDescription() {
		return "Slam the target with your shield to deal physical damage based off of DEF.";
	}
	
	public String getType() {
		return "melee_damage";
	}
	
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SHIELDBASH;
	}
	
	public String getSpecialCost() {
		return null;
	}
	
	public Integer getMaxPP() {
		return AttackManager.PP.SHIELDBASH;
	}
	
	public Integer getCurrentPP() {
		return this.currentPP;
	}
	
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	public Float getBaseTime() {
		return AttackManager.CastTime.SHIELDBASH;
	}
	
	public Float getCalculatedTime(GenericCharacter user) {
		// AttackManager turns the base cast time into a per-user time.
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	public Range getRange() {
		return Range.oneByOneNodeg();
	}
	
	public boolean canAfford(GenericCharacter user) {
		// The affordability check is handed to AttackManager, which receives this attack and the
		// user.
		return AttackManager.canAfford(this, user);
	}
	
	public String getOutOfBattleCast() {
		// Returns the string "false", not a boolean.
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
