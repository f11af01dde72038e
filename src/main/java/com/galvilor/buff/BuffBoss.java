/*
 * Permanent boss modifier whose effect depends on the battle's state string each time it resolves.
 * During the select state it gives the holder one more attack this turn. During execute or end of
 * turn it cuts the holder's outgoing damage and healing to a third.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffBoss extends Buff {

  public BuffBoss() {
    id = "buff_boss";
    name = "Boss";
    shortName = "BOSS";
    startingTurn = LoadedSave.getBattle().getTurnNumber();
    endingTurn = -1;
    sortOrder = 1;
    persists = true;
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
  public boolean resolveOnCastHeal() {
    return true;
  }
  
  @Override
  public boolean resolveOnStartOfTurn() {
    return true;
  }
  
  @Override
  public String getDescription() {
    return "Doubles HP and Max HP, lowers all damage and healing done by 66% and gives an extra attack each turn.";
  }

  @Override
  public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
    // The effect is chosen by the state check, not by which trigger fired, so a resolve in any
    // other state does nothing.
    if ("select".equals(LoadedSave.getBattle().getState())) {
      battleCharacter.setNumberOfAttacksThisTurn(battleCharacter.getNumberOfAttacksThisTurn() + 1);
    }
    if ("execute".equals(LoadedSave.getBattle().getState()) || "endofturn".equals(LoadedSave.getBattle().getState())) {
      // Integer division drops the remainder: 100 becomes 33 and 2 becomes 0.
      battleCharacter.setRawHealToCast(battleCharacter.getRawHealToCast() / 3);
      battleCharacter.setRawDamageToDeal(battleCharacter.getRawDamageToDeal() / 3);
    }
  }
}
