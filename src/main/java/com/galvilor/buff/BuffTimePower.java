/*
 * Persistent buff that, when its holder deals damage, may add time-element bonus damage. resolve
 * rolls Math.random below the holder's proc chance, requires a basic attack, and then queues the
 * bonus on the target as end-of-turn damage.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffTimePower extends Buff {
	public BuffTimePower() {
		super();
		this.id = "buff_time_power";
		this.name = "Time Power";
		this.shortName = "TIME";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.persists = true;
	}
	
	public boolean isBuff() {
		return true;
	}
	
	public boolean resolveOnDealDamage() {
		return true;
	}
	
	public String getDescription() {
		return "Chance on Attack (chance = LCK * 2) to deal time power as bonus damage.";
	}
	
	public void resolve(BattleCharacter user, BattleActivity battleActivity, Attack atk, BattleCharacter target) {
		double chance = Math.random();
		if (chance < user.getHighProcChance() && AttackManager.isBasicAttack(atk)) {
			SoundFxPlayer.playSound("magic_bell");
			// Time power minus time resistance, floored at zero on the next line: 12 against 15
			// gives -3, which is sent as 0.
			Integer damage = user.getTimePow() - target.getTimeRes();
			target.animateDamageEndOfTurn(damage > 0 ? damage : 0, battleActivity, false);
		}
	}
	
	public void fade(BattleCharacter user) {
		this.setIsActive(false);
	}
}
