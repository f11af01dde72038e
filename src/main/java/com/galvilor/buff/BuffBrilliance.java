/*
 * Permanent passive that may boost intelligence when the holder lands a basic attack and passes a
 * high-chance roll. On success it plays a sound and grants a BuffPlusIntl that raises intelligence
 * by 20%.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffBrilliance extends Buff {

  public BuffBrilliance() {
    id = "buff_brilliance";
    name = "Brilliance";
    shortName = "BRILLIANCE";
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
    return "Chance on Attack (chance = LCK * 2) to raise INTL by 20% for 3 turns.";
  }

  @Override
  public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter target) {    
    // Uses the high proc chance rather than the low one, so a chance at or above 1 fires on every
    // basic attack.
    if (Math.random() < battleCharacter.getHighProcChance() && AttackManager.isBasicAttack(attack)) {
      
      SoundFxPlayer.playSound("magic_mind");
      
      // 0.2f is the 20% raise named in the description.
      BuffPlusIntl buff = new BuffPlusIntl(4, 0.2f);
      battleCharacter.gainBuff(buff, battleActivity);
    }
  }

  @Override
  public void fade(BattleCharacter battleCharacter) {
    setIsActive(false);
  }
  
}
