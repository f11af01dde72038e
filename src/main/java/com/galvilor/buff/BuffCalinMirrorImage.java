/*
 * Silent, unpurgeable death trigger placed on mirror images. When one dies, it finds the main boss
 * character for the current difficulty and adds one to the mirror-image kill counter on that
 * boss's AICalin controller. It queues the Mirror Mirror achievement once the count reaches three.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.enemy.AICalin;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffCalinMirrorImage extends Buff {

  public BuffCalinMirrorImage() {
    id = "buff_calin_mirror_image";
    name = "Mirror";
    shortName = "MIRROR";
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
    
    // Starts with the guymustdie id and is replaced by difficulty. Very hard, or hard with new
    // game plus, uses the veryhard id. Plain hard uses the hard id, and normal uses the normal id.
    BattleCharacter calin = LoadedSave.getBattle().getBattleCharacterById("calin_guymustdie");
    if (LoadedSave.veryHard()) {
      calin = LoadedSave.getBattle().getBattleCharacterById("calin_veryhard");
    } else if (LoadedSave.hard()) {
      if (LoadedSave.newGamePlus()) {
        calin = LoadedSave.getBattle().getBattleCharacterById("calin_veryhard");
      } else {
        calin = LoadedSave.getBattle().getBattleCharacterById("calin_hard");
      }      
    } else if (LoadedSave.normal()) {
      calin = LoadedSave.getBattle().getBattleCharacterById("calin_normal");
    }
    
    // A null lookup skips counting. The >= check adds the achievement name on the third kill and
    // on every kill after it.
    if (calin != null) {
      ((AICalin) calin.getAi()).setMirrorImagesKilled(((AICalin) calin.getAi()).getMirrorImagesKilled() + 1);
      if (((AICalin) calin.getAi()).getMirrorImagesKilled() >= 3) {
        LoadedSave.getBattle().getAchievementsToEarn().add("Mirror Mirror");
      }
    }
  }
}
