/*
 * A silent, unpurgeable marker that lasts from the current turn to the next and carries the target
 * id given at construction. The id can be read and replaced through its accessors, and the buff
 * has no resolve hooks.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffTeamAttack extends Buff{
	
	private String targetId;
	public BuffTeamAttack(String target) {
		super();
		this.id = "buff_team_attack";
		this.name = "Team Attack";
		this.shortName = "TEAMATTACK";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.sortOrder = 1;
		this.silent = true;
		this.targetId = target;
		this.purgeable = false;
	}
	
	public boolean isBuff(){
		return true;
	}
	public boolean fadeAfterTime(){
		return true;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
}
