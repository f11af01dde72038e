/*
 * Reads game data from XML files in the app's assets and turns each file into a game object:
 * equipment, enemies, towns, shops, churches, inns, races, NPCs, DLC battles, cutscenes, music,
 * chests, maps and map tiles. Each getter builds an asset path from a folder prefix and the
 * requested id, walks the file with one shared pull parser, and fills a new object by matching
 * element names. On an exception a getter still returns its object, so a missing or malformed file
 * yields a partly filled or empty object rather than null. The constructor must run before any
 * getter: it sets the shared parser and asset manager, loads every tile listed in MAP_TILE_IDS,
 * and parses the overworld map. Maps and tiles are cached in static maps shared by all instances,
 * while the other XML getters parse their file again on each call; map parsing resolves tiles
 * through the tile cache, which loads misses with a separate parser so the shared one keeps its
 * place.
 */
package com.galvilor.main;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.SparseArray;
import android.util.Xml;

import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.enemy.AIManager;
import com.galvilor.enemy.Enemy;
import com.galvilor.enemy.EnemyAttack;
import com.galvilor.enemy.EnemyImage;
import com.galvilor.enemy.EnemyImages;
import com.galvilor.enemy.EnemyLoot;
import com.galvilor.equipment.Accessory;
import com.galvilor.equipment.Equipment;
import com.galvilor.equipment.Glove;
import com.galvilor.equipment.Hat;
import com.galvilor.equipment.Pant;
import com.galvilor.equipment.Shirt;
import com.galvilor.equipment.Shoe;
import com.galvilor.equipment.Weapon;
import com.galvilor.item.InventoryObject;
import com.galvilor.item.ItemManager;
import com.galvilor.map.Chest;
import com.galvilor.map.Church;
import com.galvilor.map.Inn;
import com.galvilor.map.MapPosition;
import com.galvilor.map.MapTile;
import com.galvilor.map.Maps;
import com.galvilor.map.Npc;
import com.galvilor.map.NpcText;
import com.galvilor.map.NpcTexts;
import com.galvilor.map.Shop;
import com.galvilor.map.ShopMenuItem;
import com.galvilor.map.Town;
import com.galvilor.map.TownMenuOption;
import com.galvilor.music.QuestMusic;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

/**
 * Every member is static, so constructing an instance only runs the one-time setup; the getters
 * depend on the parser, asset manager and caches that the first successful construction leaves
 * behind.
 */
public class XMLManager {
	
	/**
	 * Map ids parsed into mapsCache when the constructor first creates it; each id reads maps/
	 * plus the id plus .xml.
	 */
	public static final List<String> MAP_IDS_OVERWORLD = Arrays.asList(new String[] { "overworld" });
	/**
	 * Tile file names, extension included, that initalizeAllMapTiles loads at startup. The cache
	 * keys are the id elements inside these files, not these names, and getMapTileById appends
	 * .xml itself when it loads a tile missing from this list.
	 */
	public static final List<String> MAP_TILE_IDS = Arrays.asList(new String[] { "black.xml", "ground.xml", "mountain.xml", "forest.xml", "town.xml", "reef.xml", 
			"riverup.xml", "riverright.xml", "riverdownleft.xml", "riverdownright.xml", "riverupleft.xml", "riverupright.xml", "riverthreeway.xml", "bridge.xml",
			"sea.xml", "desert.xml", "cns1.xml", "cns2.xml", "cns3.xml", "cns4.xml", "beachbottom.xml", "beachtop.xml", "beachleft.xml", "beachright.xml",
			"beachbottomleft.xml", "beachbottomright.xml", "beachtopleft.xml", "beachtopright.xml", "beachtopandleft.xml", "beachtopandright.xml" });
	
	/**
	 * Asset folder prefixes: each getter joins its prefix, the requested id and .xml, so an enemy
	 * id goblin reads enemies/goblin.xml.
	 */
	private static final String EQUIPMENT_PATH = "equipment/";
	private static final String MAP_PATH = "maps/";
	private static final String ENEMY_PATH = "enemies/";
	private static final String TOWN_PATH = "towns/";
	private static final String SHOP_PATH = "shops/";
	private static final String CHURCH_PATH = "churches/";
	private static final String INN_PATH = "inns/";
	private static final String TILE_PATH = "tiles/";
	private static final String RACE_PATH = "race/";
	private static final String NPC_PATH = "npcs/";
	private static final String DLC_PATH = "dlc/";
	private static final String CUTSCENE_PATH = "cutscenes/";
	/**
	 * This prefix ends in a file-name stem rather than a slash, so getMusicById with id 3 reads
	 * music/music3.xml.
	 */
	private static final String MUSIC_PATH = "music/music";
	private static final String CHEST_PATH = "chests/";
	
	//caches
	private static Map<String, Maps> mapsCache;
	/**
	 * Tile cache keyed by each tile file's own id element; seeded by initalizeAllMapTiles and
	 * extended on misses by getMapTileById. Being static, it outlives any one instance.
	 */
	private static Map<String, MapTile> mapTileCache;
	
	/**
	 * Set from the first constructor's Context and kept for the life of the class; every asset
	 * path is opened through it.
	 */
	private static AssetManager assetManager;
	/**
	 * One parser shared by all getters except loadTile. Each getter resets it with setInput, so
	 * parses that use it must run one at a time; a nested call from inside a parse would move it
	 * to another file.
	 */
	private static XmlPullParser parser;
	
	/**
	 * Initializes the shared state only where it is still null, so later constructions reuse what
	 * the first one built. Any exception here is caught and dropped, leaving whatever was set
	 * before it.
	 */
	public XMLManager(Context context) {
		try {
			if (parser == null) {
				parser = Xml.newPullParser();
			}
			
			if (assetManager == null) {
				assetManager = context.getAssets();
			}
			
			// Tiles are loaded before maps because parseMap resolves every tile type through the
			// tile cache.
			if (mapTileCache == null) {
				initalizeAllMapTiles();
			}
			
			// The cache map is created before cacheMaps runs, since getMapById both reads and
			// stores into it.
			if (mapsCache == null) {
				mapsCache = new HashMap<String, Maps>();
				cacheMaps(MAP_IDS_OVERWORLD);
			}
			
			
		}
		catch (Exception e) {}
	}
	
	/**
	 * Parses each listed id into mapsCache without following any map's mapsToCache list; a null or
	 * empty list does nothing. Ids already cached are not parsed again, though getMapById still
	 * calls flushChestsAndArrows on each of them.
	 */
	public static void cacheMaps(List<String> maps) {
		if (maps == null || maps.isEmpty()) {
			return;
		}
		
		for (String m : maps) {
			getMapById(m, false);
		}
	}
	
