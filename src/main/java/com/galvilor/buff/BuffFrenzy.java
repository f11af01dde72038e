/*
 * Gives its holder a chance, on each damage-dealing resolve, to gain an attack buff. It persists
 * with endingTurn -1, and fade only marks it inactive.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffFrenzy extends Buff {

	public BuffFrenzy() {
		this.id = "buff_frenzy";
		this.name = "Frenzy";
		this.shortName = "FRENZY";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.persists = true;
	}

	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean resolveOnDealDamage() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Chance on Attack (chance = LCK * 2) to raise ATK by 20% for 3 turns.";
	}

	@Override
	public void resolve(BattleCharacter target, BattleActivity activity, Attack atk, BattleCharacter source) {
		// The roll uses the first argument's high proc chance and only counts for basic attacks.
		if (Math.random() < target.getHighProcChance() && AttackManager.isBasicAttack(atk)) {
			SoundFxPlayer.playSound("roar");
			// On every proc, a new BuffPlusAtk built with 4 and 0.2f goes through gainBuff.
			// Nothing here checks whether one is already active.
			target.gainBuff(new BuffPlusAtk(4, 0.2f), activity);
		}
	}

	@Override
	public void fade(BattleCharacter source) {
		setIsActive(false);
	}
}
