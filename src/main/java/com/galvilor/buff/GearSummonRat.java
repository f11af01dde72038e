/*
 * Buff that summons a level-matched rat into a party battle, charging the summoner MP first.
 * resolve gates on the party battle type and canSummonAlly, then calls summonAlly once, or seven
 * times in debug mode; summonAlly builds the rat from its enemy template, scales it with
 * updateAllyFields and hands it to addAlly. getDescription builds an unplaced copy purely to
 * render its stats.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonRat extends Buff {

    public GearSummonRat() {
        super();

        this.id = "gear_summon_rat";
        this.name = "Summon Rat";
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
     * The display copy uses an empty id and cell 0, 0 and is never added to the battle.
     */
    public String getDescription() {
        // Generate the pet for the purposes of describing it.
        BattleCharacter ally = new BattleCharacter(
                XMLManager.getEnemyById("ally_rat" + LoadedSave.getGuy().getAllyLevelString()), "",
                0, 0
        );

        // Update the pet's fields based on Guy's current level, with the appropriate modifiers.
        ally.updateAllyFields(
                LoadedSave.getGuy().getLevel(),
                23, 18, 12, 18, 10,
                18, 21, 21, 9,
                7.0, 7.0, 5.0, 3.0, 4.5, 3.0,
                1.7, 1.8, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0);
        // No passive text is appended, since this rat gains no extra buff.
        return ally.getAllyDisplay();
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        if ("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
            // Deducted once per resolve, whatever the number of rats summoned.
            character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
            if (LoadedSave.getDebug()) {
                // The loop runs for i = 1 through 7, so debug mode summons seven rats, one per
                // template suffix _1 to _7.
                for (Integer i = 1; i < 8; i++) {
                    this.summonAlly(character, battleActivity, "_" + i.toString(), character.getLevel());
                }
            } else {
                this.summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
            }
        }
    }

    private void summonAlly(BattleCharacter character, BattleActivity battleActivity, String allyLevelString, Integer level) {
        // Generate a Rat.
        Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
        // The slot number is read before nextAllyInteger is called; the stat list below must stay
        // identical to getDescription's so the shown and summoned rats match.
        BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
        BattleCharacter ally = new BattleCharacter(
                XMLManager.getEnemyById("ally_rat" + allyLevelString),
                LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY()
        );
        ally.updateAllyFields(
                level,
                23, 18, 12, 18, 10,
                18, 21, 21, 9,
                7.0, 7.0, 5.0, 3.0, 4.5, 3.0,
                1.7, 1.8, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0);

        // Add it to your allies.
        battleActivity.addAlly(ally, allyNumber);
    }
}
