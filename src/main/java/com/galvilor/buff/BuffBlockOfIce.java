/*
 * Encases a character in ice for a short time. The constructor turns off the character's ability
 * to die, and resolve zeroes any positive pending damage when the character is hit. Fade turns
 * death back on and deactivates the buff. It also flags itself as a stun.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffBlockOfIce extends Buff {

  public BuffBlockOfIce(BattleCharacter battleCharacter) {
    id = "buff_block_of_ice";
    name = "Block of Ice";
    shortName = "ICE";
    startingTurn = LoadedSave.getBattle().getTurnNumber();
    endingTurn = LoadedSave.getBattle().getTurnNumber() + 2;
    sortOrder = 10;
    curable = true;
    persists = true;
    
    // Paired with setCanDeath(true) in fade, so the two must be changed together.
    battleCharacter.setCanDeath(false);
  }
  
  @Override
  public Integer getDisplayFrame() {
    return 3;
  }
  
  @Override
  public String getDescription() {
    return "Immune to damage and most debuffs. Cannot act.";
  }
    
  @Override
  public boolean isBuff() {
    return true;
  }
 
  @Override
  public boolean resolveOnTakeDamage() {
    return true;
  }

  @Override
  public boolean fadeAfterTime() {
    return true;
  }
  
  @Override
  public boolean isStun() {
    return true;
  }
  
  @Override
  public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
    // Zero or negative pending values are left as they are; for example, 40 pending becomes 0.
    if (battleCharacter.getRawDamageToTake() > 0) {
      battleCharacter.setRawDamageToTake(0);
    }
  }
  
  @Override
  public void fade(BattleCharacter battleCharacter) {
    battleCharacter.setCanDeath(true);
    setIsActive(false);
  }
}
