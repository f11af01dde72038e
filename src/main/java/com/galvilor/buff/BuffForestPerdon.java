/*
 * Adjusts battle rewards when its holder dies. resolveOnDeath is true, and resolve acts only once
 * the holder is no longer alive: it zeroes the drop chance of one loot entry or queues an
 * achievement.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.enemy.EnemyLoot;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffForestPerdon extends Buff {

	public BuffForestPerdon() {
		this.id = "buff_forestperdon";
		this.name = "Forest Perdon";
		this.shortName = "ANGRY";
		this.startingTurn = 0;
		this.endingTurn = -1;
		this.sortOrder = 1;
		this.silent = true;
		this.purgeable = false;		
	}
	
	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean resolveOnDeath() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Forest Perdon.";
	}

	@Override
	public void resolve(BattleCharacter source, BattleActivity activity, Attack atk, BattleCharacter target) {
		// No Perdon Fang drop when this dies with two enemies in the battle
		if (!source.isAlive()) {
			if (LoadedSave.getBattle().getEnemies().size() == 2) {
				for (EnemyLoot loot : LoadedSave.getBattle().getEnemyLoot()) {
					if ("weapon_perdon_fang".equals(loot.getId())) {
						// Every loot entry with this id is changed. Setting the chance to 0 leaves
						// the entry in the loot list rather than removing it.
						loot.setChance(0);
					}
				}
			}
			if (target != null) {
				if ("megamouse".equals(target.getId())) {
					// Only a non-null fourth argument whose id is megamouse adds this achievement
					// name to the battle's list.
					LoadedSave.getBattle().getAchievementsToEarn().add("Mega Mouse vs. Giant Perdon");
				}
			}
		}
	}

}
