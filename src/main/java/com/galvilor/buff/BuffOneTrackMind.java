/*
 * Makes the bearer focus on one target, stored by id and name, for six turns. Each hit on that
 * target raises the bearer's raw damage by a growing multiplier: 6/5, 7/5, 8/5, 9/5, 10/5, then
 * 12/5 for the sixth and later hits. The hit counter lives in this instance, so the climb depends
 * on how many matching hits have already resolved. Hits on any other target change neither the
 * damage nor the counter.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffOneTrackMind extends Buff {

    /**
     * Number of the next matching hit, starting at 1. Only hits whose target id matches advance
     * it.
     */
    private Integer attackCounter = 1;

    private String targetId;
    private String targetName;

    public BuffOneTrackMind(String ti, String tn) {
        id = "buff_one_track_mind";
        name = "One Track Mind";
        shortName = "ONE";
        startingTurn = LoadedSave.getBattle().getTurnNumber();

        endingTurn = LoadedSave.getBattle().getTurnNumber() + 6;

        targetId = ti;
        targetName = tn;
        persists = true;

        }

    public Integer getDisplayFrame() {
        return 6;
    }

    public boolean isBuff() {
        return true;
    }

    public boolean resolveOnDealDamage() {
        return true;
    }

    @Override
    public boolean fadeAfterTime() {
        return true;
    }

    public String getDescription() {
        return "Focusing on " + targetName + ". Attacks will deal more damage each time you hit the target for "
                + getRemaining().toString() + " more turns.";
    }

    public void resolve(BattleCharacter bc, BattleActivity ba, Attack attack, BattleCharacter ta) {


        // ta is the character being hit. It is matched by id, not by reference.
        if (targetId.equals(ta.getId())) {

            if (attackCounter.equals(1)) {
                // Integer math multiplies first and then truncates. 100 raw damage becomes 120,
                // and 7 becomes 8.
                bc.setRawDamageToDeal(bc.getRawDamageToDeal() * 6 / 5);
            } else if (attackCounter.equals(2)) {
                bc.setRawDamageToDeal(bc.getRawDamageToDeal() * 7 / 5);
            } else if (attackCounter.equals(3)) {
                    bc.setRawDamageToDeal(bc.getRawDamageToDeal() * 8 / 5);
                } else if (attackCounter.equals(4)) {
                bc.setRawDamageToDeal(bc.getRawDamageToDeal() * 9 / 5);
            } else if (attackCounter.equals(5)) {
                        bc.setRawDamageToDeal(bc.getRawDamageToDeal() * 10 / 5);
            } else {
                        // Sixth and every later matching hit: 100 becomes 240.
                        bc.setRawDamageToDeal(bc.getRawDamageToDeal() * 12 / 5);
                        }

            attackCounter++;
        }

    }

    /**
     * Only deactivates. The buff changed no stored stat, so there is nothing to undo.
     */
    public void fade(BattleCharacter bc) {
        setIsActive(false);
    }

}
