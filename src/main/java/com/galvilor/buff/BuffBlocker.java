/*
 * Gives its holder a chance to gain a BuffBlock on dealing damage. The chance only applies to a
 * basic attack and passes a low-chance roll against the holder's luck-based proc chance. Its end
 * turn is -1 and persists is true.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffBlocker extends Buff {

  public BuffBlocker() {
    id = "buff_blocker";
    name = "Blocker";
    shortName = "BLOCKER";
    startingTurn = LoadedSave.getBattle().getTurnNumber();
    endingTurn = -1;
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
  public String getDescription() {
    return "Chance on Attack (chance = LCK / 2) to block the next attack taken that turn.";
  }

  @Override
  public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter target) {    
    // Math.random() returns a value in [0,1), so a low proc chance of 0.1 fires on about one basic
    // attack in ten, and a chance of 0 never fires.
    if (Math.random() < battleCharacter.getLowProcChance() && AttackManager.isBasicAttack(attack)) {
      battleCharacter.gainBuff(new BuffBlock(), battleActivity);
    }
  }

  @Override
  public void fade(BattleCharacter battleCharacter) {
    setIsActive(false);
  }
}
