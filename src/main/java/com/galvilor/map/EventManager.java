/*
 * Turns event strings raised by overworld interactables, cutscenes and battles into screen
 * changes, and advances story flags kept in LoadedSave. resolveEvent stores the event and the
 * calling activity in two static fields and strips a "direct" marker. Known prefixes such as inn,
 * shop, map or warp go to the start helpers at the bottom, and any other string is matched by
 * reflection to a public method of the same name. Those named methods take no arguments and read
 * the stored activity, so they only work after resolveEvent has set it; they cast it, directly or
 * through a helper, to the activity type they expect. Story sequences chain through cutscene and
 * battle ids: a guard method typically starts a cutscene once, a battle follows, a post method
 * records progress and queues the next cutscene, and an end method sets the return map, tile and
 * facing before reopening the overworld.
 */
package com.galvilor.map;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.CutsceneActivity;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.OverworldActivity;
import com.galvilor.main.XMLManager;

import java.lang.reflect.Method;

import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Handles non-standard events after the player interacts with certain interactables in the OverworldActivity.
 */
public class EventManager {

    /**
     * Activity that raised the current event, overwritten by every resolveEvent call. The
     * reflected event methods read it instead of taking a parameter. It must be the subclass that
     * the named method casts to (OverworldActivity, CutsceneActivity or BattleActivity), or that
     * cast fails.
     */
    private static SimpleBaseGameActivity activity;
    /**
     * Event string being resolved. Once resolveEvent is past its first check, any "direct" marker
     * has been removed, and the reflection lookup compares method names against this trimmed
     * value.
     */
    private static String event;

    /**
     * Resolve an event inside the map.
     * @param event event string to parse
     * @param activity the activity doing it
     */
    public static void resolveEvent(String event, SimpleBaseGameActivity activity){
        // Both statics are assigned before any branch runs. A method reached by reflection further
        // down takes no arguments, so it can only find the activity through this field.
        EventManager.event = event;
        EventManager.activity = activity;

        // The marker may sit anywhere in the string, and replaceAll removes every occurrence; the
        // pattern has no regex metacharacters. Map ids and method names must therefore not contain
        // "direct". Example: "directmap:overworld:37:19" sets the flag and continues as
        // "map:overworld:37:19". When the marker is absent the flag is not reset here, so the
        // branches below pass on whatever value LoadedSave already holds.
        if(EventManager.event.contains("direct")){
            LoadedSave.setDirect(true);
            EventManager.event = EventManager.event.replaceAll("direct","");
        }

        // Prefix checks run in this order and the first match wins. A custom method whose name
        // starts with inn, shop, church, warp, map or town could never be reached by reflection,
        // while fallingnumbers, race and dlc need an exact match. For inn, shop and church, the
        // whole remaining string, prefix included, is passed on as the id to load.
        if(EventManager.event.startsWith("inn")){
            startInn(EventManager.activity, EventManager.event, LoadedSave.getDirect());
        }
        else if(EventManager.event.startsWith("shop")){
            startShop(EventManager.activity, EventManager.event, LoadedSave.getDirect());
        }
        else if(EventManager.event.startsWith("church")){
            startChurch(EventManager.activity, EventManager.event, LoadedSave.getDirect());
        }
        else if(EventManager.event.equals("fallingnumbers")){
            startFallingNumbers(EventManager.activity, LoadedSave.getDirect());
        }
        else if(EventManager.event.equals("race")){
            startRace(EventManager.activity, LoadedSave.getDirect());
        }
        else if(EventManager.event.equals("dlc")){
            startDlc(EventManager.activity, LoadedSave.getDirect());
        }
        else if(EventManager.event.startsWith("warp")){
            // Warp differs from map only in raising the teleport-entrance flag before the same map
            // start.
            LoadedSave.setTeleportEntrance(true);
            // Expected form is warp:<map>:<x>:<y>, with an optional fifth part for the facing;
            // with only four parts the facing already saved is kept. Example:
            // "warp:magma_core:39:26:down" gives map magma_core, x 39, y 26 and facing down. These
            // parses sit outside the try below, so a missing part or a non-numeric coordinate
            // throws out of resolveEvent.
            String[] events = EventManager.event.split(":");
            startMap(EventManager.activity, events[1], Integer.parseInt(events[2]), Integer.parseInt(events[3]),
                    events.length == 5 ? events[4] : LoadedSave.getFacing(),
                    LoadedSave.getDirect());
        }
        else if(EventManager.event.startsWith("map")){
            // Uses the same colon layout as warp. For example, "map:overworld:37:19" has four
            // parts, so it lands on tile 37,19 and keeps the current facing.
            String[] events = EventManager.event.split(":");
            startMap(EventManager.activity, events[1], Integer.parseInt(events[2]), Integer.parseInt(events[3]),
                    events.length == 5 ? events[4] : LoadedSave.getFacing(),
                    LoadedSave.getDirect());
        }
        else if(EventManager.event.startsWith("town")){
            // The full string, prefix included, becomes the town id to load, as with inn, shop and
            // church.
            startTown(EventManager.activity, EventManager.event, LoadedSave.getDirect());
        }
        else{
            // Fallback: any other event is taken as the name of a public method of this class.
            // getMethods() also lists public methods inherited from Object, and the loop takes the
            // first method whose name equals the event.
            try {
                //look for the public method named after the event
                Method customMethod = null;
                for(Method m : EventManager.class.getMethods()){
                    if(EventManager.event.equals(m.getName())){
                        customMethod = m;
                        break;
                    }
                }
                // For static methods the target argument is ignored. No arguments are passed, so
                // only no-argument methods can run, and the start helpers that take parameters
                // would throw. If nothing matched, customMethod is still null and invoke throws.
                // Exceptions raised inside the invoked method arrive wrapped in
                // InvocationTargetException. The catch absorbs all of these, so an unknown event
                // or a wrong activity cast produces no visible result.
                customMethod.invoke(EventManager.class);
            }
            catch(Exception e){
                //use no custom method
            }
        }
    }

