/*
 * Short defensive buff that halves the damage the holder takes. When it resolves on taking damage,
 * a null pending amount is set to 0 and a positive amount is halved with integer division. Zero or
 * negative amounts stay unchanged.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffBulwark extends Buff {

  public BuffBulwark() {
    id = "buff_bulwark";
    name = "Bulwark";
    shortName = "DEFEND";
    startingTurn = LoadedSave.getBattle().getTurnNumber();
    // Ends on the turn after it was applied, and fadeAfterTime returns true.
    endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
    sortOrder = 99;
  }
  
  @Override
  public Integer getDisplayFrame() {
    return 17;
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
  public String getDescription() {
    return "Reduces incoming damage by 50%.";
  }

  @Override
  public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
    // Null is handled first, so the later comparison never unboxes a null Integer.
    if (battleCharacter.getRawDamageToTake() == null) {
      battleCharacter.setRawDamageToTake(0);
    } else if (battleCharacter.getRawDamageToTake() > 0) {
      // Integer division keeps half, so 100 becomes 50, and 1 drops to 0.
      battleCharacter.setRawDamageToTake(battleCharacter.getRawDamageToTake() / 2);
    }
  }
}
