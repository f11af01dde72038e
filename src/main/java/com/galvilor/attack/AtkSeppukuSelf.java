/*
 * Implements the self-kill half of the seppuku move. AtkSeppuku queues an instance aimed at its
 * own user; when run, it sets that user's HP to -1, plays a damage animation of 1 on the user and
 * unpauses the battle timer. animate plays two sounds and executes at once with no tween, and the
 * counter entry points delegate to the normal ones.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;

public class AtkSeppukuSelf implements Attack {

	private Integer currentPP;
	
	public AtkSeppukuSelf() {
		this.currentPP = getMaxPP();
	}
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// HP is set to -1 directly rather than reduced through the damage path, so the outcome
		// does not depend on buffs, resistances or the random modifier; the animated 1 is only the
		// shown amount.
		user.setCurrentHP(-1);
		// Empty debuff list, the user as both attacker and victim, and the final-target flag
		// passed as false.
		user.animateDamage(1, new ArrayList<>(), user, battleActivity, this, false);
		// Unpausing is posted to the update thread, as in AtkSeppuku.
		battleActivity.runOnUpdateThread(new Runnable() {
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		SoundFxPlayer.playSound("weapon_sword");
		SoundFxPlayer.playSound("magic_bloodsplatter");
		// No tween or delay: the sounds start and the effect is applied in the same call.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "seppukuself";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SEPPUKU;
	}

	@Override
	public String getName() {
		return "Seppuku";
	}
	
	@Override
	public String getShortDescription() {
		return "Commits seppuku.";
	}
	
	@Override
	public String getDescription() {
		return "Takes the users own life to avoid dishonor.";
	}
	
	@Override
	public String getType() {
		return "melee_support";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SEPPUKU;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SEPPUKU;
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
		return AttackManager.CastTime.SEPPUKU;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.melee1();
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
		// false here, while AtkSeppuku returns true.
		return false;
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
