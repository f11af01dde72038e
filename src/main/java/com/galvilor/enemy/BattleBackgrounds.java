/*
 * Maps an encounter id string to a battle background layout, which is a list of image file names.
 * The first entry names a background_ image and the rest name btile_ images. The lookup method
 * searches this class's public methods by reflection for one whose name equals the id exactly. It
 * invokes that method with no arguments and casts the result to a list; if any step throws, it
 * returns the grass layout instead. Every layout method is static, shares no state and builds a
 * fresh ArrayList on each call. Most layouts hold 26 entries, while bgMountainTopLoop and
 * bgStadiumLoop hold 32, and many layouts return tile sequences identical to another's.
 */
package com.galvilor.enemy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and no instance state, and every member is static. Because the lookup selects
 * methods purely by name, adding any public static no-argument method that returns a List makes
 * its name a working encounter id.
 */
public class BattleBackgrounds {
	// Looks up the public static method named after the encounter id; any failure (including no match) falls back to grass
	public static List<String> getBackgroundFromEncounterId(String encounterId){
		// Only Exception subclasses are caught. A failure thrown inside a matched layout method
		// reaches this catch wrapped in an InvocationTargetException, so it also ends in the grass
		// layout rather than reaching the caller.
		try{
			// Stays null when no name matches. The later invoke then throws a
			// NullPointerException, and that is how an unknown id reaches the fallback.
			Method bgmethod = null;
			// getMethods returns every public method, including those inherited from Object such
			// as toString and hashCode, and this scan repeats on every call. Its order is
			// unspecified, which would only matter for an overloaded name, and no layout method
			// here is overloaded.
			for(Method m : BattleBackgrounds.class.getMethods()){
				// The comparison is exact and case-sensitive, so the id must be the full method
				// name. For example, "bgForest" selects the forest layout, while "forest" or
				// "BgForest" match nothing and give grass. A null id throws here and also falls
				// back. Renaming a layout method sends every encounter that used the old name to
				// grass without any error.
				if(encounterId.equals(m.getName())){
					bgmethod = m;
					break;
				}
			}
			// The receiver is ignored for a static method, and a null argument array counts as no
			// arguments, so only a public static method with no parameters returns normally. The
			// cast checks only against List after erasure. An id such as toString or hashCode runs
			// against the Class object and returns a non-list, so the cast throws
			// ClassCastException. An id naming this lookup method fails on argument count. Both
			// cases land in the catch.
			return (List<String>) bgmethod.invoke(BattleBackgrounds.class, null);
		}catch(Exception e){
		}
		
		// Reached on every failure path. It builds a new grass list, exactly as a direct call to
		// bgGrass would.
		return bgGrass();
	}
	
