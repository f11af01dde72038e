/*
 * Silent, unpurgeable buff whose behaviour depends on whether the holder is alive. While alive,
 * each resolve on gaining a buff multiplies all seven stats by 1.1 into both base and current
 * values, so repeated gains compound. On death it hides every mirror-image enemy and animates the
 * shade character's sprite. When that animation finishes, it clears the pending actions and wins
 * the battle.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class BuffCalinCrystal extends Buff {

  public BuffCalinCrystal() {
    id = "buff_calin_crystal";
    name = "Crystal";
    shortName = "CRYSTAL";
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
  public boolean resolveOnGainBuff() {
    return true;
  }
  
  @Override
  public boolean resolveOnDeath() {
    return true;
  }

  @Override
  public String getDescription() {
    return "Tapped into the power of a crystal. All stats raised.";
  }

  @Override
  public void resolve(BattleCharacter battleCharacter, final BattleActivity battleActivity, Attack attack, BattleCharacter target) {
    
    if (!battleCharacter.isAlive()) {
      
      // Looked up by a fixed id, and the listener and modifier below use it directly, so the
      // battle must contain this character.
      final BattleCharacter shade = LoadedSave.getBattle().getBattleCharacterById("shade_of_perdew1");
      for (BattleCharacter bc : LoadedSave.getBattle().getEnemies()) {
        if ("calin_mirrorimage".equals(bc.getId())) {
          bc.getSprite().setVisible(false);
        }
      }
      
      IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {

          @Override
          public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            battleActivity.setViewingSkit(true);
            // Pending actions are dropped before winBattle is called.
            LoadedSave.getBattle().getFlatActionsToExecute().clear();
            battleActivity.winBattle();
          } 

          @Override
          public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            shade.setCurrentSprite("melee");
          }
      };
      
      // MoveYModifier runs for 0.98 seconds from the sprite's current Y to Y minus 300. Its start
      // callback sets the melee sprite, and its finish callback ends the battle.
      shade.getSprite().registerEntityModifier(new MoveYModifier(.98f, shade.getSprite().getY(), shade.getSprite().getY() - 300f, moveListener));
      // Returning here keeps a dead holder's stats from being raised.
      return;
    }
    
    // Each stat becomes its current value times 1.1, truncated to an int. ATK 55 gives 60.5 and
    // becomes 60, while a stat of 9 gives 9.9 and stays 9.
    battleCharacter.setBaseAtk(Float.valueOf(battleCharacter.getAtk() * 1.1f).intValue());
    battleCharacter.setBaseDef(Float.valueOf(battleCharacter.getDef() * 1.1f).intValue());
    battleCharacter.setBaseIntl(Float.valueOf(battleCharacter.getIntl() * 1.1f).intValue());
    battleCharacter.setBaseMdef(Float.valueOf(battleCharacter.getMdef() * 1.1f).intValue());
    battleCharacter.setBaseSpd(Float.valueOf(battleCharacter.getSpd() * 1.1f).intValue());
    battleCharacter.setBaseAgi(Float.valueOf(battleCharacter.getAgi() * 1.1f).intValue());
    battleCharacter.setBaseLck(Float.valueOf(battleCharacter.getLck() * 1.1f).intValue());
    
    // Current stats are reset to the new bases, which replaces any other change that had been made
    // to a current stat.
    battleCharacter.setAtk(battleCharacter.getBaseAtk());
    battleCharacter.setDef(battleCharacter.getBaseDef());
    battleCharacter.setIntl(battleCharacter.getBaseIntl());
    battleCharacter.setMdef(battleCharacter.getBaseMdef());
    battleCharacter.setSpd(battleCharacter.getBaseSpd());
    battleCharacter.setAgi(battleCharacter.getBaseAgi());
    battleCharacter.setLck(battleCharacter.getBaseLck());
  }
}
