/*
 * Walks the overworld through the Driver helper from Guy's start at 48,50 and checks what movement
 * and tiles do. It covers camera tracking and tile streaming, blocking, the track change on water,
 * spikes, ice and conveyors, doors, warps and event strings. It also covers random encounters, a
 * chasing NPC and a block that can be pushed. Effects that take time are moved on with Driver.run,
 * in seconds, and each started screen is picked up with Driver.follow. The private helpers read
 * NPC cells, the block's remaining moves and the scene's sprites at a cell, where cell x,y is
 * drawn at pixel 32x,32y.
 */
package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galvilor.map.EventManager;
import com.galvilor.map.Npc;
import com.galvilor.music.MusicPlayer;

import java.lang.reflect.Field;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Walking the overworld: the control, blocked tiles, step effects, event tiles, encounters, the chasing NPC and the pushed block. */
@RunWith(RobolectricTestRunner.class)
public class OverworldTest {
	@Test
	public void controlWalksGuyOneTileAndTheViewAndTilesFollow() {
		OverworldActivity overworld = Driver.overworld();
		assertEquals("Overworld", Driver.toast());
		assertEquals("09", MusicPlayer.getNowPlaying().getId());
		// Cell 54,50 lies six columns east of the start and is not drawn yet; after two steps
		// right it has streamed in.
		assertNull(tileSprite(overworld, 54, 50));
		Driver.step(overworld, "right");
		assertEquals("overworld 49,50", Driver.where());
		// The camera centres on the middle of Guy's 32-pixel tile: 32 × 49 + 16 = 1584.
		assertEquals(32 * 49 + 16, overworld.getEngine().getCamera().getCenterX(), 0.01);
		Driver.step(overworld, "right");
		assertNotNull("the columns coming into view stream in", tileSprite(overworld, 54, 50));
	}

	@Test
	public void wallsNpcsChestsWaterWithoutTheBoatAndTheMapEdgeBlock() {
		OverworldActivity overworld = Driver.overworld();
		Driver.step(overworld, "left");
		// A blocked step still turns Guy, so his facing changes while his position stays at 48,50.
		assertEquals("a wall blocks; Guy turns", "overworld 48,50", Driver.where());
		assertEquals("left", LoadedSave.getFacing());
		Driver.step(overworld, "right");
		Driver.step(overworld, "down");
		assertEquals("an NPC blocks", "overworld 49,50", Driver.where());
		Driver.walk(overworld, "right", 10);
		Driver.step(overworld, "down");
		assertEquals("a chest blocks", "overworld 59,50", Driver.where());
		Driver.walk(overworld, "right", 5);
		Driver.step(overworld, "down");
		Driver.step(overworld, "right");
		assertEquals("water blocks without the boat", "overworld 64,51", Driver.where());
		Driver.step(overworld, "down");
		assertEquals("the map edge blocks", "overworld 64,51", Driver.where());
	}

	@Test
	public void waterSwitchesTheTrackAndLandSwitchesItBack() {
		OverworldActivity overworld = Driver.overworld();
		// The Boat progress flag lets Guy onto water; without it the previous test stays blocked
		// at 64,51.
		Driver.debug(overworld, "Progress", "Boat");
		Driver.walk(overworld, "right", 16);
		Driver.step(overworld, "down");
		Driver.step(overworld, "right");
		assertEquals("overworld 65,51", Driver.where());
		assertEquals("23", MusicPlayer.getNowPlaying().getId());
		Driver.step(overworld, "right");
		assertEquals("09", MusicPlayer.getNowPlaying().getId());
	}

	@Test
	public void spikesHurtAndIceAndConveyorSlideGuyOn() {
		OverworldActivity overworld = Driver.overworld();
		Driver.walk(overworld, "right", 15);
		int hp = LoadedSave.getGuy().getCurrentHP();
		Driver.step(overworld, "right");
		// Spikes take a fiftieth of max HP with gear, integer-divided, plus 1: with 100 max HP
		// that is 100 / 50 + 1 = 3 HP.
		assertEquals("spikes", hp - LoadedSave.getGuy().getMaxHPWithGear() / 50 - 1, LoadedSave.getGuy().getCurrentHP().intValue());
		Driver.step(overworld, "right");
		// The ice slide takes time, so the run lets it end before the position is read.
		Driver.run(1.5);
		assertEquals("ice slides on to the next ground", "overworld 67,50", Driver.where());
		Driver.step(overworld, "right");
		Driver.run(1);
		assertEquals("the conveyor moves Guy down", "overworld 68,51", Driver.where());
	}

