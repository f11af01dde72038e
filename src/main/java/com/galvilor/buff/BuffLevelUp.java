/*
 * Applies a level-up when gained. resolve runs on gain, raises the level by one and adds fixed
 * amounts to six stats. It has endingTurn -1 and cannot be purged.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffLevelUp extends Buff {
	
	public BuffLevelUp() {
		this.id = "buff_level_up";
		this.name = "Level Up";
		this.shortName = "LEVEL UP";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.purgeable = false;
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
	public String getDescription() {
		return "Leveled up.\r\n" + 
				"ATK + 4\r\n" + 
				"DEF + 4\r\n" + 
				"INTL + 4\r\n" + 
				"MDEF + 4\r\n" + 
				"SPD + 2\r\n" + 
				"AGI + 2";
	}

	@Override
	public void resolve(BattleCharacter source, BattleActivity activity, Attack atk, BattleCharacter target) {
		// Each stat raises both its base and its current value by the same amount, so ATK 20 over
		// base 18 becomes 24 over 22 and the gap is kept. Each resolve levels the holder again.
		source.setLevel(source.getLevel() + 1);
		source.setBaseAtk(source.getBaseAtk() + 4);
		source.setAtk(source.getAtk() + 4);
		source.setBaseDef(source.getBaseDef() + 4);
		source.setDef(source.getDef() + 4);
		source.setBaseIntl(source.getBaseIntl() + 4);
		source.setIntl(source.getIntl() + 4);
		source.setBaseMdef(source.getBaseMdef() + 4);
		source.setMdef(source.getMdef() + 4);
		source.setBaseAgi(source.getBaseAgi() + 2);
		source.setAgi(source.getAgi() + 2);
		source.setBaseSpd(source.getBaseSpd() + 2);
		source.setSpd(source.getSpd() + 2);
	}
}
