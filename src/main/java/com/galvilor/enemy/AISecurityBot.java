/*
 * Scripts a stationary enemy whose behaviour depends on turn parity. On odd turns it takes three
 * attacks: it lays two bear traps and then casts a vortex on itself. On even turns it fires one
 * ultra laser from its own tile. The trapNumber field persists across turns, so each odd turn lays
 * its pair of traps in the next of four fixed layouts.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AtkBearTrap;
import com.galvilor.attack.AtkUltraLaser;
import com.galvilor.attack.AtkVortex;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class AISecurityBot implements AI {

    /**
     * Cycles from 0 to 3 and selects which of the four trap-pair layouts the next odd turn uses.
     */
    private Integer trapNumber = 0;

    public String getId() {
        return "securitybot";
    }

    public Integer getNumberOfAttacks() {

        // Uses the same parity test as chooseAttack, so the number of attack selections matches
        // the three-step odd-turn script.
        if (LoadedSave.getBattle().getTurnNumber()%2 == 1)
            return 3;
        else
            return 1;
    }

    public Float getAttackSelectionTime() {
        Double dubs = 3 + Math.random() * 2;
        return dubs.floatValue();
    }

    public void chooseMove(BattleCharacter self, BattleActivity battleActivity) {
        self.setNoMove(true);
    }

    public void chooseAttack(BattleCharacter self, BattleActivity battleActivity) {
        if (LoadedSave.getBattle().getTurnNumber()%2 == 1) {
            // The first trap goes in column 1 or 2 and the second in column 3 or 4, in row 2 or 4;
            // for example, trapNumber 2 gives (2,2) and then (4,2).
            if (self.getAttackNumberSelection() == 0) {
                int x = 1;
                int y = 2;
                if (trapNumber == 1) {
                    x = 1;
                    y = 4;
                }
                if (trapNumber == 2) {
                    x = 2;
                    y = 2;
                }
                if (trapNumber == 3) {
                    x = 2;
                    y = 4;
                }
                self.selectSkill(battleActivity, new AtkBearTrap(true), self, x, y);
            }else if (self.getAttackNumberSelection() == 1) {
                int x = 3;
                int y = 2;
                if (trapNumber == 1) {
                    x = 3;
                    y = 4;
                }
                if (trapNumber == 2) {
                    x = 4;
                    y = 2;
                }
                if (trapNumber == 3) {
                    x = 4;
                    y = 4;
                }
                self.selectSkill(battleActivity, new AtkBearTrap(true), self, x, y);
                // Advanced only after the second trap, so both traps of one turn share a layout;
                // after layout 3 it wraps back to 0.
                trapNumber += 1;
                if (trapNumber > 3)
                    trapNumber = 0;
            }else
                self.selectSkill(battleActivity, new AtkVortex(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else
            self.selectSkill(battleActivity, new AtkUltraLaser(), self, self.getBattleCoordX(), self.getBattleCoordY());
    }
}
