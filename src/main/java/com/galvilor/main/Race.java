/*
 * Holds the settings of one race against an opponent as plain fields with getters and setters, and
 * turns the two colon-separated opponent running strings into numeric arrays through durations()
 * and frames().
 */
package com.galvilor.main;

import java.util.List;

public class Race {

	private String id;
	private String opponentImage;
	private Integer opponentSpeed;
	private List<Integer> hurdles;
	private String opponentRunningSpeeds;
	private String opponentRunningFrames;
	private String progressOnWin;
	private String prize;

	/**
	 * Splits opponentRunningSpeeds on ':' and parses each piece as a long, keeping their order;
	 * for example "100:150:200" gives [100, 150, 200]. A null field fails at split, and an empty
	 * or non-numeric piece such as the first one in ":100" throws NumberFormatException.
	 */
	public long[] durations() {
		String[] strDurations = opponentRunningSpeeds.split(":");
		long[] durations = new long[strDurations.length];
		for (int i = 0; i < strDurations.length; i++) {
			durations[i] = Long.parseLong(strDurations[i]);
		}

		return durations;
	}

	/**
	 * Parses opponentRunningFrames into ints the same way, so "0:1:2" gives [0, 1, 2]; the two
	 * arrays are built independently, so their lengths need not match.
	 */
	public int[] frames() {
		String[] strFrames = opponentRunningFrames.split(":");
		int[] frames = new int[strFrames.length];
		for (int i = 0; i < strFrames.length; i++) {
			frames[i] = Integer.parseInt(strFrames[i]);
		}

		return frames;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOpponentImage() {
		return opponentImage;
	}

	public void setOpponentImage(String opponentImage) {
		this.opponentImage = opponentImage;
	}

	public Integer getOpponentSpeed() {
		return opponentSpeed;
	}

	public void setOpponentSpeed(Integer opponentSpeed) {
		this.opponentSpeed = opponentSpeed;
	}

	public List<Integer> getHurdles() {
		return hurdles;
	}

	public void setHurdles(List<Integer> hurdles) {
		this.hurdles = hurdles;
	}

	public String getOpponentRunningSpeeds() {
		return opponentRunningSpeeds;
	}

	public void setOpponentRunningSpeeds(String opponentRunningSpeeds) {
		this.opponentRunningSpeeds = opponentRunningSpeeds;
	}

	public String getOpponentRunningFrames() {
		return opponentRunningFrames;
	}

	public void setOpponentRunningFrames(String opponentRunningFrames) {
		this.opponentRunningFrames = opponentRunningFrames;
	}

	public String getProgressOnWin() {
		return progressOnWin;
	}

	public void setProgressOnWin(String progressOnWin) {
		this.progressOnWin = progressOnWin;
	}

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}
}
