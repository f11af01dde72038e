/*
 * Stuns its holder for one turn after a jump. At the start of that turn it fades and queues the
 * landing; it is silent and cannot be purged.
 */
package com.galvilor.buff;

import com.galvilor.attack.AtkJump2;
import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffJumpWait extends Buff {

	public BuffJumpWait() {
		this.id = "buff_jump_wait";
		this.name = "Jump Wait";
		this.shortName = "Jump";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.sortOrder = 1;
		this.silent = true;
		this.purgeable = false;
	}

	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean resolveOnStartOfTurn() {
		return true;
	}
	
	@Override
	public boolean isStun() {
		return true;
	}

	@Override
	public void resolve(BattleCharacter source, BattleActivity activity, Attack atk, BattleCharacter target) {
		// fade, then land with AtkJump2
		fade(source);
		// The holder must also hold buff_jump with a target set, because the cast and the
		// getTarget calls below rely on it.
		BuffJump jumpBuff = (BuffJump) source.getBuffById("buff_jump");
		// does not move; first attack is the landing, the rest are waits
		source.setNoMove(true);
		// With three attacks this turn, the first selects AtkJump2 at the target's current cell
		// and the other two wait. With none, nothing is queued.
		for (int i=1; i<=source.getNumberOfAttacksThisTurn(); i++) {
			if (i == 1) {
				source.selectSkill(activity, new AtkJump2(), jumpBuff.getTarget(), 
						jumpBuff.getTarget().getBattleCoordX(), 
						jumpBuff.getTarget().getBattleCoordY());
			} else {
				source.selectWait(activity);
			}
		}
	}
}
