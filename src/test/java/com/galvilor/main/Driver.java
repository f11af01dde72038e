package com.galvilor.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Plays the game as a user would: launches activities, runs looper time, taps the screen and answers dialogs. */
public final class Driver {
	/** The activity on screen; the one it replaces is paused, stopped and, once finished, destroyed. */
	private static ActivityController<? extends Activity> current;
	private static boolean paused;

	private Driver() {
	}

	public static <T extends Activity> T launch(Class<T> activityClass) {
		ActivityController<? extends Activity> previous = current;
		if (previous != null && previous.get().getApplication() == RuntimeEnvironment.getApplication()
				&& !previous.get().isDestroyed()) {
			if (!paused) {
				previous.pause();
			}
			previous.stop();
			if (previous.get().isFinishing()) {
				previous.destroy();
			}
		}
		ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
		current = controller;
		paused = false;
		run(0.1);
		return controller.get();
	}

	/** Launches MainActivity and lets the splash run to the title screen. */
	public static MainActivity title() {
		MainActivity main = launch(MainActivity.class);
		run(6);
		return main;
	}

	/** From the title: New Game, the difficulty's button, New Game in its dialog, intro1 skipped, into the overworld. */
	public static OverworldActivity newGame(String difficultyButton) {
		MainActivity main = title();
		tap(main, 128, 310);
		NewGameActivity newGame = follow(main);
		float y = "Normal".equals(difficultyButton) ? 341 : "Hard".equals(difficultyButton) ? 191 : 41;
		tap(newGame, 128, y);
		press(AlertDialog.BUTTON_NEGATIVE);
		run(3);
		CutsceneActivity intro = follow(newGame);
		skipCutscene(intro);
		OverworldActivity overworld = follow(intro);
		run(2);
		return overworld;
	}

	/**
	 * A new Normal game, down the stairs to the door of Guy's House, where Dad's three gear prompts
	 * equip Guy, Billy and Dan (first row, Tank, each). Guy then stands on the door tile (3,5).
	 */
	public static OverworldActivity equippedParty() {
		OverworldActivity floor2 = newGame("Normal");
		walk(floor2, "right", 2);
		walk(floor2, "down", 1);
		run(3);
		OverworldActivity house = follow(floor2);
		walk(house, "left", 1);
		walk(house, "down", 4);
		run(1);
		advanceSpeech(house);
		for (int i = 0; i < 3; i++) {
			choose("Tank");
			run(1);
		}
		return house;
	}

	/** The cutscene's skip sprite, then Yes. */
	public static void skipCutscene(CutsceneActivity cutscene) {
		run(0.5);
		tap(cutscene, 244, 12);
		choose("Yes");
		run(3);
	}

	/** Holds the on-screen control towards left, right, up or down for one step and waits for the move. */
	public static void step(Activity overworld, String direction) {
		float x = 57;
		float y = 348;
		if ("left".equals(direction)) {
			x -= 35;
		} else if ("right".equals(direction)) {
			x += 35;
		} else if ("up".equals(direction)) {
			y -= 35;
		} else {
			y += 35;
		}
		touch(overworld, MotionEvent.ACTION_DOWN, x, y);
		run(0.02);
		touch(overworld, MotionEvent.ACTION_UP, x, y);
		run(0.6);
	}

	public static void walk(Activity overworld, String direction, int steps) {
		for (int i = 0; i < steps; i++) {
			step(overworld, direction);
		}
	}

	/** Taps the speech bubble (it covers the lower screen from y 255) to go on to the next line. */
	public static void advanceSpeech(Activity overworld) {
		tap(overworld, 128, 300);
		run(0.5);
	}

	/** The overworld's interact button. */
	public static void interact(Activity overworld) {
		tap(overworld, 205, 360);
		run(0.5);
	}

	/** The overworld's menu button. */
	public static void menu(Activity overworld) {
		tap(overworld, 155, 360);
		run(0.5);
	}

	/** Runs the main looper, and with it the engine, for this many seconds. */
	public static void run(double seconds) {
		long left = (long) (seconds * 1000);
		while (left > 0) {
			long slice = Math.min(left, 100);
			ShadowLooper.idleMainLooper(slice, TimeUnit.MILLISECONDS);
			left -= slice;
			leaveIfReplaced();
		}
	}

	/** As Android does, an activity that has started the next one is paused soon after, which stops its engine. */
	private static void leaveIfReplaced() {
		if (current != null && !paused && shadowOf(current.get()).peekNextStartedActivity() != null) {
			current.pause();
			paused = true;
		}
	}

	/** A touch at camera coordinates (256x455), as a finger on the game's view. */
	public static void touch(Activity activity, int action, float x, float y) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		float scaleX = view.getWidth() > 0 ? view.getWidth() / 256f : 1;
		float scaleY = view.getHeight() > 0 ? view.getHeight() / 455f : 1;
		MotionEvent event = MotionEvent.obtain(0, 0, action, x * scaleX, y * scaleY, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public static void tap(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
		run(0.1);
	}

	/** The activity the given one started last, launched. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity was started by " + from.getClass().getSimpleName());
		}
		try {
			return (T) launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** The rows of the latest list dialog. */
	public static List<String> rows() {
		ListAdapter adapter = dialog().getListView().getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(String.valueOf(adapter.getItem(i)));
		}
		return rows;
	}

	/** Chooses the row of the latest list dialog with this text. */
	public static void choose(String row) {
		int index = rows().indexOf(row);
		if (index < 0) {
			throw new AssertionError("no row " + row + " in " + rows());
		}
		shadowOf(dialog()).clickOnItem(index);
		run(0.1);
	}

	public static void press(int button) {
		dialog().getButton(button).performClick();
		run(0.1);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A private field of a stand-in object, which keeps only the members the game calls. */
	@SuppressWarnings("unchecked")
	private static <T> T field(Class<?> owner, String name, Object object) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The scene the engine shows. */
	public static Scene scene(BaseGameActivity activity) {
		return field(Engine.class, "mScene", activity.getEngine());
	}

	/** The child scene (a menu or panel) shown over the scene, or null. */
	public static Scene childScene(Scene scene) {
		return field(Scene.class, "mChildScene", scene);
	}

	/** The children of an entity (the stand-in keeps them in a private list). */
	public static List<IEntity> children(IEntity entity) {
		if (!(entity instanceof Entity)) {
			return new ArrayList<IEntity>();
		}
		return new ArrayList<IEntity>(Driver.<List<IEntity>>field(Entity.class, "mChildren", entity));
	}

	/** The strings of every visible Text under the entity, depth first. */
	public static List<String> visibleTexts(IEntity entity) {
		List<String> texts = new ArrayList<String>();
		for (IEntity child : children(entity)) {
			if (!child.isVisible()) {
				continue;
			}
			if (child instanceof Text) {
				texts.add(field(Text.class, "mText", child).toString());
			}
			texts.addAll(visibleTexts(child));
		}
		return texts;
	}

	public static List<String> screenTexts(BaseGameActivity activity) {
		return visibleTexts(scene(activity));
	}
}
