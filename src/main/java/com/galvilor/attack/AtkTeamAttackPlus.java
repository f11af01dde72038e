/*
 * Implements a basic weapon attack that also builds a shared team-attack buff. Each use either
 * marks the user with a buff tied to the target or, once enough other allies hold that buff,
 * clears it from three party characters and queues a follow-up attack ahead of every pending
 * action. animate picks an approach offset from the relative grid columns, stepping the user one
 * column aside first when both share a column. animateAttack then runs sprite modifiers per weapon
 * type, and their finish listener calls executeAttack, which computes distance-scaled damage, runs
 * the user's buff hooks and hands the result to the target's damage animation.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffTeamAttack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.LinkedList;
import java.util.Queue;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkTeamAttackPlus implements Attack {

	/**
	 * PP remaining for this instance; the constructor starts it at getMaxPP and only setCurrentPP
	 * changes it.
	 */
	private Integer currentPP;
	
	public AtkTeamAttackPlus() {
		super();
		this.currentPP = getMaxPP();
	}

	//////////////////////////////////////////////////////////////////////////////////
	// BATTLE																		//
	//////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {		
		// GAIN BUFF 
		int others = 0;
		// Counts allies on the user's side that already hold buff_team_attack, leaving out the
		// user itself and any ally whose getAi() is non-null; the side comes from the user's
		// isEnemy flag.
		for (BattleCharacter ally : LoadedSave.getBattle().getLiveAllies(user.getIsEnemy())) {
			if (ally.hasBuff("buff_team_attack") 
					&& !ally.getId().equals(user.getId())
					&& ally.getAi() == null) {
				others++;
			}
		}
		
		// With zero or one such ally the user only gains the buff, recorded against this target;
		// with two or more the combo triggers instead and the user does not gain the buff this
		// time.
		if (others < 2) {
			user.gainBuff(new BuffTeamAttack(target.getId()), battleActivity);
		}
		else {
			// fadeBuff is called on all three characters whether or not each was counted above, so
			// the next combo has to be built up from nothing.
			LoadedSave.getBattle().getGuy().fadeBuff("buff_team_attack", battleActivity);
			LoadedSave.getBattle().getBilly().fadeBuff("buff_team_attack", battleActivity);
			LoadedSave.getBattle().getMikeRobb().fadeBuff("buff_team_attack", battleActivity);

			// The follow-up uses AtkTeamAttackPlusAttack, aimed at the same target and its current
			// grid cell, with this user as the attacker.
			SelectedAttack counterAttack = new SelectedAttack(new AtkTeamAttackPlusAttack());
			counterAttack.setTarget(target);
			counterAttack.setTargetXCoord(target.getBattleCoordX());
			counterAttack.setTargetYCoord(target.getBattleCoordY());
			counterAttack.setUser(user);
			FlatAction counterAction = new FlatAction(counterAttack, "attack", null, 0D, user.getId());
			// Rebuilding the queue with the follow-up first makes it run before every action
			// already waiting; adding it to the existing queue would put it last.
			Queue<FlatAction> newQueue = new LinkedList<FlatAction>();
			newQueue.add(counterAction);
			newQueue.addAll(LoadedSave.getBattle().getFlatActionsToExecute());
			LoadedSave.getBattle().setFlatActionsToExecute(newQueue);
		}

		// DEAL DAMAGE
		
		Double damageToTake = 0D;
		// Manhattan grid distance, e.g. user at (2,1) and target at (3,3) gives 1 + 2 = 3.
		Integer away = Math.abs(user.getBattleCoordX() - target.getBattleCoordX()) 
								+ Math.abs(user.getBattleCoordY() - target.getBattleCoordY());
		
		if ("magic".equals(user.getWeaponType1())) {
			// Distance factor is 1.075 - 0.075 * away: away 1 gives 1.0, away 3 gives 0.85, away 0
			// (self-target) gives 1.075, and from away 15 on it is negative.
			damageToTake = ((user.getIntl() * AttackManager.Modifier.ATTACK) 
					+ (user.getLevel() - target.getLevel()))
					* target.getMagDamageReduction()
					* (1.075 - (away * 0.075));
		} else if ("ranged".equals(user.getWeaponType1())) {
			// Ranged damage uses Atk with no distance factor, so it is the same at any range.
			damageToTake = ((user.getAtk() * AttackManager.Modifier.ATTACK) 
					+ (user.getLevel() - target.getLevel()))
					* target.getDefDamageReduction();	
		} else if ("shield".equals(user.getWeaponType1())) {
			// Shield damage scales off Def instead of Atk, with the same distance falloff as
			// melee.
			damageToTake = ((user.getDef() * AttackManager.Modifier.ATTACK) 
					+ (user.getLevel() - target.getLevel()))
					* target.getDefDamageReduction()
					* (1.075 - (away * 0.075));	
		} else {
			// Any other weapon type, including a null one, takes the Atk formula with falloff.
			damageToTake = ((user.getAtk() * AttackManager.Modifier.ATTACK) 
					+ (user.getLevel() - target.getLevel()))
					* target.getDefDamageReduction()
					* (1.075 - (away * 0.075));	
		}
				
		// intValue truncates toward zero, so 12.9 becomes 12; the value is stored on the user
		// rather than passed along so the buff step below works on it.
		user.setRawDamageToDeal(damageToTake.intValue());

		// Runs before the read below, so anything it changes in the user's raw damage or debuffs
		// to apply is what the target receives.
		user.resolveBuffsDealDamage(battleActivity, this, target, true, user.getWeaponType1());
		
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}	
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Has no field effect; getOutOfBattleCast also reports it as not castable outside battle.
		return null;
	}

	//////////////////////////////////////////////////////////////////////////////////
	// ANIMATE																		//
	//////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Self-target attacks in place with no offset.
		if (user.getId().equals(target.getId())) {
			animateAttack(0, user, target, xCoord, yCoord, battleActivity);
		}
		else if (user.getBattleCoordX() > target.getBattleCoordX()) {
			user.setFacingLeft(true);
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		}
		else if (user.getBattleCoordX() < target.getBattleCoordX()) {
			user.setFacingLeft(false);
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		}
		else if (user.getBattleCoordX() != 1) {
			user.setFacingLeft(true);
			
			final AtkTeamAttackPlus plus = this;
			
			// Run to correct space
			IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// After the step the target is to the right, so the user turns right and uses
					// the -40 offset.
					user.setFacingLeft(false);
					user.setCurrentSprite("stand");
					plus.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
				}
				
			};
			user.setCurrentSprite("move");
			// Cells are 51 px apart with an 18 px vertical offset; from column 3 this moves x from
			// 102 to 51 in 0.1 s while y stays fixed.
			user.getSprite().registerEntityModifier(new MoveModifier(0.1f, 
					(user.getBattleCoordX() - 1) * 51, 
					(user.getBattleCoordX() - 2) * 51,
					((user.getBattleCoordY() - 1) * 51) + 18,
					((user.getBattleCoordY() - 1) * 51) + 18, 
					runListener));
		}
		else {
			user.setFacingLeft(false);
			
			final AtkTeamAttackPlus plus = this;
			
			// Run to correct space
			IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// After stepping right the target is to the left, so the user turns left and
					// uses the 50 offset.
					user.setFacingLeft(true);
					user.setCurrentSprite("stand");
					plus.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
				}
				
			};
			user.setCurrentSprite("move");
			// From column 1 this moves x from 0 to 51.
			user.getSprite().registerEntityModifier(new MoveModifier(0.1f, 
					(user.getBattleCoordX() - 1) * 51, 
					(user.getBattleCoordX()) * 51,
					((user.getBattleCoordY() - 1) * 51) + 18,
					((user.getBattleCoordY() - 1) * 51) + 18, 
					runListener));
		}
	}
	
	/**
	 * xOffset is added to the target sprite's x to give the stopping point; the ranged branch does
	 * not use it.
	 */
	private void animateAttack(final int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
	
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		
		// X takes 0.6 s and Y 0.5 s, so the X listener, which applies the damage, fires only after
		// both motions end.
		if ("shield".equals(user.getWeaponType1())) {
			
			final AtkTeamAttackPlus plus = this;
			
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("shield");
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					// Damage is resolved from the animation, so executeAttack waits for the user
					// to reach the target.
					plus.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
				
			};
			user.showWeapon(false);
			user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));	
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));	
			
		} else if ("magic".equals(user.getWeaponType1())) {
		
			final AtkTeamAttackPlus plus = this;
			
			// The X listener starts the attack pose and resolves the hit when the horizontal move
			// ends.
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("attack");
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					plus.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
				
			};
			// X runs 1.02 s, just longer than the 1.0 s rise and fall, so damage lands right after
			// the drop.
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));

			// Hop: Y first rises to 50 px above the target in 0.5 s, then this listener hides the
			// weapon and drops onto the target in another 0.5 s.
			IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.showWeapon(false);
					user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));										
				}
				
			};
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY() - 50f, yListener, EaseCubicOut.getInstance()));
			
		} else if ("ranged".equals(user.getWeaponType1())) {
			
			final AtkTeamAttackPlus plus = this;
			
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("ranged");
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					plus.executeAttack(user, target, xCoord, yCoord, battleActivity);		
				}
				
			};
			user.showWeapon(false);
			// A Y move from the current y to itself changes nothing; it only serves as a 0.6 s
			// timer before the shot resolves.
			user.getSprite().registerEntityModifier(new MoveYModifier(0.6f, user.getSprite().getY(), user.getSprite().getY(), xListener));	
			
		} else {
		
			final AtkTeamAttackPlus plus = this;
			
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("attack");
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					plus.executeAttack(user, target, xCoord, yCoord, battleActivity);			
				}
				
			};
			// Same hop timing as the magic branch: a 1.02 s X move against a 0.5 s rise plus a 0.5
			// s drop.
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));

			IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.showWeapon(false);
					user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));										
				}
				
			};
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY() - 50f, yListener, EaseCubicOut.getInstance()));
			
		}
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter is resolved as a plain AtkAttack, so it skips the team-attack buff counting
		// and queueing.
		new AtkAttack().executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The counter animation likewise comes from AtkAttack, keeping it in step with
		// counterExecute.
		new AtkAttack().animate(user, target, xCoord, yCoord, battleActivity);
	}

	//////////////////////////////////////////////////////////////////////////////////
	// STATS																		//
	//////////////////////////////////////////////////////////////////////////////////	
	
	@Override
	public String getId() {
		// The id differs from the display name, which shows the same label and descriptions as a
		// basic attack.
		return "teamattackplus";
	}

	@Override
	public Integer getSortOrder() {
		// Sort order, cost, PP and cast time all reuse the basic attack's constants from
		// AttackManager.
		return AttackManager.SortOrder.ATTACK;
	}

	@Override
	public String getName() {
		return "Attack";
	}

	@Override
	public String getShortDescription() {
		return "Basic attack.";
	}

	@Override
	public String getDescription() {
		return "Deals basic damage based on weapon equipped and range.";
	}
	
	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ATTACK;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.ATTACK;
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
		return AttackManager.CastTime.ATTACK;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// Actual time depends on the user through AttackManager.calculatedTime, starting from
		// getBaseTime.
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// Always affordable, whatever getCost returns.
		return true;
	}
	
	@Override
	public String getOutOfBattleCast() {
		// Returned as the string "false", not a boolean.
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
		// Not repeatable; each use is a single hit, with any follow-up arriving only through the
		// queued action.
		return false;
	}

}
