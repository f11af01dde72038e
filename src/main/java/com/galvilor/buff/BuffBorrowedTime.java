/*
 * Holds back all damage and healing taken for one turn and settles the net amount at end of turn.
 * While an attack is resolving, incoming heal and damage are moved into the amount field and
 * zeroed on the character. At end of turn, when attack is null, the net is written back as damage
 * if it is positive or as healing if it is negative.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffBorrowedTime extends Buff {

  /**
   * Running net balance: damage adds and healing subtracts, so a positive value means net damage.
   */
  private Integer amount = 0;
  
  public BuffBorrowedTime() {
    id = "buff_borrowed_time";
    name = "Borrowed Time";
    shortName = "TIME";
    startingTurn = LoadedSave.getBattle().getTurnNumber();
    endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
    sortOrder = 998;
  }
  
  @Override
  public Integer getDisplayFrame() {
    return 12;
  }
  
  @Override
  public boolean isBuff() {
    return true;
  }
 
  @Override
  public boolean fadeAfterTime() {
    return true;
  }

  @Override
  public boolean resolveOnTakeHeal() {
    return true;
  }
  
  @Override
  public boolean resolveOnTakeDamage() {
    return true;
  }
  
  @Override
  public boolean resolveOnEndOfTurn() {
    return true;
  }
  
  @Override
  public String getDescription() {
    return "All damage and healing taken will be stored until end of turn then resolved.";
  }

  @Override
  public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter target) {      

    // Intercept and negate any damage taken.
    if (attack != null) {
      
      if (battleCharacter.getRawHealToTake() != null && battleCharacter.getRawHealToTake() > 0) {  
        amount -= battleCharacter.getRawHealToTake();
        battleCharacter.setRawHealToTake(0);
      }
      
      if (battleCharacter.getRawDamageToTake() != null && battleCharacter.getRawDamageToTake() > 0) {
        amount += battleCharacter.getRawDamageToTake();
        battleCharacter.setRawDamageToTake(0);
      }
      
    } else { // it's end of turn
      
      // Example: 120 damage and 50 healing stored give 70, applied as 70 damage. 30 damage and 80
      // healing give -50, applied as 50 healing. A net of exactly 0 applies nothing.
      if (amount > 0) {
        battleCharacter.setRawDamageToTake(amount);
      } else if (amount < 0) {
        battleCharacter.setRawHealToTake(amount * -1);
      }
    }
  }

  public Integer getAmount() {
    return amount;
  }

  public void setAmount(Integer amount) {
    this.amount = amount;
  }
}
