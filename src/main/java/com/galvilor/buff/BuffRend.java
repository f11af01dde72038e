/*
 * On damage dealt, rolls against the wearer's high proc chance and, for basic attacks only, queues
 * a bleed on a target that does not already bleed. The debuff goes into the wearer's
 * debuffs-to-apply list and is not placed on the target directly.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffRend extends Buff{
	public BuffRend() {
		super();
		this.id = "buff_rend";
		this.name = "Render";
		this.shortName = "RENDER";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.persists = true;
	}

	public boolean isBuff(){
		return true;
	}
	public boolean resolveOnDealDamage(){
		return true;
	}
	public String getDescription(){
		return "Chance on Attack (chance = LCK * 2) to bleed the target.";
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter target){
		if (Math.random() < recipient.getHighProcChance() && AttackManager.isBasicAttack(triggeringAtk)){
			if (!target.hasBuff("debuff_bleed")){
				SoundFxPlayer.playSound("magic_bloodsplatter");
				// The second argument is -1 when the target can bleed, and otherwise ATK / 30 + 1
				// with integer division; for example, ATK 95 gives 3 + 1 = 4.
				recipient.getDebuffsToApply().add(new DebuffBleed(10,target.getCanBleed() ? -1 : recipient.getAtk() / 30 + 1));
			}

		}
	}
	/**
	 * Only deactivates the buff, because it changes no stats that would need undoing.
	 */
	public void fade(BattleCharacter recipient){
		setIsActive(false);
	}

}
