package com.galvilor.music;

/**
 * One music track, filled by XMLManager.getMusicById. fileName plays first; when loop is set and
 * fileName2 is given, fileName is an intro played once and fileName2 is the part that loops.
 * fileName2 stays null and loop false when the file leaves them out. loopPoint is the offset in
 * milliseconds added when resuming inside the loop part.
 */
public class QuestMusic {
	private String id;
	private String name;
	private String fileName;
	private String fileName2;
	private boolean loop = false;
	private Integer loopPoint;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileName2() {
		return fileName2;
	}
	public void setFileName2(String fileName2) {
		this.fileName2 = fileName2;
	}
	public boolean getLoop() {
		return loop;
	}
	public void setLoop(boolean loop) {
		this.loop = loop;
	}
	public Integer getLoopPoint() {
		return loopPoint;
	}
	public void setLoopPoint(Integer loopPoint) {
		this.loopPoint = loopPoint;
	}
}
