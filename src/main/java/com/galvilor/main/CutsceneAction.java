package com.galvilor.main;

import com.galvilor.map.NpcText;

/**
 * One step of a cutscene. What actor and the four values mean depends on type; for example a
 * "text" step holds the line in value1 and the speaker label in value2. Values not given stay null.
 */
public class CutsceneAction {
	private String type;
	private String actor;
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	
	/**
	 * value1 wrapped and unescaped for a speech bubble, as NpcText.getText does for the overworld.
	 */
	public String getValue1ForSpeech() {
		return NpcText.formatTextForSpeechBubble(value1);
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getActor() {
		return actor;
	}
	public void setActor(String actor) {
		this.actor = actor;
	}
	public String getValue1() {
		return value1;
	}
	public void setValue1(String value1) {
		this.value1 = value1;
	}
	public String getValue2() {
		return value2;
	}
	public void setValue2(String value2) {
		this.value2 = value2;
	}
	public String getValue3() {
		return value3;
	}
	public void setValue3(String value3) {
		this.value3 = value3;
	}
	public String getValue4() {
		return value4;
	}
	public void setValue4(String value4) {
		this.value4 = value4;
	}
}
