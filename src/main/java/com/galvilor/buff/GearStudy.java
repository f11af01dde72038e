/*
 * Gear effect that, as soon as it is gained, gives its holder a BuffStudy and a BuffPlusIntl built
 * with 0.2F. It is silent and cannot be purged, and fading only marks it inactive.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public class GearStudy extends Buff {
    
    public GearStudy() {
        this.id = "gear_study";
        this.name = "Study";
        this.shortName = "STUDY";
        this.startingTurn = 0;
        this.endingTurn = 0;
        this.silent = true;
        this.purgeable = false;
    }
    public boolean isBuff() { return true; }
    public boolean resolveOnGainBuff() { return true; }
    public boolean fadeAfterTime() { return true; }
    
    public String getDescription() {
        return "Raises INT each turn.";
    }
    
    public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // The INT amount lives only in the 0.2F argument, so changing the bonus means editing that
        // literal.
        battleCharacter.gainBuff(new BuffStudy(), battleActivity);
        battleCharacter.gainBuff(new BuffPlusIntl(0.2F), battleActivity);
    }
    
    public void fade(BattleCharacter battleCharacter) {
        this.setIsActive(false);
    }
    
}
