package com.galvilor.buff;

import com.galvilor.main.BattleCharacter;

/**
 * One floating text queued over a battle character: a number (amount), a word (words), or a buff
 * icon with the buff's short name. event is one of Constants.AnimationEvent, and for "MISS" and
 * "DODGE" it is also the text shown. The character's sprite position and scale are taken when the
 * event is made, since it is drawn later.
 */
public class TextAnimationEvent {
	private Integer amount;
	private String words;
	private Buff buff;
	private String event;
	private Float xCoord;
	private Float yCoord;
	private Float scale;
	
	public TextAnimationEvent(Integer amount, String event, BattleCharacter character) {
		this(event, character);
		this.amount = amount;
	}
	
	public TextAnimationEvent(Buff buff, String event, BattleCharacter character) {
		this(event, character);
		this.buff = buff;
	}
	
	public TextAnimationEvent(String words, String event, BattleCharacter character) {
		this(event, character);
		this.words = words;
	}
	
	private TextAnimationEvent(String event, BattleCharacter character) {
		this.event = event;
		this.xCoord = character.getSprite().getX();
		this.yCoord = character.getSprite().getY();
		this.scale = character.getBigScale();
	}
	
	public Integer getAmount() {
		return amount;
	}
	
	public String getWords() {
		return words;
	}
	
	public Buff getBuff() {
		return buff;
	}
	
	public String getEvent() {
		return event;
	}
	
	public Float getxCoord() {
		return xCoord;
	}
	
	public Float getyCoord() {
		return yCoord;
	}
	
	public Float getScale() {
		return scale;
	}
}
