/*
 * Drowning debuff with no ending turn that counts down an air supply and then deals damage. Each
 * resolve call raises fire resistance, current and base, to at least 9999. Only when the battle
 * state is "endofturn" does it spend one air and show the remaining count as a word, or, once air
 * is zero or below, add a quarter of max HP to the bearer's raw damage. addAir and subtractAir let
 * other code change the supply between turns.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffDrowning extends Buff {
	
	/**
	 * Two air gives two end-of-turn countdowns, ONE and then ZERO, before damage starts on the
	 * third.
	 */
	private Integer air = 2;
	
	public DebuffDrowning() {
		this.id = "debuff_drowning";
		this.name = "Drowning";
		this.shortName = "DROWN";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.persists = true;
		this.purgeable = false;
	}
	
	public void addAir(Integer moreair) {
		this.air += moreair;
	}
	
	public void subtractAir() {
		this.air--;
	}
	
	public Integer getDisplayFrame() {
		return 6;
	}
	
	public boolean isBuff() {
		return false;
	}
	
	public boolean resolveOnGainBuff() {
		return true;
	}
	
	public boolean resolveOnEndOfTurn() {
		return true;
	}
	
	public String getDescription() {
		return air > 1 ? "Your air will run out in " + air.toString() + " turns. When it does you will take 25% of your max HP each turn as damage. Grab an air bubble to get more air." : (air == 1 ? "Your air will run out in 1 turn. When it does you will take 25% of your max HP each turn as damage. Grab an air bubble to get more air." : "You are DROWNING BECAUSE YOU ARE UNDERWATER AND CANNOT BREATE UNDERWATER. Taking 25% of your max HP each turn as damage.");
	}
	
	public void resolve(BattleCharacter origin, BattleActivity ba, Attack a, BattleCharacter target) {
		
		if (origin.getFireRes() < 9999) {
			origin.setFireRes(9999);
		}
		if (origin.getBaseFireRes() < 9999) {
			origin.setBaseFireRes(9999);
		}
				
		// The state check limits air use and damage to end-of-turn calls; any other call only
		// applies the fire resistance above.
		if ("endofturn".equals(LoadedSave.getBattle().getState())) {
			if (air > 0) {
				air--;
				String airString = "ZERO";
				if (air == 1) {
					airString = "ONE";
				}
				if (air == 2) {
					airString = "TWO";
				}
				if (air == 3) {
					airString = "THREE";
				}
				if (air == 4) {
					airString = "FOUR";
				}
				if (air == 5) {
					airString = "FIVE";
				}
				if (air == 6) {
					airString = "SIX";
				}
				if (air == 7) {
					airString = "SEVEN";
				}
				if (air == 8) {
					airString = "EIGHT";
				}
				if (air == 9) {
					airString = "NINE";
				}
				// Counts above ten still display TEN.
				if (air >= 10) {
					airString = "TEN";
				}
				
				ba.animateSingleDamageHealMPDodgeMiss(new TextAnimationEvent(airString, "WORDS", origin));
			} else {
				if (origin.isAlive()) {
					
					if (origin.getRawDamageToTake() == null) {
						origin.setRawDamageToTake(0);
					}
					// Max HP 100 adds 25; integer division rounds down.
					int toTake = origin.getMaxHP() / 4;
					origin.setRawDamageToTake(origin.getRawDamageToTake() + toTake);
					
				}
			}
			
		}
		
	}


}
