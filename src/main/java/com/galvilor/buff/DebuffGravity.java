/*
 * Root debuff with endingTurn -1 and no fadeAfterTime override, so it sets no ending turn and does
 * not turn on fading by time; it defines no resolve and acts only through isRoot.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class DebuffGravity extends Buff {
	
	public DebuffGravity() {
		this.id = "debuff_gravity";
		this.name = "Gravity";
		this.shortName = "GRAVITY";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.purgeable = false;
	}
	
	public Integer getDisplayFrame() {
		return 11;
	}
	
	public boolean isBuff() {
		return false;
	}
	
	public boolean isRoot() {
		return true;
	}
	
	public String getDescription() {
		return "Rooted to the ground by strong gravity. Cannot use the move command or be moved by enemy skills.";
	}

}
