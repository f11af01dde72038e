package com.galvilor.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvilor.item.InventoryObject;
import com.galvilor.music.MusicPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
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
		return equippedParty("Normal");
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
		hold(overworld, direction, 0.02);
		run(0.6);
	}

	/** Holds the control against a block past the 30 blocked ticks a push takes, lets go before Guy follows, waits out its slide. */
	public static void push(Activity overworld, String direction) {
		hold(overworld, direction, 0.8);
		run(2);
	}

	private static void hold(Activity overworld, String direction, double seconds) {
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
		run(seconds);
		touch(overworld, MotionEvent.ACTION_UP, x, y);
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

	// ---- steps and readings that several test classes share ----

	/**
	 * Puts the statics that tests change back as a fresh process has them: no game loaded, clear.guy
	 * not looked for yet, the default options, not from a town, no track playing.
	 */
	public static void freshProcess() {
		LoadedSave.clearAll();
		LoadedSave.setHasClearData(null);
		LoadedSave.setSkipAnimations(false);
		LoadedSave.setSort("smart");
		LoadedSave.setHealthBars("show_stand");
		LoadedSave.setFromTown(false);
		MusicPlayer.playMusic(MusicPlayer.MUSIC_NONE);
	}

	/**
	 * A new game at the difficulty's button, down the stairs to the door of Guy's House, where Dad's three
	 * gear prompts equip Guy, Billy and Dan with this gear (Tank each when none is given). Guy then
	 * stands on the door tile (3,5).
	 */
	public static OverworldActivity equippedParty(String difficultyButton, String... gear) {
		OverworldActivity floor2 = newGame(difficultyButton);
		walk(floor2, "right", 2);
		walk(floor2, "down", 1);
		run(3);
		OverworldActivity house = follow(floor2);
		walk(house, "left", 1);
		walk(house, "down", 4);
		run(1);
		advanceSpeech(house);
		for (String each : gear.length > 0 ? gear : new String[] { "Tank", "Tank", "Tank" }) {
			choose(each);
			run(1);
		}
		return house;
	}

	/** From the door of Guy's House, off it and back on: town_cicero, once its car has arrived. */
	public static TownActivity cicero(OverworldActivity house) {
		step(house, "up");
		step(house, "down");
		run(3);
		TownActivity town = follow(house);
		run(3.5);
		return town;
	}

	/** Taps the town's option in this row (town_cicero: 0 Inn, 1 Shop, 2 Church, 3 Guy's House, 4 Overworld) and follows it. */
	public static <T extends Activity> T townOption(TownActivity town, int row) {
		tap(town, 96, 48 + 32 * row);
		run(3);
		T next = follow(town);
		run(3);
		return next;
	}

	/** From the door of Guy's House through Cicero's Overworld option: the overworld at (48,50). */
	public static OverworldActivity overworld(OverworldActivity house) {
		return townOption(cicero(house), 4);
	}

	/** equippedParty(), out on the overworld at (48,50). */
	public static OverworldActivity overworld() {
		return overworld(equippedParty());
	}

	/** From the overworld at (48,50) through the fair's door: Geddes Fair at (19,33). */
	public static OverworldActivity fair() {
		OverworldActivity overworld = overworld();
		walk(overworld, "right", 2);
		step(overworld, "up");
		run(3);
		OverworldActivity fair = follow(overworld);
		run(3);
		return fair;
	}

	/** Along the overworld's street to its save tile (63,50): Menu, Save, Yes. */
	public static void saveGame(OverworldActivity world) {
		walk(world, "right", 63 - LoadedSave.getxCoord());
		menu(world);
		choose("Save");
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** From the overworld's street down into the forest, back and forth until a random battle starts: its screen. */
	public static BattleActivity randomBattle(OverworldActivity world) {
		walk(world, "left", Math.max(0, LoadedSave.getxCoord() - 60));
		step(world, "down");
		for (int i = 0; i < 80 && LoadedSave.getBattle() == null; i++) {
			step(world, i % 2 == 0 ? "down" : "up");
		}
		run(3);
		return follow(world);
	}

	public static void key(Activity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(0.1);
	}

	/** The debug menu (key D, on the map or in battle), then these rows. */
	public static void debug(Activity activity, String... rows) {
		key(activity, KeyEvent.KEYCODE_D);
		for (String row : rows) {
			choose(row);
		}
	}

	/**
	 * The battle's debug row "Win Battle" or "Lose Battle", opened as a player does once the party chooses its actions
	 * (the intro and a postemptive strike's first turn play on by themselves, past the end), then taps through its
	 * texts and panels until it hands on.
	 */
	public static void endBattle(BattleActivity battle, String row) {
		Battle b = LoadedSave.getBattle();
		for (int i = 0; i < 240 && !("select".equals(b.getState()) && b.getTurnNumber() > (b.getEncounter().isPostemptiveStrike() ? 1 : 0)); i++) {
			run(0.25);
		}
		debug(battle, row);
		for (int i = 0; i < 20 && shadowOf(battle).peekNextStartedActivity() == null; i++) {
			run(1);
			tap(battle, 128, 230);
		}
	}

	/** Clicks the row with this text in the latest list dialog whose rows handle their own clicks (the skill lists). */
	public static void tapRow(String row) {
		ListView list = dialog().getListView();
		int index = rows().indexOf(row);
		if (index < 0) {
			throw new AssertionError("no row " + row + " in " + rows());
		}
		list.getAdapter().getView(index, null, list).performClick();
		run(0.1);
	}

	public static String dialogTitle() {
		return String.valueOf(shadowOf(dialog()).getTitle());
	}

	/** The map and cell Guy is on, as "map x,y". */
	public static String where() {
		return LoadedSave.getMap().getId() + " " + LoadedSave.getxCoord() + "," + LoadedSave.getyCoord();
	}

	/** The overworld's speech bubble: its line and speaker, each on one line; empty without a bubble. */
	public static List<String> speech(OverworldActivity overworld) {
		List<String> texts = new ArrayList<String>();
		for (String text : visibleTexts(overworld.getDigitalOnScreenControl())) {
			if (!text.trim().isEmpty()) {
				texts.add(text.replaceAll("\\s+", " ").trim());
			}
		}
		return texts;
	}

	/** The frame a tiled sprite shows. */
	public static int frame(TiledSprite sprite) {
		return Driver.<Integer>field(TiledSprite.class, "mCurrentTileIndex", sprite);
	}

	/** How many items of this name the party carries. */
	public static int count(String name) {
		int count = 0;
		for (FieldCharacter character : LoadedSave.getParty()) {
			for (int i = 0; i < 25; i++) {
				InventoryObject item = character.getInventory().get(i);
				if (item != null && name.equals(item.getName())) {
					count++;
				}
			}
		}
		return count;
	}

	/** The app's private files, sorted. */
	public static List<String> files(Context context) {
		String[] names = context.fileList();
		Arrays.sort(names);
		return Arrays.asList(names);
	}
}
