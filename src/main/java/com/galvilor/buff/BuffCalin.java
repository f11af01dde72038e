/*
 * Silent, unpurgeable death trigger for a boss. When the holder dies it resets HP to 600, switches
 * the AICalin controller into its Perdew mode, starts the CALIN cutscene and shows the die sprite.
 * It is flagged to fade after resolving.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattleCutscenes;
import com.galvilor.enemy.AICalin;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public class BuffCalin extends Buff {

  public BuffCalin() {
    id = "buff_calin";
    name = "Calin";
    shortName = "NINJUTSU";
    startingTurn = 0;
    endingTurn = -1;
    sortOrder = 1;
    silent = true;
    purgeable = false;
  }
  
  @Override
  public boolean isBuff() {
    return true;
  }
 
  @Override
  public boolean resolveOnDeath() {
    return true;
  }

  @Override
  public boolean fadeAfterResolution() {
    return true;
  }

  @Override
  public String getDescription() {
    return "Calin.";
  }

  @Override
  public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
    
    // The cast assumes the holder's AI is an AICalin; any other AI type throws ClassCastException
    // here.
    battleCharacter.setCurrentHP(600);
    ((AICalin)battleCharacter.getAi()).setPerdewActive(true);
    battleActivity.startSpeech(BattleCutscenes.CALIN);
    battleCharacter.setCurrentSprite("die");
  }
}
