/*
 * A persistent buff that tracks the type of the last attack taken. On each further hit of that
 * same type it cuts the pending damage by 10% per stack, up to 5 stacks, so at most by half. A hit
 * of a different type only resets school and sets stack to 1, leaving that hit's damage unchanged.
 * getDescription reads school and stack to show the current cut.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffNanobots2 extends Buff {
	/**
	 * The last attack type seen, starting as "None"; stack counts matching hits and is 0 until the
	 * first hit.
	 */
	public String school = "None";
	public Integer stack = 0;
	
	public BuffNanobots2() {
		id = "buff_nanobots2";
		name = "Nanobots ZX";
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
	public boolean resolveOnTakeDamage() {
		return true;
	}
	
	@Override
	public String getDescription() {
		StringBuilder desc = new StringBuilder();
		desc.append("When hit by an attack you gain 10% damage reduction to that type of attack. Stacks five times and resets when hit by a different type of attack.");
		
		if(!"None".equals(school) && (stack != 0)) {
			desc.append("\n\nCurrently reduces damage taken from " );
			if("melee_damage".equals(school)) desc.append("physical attacks ");
			else if("spell_earth".equals(school)) desc.append("earth magic ");
			else if("spell_fire".equals(school)) desc.append("fire magic ");
			else if("spell_wind".equals(school)) desc.append("wind magic ");
			else if("spell_water".equals(school)) desc.append("water magic ");
			else if("spell_light".equals(school)) desc.append("light magic ");
			else if("spell_death".equals(school)) desc.append("death magic ");
			else if("spell_time".equals(school)) desc.append("time magic ");
			desc.append("by ");
			Integer percent = stack * 10;
			desc.append(percent.toString());
			desc.append("%.");
		}
		
		return desc.toString();
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity tempBattle, Attack attack, BattleCharacter target) {
		if(school.equals(attack.getType())) {
			// For example, 200 damage at stack 5 loses 200*50/100 = 100, and stack stays 5 because
			// of the cap below. Integer division floors any fraction.
			Integer reduction = self.getRawDamageToTake() * (stack * 10) / 100;
			self.setRawDamageToTake(self.getRawDamageToTake() - reduction);
			
			if(stack < 5) stack++;
		}
		else {
			school = attack.getType();
			stack = 1;
		}
	}
}
