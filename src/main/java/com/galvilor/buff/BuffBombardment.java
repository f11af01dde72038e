/*
 * When the holder deals damage with a basic attack and passes a low-chance roll, it triggers an
 * extra AtkWeakBombardment. It plays a cannon sound and builds a SelectedAttack whose user and
 * target are the holder. It wraps that attack in a FlatAction flagged as a duplication. The action
 * then goes to the front of the battle's pending action queue, so it runs before anything already
 * waiting.
 */
package com.galvilor.buff;

import com.galvilor.attack.AtkWeakBombardment;
import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.FlatAction;
import com.galvilor.attack.SelectedAttack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.LinkedList;
import java.util.Queue;

public class BuffBombardment extends Buff {

  public BuffBombardment() {
    id = "buff_bombardment";
    name = "Bombardment";
    shortName = "CANNON";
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
    return "Chance on Attack (chance = LCK / 2) to call in a bombardment on all enemies.";
  }

  @Override
  public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter target) {    
    if (Math.random() < battleCharacter.getLowProcChance() && AttackManager.isBasicAttack(attack)) {
      SoundFxPlayer.playSound("weapon_cannon");
      SelectedAttack counterAttack = new SelectedAttack(new AtkWeakBombardment());
      // The attack is aimed at the user's own character and coordinates, not at the character that
      // was just hit.
      counterAttack.setTarget(battleCharacter);
      counterAttack.setTargetXCoord(battleCharacter.getBattleCoordX());
      counterAttack.setTargetYCoord(battleCharacter.getBattleCoordY());
      counterAttack.setUser(battleCharacter);
      FlatAction counterAction = new FlatAction(counterAttack, "attack", null, 0d, battleCharacter.getId());
      counterAction.setIsDuplication(true);
      
      // A Queue only adds at its tail, so a fresh queue is built with the counter action first and
      // every existing action after it; for example, pending [A, B] becomes [bombard, A, B].
      Queue<FlatAction> newQueue = new LinkedList<FlatAction>();
      newQueue.add(counterAction);
      newQueue.addAll(LoadedSave.getBattle().getFlatActionsToExecute());
      LoadedSave.getBattle().setFlatActionsToExecute(newQueue);
    }
  }
  
  @Override
  public void fade(BattleCharacter battleCharacter) {
    setIsActive(false);
  }
}
