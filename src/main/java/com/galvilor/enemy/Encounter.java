/*
 * Holds the settings for one battle encounter, with defaults for a plain fight: music "07", the
 * grass background, event "NOEVENT", a normal strike, escape allowed and every special-battle flag
 * off. Callers adjust it through setters, and the two strike checks interpret the strike type
 * string.
 */
package com.galvilor.enemy;

import java.util.ArrayList;
import java.util.List;

public class Encounter {

    private String id;
    private String music = "07";
    private List<String> background = BattleBackgrounds.bgGrass();
    private String event = "NOEVENT";
    /**
     * Only "preemptive" and "postemptive" are recognised by the strike checks below; the default
     * "normal" makes both return false.
     */
    private String strikeType = "normal";
    private boolean runnable = true;
    private boolean colosseumBattle = false;
    private boolean trackieBattle = false;
    private boolean bigBattle = false;
    private boolean underwater = false;

    private List<String> achievementsToEarn = new ArrayList<String>();

    public Encounter(String id) {
        this.id = id;
    }

    /**
     * Putting the literal first keeps this false rather than throwing if strikeType was set to
     * null.
     */
    public boolean isPreemptiveStrike() {
        return "preemptive".equals(strikeType);
    }
    public boolean isPostemptiveStrike() {
        return "postemptive".equals(strikeType);
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getMusic() {
        return music;
    }
    public void setMusic(String music) {
        this.music = music;
    }

    public String getEvent() {
        return event;
    }
    public void setEvent(String event) {
        this.event = event;
    }

    public boolean getRunnable() {
        return runnable;
    }
    public void setRunnable(boolean run) {
        this.runnable = run;
    }

    public List<String> getBackground() {
        return background;
    }
    /**
     * Replaces the whole background list by reference.
     */
    public void setBackground(List<String> backgound) {
        this.background = backgound;
    }

    public boolean getTrackieBattle() {
        return trackieBattle;
    }
    public void setTrackieBattle(boolean trackieBattle) {
        this.trackieBattle = trackieBattle;
    }

    public boolean getColosseumBattle() {
        return colosseumBattle;
    }
    public void setColosseumBattle(boolean colosseumBattle) {
        this.colosseumBattle = colosseumBattle;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this encounter's
     * achievements.
     */
    public List<String> getAchievementsToEarn() {
        return achievementsToEarn;
    }
    public void setAchievementsToEarn(List<String> achievementsToEarn) {
        this.achievementsToEarn = achievementsToEarn;
    }

    public boolean getBigBattle() {
        return bigBattle;
    }
    public void setBigBattle(boolean bigBattle) {
        this.bigBattle = bigBattle;
    }

    public String getStrikeType() {
        return strikeType;
    }

    public void setStrikeType(String strikeType) {
        this.strikeType = strikeType;
    }

    public boolean getUnderwater() {
        return this.underwater;
    }

    public void setUnderwater(boolean underwater) {
        this.underwater = underwater;
    }
}
