/*
 * Enemy turn brain: the battle calls these to pick a move, then attacks up to the attack count,
 * after a delay given in seconds.
 */
package com.galvilor.enemy;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public interface AI {
	public String getId();
	public void chooseAttack(BattleCharacter enemy, BattleActivity battleActivity);
	public void chooseMove(BattleCharacter enemy, BattleActivity battleActivity);
	public Integer getNumberOfAttacks();
	public Float getAttackSelectionTime();
}
