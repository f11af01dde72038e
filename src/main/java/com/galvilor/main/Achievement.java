package com.galvilor.main;

/**
 * One row of the achievement list. The save records achievements by name; completed only marks
 * the row for display and starts false.
 */
public class Achievement {
	private String name;
	private String description;
	private boolean completed = false;
	
	public Achievement(String name, String description) {
		this.name = name;
		this.description = description;
	}
	
	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}
	public boolean getCompleted() {
		return completed;
	}
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
}
