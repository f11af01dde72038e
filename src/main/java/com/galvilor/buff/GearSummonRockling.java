/*
 * Buff that, when resolved in a party battle by a character that canSummonAlly, takes MP and
 * summons a rockling built from the enemy template matching the character's ally level string.
 * Debug mode instead summons seven rocklings, one per suffix _1 to _7. getDescription and
 * summonAlly pass the same updateAllyFields list, which differs from the rat and robot lists, so
 * the shown stats match the summoned ally.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonRockling extends Buff {

    public GearSummonRockling() {
        super();

        this.id = "gear_summon_rockling";
        this.name = "Summon Rockling";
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
     * Builds a never-placed rockling from Guy's ally level string and level, only to return its
     * display text.
     */
    public String getDescription() {
        // Generate the pet for the purposes of describing it.
        BattleCharacter ally = new BattleCharacter(
                XMLManager.getEnemyById("ally_rockling" + LoadedSave.getGuy().getAllyLevelString()), "",
                0, 0
        );

        // Update the pet's fields based on Guy's current level, with the appropriate modifiers.
        ally.updateAllyFields(
                LoadedSave.getGuy().getLevel(),
                18, 37, 5, 12, 20,
                21, 20, 12, 5,
                6.0, 9.0, 0.0, 2.0, 5.5, 3.0,
                1.8, 1.2, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0);
        return ally.getAllyDisplay();
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        if ("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
            // Charged once before any summon, regardless of how many follow.
            character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
            if (LoadedSave.getDebug()) {
                // In the debug loop, i runs from 1 to 7, building template ids with suffixes _1 to
                // _7.
                for (Integer i = 1; i < 8; i++) {
                    this.summonAlly(character, battleActivity, "_" + i.toString(), character.getLevel());
                }
            } else {
                this.summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
            }
        }
    }

    private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String allyLevelString, Integer level) {
        // Generate a Rockling.
        Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
        // The ally slot is read first, then a random empty cell is drawn; the new ally integer is
        // taken while the rockling is constructed.
        BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
        BattleCharacter ally = new BattleCharacter(
                XMLManager.getEnemyById("ally_rockling" + allyLevelString),
                LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY()
        );
        // Must match the argument list in getDescription, entry for entry.
        ally.updateAllyFields(
                level,
                18, 37, 5, 12, 20,
                21, 20, 12, 5,
                6.0, 9.0, 0.0, 2.0, 5.5, 3.0,
                1.8, 1.2, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0);

        // Add it to your allies.
        battleActivity.addAlly(ally, allyNumber);
    }
}
