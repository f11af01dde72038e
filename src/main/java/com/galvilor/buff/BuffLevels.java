/*
 * A silent, unpurgeable buff resolved at end of turn. For the character whose id is "albert", it
 * adds a BuffLevelUp and raises the level held by its AIAl by one each time it resolves.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.enemy.AIAl;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public class BuffLevels extends Buff {
	public BuffLevels() {
		id = "buff_levels";
		name = "Levels";
		shortName = "LEVELS";
		startingTurn = 0;
		endingTurn = -1;
		sortOrder = 1;
		silent = true;
		purgeable = false;
	}
	
	@Override
	public boolean isBuff() {
		return true;
	}
	
	@Override
	public boolean resolveOnEndOfTurn() {
		return true;
	}
	
	@Override
	public String getDescription() {
		return "Levels.";
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity tempBattle, Attack attack, BattleCharacter target) {
		if("albert".equals(self.getId())) {
			Integer level = ((AIAl)self.getAi()).getLevel();
			
			// While the level is below 30, each resolve grants one BuffLevelUp and adds 1. From 29
			// the last gain reaches 30, and later calls do nothing.
			if(level < 30) {
				self.gainBuff(new BuffLevelUp(), tempBattle);
				
				((AIAl)self.getAi()).setLevel(((AIAl)self.getAi()).getLevel() + 1);
			}
		}
	}

}
