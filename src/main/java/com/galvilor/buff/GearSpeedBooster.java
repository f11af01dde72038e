/*
 * Gear effect that, as soon as it is gained, gives its holder two separate buffs: a
 * BuffSpeedBooster and a BuffPlusSpd built with 0.20F. The gear is silent and cannot be purged,
 * and fading only switches it off.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public class GearSpeedBooster extends Buff {
    
    public GearSpeedBooster() {
        this.id = "gear_speed_booster";
        this.name = "Speed Booster";
        this.shortName = "BOOSTER";
        this.startingTurn = 0;
        this.endingTurn = 0;
        this.silent = true;
        this.purgeable = false;
    }
    public boolean isBuff() { return true; }
    public boolean resolveOnGainBuff() { return true; }
    public boolean fadeAfterTime() { return true; }
    
    public String getDescription() {
        return "Raises SPD each turn.";
    }
    
    public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        // Both buffs go onto the holder through gainBuff; this gear keeps no speed value of its
        // own beyond the 0.20F passed to BuffPlusSpd.
        battleCharacter.gainBuff(new BuffSpeedBooster(), battleActivity);
        battleCharacter.gainBuff(new BuffPlusSpd(0.20F), battleActivity);
    }
    
    public void fade(BattleCharacter battleCharacter) {
        this.setIsActive(false);
    }
    
}
