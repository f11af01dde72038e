/*
 * Lets an enemy use any one of a fixed list of skills, chosen by the number stored on the
 * character through getAttackNumberSelection. chooseAttack walks a chain of index checks from 0 to
 * 53. Each index maps to exactly one action: the basic attack, defend, or one skill class
 * instantiated fresh for that turn. Skills that act on the user are aimed at the character's own
 * coordinates. Skills that hit others pick a new random opponent through the battle held by
 * LoadedSave and aim at that opponent's coordinates. The character never moves, and its selection
 * time is short and random.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AtkAoeShuriken;
import com.galvilor.attack.AtkBlast;
import com.galvilor.attack.AtkBlaze;
import com.galvilor.attack.AtkBlindPowder;
import com.galvilor.attack.AtkBlock;
import com.galvilor.attack.AtkBoltBarrage;
import com.galvilor.attack.AtkBubble;
import com.galvilor.attack.AtkBulwark;
import com.galvilor.attack.AtkCharge;
import com.galvilor.attack.AtkCure;
import com.galvilor.attack.AtkDodge;
import com.galvilor.attack.AtkDodgyDance;
import com.galvilor.attack.AtkDoubleStrike;
import com.galvilor.attack.AtkDualStrike;
import com.galvilor.attack.AtkFireball;
import com.galvilor.attack.AtkFirstAid;
import com.galvilor.attack.AtkFlex;
import com.galvilor.attack.AtkFrenzyClawSide;
import com.galvilor.attack.AtkFrenzyClawTop;
import com.galvilor.attack.AtkGaiaQuake;
import com.galvilor.attack.AtkGrievousGust;
import com.galvilor.attack.AtkGroupHeal;
import com.galvilor.attack.AtkHalfStep;
import com.galvilor.attack.AtkHeal;
import com.galvilor.attack.AtkIceWave;
import com.galvilor.attack.AtkLightBarrage;
import com.galvilor.attack.AtkLoosenUp;
import com.galvilor.attack.AtkLunarStrike;
import com.galvilor.attack.AtkMediumHeal;
import com.galvilor.attack.AtkParry;
import com.galvilor.attack.AtkPennyPitch;
import com.galvilor.attack.AtkPierce;
import com.galvilor.attack.AtkPoisonAttack;
import com.galvilor.attack.AtkPoisonGas;
import com.galvilor.attack.AtkPowerUp;
import com.galvilor.attack.AtkPray;
import com.galvilor.attack.AtkRockDefense;
import com.galvilor.attack.AtkSand;
import com.galvilor.attack.AtkSharpenMind;
import com.galvilor.attack.AtkShieldBash;
import com.galvilor.attack.AtkShuriken;
import com.galvilor.attack.AtkSolarStrike;
import com.galvilor.attack.AtkSpeedUp;
import com.galvilor.attack.AtkSpinAttack;
import com.galvilor.attack.AtkStarShower;
import com.galvilor.attack.AtkTaunt;
import com.galvilor.attack.AtkTenseUp;
import com.galvilor.attack.AtkThrow;
import com.galvilor.attack.AtkThunderblast;
import com.galvilor.attack.AtkTorrent;
import com.galvilor.attack.AtkTrebuchet;
import com.galvilor.attack.AtkTurtleShell;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class AIRegression implements AI {

    @Override
    public String getId() {
        return "regression";
    }

    @Override
    public Integer getNumberOfAttacks(){
        // Equals the count of indexed branches in chooseAttack, indices 0 through 53, so the two
        // must change together.
        return 54;
    }

    @Override
    public Float getAttackSelectionTime() {
        // Sum of two uniform rolls plus one, so the result lies in [1, 3) and clusters near 2;
        // rolls of 0.3 and 0.6 give 1.9.
        Double dubs = 1d+(Math.random()+Math.random());
        return dubs.floatValue();
    }

    @Override
    public void chooseMove(BattleCharacter self, BattleActivity battleActivity) {
        // This behaviour never repositions, so every turn the character keeps its current square.
        self.setNoMove(true);
    }

    @Override
    public void chooseAttack(BattleCharacter self, BattleActivity battleActivity) {
        // Each branch calls getAttackNumberSelection again and compares it with an int literal
        // that is boxed to Integer for equals, so the chain is checked top to bottom until one
        // index matches.
        if(self.getAttackNumberSelection().equals(0)){
            // Index 0 is the plain basic attack, aimed at a random opponent chosen for this turn
            // only.
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectAttack(battleActivity, random);
        }else if(self.getAttackNumberSelection().equals(1)){
            // Index 1 defends; no target or coordinates are needed.
            self.selectDefend(battleActivity);
        }else if(self.getAttackNumberSelection().equals(2)){
            // Self-aimed skills such as this one pass the character itself and its own coordinates
            // as the target.
            self.selectSkill(battleActivity, new AtkAoeShuriken(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(3)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            // Opponent-aimed skills draw a new random target in every branch, so two turns on the
            // same index can hit different characters.
            self.selectSkill(battleActivity, new AtkBlast(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(4)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkBlaze(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(5)){
            // Indices 5, 8 and 9 are all aimed at the character's own square.
            self.selectSkill(battleActivity, new AtkBlock(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(6)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            // Each branch creates a new skill instance, so no skill object is shared between
            // turns.
            self.selectSkill(battleActivity, new AtkBlindPowder(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(7)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkBoltBarrage(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(8)){
            // Indices 11, 12 and 13 that follow also target the user rather than an opponent.
            self.selectSkill(battleActivity, new AtkBubble(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(9)){
            self.selectSkill(battleActivity, new AtkBulwark(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(10)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkCharge(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(11)){
            self.selectSkill(battleActivity, new AtkCure(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(12)){
            self.selectSkill(battleActivity, new AtkDodge(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(13)){
            self.selectSkill(battleActivity, new AtkDodgyDance(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(14)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            // Indices 14, 15 and 16 each draw a random opponent and aim at that opponent's
            // coordinates.
            self.selectSkill(battleActivity, new AtkDoubleStrike(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(15)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkDualStrike(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(16)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkFireball(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(17)){
            // Indices 17 and 18 are self-aimed, like the healing entries at 23, 25 and 30 further
            // down.
            self.selectSkill(battleActivity, new AtkFirstAid(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(18)){
            self.selectSkill(battleActivity, new AtkFlex(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(19)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            // Indices 19 through 22 each draw a fresh opponent; the two claw variants are separate
            // skill classes on separate indices.
            self.selectSkill(battleActivity, new AtkFrenzyClawSide(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(20)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkFrenzyClawTop(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(21)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkGaiaQuake(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(22)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkGrievousGust(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(23)){
            // Index 23 is aimed at the user's square even though its skill class may reach others;
            // targeting here follows only the self argument passed.
            self.selectSkill(battleActivity, new AtkGroupHeal(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(24)){
            self.selectSkill(battleActivity, new AtkHalfStep(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(25)){
            self.selectSkill(battleActivity, new AtkHeal(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(26)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            // Indices 26 and 27 each draw a fresh random opponent before aiming at its
            // coordinates.
            self.selectSkill(battleActivity, new AtkIceWave(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(27)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkLightBarrage(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(28)){
            self.selectSkill(battleActivity, new AtkLoosenUp(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(29)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkLunarStrike(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(30)){
            self.selectSkill(battleActivity, new AtkMediumHeal(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(31)){
            // Index 31 targets the user, while index 32 below aims at a random opponent.
            self.selectSkill(battleActivity, new AtkParry(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(32)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkPennyPitch(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(33)){
            // Index 33 passes the user and its own coordinates as the target, unlike most damaging
            // skills in this chain.
            self.selectSkill(battleActivity, new AtkPierce(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(34)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            // Indices 34 and 35 each aim at a newly drawn random opponent.
            self.selectSkill(battleActivity, new AtkPoisonAttack(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(35)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkPoisonGas(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(36)){
            // Indices 36, 37 and 38 are all cast on the user's own square.
            self.selectSkill(battleActivity, new AtkPowerUp(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(37)){
            self.selectSkill(battleActivity, new AtkPray(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(38)){
            self.selectSkill(battleActivity, new AtkRockDefense(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(39)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            // Index 39 aims at a random opponent; index 40 below returns to self-targeting.
            self.selectSkill(battleActivity, new AtkSand(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(40)){
            self.selectSkill(battleActivity, new AtkSharpenMind(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(41)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            // Indices 41, 44 through 48, 52 and 53 all aim at a random opponent drawn at that
            // moment.
            self.selectSkill(battleActivity, new AtkShieldBash(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(42)){
            self.selectSkill(battleActivity, new AtkSpeedUp(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(43)){
            // Index 43 is aimed at the user's own square, so any area it covers is centred on the
            // caster.
            self.selectSkill(battleActivity, new AtkSpinAttack(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(44)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            // Index order is not alphabetical at this point: index 44 follows index 43, so
            // changing the skill at an index changes behaviour for any character already set to
            // that number.
            self.selectSkill(battleActivity, new AtkShuriken(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(45)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkSolarStrike(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(46)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkStarShower(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(47)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            // Index 47 is aimed at an opponent, not the user, like the other opponent-targeted
            // entries.
            self.selectSkill(battleActivity, new AtkTaunt(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(48)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkThrow(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(49)){
            // Indices 49, 50 and 51 are cast on the user's own coordinates.
            self.selectSkill(battleActivity, new AtkTorrent(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(50)){
            self.selectSkill(battleActivity, new AtkTurtleShell(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(51)){
            self.selectSkill(battleActivity, new AtkTenseUp(), self, self.getBattleCoordX(), self.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(52)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectSkill(battleActivity, new AtkThunderblast(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else if(self.getAttackNumberSelection().equals(53)){
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            // Index 53 is the highest handled value, matching the count of 54 reported by
            // getNumberOfAttacks.
            self.selectSkill(battleActivity, new AtkTrebuchet(), random, random.getBattleCoordX(), random.getBattleCoordY());
        }else{
            // Any index outside 0 to 53, such as a negative value or 54, falls back to the basic
            // attack on a random opponent, the same as index 0.
            BattleCharacter random = LoadedSave.getBattle().getRandomTarget(self, false);
            self.selectAttack(battleActivity, random);
        }

    }
}
