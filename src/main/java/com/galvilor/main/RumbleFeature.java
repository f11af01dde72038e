/*
 * Keeps one activity in a static field that both the constructor and setActivity overwrite; rumble
 * only calls LoadedSave.getRumble() and does not use its time argument.
 */
package com.galvilor.main;

import org.andengine.ui.activity.SimpleBaseGameActivity;

public class RumbleFeature {

	private static SimpleBaseGameActivity activity;

	public RumbleFeature(SimpleBaseGameActivity pActivity) {
		RumbleFeature.activity = pActivity;
	}

	public static void rumble(Float time) {
		LoadedSave.getRumble();
	}

	public static SimpleBaseGameActivity getActivity() {
		return activity;
	}

	public static void setActivity(SimpleBaseGameActivity activity) {
		RumbleFeature.activity = activity;
	}
}
