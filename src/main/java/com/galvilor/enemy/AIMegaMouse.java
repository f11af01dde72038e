/*
 * Enemy AI for megamouse whose behaviour depends on whether a character with id forestperdon is in
 * the battle. When present, forestperdon joins the party as an equal candidate for movement
 * anchors, line checks and lunar strikes. chooseAttack first applies a defend rule gated by the
 * perdonActive flag. In this class that flag changes only through its setter. Otherwise
 * chooseAttack looks for a row, then a column, shared by two candidates and sweeps it with a claw,
 * falling back to AtkLunarStrike on a single target. Moves go beside a randomly chosen candidate
 * through selectMoveOrStay.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AtkDefendMegaMouse;
import com.galvilor.attack.AtkFrenzyClawSideMegaMouse;
import com.galvilor.attack.AtkFrenzyClawTopMegaMouse;
import com.galvilor.attack.AtkLunarStrike;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//ai for megamouse
public class AIMegaMouse implements AI {

    public String getId() {
        return "megamouse";
    }

    public Integer getNumberOfAttacks() {
        return 1;
    }

    public Float getAttackSelectionTime() {
        // Adding four uniform draws to 8 gives [8, 12), concentrated around 10 more tightly than a
        // single draw would be.
        Double dubs = 8 + (Math.random()+Math.random()+Math.random()+Math.random());
        return dubs.floatValue();
    }

    /**
     * Starts false, so the defend rule applies until setPerdonActive(true) is called. Each
     * instance holds its own flag.
     */
    private boolean perdonActive = false;

    public void chooseMove(BattleCharacter self, BattleActivity battleActivity) {
        // The lookup runs on each call, so the choice follows who is in the battle at that moment.
        BattleCharacter forestperdon = LoadedSave.getBattle().getBattleCharacterById("forestperdon");
        if (forestperdon == null) {
            double target = Math.random();
            // Thresholds .333 and .667 split the roll into near-equal thirds (about 33.3%, 33.4%
            // and 33.3%) across the three party members.
            if (target <= .333) {
                BattlePosition pos = LoadedSave.getBattle().getGuy().getRandomLegalAdjacentPosition();
                selectMoveOrStay(pos, self, battleActivity);
            } else if (target <= .667) {
                BattlePosition pos = LoadedSave.getBattle().getBilly().getRandomLegalAdjacentPosition();
                selectMoveOrStay(pos, self, battleActivity);
            } else {
                BattlePosition pos = LoadedSave.getBattle().getMikeRobb().getRandomLegalAdjacentPosition();
                selectMoveOrStay(pos, self, battleActivity);
            }
        } else {
            // With forestperdon present, the split becomes quarters, and the fourth quarter goes
            // beside forestperdon.
            double target = Math.random();
            // equal chance to move next to each party member or perdon
            if (target <= .25) {
                BattlePosition pos = LoadedSave.getBattle().getGuy().getRandomLegalAdjacentPosition();
                selectMoveOrStay(pos, self, battleActivity);
            } else if (target <= .5) {
                BattlePosition pos = LoadedSave.getBattle().getBilly().getRandomLegalAdjacentPosition();
                selectMoveOrStay(pos, self, battleActivity);
            } else if (target <= .75) {
                BattlePosition pos = LoadedSave.getBattle().getMikeRobb().getRandomLegalAdjacentPosition();
                selectMoveOrStay(pos, self, battleActivity);
            } else {
                BattlePosition pos = forestperdon.getRandomLegalAdjacentPosition();
                selectMoveOrStay(pos, self, battleActivity);
            }
        }
    }

    // With no free adjacent tile, the mouse does not move this turn.
    private void selectMoveOrStay(BattlePosition pos, BattleCharacter self, BattleActivity battleActivity) {
        if (pos == null) {
            self.setNoMove(true);
        } else {
            self.selectMove(pos.getBattleCoordX(), pos.getBattleCoordY(), battleActivity);
        }
    }

    public void chooseAttack(BattleCharacter self, BattleActivity battleActivity) {
        // defend while perdon is not active and health is at half or below
        if (perdonActive == false && self.getHealthPercent() <= .5) {
            self.selectSkill(battleActivity, new AtkDefendMegaMouse(), self, self.getBattleCoordX(), self.getBattleCoordY());
        } else {
            // Same lookup as in chooseMove. A null result means no forestperdon is in the battle.
            BattleCharacter forestperdon = LoadedSave.getBattle().getBattleCharacterById("forestperdon");
            if (forestperdon == null) {
                // perdon is not in battle

                // attack if in line
                List<Integer> ys = new ArrayList<Integer>();
                // Only party pairs count here, and with three members any matches all share one
                // row value.
                if (LoadedSave.getBattle().getGuy().getBattleCoordY().equals(LoadedSave.getBattle().getBilly().getBattleCoordY())) {
                    ys.add(LoadedSave.getBattle().getGuy().getBattleCoordY());
                }
                if (LoadedSave.getBattle().getGuy().getBattleCoordY().equals(LoadedSave.getBattle().getMikeRobb().getBattleCoordY())) {
                    ys.add(LoadedSave.getBattle().getGuy().getBattleCoordY());
                }
                if (LoadedSave.getBattle().getBilly().getBattleCoordY().equals(LoadedSave.getBattle().getMikeRobb().getBattleCoordY())) {
                    ys.add(LoadedSave.getBattle().getBilly().getBattleCoordY());
                }

                if (!ys.isEmpty()) {
                    Collections.shuffle(ys);
                    // Side claw at x 3 along the shared row, using the megamouse variant of the
                    // sweep.
                    self.selectSkill(battleActivity, new AtkFrenzyClawSideMegaMouse(), self, 3, ys.get(0));
                } else {
                    // Columns are consulted only when no row is shared.
                    List<Integer> xs = new ArrayList<Integer>();
                    if (LoadedSave.getBattle().getGuy().getBattleCoordX().equals(LoadedSave.getBattle().getBilly().getBattleCoordX())) {
                        xs.add(LoadedSave.getBattle().getGuy().getBattleCoordX());
                    }
                    if (LoadedSave.getBattle().getGuy().getBattleCoordX().equals(LoadedSave.getBattle().getMikeRobb().getBattleCoordX())) {
                        xs.add(LoadedSave.getBattle().getGuy().getBattleCoordX());
                    }
                    if (LoadedSave.getBattle().getBilly().getBattleCoordX().equals(LoadedSave.getBattle().getMikeRobb().getBattleCoordX())) {
                        xs.add(LoadedSave.getBattle().getBilly().getBattleCoordX());
                    }

                    if (!xs.isEmpty()) {
                        Collections.shuffle(xs);
                        self.selectSkill(battleActivity, new AtkFrenzyClawTopMegaMouse(), self, xs.get(0), 3);
                    } else {
                        // random target
                        BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
                        // No two party members line up, so a lunar strike goes to the character
                        // from getRandomTarget.
                        self.selectSkill(battleActivity, new AtkLunarStrike(), random, random.getBattleCoordX(), random.getBattleCoordY());
                    }
                }
            } else {
                // perdon is in battle

                // attack if in line
                List<Integer> ys = new ArrayList<Integer>();
                // Six pair checks cover the party and forestperdon, so a row that a party member
                // shares with forestperdon also triggers a sweep along forestperdon's row. For
                // example, guy and billy on row 1 plus mikerobb and forestperdon on row 2 gives
                // [1, 2].
                if (LoadedSave.getBattle().getGuy().getBattleCoordY().equals(LoadedSave.getBattle().getBilly().getBattleCoordY())) {
                    ys.add(LoadedSave.getBattle().getGuy().getBattleCoordY());
                }
                if (LoadedSave.getBattle().getGuy().getBattleCoordY().equals(LoadedSave.getBattle().getMikeRobb().getBattleCoordY())) {
                    ys.add(LoadedSave.getBattle().getGuy().getBattleCoordY());
                }
                if (LoadedSave.getBattle().getGuy().getBattleCoordY().equals(forestperdon.getBattleCoordY())) {
                    ys.add(LoadedSave.getBattle().getGuy().getBattleCoordY());
                }
                if (LoadedSave.getBattle().getBilly().getBattleCoordY().equals(LoadedSave.getBattle().getMikeRobb().getBattleCoordY())) {
                    ys.add(LoadedSave.getBattle().getBilly().getBattleCoordY());
                }
                if (LoadedSave.getBattle().getBilly().getBattleCoordY().equals(forestperdon.getBattleCoordY())) {
                    ys.add(LoadedSave.getBattle().getBilly().getBattleCoordY());
                }
                if (LoadedSave.getBattle().getMikeRobb().getBattleCoordY().equals(forestperdon.getBattleCoordY())) {
                    ys.add(LoadedSave.getBattle().getMikeRobb().getBattleCoordY());
                }

                // The shuffle then picking the first entry gives each entry an equal chance, so
                // [1, 2] sweeps either row half the time. Three or four characters on one row only
                // repeat that single value.
                if (!ys.isEmpty()) {
                    Collections.shuffle(ys);
                    self.selectSkill(battleActivity, new AtkFrenzyClawSideMegaMouse(), self, 3, ys.get(0));
                } else {
                    // Columns use the same six pairs and are checked only when no row matched.
                    List<Integer> xs = new ArrayList<Integer>();
                    if (LoadedSave.getBattle().getGuy().getBattleCoordX().equals(LoadedSave.getBattle().getBilly().getBattleCoordX())) {
                        xs.add(LoadedSave.getBattle().getGuy().getBattleCoordX());
                    }
                    if (LoadedSave.getBattle().getGuy().getBattleCoordX().equals(LoadedSave.getBattle().getMikeRobb().getBattleCoordX())) {
                        xs.add(LoadedSave.getBattle().getGuy().getBattleCoordX());
                    }
                    if (LoadedSave.getBattle().getGuy().getBattleCoordX().equals(forestperdon.getBattleCoordX())) {
                        xs.add(LoadedSave.getBattle().getGuy().getBattleCoordX());
                    }
                    if (LoadedSave.getBattle().getBilly().getBattleCoordX().equals(LoadedSave.getBattle().getMikeRobb().getBattleCoordX())) {
                        xs.add(LoadedSave.getBattle().getBilly().getBattleCoordX());
                    }
                    if (LoadedSave.getBattle().getBilly().getBattleCoordX().equals(forestperdon.getBattleCoordX())) {
                        xs.add(LoadedSave.getBattle().getBilly().getBattleCoordX());
                    }
                    if (LoadedSave.getBattle().getMikeRobb().getBattleCoordX().equals(forestperdon.getBattleCoordX())) {
                        xs.add(LoadedSave.getBattle().getMikeRobb().getBattleCoordX());
                    }

                    if (!xs.isEmpty()) {
                        Collections.shuffle(xs);
                        self.selectSkill(battleActivity, new AtkFrenzyClawTopMegaMouse(), self, xs.get(0), 3);
                    } else {
                        // With no alignment, the roll is split into quarters to strike one party
                        // member or forestperdon with AtkLunarStrike, instead of calling
                        // getRandomTarget as the branch without forestperdon does.
                        double target = Math.random();
                        // equal chance to strike each party member or perdon
                        if (target <= .25) {
                            self.selectSkill(battleActivity, new AtkLunarStrike(), LoadedSave.getBattle().getGuy(), LoadedSave.getBattle().getGuy().getBattleCoordX(), LoadedSave.getBattle().getGuy().getBattleCoordY());
                        } else if (target <= .5) {
                            self.selectSkill(battleActivity, new AtkLunarStrike(), LoadedSave.getBattle().getBilly(), LoadedSave.getBattle().getBilly().getBattleCoordX(), LoadedSave.getBattle().getBilly().getBattleCoordY());
                        } else if (target <= .75) {
                            self.selectSkill(battleActivity, new AtkLunarStrike(), LoadedSave.getBattle().getMikeRobb(), LoadedSave.getBattle().getMikeRobb().getBattleCoordX(), LoadedSave.getBattle().getMikeRobb().getBattleCoordY());
                        } else {
                            self.selectSkill(battleActivity, new AtkLunarStrike(), forestperdon, forestperdon.getBattleCoordX(), forestperdon.getBattleCoordY());
                        }
                    }
                }
            }
        }
    }

    /**
     * The flag is read and written from outside this class, and it only gates the defend rule in
     * chooseAttack.
     */
    public boolean getPerdonActive() {
        return perdonActive;
    }
    public void setPerdonActive(boolean perdonActive) {
        this.perdonActive = perdonActive;
    }
}
