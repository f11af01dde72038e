/*
 * Two-attack boss whose first pick depends on damage taken and on an externally set perdew flag,
 * and whose second pick is always a mirror image. getAttackNumberSelection on the enemy tells
 * which slot is being chosen. Before perdew, it keeps the dodgy dance buff up and throws shurikens
 * until 1200 HP has been lost, then switches to AoE shurikens. It never moves.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AtkAoeShuriken;
import com.galvilor.attack.AtkDodgyDance;
import com.galvilor.attack.AtkMirrorImageCalin;
import com.galvilor.attack.AtkShuriken;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class AICalin implements AI { 
	
	/**
	 * Set from outside through setPerdewActive; while true, the first attack mixes AoE and
	 * single-target shurikens at random.
	 */
	private boolean perdewActive = false;
	/**
	 * Only stored and exposed through the getter and setter here; no decision in this class reads
	 * it.
	 */
	private Integer mirrorImagesKilled = 0;
	
	public String getId() {
		return "calin";
	}

	public Integer getNumberOfAttacks() {
		return 2;
	}
	
	public Float getAttackSelectionTime() {
		// Delay in [4, 6).
		Double dubs = 4d + (Math.random() + Math.random());
		return dubs.floatValue();
	}

	@Override
	public void chooseMove(BattleCharacter enemy, BattleActivity battleActivity) {
		enemy.setNoMove(true);
	}
	
	public void chooseAttack(BattleCharacter enemy, BattleActivity battleActivity) {
		
		// First attack of the turn
		if (enemy.getAttackNumberSelection() == 0) {
			// Dodgy dance until 1200 damage has been taken
			if (!perdewActive && enemy.getMaxHP() - enemy.getCurrentHP() < 1200) {
				// Casts the dodgy dance buff only when it is missing, so the other turns in this
				// phase throw shurikens at the weakest party member.
				if (!enemy.hasBuff("buff_dodgy_dance")) {
					enemy.selectSkill(battleActivity, new AtkDodgyDance(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());	
				}
				else {
					BattleCharacter tar = LoadedSave.getBattle().getPartyMemberWithLowestHealth(enemy);
					enemy.selectSkill(battleActivity, new AtkShuriken(), tar, tar.getBattleCoordX(), tar.getBattleCoordY());						
				}
			}
			// after 1200 damage switch to AoE shurikens
			else if (!perdewActive && enemy.getMaxHP() - enemy.getCurrentHP() >= 1200) {
				enemy.selectSkill(battleActivity, new AtkAoeShuriken(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());
			}
			else {
				// With perdew active, about a one-in-three chance of AoE, and otherwise a shuriken
				// at the lowest-health party member.
				if (Math.random() > 0.67) {
					enemy.selectSkill(battleActivity, new AtkAoeShuriken(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());
				}
				else {
					BattleCharacter tar = LoadedSave.getBattle().getPartyMemberWithLowestHealth(enemy);
					enemy.selectSkill(battleActivity, new AtkShuriken(), tar, tar.getBattleCoordX(), tar.getBattleCoordY());						
				}
			}
		}
		// Mirror image next.
		else if (enemy.getAttackNumberSelection() == 1) {
			enemy.selectSkill(battleActivity, new AtkMirrorImageCalin(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());
		}
		// Single target shurikens
		else {
			// Reached only for a slot index other than 0 or 1.
			BattleCharacter tar = LoadedSave.getBattle().getPartyMemberWithLowestHealth(enemy);
			enemy.selectSkill(battleActivity, new AtkShuriken(), tar, tar.getBattleCoordX(), tar.getBattleCoordY());			
		}

	}

	public boolean getPerdewActive() {
		return perdewActive;
	}

	public void setPerdewActive(boolean perdewActive) {
		this.perdewActive = perdewActive;
	}

	public Integer getMirrorImagesKilled() {
		return mirrorImagesKilled;
	}

	public void setMirrorImagesKilled(Integer mirrorImagesKilled) {
		this.mirrorImagesKilled = mirrorImagesKilled;
	}
	
}
