/*
 * Permanently raises a character's seven combat stats when the buff is gained. Resolve multiplies
 * each current stat by 1.1, stores the truncated result as the new base, then copies every base
 * back into the current stat.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public class BuffCrystal extends Buff {

	public BuffCrystal() {
		this.id = "buff_crystal";
		this.name = "Crystal";
		this.shortName = "CRYSTAL";
		// The start turn is fixed at 0 instead of being read from the battle, so construction
		// doesn't touch the loaded save.
		this.startingTurn = 0;
		this.endingTurn = -1;
		this.sortOrder =	1;
		this.silent = true;
	}

	public boolean isBuff() {
		return true;
	}
	
	public boolean resolveOnGainBuff() {
		return true;
	}
	
	public String getDescription() {
		return "Tapped into the power of a crystal. All stats raised.";
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Set base stats to current stat * 1.1, then set current stat to base stat.
		character.setBaseAtk(Float.valueOf(character.getAtk()*1.1F).intValue());
		character.setBaseDef(Float.valueOf(character.getDef()*1.1F).intValue());
		character.setBaseIntl(Float.valueOf(character.getIntl()*1.1F).intValue());
		character.setBaseMdef(Float.valueOf(character.getMdef()*1.1F).intValue());
		character.setBaseSpd(Float.valueOf(character.getSpd()*1.1F).intValue());
		character.setBaseAgi(Float.valueOf(character.getAgi()*1.1F).intValue());
		character.setBaseLck(Float.valueOf(character.getLck()*1.1F).intValue());
		character.setAtk(character.getBaseAtk());
		character.setDef(character.getBaseDef());
		character.setIntl(character.getBaseIntl());
		character.setMdef(character.getBaseMdef());
		character.setSpd(character.getBaseSpd());
		character.setAgi(character.getBaseAgi());
		character.setLck(character.getBaseLck());
	}
	
}
