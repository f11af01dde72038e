/*
 * Buff that summons a robot ally into party battles, scaled to the summoner's level. resolve
 * requires the party battle type and canSummonAlly and removes the MP cost. It then summons one
 * robot for the character's ally level string or, in debug mode, one for each suffix _1 to _7.
 * getDescription renders a throwaway robot built with the same stat list at Guy's level.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonRobot extends Buff {

    public GearSummonRobot() {
        super();

        this.id = "gear_summon_robot";
        this.name = "Summon Robot";
        this.shortName = "SUMMON";
        this.startingTurn = 0;
        this.endingTurn = 0;
        this.silent = true;
        this.purgeable = false;
    }

    public boolean isBuff() { return true; }
    public boolean resolveOnGainBuff() { return true; }
    public boolean fadeAfterTime() { return true; }

    /**
     * The robot built here has an empty id and sits at 0, 0; it exists only to feed
     * getAllyDisplay.
     */
    public String getDescription() {
        // Generate the pet for the purposes of describing it.
        BattleCharacter ally = new BattleCharacter(
                XMLManager.getEnemyById("ally_robot" + LoadedSave.getGuy().getAllyLevelString()), "",
                0, 0
        );

        // Update the pet's fields based on Guy's current level, with the appropriate modifiers.
        ally.updateAllyFields(
                LoadedSave.getGuy().getLevel(),
                40, 30, 20, 20, 20,
                7, 6, 6, 1,
                12.0, 5.0, 5.0, 5.0, 5.0, 1.5,
                0.5, 0.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0);
        return ally.getAllyDisplay();
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        if ("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
            // One deduction per resolve, even when seven robots are summoned in debug mode.
            character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
            if (LoadedSave.getDebug()) {
                // Suffixes _1 through _7 come from i starting at 1 while i < 8.
                for (Integer i = 1; i < 8; i++) {
                    this.summonAlly(character, battleActivity, "_" + i.toString(), character.getLevel());
                }
            } else {
                // Normal mode picks the template matching the character's ally level string.
                this.summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
            }
        }
    }

    /**
     * Each call asks for a new random empty ally cell and a new ally integer.
     */
    private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String allyLevelString, Integer level) {
        // Generate a Robot.
        Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
        BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
        BattleCharacter ally = new BattleCharacter(
                XMLManager.getEnemyById("ally_robot" + allyLevelString),
                LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY()
        );
        // Keep these arguments identical to the list in getDescription so the description shows
        // the robot that is summoned.
        ally.updateAllyFields(
                level,
                40, 30, 20, 20, 20,
                7, 6, 6, 1,
                12.0, 5.0, 5.0, 5.0, 5.0, 1.5,
                0.5, 0.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0);

        // Add it to your allies.
        battleActivity.addAlly(ally, allyNumber);
    }
}
