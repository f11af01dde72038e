/*
 * Ice enchantment on the holder's weapon. When the holder damages another character that is not
 * frozen and can freeze, it queues a DebuffFrozen on the holder's debuffs-to-apply list. It also
 * adds the holder's water power and subtracts the target's water resistance from the outgoing
 * damage. The no-argument constructor lasts ten turns; the boolean constructor has no end turn and
 * lets the caller decide whether it expires.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffChillEdge extends Buff {

  /**
   * Read by fadeAfterTime; only the boolean constructor can set it to false.
   */
  boolean expires = true;
  
  public BuffChillEdge() {
    id = "buff_chill_edge";
    name = "Chill Edge";
    shortName = "CHILL";
    startingTurn = LoadedSave.getBattle().getTurnNumber();
    endingTurn = LoadedSave.getBattle().getTurnNumber() + 10;
    persists = true;
  }
  
  public BuffChillEdge(boolean expires) {
    id = "buff_chill_edge";
    name = "Chill Edge";
    shortName = "CHILL";
    startingTurn = LoadedSave.getBattle().getTurnNumber();
    endingTurn = -1;
    persists = true;
    this.expires = expires;
  }
  
  @Override
  public Integer getDisplayFrame() {
    return 3;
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
    return "Weapon is enchanted with ice; water power is added to damage dealt and most attacks will freeze the target. " +
    "Lasts for " + getRemaining().toString() + " more turns.";
  }
  
  @Override
  public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
    
    // Skips a null target and any resolution where the holder targets itself.
    if (target != null && !battleCharacter.getId().equals(target.getId())) {

      if (!target.hasBuff("debuff_frozen") && target.getCanFreeze()) {
        DebuffFrozen frozen = new DebuffFrozen(10);
        battleCharacter.getDebuffsToApply().add(frozen);
      }
      
      // add water pow and subtract water res
      battleCharacter.setRawDamageToDeal(battleCharacter.getRawDamageToDeal() + 
          battleCharacter.getWaterPow() - target.getWaterRes());
    }
  }
  
  @Override
  public void fade(BattleCharacter battleCharacter) {
    setIsActive(false);
  }
}
