/*
 * Silent, permanent marker buff that overrides only its description and isBuff and has no effect
 * logic of its own. Its id is buff_free.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffBossFree extends Buff {

  public BuffBossFree() {
    id = "buff_free";
    name = "Boss Free";
    shortName = "FREE";
    startingTurn = LoadedSave.getBattle().getTurnNumber();
    endingTurn = -1;
    sortOrder = 1;
    persists = true;
    silent = true;
  }
  
  @Override
  public String getDescription() {
    return "All skills are free.";
  }

  @Override
  public boolean isBuff() {
    return true;
  }
}