	@Test
	public void doorTakesGuyToItsMapBehindTheCurtain() {
		OverworldActivity overworld = Driver.overworld();
		Driver.walk(overworld, "right", 4);
		Driver.step(overworld, "up");
		// Right after the door step no activity has started yet; only after a second of curtain
		// does Driver.follow find the next screen.
		assertNull("the curtain is still closing", shadowOf(overworld).peekNextStartedActivity());
		Driver.run(1);
		Driver.follow(overworld);
		assertEquals("billys_house 2,4", Driver.where());
		assertEquals("up", LoadedSave.getFacing());
		assertEquals("Billy's House", Driver.toast());
	}

	@Test
	public void warpDropsGuyIntoItsMap() {
		OverworldActivity overworld = Driver.overworld();
		Driver.walk(overworld, "right", 8);
		Driver.step(overworld, "up");
		Driver.run(1);
		OverworldActivity lair = Driver.follow(overworld);
		assertEquals("perdews_lair_floor1 1,1", Driver.where());
		AnimatedSprite guy = guySprite(lair);
		// Guy's sprite starts more than 100 pixels above its landing y of 32, which is tile 1, and
		// falls there within 1.5 s.
		assertTrue("Guy drops in from above", guy.getY() < 32 - 100);
		Driver.run(1.5);
		assertEquals(32, guy.getY(), 0.01);
	}

	@Test
	public void eventStringsResolveToTheirScreens() {
		Driver.overworld();
		String[][] cases = {{"inn_cicero", "InnActivity", "inn_cicero"}, {"shop_cicero", "ShopActivity", "shop_cicero"},
				{"church_cicero", "ChurchActivity", "church_cicero"}, {"map:billys_house:2:4", "OverworldActivity", "billys_house 2,4"},
				{"directinn_cicero", "InnActivity", "inn_cicero"}, {"town_cicero", "TownActivity", "town_cicero"}};
		// Each case resets the map and the position and launches a new overworld, so earlier cases
		// cannot leak into later ones. c[0] is the event, c[1] the screen it opens, and c[2]
		// either the position for map events or the expected LoadedSave.getToLoad value.
		for (String[] c : cases) {
			LoadedSave.setMap(XMLManager.getMapById("overworld", true));
			LoadedSave.setxCoord(48);
			LoadedSave.setyCoord(50);
			OverworldActivity overworld = Driver.launch(OverworldActivity.class);
			EventManager.resolveEvent(c[0], overworld);
			// Only "direct" events start their activity at once; the others wait for the curtain,
			// which the 1.2 s run covers.
			assertEquals(c[0] + " skips the curtain", c[0].startsWith("direct"), shadowOf(overworld).peekNextStartedActivity() != null);
			Driver.run(1.2);
			assertEquals(c[0], c[1], Driver.follow(overworld).getClass().getSimpleName());
			assertEquals(c[2], c[0].startsWith("map") ? Driver.where() : LoadedSave.getToLoad());
		}
	}

	@Test
	public void encounterChanceRampsWithStepsOnEncounterTiles() {
		OverworldActivity overworld = Driver.overworld();
		int toBattle = LoadedSave.getToBattle();
		// The start tile rolls nothing and leaves the count alone; the two steps down that follow
		// reach encounter tiles.
		assertEquals("a plain tile rolls nothing", "false", LoadedSave.step());
		assertEquals(toBattle, LoadedSave.getToBattle().intValue());
		Driver.walk(overworld, "down", 2);
		for (int i = 0; i < 30; i++) {
			// Setting the count to 0 before each of 30 steps shows that a count of 0 never gives a
			// battle, and each such step lowers it to -1.
			LoadedSave.setToBattle(0);
			assertEquals("0% at a count of 0", "false", LoadedSave.step());
		}
		assertEquals("each step without a battle counts down", -1, LoadedSave.getToBattle().intValue());
		String result = "false";
		// The count falls with each step, so a battle must come before -40; the bound keeps the
		// loop finite if it never does.
		while ("false".equals(result) && LoadedSave.getToBattle() > -40) {
			toBattle = LoadedSave.getToBattle();
			result = LoadedSave.step();
		}
		assertEquals("battle", result);
		// toBattle holds the count read just before the step that gave the battle, so this checks
		// that the step left it unchanged.
		assertEquals("a battle leaves the count", toBattle, LoadedSave.getToBattle().intValue());
		Driver.debug(overworld, "Disable Battles");
		for (int i = 0; i < 30; i++) {
			assertEquals("battles off", "false", LoadedSave.step());
		}
	}