    /**
     * Floor 1 opens only while the lava flag is at level 1, arriving at tile 12,23 facing up with
     * direct true. Any other lava level, or none, shows the lava-room speech instead.
     * cutsceneperdewslairfoyer3 sets exactly this flag after clearing the others.
     */
    public static void perdewslairfloor1(){
        if(LoadedSave.hasProgress("lavalevelat1")) {
            startMap(EventManager.activity, "perdews_lair_floor1_color", 12, 23, "up", true);
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.PERDEWS_LAIR_LAVAROOM);
        }
    }

    /**
     * Lava flag at level 1 gives the nolava map, level 2 gives the map with lava, and any other
     * level refuses with the lava-room speech. Floors 1 to 7 all follow this rule: a floor below
     * the current lava level is refused, the floor at that level loads the map without the nolava
     * suffix, and a floor above it loads the nolava map.
     */
    public static void perdewslairfloor2(){
        if(LoadedSave.hasProgress("lavalevelat1")){
            startMap(EventManager.activity, "perdews_lair_floor2_ice_nolava", 12, 23, "up", true);
        }
        else if(LoadedSave.hasProgress("lavalevelat2")){
            startMap(EventManager.activity, "perdews_lair_floor2_ice", 12, 23, "up", true);
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.PERDEWS_LAIR_LAVAROOM);
        }
    }

    /**
     * Example: with lavalevelat2 the first test holds and the nolava slide map loads. With
     * lavalevelat3 the second test loads the slide map with lava. With lavalevelat4 through 7
     * neither test holds and the stairs are refused.
     */
    public static void perdewslairfloor3(){
        if(LoadedSave.hasProgress("lavalevelat1") || LoadedSave.hasProgress("lavalevelat2")){
            startMap(EventManager.activity, "perdews_lair_floor3_slide_nolava", 12, 23, "up", true);
        }
        else if(LoadedSave.hasProgress("lavalevelat3")){
            startMap(EventManager.activity, "perdews_lair_floor3_slide", 12, 23, "up", true);
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.PERDEWS_LAIR_LAVAROOM);
        }
    }

    /**
     * Levels 1 to 3 give the nolava warp map, level 4 gives the lava one, and higher levels get
     * the lava-room speech.
     */
    public static void perdewslairfloor4(){
        if(LoadedSave.hasProgress("lavalevelat1") || LoadedSave.hasProgress("lavalevelat2") || LoadedSave.hasProgress("lavalevelat3")){
            startMap(EventManager.activity, "perdews_lair_floor4_warp_nolava", 12, 23, "up", true);
        }
        else if(LoadedSave.hasProgress("lavalevelat4")){
            startMap(EventManager.activity, "perdews_lair_floor4_warp", 12, 23, "up", true);
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.PERDEWS_LAIR_LAVAROOM);
        }
    }

    /**
     * Here the refusal is tested first: levels 6 and 7 refuse entry, level 5 loads the block map
     * with lava, and levels 1 to 4 (or no lava flag at all) fall through to the nolava map.
     */
    public static void perdewslairfloor5(){
        if(LoadedSave.hasProgress("lavalevelat6") || LoadedSave.hasProgress("lavalevelat7")){
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.PERDEWS_LAIR_LAVAROOM);
        }
        else if(LoadedSave.hasProgress("lavalevelat5")){
            startMap(EventManager.activity, "perdews_lair_floor5_block", 12, 23, "up", true);
        }
        else{
            startMap(EventManager.activity, "perdews_lair_floor5_block_nolava", 12, 23, "up", true);
        }
    }

    /**
     * Only level 7 refuses. Level 6 loads the maze with lava, and every lower level, or none,
     * loads the nolava maze.
     */
    public static void perdewslairfloor6(){
        if(LoadedSave.hasProgress("lavalevelat7")){
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.PERDEWS_LAIR_LAVAROOM);
        }
        else if(LoadedSave.hasProgress("lavalevelat6")){
            startMap(EventManager.activity, "perdews_lair_floor6_maze", 12, 23, "up", true);
        }
        else{
            startMap(EventManager.activity, "perdews_lair_floor6_maze_nolava", 12, 23, "up", true);
        }
    }

    /**
     * The top floor never refuses and chooses the lava map only at level 7. It arrives at tile
     * 12,31 rather than the 12,23 used by floors 1 to 6.
     */
    public static void perdewslairfloor7(){
        if(LoadedSave.hasProgress("lavalevelat7")){
            startMap(EventManager.activity, "perdews_lair_floor7_map", 12, 31, "up", true);
        }
        else{
            startMap(EventManager.activity, "perdews_lair_floor7_map_nolava", 12, 31, "up", true);
        }
    }

    /**
     * Runs from a CutsceneActivity and hands control to the battle screen with the
     * perdewsLairFoyer encounter.
     */
    public static void cutsceneperdewslairfoyer2(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","perdewsLairFoyer",false);
    }

    /**
     * Resets the lava state after the foyer battle. All seven level flags are removed before level
     * 1 is added, so this path leaves exactly one lava flag. The perdewslairfoyer flag it adds
     * makes perdewslairfoyer skip its cutscene afterwards. It runs on a BattleActivity, which
     * starts floor 1 at tile 1,6 facing right.
     */
    public static void cutsceneperdewslairfoyer3(){
        LoadedSave.removeProgress("lavalevelat1");
        LoadedSave.removeProgress("lavalevelat2");
        LoadedSave.removeProgress("lavalevelat3");
        LoadedSave.removeProgress("lavalevelat4");
        LoadedSave.removeProgress("lavalevelat5");
        LoadedSave.removeProgress("lavalevelat6");
        LoadedSave.removeProgress("lavalevelat7");
        LoadedSave.addProgress("lavalevelat1");
        LoadedSave.addProgress("perdewslairfoyer");
        ((BattleActivity) EventManager.activity).startMap("perdews_lair_floor1", 1, 6,
                "right", LoadedSave.getSkipAnimations());
    }

    /**
     * Plays the arrival cutscene only until piratearrive is set by
     * cutsceneendninjapirateislandarrive. After that the interaction does nothing.
     */
    public static void ninjapirateisland(){
        if(!LoadedSave.hasProgress("piratearrive")){
            startCutscene(EventManager.activity, "ninjapirateislandarrive", LoadedSave.getSkipAnimations());
        }
    }
    /**
     * The four tower fights start a battle directly from the overworld. Each passes a fixed
     * encounter id, and the wet ids are used by the methods whose names end in Under.
     */
    public static void pirateFight(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("ninjaPirateTowerPirate", false);
    }
    public static void pirateFightUnder(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("ninjaPirateTowerPirateWet", false);
    }
    public static void ninjaFight(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("ninjaPirateTowerNinja", false);
    }
    public static void ninjaFightUnder(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("ninjaPirateTowerNinjaWet", false);
    }

    /**
     * Adds piratearrive so the island guard stops replaying, then reopens the overworld map. No
     * tile or facing is written here, so whatever LoadedSave already holds is left in place.
     */
    public static void cutsceneendninjapirateislandarrive(){
        LoadedSave.addProgress("piratearrive");
        LoadedSave.setToLoad("overworld");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * One-time cutscene, guarded by piratefloor4, which its end method sets.
     */
    public static void ninjapiratefloor4(){
        if(!LoadedSave.hasProgress("piratefloor4")){
            startCutscene(EventManager.activity, "ninjapiratefloor4", LoadedSave.getSkipAnimations());
        }
    }

    /**
     * After the cutscene the player returns to the _over variant of floor 4. As with the island
     * end, the coordinates are left untouched.
     */
    public static void cutsceneendninjapiratefloor4(){
        LoadedSave.addProgress("piratefloor4");
        LoadedSave.setToLoad("ninja_pirate_tower_floor4_over");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Starts the crystal cutscene until piratecrystal is added by cutscenepostpiratecrystal after
     * the boss battle.
     */
    public static void cutsceneprepiratecrystal(){
        if(!LoadedSave.hasProgress("piratecrystal")){
            startCutscene(EventManager.activity, "prepiratecrystal", LoadedSave.getSkipAnimations());
        }
    }
    /**
     * Hands the cutscene over to the bossCaptainShogun battle.
     */
    public static void cutscenepiratecrystal(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossCaptainShogun",false);
    }
    /**
     * Records which crystal this was using the complex_crystals flags, checked lowest first.
     * complex_crystals0 yields crystal1pirate, complex_crystals1 gives crystal2pirate,
     * complex_crystals2 gives crystal3pirate, and any other state gives crystal4pirate. Example: a
     * save holding only complex_crystals2 gets crystal3pirate. If several of these flags are
     * present, the lowest one decides. The cns, pyramid and syracuse crystals use the same ladder.
     */
    public static void cutscenepostpiratecrystal(){
        if(LoadedSave.hasProgress("complex_crystals0")){
            LoadedSave.addProgress("crystal1pirate");
        }
        else if(LoadedSave.hasProgress("complex_crystals1")){
            LoadedSave.addProgress("crystal2pirate");
        }
        else if(LoadedSave.hasProgress("complex_crystals2")){
            LoadedSave.addProgress("crystal3pirate");
        }
        else{
            LoadedSave.addProgress("crystal4pirate");
        }
        LoadedSave.addProgress("piratecrystal");
        // toLoad has to be set before getCutsceneById reads it back. The looked-up cutscene is
        // stored as the current one, and then the BattleActivity starts it. Every post-battle
        // method below follows this same order.
        LoadedSave.setToLoad("postpiratecrystal");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Sends the player to the tower roof at tile 12,6 facing down. The map, tile and facing are
     * all written before the overworld activity is started.
     */
    public static void cutsceneendpiratecrystal(){
        LoadedSave.setToLoad("ninja_pirate_tower_roof");
        LoadedSave.setxCoord(12);
        LoadedSave.setyCoord(6);
        LoadedSave.setFacing("down");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Entering the tower resets the water state: the four level flags are cleared and level 1 is
     * set, so this path leaves one water flag. Arrival is tile 13,24 facing up. It uses the direct
     * flag that resolveEvent left in LoadedSave rather than a fixed true.
     */
    public static void ninjafloorpirateentrance(){
        LoadedSave.removeProgress("waterlevelat1");
        LoadedSave.removeProgress("waterlevelat2");
        LoadedSave.removeProgress("waterlevelat3");
        LoadedSave.removeProgress("waterlevelat4");
        LoadedSave.addProgress("waterlevelat1");
        startMap(EventManager.activity, "ninja_pirate_tower_floor1", 13, 24,
                "up", LoadedSave.getDirect());
    }

    /**
     * Water rule for the tower maps: a floor below the current water level loads its _under map,
     * the floor at that level loads its plain map, and a floor above it loads its _over map. For
     * floor 2, level 1 gives _over, level 2 the plain map, and anything else _under. Example: with
     * waterlevelat3, floor 2 falls to _under.
     */
    public static void ninjafloor1floor2x3y0(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_over", 3, 1,
                    "down", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat2")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2", 3, 1,
                    "down", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_under", 3, 1,
                    "down", true);
        }
    }
    /**
     * Uses the same floor 2 selection as above, arriving at tile 13,1 facing down.
     */
    public static void ninjafloor1floor2x13y0(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_over", 13, 1,
                    "down", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat2")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2", 13, 1,
                    "down", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_under", 13, 1,
                    "down", true);
        }
    }

    /**
     * Floor 3 tests the high levels first: level 4 gives _under, level 3 the plain map, and levels
     * 1, 2 or no flag give _over. Arrival is 1,10 facing right.
     */
    public static void ninjafloor1floor3x0y10(){
        if(LoadedSave.hasProgress("waterlevelat4")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor3_under", 1, 10,
                    "right", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat3")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor3", 1, 10,
                    "right", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor3_over", 1, 10,
                    "right", true);
        }
    }

    /**
     * Arrives on floor 2 at 8,11 facing down, with the same three-way water choice.
     */
    public static void ninjafloor1floor2x8y10(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_over", 8, 11,
                    "down", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat2")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2", 8, 11,
                    "down", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_under", 8, 11,
                    "down", true);
        }
    }

    /**
     * Floor 2 transition, arriving at 24,10 facing left.
     */
    public static void ninjafloor1floor2x25y10(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_over", 24, 10,
                    "left", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat2")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2", 24, 10,
                    "left", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_under", 24, 10,
                    "left", true);
        }
    }

    /**
     * Floor 3 transition at 24,15 facing left, testing the high levels first like the other floor
     * 3 transitions.
     */
    public static void ninjafloor1floor3x25y15(){
        if(LoadedSave.hasProgress("waterlevelat4")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor3_under", 24, 15,
                    "left", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat3")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor3", 24, 15,
                    "left", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor3_over", 24, 15,
                    "left", true);
        }
    }

    /**
     * Floor 4 has two maps: level 4 gives the plain map, and any lower level or none gives _over.
     * Arrival is 4,24 facing up.
     */
    public static void ninjafloor1floor4x4y25(){
        if(LoadedSave.hasProgress("waterlevelat4")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor4", 4, 24,
                    "up", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor4_over", 4, 24,
                    "up", true);
        }
    }

    /**
     * Floor 1 has two maps. The plain map loads only at level 1, and _under loads otherwise, since
     * every other level is above floor 1. Arrival is 3,1 facing down.
     */
    public static void ninjafloor2floor1x3y0(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor1", 3, 1,
                    "down", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor1_under", 3, 1,
                    "down", true);
        }
    }

    /**
     * Floor 1 transition at 13,1 facing down.
     */
    public static void ninjafloor2floor1x13y0(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor1", 13, 1,
                    "down", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor1_under", 13, 1,
                    "down", true);
        }
    }

    /**
     * Floor 3 transition at 24,4 facing left.
     */
    public static void ninjafloor2floor3x25y4(){
        if(LoadedSave.hasProgress("waterlevelat4")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor3_under", 24, 4,
                    "left", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat3")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor3", 24, 4,
                    "left", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor3_over", 24, 4,
                    "left", true);
        }
    }

    /**
     * Floor 1 transition at 8,11 facing down.
     */
    public static void ninjafloor2floor1x8y10(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor1", 8, 11,
                    "down", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor1_under", 8, 11,
                    "down", true);
        }
    }

    /**
     * Floor 1 transition at 24,10 facing left.
     */
    public static void ninjafloor2floor1x25y10(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor1", 24, 10,
                    "left", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor1_under", 24, 10,
                    "left", true);
        }
    }

    /**
     * Floor 4 transition at 24,17 facing left.
     */
    public static void ninjafloor2floor4x25y17(){
        if(LoadedSave.hasProgress("waterlevelat4")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor4", 24, 17,
                    "left", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor4_over", 24, 17,
                    "left", true);
        }
    }

    /**
     * Floor 3 transition at 3,24 facing up.
     */
    public static void ninjafloor2floor3x3y25(){
        if(LoadedSave.hasProgress("waterlevelat4")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor3_under", 3, 24,
                    "up", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat3")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor3", 3, 24,
                    "up", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor3_over", 3, 24,
                    "up", true);
        }
    }

    /**
     * Floor 4 transition at 18,24 facing up.
     */
    public static void ninjafloor2floor4x18y25(){
        if(LoadedSave.hasProgress("waterlevelat4")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor4", 18, 24,
                    "up", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor4_over", 18, 24,
                    "up", true);
        }
    }

    /**
     * Floor 2 transition at 24,4 facing left.
     */
    public static void ninjafloor3floor2x25y4(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_over", 24, 4,
                    "left", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat2")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2", 24, 4,
                    "left", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_under", 24, 4,
                    "left", true);
        }
    }

    /**
     * Floor 4 transition at 18,7 facing down.
     */
    public static void ninjafloor3floor4x18y6(){
        if(LoadedSave.hasProgress("waterlevelat4")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor4", 18, 7,
                    "down", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor4_over", 18, 7,
                    "down", true);
        }
    }

    /**
     * Floor 1 transition at 1,10 facing right.
     */
    public static void ninjafloor3floor1x0y10(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor1", 1, 10,
                    "right", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor1_under", 1, 10,
                    "right", true);
        }
    }

    /**
     * Floor 1 transition at 24,15 facing left.
     */
    public static void ninjafloor3floor1x25y15(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor1", 24, 15,
                    "left", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor1_under", 24, 15,
                    "left", true);
        }
    }

    /**
     * Floor 2 transition at 3,24 facing up.
     */
    public static void ninjafloor3floor2x3y25(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_over", 3, 24,
                    "up", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat2")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2", 3, 24,
                    "up", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_under", 3, 24,
                    "up", true);
        }
    }

    /**
     * Floor 4 transition at 13,24 facing up.
     */
    public static void ninjafloor3floor4x13y25(){
        if(LoadedSave.hasProgress("waterlevelat4")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor4", 13, 24,
                    "up", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor4_over", 13, 24,
                    "up", true);
        }
    }

    /**
     * Floor 3 transition at 18,7 facing down.
     */
    public static void ninjafloor4floor3x18y6(){
        if(LoadedSave.hasProgress("waterlevelat4")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor3_under", 18, 7,
                    "down", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat3")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor3", 18, 7,
                    "down", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor3_over", 18, 7,
                    "down", true);
        }
    }

    /**
     * Floor 2 transition at 24,17 facing left.
     */
    public static void ninjafloor4floor2x25y17(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_over", 24, 17,
                    "left", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat2")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2", 24, 17,
                    "left", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_under", 24, 17,
                    "left", true);
        }
    }

    /**
     * Floor 1 transition at 4,24 facing up.
     */
    public static void ninjafloor4floor1x4y25(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor1", 4, 24,
                    "up", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor1_under", 4, 24,
                    "up", true);
        }
    }

    /**
     * Floor 3 transition at 13,24 facing up.
     */
    public static void ninjafloor4floor3x13y25(){
        if(LoadedSave.hasProgress("waterlevelat4")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor3_under", 13, 24,
                    "up", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat3")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor3", 13, 24,
                    "up", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor3_over", 13, 24,
                    "up", true);
        }
    }

    /**
     * Floor 2 transition at 18,24 facing up. Like every floor-to-floor transition here, it passes
     * true as direct, so the flag given to startEvent is true whatever the skip-animations setting
     * is.
     */
    public static void ninjafloor4floor2x18y25(){
        if(LoadedSave.hasProgress("waterlevelat1")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_over", 18, 24,
                    "up", true);
        }
        else if(LoadedSave.hasProgress("waterlevelat2")){
            startMap(EventManager.activity, "ninja_pirate_tower_floor2", 18, 24,
                    "up", true);
        }
        else{
            startMap(EventManager.activity, "ninja_pirate_tower_floor2_under", 18, 24,
                    "up", true);
        }
    }

    /**
     * Only shows the mines speech; no map change happens here.
     */
    public static void manliusmineselevator(){
        ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.MANLIUS_MINES);
    }

    /**
     * Gated on wastelandcrystal. With that flag the core opens at 39,26 facing down, the same tile
     * cutsceneendtitanfire returns to.
     */
    public static void magmacore(){
        if(LoadedSave.hasProgress("wastelandcrystal")) {
            startMap(EventManager.activity, "magma_core", 39, 26, "down", true);
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.MAGMA_CORE);
        }
    }

    /**
     * Also gated on wastelandcrystal, but passes false as direct, so the startEvent flag then
     * depends only on the skip-animations setting.
     */
    public static void windycavern(){
        if(LoadedSave.hasProgress("wastelandcrystal")) {
            startMap(EventManager.activity, "ice_wind_caverns", 16, 46, "up", false);
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.WINDY_CAVERN);
        }
    }

    /**
     * Needs the gps flag. It passes the skip-animations value as direct, so setDirect stores that
     * value and startEvent receives it unchanged.
     */
    public static void seafog1(){
        if(LoadedSave.hasProgress("gps")){
            startMap(EventManager.activity, "overworld", 16, 98,
                    "left", LoadedSave.getSkipAnimations());
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.FOGRIGHT);
        }
    }

    /**
     * Same gps gate as seafog1 for the other crossing, arriving at 46,99 facing right. Without gps
     * it reuses the FOGUP speech.
     */
    public static void seafog2(){
        if(LoadedSave.hasProgress("gps")){
            startMap(EventManager.activity, "overworld", 46, 99,
                    "right", LoadedSave.getSkipAnimations());
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.FOGUP);
        }
    }

    /**
     * The three fog entrances need both wastelandcrystal and gps, and all land on 28,26 facing
     * left. They differ only in the speech shown when either flag is missing.
     */
    public static void mysteriousfogup(){
        if(LoadedSave.hasProgress("wastelandcrystal") && LoadedSave.hasProgress("gps")){
            startMap(EventManager.activity, "mysterious_fog", 28, 26,
                    "left", LoadedSave.getSkipAnimations());
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.FOGUP);
        }
    }

    public static void mysteriousfogleft(){
        if(LoadedSave.hasProgress("wastelandcrystal") && LoadedSave.hasProgress("gps")){
            startMap(EventManager.activity, "mysterious_fog", 28, 26,
                    "left", LoadedSave.getSkipAnimations());
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.FOGLEFT);
        }
    }

    public static void mysteriousfogdown(){
        if(LoadedSave.hasProgress("wastelandcrystal") && LoadedSave.hasProgress("gps")){
            startMap(EventManager.activity, "mysterious_fog", 28, 26,
                    "left", LoadedSave.getSkipAnimations());
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.FOGDOWN);
        }
    }

    /**
     * Town entry unlocked by greenlakes, which cutscenepostcrandall1 adds. The town id is passed
     * as a literal here instead of coming from the event string.
     */
    public static void minoa(){
        if(LoadedSave.hasProgress("greenlakes")){
            startTown(EventManager.activity, "town_minoa", LoadedSave.getSkipAnimations());
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.MINOA);
        }
    }

    /**
     * Same town entry as minoa, but gated on carpickedup, which cutsceneendpickupcar adds.
     */
    public static void minoacar(){
        if(LoadedSave.hasProgress("carpickedup")){
            startTown(EventManager.activity, "town_minoa", LoadedSave.getSkipAnimations());
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.CAR_CANTLEAVE);
        }
    }

    /**
     * Three states, tested in order. Before carfixed only a speech is shown. Once carfixed is set
     * but carpickedup is not, the pickup cutscene plays, with the variant chosen by cryptboss.
     * After pickup a different speech is shown.
     */
    public static void carrepair(){
        if(!LoadedSave.hasProgress("carfixed")){
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.CAR_NOT_FIXED);
        }
        else if(LoadedSave.hasProgress("carfixed") && !LoadedSave.hasProgress("carpickedup")) {
            if(LoadedSave.hasProgress("cryptboss")){
                startCutscene(EventManager.activity, "pickupcar", LoadedSave.getSkipAnimations());
            }
            else{
                startCutscene(EventManager.activity, "pickupcarnoghost", LoadedSave.getSkipAnimations());
            }
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.CAR_FIXED);
        }
    }

    /**
     * Until icequeen is set, entering starts the captured1 cutscene instead of the town.
     * cutscenepostkate adds icequeen.
     */
    public static void brewerton(){
        if(LoadedSave.hasProgress("icequeen")){
            startTown(EventManager.activity, "town_brewerton", LoadedSave.getSkipAnimations());
        }
        else{
            startCutscene(EventManager.activity, "captured1", LoadedSave.getSkipAnimations());
        }
    }

    /**
     * Chains one cutscene to the next: it sets toLoad, looks up the cutscene by that id, and
     * restarts the cutscene screen directly.
     */
    public static void cutscenecaptured2(){
        LoadedSave.setToLoad("captured2");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    /**
     * Hands the capture sequence over to the jailBreakout battle.
     */
    public static void cutscenecaptured3(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","jailBreakout",false);
    }

    /**
     * Runs on the BattleActivity after the breakout battle and queues the captured3 cutscene.
     */
    public static void cutscenecaptured4(){
        LoadedSave.setToLoad("captured3");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Ends the capture sequence in the palace dungeon at 10,3 facing down. updateInn receives the
     * same map and tile, and captured is recorded before the overworld starts.
     */
    public static void cutsceneendcaptured(){
        LoadedSave.setToLoad("ice_queens_palace_dungeon");
        LoadedSave.setxCoord(10);
        LoadedSave.setyCoord(3);
        LoadedSave.updateInn("ice_queens_palace_dungeon", 10, 3);
        LoadedSave.setFacing("down");
        LoadedSave.addProgress("captured");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Unlocked by perdew1, which cutscenepostperdewtransformed1 adds.
     */
    public static void cnsstadium(){
        if(LoadedSave.hasProgress("perdew1")){
            startMap(EventManager.activity, "cns_stadium", 6, 97, "up", true);
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.CNS_STADIUM);
        }
    }

    /**
     * Either becky13 or the newgameplus progress flag selects the _plus variant. Both maps arrive
     * at 3,3 facing left.
     */
    public static void guyshousefloor2(){
        if(LoadedSave.hasProgress("becky13") || LoadedSave.hasProgress("newgameplus")){
            startMap(EventManager.activity, "guys_house_floor2_plus", 3, 3, "left", true);
        }
        else{
            startMap(EventManager.activity, "guys_house_floor2", 3, 3, "left", true);
        }
    }

    /**
     * Not gated: icequeen only switches to the map without guards. Both branches pass false for
     * direct.
     */
    public static void icepalace(){
        if(LoadedSave.hasProgress("icequeen")){
            startMap(EventManager.activity, "ice_queens_palace_throne_room_no_guards", 1, 16, "right", false);
        }
        else{
            startMap(EventManager.activity, "ice_queens_palace_throne_room", 1, 16, "right", false);
        }
    }

    /**
     * The classroom at 5,14 facing up needs wastelandcrystal; otherwise its speech is shown.
     */
    public static void cnsclassroom(){
        if(LoadedSave.hasProgress("wastelandcrystal")){
            startMap(EventManager.activity, "cns_classroom", 5, 14, "up", LoadedSave.getSkipAnimations());
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.CNS_CLASSROOM);
        }
    }

    /**
     * Three stages. Before perdew1 it plays the preperdew1 cutscene. With perdew1 but without
     * wastelandcrystal it shows a blocking speech. With both flags it opens the foyer at 1,3
     * facing right.
     */
    public static void perdewslair(){
        if(!LoadedSave.hasProgress("perdew1")){
            startCutscene(EventManager.activity, "preperdew1", LoadedSave.getSkipAnimations());
        }
        else if(LoadedSave.hasProgress("perdew1") && !LoadedSave.hasProgress("wastelandcrystal")){
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.PERDEWS_LAIR);
        }
        else{
            startMap(EventManager.activity, "perdews_lair_foyer", 1, 3, "right", LoadedSave.getSkipAnimations());
        }
    }

    /**
     * Hands over to the bossPerdew1 battle.
     */
    public static void cutsceneperdew1(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossPerdew1",false);
    }

    /**
     * Does not add perdew1. That flag is added only after the transformed battle, in
     * cutscenepostperdewtransformed1.
     */
    public static void cutscenepostperdew1(){
        LoadedSave.setToLoad("postperdew1");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Hands over to the bossPerdewTransformed1 battle.
     */
    public static void cutsceneperdewtransformed(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossPerdewTransformed1",false);
    }

    /**
     * Adding perdew1 here opens cnsstadium and moves perdewslair past its first stage.
     */
    public static void cutscenepostperdewtransformed1() {
        LoadedSave.addProgress("perdew1");
        LoadedSave.setToLoad("postperdewtransformed1");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Cutscene-to-cutscene step in the post-battle chain.
     */
    public static void cutscenepostperdewtransformed2() {
        LoadedSave.setToLoad("postperdewtransformed2");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    /**
     * normal() selects the normalend cutscene; every other case continues with
     * postperdewtransformed3.
     */
    public static void cutscenepostperdewtransformed3(){
        if(LoadedSave.normal()){
            LoadedSave.setToLoad("normalend");
        }
        else {
            LoadedSave.setToLoad("postperdewtransformed3");
        }
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    /**
     * Returns to mikerobbs_house at 4,2 facing down.
     */
    public static void cutsceneendperdewtransformed(){
        LoadedSave.setToLoad("mikerobbs_house");
        LoadedSave.setxCoord(4);
        LoadedSave.setyCoord(2);
        LoadedSave.setFacing("down");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * The foyer cutscene runs until cutsceneperdewslairfoyer3 adds perdewslairfoyer. Later visits
     * go straight to floor 1 at the same tile 1,6 facing right.
     */
    public static void perdewslairfoyer(){
        if(!LoadedSave.hasProgress("perdewslairfoyer")){
            startCutscene(EventManager.activity, "perdewslairfoyer", LoadedSave.getSkipAnimations());
        }
        else{
            startMap(EventManager.activity, "perdews_lair_floor1", 1, 6, "right", LoadedSave.getSkipAnimations());
        }
    }

    /**
     * Opens the stairs to the throne room at 1,4 only once perdewslairswitch1 is set.
     */
    public static void perdewslairstairs1(){
        if(!LoadedSave.hasProgress("perdewslairswitch1")) {
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.PERDEWS_LAIR_LOCK);
        }
        else{
            startMap(EventManager.activity, "perdews_lair_throne_room", 1, 4, "right", true);
        }
    }

    /**
     * Needs both switch flags; if either one is missing, the lock speech is shown.
     */
    public static void perdewslairstairs7(){
        if(!LoadedSave.hasProgress("perdewslairswitch7game") || !LoadedSave.hasProgress("perdewslairswitch7map")) {
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.PERDEWS_LAIR_LOCK);
        }
        else{
            startMap(EventManager.activity, "perdews_lair_stairs", 1, 2, "right", true);
        }
    }

    /**
     * Tested in order: without becky12 the pre speech is shown, and with becky13 the post speech
     * is shown. Only the window between the two flags loads the highway at 175,5, using the stored
     * direct flag.
     */
    public static void highwaycentral(){
        if(!LoadedSave.hasProgress("becky12")){
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.HIGHWAY_PREBECKY);
        }
        else if(LoadedSave.hasProgress("becky13")){
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.HIGHWAY_POSTBECKY_CENTRAL);
        }
        else{
            startMap(EventManager.activity, "highway", 175, 5, "down", LoadedSave.getDirect());
        }
    }

    /**
     * Always shows the west highway speech; no map change happens here.
     */
    public static void highwaywest(){
        ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.HIGHWAY_POSTBECKY_WEST);
    }

    /**
     * Town entry to town_cicero, gated on guysdadstartinggear.
     */
    public static void guysdad(){
        if(LoadedSave.hasProgress("guysdadstartinggear")){
            startTown(EventManager.activity, "town_cicero", LoadedSave.getSkipAnimations());
        }
        else{
            ((OverworldActivity) EventManager.activity).noNpcSpeech(NpcCustomActions.GUYS_DAD);
        }
    }

    /**
     * The intro runs as a chain of cutscenes. Each step sets the next id, looks it up, and
     * restarts the cutscene screen.
     */
    public static void cutsceneintro1(){
        LoadedSave.setToLoad("intro1");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    public static void cutsceneintro2(){
        LoadedSave.setToLoad("intro2");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    public static void cutsceneintro3(){
        LoadedSave.setToLoad("intro3");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    public static void cutsceneintro4(){
        LoadedSave.setToLoad("intro4");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    /**
     * Leaves the intro for the overworld, choosing the house floor by newGamePlus(). No tile or
     * facing is set here.
     */
    public static void cutsceneintro5(){
        if(LoadedSave.newGamePlus()){
            LoadedSave.setToLoad("guys_house_floor2_plus");
        }
        else {
            LoadedSave.setToLoad("guys_house_floor2");
        }
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Guarded by forestperdon, which the post-battle method adds.
     */
    public static void cutscenepreforestperdon(){
        if(!LoadedSave.hasProgress("forestperdon")){
            startCutscene(EventManager.activity, "preforestperdon", LoadedSave.getSkipAnimations());
        }
    }

    /**
     * Hands over to the bossMegaMouse battle.
     */
    public static void cutsceneforestperdon(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossMegaMouse",false);
    }

    /**
     * Adds forestperdon so the pre cutscene stops replaying, then queues postforestperdon.
     */
    public static void cutscenepostforestperdon(){
        LoadedSave.addProgress("forestperdon");
        LoadedSave.setToLoad("postforestperdon");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Returns to cicero_forest without setting a tile or facing.
     */
    public static void cutsceneendforestperdon(){
        LoadedSave.setToLoad("cicero_forest");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Guarded by calin, which both post-battle variants add.
     */
    public static void cutsceneprecalin(){
        if(!LoadedSave.hasProgress("calin")){
            startCutscene(EventManager.activity, "precalin", LoadedSave.getSkipAnimations());
        }
    }

    /**
     * Hands over to the bossCalin battle.
     */
    public static void cutscenecalin(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossCalin",false);
    }

    /**
     * Adds calin and queues postcalin.
     */
    public static void cutscenepostcalin(){
        LoadedSave.addProgress("calin");
        LoadedSave.setToLoad("postcalin");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Identical to cutscenepostcalin except for the cutscene id, postcalindemo; both add calin.
     */
    public static void cutscenepostcalindemo(){
        LoadedSave.addProgress("calin");
        LoadedSave.setToLoad("postcalindemo");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Returns to the overworld at 37,19 facing right.
     */
    public static void cutsceneendcalin(){
        LoadedSave.setToLoad("overworld");
        LoadedSave.setxCoord(37);
        LoadedSave.setyCoord(19);
        LoadedSave.setFacing("right");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Guarded by icequeen, which cutscenepostkate adds.
     */
    public static void cutsceneprekate(){
        if(!LoadedSave.hasProgress("icequeen")){
            startCutscene(EventManager.activity, "prekate", LoadedSave.getSkipAnimations());
        }
    }

    /**
     * Hands over to the bossKate battle from the cutscene screen.
     */
    public static void cutscenekate(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossKate",false);
    }

    /**
     * Unlike the other handoffs, the rematch runs from the overworld and starts its battle
     * directly.
     */
    public static void cutscenekaterematch(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("bossKateRematch", false);
    }

    /**
     * Besides adding icequeen, moves the inn to map_brewerton at 21,5 before the post-battle
     * cutscene.
     */
    public static void cutscenepostkate(){
        LoadedSave.addProgress("icequeen");
        LoadedSave.updateInn("map_brewerton", 21, 5);
        LoadedSave.setToLoad("postkate");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Returns to map_brewerton at 27,10 facing left, a different tile from the inn set in
     * cutscenepostkate.
     */
    public static void cutsceneendkate(){
        LoadedSave.setToLoad("map_brewerton");
        LoadedSave.setxCoord(27);
        LoadedSave.setyCoord(10);
        LoadedSave.setFacing("left");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Adds katerematch and queues postkaterematch.
     */
    public static void cutscenepostkaterematch(){
        LoadedSave.addProgress("katerematch");
        LoadedSave.setToLoad("postkaterematch");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Returns to billys_house at 5,4 facing left.
     */
    public static void cutsceneendkaterematch(){
        LoadedSave.setToLoad("billys_house");
        LoadedSave.setxCoord(5);
        LoadedSave.setyCoord(4);
        LoadedSave.setFacing("left");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Each ferris wheel variant chains to its own post cutscene; all three share
     * cutsceneendferriswheel.
     */
    public static void cutsceneferriswheelbecky1(){
        LoadedSave.setToLoad("postferriswheelbecky");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    public static void cutsceneferriswheelbilly1(){
        LoadedSave.setToLoad("postferriswheelbilly");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    public static void cutsceneferriswheelmikerobb1(){
        LoadedSave.setToLoad("postferriswheelmikerobb");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    /**
     * Adds becky11, which cutscenebeckywashere requires, and returns to map_geddes without setting
     * coordinates.
     */
    public static void cutsceneendferriswheel(){
        LoadedSave.addProgress("becky11");
        LoadedSave.setToLoad("map_geddes");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Plays only in the window after becky11 and before becky12. Its end method adds becky12,
     * which closes that window.
     */
    public static void cutscenebeckywashere(){
        if(LoadedSave.hasProgress("becky11") && !LoadedSave.hasProgress("becky12")){
            startCutscene(EventManager.activity, "beckywashere", LoadedSave.getSkipAnimations());
        }
    }

    /**
     * Adding becky12 also moves highwaycentral out of its pre speech.
     */
    public static void cutsceneendbeckywashere(){
        LoadedSave.addProgress("becky12");
        LoadedSave.setToLoad("residential_district");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Guarded by manliusmines, which the first post-battle method adds.
     */
    public static void cutsceneprerockmonster(){
        if(!LoadedSave.hasProgress("manliusmines")){
            startCutscene(EventManager.activity, "prerockmonster", LoadedSave.getSkipAnimations());
        }
    }

    /**
     * Hands over to the bossRockMonster battle.
     */
    public static void cutscenerockmonster(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossRockMonster",false);
    }

    /**
     * Adds manliusmines and queues postrockmonster1.
     */
    public static void cutscenepostrockmonster1(){
        LoadedSave.addProgress("manliusmines");
        LoadedSave.setToLoad("postrockmonster1");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Cutscene-to-cutscene step in the post-battle chain.
     */
    public static void cutscenepostrockmonster2(){
        LoadedSave.setToLoad("postrockmonster2");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    /**
     * Returns to map_manlius at 24,9 facing left.
     */
    public static void cutsceneendrockmonster(){
        LoadedSave.setToLoad("map_manlius");
        LoadedSave.setxCoord(24);
        LoadedSave.setyCoord(9);
        LoadedSave.setFacing("left");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Guarded by greenlakes, which the first post-battle method adds.
     */
    public static void cutsceneprecrandall(){
        if(!LoadedSave.hasProgress("greenlakes")){
            startCutscene(EventManager.activity, "precrandall", LoadedSave.getSkipAnimations());
        }
    }

    /**
     * Hands over to the bossCrandall battle.
     */
    public static void cutscenecrandall(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossCrandall",false);
    }

    /**
     * Adds greenlakes, which also unlocks minoa.
     */
    public static void cutscenepostcrandall1(){
        LoadedSave.addProgress("greenlakes");
        LoadedSave.setToLoad("postcrandall1");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Cutscene-to-cutscene step in the post-battle chain.
     */
    public static void cutscenepostcrandall2(){
        LoadedSave.setToLoad("postcrandall2");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    /**
     * Places both the player and the inn at map_minoa tile 14,15, facing down.
     */
    public static void cutsceneendcrandall(){
        LoadedSave.setToLoad("map_minoa");
        LoadedSave.setxCoord(14);
        LoadedSave.setyCoord(15);
        LoadedSave.updateInn("map_minoa", 14, 15);
        LoadedSave.setFacing("down");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Uses the same tile as cutsceneendcrandall without moving the inn. Adding carpickedup unlocks
     * minoacar and switches carrepair to its last speech.
     */
    public static void cutsceneendpickupcar(){
        LoadedSave.setToLoad("map_minoa");
        LoadedSave.setxCoord(14);
        LoadedSave.setyCoord(15);
        LoadedSave.setFacing("down");
        LoadedSave.addProgress("carpickedup");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Starts the skeleton boss battle directly from the overworld.
     */
    public static void cutsceneskeletonboss(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("bossSkeletonBoss", false);
    }

    /**
     * Adds cryptboss and carfixed together. This moves carrepair from its first state to the
     * pickup cutscene and allows cutsceneghostbuster to play.
     */
    public static void cutscenepostskeletonboss(){
        LoadedSave.addProgress("cryptboss");
        LoadedSave.addProgress("carfixed");
        LoadedSave.setToLoad("postskeletonboss");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Returns to crypt at 30,19 facing left.
     */
    public static void cutsceneendskeletonboss(){
        LoadedSave.setToLoad("crypt");
        LoadedSave.setxCoord(30);
        LoadedSave.setyCoord(19);
        LoadedSave.setFacing("left");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Plays once after cryptboss, guarded by ghostbuster, which its end method adds.
     */
    public static void cutsceneghostbuster(){
        if(LoadedSave.hasProgress("cryptboss") && !LoadedSave.hasProgress("ghostbuster")){
            startCutscene(EventManager.activity, "ghostbuster", LoadedSave.getSkipAnimations());
        }
    }

    /**
     * Grants acc_ghoulbuster as an accessory and returns to map_minoa without setting coordinates.
     */
    public static void cutsceneendghostbuster(){
        LoadedSave.addProgress("ghostbuster");
        LoadedSave.gainItem("acc_ghoulbuster", "accessory");
        LoadedSave.setToLoad("map_minoa");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Starts the first bossSergey1 battle directly from the overworld.
     */
    public static void cutscenesergey1(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("bossSergey1", false);
    }

    /**
     * Adds sergey1, which preboat checks when choosing the boat cutscene.
     */
    public static void cutscenepostsergey1(){
        LoadedSave.addProgress("sergey1");
        LoadedSave.setToLoad("postsergey1");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Returns to ice_peaks_peak at 17,21 facing up.
     */
    public static void cutsceneendsergey1(){
        LoadedSave.setToLoad("ice_peaks_peak");
        LoadedSave.setxCoord(17);
        LoadedSave.setyCoord(21);
        LoadedSave.setFacing("up");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Starts the bossSergey2 battle directly from the overworld.
     */
    public static void cutscenesergey2(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("bossSergey2", false);
    }

    /**
     * Adds sergey2 and queues postsergey2.
     */
    public static void cutscenepostsergey2(){
        LoadedSave.addProgress("sergey2");
        LoadedSave.setToLoad("postsergey2");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Returns to crater_cave at 2,2 facing up.
     */
    public static void cutsceneendsergey2(){
        LoadedSave.setToLoad("crater_cave");
        LoadedSave.setxCoord(2);
        LoadedSave.setyCoord(2);
        LoadedSave.setFacing("up");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Adds icebeast and queues posticemonster on the BattleActivity.
     */
    public static void cutsceneposticemonster(){
        LoadedSave.addProgress("icebeast");
        LoadedSave.setToLoad("posticemonster");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Returns to ice_peaks_peak at 16,6 facing up.
     */
    public static void cutsceneendicemonster(){
        LoadedSave.setToLoad("ice_peaks_peak");
        LoadedSave.setxCoord(16);
        LoadedSave.setyCoord(6);
        LoadedSave.setFacing("up");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Guarded by perdewsrealmenter, which the post-battle method adds.
     */
    public static void cutscenepreperdewsrealm(){
        if(!LoadedSave.hasProgress("perdewsrealmenter")) {
            startCutscene(EventManager.activity, "preperdewsrealm", LoadedSave.getSkipAnimations());
        }
    }
    /**
     * Hands over to the perdewsRealm battle.
     */
    public static void cutsceneperdewsrealm(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","perdewsRealm",false);
    }
    /**
     * Adds perdewsrealmenter and queues postperdewsrealm.
     */
    public static void cutscenepostperdewsrealm(){
        LoadedSave.addProgress("perdewsrealmenter");
        LoadedSave.setToLoad("postperdewsrealm");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to perdews_realm at 14,11 facing down.
     */
    public static void cutsceneendperdewsrealm(){
        LoadedSave.setToLoad("perdews_realm");
        LoadedSave.setxCoord(14);
        LoadedSave.setyCoord(11);
        LoadedSave.setFacing("down");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Guarded by cnscrystal, which cutscenepostrizzo adds.
     */
    public static void cutsceneprerizzo(){
        if(!LoadedSave.hasProgress("cnscrystal")) {
            startCutscene(EventManager.activity, "prerizzo", LoadedSave.getSkipAnimations());
        }
    }
    /**
     * Hands over to the bossRizzo battle.
     */
    public static void cutscenerizzo(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossRizzo",false);
    }
    /**
     * Uses the same crystal ladder as the pirate crystal to record a cns crystal tag, then adds
     * cnscrystal.
     */
    public static void cutscenepostrizzo(){
        if(LoadedSave.hasProgress("complex_crystals0")){
            LoadedSave.addProgress("crystal1cns");
        }
        else if(LoadedSave.hasProgress("complex_crystals1")){
            LoadedSave.addProgress("crystal2cns");
        }
        else if(LoadedSave.hasProgress("complex_crystals2")){
            LoadedSave.addProgress("crystal3cns");
        }
        else{
            LoadedSave.addProgress("crystal4cns");
        }
        LoadedSave.addProgress("cnscrystal");
        LoadedSave.setToLoad("postrizzo");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to cns_stadium at 54,7 facing right.
     */
    public static void cutsceneendrizzo(){
        LoadedSave.setToLoad("cns_stadium");
        LoadedSave.setxCoord(54);
        LoadedSave.setyCoord(7);
        LoadedSave.setFacing("right");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Guarded by pyramidcrystal, which cutscenepostmummy adds.
     */
    public static void cutscenepremummy(){
        if(!LoadedSave.hasProgress("pyramidcrystal")) {
            startCutscene(EventManager.activity, "premummy", LoadedSave.getSkipAnimations());
        }
    }
    /**
     * Hands over to the bossMummy battle.
     */
    public static void cutscenemummy(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossMummy",false);
    }
    /**
     * Same crystal ladder, recording a pyramid crystal tag before pyramidcrystal.
     */
    public static void cutscenepostmummy(){
        if(LoadedSave.hasProgress("complex_crystals0")){
            LoadedSave.addProgress("crystal1pyramid");
        }
        else if(LoadedSave.hasProgress("complex_crystals1")){
            LoadedSave.addProgress("crystal2pyramid");
        }
        else if(LoadedSave.hasProgress("complex_crystals2")){
            LoadedSave.addProgress("crystal3pyramid");
        }
        else{
            LoadedSave.addProgress("crystal4pyramid");
        }
        LoadedSave.addProgress("pyramidcrystal");
        LoadedSave.setToLoad("postmummy");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to pyramid_pharaoh_chambers at 31,9 facing left.
     */
    public static void cutsceneendmummy(){
        LoadedSave.setToLoad("pyramid_pharaoh_chambers");
        LoadedSave.setxCoord(31);
        LoadedSave.setyCoord(9);
        LoadedSave.setFacing("left");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Guarded by the factory progress flag, which cutscenepostrobot adds.
     */
    public static void cutsceneprerobot(){
        if(!LoadedSave.hasProgress("factory")) {
            startCutscene(EventManager.activity, "prerobot", LoadedSave.getSkipAnimations());
        }
    }
    /**
     * Hands over to the bossFactory battle.
     */
    public static void cutscenerobot(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossFactory",false);
    }
    /**
     * Adds factory and queues postrobot.
     */
    public static void cutscenepostrobot(){
        LoadedSave.addProgress("factory");
        LoadedSave.setToLoad("postrobot");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to the factory map at 7,6 facing up.
     */
    public static void cutsceneendrobot(){
        LoadedSave.setToLoad("factory");
        LoadedSave.setxCoord(7);
        LoadedSave.setyCoord(6);
        LoadedSave.setFacing("up");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }


    /**
     * Guarded by geelafleur, which cutscenepostgee adds.
     */
    public static void cutscenepregee(){
        if(!LoadedSave.hasProgress("geelafleur")) {
            startCutscene(EventManager.activity, "pregee", LoadedSave.getSkipAnimations());
        }
    }
    /**
     * Hands over to the bossGee battle.
     */
    public static void cutscenegee(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossGee",false);
    }
    /**
     * Adds geelafleur and queues postgee.
     */
    public static void cutscenepostgee(){
        LoadedSave.addProgress("geelafleur");
        LoadedSave.setToLoad("postgee");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to clone_corp_cloning_room at 6,8 facing right.
     */
    public static void cutsceneendgee(){
        LoadedSave.setToLoad("clone_corp_cloning_room");
        LoadedSave.setxCoord(6);
        LoadedSave.setyCoord(8);
        LoadedSave.setFacing("right");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Nothing plays once clonecrystal is set. Before that, faireceo (added after the boat battle)
     * selects the ceocrystal cutscene, and otherwise the preceocrystalnoboat cutscene plays, which
     * leads on to the CEO battle.
     */
    public static void cutscenepreceocrystal(){
        if(!LoadedSave.hasProgress("clonecrystal")) {
            if(LoadedSave.hasProgress("faireceo")) {
                startCutscene(EventManager.activity, "ceocrystal", LoadedSave.getSkipAnimations());
            }
            else{
                startCutscene(EventManager.activity, "preceocrystalnoboat", LoadedSave.getSkipAnimations());
            }
        }
    }
    /**
     * Records the crystal with the same ladder as the battle path, then reuses
     * cutsceneendceocrystalnoboat for the return. Both paths therefore end at
     * clone_corp_ceos_office 4,8 facing up.
     */
    public static void cutsceneendceocrystal(){
        if(LoadedSave.hasProgress("complex_crystals0")){
            LoadedSave.addProgress("crystal1syracuse");
        }
        else if(LoadedSave.hasProgress("complex_crystals1")){
            LoadedSave.addProgress("crystal2syracuse");
        }
        else if(LoadedSave.hasProgress("complex_crystals2")){
            LoadedSave.addProgress("crystal3syracuse");
        }
        else{
            LoadedSave.addProgress("crystal4syracuse");
        }
        LoadedSave.addProgress("clonecrystal");
        cutsceneendceocrystalnoboat();
    }

    /**
     * Hands over to the bossCEO battle.
     */
    public static void cutsceneceocrystalnoboat(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossCEO",false);
    }
    /**
     * Battle path: records the same syracuse crystal tag and clonecrystal as
     * cutsceneendceocrystal, then queues postceocrystalnoboat.
     */
    public static void cutscenepostceocrystalnoboat(){
        if(LoadedSave.hasProgress("complex_crystals0")){
            LoadedSave.addProgress("crystal1syracuse");
        }
        else if(LoadedSave.hasProgress("complex_crystals1")){
            LoadedSave.addProgress("crystal2syracuse");
        }
        else if(LoadedSave.hasProgress("complex_crystals2")){
            LoadedSave.addProgress("crystal3syracuse");
        }
        else{
            LoadedSave.addProgress("crystal4syracuse");
        }
        LoadedSave.addProgress("clonecrystal");
        LoadedSave.setToLoad("postceocrystalnoboat");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Shared end of both crystal paths at 4,8 facing up.
     */
    public static void cutsceneendceocrystalnoboat(){
        LoadedSave.setToLoad("clone_corp_ceos_office");
        LoadedSave.setxCoord(4);
        LoadedSave.setyCoord(8);
        LoadedSave.setFacing("up");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Chooses among three boat cutscenes. Without clonecrystal it plays preboatceo. With
     * clonecrystal but without sergey1 it plays preboatsergey. With both flags it plays
     * boatnocontest.
     */
    public static void preboat(){
        if(!LoadedSave.hasProgress("clonecrystal")){
            startCutscene(EventManager.activity, "preboatceo", LoadedSave.getSkipAnimations());
        }
        else{
            if(!LoadedSave.hasProgress("sergey1")){
                startCutscene(EventManager.activity, "preboatsergey", LoadedSave.getSkipAnimations());
            }
            else{
                startCutscene(EventManager.activity, "boatnocontest", LoadedSave.getSkipAnimations());
            }
        }
    }

    /**
     * Hands over to the bossBoatCEO battle.
     */
    public static void cutsceneboatceo(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle", "bossBoatCEO", false);
    }
    /**
     * Adds faireceo, which changes which cutscene preceocrystal starts.
     */
    public static void cutscenepostboatceo(){
        LoadedSave.addProgress("faireceo");
        LoadedSave.setToLoad("postboatceo");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Hands over to the bossBoatSergey battle.
     */
    public static void cutsceneboatsergey(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle", "bossBoatSergey", false);
    }
    /**
     * Adds fairesergey and queues postboatsergey.
     */
    public static void cutscenepostboatsergey(){
        LoadedSave.addProgress("fairesergey");
        LoadedSave.setToLoad("postboatsergey");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Adds fairenoone and then shares boatget's steps.
     */
    public static void cutsceneboatget(){
        LoadedSave.addProgress("fairenoone");
        boatget();
    }

    /**
     * Adds boat and chains to the boatget cutscene. It casts to CutsceneActivity, so it has to be
     * reached from the cutscene screen.
     */
    public static void boatget(){
        LoadedSave.addProgress("boat");
        LoadedSave.setToLoad("boatget");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }
    /**
     * Returns to the overworld at 62,53 facing left.
     */
    public static void cutsceneendboatget(){
        LoadedSave.setToLoad("overworld");
        LoadedSave.setxCoord(62);
        LoadedSave.setyCoord(53);
        LoadedSave.setFacing("left");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Starts the mailman battle directly from the overworld.
     */
    public static void mailmanfight(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("bossMailman", false);
    }
    /**
     * The flag and cutscene depend on the current map id. Brewerton, minoa, manlius and clay each
     * add their own mail flag, while manlius and clay share the postmailmanclay cutscene. If the
     * id matches none of the four, toLoad keeps its previous value and that id is looked up.
     * hotsuit is added in every case.
     */
    public static void cutscenepostmailman(){
        if("map_brewerton".equals(LoadedSave.getMap().getId())){
            LoadedSave.addProgress("mailice");
            LoadedSave.setToLoad("postmailmanbrewerton");
        }
        else if("map_minoa".equals(LoadedSave.getMap().getId())){
            LoadedSave.addProgress("mailghost");
            LoadedSave.setToLoad("postmailmanminoa");
        }
        else if("map_manlius".equals(LoadedSave.getMap().getId())){
            LoadedSave.addProgress("mailmines");
            LoadedSave.setToLoad("postmailmanclay");
        }
        else if("map_clay".equals(LoadedSave.getMap().getId())){
            LoadedSave.addProgress("mailclay");
            LoadedSave.setToLoad("postmailmanclay");
        }
        LoadedSave.addProgress("hotsuit");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Reloads whichever map LoadedSave reports as current, without changing the tile or facing.
     */
    public static void cutsceneendmailman(){
        LoadedSave.setToLoad(LoadedSave.getMap().getId());
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }


    /**
     * Guarded by wastelandcrystal, which cutsceneposttrackies adds.
     */
    public static void cutscenepretrackies(){
        if(!LoadedSave.hasProgress("wastelandcrystal")) {
            startCutscene(EventManager.activity, "pretrackies", LoadedSave.getSkipAnimations());
        }
    }
    /**
     * Hands over to the bossTrackies battle.
     */
    public static void cutscenetrackies(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","bossTrackies",false);
    }
    /**
     * Adding wastelandcrystal opens several gates above: magmacore, windycavern, the fog
     * entrances, cnsclassroom and the last stage of perdewslair.
     */
    public static void cutsceneposttrackies(){
        LoadedSave.addProgress("wastelandcrystal");
        LoadedSave.setToLoad("posttrackies");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to shrine_core at 8,8 facing down.
     */
    public static void cutsceneendtrackies(){
        LoadedSave.setToLoad("shrine_core");
        LoadedSave.setxCoord(8);
        LoadedSave.setyCoord(8);
        LoadedSave.setFacing("down");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Starts the bossTheta battle directly from the overworld.
     */
    public static void cutscenetheta(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("bossTheta", false);
    }
    /**
     * Adds theta and starts a two-step cutscene chain.
     */
    public static void cutsceneposttheta1(){
        LoadedSave.addProgress("theta");
        LoadedSave.setToLoad("posttheta1");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Cutscene-to-cutscene step in the post-battle chain.
     */
    public static void cutsceneposttheta2(){
        LoadedSave.setToLoad("posttheta2");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }
    /**
     * Last cutscene step before cutsceneendtheta.
     */
    public static void cutsceneposttheta3(){
        LoadedSave.setToLoad("posttheta3");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }
    /**
     * Returns to shrine_0_0b at 2,3 facing right.
     */
    public static void cutsceneendtheta(){
        LoadedSave.setToLoad("shrine_0_0b");
        LoadedSave.setxCoord(2);
        LoadedSave.setyCoord(3);
        LoadedSave.setFacing("right");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Every titan battle except light starts directly from the overworld. Each post method adds
     * both the titan flag and the matching titanskill flag.
     */
    public static void cutscenetitanearth(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("titanEarth", false);
    }
    /**
     * Adds titanearth and titanskillearth before the cutscene.
     */
    public static void cutsceneposttitanearth(){
        LoadedSave.addProgress("titanearth");
        LoadedSave.addProgress("titanskillearth");
        LoadedSave.setToLoad("posttitanearth");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to manlius_mines_b99 at 10,3 facing right.
     */
    public static void cutsceneendtitanearth(){
        LoadedSave.setToLoad("manlius_mines_b99");
        LoadedSave.setxCoord(10);
        LoadedSave.setyCoord(3);
        LoadedSave.setFacing("right");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Starts the titanFire battle directly from the overworld.
     */
    public static void cutscenetitanfire(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("titanFire", false);
    }
    /**
     * Adds titanfire and titanskillfire.
     */
    public static void cutsceneposttitanfire(){
        LoadedSave.addProgress("titanfire");
        LoadedSave.addProgress("titanskillfire");
        LoadedSave.setToLoad("posttitanfire");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to the magma_core entry tile, 39,26 facing down.
     */
    public static void cutsceneendtitanfire(){
        LoadedSave.setToLoad("magma_core");
        LoadedSave.setxCoord(39);
        LoadedSave.setyCoord(26);
        LoadedSave.setFacing("down");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Starts the titanWind battle directly from the overworld.
     */
    public static void cutscenetitanwind(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("titanWind", false);
    }
    /**
     * Adds titanwind and titanskillwind.
     */
    public static void cutsceneposttitanwind(){
        LoadedSave.addProgress("titanwind");
        LoadedSave.addProgress("titanskillwind");
        LoadedSave.setToLoad("posttitanwind");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to ice_wind_caverns at 5,2 facing left.
     */
    public static void cutsceneendtitanwind(){
        LoadedSave.setToLoad("ice_wind_caverns");
        LoadedSave.setxCoord(5);
        LoadedSave.setyCoord(2);
        LoadedSave.setFacing("left");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Starts the titanWater battle directly from the overworld.
     */
    public static void cutscenetitanwater(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("titanWater", false);
    }
    /**
     * Adds titanwater and titanskillwater.
     */
    public static void cutsceneposttitanwater(){
        LoadedSave.addProgress("titanwater");
        LoadedSave.addProgress("titanskillwater");
        LoadedSave.setToLoad("posttitanwater");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to mysterious_fog at 10,10 facing up.
     */
    public static void cutsceneendtitanwater(){
        LoadedSave.setToLoad("mysterious_fog");
        LoadedSave.setxCoord(10);
        LoadedSave.setyCoord(10);
        LoadedSave.setFacing("up");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Unguarded, unlike most pre methods: it starts the cutscene on every call.
     */
    public static void cutscenepretitanlight(){
        startCutscene(EventManager.activity, "pretitanlight", LoadedSave.getSkipAnimations());
    }
    /**
     * The light titan is reached through a cutscene, so the battle starts from the cutscene
     * screen.
     */
    public static void cutscenetitanlight(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle", "titanLight", false);
    }
    /**
     * Adds titanlight and titanskilllight.
     */
    public static void cutsceneposttitanlight(){
        LoadedSave.addProgress("titanlight");
        LoadedSave.addProgress("titanskilllight");
        LoadedSave.setToLoad("posttitanlight");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to the overworld at 18,45 facing down.
     */
    public static void cutsceneendtitanlight(){
        LoadedSave.setToLoad("overworld");
        LoadedSave.setxCoord(18);
        LoadedSave.setyCoord(45);
        LoadedSave.setFacing("down");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Starts the titanDeath battle directly from the overworld.
     */
    public static void cutscenetitandeath(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("titanDeath", false);
    }
    /**
     * Adds titandeath and titanskilldeath.
     */
    public static void cutsceneposttitandeath(){
        LoadedSave.addProgress("titandeath");
        LoadedSave.addProgress("titanskilldeath");
        LoadedSave.setToLoad("posttitandeath");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to grave_palace at 26,38 facing right.
     */
    public static void cutsceneendtitandeath(){
        LoadedSave.setToLoad("grave_palace");
        LoadedSave.setxCoord(26);
        LoadedSave.setyCoord(38);
        LoadedSave.setFacing("right");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Starts the titanTime battle directly from the overworld.
     */
    public static void cutscenetitantime(){
        ((OverworldActivity) EventManager.activity).startBattleDirect("titanTime", false);
    }
    /**
     * Adds titantime and titanskilltime.
     */
    public static void cutsceneposttitantime(){
        LoadedSave.addProgress("titantime");
        LoadedSave.addProgress("titanskilltime");
        LoadedSave.setToLoad("posttitantime");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to guys_house at 4,4 facing up.
     */
    public static void cutsceneendtitantime(){
        LoadedSave.setToLoad("guys_house");
        LoadedSave.setxCoord(4);
        LoadedSave.setyCoord(4);
        LoadedSave.setFacing("up");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }
    /**
     * Guarded by becky13, which cutsceneposthighway adds.
     */
    public static void cutsceneprehighway(){
        if(!LoadedSave.hasProgress("becky13")){
            startCutscene(EventManager.activity, "prehighway", LoadedSave.getSkipAnimations());
        }
    }
    /**
     * Hands over to the thugsHighway battle.
     */
    public static void cutscenehighway(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle","thugsHighway",false);
    }
    /**
     * Adding becky13 switches highwaycentral to its post speech and guyshousefloor2 to the _plus
     * map.
     */
    public static void cutsceneposthighway(){
        LoadedSave.addProgress("becky13");
        LoadedSave.setToLoad("posthighway");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Grants acc_promissory_ring before returning to the highway at 10,7.
     */
    public static void cutsceneendhighway(){
        LoadedSave.setToLoad("highway");
        LoadedSave.setxCoord(10);
        LoadedSave.setyCoord(7);
        LoadedSave.setFacing("left");
        LoadedSave.gainItem("acc_promissory_ring", "accessory");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }
    /**
     * Unguarded: the alget cutscene plays on every call.
     */
    public static void cutscenealget(){
        startCutscene(EventManager.activity, "alget", LoadedSave.getSkipAnimations());
    }
    /**
     * Grants an accessory and a shirt, then returns to state_fair at 28,18 facing up.
     */
    public static void cutsceneendalget(){
        LoadedSave.setToLoad("state_fair");
        LoadedSave.setxCoord(28);
        LoadedSave.setyCoord(18);
        LoadedSave.setFacing("up");
        LoadedSave.gainItem("acc_summon_scroll", "accessory");
        LoadedSave.gainItem("shirt_tiger", "shirt");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * hard() selects prekingmimic, and every other difficulty gets the veryhard variant.
     */
    public static void cutsceneprekingmimic(){
        if(LoadedSave.hard()) {
            startCutscene(EventManager.activity, "prekingmimic", LoadedSave.getSkipAnimations());
        }
        else{
            startCutscene(EventManager.activity, "prekingmimicveryhard", LoadedSave.getSkipAnimations());
        }
    }
    /**
     * Hands over to the bossKingMimic battle.
     */
    public static void cutscenekingmimic(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle", "bossKingMimic", false);
    }
    /**
     * Adds monsterinabox and queues postkingmimic.
     */
    public static void cutscenepostkingmimic(){
        LoadedSave.addProgress("monsterinabox");
        LoadedSave.setToLoad("postkingmimic");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to perdews_lair_floor6_library at 5,5 facing up.
     */
    public static void cutsceneendkingmimic(){
        LoadedSave.setToLoad("perdews_lair_floor6_library");
        LoadedSave.setxCoord(5);
        LoadedSave.setyCoord(5);
        LoadedSave.setFacing("up");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Unguarded: the cutscene plays on every call.
     */
    public static void cutsceneprechromaticmimic(){
        startCutscene(EventManager.activity, "prechromaticmimic", LoadedSave.getSkipAnimations());
    }
    /**
     * Hands over to the bossChromaticMimic battle.
     */
    public static void cutscenechromaticmimic(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle", "bossChromaticMimic", false);
    }
    /**
     * Adds ducttape and queues postchromaticmimic.
     */
    public static void cutscenepostchromaticmimic(){
        LoadedSave.addProgress("ducttape");
        LoadedSave.setToLoad("postchromaticmimic");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to cns_basement at 17,26 facing down.
     */
    public static void cutsceneendchromaticmimic(){
        LoadedSave.setToLoad("cns_basement");
        LoadedSave.setxCoord(17);
        LoadedSave.setyCoord(26);
        LoadedSave.setFacing("down");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Unguarded: the cutscene plays on every call.
     */
    public static void cutsceneprequeenmimic(){
        startCutscene(EventManager.activity, "prequeenmimic", LoadedSave.getSkipAnimations());
    }
    /**
     * Hands over to the bossQueenMimic battle.
     */
    public static void cutscenequeenmimic(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle", "bossQueenMimic", false);
    }
    /**
     * Adds briefcase and queues postqueenmimic.
     */
    public static void cutscenepostqueenmimic(){
        LoadedSave.addProgress("briefcase");
        LoadedSave.setToLoad("postqueenmimic");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }
    /**
     * Returns to clone_corp_ceos_office at 7,6, a different tile from the crystal return at 4,8.
     */
    public static void cutsceneendqueenmimic(){
        LoadedSave.setToLoad("clone_corp_ceos_office");
        LoadedSave.setxCoord(7);
        LoadedSave.setyCoord(6);
        LoadedSave.setFacing("up");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Guarded by perdewthrone, which the end method adds.
     */
    public static void cutsceneperdewthrone(){
        if (!LoadedSave.hasProgress("perdewthrone")) {
            startCutscene(EventManager.activity, "perdewthrone", LoadedSave.getSkipAnimations());
        }
    }
    /**
     * Adds the flag and places the player deep in the throne room at 68,4 facing right.
     */
    public static void cutsceneendperdewthrone(){
        LoadedSave.addProgress("perdewthrone");
        LoadedSave.setToLoad("perdews_lair_throne_room");
        LoadedSave.setxCoord(68);
        LoadedSave.setyCoord(4);
        LoadedSave.setFacing("right");
        ((CutsceneActivity) EventManager.activity).startActivity("overworld", null, false);
    }

    /**
     * Only hard() without newGamePlus() gets preperdew2. Any other combination, including hard in
     * new game plus, gets the veryhard cutscene.
     */
    public static void cutscenepreperdew2(){
        if(LoadedSave.hard() && !LoadedSave.newGamePlus()){
            startCutscene(EventManager.activity, "preperdew2", LoadedSave.getSkipAnimations());
        }
        else {
            startCutscene(EventManager.activity, "preperdew2veryhard", LoadedSave.getSkipAnimations());
        }
    }

    /**
     * Hands over to the bossPerdew2 battle.
     */
    public static void cutsceneperdew2(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle", "bossPerdew2", false);
    }

    /**
     * No progress flag is added here; the chain only continues to postperdew2.
     */
    public static void cutscenepostperdew2(){
        LoadedSave.setToLoad("postperdew2");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Hands over to the bossPerdewTransformed2 battle.
     */
    public static void cutsceneperdewtransformed2(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle", "bossPerdewTransformed2", false);
    }

    /**
     * Runs on the BattleActivity and queues the first pre-dragon cutscene.
     */
    public static void cutscenepreomegadragon1(){
        LoadedSave.setToLoad("preomegadragon1");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * veryHard(), guyMustDie() or the complex_everything flag lets the sequence continue toward
     * the dragon battle. When all three tests are false, the hardend cutscene plays instead and
     * the dragon is skipped.
     */
    public static void cutscenepreomegadragon2(){
        if(LoadedSave.veryHard() || LoadedSave.guyMustDie() || LoadedSave.hasProgress("complex_everything")){
            LoadedSave.setToLoad("preomegadragon2");
        }
        else{
            LoadedSave.setToLoad("hardend");
        }
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    /**
     * Last cutscene before the dragon battle.
     */
    public static void cutscenepreomegadragon3(){
        LoadedSave.setToLoad("preomegadragon3");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    /**
     * Hands over to the bossOmegaDragon battle.
     */
    public static void cutsceneomegadragon(){
        ((CutsceneActivity) EventManager.activity).startActivity("battle", "bossOmegaDragon", false);
    }

    /**
     * Runs on the BattleActivity after the dragon battle and queues postomegadragon1.
     */
    public static void cutscenepostomegadragon1(){
        LoadedSave.setToLoad("postomegadragon1");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((BattleActivity) EventManager.activity).startCutscene();
    }

    /**
     * Cutscene-to-cutscene step after the dragon battle.
     */
    public static void cutscenepostomegadragon2(){
        LoadedSave.setToLoad("postomegadragon2");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    /**
     * Chains to the veryhardend cutscene.
     */
    public static void cutsceneveryhardend(){
        LoadedSave.setToLoad("veryhardend");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    /**
     * LoadedSave is cleared before the main screen is started.
     */
    public static void reset(){
        LoadedSave.clearAll();
        ((CutsceneActivity) EventManager.activity).startActivity("main", null, false);
    }
    /**
     * Switches to the credits screen; no save state is changed.
     */
    public static void credits(){
        ((CutsceneActivity) EventManager.activity).startActivity("credits", null, false);
    }
    /**
     * Chains to the review cutscene.
     */
    public static void review(){
        LoadedSave.setToLoad("review");
        LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
        ((CutsceneActivity) EventManager.activity).startCutsceneActivityDirect();
    }

    /**
     * Shared pattern of the start helpers: store the id in toLoad, store direct in LoadedSave,
     * then have the OverworldActivity start the named event type, passing direct OR the
     * skip-animations setting. Example: direct false with skip-animations on passes true, and both
     * off passes false. The cast means these helpers work only from an OverworldActivity; the
     * battle and cutscene screens use their own startActivity or startCutscene.
     */
    public static void startCutscene(SimpleBaseGameActivity activity, String id, boolean direct){
        LoadedSave.setToLoad(id);
        LoadedSave.setDirect(direct);
        ((OverworldActivity) activity).startEvent("cutscene", direct || LoadedSave.getSkipAnimations());
    }

    /**
     * town is the full id, for example town_minoa from minoa() or the raw event string from
     * resolveEvent's town branch.
     */
    public static void startTown(SimpleBaseGameActivity activity, String town, boolean direct){
        LoadedSave.setToLoad(town);
        LoadedSave.setDirect(direct);
        ((OverworldActivity) activity).startEvent("town", direct || LoadedSave.getSkipAnimations());
    }

    /**
     * inn is the raw event string from resolveEvent, prefix included.
     */
    public static void startInn(SimpleBaseGameActivity activity, String inn, boolean direct){
        LoadedSave.setToLoad(inn);
        LoadedSave.setDirect(direct);
        ((OverworldActivity) activity).startEvent("inn", direct || LoadedSave.getSkipAnimations());
    }

    /**
     * shop is the raw event string from resolveEvent, prefix included.
     */
    public static void startShop(SimpleBaseGameActivity activity, String shop, boolean direct){
        LoadedSave.setToLoad(shop);
        LoadedSave.setDirect(direct);
        ((OverworldActivity) activity).startEvent("shop", direct || LoadedSave.getSkipAnimations());
    }

    /**
     * church is the raw event string from resolveEvent, prefix included.
     */
    public static void startChurch(SimpleBaseGameActivity activity, String church, boolean direct){
        LoadedSave.setToLoad(church);
        LoadedSave.setDirect(direct);
        ((OverworldActivity) activity).startEvent("church", direct || LoadedSave.getSkipAnimations());
    }

    /**
     * No id is stored, so toLoad keeps its previous value; only the direct flag and the event type
     * change.
     */
    public static void startFallingNumbers(SimpleBaseGameActivity activity, boolean direct){
        LoadedSave.setDirect(direct);
        ((OverworldActivity) activity).startEvent("falling", direct || LoadedSave.getSkipAnimations());
    }

    /**
     * Like startFallingNumbers, this leaves toLoad untouched.
     */
    public static void startRace(SimpleBaseGameActivity activity, boolean direct){
        LoadedSave.setDirect(direct);
        ((OverworldActivity) activity).startEvent("race", direct || LoadedSave.getSkipAnimations());
    }

    /**
     * Like startFallingNumbers, this leaves toLoad untouched.
     */
    public static void startDlc(SimpleBaseGameActivity activity, boolean direct){
        LoadedSave.setDirect(direct);
        ((OverworldActivity) activity).startEvent("dlc", direct || LoadedSave.getSkipAnimations());
    }

    /**
     * Besides the map id, writes facing and both tile coordinates before startEvent runs.
     * resolveEvent passes these from the parsed colon parts, and the story methods pass literal
     * tiles.
     */
    public static void startMap(SimpleBaseGameActivity activity, String map, Integer xCoord, Integer yCoord,
                                 String facing, boolean direct){
        LoadedSave.setToLoad(map);
        LoadedSave.setFacing(facing);
        LoadedSave.setxCoord(xCoord);
        LoadedSave.setyCoord(yCoord);
        LoadedSave.setDirect(direct);
        ((OverworldActivity) activity).startEvent("overworld", direct || LoadedSave.getSkipAnimations());
    }
}
