/*
 * Turns "speaker~text" strings into an ordered list of NpcText entries. The strings come either
 * from an enemy's description, scouter and loot pages or from a list that is passed in. Callers
 * such as FerrisWheelDialog append this list to a skit. The progress and difficulty strings are
 * only stored and returned here.
 */
package com.galvilor.map;

import com.galvilor.enemy.Enemy;

import java.util.ArrayList;
import java.util.List;

public class NpcTexts {
	/**
	 * These default to empty strings rather than null. Nothing in this class reads them apart from
	 * their getters.
	 */
	private String untilProgress = "";
	private String afterProgress = "";
	private String difficulty = "";
	private List<NpcText> listNpcTexts;
	
	public NpcTexts() {
		this.listNpcTexts = new ArrayList<NpcText>();
	}
	
	/**
	 * Pages are kept in a fixed order: all description pages, then scouter pages 1 to 3, then all
	 * loot pages.
	 */
	public NpcTexts(Enemy enemy) {
		List<String> speeches = new ArrayList<String>();
		speeches.addAll(enemy.getDescriptionPages());
		speeches.add(enemy.getScouterPage1());
		speeches.add(enemy.getScouterPage2());
		speeches.add(enemy.getScouterPage3());
		speeches.addAll(enemy.getLootPages());
		
		this.listNpcTexts = new ArrayList<NpcText>();
		
		String[] arr;
		for(String s : speeches) {
			// Each entry must contain "~". A string without it throws at arr[1]. Any text after a
			// second "~" is dropped.
			arr = s.split("~");
			listNpcTexts.add(new NpcText(arr[0], arr[1]));
		}
	}
	
	public NpcTexts(List<String> speeches) {
		this.listNpcTexts = new ArrayList<NpcText>();
		
		String[] arr;
		for(String s : speeches) {
			// Uses the same split rule as the enemy constructor: speaker before the first "~",
			// text after it.
			arr = s.split("~");
			listNpcTexts.add(new NpcText(arr[0], arr[1]));
		}
	}
	
	public String getUntilProgress() {
		return untilProgress;
	}
	public void setUntilProgress(String untilProgress) {
		this.untilProgress = untilProgress;
	}
	public String getDifficulty() {
		return difficulty;
	}
	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}
	/**
	 * Returns the list held by this object itself, so any change to the returned list also changes
	 * this NpcTexts.
	 */
	public List<NpcText> getListNpcTexts() {
		return listNpcTexts;
	}
	public void setListNpcTexts(List<NpcText> listNpcTexts) {
		this.listNpcTexts = listNpcTexts;
	}

	public String getAfterProgress() {
		return afterProgress;
	}

	public void setAfterProgress(String afterProgress) {
		this.afterProgress = afterProgress;
	}
}
