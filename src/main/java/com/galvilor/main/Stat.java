/*
 * Describes one level-up result: either a numeric stat change, shown by gainDisplay, or a learned
 * spell, shown by spellDisplay.
 */
package com.galvilor.main;

public class Stat {

	private Integer currentValue = 0;
	private Integer gain = 0;
	private Integer newValue = 0;
	private String newSpell;

	public Stat(Integer curVal, Integer gain, Integer newVal) {
		this.currentValue = curVal;
		this.gain = gain;
		this.newValue = newVal;
	}

	/**
	 * A gain of -1 marks this as a spell entry, while currentValue and newValue keep their default
	 * of 0.
	 */
	public Stat(String spell) {
		this.newSpell = spell;
		this.gain = -1;
	}

	public String spellDisplay() {
		return "Learned " + newSpell;
	}

	/**
	 * For example current 10, gain 2 and new 12 give "10 +2 -> 12"; a null gain throws
	 * NullPointerException.
	 */
	public String gainDisplay() {
		return currentValue + " +" + gain.toString() + " -> " + newValue;
	}

	public Integer getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(Integer currentValue) {
		this.currentValue = currentValue;
	}

	public Integer getGain() {
		return gain;
	}

	public void setGain(Integer gain) {
		this.gain = gain;
	}

	public Integer getNewValue() {
		return newValue;
	}

	public void setNewValue(Integer newValue) {
		this.newValue = newValue;
	}

	public String getNewSpell() {
		return newSpell;
	}

	public void setNewSpell(String newSpell) {
		this.newSpell = newSpell;
	}
}
