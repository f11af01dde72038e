/*
 * Permanent passive that takes effect when the holder deals damage to a target with a higher
 * health percent. It then moves a small slice of HP from the target to the holder, as end-of-turn
 * animated damage on the target and healing on the holder.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffCommunism extends Buff {

  public BuffCommunism() {
    id = "buff_communism";
    name = "Communism";
    shortName = "COMMUNISM";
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
  public String getDescription() {
    return "Attacks will steal 1% of user's max HP from the target if the target has a higher HP% than the user.";
  }

  @Override
  public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
    if (target.getHealthPercent() > battleCharacter.getHealthPercent()) {
      // Integer division plus one: max HP 250 gives 2 + 1 = 3, and any max HP under 100 still
      // gives 1.
      Integer hpToRestore = (battleCharacter.getMaxHP() / 100) + 1;
      target.animateDamageEndOfTurn(hpToRestore, battleActivity, false);
      battleCharacter.animateHealEndOfTurn(hpToRestore, battleActivity, false);
    }
  }
 }
