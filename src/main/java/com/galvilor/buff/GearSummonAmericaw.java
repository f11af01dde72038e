/*
 * Gear effect that summons an Americaw ally into a party battle and previews its stats. The
 * preview and the summon both load "ally_americaw" plus a level suffix from XML and then apply the
 * same updateAllyFields values. In debug saves one use summons seven variants, "_1" to "_7".
 * Otherwise it summons one variant and may queue the "Pun-Ishment" achievement.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonAmericaw extends Buff {

    public GearSummonAmericaw() {
        this.id = "gear_summon_americaw";
        this.name = "Summon Americaw";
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
        // The throwaway character takes the player's ally level string and level, so the preview
        // shows the variant a normal summon would produce.
        final BattleCharacter americaw = new BattleCharacter(XMLManager.getEnemyById("ally_americaw" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);

        americaw.updateAllyFields(LoadedSave.getGuy().getLevel(), 37, 11, 20, 17, 12, 17, 21, 13, 2, 11.0, 6.0, 5.2, 3.0, 1.8, 3.0, 2.7, 1.8, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);

        return americaw.getAllyDisplay();
    }

    public void resolve(final BattleCharacter character, final BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        if ("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
            // MP is charged once per use, before either branch runs.
            character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());

            if (LoadedSave.getDebug()) {
                for (Integer i = 1; i < 8; i++) {
                    summonAlly(character, battleActivity, "_" + i.toString(), character.getLevel());
                }
            } else {
                summonAlly(character, battleActivity, character.getAllyLevelString(), character.getLevel());
                // The achievement check runs only in the non-debug branch, after the new ally has
                // been added, so that ally counts toward hasPunishmentAllies.
                if (LoadedSave.getBattle().hasPunishmentAllies()) {
                    LoadedSave.getBattle().getAchievementsToEarn().add("Pun-Ishment");
                }
            }
        }
    }

    private void summonAlly(final BattleCharacter associate, final BattleActivity battleActivity, String number, Integer level) {
        // The slot number is taken before nextAllyInteger advances the counter, and that earlier
        // value is the one passed to addAlly.
        final Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
        final BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(associate);
        final BattleCharacter america = new BattleCharacter(XMLManager.getEnemyById("ally_americaw" + number), LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());

        // These values must match the ones in getDescription, or the preview will show different
        // stats from the summoned ally.
        america.updateAllyFields(level, 37, 11, 20, 17, 12, 17, 21, 13, 2, 11.0, 6.0, 5.2, 3.0, 1.8, 3.0, 2.7, 1.8, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);

        battleActivity.addAlly(america, allyNumber);
    }
}