	@Test
	public void chasingNpcThatReachesGuyStartsItsBattle() {
		OverworldActivity overworld = Driver.overworld();
		Driver.debug(overworld, "Disable Battles");
		Driver.walk(overworld, "right", 8);
		Driver.step(overworld, "down");
		Npc chaser = LoadedSave.getMap().getNpcById("npc_minotaur");
		// Into its range just after it stepped elsewhere: its next step is 2 s away.
		String at = cell(chaser);
		// Polls in 0.1 s ticks, for at most 20 s, until the chaser has just left its cell and is
		// not standing on 56,52. Guy then steps into range right after a move, with 56,52 free.
		for (int i = 0; i < 200 && (at.equals(cell(chaser)) || "56,52".equals(cell(chaser))); i++) {
			at = cell(chaser);
			Driver.run(0.1);
		}
		Driver.step(overworld, "down");
		assertEquals("overworld 56,52", Driver.where());
		// Allows up to 180 s for the chaser to reach Guy's cell and start the battle screen.
		for (int i = 0; i < 180 && shadowOf(overworld).peekNextStartedActivity() == null; i++) {
			Driver.run(1);
		}
		assertEquals("56,52", cell(chaser));
		Driver.follow(overworld);
		assertEquals("startingForest", LoadedSave.getBattle().getEncounter().getId());
	}

	/** East of the conveyor the block (70,50) has 3 moves: a chest above it, a villager above (71,50), ice (72-73,50), then a wall. */
	@Test
	public void heldControlPushesTheBlockOverIceToTheWallAndItKeepsItsPlace() {
		OverworldActivity world = Driver.overworld();
		Driver.walk(world, "right", 17);
		// Seventeen steps right put Guy on the ice, and the run lets the slide end before the
		// conveyor step.
		Driver.run(1.5);
		Driver.step(world, "right");
		Driver.run(1);
		Driver.walk(world, "right", 2);
		Driver.push(world, "up");
		// The block's state reads as "x,y moves"; a push into a chest leaves both its cell and its
		// 3 moves unchanged.
		assertEquals("not into a chest", "70,50 3", block());
		Driver.step(world, "left");
		Driver.step(world, "up");
		Driver.push(world, "right");
		assertEquals("one tile", "71,50 2", block());
		Driver.step(world, "down");
		Driver.walk(world, "right", 2);
		Driver.push(world, "up");
		assertEquals("not into an NPC", "71,50 2", block());
		Driver.step(world, "left");
		Driver.step(world, "up");
		Driver.push(world, "right");
		// The slide over the ice from 71 to 73 costs two moves, one per tile, so 2 drops to 0.
		assertEquals("across the ice to the wall", "73,50 0", block());
		// The camera moves back after the slide; a single sprite at 69,50 shows that the redraw
		// put no second sprite on that tile.
		assertEquals("the camera snapping back draws no second sprite on a tile", 1, tileSprites(world, 69, 50));
		Driver.step(world, "down");
		Driver.walk(world, "right", 3);
		Driver.push(world, "up");
		assertEquals("no moves left", "73,50 0", block());

		// Walks back to the save tile and saves, then wins a random battle and later continues
		// from the title in a new process, checking that the block's cell and moves survive each.
		Driver.walk(world, "left", 7);
		Driver.step(world, "up");
		Driver.step(world, "left");
		Driver.run(1);
		Driver.step(world, "left");
		Driver.saveGame(world);
		BattleActivity battle = Driver.randomBattle(world);
		Driver.endBattle(battle, "Win Battle");
		Driver.follow(battle);
		assertEquals("back from a battle", "73,50 0", block());
		Driver.freshProcess();
		MainActivity main = Driver.title();
		// On the title, 128,272 is the Continue button.
		Driver.tap(main, 128, 272);
		Driver.follow(main);
		assertEquals("after Continue", "73,50 0", block());
	}

	private static String block() {
		Npc block = LoadedSave.getMap().getNpcById("npc_block");
		return cell(block) + " " + block.getMovesRemaining();
	}

	private static String cell(Npc npc) {
		return npc.getxCoord() + "," + npc.getyCoord();
	}

	private static AnimatedSprite guySprite(OverworldActivity overworld) {
		// Reads the activity's private guySprite field by reflection; a failed lookup becomes an
		// AssertionError, so it fails the test.
		try {
			Field field = OverworldActivity.class.getDeclaredField("guySprite");
			field.setAccessible(true);
			return (AnimatedSprite) field.get(overworld);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** How many sprites are drawn at cell x,y, the player's aside. */
	private static int tileSprites(OverworldActivity overworld, int x, int y) {
		int count = 0;
		for (IEntity child : Driver.children(overworld.getScene())) {
			// Matches exact pixel positions, with cell x,y drawn at 32x,32y, and leaves Guy's own
			// sprite out.
			if (child instanceof Sprite && child.getX() == 32 * x && child.getY() == 32 * y && child != guySprite(overworld)) {
				count++;
			}
		}
		return count;
	}

	/** The tile sprite drawn at cell x,y, or null. */
	private static Sprite tileSprite(OverworldActivity overworld, int x, int y) {
		List<IEntity> children = Driver.children(overworld.getScene());
		for (IEntity child : children) {
			if (child instanceof Sprite && child.getX() == 32 * x && child.getY() == 32 * y && child != guySprite(overworld)) {
				return (Sprite) child;
			}
		}
		return null;
	}
}
