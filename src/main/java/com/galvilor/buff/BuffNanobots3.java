/*
 * A persistent buff resolved when its holder deals damage. Repeating the same attack type adds 2%
 * per stack to the pending raw damage, up to 5 stacks. Switching types resets school and sets
 * stack to 1, with no bonus on that attack. getDescription reads school and stack to report the
 * current bonus.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffNanobots3 extends Buff {
	/**
	 * The last attack type used, starting as "None"; stack counts repeats and is 0 before the
	 * first attack.
	 */
	public String school = "None";
	public Integer stack = 0;
	
	public BuffNanobots3() {
		id = "buff_nanobots3";
		name = "Nanobots ZXO";
		shortName = "NANOBOTS";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		endingTurn = -1;
		sortOrder = 1;
		persists = true;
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
		StringBuilder desc = new StringBuilder();
		desc.append("When you attack you gain 2% additional damage with that attack type. Stacks five times and resets when a different attack type is used.");
		
		if(!"None".equals(school) && (stack != 0)) {
			desc.append("\n\nCurrently increases damage dealt by " );
			if("melee_damage".equals(school)) desc.append("physical attacks ");
			else if("spell_earth".equals(school)) desc.append("earth magic ");
			else if("spell_fire".equals(school)) desc.append("fire magic ");
			else if("spell_wind".equals(school)) desc.append("wind magic ");
			else if("spell_water".equals(school)) desc.append("water magic ");
			else if("spell_light".equals(school)) desc.append("light magic ");
			else if("spell_death".equals(school)) desc.append("death magic ");
			else if("spell_time".equals(school)) desc.append("time magic ");
			desc.append("by ");
			Integer percent = stack * 2;
			desc.append(percent.toString());
			desc.append("%.");
		}
		
		return desc.toString();
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity tempBattle, Attack attack, BattleCharacter target) {
		if(school.equals(attack.getType())) {
			// The bonus uses the stack before it increments and floors: 120 damage at stack 2
			// gains 120*4/100 = 4 (4.8 floored), giving 124, then stack becomes 3.
			Integer extra = self.getRawDamageToDeal() * (stack * 2) / 100;
			self.setRawDamageToDeal(self.getRawDamageToDeal() + extra);
			
			if(stack < 5) stack++;
		}
		else {
			school = attack.getType();
			stack = 1;
		}
	}
}
