/*
 * Weapon buff that, when its holder deals damage to another character that can be stunned, adds
 * wind power minus the target's wind resistance to the pending damage and may queue a one-turn
 * stun. The no-argument constructor lasts six turns; the other sets no end turn and lets expires
 * answer fadeAfterTime.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffElectricEdge extends Buff {

    boolean expires = true;
    
	@Override
	public Integer getDisplayFrame() {
		return 8;
	}
	
	public BuffElectricEdge() {
		this.id = "buff_electric_edge";
		this.name = "Electric Edge";
		this.shortName = "ELECTRIC";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = (LoadedSave.getBattle().getTurnNumber() + 6);
		this.persists = true;
	}
	
    public BuffElectricEdge(boolean expires) {
        this.id = "buff_electric_edge";
        this.name = "Electric Edge";
        this.shortName = "ELECTRIC";
        this.startingTurn = LoadedSave.getBattle().getTurnNumber();
        this.endingTurn = -1;
        this.persists = true;
        this.expires = expires;
    }

	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean resolveOnDealDamage() {
		return true;
	}
	
	@Override
	public boolean fadeAfterTime() {
		return expires;
	}
	
	@Override
	public String getDescription() {
		return "Weapon is enchanted with electricity; wind power is added to damage dealt and attacks have a chance to stun the target. Lasts for " + this.getRemaining().toString() + " more turns.";
	}

	@Override
	public void resolve(BattleCharacter dudeToHaveBuff, BattleActivity battleActivity, Attack attackBeingDealt, BattleCharacter attackee) {
		// Skips a null target and the holder itself, matched by id; both effects sit inside the
		// getCanStun check, and the wind bonus is not clamped, so resistance above power lowers
		// damage.
		if (attackee != null && !dudeToHaveBuff.getId().equals(attackee.getId())) {
    		// Stun them
    		if (attackee.getCanStun()) {
    		    // The stun goes into the holder's debuffs to apply rather than onto the target;
    		    // with a debuff chance of 0.1 it is queued when the draw exceeds 0.2.
    		    if (Math.random() > (attackee.getDebuffChance() * 2)) {
    		        dudeToHaveBuff.getDebuffsToApply().add(new DebuffStun(1));
    		    }
    		    // Add wind power to current attack
    		    dudeToHaveBuff.setRawDamageToDeal(dudeToHaveBuff.getRawDamageToDeal() + dudeToHaveBuff.getWindPow() - attackee.getWindRes());
    		}
		}
	}
	
	@Override
	public void fade(BattleCharacter dudeWhoFading) {
		this.setIsActive(false);
	}

}
