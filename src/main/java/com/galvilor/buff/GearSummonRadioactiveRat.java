/*
 * Buff that summons a level-matched radioactive rat into a party battle and gives it the Dark Edge
 * buff. resolve checks the battle type and canSummonAlly, deducts MP, then calls summonAlly once,
 * or seven times in debug mode. getDescription builds an unplaced copy of the same ally only to
 * render its stats.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

public class GearSummonRadioactiveRat extends Buff {

    public GearSummonRadioactiveRat() {
        super();

        this.id = "gear_summon_radioactive_rat";
        this.name = "Summon Radioactive Rat";
        this.shortName = "SUMMON";
        this.startingTurn = 0;
        this.endingTurn = 0;
        this.silent = true;
        this.purgeable = false;
    }

    public boolean isBuff() { return true; }
    public boolean resolveOnGainBuff() { return true; }
    public boolean fadeAfterTime() { return true; }

    public String getDescription() {
        BattleCharacter ally = new BattleCharacter(
                XMLManager.getEnemyById("ally_radioactive_rat" + LoadedSave.getGuy().getAllyLevelString()), "",
                0, 0
        );
        // These stat arguments mirror the ones in summonAlly, so changing one list without the
        // other makes the description disagree with the real ally; here Guy's level is used rather
        // than the summoner's.
        ally.updateAllyFields(
                LoadedSave.getGuy().getLevel(),
                23, 18, 12, 18, 10,
                18, 21, 21, 9,
                7.0, 7.0, 5.0, 3.0, 4.5, 3.0,
                1.7, 1.8, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0);
        // Dark Edge text is appended by hand because this display copy never gains the buff.
        return ally.getAllyDisplay() + "\tBuffs:\n\tDark Edge\n\t-Attacks will blind the target.";
    }

    public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
        if ("party".equals(LoadedSave.getBattle().getPartyType()) && character.canSummonAlly()) {
            // The MP cost is taken once, even when debug mode summons seven rats.
            character.setCurrentMP(character.getCurrentMP() - character.getFivePercentMP());
            if (LoadedSave.getDebug()) {
                // Debug mode loads each template suffix from _1 to _7 instead of the character's
                // own ally level string.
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
        // The slot number above is read before nextAllyInteger runs below and is later handed to
        // addAlly; the cell comes from getRandomEmptyAllyPosition for the summoner.
        BattlePosition pos = LoadedSave.getBattle().getRandomEmptyAllyPosition(character);
        BattleCharacter ally = new BattleCharacter(
                XMLManager.getEnemyById("ally_radioactive_rat" + allyLevelString),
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

        // Apply Dark Edge passive.
        ally.gainBuff(new BuffDarkEdge(false), battleActivity);
    }
}
