/*
 * Holds one cutscene's data as plain get/set properties: an id, background sprite names keyed by
 * int, a queue of actions, an end event, an achievement and actors by id. Nothing here runs or
 * checks the values.
 */
package com.galvilor.main;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class Cutscene {
	private String id;
	private SparseArray<String> backgroundSprites;
	private Queue<CutsceneAction> actions;
	private String endevent;
	private String achievement;
	/**
	 * Starts as an empty HashMap, so getCutsceneActors returns a usable map until
	 * setCutsceneActors replaces it; the other fields stay null until set.
	 */
	private Map<String, CutsceneActor> cutsceneActors = new HashMap<String, CutsceneActor>();
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public SparseArray<String> getBackgroundSprites() {
		return backgroundSprites;
	}
	public void setBackgroundSprites(SparseArray<String> backgroundSprites) {
		this.backgroundSprites = backgroundSprites;
	}
	public Queue<CutsceneAction> getActions() {
		return actions;
	}
	public void setActions(Queue<CutsceneAction> actions) {
		this.actions = actions;
	}
	public String getEndevent() {
		return endevent;
	}
	public void setEndevent(String endevent) {
		this.endevent = endevent;
	}
	public Map<String, CutsceneActor> getCutsceneActors() {
		return cutsceneActors;
	}
	public void setCutsceneActors(Map<String, CutsceneActor> cutsceneActors) {
		this.cutsceneActors = cutsceneActors;
	}
	public String getAchievement() {
		return achievement;
	}
	public void setAchievement(String achievement) {
		this.achievement = achievement;
	}
}
