/*
 * Silent debuff that resolves as soon as it is gained and then fades. A target that can die is set
 * to -1 HP and shown one point of damage from the stored attacker and attack; otherwise a miss is
 * shown.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.ArrayList;

public class DebuffDeath extends Buff {
	/**
	 * Attacker and attack are kept for the damage animation; in resolve, the user parameter is the
	 * holder and shadows this field.
	 */
	private BattleCharacter user;
	private Attack atk;
	
	public DebuffDeath(BattleCharacter user, Attack atk) {
		super();
		this.id = "debuff_death";
		this.name = "Death";
		this.shortName = "DEATH";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.curable = true;
		this.silent = true;
		this.user = user;
		this.atk = atk;
		this.sortOrder = 1;
	}
	
	public boolean isBuff() {
		return false;
	}
	
	public boolean fadeAfterResolution() {
		return true;
	}
	
	public boolean resolveOnGainBuff() {
		return true;
	}
	
	public void resolve(BattleCharacter user, BattleActivity battleActivity, Attack atk, BattleCharacter target) {
		if (user.getCanDeath()) {
			user.setCurrentHP(-1);
			user.animateDamage(1, new ArrayList<>(), this.user, battleActivity, this.atk, false);
		} else {
			user.animateMiss(target, battleActivity, false);
		}
	}
}
