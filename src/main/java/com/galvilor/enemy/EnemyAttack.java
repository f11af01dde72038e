/*
 * Pairs an Attack with a target string and two integer chance bounds, chanceLow and chanceHigh,
 * all set through setters. toString prints "attackId:low:high", or "null" when no attack is set.
 */
package com.galvilor.enemy;

import com.galvilor.attack.Attack;

public class EnemyAttack {

	private Attack attack;
 private String target;
 private Integer chanceLow;
 private Integer chanceHigh;
	
	public EnemyAttack(){
		
	}
	
	public String toString(){
		return null != attack ? (attack.getId() + ":" + chanceLow + ":" + chanceHigh) : "null";
	}
	
public Attack getAttack() {
	return attack;
}
public void setAttack(Attack attack) {
	this.attack = attack;
}
public String getTarget() {
	return target;
}
public void setTarget(String target) {
	this.target = target;
}
public Integer getChanceLow() {
	return chanceLow;
}
public void setChanceLow(Integer chanceLow) {
	this.chanceLow = chanceLow;
}
public Integer getChanceHigh() {
	return chanceHigh;
}
public void setChanceHigh(Integer chanceHigh) {
	this.chanceHigh = chanceHigh;
}
 
	

}
