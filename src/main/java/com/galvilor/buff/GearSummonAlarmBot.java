/*
 * Gear effect that summons Alarm Bot allies into a party battle and previews their stats. Both the
 * preview and the summon load the bot from its XML definition and then apply the same
 * updateAllyFields values. In debug saves a single use summons seven variants, "_1" to "_7".
 * Otherwise it summons the one variant matching the summoner's ally level string.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonAlarmBot extends Buff {

    public GearSummonAlarmBot() {
        this.id = "gear_summon_alarm_bot";
        this.name = "Summon Alarm Bot";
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

    /**
     * The preview character uses the player's ally level string and level, with an empty slot and
     * coordinates 0, 0. It is only used to produce the display text.
     */
    public String getDescription() {
        final BattleCharacter alarm = new BattleCharacter(XMLManager.getEnemyById("ally_alarm_bot" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
        alarm.updateAllyFields(LoadedSave.getGuy().getLevel(), 6, 100, 1, 5, 1, 1, 55, 25, 6, 4.0, 0.0, 0.0, 1.0, 1.0, 1.0, 12.0, 2.5, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        return alarm.getAllyDisplay(); 
    }

    public void resolve(final BattleCharacter associate, final BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        if ("party".equals(LoadedSave.getBattle().getPartyType()) && associate.canSummonAlly()) {
            associate.setCurrentMP(associate.getCurrentMP() - associate.getFivePercentMP());

            // The five percent MP cost is taken once even when the debug loop summons seven bots.
            if (LoadedSave.getDebug()) {
                for (Integer i = 1; i < 8; i++) {
                    summonAlly(associate, battleActivity, "_" + i.toString(), associate.getLevel());
                }
            } else {
                summonAlly(associate, battleActivity, associate.getAllyLevelString(), associate.getLevel());
            }
        }
    }

    private void summonAlly(final BattleCharacter associate, final BattleActivity battleActivity, String number, Integer level) {
        // The slot number is read before nextAllyInteger advances the counter, and addAlly
        // receives that earlier value. A fresh random empty cell is picked for each bot.
        final Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
        final BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(associate);
        final BattleCharacter bot = new BattleCharacter(XMLManager.getEnemyById("ally_alarm_bot" + number), LoadedSave.getBattle().nextAllyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
        // These arguments must stay equal to the ones in getDescription, or the preview will not
        // match the summoned bot.
        bot.updateAllyFields(level, 6, 100, 1, 5, 1, 1, 55, 25, 6, 4.0, 0.0, 0.0, 1.0, 1.0, 1.0, 12.0, 2.5, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);

        battleActivity.addAlly(bot, allyNumber);
    }
}
