/*
 * Pairs two members of the same side into a joint attack. The first to use it only gains a flank
 * buff and ends its turn. When a second ally uses it while a teammate holds that buff, the buff is
 * consumed and a team attack runs with both as users. Animation and execution share one path,
 * since executeAttack itself picks whether to animate the team attack. It has no field effect.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffFlank;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;

public class AtkFlank implements Attack {
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		BattleCharacter otherUser = null;
		// Looks only at live characters on the user's side and takes the first one, in list order,
		// that holds the buff. The id check stops a user's own buff from pairing with itself.
		for(BattleCharacter aTeam : LoadedSave.getBattle().getLiveAllies(user.getIsEnemy())) {		
			if(aTeam.hasBuff("buff_flank") && !aTeam.getId().equals(user.getId())) {
				otherUser = aTeam;
				break;
			}
		}
		// With no partner yet, the user waits in the flanking state instead of dealing damage, and
		// the battle timer is unpaused on the update thread so play resumes.
		if(otherUser == null) {
			user.gainBuff(new BuffFlank(), battleActivity);
			user.setCurrentSprite("stand");
			battleActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
				}
			});										
		}else {
			// The partner's buff is faded first so it cannot be paired again; the waiting ally
			// becomes user1 and the current actor becomes user2.
			otherUser.fadeBuff("buff_flank", battleActivity);
			TeamAttack attack = new AtkFlankAttack();
			attack.setUser1(otherUser);
			attack.setUser2(user);	
			// With animations skipped, the team attack applies its result directly; otherwise its
			// own animate runs.
			if(LoadedSave.getSkipAnimations()) {
				attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}else {
				attack.animate(user, target, xCoord, yCoord, battleActivity);
			}
		}
	}	

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Flank does nothing outside battle and returns no message.
		return null;
	}
	
	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Delegates because executeAttack already chooses between animating and executing.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}		

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "flank";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.FLANK;
	}
	
	@Override
	public String getName() {
		return "Flank";
	}

	@Override
	public String getShortDescription() {
		return "Attack with ally.";
	}

	@Override
	public String getDescription() {
		return "Team up with an ally to double attack a target.";
	}

	@Override
	public String getType() {
		return  "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FLANK;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FLANK;
	}

	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}

	@Override
	public void setCurrentPP(Integer pp) {
		this.currentPP = pp;
	}
	
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.FLANK;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.allRangeDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	@Override
	public String getOutOfBattleCast() {
		// Returns the text false, where FirstAid returns target.
		return "false";
	}
	
	@Override
	public boolean hideInMenu() {
		return false;
	}
	
	@Override
	public boolean showName() {
		return false;
	}
	
	@Override
	public boolean isRepeatable() {
		return true;
	}
}
