/*
 * Silent gear effect that, when gained, gives the wearer a BuffChallenge, plays a roar sound and
 * taunts every enemy in the current battle toward the wearer's id. fade() only marks this effect
 * inactive and does not call the base fade.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

public class GearChallenge extends Buff {

	
	public GearChallenge() {
		id = "gear_challenge";
		name = "Challenge";
		shortName = "CHALLENGE";
		startingTurn = 0;
		endingTurn = 0;
		silent = true;
		purgeable = false;
	}
	
	@Override
	public boolean isBuff() {
		return true;
	}
	
	@Override
	public boolean resolveOnGainBuff() {
		return true;
	}
	
	@Override
	public boolean fadeAfterTime() {
		return true;
	}
	
	@Override
	public String getDescription() {
		return "Taunts all enemies at the start of battle.  All attacks have a chance (chance = LCK * 2) to taunt the target.";
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		character.gainBuff(new BuffChallenge(), battleActivity);
		SoundFxPlayer.playSound("roar");
		// The enemy list comes from the loaded battle, not from the target argument.
		List<BattleCharacter> targets = LoadedSave.getBattle().getEnemies();
		for (BattleCharacter tar : targets) {
			// Each enemy gets its own DebuffTaunted, because each instance tracks the speed it
			// took from that enemy.
			Buff taunt = new DebuffTaunted(character.getId());
			// An existing taunt is faded through fadeBuff before the new one is added, so the
			// enemy's taunt now points at this wearer.
			if (tar.hasBuff("debuff_taunted")) {
				tar.fadeBuff("debuff_taunted", battleActivity);
			}
			tar.gainBuff(taunt, battleActivity);
		}
	}
	
	@Override
	public void fade(BattleCharacter character) {
		// Don't actually fade this buff.
		setIsActive(false);
	}
	
}