	/**
	 * The default layout, which the lookup also returns on any failure. After the background entry
	 * come 25 tiles: ten ground, five dirt path and ten ground. Read in runs of five, the dirt
	 * path fills the third run exactly.
	 */
	public static List<String> bgGrass(){
		// A new list is created per call, so changes one caller makes never appear in the list
		// another call returns. Every layout method below follows this pattern.
		List<String> bg = new ArrayList<String>();
		
		// In every layout, index 0 holds a background_ entry. In the 26-entry layouts, indices 1
		// to 25 are the tiles, so each tile position quoted in these comments is also its list
		// index.
		bg.add("background_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		// These five dirt path tiles take indices 11 to 15. bgMountain and bgForest put their dirt
		// paths at the same indices, and bgLair puts its rug tiles there.
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		// The list is returned mutable, and nothing in this class keeps a reference to it
		// afterwards.
		return bg;
	}
	
	/**
	 * Mixes forest and ground tiles around the same five-tile dirt path as bgGrass, at indices 11
	 * to 15. From index 6 onward the sequence equals bgMountain's. Only indices 1 to 5 differ:
	 * four forest tiles and one ground here, against five mountain tiles there.
	 */
	public static List<String> bgForest(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_trees.png");
		bg.add("btile_forest.png");
		bg.add("btile_forest.png");
		bg.add("btile_forest.png");
		bg.add("btile_forest.png");
		bg.add("btile_ground.png");
		bg.add("btile_forest.png");
		bg.add("btile_forest.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_forest.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_ground.png");
		bg.add("btile_forest.png");
		bg.add("btile_forest.png");
		bg.add("btile_forest.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_forest.png");
		bg.add("btile_ground.png");
		bg.add("btile_forest.png");
		return bg;
	}
	
	/**
	 * Repeats one five-tile run five times: beach, three desert, coast. Beach therefore lands on
	 * indices 1, 6, 11, 16 and 21, and coast on 5, 10, 15, 20 and 25. Many other methods in this
	 * class return this exact list, background entry included.
	 */
	public static List<String> bgBeach(){
		List<String> bg = new ArrayList<String>();
		
		// Seventeen layouts use this background name: this one, every layout that copies its whole
		// list, and bgBoatCave and bgBoatIceRiver.
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		// Coast closes each run of five. With 25 tiles the run repeats exactly five times and no
		// run is cut short.
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * Twenty-five identical snow tiles. bgIceTown returns the same tiles with a different
	 * background entry.
	 */
	public static List<String> bgSnow(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		return bg;
	}
	
	/**
	 * Has no tile of its own and uses the cave tile pair instead. There are 19 cavenorock tiles,
	 * with six cave tiles at indices 3, 9, 10, 17, 20 and 22. bgCave uses the same pair in a
	 * different arrangement.
	 */
	public static List<String> bgRockyGround(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_perdewsrealm.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cave.png");
		bg.add("btile_cave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		return bg;
	}
	
	/**
	 * Ten road tiles, then five roadbottom at indices 11 to 15, five roadtop at 16 to 20 and five
	 * more road. bgHighway repeats this tile sequence exactly and differs only in its background
	 * entry.
	 */
	public static List<String> bgRoad(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_roadbottom.png");
		bg.add("btile_roadbottom.png");
		bg.add("btile_roadbottom.png");
		bg.add("btile_roadbottom.png");
		bg.add("btile_roadbottom.png");
		bg.add("btile_roadtop.png");
		bg.add("btile_roadtop.png");
		bg.add("btile_roadtop.png");
		bg.add("btile_roadtop.png");
		bg.add("btile_roadtop.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		return bg;
	}
	
	/**
	 * All 25 tiles are desert. bgOasis has the identical tile list and differs only at index 0.
	 */
	public static List<String> bgDesert(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		return bg;
	}
	
	/**
	 * Identical to bgDesert apart from the background entry at index 0. The two lists are built
	 * independently, so editing one leaves the other unchanged.
	 */
	public static List<String> bgOasis(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_oasis.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		return bg;
	}
	
	/**
	 * Shares its 25-tile sequence with five other boat layouts: house tiles everywhere except
	 * metal at indices 7, 9, 17 and 19. Only the background entry varies between them. This one
	 * and bgBoatSea each use a background name that no other layout uses.
	 */
	public static List<String> bgBoatRiver(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_boat_river.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		// The first of four metal tiles. The pair at indices 7 and 9 is repeated exactly ten
		// positions later, at 17 and 19.
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		return bg;
	}
	
	/**
	 * Same house and metal sequence as bgBoatRiver, with metal at indices 7, 9, 17 and 19. The
	 * background entry is the only difference.
	 */
	public static List<String> bgBoatSea(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_sea_ship.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		return bg;
	}
	
	/**
	 * Uses the boat tile sequence from bgBoatRiver.
	 */
	public static List<String> bgBoatLava(){
		List<String> bg = new ArrayList<String>();
		
		// The same image name as bgDesert's index 0, so this layout and bgDesert share a
		// background while their tiles differ completely.
		bg.add("background_desert.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		return bg;
	}
	
	/**
	 * Twenty wastelandnorock tiles and five wasteland tiles. The wasteland tiles sit at indices 5,
	 * 8, 20, 22 and 24.
	 */
	public static List<String> bgWasteland(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_wasteland.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wasteland.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wasteland.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wasteland.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wasteland.png");
		bg.add("btile_wastelandnorock.png");
		bg.add("btile_wasteland.png");
		bg.add("btile_wastelandnorock.png");
		return bg;
	}
	
	/**
	 * Seventeen cavenorock tiles and eight cave tiles, with the cave tiles at indices 2, 5, 8, 9,
	 * 17, 21, 23 and 25. bgRockyGround and bgWindCave use both of these tiles, and bgIceCave uses
	 * only cavenorock.
	 */
	public static List<String> bgCave(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_cave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cave.png");
		bg.add("btile_cave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cave.png");
		return bg;
	}
	
	/**
	 * The first five tiles are mountain. Indices 6 to 25 match bgForest exactly, including the
	 * dirt path at 11 to 15. Its background entry differs from the one bgMountainTopLoop uses.
	 */
	public static List<String> bgMountain(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_mountain.png");
		bg.add("btile_mountain.png");
		bg.add("btile_mountain.png");
		bg.add("btile_mountain.png");
		bg.add("btile_mountain.png");
		bg.add("btile_mountain.png");
		bg.add("btile_forest.png");
		bg.add("btile_forest.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_forest.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_ground.png");
		bg.add("btile_forest.png");
		bg.add("btile_forest.png");
		bg.add("btile_forest.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_forest.png");
		bg.add("btile_ground.png");
		bg.add("btile_forest.png");
		return bg;
	}
	
	/**
	 * Returns a list equal to bgBeach entry for entry, background included.
	 */
	public static List<String> bgGraveyard(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * Twenty-five dirt tiles. bgDlc has the same tiles with a different background entry.
	 */
	public static List<String> bgDirtCave(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_dirtcave.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		return bg;
	}
	
	/**
	 * Sixteen snow tiles and nine ice tiles, with ice at indices 4, 5, 10, 13, 14, 15, 19, 20 and
	 * 25. The longest ice run is the three tiles at 13 to 15.
	 */
	public static List<String> bgIcePeaksOutside(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_icepeaks.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_ice.png");
		bg.add("btile_ice.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_ice.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_ice.png");
		bg.add("btile_ice.png");
		bg.add("btile_ice.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_ice.png");
		bg.add("btile_ice.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_ice.png");
		return bg;
	}
	
	/**
	 * Mixes cavenorock with ice: seventeen cavenorock tiles and eight ice tiles, the ice at
	 * indices 4, 7, 8, 11, 15, 22, 24 and 25. It uses neither the plain cave tile nor the snow
	 * tile.
	 */
	public static List<String> bgIceCave(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_icecave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_ice.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_ice.png");
		bg.add("btile_ice.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_ice.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_ice.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_ice.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_ice.png");
		bg.add("btile_ice.png");
		return bg;
	}
	
	/**
	 * Twenty-five palace tiles. bgLair uses the same tile but puts rug tiles at indices 11 to 15.
	 */
	public static List<String> bgPalace(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		return bg;
	}
	
	/**
	 * Same entries as bgBeach, in the same order.
	 */
	public static List<String> bgSandCave(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * Equal to bgBeach entry for entry, including the background at index 0.
	 */
	public static List<String> bgSeaFloor(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * Uses two lava cave tile variants: sixteen lavacave1 and nine lavacave2, with lavacave2 at
	 * indices 1, 4, 7, 13, 15, 20, 23, 24 and 25. Its background entry is reused by
	 * bgBoatLavaCave.
	 */
	public static List<String> bgLavaCave(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_lavacave.png");
		bg.add("btile_lavacave2.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave2.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave2.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave2.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave2.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave2.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave1.png");
		bg.add("btile_lavacave2.png");
		bg.add("btile_lavacave2.png");
		bg.add("btile_lavacave2.png");
		return bg;
	}
	
	/**
	 * The boat tile sequence from bgBoatRiver, shown in front of the lava cave background that
	 * bgLavaCave also uses.
	 */
	public static List<String> bgBoatLavaCave(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_lavacave.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		return bg;
	}
	
	/**
	 * The boat tile sequence with the beach background. The result equals the list bgBoatIceRiver
	 * returns.
	 */
	public static List<String> bgBoatCave(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		return bg;
	}
	
	/**
	 * Identical to bgBoatCave: the beach background and the shared house and metal boat tiles,
	 * with metal at indices 7, 9, 17 and 19.
	 */
	public static List<String> bgBoatIceRiver(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_metal.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		return bg;
	}
	
	/**
	 * Track tiles with a finish tile every fifth position, at indices 4, 9, 14, 19 and 24.
	 * bgStadiumLoop instead spaces its finish tiles six apart over 30 tiles.
	 */
	public static List<String> bgStadium(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		// The first finish tile, at index 4. Four more follow at steps of five, and the last is at
		// index 24, one before the end.
		bg.add("btile_trackfinish.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_trackfinish.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_trackfinish.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_trackfinish.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_trackfinish.png");
		bg.add("btile_track.png");
		return bg;
	}
	
	/**
	 * Alternating runs of five. Road fills indices 1 to 5, 11 to 15 and 21 to 25, and metal fills
	 * 6 to 10 and 16 to 20.
	 */
	public static List<String> bgFactory(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_factory.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_metal.png");
		bg.add("btile_metal.png");
		bg.add("btile_metal.png");
		bg.add("btile_metal.png");
		bg.add("btile_metal.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_metal.png");
		bg.add("btile_metal.png");
		bg.add("btile_metal.png");
		bg.add("btile_metal.png");
		bg.add("btile_metal.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		return bg;
	}
	
	/**
	 * Holds the bgBeach entries unchanged.
	 */
	public static List<String> bgOffice(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * Nineteen pyramid tiles, three pyramidsun at indices 1, 2 and 6, and three pyramidmoon at 20,
	 * 24 and 25. The pyramid tile is also used in bgClouds.
	 */
	public static List<String> bgPyramid(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_pyramid.png");
		bg.add("btile_pyramidsun.png");
		bg.add("btile_pyramidsun.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramidsun.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		// The first pyramidmoon tile. Moon tiles appear only from index 20 onward, and sun tiles
		// only up to index 6.
		bg.add("btile_pyramidmoon.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramidmoon.png");
		bg.add("btile_pyramidmoon.png");
		return bg;
	}
	
	/**
	 * Twenty-five house tiles. The same tile fills the boat layouts, where metal replaces it at
	 * four positions.
	 */
	public static List<String> bgHouse(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		bg.add("btile_house.png");
		return bg;
	}
	
	/**
	 * Every tile is housewet. No other layout here uses this tile or this background name.
	 */
	public static List<String> bgHouseWet(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		bg.add("btile_housewet.png");
		return bg;
	}
	
	/**
	 * Same entries as bgBeach. bgShrineLoop returns the same list as well.
	 */
	public static List<String> bgShrine(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * The beach layout again, identical to bgBeach.
	 */
	public static List<String> bgBasement(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * Tile for tile the same as bgRoad: road, roadbottom at 11 to 15, roadtop at 16 to 20, then
	 * road. Only the background entry differs.
	 */
	public static List<String> bgHighway(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_highway.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_roadbottom.png");
		bg.add("btile_roadbottom.png");
		bg.add("btile_roadbottom.png");
		bg.add("btile_roadbottom.png");
		bg.add("btile_roadbottom.png");
		bg.add("btile_roadtop.png");
		bg.add("btile_roadtop.png");
		bg.add("btile_roadtop.png");
		bg.add("btile_roadtop.png");
		bg.add("btile_roadtop.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		return bg;
	}
	
	/**
	 * Combines four tiles: fifteen windcave2, four windcave1, four cavenorock and two cave.
	 * windcave1 falls at indices 2, 8, 14 and 20, six apart. The cave tiles are at 4 and 15, and
	 * cavenorock is at 3, 5, 9 and 10.
	 */
	public static List<String> bgWindCave(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_windcave.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave1.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cave.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave1.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_cavenorock.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave1.png");
		bg.add("btile_cave.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave1.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave2.png");
		bg.add("btile_windcave2.png");
		return bg;
	}
	
	/**
	 * Shares its background entry with bgSky, but the tiles differ. There are fifteen pyramid
	 * tiles and nine cloud tiles, the clouds at indices 3, 4, 7, 8, 9, 13, 17, 18 and 19.
	 */
	public static List<String> bgClouds(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_sky.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_cloud.png");
		bg.add("btile_cloud.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_cloud.png");
		bg.add("btile_cloud.png");
		bg.add("btile_cloud.png");
		// A single coast tile at index 10, the only tile here that is neither pyramid nor cloud.
		bg.add("btile_coast.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_cloud.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_cloud.png");
		bg.add("btile_cloud.png");
		bg.add("btile_cloud.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		bg.add("btile_pyramid.png");
		return bg;
	}
	
	/**
	 * Twenty-five space tiles behind the space background. No other layout uses either name.
	 */
	public static List<String> bgSpace(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		bg.add("btile_space.png");
		return bg;
	}
	
	/**
	 * Palace tiles with a five-rug run at indices 11 to 15, the same shape bgGrass uses for its
	 * dirt path.
	 */
	public static List<String> bgLair(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_lair.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_rug.png");
		bg.add("btile_rug.png");
		bg.add("btile_rug.png");
		bg.add("btile_rug.png");
		bg.add("btile_rug.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		bg.add("btile_palace.png");
		return bg;
	}
	
	/**
	 * Built from five-tile runs that each end in a river or bridge tile. The first, second, fourth
	 * and fifth runs are tile, three ground, river. The third run is four tile entries and then a
	 * bridge. River therefore sits at indices 5, 10, 20 and 25, and the bridge at 15.
	 */
	public static List<String> bgCalin(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_river.png");
		bg.add("btile_tile.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_river.png");
		bg.add("btile_tile.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_river.png");
		bg.add("btile_tile.png");
		bg.add("btile_tile.png");
		bg.add("btile_tile.png");
		bg.add("btile_tile.png");
		// The only bridge tile in any layout here. It takes the place of the river tile that ends
		// the other four runs.
		bg.add("btile_bridge.png");
		bg.add("btile_tile.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_river.png");
		bg.add("btile_tile.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_river.png");
		return bg;
	}
	
	/**
	 * One of two layouts with 32 entries. The background name appears twice, at indices 0 and 1,
	 * and 30 tiles follow in runs of six: mountain, dirt path, ground, dirt path, ground. Its
	 * first btile entry is therefore at index 2, not at 1 as in the 26-entry layouts.
	 */
	public static List<String> bgMountainTopLoop(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_mountaintop.png");
		// A second copy of the same background name. The tiles start after it.
		bg.add("background_mountaintop.png");
		bg.add("btile_mountain.png");
		bg.add("btile_mountain.png");
		bg.add("btile_mountain.png");
		bg.add("btile_mountain.png");
		bg.add("btile_mountain.png");
		bg.add("btile_mountain.png");
		// A six-tile dirt path run at indices 8 to 13. With two background entries first, this
		// layout's tiles occupy indices 2 to 31.
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_dirtpath.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		return bg;
	}
	
	/**
	 * The same 25 snow tiles as bgSnow, with its own background entry.
	 */
	public static List<String> bgIceTown(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_icetown.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		bg.add("btile_snow.png");
		return bg;
	}
	
	/**
	 * Returns the bgBeach entries unchanged.
	 */
	public static List<String> bgDocks(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * Equal to bgBeach, background included.
	 */
	public static List<String> bgTown(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * The other 32-entry layout: the background at indices 0 and 1, then 30 track tiles. Finish
	 * tiles sit at indices 5, 11, 17, 23 and 29, six apart.
	 */
	public static List<String> bgStadiumLoop(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_track.png");
		bg.add("background_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		// The first finish tile, at index 5. It is the fourth tile after the two background
		// entries, the same count as in bgStadium.
		bg.add("btile_trackfinish.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_trackfinish.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_trackfinish.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_trackfinish.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		bg.add("btile_trackfinish.png");
		bg.add("btile_track.png");
		bg.add("btile_track.png");
		return bg;
	}
	
	/**
	 * Same list as bgBeach.
	 */
	public static List<String> bgTankRoom(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * Another layout equal to bgBeach.
	 */
	public static List<String> bgCEOOffice(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * The beach layout, identical to bgBeach.
	 */
	public static List<String> bgTowerTop(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * Returns a 26-entry list with one background entry, unlike bgMountainTopLoop and
	 * bgStadiumLoop. Its contents equal bgBeach and bgShrine.
	 */
	public static List<String> bgShrineLoop(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * The same 25 dirt tiles as bgDirtCave, under a different background entry.
	 */
	public static List<String> bgDlc(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_dlc.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		bg.add("btile_dirt.png");
		return bg;
	}
	
	/**
	 * The only layout that uses the sky tile, with 25 of them. Its background entry matches the
	 * one in bgClouds.
	 */
	public static List<String> bgSky(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		bg.add("btile_sky.png");
		return bg;
	}
	
	/**
	 * Same entries as bgBeach.
	 */
	public static List<String> bgBalcony(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * bgBeach's list, entry for entry.
	 */
	public static List<String> bgFinal(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_beach.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		bg.add("btile_beach.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_desert.png");
		bg.add("btile_coast.png");
		return bg;
	}
	
	/**
	 * Seventeen ground tiles and eight tile entries, the tile entries at indices 6, 7, 12, 13, 14,
	 * 19, 20 and 25.
	 */
	public static List<String> bgCns(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_school.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_tile.png");
		bg.add("btile_tile.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_tile.png");
		bg.add("btile_tile.png");
		bg.add("btile_tile.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_tile.png");
		bg.add("btile_tile.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_tile.png");
		return bg;
	}
	
	/**
	 * Ten ground tiles, then ten road tiles at indices 11 to 20, then five ground. Its road run is
	 * twice as long as the five-tile middle runs in bgGrass or bgLair.
	 */
	public static List<String> bgBecky(){
		List<String> bg = new ArrayList<String>();
		
		bg.add("background_becky.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_road.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		bg.add("btile_ground.png");
		return bg;
	}
}
