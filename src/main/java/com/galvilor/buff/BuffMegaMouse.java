/*
 * A silent, unpurgeable buff resolved on taking damage and on death. It stops a hit from bringing
 * HP to 0 unless the AIMegaMouse's getPerdonActive is true. When the holder is dead while the
 * battle lists two enemies, it sets the claw weapon's loot chance to 0.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.enemy.AIMegaMouse;
import com.galvilor.enemy.EnemyLoot;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffMegaMouse extends Buff {

	public BuffMegaMouse() {
		id = "buff_megmouse";
		name = "Mega Mouse";
		shortName = "MEGA";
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
	public boolean resolveOnTakeDamage() {
		return true;
	}
	
	@Override
	public boolean resolveOnDeath() {
		return true;
	}
	
	@Override
	public String getDescription() {
		return "The Mega Mouse.";
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity tempBattle, Attack attack, BattleCharacter target) {
		// A null pending damage becomes 0 and skips the lethal check. Otherwise, with HP 20 and
		// damage 35, the damage becomes 19 so 1 HP remains.
		if (self.getRawDamageToTake() == null) self.setRawDamageToTake(0);
		else if (self.getCurrentHP() - self.getRawDamageToTake() <= 0 && !((AIMegaMouse)self.getAi()).getPerdonActive()) {
			self.setRawDamageToTake(self.getCurrentHP() - 1);
		}
		
		if (!self.isAlive() && LoadedSave.getBattle().getEnemies().size() == 2) {
			// Remove Mega Mouse Claw from the loot option
			for (EnemyLoot loot : LoadedSave.getBattle().getEnemyLoot()) {
				if ("weapon_megamouse_claw".equals(loot.getId())) loot.setChance(0);
			}
		}
	}

}
