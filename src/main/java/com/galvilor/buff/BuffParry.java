/*
 * A parry stance lasting the given number of turns. When the bearer takes damage, resolve cuts the
 * pending raw damage to three quarters and sets dodge chance to zero. It also grants a
 * BuffParried, so each parried hit adds its own ATK bonus.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffParry extends Buff {

    public BuffParry(int duration) {

        id = "buff_parry";
        name = "Parry";
        shortName = "PARRY";
        startingTurn = LoadedSave.getBattle().getTurnNumber();

        endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;

        sortOrder = 101;

    }

    public Integer getDisplayFrame() {
        return 17;
    }

    public boolean isBuff() {
        return true;
    }

    public boolean resolveOnTakeDamage() {
        return true;
    }

    public boolean fadeAfterTime() {
        return true;
    }

    public String getDescription() {
        return "Reduces incoming damage by 25% and increases attack for each attack parried.";
    }

    public void resolve(BattleCharacter bc, BattleActivity ba, Attack attack, BattleCharacter bc2) {

        // A null pending damage is replaced by 0, so later reads get a number.
        if (bc.getRawDamageToTake() == null ) {
            bc.setRawDamageToTake(0);
        } else if (bc.getRawDamageToTake() > 0){
            // Integer math truncates: 10 becomes 7, since 30/4 is 7.5.
            bc.setRawDamageToTake(bc.getRawDamageToTake() * 3/4);
        }
        // Dodge chance is set to 0 on every resolve.
        bc.setDodgeChance(0.0f);

        bc.gainBuff(new BuffParried(), ba);
    }
}
