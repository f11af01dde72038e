/*
 * Permanent passive that may taunt an enemy target when the holder deals damage and passes a
 * high-chance roll. On success it roars and applies a DebuffTaunted built with the holder's id.
 * Any existing taunt on the target is faded first, so the new one replaces it.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffChallenge extends Buff {

  public BuffChallenge() {
    id = "buff_challenge";
    name = "Challenge";
    shortName = "CHALLENGE";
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
    return "All attacks have a chance (chance = LCK * 2) to taunt the target.";
  }

  @Override
  public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter target) {    
    // Any attack counts, not only basic ones, but the target must report getIsEnemy() as true.
    if ((Math.random() < battleCharacter.getHighProcChance()) && target.getIsEnemy()) {
      SoundFxPlayer.playSound("roar");
      Buff taunt = new DebuffTaunted(battleCharacter.getId());
      if (target.hasBuff("debuff_taunted")) {
        target.fadeBuff("debuff_taunted", battleActivity);
      }
      target.gainBuff(taunt, battleActivity);
    }
  }

  @Override
  public void fade(BattleCharacter battleCharacter) {
    setIsActive(false);
  }
}
