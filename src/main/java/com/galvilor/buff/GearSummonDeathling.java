/*
 * Defines a silent, non-purgeable gear buff that brings a Deathling ally into a party battle.
 * resolve checks the party type and the caster's canSummonAlly, takes a single MP charge, and then
 * calls summonAlly once normally or seven times in debug mode. Each summonAlly call reads the ally
 * number, a random empty ally position and the next ally id from LoadedSave's battle, then adds
 * the built ally through BattleActivity. getDescription shows a preview made with matching stat
 * arguments.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

/**
 * Summon buff to summon Deathling as Ally
 */
public class GearSummonDeathling extends Buff {
    public GearSummonDeathling() {
        id = "gear_summon_deathling";
        name = "Summon Deathling";
        shortName = "SUMMON";
        startingTurn = 0;
        endingTurn = 0;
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
    public boolean fadeAfterTime() {
        return true;
    }

    @Override
    public String getDescription() {
        // This preview ally has an empty id and sits at 0,0. It takes its level set and level from
        // the saved main character.
        BattleCharacter displayAlly = new BattleCharacter(XMLManager.getEnemyById("ally_deathling" + LoadedSave.getGuy().getAllyLevelString()), "", 0, 0);
        // These arguments match summonAlly's exactly. Edit both together so that the tooltip
        // describes the ally that actually appears.
        displayAlly.updateAllyFields(
                LoadedSave.getGuy().getLevel(),
                18,
                37,
                5,
                12,
                20,
                21,
                20,
                12,
                5,
                6.0,
                9.0,
                0.0,
                2.0,
                5.5,
                3.0,
                1.8,
                1.2,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                10.0,
                0.0
        );
        return displayAlly.getAllyDisplay();
    }

    @Override
    public void resolve(BattleCharacter battleCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter opponent) {
        // The MP charge and the summon both sit behind this check, so a failed check costs
        // nothing. A null party type is handled because the equals call is made on the constant.
        if ("party".equals(LoadedSave.getBattle().getPartyType()) && battleCharacter.canSummonAlly()) {
            battleCharacter.setCurrentMP(battleCharacter.getCurrentMP() - battleCharacter.getFivePercentMP()); //summon drains MP equal to 5% of max MP

            // Debug mode summons seven Deathlings, one per level set "_1" to "_7", while still
            // charging MP only once.
            if (LoadedSave.getDebug()) {
                for (Integer i = 1; i < 8; i++) {
                    summonAlly(battleCharacter, battleActivity, "_" + i.toString(), battleCharacter.getLevel());
                }
            } else {
                // Outside debug mode, the level set comes from the caster.
                summonAlly(battleCharacter, battleActivity, battleCharacter.getAllyLevelString(), battleCharacter.getLevel());
            }
        }
    }

    private void summonAlly(BattleCharacter battleCharacter, BattleActivity battleActivity, String levelSet, Integer level) {
        // Read before nextAllyInteger runs inside the constructor call, so the value passed to
        // addAlly predates that call.
        Integer allyNumber = LoadedSave.getBattle().getAllyNumber();

        BattlePosition myPosition = LoadedSave.getBattle().getRandomEmptyAllyPosition(battleCharacter);

        // The lookup id is "ally_deathling" plus the level set. The coordinates come from the
        // randomly chosen empty ally position.
        BattleCharacter ally = new BattleCharacter(XMLManager.getEnemyById("ally_deathling" + levelSet), LoadedSave.getBattle().nextAllyInteger(), myPosition.getBattleCoordX(), myPosition.getBattleCoordY());
        ally.updateAllyFields(
                level,
                18,
                37,
                5,
                12,
                20,
                21,
                20,
                12,
                5,
                6.0,
                9.0,
                0.0,
                2.0,
                5.5,
                3.0,
                1.8,
                1.2,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                10.0,
                0.0
        );

        // The Deathling is added under the number read at the start of this method.
        battleActivity.addAlly(ally, allyNumber);
    }
}
