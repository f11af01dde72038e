/*
 * Timed boost to ATK, DEF, INTL, MDEF, SPD, AGI and LCK at once. Each stat gains buffpercent of
 * its own base value, capped so it does not pass double that base. The amount actually added to
 * each stat is kept in its own field. fade subtracts all seven, undoing only this buff's share
 * even where a cap cut a gain short. The one toGain variable is reused and reassigned at the start
 * of each stat's block.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffPlusAll extends Buff {

    /**
     * The default is overwritten by the constructor's bp.
     */
    private Float buffpercent = 0.2f;
    /**
     * Per-stat amounts actually added. fade depends on these matching what resolve applied.
     */
    private Integer atkGained = 0;
    private Integer defGained = 0;
    private Integer intlGained = 0;
    private Integer mdefGained = 0;
    private Integer spdGained = 0;
    private Integer agiGained = 0;
    private Integer lckGained = 0;


    /**
     * duration counts turns after the current one.
     */
    public BuffPlusAll(int duration, float bp) {
        id = "buff_plus_all";
        name = "Plus All";
        shortName = "ALL";
        startingTurn = LoadedSave.getBattle().getTurnNumber();

        endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;

        buffpercent = bp;

    }

    public Integer getDisplayFrame() {
        return 15;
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
        return "Raises ATK stat by " + atkGained + ", DEF by " + defGained + ", INTL by " + intlGained + ", MDEF by "
        + mdefGained + ", SPD by " + spdGained + ", AGI by " + agiGained + " and LCK by " + lckGained + " for "
                + getRemaining().toString() + " more turns.";
    }

    public void resolve(BattleCharacter bc, BattleActivity ba, Attack attack, BattleCharacter bc2) {
            // note: you could put the stat buff stuff into a other Buff class
            Float toGain = bc.getBaseAtk() * buffpercent;
            // limit to 100% stat gain
            if (bc.getAtk() + toGain.intValue() > bc.getBaseAtk() * 2) {
                // Base ATK 100 at 0.2 gives a gain of 20. If ATK is already 190, 210 exceeds 200,
                // so only 10 is added.
                toGain = (float) bc.getBaseAtk() * 2 - bc.getAtk();
                if (toGain < 0) {
                    // A stat already beyond double its base gets 0, never a cut.
                    toGain = 0f;
                }
            }
            atkGained = toGain.intValue();
            bc.setAtk(bc.getAtk() + atkGained);

        // toGain is recomputed from base DEF here. The ATK result does not carry over.
        toGain = bc.getBaseDef() * buffpercent;
        // limit to 100% stat gain
        if (bc.getDef() + toGain.intValue() > bc.getBaseDef() * 2) {
            // Same cap as ATK, but measured against base DEF.
            toGain = (float) bc.getBaseDef() * 2 - bc.getDef();
            if (toGain < 0) {
                toGain = 0f;
            }
        }
        defGained = toGain.intValue();
        bc.setDef(bc.getDef() + defGained);

        // INTL follows the same rule using its own base.
        toGain = bc.getBaseIntl() * buffpercent;
        // limit to 100% stat gain
        if (bc.getIntl() + toGain.intValue() > bc.getBaseIntl() * 2) {
            toGain = (float) bc.getBaseIntl() * 2 - bc.getIntl();
            if (toGain < 0) {
                toGain = 0f;
            }
        }
        intlGained = toGain.intValue();
        bc.setIntl(bc.getIntl() + intlGained);

        // MDEF: same percentage and cap against its own base.
        toGain = bc.getBaseMdef() * buffpercent;
        // limit to 100% stat gain
        if (bc.getMdef() + toGain.intValue() > bc.getBaseMdef() * 2) {
            toGain = (float) bc.getBaseMdef() * 2 - bc.getMdef();
            if (toGain < 0) {
                toGain = 0f;
            }
        }
        mdefGained = toGain.intValue();
        bc.setMdef(bc.getMdef() + mdefGained);

        // SPD: same percentage and cap against its own base.
        toGain = bc.getBaseSpd() * buffpercent;
        // limit to 100% stat gain
        if (bc.getSpd() + toGain.intValue() > bc.getBaseSpd() * 2) {
            toGain = (float) bc.getBaseSpd() * 2 - bc.getSpd();
            if (toGain < 0) {
                toGain = 0f;
            }
        }
        spdGained = toGain.intValue();
        bc.setSpd(bc.getSpd() + spdGained);

        // AGI: same percentage and cap against its own base.
        toGain = bc.getBaseAgi() * buffpercent;
        // limit to 100% stat gain
        if (bc.getAgi() + toGain.intValue() > bc.getBaseAgi() * 2) {
            toGain = (float) bc.getBaseAgi() * 2 - bc.getAgi();
            if (toGain < 0) {
                toGain = 0f;
            }
        }
        agiGained = toGain.intValue();
        bc.setAgi(bc.getAgi() + agiGained);

        // LCK is the last of the seven stats.
        toGain = bc.getBaseLck() * buffpercent;
        // limit to 100% stat gain
        if (bc.getLck() + toGain.intValue() > bc.getBaseLck() * 2) {
            toGain = (float) bc.getBaseLck() * 2 - bc.getLck();
            if (toGain < 0) {
                toGain = 0f;
            }
        }
        lckGained = toGain.intValue();
        // Each setter adds only the truncated whole gain that was stored above.
        bc.setLck(bc.getLck() + lckGained);
    }

    /**
     * Subtracts from the current values, so other changes made while this buff was active are
     * kept.
     */
    public void fade(BattleCharacter bc) {
        bc.setAtk(bc.getAtk() - atkGained);
        bc.setDef(bc.getDef() - defGained);
        bc.setIntl(bc.getIntl() - intlGained);
        bc.setMdef(bc.getMdef() - mdefGained);
        bc.setSpd(bc.getSpd() - spdGained);
        bc.setAgi(bc.getAgi() - agiGained);
        bc.setLck(bc.getLck() - lckGained);
        setIsActive(false);
    }
}
