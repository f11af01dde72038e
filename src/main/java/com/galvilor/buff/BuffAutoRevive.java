/*
 * One-shot revive that resolves when its carrier dies. It sets the carrier to 1 HP, then asks
 * animateRevive to restore a share of max HP, capped at the carrier's max HP. Because
 * fadeAfterResolution is true, the buff is marked to end after this resolution. The percent is a
 * fraction, so 0.5 means half.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffAutoRevive extends Buff {

	private Double percent;

	public BuffAutoRevive(Double percent) {
		this.id = "buff_auto_revive";
		this.name = "Auto-Revive";
		this.shortName = "LIFE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder = 1;
		this.percent = percent;
		
		this.persists = true;
	}

	@Override
	public Integer getDisplayFrame() {
		return 14;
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
	public boolean fadeAfterResolution() {
		return true;
	}
	
	@Override
	public String getDescription() {
		return "Will auto-revive on death to " + displayPercent() + "% health.";
	}
	
	private String displayPercent() {
		// Turns the fraction into a whole percent, dropping decimals. For example, 0.5 gives "50"
		// and 0.255 gives 25.5, shown as "25".
		Double per = percent * 100;
		return Integer.toString(per.intValue());
	}

	@Override
	public void resolve(BattleCharacter buffCarrier, BattleActivity bat, Attack attackBeingUsed, BattleCharacter recipient) {
		
		// Based on the recipient's max HP. For example, a percent of 0.5 and a max HP of 200 give
		// 100.0.
		Double healAmount = percent * recipient.getMaxHP();

		// HP is set to 1 first; the healing amount is passed to animateRevive afterwards, not
		// added here.
		buffCarrier.setCurrentHP(1); 
		
		// The amount is truncated to an int and capped at the carrier's max HP. For example, 100
		// is passed unchanged unless the carrier's max HP is below 100.
		buffCarrier.animateRevive(healAmount.intValue() > buffCarrier.getMaxHP() ? buffCarrier.getMaxHP() : healAmount.intValue(), recipient, bat, true);
	}

	public Double getPercent() {
		return percent;
	}

	public void setPercent(Double percent) {
		this.percent = percent;
	}
}
