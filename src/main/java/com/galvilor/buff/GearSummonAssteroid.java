/*
 * Gear effect that summons an Assteroid ally into a party battle and previews its stats. The XML
 * definition "ally_assteroid" plus a level suffix is loaded and then given fixed updateAllyFields
 * values, which are shared by the preview and the summon. In debug saves seven variants are
 * summoned at once. Otherwise a single one is summoned, followed by a check that can queue the
 * "Pun-Ishment" achievement.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonAssteroid extends Buff {

    public GearSummonAssteroid() {
        this.id = "gear_summon_assteroid";
        this.name = "Summon Assteroid";
        this.shortName = "SUMMON";
        this.startingTurn = 0;
        this.endingTurn = 0;
        this.silent = true;
        this.purgeable = false;
    }

    public boolean isBuff() {
        return true;
    }

    public boolean resolveOnGainBuff() {
        return true;
    }

    public boolean fadeAfterTime() {
        return true;
    }

    public String getDescription() {
        final BattleCharacter assteroid = new BattleCharacter(XMLManager.getEnemyById("ally_assteroid" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);

        // Unlike the other summons in these files, several of the later updateAllyFields arguments
        // here are 2.0 rather than 0.0, and resolve repeats the same list.
        assteroid.updateAllyFields(LoadedSave.getGuy().getLevel(), 30, 30, 12, 15, 12, 15, 16, 16, 4, 7.0, 6.0, 5.0, 2.0, 3.0, 2.5, 1.5, 1.5, 0.0, 0.0, 2.0,
                0.0, 0.0, 2.0, 2.0, 2.0,
                0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);

        return assteroid.getAllyDisplay(); 
    }

    public void resolve(final BattleCharacter character, final BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        if ("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
            // The five percent MP cost is paid once per use, even when debug mode summons seven
            // allies.
            character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());

            if (LoadedSave.getDebug()) {
                for (Integer i = 1; i < 8; i++) {
                    summonAlly(character, battleActivity, "_" + i.toString(), character.getLevel());
                }
            } else {
                summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
                // This check is reached only in the normal branch, after the ally has been added,
                // so the new Assteroid is counted by hasPunishmentAllies.
                if (LoadedSave.getBattle().hasPunishmentAllies()) {
                    LoadedSave.getBattle().getAchievementsToEarn().add("Pun-Ishment");
                }
            }
        }
    }

    private void summonAlly(final BattleCharacter associate, final BattleActivity battleActivity, String number, Integer level) {
        // The slot number is read before nextAllyInteger advances the counter, and addAlly
        // receives that earlier value. A new random empty ally cell is chosen on every call.
        final Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
        final BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(associate);
        final BattleCharacter asteroid = new BattleCharacter(XMLManager.getEnemyById("ally_assteroid" + number), LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());

        asteroid.updateAllyFields(level, 30, 30, 12, 15, 12, 15, 16, 16, 4, 7.0, 6.0, 5.0, 2.0, 3.0, 2.5, 1.5, 1.5, 0.0, 0.0, 2.0,
                0.0, 0.0, 2.0, 2.0, 2.0,
                0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);

        battleActivity.addAlly(asteroid, allyNumber);
    }
}
