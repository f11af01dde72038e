/*
 * Boss behaviour with a strict priority chain, evaluated top to bottom each turn: escape at
 * critical HP, then an ultimate gated by level, MP, a 10-turn cooldown and a downed party member,
 * then a DOTA buff from level 6, then MP-tiered interrupt or quick clicks, then a plain attack.
 * Movement only retreats when the party is in melee range.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AtkDOTA;
import com.galvilor.attack.AtkInterrupt;
import com.galvilor.attack.AtkQuickClicks;
import com.galvilor.attack.AtkTeleportScroll;
import com.galvilor.attack.AtkUltimate;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class AIAl implements AI {
	
	/**
	 * Unlocks skills: above 5 allows DOTA and above 10 allows the ultimate; it is set from outside
	 * through setLevel.
	 */
	private Integer level = 1;
	/**
	 * Turn of the last ultimate; starting at 0 makes it first possible on turn 10.
	 */
	private Integer ultimateTurn = 0;
	
	public String getId() {
		return "al";
	}

	public Integer getNumberOfAttacks() {
		return 1;
	}
	
	public Float getAttackSelectionTime() {
		// Delay in [3, 5).
		Double dubs = 3d + (Math.random() + Math.random());
		return dubs.floatValue();
	}

	@Override
	public void chooseMove(BattleCharacter enemy, BattleActivity battleActivity) {
		// Retreats to the tile furthest from the party when anyone is adjacent, and otherwise
		// stays.
		if (LoadedSave.getBattle().inMeleeRange(enemy)) {
			BattlePosition pos = LoadedSave.getBattle().getFurthestPositionFromParty();
			if (pos != null)
				enemy.selectMove(pos.getBattleCoordX(), pos.getBattleCoordY(), battleActivity);
			else
				enemy.setNoMove(true);
		}
		else {
			enemy.setNoMove(true);
		}	
	}
	
	public void chooseAttack(BattleCharacter enemy, BattleActivity battleActivity) {
		
		// DANGER: escape when nearly dead
		if (enemy.getCurrentHP() < 2) {
			enemy.selectSkill(battleActivity, new AtkTeleportScroll(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());
		}
		// if level > 10, ultimate once a party member is down (at most every 10 turns)
		else if (level > 10 && enemy.getCurrentMP() >= AttackManager.Cost.ULTIMATE &&
				(LoadedSave.getBattle().getTurnNumber() - 10) >= ultimateTurn &&
				(!LoadedSave.getBattle().getGuy().isAlive() ||
				 !LoadedSave.getBattle().getBilly().isAlive() ||
				 !LoadedSave.getBattle().getMikeRobb().isAlive()
				)
			) {
			// Records the cast turn for the cooldown; for example, a cast on turn 12 blocks the
			// next one until turn 22.
			ultimateTurn = LoadedSave.getBattle().getTurnNumber();
			enemy.selectSkill(battleActivity, new AtkUltimate(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());
		}
		// if level > 5 and dota isn't active, cast dota.
		else if (level > 5 && enemy.getCurrentMP() >= AttackManager.Cost.DOTA && !enemy.hasBuff("buff_dota"))
		{
			enemy.selectSkill(battleActivity, new AtkDOTA(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());
		}
		// enough MP for interrupt but not quick clicks
		else if (enemy.getCurrentMP() < AttackManager.Cost.QUICKCLICKS && enemy.getCurrentMP() >= AttackManager.Cost.INTERRUPT)
		{
			BattleCharacter random = LoadedSave.getBattle().getRandomTarget(enemy, false);
			enemy.selectSkill(battleActivity, new AtkInterrupt(), random, random.getBattleCoordX(), random.getBattleCoordY());
		}
		// enough MP for quick clicks: mostly interrupt, sometimes quick clicks
		else if (enemy.getCurrentMP() >= AttackManager.Cost.QUICKCLICKS)
		{
			// About two times in three the boss picks interrupt on a random party member, and
			// otherwise self-cast quick clicks.
			if (Math.random() <= 0.66) {
				BattleCharacter random = LoadedSave.getBattle().getRandomTarget(enemy, false);
				enemy.selectSkill(battleActivity, new AtkInterrupt(), random, random.getBattleCoordX(), random.getBattleCoordY());
			}
			else {
				enemy.selectSkill(battleActivity, new AtkQuickClicks(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());
			}
		}
		else
		{
			// With too little MP for any skill, it falls back to a plain attack on a random
			// target.
			BattleCharacter random = LoadedSave.getBattle().getRandomTarget(enemy, false);
			enemy.selectAttack(battleActivity, random);
		}			
	}
	
	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}
	
}
