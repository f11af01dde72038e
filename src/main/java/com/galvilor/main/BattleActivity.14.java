package com.galvilor.main;

import android.app.AlertDialog;
import android.util.SparseArray;
import com.galvilor.buff.TextAnimationEvent;
import com.galvilor.map.NpcText;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Battle state fields and their getters and setters.
 */
public class BattleActivity extends SimpleBaseGameActivity  {

    /*****************Animation Controller *************/
    private Double attackTimerCurrentAttackTime;
    /**
     * The field is boxed and has no initial value, so it stays null until this is called. This
     * class has no getter for it.
     */
    public void setAttackTimerCurrentAttackTime(Double attackTimerCurrentAttackTime) {
        this.attackTimerCurrentAttackTime = attackTimerCurrentAttackTime;
    }
    private boolean invPaused = false;
    public boolean getInvPaused() {
        return invPaused;
    }
    public void setInvPaused(boolean invPaused) {
        this.invPaused = invPaused;
    }

    private String scannedID;
    public String getScannedID() {
        return scannedID;
    }

    public void setScannedID(String scannedID) {
        this.scannedID = scannedID;
    }

    private ITextureAtlas resourceTextureAtlas;
    public ITextureAtlas getResourceTextureAtlas() {
        return resourceTextureAtlas;
    }

    public void setResourceTextureAtlas(ITextureAtlas resourceTextureAtlas) {
        this.resourceTextureAtlas = resourceTextureAtlas;
    }

    private ITextureAtlas partyTextureAtlas;
    public ITextureAtlas getPartyTextureAtlas() {
        return partyTextureAtlas;
    }

    public void setPartyTextureAtlas(ITextureAtlas partyTextureAtlas) {
        this.partyTextureAtlas = partyTextureAtlas;
    }

    private AlertDialog alert;
    public AlertDialog getAlert() {
        return alert;
    }

    public void setAlert(AlertDialog alert) {
        this.alert = alert;
    }

    private ITextureAtlas enemyTextureAtlas;
    public ITextureAtlas getEnemyTextureAtlas() {
        return enemyTextureAtlas;
    }

    public void setEnemyTextureAtlas(ITextureAtlas enemyTextureAtlas) {
        this.enemyTextureAtlas = enemyTextureAtlas;
    }

    private Queue<NpcText> selectedSkit;
    /**
     * Null until set. The queue is shared, so polling it removes entries for every holder.
     */
    public Queue<NpcText> getSelectedSkit() {
        return selectedSkit;
    }

    public void setSelectedSkit(Queue<NpcText> selectedSkit) {
        this.selectedSkit = selectedSkit;
    }

    private Map<String, Font> fontMap;
    public Map<String, Font> getFontMap() {
        return fontMap;
    }

    public void setFontMap(Map<String, Font> fontMap) {
        this.fontMap = fontMap;
    }

    private boolean viewingSkit = false;
    public boolean getViewingSkit() {
        return viewingSkit;
    }

    public void setViewingSkit(boolean viewingSkit) {
        this.viewingSkit = viewingSkit;
    }

    private SparseArray<Sprite> tempSprites;
    /**
     * Null until setTempSprites is called, unlike the render maps, which start empty.
     */
    public SparseArray<Sprite> getTempSprites() {
        return tempSprites;
    }

    public void setTempSprites(SparseArray<Sprite> tempSprites) {
        this.tempSprites = tempSprites;
    }

    private ITextureAtlas allyTextureAtlas;
    public ITextureAtlas getAllyTextureAtlas() {
        return allyTextureAtlas;
    }

    public void setAllyTextureAtlas(ITextureAtlas allyTextureAtlas) {
        this.allyTextureAtlas = allyTextureAtlas;
    }

    private Map<String, Queue<TextAnimationEvent>> buffsToRender = new HashMap<>();
    /**
     * Returns the live map, not a copy, so callers that add or drain queues change what gets
     * rendered.
     */
    public Map<String, Queue<TextAnimationEvent>> getBuffsToRender() {
        return buffsToRender;
    }

    /**
     * Replaces the whole map instead of merging, so anyone still holding the map from
     * getBuffsToRender keeps reading the old one. Passing null drops the empty-map default.
     */
    public void setBuffsToRender(Map<String, Queue<TextAnimationEvent>> buffsToRender) {
        this.buffsToRender = buffsToRender;
    }

    private Map<String, Queue<TextAnimationEvent>> damageToRender = new HashMap<>();
    public Map<String, Queue<TextAnimationEvent>> getDamageToRender() {
        return damageToRender;
    }

    /**
     * Same replacement rule as setBuffsToRender: earlier results of getDamageToRender still point
     * at the old map.
     */
    public void setDamageToRender(Map<String, Queue<TextAnimationEvent>> damageToRender) {
        this.damageToRender = damageToRender;
    }

    private Integer enemyRowOffset = 0;
    public Integer getEnemyRowOffset() {
        return enemyRowOffset;
    }

    /**
     * Accepts null even though the field starts at 0, and unboxing a null result of
     * getEnemyRowOffset would throw.
     */
    public void setEnemyRowOffset(Integer enemyRowOffset) {
        this.enemyRowOffset = enemyRowOffset;
    }
}