	/**
	 * Picks the equipment class by testing the id's prefix in this order and fills it from
	 * equipment/ plus the id; an id matching none of the prefixes is resolved by ItemManager
	 * instead. For example weapon_sword becomes a Weapon read from equipment/weapon_sword.xml,
	 * while potion goes to ItemManager.
	 */
	public static InventoryObject getInventoryObjectById(String id) {
		InventoryObject obj;
		if (id.startsWith("weapon")) {
			Weapon weapon = new Weapon();
			obj = weapon;
			populateBean(weapon, id);
		}
		else if (id.startsWith("hat")) {
			Hat hat = new Hat();
			obj = hat;
			populateBean(hat, id);
		}
		else if (id.startsWith("shirt")) {
			Shirt shirt = new Shirt();
			obj = shirt;
			populateBean(shirt, id);
		}
		else if (id.startsWith("pant")) {
			Pant pant = new Pant();
			obj = pant;
			populateBean(pant, id);
		}
		else if (id.startsWith("glove")) {
			Glove glove = new Glove();
			obj = glove;
			populateBean(glove, id);
		}
		else if (id.startsWith("shoe")) {
			Shoe shoe = new Shoe();
			obj = shoe;
			populateBean(shoe, id);
		}
		else if (id.startsWith("acc")) {
			Accessory accessory = new Accessory();
			obj = accessory;
			populateBean(accessory, id);
		}
		else {
			obj = ItemManager.getItemById(id);
		}
		return obj;
	}
	/**
	 * Builds a new Hat and fills it from the equipment file with this id; the id prefix is not
	 * checked, so the caller decides the class. The other typed getters below work the same way.
	 */
	public static Hat getHatById(String id) {
		Hat obj = new Hat();
		populateBean(obj, id);
		return obj;
	}
	public static Shirt getShirtById(String id) {
		Shirt obj = new Shirt();
		populateBean(obj, id);
		return obj;
	}
	public static Pant getPantById(String id) {
		Pant obj = new Pant();
		populateBean(obj, id);
		return obj;
	}
	public static Glove getGloveById(String id) {
		Glove obj = new Glove();
		populateBean(obj, id);
		return obj;
	}
	public static Shoe getShoeById(String id) {
		Shoe obj = new Shoe();
		populateBean(obj, id);
		return obj;
	}
	public static Accessory getAccessoryById(String id) {
		Accessory obj = new Accessory();
		populateBean(obj, id);
		return obj;
	}
	public static Weapon getWeaponById(String id) {
		Weapon obj = new Weapon();
		populateBean(obj, id);
		return obj;
	}
	
