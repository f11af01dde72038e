/*
 * Redirects targeted damage from the buffed character to a covering ally. Each qualifying hit is
 * replayed on the coverer, zeroed for the character and added to a running total, and the buff
 * fades once that total passes twice the coverer's max HP.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.ArrayList;

public class BuffCover extends Buff {

	public BattleCharacter coverer;
	public Integer runningTotal = 0;
	public Integer max = 10;
	
	public BuffCover(BattleCharacter coverer) {
		this.id = "buff_cover";
		this.name = "Cover";
		this.shortName = "COVER";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder =	25;
		this.coverer = coverer;
		// Replaces the default cap of 10; a coverer with 50 max HP, for example, absorbs until the
		// total exceeds 100.
		this.max = coverer.getMaxHP() * 2;
	}

	public Integer getDisplayFrame() {
		return 17;
	}

	public boolean isBuff() {
		return true;
	}

	public boolean resolveOnTakeDamage() {
		return true;
	}
	
	private Integer damageLeftDisplay() {
		return max - runningTotal;
	}

	public String getDescription() {
		return "Targeted attacks will be redirected to " + coverer.getName() + " until " + damageLeftDisplay().toString() + " damage has been take.";
	}

	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Only positive, on-target damage that isn't aimed at the coverer itself is redirected. If
		// the coverer is dead, the hit lands normally and the buff stays.
		if(character.getRawDamageToTake() > 0 && attack.getRange().getOnTarget() && !target.getId().equals(coverer.getId())) {
			if (coverer.isAlive()) {
				runningTotal += character.getRawDamageToTake();
				coverer.animateDamage(character.getRawDamageToTake(),new ArrayList<>(),target,battleActivity,attack,true);
				character.setRawDamageToTake(0);
				// The test is strictly greater, so absorbing exactly max keeps the buff; hits of
				// 60 then 45 against a cap of 100 total 105 and fade it.
				if (runningTotal > max) {
					this.fade(character);
				}
			}
		}
		
	}
}
