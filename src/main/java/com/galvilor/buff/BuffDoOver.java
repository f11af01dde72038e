/*
 * Pins HP and MP to snapshot values at the end of each turn for its duration. Resolve schedules
 * damage or healing to reach the HP snapshot, revives a dead character to it, and sets MP
 * directly.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffDoOver extends Buff {

	public Integer hpSnapshot = 1;
	public Integer mpSnapshot = 1;
	
	public BuffDoOver(int duration, int hp, int mp) {
		this.id = "buff_do_over";
		this.name = "Do-Over";
		this.shortName = "UNDO";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.sortOrder =	150;
		this.persists = true;
		this.hpSnapshot = hp;
		this.mpSnapshot = mp;
	}

	public Integer getDisplayFrame() {
		return 12;
	}

	public boolean isBuff() {
		return true;
	}

	public boolean fadeAfterTime() {
		return true;
	}
	
	public boolean resolveOnEndOfTurn() {
		return true;
	}
	
	public String getDescription() {
		return "HP and MP is restored to what it was when Tock was summoned at the end of each turn for " + this.getRemaining().toString() + " more turns.";
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		if (character.isAlive()) {
			// With a snapshot of 60, HP 80 schedules 20 damage and HP 40 schedules 20 healing; at
			// exactly 60 a heal of 0 is set.
			if (character.getCurrentHP() > hpSnapshot) {
				character.setRawDamageToTake(character.getCurrentHP() - hpSnapshot);
			} else {
				character.setRawHealToTake(hpSnapshot - character.getCurrentHP());
			}
		} else {
			// HP is set to 1 first and the revive then adds the snapshot minus 1, so a snapshot of
			// 60 is reached as 1 + 59.
			character.setCurrentHP(1);
			character.animateRevive(hpSnapshot - 1, target, battleActivity, true);
		}
		character.setCurrentMP(mpSnapshot);
	}
}