	/**
	 * Reports whether enemies/ plus the id plus .xml can be opened; nothing is parsed, so a file
	 * that exists but is malformed still counts as present.
	 */
	public static boolean enemyExists(String id) {
		boolean exists = false;
		InputStream is = null;
		try {
			is = assetManager.open(ENEMY_PATH + id + ".xml");
			exists = true;
		}
		catch (Exception e) {
			//do nothing
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
		return exists;
	}
	
	/**
	 * Fills a new Enemy from enemies/ plus the id plus .xml. Plain child elements are applied
	 * through reflected setters named after the tag, while enemyimages, enemyattack and enemyloot
	 * are nested blocks with their own fixed layouts. On any exception the partly filled enemy is
	 * printed and still returned.
	 */
	public static Enemy getEnemyById(String id) {
		Enemy obj = new Enemy();
		
		InputStream is = null;
		try {
			is = assetManager.open(ENEMY_PATH + id + ".xml");
			
			parser.setInput(is, null);
			// These two steps move past the opening events so the loop begins inside the root
			// element.
			parser.next();
			parser.next();
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				// Any start tag other than the three nested blocks is treated as a single value
				// whose setter name is built from the tag, so adding a field to the file needs a
				// matching public setter on Enemy.
				if (parser.getEventType() == XmlPullParser.START_TAG && !"enemyimages".equals(parser.getName()) && !"enemyattack".equals(parser.getName()) && !"enemyloot".equals(parser.getName())) {
					String tag = parser.getName();
					parser.next(); //text
					String value = parser.getText();
					String first = tag.substring(0, 1).toUpperCase(Locale.US);
					String rest = tag.substring(1, tag.length());
					// The ai value is an id resolved through AIManager rather than a plain setter
					// argument.
					if ("ai".equals(tag)) {
						obj.setAi(AIManager.getAIFromId(value));
					}
					else {
						Method setter;
						try {
							// An Integer setter is tried first: an element hp with text 40 calls
							// setHp(40). If the text is not a number, or no Integer setter exists,
							// the catch below retries with setHp taking a String.
							setter=Enemy.class.getMethod("set" + first + rest, Integer.class); //assumes it's an int
							setter.invoke(obj,Integer.parseInt(value));
						}
						catch (Exception e) {
							// When the String setter is missing too, this exception escapes to the
							// outer catch and ends the whole parse, keeping only the values set so
							// far.
							setter=Enemy.class.getMethod("set" + first + rest, String.class);
							setter.invoke(obj,value);
						}
					}
					// Passes the closing tag and stops on the whitespace after it; the loop's
					// final next() then reaches the following start tag.
					parser.next(); //end tag
					parser.next(); //new line
				}
				
				// Layout expected here: an optional image element first, then one element per
				// image type, each holding a count element followed by exactly that many animation
				// entries.
				if (parser.getEventType() == XmlPullParser.START_TAG && "enemyimages".equals(parser.getName())) {
					parser.next(); //new line
					//list of enemyimage
					EnemyImages eImages = new EnemyImages();
					eImages.setEnemyImages(new HashMap<String, EnemyImage>(6));
					parser.next(); //new line
					// The sheet name is read only when it is the first child; placed later it
					// would be taken as an image type.
					if (parser.getEventType() == XmlPullParser.START_TAG && "image".equals(parser.getName())) {
						parser.next(); //text
						eImages.setImage(parser.getText());
						parser.next(); //end tag
						parser.next(); //new line
						parser.next(); //new line
					}
					// Each pass starts on an image type's start tag, whose name becomes the key in
					// the images map.
					while (parser.getEventType() != XmlPullParser.END_TAG || !"enemyimages".equals(parser.getName())) {
						EnemyImage eImage = new EnemyImage(parser.getName());
						parser.next(); //new line
						parser.next(); //new line
						parser.next(); //max anim
						// The count decides how many animation entries the loop below reads, so it
						// must equal the number of entries in the file.
						int loop = Integer.parseInt(parser.getText());
						
						parser.next(); //end tag
						parser.next(); //new line
						for (int i = 0; i < loop; i++) {
							parser.next(); //new line
							parser.next(); //anim
							String anim = parser.getText();
							// Each entry is tile:duration; for 7:120 the tile list gets 7 and the
							// duration list 120 at the same index, keeping both lists aligned.
							String[] split = anim.split(":");
							eImage.getTile().add(Integer.parseInt(split[0]));
							eImage.getDurations().add(Integer.parseInt(split[1]));
							parser.next(); //end tag
							parser.next(); //new line
						}
						
						// A later element with the same type name replaces the earlier one.
						eImages.getEnemyImages().put(eImage.getType(), eImage);
						// These steps pass the type element's closing tag and land on either the
						// next type's start tag or the closing enemyimages tag that ends the loop.
						parser.next(); //end tag
						parser.next(); //new line
						parser.next(); //new line
					}
					obj.setEnemyImages(eImages);
					parser.next(); //end tag
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "enemyattack".equals(parser.getName())) {
					// Attacks keyed by attack id; a second entry with the same id replaces the
					// first.
					Map<String, EnemyAttack> attacks = new HashMap<String, EnemyAttack>();
					parser.next(); //new line
					parser.next(); //new line
					// Children of each attack are matched by consecutive checks in one pass, in
					// the fixed order id, chanceLow, chanceHigh, target, so the file must list
					// them in that order; a child out of order is not applied to this attack.
					while (parser.getEventType() != XmlPullParser.END_TAG || !"enemyattack".equals(parser.getName())) {
						EnemyAttack eAttack = new EnemyAttack();
						// On an attack's start tag, step to its first child so the checks below
						// see it in the same pass.
						if (parser.getEventType() == XmlPullParser.START_TAG && "attack".equals(parser.getName())) {
							parser.next(); //new line
							parser.next(); //new line
						}
						if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
							parser.next(); //text
							// The attack id is resolved through AttackManager; the entry is kept
							// below only if that yields an attack.
							eAttack.setAttack(AttackManager.getAttackFromId(parser.getText()));
							parser.next(); //end tag
							parser.next(); //new line
							parser.next(); //new line
						}
						if (parser.getEventType() == XmlPullParser.START_TAG && "chanceLow".equals(parser.getName())) {
							parser.next(); //text
							eAttack.setChanceLow(Integer.parseInt(parser.getText()));
							parser.next(); //end tag
							parser.next(); //new line
							parser.next(); //new line
						}
						if (parser.getEventType() == XmlPullParser.START_TAG && "chanceHigh".equals(parser.getName())) {
							parser.next(); //text
							eAttack.setChanceHigh(Integer.parseInt(parser.getText()));
							parser.next(); //end tag
							parser.next(); //new line
							parser.next(); //new line
						}
						if (parser.getEventType() == XmlPullParser.START_TAG && "target".equals(parser.getName())) {
							parser.next(); //text
							eAttack.setTarget(parser.getText());
							parser.next(); //end tag
							parser.next(); //new line
							parser.next(); //new line
						}
						// Passes that begin on whitespace or a closing attack tag match none of
						// the checks and leave eAttack empty; this test drops those empty objects.
						if (eAttack.getAttack() != null) {
							attacks.put(eAttack.getAttack().getId(), eAttack);
						}
						// Moves one event forward, eventually reaching the closing enemyattack tag
						// that stops the loop.
						parser.next(); //next event
					}
					obj.setEnemyAttack(attacks);
					parser.next(); //end tag
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "enemyloot".equals(parser.getName())) {
					// Loot entries follow the same scheme as attacks, with children id, type and
					// chance in that order; only entries with an id are kept, and duplicates all
					// stay since this is a list.
					List<EnemyLoot> loot = new ArrayList<EnemyLoot>();
					parser.next(); //new line
					parser.next(); //new line
					while (parser.getEventType() != XmlPullParser.END_TAG || !"enemyloot".equals(parser.getName())) {
						EnemyLoot eLoot = new EnemyLoot();
						if (parser.getEventType() == XmlPullParser.START_TAG && "loot".equals(parser.getName())) {
							parser.next(); //new line
							parser.next(); //new line
						}
						if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
							parser.next(); //text
							eLoot.setId(parser.getText());
							parser.next(); //end tag
							parser.next(); //new line
							parser.next(); //new line
						}
						if (parser.getEventType() == XmlPullParser.START_TAG && "type".equals(parser.getName())) {
							parser.next(); //text
							eLoot.setType(parser.getText());
							parser.next(); //end tag
							parser.next(); //new line
							parser.next(); //new line
						}
						if (parser.getEventType() == XmlPullParser.START_TAG && "chance".equals(parser.getName())) {
							parser.next(); //text
							eLoot.setChance(Integer.parseInt(parser.getText()));
							parser.next(); //end tag
							parser.next(); //new line
							parser.next(); //new line
						}
						if (eLoot.getId() != null) {
							loot.add(eLoot);
						}
						parser.next(); //next event
					}
					obj.setEnemyLoot(loot);
					parser.next(); //end tag
				}
				
				parser.next(); //new line
			}
		}
		catch (Exception e) {
			System.out.print(obj.toString());
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
		// The loot list is shuffled on every load, so its order differs between calls for the same
		// enemy.
		if (obj.getEnemyLoot() != null && !obj.getEnemyLoot().isEmpty()) {
			Collections.shuffle(obj.getEnemyLoot());
		}
		return obj;
	}
	
	/**
	 * Fills a new Town from towns/ plus the id plus .xml; unrecognized elements are passed over
	 * event by event. Exceptions are printed and the partly filled town is returned.
	 */
	public static Town getTownById(String id) {
		Town obj = new Town();
		
		InputStream is = null;
		try {
			is = assetManager.open(TOWN_PATH + id + ".xml");
			
			parser.setInput(is, null);
			parser.next();
			// The menu list exists before parsing, so a town without a menu element gets an empty
			// list, not null.
			obj.setTownMenuOptions(new ArrayList<TownMenuOption>());
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				// Scalar elements are read in three steps: to the text, to the closing tag, to the
				// whitespace after it; the loop's final next() then reaches the next start tag.
				// Every such element therefore needs text between its tags, including flag
				// elements whose text is ignored.
				if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
					parser.next(); //text
					obj.setId(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "name".equals(parser.getName())) {
					parser.next(); //text
					obj.setName(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "image".equals(parser.getName())) {
					parser.next(); //text
					obj.setImage(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "xCoord".equals(parser.getName())) {
					parser.next(); //text
					obj.setxCoord(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "map".equals(parser.getName())) {
					parser.next(); //text
					// The maps list is created on the first map element, so it stays null when
					// there is none; repeated map elements are appended in file order.
					if (obj.getMaps() == null) {
						obj.setMaps(new ArrayList<String>());
					}
					obj.getMaps().add(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "yCoord".equals(parser.getName())) {
					parser.next(); //text
					obj.setyCoord(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "menu".equals(parser.getName())) {
					// Walks the menu until its closing tag, building an option each time an option
					// start tag is reached; whitespace between options is passed by the next() at
					// the bottom.
					while (parser.getEventType() != XmlPullParser.END_TAG || !"menu".equals(parser.getName())) {
						TownMenuOption option;
						if (parser.getEventType() == XmlPullParser.START_TAG && "option".equals(parser.getName())) {
							option = new TownMenuOption();
							while (parser.getEventType() != XmlPullParser.END_TAG || !"option".equals(parser.getName())) {
								if (parser.getEventType() == XmlPullParser.START_TAG && "text".equals(parser.getName())) {
									parser.next(); //text
									option.setText(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "type".equals(parser.getName())) {
									parser.next(); //text
									option.setType(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "direct".equals(parser.getName())) {
									parser.next(); //text
									option.setDirect(true);
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "xml".equals(parser.getName())) {
									parser.next(); //text
									option.setXml(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "warp".equals(parser.getName())) {
									parser.next(); //text
									option.setWarp(true);
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "facing".equals(parser.getName())) {
									parser.next(); //text
									option.setFacing(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "xCoord".equals(parser.getName())) {
									parser.next(); //text
									option.setxCoord(Integer.parseInt(parser.getText()));
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "yCoord".equals(parser.getName())) {
									parser.next(); //text
									option.setyCoord(Integer.parseInt(parser.getText()));
									parser.next(); //end tag
									parser.next(); //new line
								}
								// Moves one event per pass so whitespace and unknown children are
								// passed over until the closing option tag.
								parser.next(); //next event
							}
							// An option is added only after its closing tag, so options keep their
							// file order.
							obj.getTownMenuOptions().add(option);
						}
						parser.next(); //new line
					}
				}
				
				parser.next(); //new line
			}
		}
		catch (Exception e) {
			System.out.print(e);
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
		return obj;
	}
	
	/**
	 * Fills a new Shop from shops/ plus the id plus .xml. Besides scalar fields, each items
	 * element becomes a named list of menu items plus a sort order, and both maps are keyed by
	 * that list name. Exceptions are dropped and the partly filled shop is returned.
	 */
	public static Shop getShopById(String id) {
		Shop obj = new Shop();
		
		InputStream is = null;
		try {
			is = assetManager.open(SHOP_PATH + id + ".xml");
			
			parser.setInput(is, null);
			parser.next();
			obj.setOrders(new HashMap<String, Integer>());
			obj.setShopMenuLists(new HashMap<String, List<ShopMenuItem>>());
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
					parser.next(); //text
					obj.setId(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "name".equals(parser.getName())) {
					parser.next(); //text
					obj.setName(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "image".equals(parser.getName())) {
					parser.next(); //text
					obj.setImage(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "direct".equals(parser.getName())) {
					parser.next(); //text
					obj.setDirect(true);
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "town".equals(parser.getName())) {
					parser.next(); //text
					obj.setTown(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "map".equals(parser.getName())) {
					parser.next(); //text
					obj.setMap(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "xCoord".equals(parser.getName())) {
					parser.next(); //text
					obj.setxCoord(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "yCoord".equals(parser.getName())) {
					parser.next(); //text
					obj.setyCoord(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "items".equals(parser.getName())) {
					List<ShopMenuItem> items = new ArrayList<ShopMenuItem>();
					// Attributes are read by position, not by name: the first is the list name and
					// the second its integer order. An items element with attributes weapons and 2
					// stores order 2 under weapons and puts its items under weapons.
					String name = parser.getAttributeValue(0);
					Integer order = Integer.parseInt(parser.getAttributeValue(1));
					// Walks the list until its closing items tag, turning each obj element into
					// one ShopMenuItem in file order.
					while (parser.getEventType() != XmlPullParser.END_TAG || !"items".equals(parser.getName())) {
						ShopMenuItem option;
						if (parser.getEventType() == XmlPullParser.START_TAG && "obj".equals(parser.getName())) {
							option = new ShopMenuItem();
							while (parser.getEventType() != XmlPullParser.END_TAG || !"obj".equals(parser.getName())) {
								if (parser.getEventType() == XmlPullParser.START_TAG && "name".equals(parser.getName())) {
									parser.next(); //text
									option.setName(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "type".equals(parser.getName())) {
									parser.next(); //text
									option.setType(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
									parser.next(); //text
									option.setId(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "cost".equals(parser.getName())) {
									parser.next(); //text
									option.setCost(Integer.parseInt(parser.getText()));
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "requirement".equals(parser.getName())) {
									parser.next(); //text
									option.setRequirement(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								parser.next(); //next event
							}
							items.add(option);
						}
						parser.next(); //new line
					}
					// A later items element with the same name replaces both the order and the
					// list.
					obj.getOrders().put(name, order);
					obj.getShopMenuLists().put(name, items);
				}
				
				parser.next(); //new line
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
		return obj;
	}
	
	/**
	 * Fills a new Church from churches/ plus the id plus .xml using the three-step scalar reading
	 * described in getTownById; direct is a presence flag, cost and coordinates are integers, and
	 * parse errors are dropped.
	 */
	public static Church getChurchById(String id) {
		Church obj = new Church();
		
		InputStream is = null;
		try {
			is = assetManager.open(CHURCH_PATH + id + ".xml");
			
			parser.setInput(is, null);
			parser.next();
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
					parser.next(); //text
					obj.setId(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "name".equals(parser.getName())) {
					parser.next(); //text
					obj.setName(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "image".equals(parser.getName())) {
					parser.next(); //text
					obj.setImage(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "direct".equals(parser.getName())) {
					parser.next(); //text
					obj.setDirect(true);
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "cost".equals(parser.getName())) {
					parser.next(); //text
					obj.setCost(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "map".equals(parser.getName())) {
					parser.next(); //text
					obj.setMap(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "xCoord".equals(parser.getName())) {
					parser.next(); //text
					obj.setxCoord(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "yCoord".equals(parser.getName())) {
					parser.next(); //text
					obj.setyCoord(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "town".equals(parser.getName())) {
					parser.next(); //text
					obj.setTown(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				
				parser.next(); //new line
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
		return obj;
	}
	
	/**
	 * Same layout and reading as getChurchById, applied to inns/ and an Inn.
	 */
	public static Inn getInnById(String id) {
		Inn obj = new Inn();
		
		InputStream is = null;
		try {
			is = assetManager.open(INN_PATH + id + ".xml");
			
			parser.setInput(is, null);
			parser.next();
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
					parser.next(); //text
					obj.setId(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "name".equals(parser.getName())) {
					parser.next(); //text
					obj.setName(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "image".equals(parser.getName())) {
					parser.next(); //text
					obj.setImage(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "direct".equals(parser.getName())) {
					parser.next(); //text
					obj.setDirect(true);
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "cost".equals(parser.getName())) {
					parser.next(); //text
					obj.setCost(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "map".equals(parser.getName())) {
					parser.next(); //text
					obj.setMap(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "xCoord".equals(parser.getName())) {
					parser.next(); //text
					obj.setxCoord(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "yCoord".equals(parser.getName())) {
					parser.next(); //text
					obj.setyCoord(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "town".equals(parser.getName())) {
					parser.next(); //text
					obj.setTown(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				
				parser.next(); //new line
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
		return obj;
	}
	
	/**
	 * Fills a new Race from race/ plus the id plus .xml. The running speeds and frames are kept as
	 * raw strings; only opponentSpeed and hurdle values are parsed as integers.
	 */
	public static Race getRaceById(String id) {
		Race obj = new Race();
		
		InputStream is = null;
		try {
			is = assetManager.open(RACE_PATH + id + ".xml");
			
			parser.setInput(is, null);
			parser.next();
			// The hurdles list exists before parsing, so a race without hurdle elements gets an
			// empty list.
			obj.setHurdles(new ArrayList<Integer>());
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
					parser.next(); //text
					obj.setId(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "opponentImage".equals(parser.getName())) {
					parser.next(); //text
					obj.setOpponentImage(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "opponentRunningSpeeds".equals(parser.getName())) {
					parser.next(); //text
					obj.setOpponentRunningSpeeds(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "opponentRunningFrames".equals(parser.getName())) {
					parser.next(); //text
					obj.setOpponentRunningFrames(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "progressOnWin".equals(parser.getName())) {
					parser.next(); //text
					obj.setProgressOnWin(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "opponentSpeed".equals(parser.getName())) {
					parser.next(); //text
					obj.setOpponentSpeed(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "prize".equals(parser.getName())) {
					parser.next(); //text
					obj.setPrize(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "hurdle".equals(parser.getName())) {
					parser.next(); //text
					// Each hurdle element appends one value, so hurdles keep their file order.
					obj.getHurdles().add(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				
				parser.next(); //new line
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
		return obj;
	}
	
	/**
	 * Fills a new Npc from npcs/ plus the id plus .xml: scalar fields, presence flags, animation
	 * strings from the image element's attributes, battle positions, and dialogue skits.
	 * Exceptions print the partly filled npc, which is still returned after the skit step at the
	 * end.
	 */
	public static Npc getNpcById(String id) {
		Npc obj = new Npc();
		
		InputStream is = null;
		try {
			is = assetManager.open(NPC_PATH + id + ".xml");
			
			parser.setInput(is, null);
			parser.next();
			// Both lists exist before parsing, so missing positions or skits elements leave them
			// empty, not null.
			obj.setPositions(new ArrayList<BattlePosition>());
			obj.setListTexts(new ArrayList<NpcTexts>());
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
					parser.next(); //text
					obj.setId(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "name".equals(parser.getName())) {
					parser.next(); //text
					obj.setName(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "image".equals(parser.getName())) {
					// Fallback animation strings, each replaced by the image element's attribute
					// at the matching position when present.
					String faceUp = "533:533:4:4";
					String faceDown = "533:533:0:0";
					String faceRight = "533:533:2:2";
					String faceLeft = "533:533:2:2";
					String moveUp = "533:533:5:4";
					String moveDown = "533:533:1:0";
					String moveRight = "533:533:3:2";
					String moveLeft = "533:533:3:2";
					try {
						// Attributes are read by index, not by name, in the order faceUp,
						// faceDown, faceRight, faceLeft, moveUp, moveDown, moveRight, moveLeft.
						// getAttributeValue throws for an index past the attribute count and the
						// catch keeps the fallback, so an image element with three attributes sets
						// only the first three.
						faceUp = parser.getAttributeValue(0);
					}
					catch (Exception e) {
						//do nothing
					}
					try {
						faceDown = parser.getAttributeValue(1);
					}
					catch (Exception e) {
						//do nothing
					}
					try {
						faceRight = parser.getAttributeValue(2);
					}
					catch (Exception e) {
						//do nothing
					}
					try {
						faceLeft = parser.getAttributeValue(3);
					}
					catch (Exception e) {
						//do nothing
					}
					try {
						moveUp = parser.getAttributeValue(4);
					}
					catch (Exception e) {
						//do nothing
					}
					try {
						moveDown = parser.getAttributeValue(5);
					}
					catch (Exception e) {
						//do nothing
					}
					try {
						moveRight = parser.getAttributeValue(6);
					}
					catch (Exception e) {
						//do nothing
					}
					try {
						moveLeft = parser.getAttributeValue(7);
					}
					catch (Exception e) {
						//do nothing
					}
					// Animations are prepared before stepping to the text, since attributes are
					// only readable while the parser stands on the start tag.
					obj.prepareAnimations(faceUp, faceDown, faceRight, faceLeft, moveUp, moveDown, moveRight, moveLeft);
					parser.next(); //text
					obj.setImage(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "maxFrames".equals(parser.getName())) {
					parser.next(); //text
					obj.setMaxFrames(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "flipable".equals(parser.getName())) {
					parser.next(); //text
					// The flipable element turns flipping off by its presence; visible below
					// likewise sets its flag to false. The knight, runner and similar elements
					// instead set their flag to true.
					obj.setFlipable(false);
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "facing".equals(parser.getName())) {
					parser.next(); //text
					obj.setFacing(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "time".equals(parser.getName())) {
					parser.next(); //text
					obj.setTime(Integer.parseInt(parser.getText()));
					// Times under 31 start the current time at 1; otherwise it starts at a random
					// value from 30 to time minus 1. For time 100, nextInt(70) gives 0 to 69, so
					// the start is 30 to 99; time 31 always gives 30.
					if (obj.getTime() < 31) {
						obj.setCurrentTime(1);
					}
					else {
						obj.setCurrentTime((new Random().nextInt(obj.getTime() - 30) + 30));
					}
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "speed".equals(parser.getName())) {
					parser.next(); //text
					obj.setSpeed(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "loop".equals(parser.getName())) {
					parser.next(); //text
					obj.setLoop(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "minotaur".equals(parser.getName())) {
					parser.next(); //text
					obj.setMinotaur(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "knight".equals(parser.getName())) {
					parser.next(); //text
					obj.setKnight(true);
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "grailSwitch".equals(parser.getName())) {
					parser.next(); //text
					obj.setGrailSwitch(true);
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "runner".equals(parser.getName())) {
					parser.next(); //text
					obj.setRunner(true);
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "freeRange".equals(parser.getName())) {
					parser.next(); //text
					obj.setFreeRange(true);
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "visible".equals(parser.getName())) {
					parser.next(); //text
					obj.setVisible(false);
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "stationary".equals(parser.getName())) {
					parser.next(); //text
					obj.setStationary(true);
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "moveable".equals(parser.getName())) {
					parser.next(); //text
					obj.setMoveable(true);
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "customX".equals(parser.getName())) {
					parser.next(); //text
					obj.setCustomAtXCoord(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "customY".equals(parser.getName())) {
					parser.next(); //text
					obj.setCustomAtYCoord(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "movesRemaining".equals(parser.getName())) {
					parser.next(); //text
					obj.setMovesRemaining(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "customAction".equals(parser.getName())) {
					parser.next(); //text
					obj.setCustomAction(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "counter".equals(parser.getName())) {
					parser.next(); //text
					obj.setSkitCounter(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "positions".equals(parser.getName())) {
					// Each coords element inside positions holds two integers split on a colon;
					// 4:7 becomes BattlePosition(4, 7), added in file order.
					while (parser.getEventType() != XmlPullParser.END_TAG || !"positions".equals(parser.getName())) {
						if (parser.getEventType() == XmlPullParser.START_TAG && "coords".equals(parser.getName())) {
							parser.next(); //text
							String coord = parser.getText();
							parser.next(); //end tag
							parser.next(); //new line
							String[] coords = coord.split(":");
							BattlePosition pos = new BattlePosition(Integer.parseInt(coords[0]), Integer.parseInt(coords[1]));
							obj.getPositions().add(pos);
						}
						parser.next(); //new line
					}
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "skits".equals(parser.getName())) {
					while (parser.getEventType() != XmlPullParser.END_TAG || !"skits".equals(parser.getName())) {
						NpcTexts skit;
						// A texts element starts a new skit; its first three attributes, by
						// position, give difficulty, untilProgress and afterProgress, and any that
						// are missing are left unset.
						if (parser.getEventType() == XmlPullParser.START_TAG && "texts".equals(parser.getName())) {
							skit = new NpcTexts();
							try {
								skit.setDifficulty(parser.getAttributeValue(0));
							}
							catch (Exception e) {}
							try {
								skit.setUntilProgress(parser.getAttributeValue(1));
							}
							catch (Exception e) {}
							try {
								skit.setAfterProgress(parser.getAttributeValue(2));
							}
							catch (Exception e) {}
							while (parser.getEventType() != XmlPullParser.END_TAG || !"texts".equals(parser.getName())) {
								if (parser.getEventType() == XmlPullParser.START_TAG && "text".equals(parser.getName())) {
									NpcText text = new NpcText();
									// The speaker attribute has no fallback: a text element
									// without an attribute throws here and ends the whole npc
									// parse.
									text.setSpeaker(parser.getAttributeValue(0));
									parser.next(); //text
									text.setText(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
									skit.getListNpcTexts().add(text);
								}
								parser.next(); //new line
							}
							obj.getListTexts().add(skit);
						}
						parser.next(); //new line
					}
				}
				
				parser.next(); //new line
			}
		}
		catch (Exception e) {
			System.out.print(obj.toString());
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
		// A counter of -1 after parsing is reset to 0 and the skits are shuffled, giving a random
		// skit order per load; any other value keeps file order.
		if (obj.getSkitCounter() == -1) {
			obj.setSkitCounter(0);
			Collections.shuffle(obj.getListTexts());
		}
		return obj;
	}

	/**
	 * Fills a new Dlc from dlc/ plus the id plus .xml: scalar fields, a list of enemy names, and
	 * three dialogue lists read with the same text and speaker layout as npc skits. Exceptions are
	 * printed and the partly filled object is returned.
	 */
	public static Dlc getDlcById(String id) {
		Dlc obj = new Dlc();
		
		InputStream is = null;
		try {
			is = assetManager.open(DLC_PATH + id + ".xml");
			
			parser.setInput(is, null);
			parser.next();
			// All four lists exist before parsing, so a missing section leaves its list empty.
			obj.setEnemyImages(new ArrayList<String>());
			obj.setStart(new ArrayList<NpcText>());
			obj.setIfLose(new ArrayList<NpcText>());
			obj.setIfWin(new ArrayList<NpcText>());
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
					parser.next(); //text
					obj.setId(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "party".equals(parser.getName())) {
					parser.next(); //text
					obj.setParty(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "encounter".equals(parser.getName())) {
					parser.next(); //text
					obj.setEncounter(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "prize".equals(parser.getName())) {
					parser.next(); //text
					obj.setPrize(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "enemy".equals(parser.getName())) {
					parser.next(); //text
					obj.getEnemyImages().add(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "start".equals(parser.getName())) {
					// Collects each text element until the start block's closing tag; the speaker
					// comes from the first attribute, which must be present or the parse ends. The
					// ifwin and iflose blocks below repeat this for their own lists.
					while (parser.getEventType() != XmlPullParser.END_TAG || !"start".equals(parser.getName())) {
						if (parser.getEventType() == XmlPullParser.START_TAG && "text".equals(parser.getName())) {
							NpcText text = new NpcText();
							text.setSpeaker(parser.getAttributeValue(0));
							parser.next(); //text
							text.setText(parser.getText());
							parser.next(); //end tag
							parser.next(); //new line
							obj.getStart().add(text);
						}
						parser.next(); //new line
					}
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "ifwin".equals(parser.getName())) {
					while (parser.getEventType() != XmlPullParser.END_TAG || !"ifwin".equals(parser.getName())) {
						if (parser.getEventType() == XmlPullParser.START_TAG && "text".equals(parser.getName())) {
							NpcText text = new NpcText();
							text.setSpeaker(parser.getAttributeValue(0));
							parser.next(); //text
							text.setText(parser.getText());
							parser.next(); //end tag
							parser.next(); //new line
							obj.getIfWin().add(text);
						}
						parser.next(); //new line
					}
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "iflose".equals(parser.getName())) {
					while (parser.getEventType() != XmlPullParser.END_TAG || !"iflose".equals(parser.getName())) {
						if (parser.getEventType() == XmlPullParser.START_TAG && "text".equals(parser.getName())) {
							NpcText text = new NpcText();
							text.setSpeaker(parser.getAttributeValue(0));
							parser.next(); //text
							text.setText(parser.getText());
							parser.next(); //end tag
							parser.next(); //new line
							obj.getIfLose().add(text);
						}
						parser.next(); //new line
					}
				}
				
				parser.next(); //new line
			}
		}
		catch (Exception e) {
			System.out.print(e);
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
		return obj;
	}

	/**
	 * Fills a new Cutscene from cutscenes/ plus the id plus .xml: id, end event, achievement, an
	 * indexed background, and an ordered list of actions. Exceptions are dropped and the partly
	 * filled cutscene is returned.
	 */
	public static Cutscene getCutsceneById(String id) {
		Cutscene obj = new Cutscene();
		
		InputStream is = null;
		try {
			is = assetManager.open(CUTSCENE_PATH + id + ".xml");
			
			parser.setInput(is, null);
			parser.next();
			obj.setBackgroundSprites(new SparseArray<String>());
			obj.setActions(new LinkedList<CutsceneAction>());
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
					parser.next(); //text
					obj.setId(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "endevent".equals(parser.getName())) {
					parser.next(); //text
					obj.setEndevent(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "achievement".equals(parser.getName())) {
					parser.next(); //text
					obj.setAchievement(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "background".equals(parser.getName())) {
					// Background tiles are keyed 0, 1, 2 and so on in file order; three tile
					// elements give keys 0 to 2.
					int counter = 0;
					while (parser.getEventType() != XmlPullParser.END_TAG || !"background".equals(parser.getName())) {
						if (parser.getEventType() == XmlPullParser.START_TAG && "tile".equals(parser.getName())) {
							parser.next(); //text
							obj.getBackgroundSprites().put(counter, parser.getText());
							parser.next(); //end tag
							parser.next(); //new line
							counter++;
						}
						parser.next(); //new line
					}
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "actions".equals(parser.getName())) {
					while (parser.getEventType() != XmlPullParser.END_TAG || !"actions".equals(parser.getName())) {
						CutsceneAction action;
						// Each action element becomes one CutsceneAction with up to four values,
						// all kept as text; actions are appended in file order, which the linked
						// list preserves.
						if (parser.getEventType() == XmlPullParser.START_TAG && "action".equals(parser.getName())) {
							action = new CutsceneAction();
							while (parser.getEventType() != XmlPullParser.END_TAG || !"action".equals(parser.getName())) {
								if (parser.getEventType() == XmlPullParser.START_TAG && "type".equals(parser.getName())) {
									parser.next(); //text
									action.setType(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "actor".equals(parser.getName())) {
									parser.next(); //text
									action.setActor(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "value1".equals(parser.getName())) {
									parser.next(); //text
									action.setValue1(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "value2".equals(parser.getName())) {
									parser.next(); //text
									action.setValue2(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "value3".equals(parser.getName())) {
									parser.next(); //text
									action.setValue3(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								else if (parser.getEventType() == XmlPullParser.START_TAG && "value4".equals(parser.getName())) {
									parser.next(); //text
									action.setValue4(parser.getText());
									parser.next(); //end tag
									parser.next(); //new line
								}
								parser.next(); //next event
							}
							obj.getActions().add(action);
						}
						parser.next(); //new line
					}
				}
				
				parser.next(); //new line
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
		return obj;
	}
	
	/**
	 * Fills a new QuestMusic from the music prefix plus the id plus .xml; exceptions are printed
	 * and the partly filled object is returned.
	 */
	public static QuestMusic getMusicById(String id) {
		QuestMusic obj = new QuestMusic();
		
		InputStream is = null;
		try {
			is = assetManager.open(MUSIC_PATH + id + ".xml");
			
			parser.setInput(is, null);
			parser.next();
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
					parser.next(); //text
					obj.setId(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "name".equals(parser.getName())) {
					parser.next(); //text
					obj.setName(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "fileName".equals(parser.getName())) {
					parser.next(); //text
					obj.setFileName(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "fileName2".equals(parser.getName())) {
					parser.next(); //text
					obj.setFileName2(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "loop".equals(parser.getName())) {
					parser.next(); //text
					// Boolean.parseBoolean gives true only for the text true in any letter case;
					// any other text, such as yes, gives false.
					obj.setLoop(Boolean.parseBoolean(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "loopPoint".equals(parser.getName())) {
					parser.next(); //text
					obj.setLoopPoint(Integer.parseInt(parser.getText()));
					parser.next(); //end tag
					parser.next(); //new line
				}
				
				parser.next(); //new line
			}
		}
		catch (Exception e) {
			System.out.print(e);
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
		return obj;
	}
	
	/**
	 * Fills a new Chest from chests/ plus the id plus .xml; every field is kept as text, and parse
	 * errors are dropped.
	 */
	public static Chest getChestById(String id) {
		Chest obj = new Chest();
		
		InputStream is = null;
		try {
			is = assetManager.open(CHEST_PATH + id + ".xml");
			
			parser.setInput(is, null);
			parser.next();
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
					parser.next(); //text
					obj.setId(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					parser.next(); //text
					obj.setItem(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "hint".equals(parser.getName())) {
					parser.next(); //text
					obj.setHint(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "normal".equals(parser.getName())) {
					parser.next(); //text
					obj.setNormal(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "hard".equals(parser.getName())) {
					parser.next(); //text
					obj.setHard(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "veryhard".equals(parser.getName())) {
					parser.next(); //text
					obj.setVeryhard(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "guymustdie".equals(parser.getName())) {
					parser.next(); //text
					obj.setGuymustdie(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				
				parser.next(); //new line
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
		return obj;
	}

	/**
	 * Returns the cached map for the id, parsing it on first request. With cascadeCache set, the
	 * map's mapsToCache list is parsed into the cache as well, so later requests for those maps
	 * need no parse. The same Maps instance is returned on every call.
	 */
	public static Maps getMapById(String id, boolean cascadeCache) {
		// mapsCache must already have been created by the constructor.
		if (!mapCached(id)) {
			Maps map = parseMap(id);
			mapsCache.put(id, map);
		}

		if (cascadeCache && mapsCache.get(id).getMapsToCache() != null) {
			// mapsToCache holds ids separated by colons: a:b parses maps a and b if they are not
			// cached yet.
			String[] maps = mapsCache.get(id).getMapsToCache().split(":");
			for (String m : maps) {
				if (!mapCached(m)) {
					Maps map = parseMap(m);
					mapsCache.put(m, map);
				}
			}
		}

		// flushChestsAndArrows runs on each call for the requested map only; maps cached through
		// the cascade get it when they are themselves requested.
		mapsCache.get(id).flushChestsAndArrows();
		return mapsCache.get(id);
	}

	/**
	 * Returns true only when some cache key equals the id; an empty cache returns false without
	 * scanning.
	 */
	private static boolean mapCached(String id) {
		boolean in = false;
		
		if (!mapsCache.isEmpty()) {
			for (String key : mapsCache.keySet()) {
				if (key.equals(id)) {
					in = true;
					break;
				}
			}
		}
		
		return in;
	}
	
	/**
	 * Parses maps/ plus the id plus .xml into a Maps object whose grid maps a row index to a map
	 * from column index to MapPosition. Rows and columns count from 0 in file order, so the third
	 * tile of the second row lands at row 1, column 2. On an exception the grid so far is printed
	 * and the partial map is returned, and getMapById caches it like a complete one.
	 */
	private static Maps parseMap(String id) {
		Maps obj = new Maps();
		
		InputStream is = null;
		try {
			is = assetManager.open(MAP_PATH + id + ".xml");
			
			parser.setInput(is, null);
			parser.next();
			// Row index for the next row element, starting at 0 and advanced after each closing
			// row tag.
			Integer row = 0;
			obj.setMapMap(new HashMap<Integer, Map<Integer, MapPosition>>());
			obj.setTileImages(new HashSet<String>());
			obj.setNpcIds(new ArrayList<String>());
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				if (parser.getEventType() == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
					parser.next(); //text
					obj.setId(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "name".equals(parser.getName())) {
					parser.next(); //text
					obj.setName(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "useCar".equals(parser.getName())) {
					parser.next(); //text
					obj.setUseCar(true);
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "overrideMusic".equals(parser.getName())) {
					parser.next(); //text
					obj.setOverrideMusic(true);
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "music".equals(parser.getName())) {
					parser.next(); //text
					obj.setMusic(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "mapsToCache".equals(parser.getName())) {
					parser.next(); //text
					obj.setMapsToCache(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "npc".equals(parser.getName())) {
					parser.next(); //text
					obj.getNpcIds().add(parser.getText());
					parser.next(); //end tag
					parser.next(); //new line
				}
				else if (parser.getEventType() == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
					if (obj.getMapMap().get(row) == null) {
						obj.getMapMap().put(row, new HashMap<Integer, MapPosition>());
					}
					parser.next(); //new line
					// Columns restart at 0 for every row and advance only on a closing tile tag.
					Integer col = 0;
					while (parser.getEventType() != XmlPullParser.END_TAG || !"row".equals(parser.getName())) {
						// Each handled branch has already moved the parser, so continue skips the
						// extra next() at the bottom of the loop.
						if (parser.getEventType() == XmlPullParser.START_TAG && "tile".equals(parser.getName())) {
							parser.next(); //new line
							continue;
						}
						if (parser.getEventType() == XmlPullParser.START_TAG && "type".equals(parser.getName())) {
							parser.next(); //text
							String type = parser.getText();
							// The tile type goes through the tile cache; a miss loads with
							// loadTile's own parser, so this parser keeps its place in the map
							// file.
							MapTile til = XMLManager.getMapTileById(type);
							obj.getMapMap().get(row).put(col, new MapPosition(til));
							// The image set gets each distinct image once, prefixed with animated:
							// for animated tiles; a tile used a hundred times adds one entry.
							obj.getTileImages().add((til.getAnimated() ? "animated:" : "") + til.getImage());
							parser.next(); //end tag
							parser.next(); //new line
							continue;
						}
						if (parser.getEventType() == XmlPullParser.START_TAG && "encounter".equals(parser.getName())) {
							parser.next(); //text
							// encounter, event, exit, chest and save modify the position created
							// by type, so type must come first in each tile; otherwise get(col) is
							// null and the parse stops.
							obj.getMapMap().get(row).get(col).setEncounter(parser.getText());
							parser.next(); //end tag
							parser.next(); //new line
							continue;
						}
						if (parser.getEventType() == XmlPullParser.START_TAG && "event".equals(parser.getName())) {
							parser.next(); //text
							obj.getMapMap().get(row).get(col).setEvent(parser.getText());
							parser.next(); //end tag
							parser.next(); //new line
							continue;
						}
						if (parser.getEventType() == XmlPullParser.START_TAG && "exit".equals(parser.getName())) {
							parser.next(); //text
							obj.getMapMap().get(row).get(col).setExit(parser.getText());
							parser.next(); //end tag
							parser.next(); //new line
							continue;
						}
						if (parser.getEventType() == XmlPullParser.START_TAG && "chest".equals(parser.getName())) {
							parser.next(); //text
							obj.getMapMap().get(row).get(col).setChestId(parser.getText());
							parser.next(); //end tag
							parser.next(); //new line
							continue;
						}
						if (parser.getEventType() == XmlPullParser.START_TAG && "save".equals(parser.getName())) {
							parser.next(); //text
							obj.getMapMap().get(row).get(col).setSave(Boolean.parseBoolean(parser.getText()));
							parser.next(); //end tag
							parser.next(); //new line
							continue;
						}
						// The closing tile tag moves to the next column.
						if (parser.getEventType() == XmlPullParser.END_TAG && "tile".equals(parser.getName())) {
							col++;
							parser.next(); //new line
							continue;
						}
						parser.next(); //new line
					}
					// After the closing row tag, the next row starts.
					row++;
					parser.next(); //new line
				}
				
				parser.next(); //new line
			}
		}
		catch (Exception e) {
			System.out.print(obj.getMapMap().toString());
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
		return obj;
	}
	
	/**
	 * Returns the cached tile for the id, loading tiles/ plus the id plus .xml on a miss.
	 */
	public static MapTile getMapTileById(String id) {
		if (!mapTileCache.containsKey(id)) {
			MapTile obj = new MapTile();
			loadTile(id + ".xml", obj);
			// The tile is stored under the id read from its file, so the lookup below finds it
			// only when that id equals the requested one.
			mapTileCache.put(obj.getId(), obj);
		}
		return mapTileCache.get(id);
	}
	
	/**
	 * Fills an equipment object from equipment/ plus the id plus .xml in two phases: first every
	 * start tag name and every non-whitespace text are collected in document order, then each tag
	 * is paired with the text at the same index and applied through a reflected setter. Exceptions
	 * are dropped, leaving the object filled only up to the failing tag.
	 */
	private static void populateBean(Equipment obj, String id) {
		InputStream is = null;
		try {
			is = assetManager.open(EQUIPMENT_PATH + id + ".xml");
			
			parser.setInput(is, null);
			// These two steps move past the root element's start tag, which has no text of its own
			// and so must not enter the tag list.
			parser.next();
			parser.next();
			
			List<String> tags = new ArrayList<String>();
			List<Object> entries = new ArrayList<Object>();
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				if (parser.getEventType() == XmlPullParser.START_TAG) {//start tag
					tags.add(parser.getName());
				}
				else if (parser.getEventType() == XmlPullParser.TEXT && !parser.isWhitespace()) {
					try {
						// Text that parses as an int is stored as Integer, anything else as
						// String; this type later decides which setter signature is looked up.
						entries.add(Integer.parseInt(parser.getText()));
					}
					catch (Exception e) {
						entries.add(parser.getText());
					}
				}
				parser.next(); //next line
			}
			
			// Pairing by index needs exactly one text per recorded tag: tags name and power with
			// texts Blade and 12 pair name with Blade and power with 12.
			for (int i = 0; i < tags.size(); i++) {
				if ("attack".equals(tags.get(i))) {
					// Attack and buff ids are cast to String, so they must not be plain numbers,
					// which would have been stored as Integer.
					obj.getListAttackIds().add((String)entries.get(i));
				}
				else if ("buff".equals(tags.get(i))) {
					obj.getListBuffIds().add((String)entries.get(i));
				}
				else if ("weaponType".equals(tags.get(i)) || "battleImage".equals(tags.get(i)) || "battleSound".equals(tags.get(i))) {
					Method setter;
					setter=Weapon.class.getMethod("set" + tags.get(i).substring(0, 1).toUpperCase(Locale.US) + tags.get(i).substring(1, tags.get(i).length()), String.class);
					setter.invoke(obj,entries.get(i));
				}
				else if ("guyEquip".equals(tags.get(i)) || "billyEquip".equals(tags.get(i)) || "mikeRobbEquip".equals(tags.get(i))) {
					Method setter;
					setter=Weapon.class.getMethod("set" + tags.get(i).substring(0, 1).toUpperCase(Locale.US) + tags.get(i).substring(1, tags.get(i).length()), Boolean.class);
					setter.invoke(obj,Boolean.parseBoolean((String)entries.get(i)));
				}
				else if ("regen".equals(tags.get(i))) {
					Method setter;
					setter=Shoe.class.getMethod("set" + tags.get(i).substring(0, 1).toUpperCase(Locale.US) + tags.get(i).substring(1, tags.get(i).length()), Integer.class);
					setter.invoke(obj,entries.get(i));
				}
				else if ("spikeProtect".equals(tags.get(i))) {
					Method setter;
					setter=Shoe.class.getMethod("set" + tags.get(i).substring(0, 1).toUpperCase(Locale.US) + tags.get(i).substring(1, tags.get(i).length()), Boolean.class);
					setter.invoke(obj,Boolean.parseBoolean((String)entries.get(i)));
				}
				else {
					Method setter;
					// Any other tag uses the Equipment setter whose parameter type matches the
					// stored value: text 12 looks up an Integer setter, text Blade a String one.
					setter=Equipment.class.getMethod("set" + tags.get(i).substring(0, 1).toUpperCase(Locale.US) + tags.get(i).substring(1, tags.get(i).length()), entries.get(i).getClass());
					setter.invoke(obj,entries.get(i));
				}
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
	}
	
	/**
	 * Builds a new tile cache, loading every file in MAP_TILE_IDS and keying each by the id inside
	 * it.
	 */
	private static void initalizeAllMapTiles() {
		mapTileCache = new HashMap<String, MapTile>();
		
		for (String id : MAP_TILE_IDS) {
			MapTile obj = new MapTile();
			loadTile(id, obj);
			mapTileCache.put(obj.getId(), obj);
		}
	}

	/**
	 * Reads tiles/ plus the given file name into obj. Every surface flag except wall, animated and
	 * ground itself also marks the tile as ground.
	 */
	private static void loadTile(String id, MapTile obj) {
		InputStream is = null;
		try {
			is = assetManager.open(TILE_PATH + id);
			
			// A separate parser is used because this method runs from parseMap while the shared
			// parser is in the middle of a map file.
			XmlPullParser tempParser = Xml.newPullParser();
			tempParser.setInput(is, null);
			tempParser.next();
			
			while (tempParser.getEventType() != XmlPullParser.END_DOCUMENT) {//i.e. not the end of the document
				if (tempParser.getEventType() == XmlPullParser.START_TAG && "id".equals(tempParser.getName())) {
					tempParser.next(); //text
					obj.setId(tempParser.getText());
					tempParser.next(); //end tag
					tempParser.next(); //new line
				}
				else if (tempParser.getEventType() == XmlPullParser.START_TAG && "image".equals(tempParser.getName())) {
					tempParser.next(); //text
					obj.setImage(tempParser.getText());
					tempParser.next(); //end tag
					tempParser.next(); //new line
				}
				else if (tempParser.getEventType() == XmlPullParser.START_TAG && "animated".equals(tempParser.getName())) {
					tempParser.next(); //text
					obj.setAnimated(true);
					tempParser.next(); //end tag
					tempParser.next(); //new line
				}
				else if (tempParser.getEventType() == XmlPullParser.START_TAG && "ground".equals(tempParser.getName())) {
					tempParser.next(); //text
					obj.setGround(true);
					tempParser.next(); //end tag
					tempParser.next(); //new line
				}
				else if (tempParser.getEventType() == XmlPullParser.START_TAG && "wall".equals(tempParser.getName())) {
					tempParser.next(); //text
					obj.setWall(true);
					tempParser.next(); //end tag
					tempParser.next(); //new line
				}
				else if (tempParser.getEventType() == XmlPullParser.START_TAG && "water".equals(tempParser.getName())) {
					tempParser.next(); //text
					obj.setGround(true);
					obj.setWater(true);
					tempParser.next(); //end tag
					tempParser.next(); //new line
				}
				else if (tempParser.getEventType() == XmlPullParser.START_TAG && "desert".equals(tempParser.getName())) {
					tempParser.next(); //text
					obj.setGround(true);
					obj.setDesert(true);
					tempParser.next(); //end tag
					tempParser.next(); //new line
				}
				else if (tempParser.getEventType() == XmlPullParser.START_TAG && "spikes".equals(tempParser.getName())) {
					tempParser.next(); //text
					obj.setGround(true);
					obj.setSpikes(true);
					tempParser.next(); //end tag
					tempParser.next(); //new line
				}
				else if (tempParser.getEventType() == XmlPullParser.START_TAG && "ice".equals(tempParser.getName())) {
					tempParser.next(); //text
					obj.setGround(true);
					obj.setIce(true);
					tempParser.next(); //end tag
					tempParser.next(); //new line
				}
				else if (tempParser.getEventType() == XmlPullParser.START_TAG && "slideUp".equals(tempParser.getName())) {
					tempParser.next(); //text
					obj.setGround(true);
					obj.setSlideUp(true);
					tempParser.next(); //end tag
					tempParser.next(); //new line
				}
				else if (tempParser.getEventType() == XmlPullParser.START_TAG && "slideDown".equals(tempParser.getName())) {
					tempParser.next(); //text
					obj.setGround(true);
					obj.setSlideDown(true);
					tempParser.next(); //end tag
					tempParser.next(); //new line
				}
				else if (tempParser.getEventType() == XmlPullParser.START_TAG && "slideRight".equals(tempParser.getName())) {
					tempParser.next(); //text
					obj.setGround(true);
					obj.setSlideRight(true);
					tempParser.next(); //end tag
					tempParser.next(); //new line
				}
				else if (tempParser.getEventType() == XmlPullParser.START_TAG && "slideLeft".equals(tempParser.getName())) {
					tempParser.next(); //text
					obj.setGround(true);
					obj.setSlideLeft(true);
					tempParser.next(); //end tag
					tempParser.next(); //new line
				}
				
				tempParser.next(); //new line
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e) {}
		}
	}
}
