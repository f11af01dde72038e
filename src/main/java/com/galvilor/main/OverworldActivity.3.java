package com.galvilor.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;
import com.galvilor.map.MapPosition;
import com.galvilor.map.Npc;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Tile sprites are kept in Integer-keyed maps, which this lint check would flag.
 */
@SuppressLint("UseSparseArrays")
public class OverworldActivity extends SimpleBaseGameActivity {

    /**
     * guySpriteInvis is the camera's chase target and is kept 96 px below guySprite.
     */
    private AnimatedSprite guySprite, guySpriteInvis;
    /**
     * This is the dialog context and the target of the repeated move calls from endMove.
     */
    private OverworldActivity overworldActivity;
    /**
     * This is keyed by row (y) first, then by column (x).
     */
    private Map<Integer, Map<Integer, Sprite>> sprites;
    private boolean paused = false;
    private SmoothCamera camera;
    private int bumpCounter = 0;

    //Guy is done moving from one tile to another
    private void endMove(MapPosition curPos, String facing) {
        // This is the position after the move, while curPos is where Guy came from. The water
        // music checks need both.
        MapPosition newPos = LoadedSave.getCurrentPosition();
        Npc n = LoadedSave.getMap().getNpcInPosition(LoadedSave.getxCoord(), LoadedSave.getyCoord());
        //We stepped onto a Minotaur'd battler
        if(n != null && n.isMinotaur())
            startBattle(n.getMinotaur(), false);
        else {
            // The music changes only when crossing between land and water, and never on maps that
            // override their music. Land to water plays track "23"; water to land restores the
            // map's own track.
            if(newPos.getMapTile().getWater() && !curPos.getMapTile().getWater() && !LoadedSave.getMap().getOverrideMusic()){
                MusicPlayer.stopMusic();
                MusicPlayer.playMusic("23");
            }
            if(curPos.getMapTile().getWater() && !newPos.getMapTile().getWater() && !LoadedSave.getMap().getOverrideMusic()){
                MusicPlayer.stopMusic();
                MusicPlayer.playMusic(LoadedSave.getMap().getMusic());
            }
            guySprite.animate(LoadedSave.getFrameDurations(), LoadedSave.getCurrentAnimation());
            // A result starting with "event" is handed to resolveEvent whole. Only the exact
            // string "battle" starts a random battle.
            String stepResult = LoadedSave.step();
            //event
            if(stepResult.startsWith("event"))
                resolveEvent(stepResult);
            //battle
            else if("battle".equals(stepResult))
                startRandomBattle();
            //continue moving if ice or conveyors
            else if(!LoadedSave.getWalls() && (newPos.getMapTile().getSlideUp() || (newPos.getMapTile().getIce() && "up".equals(facing)))){
                overworldActivity.up();
            }
            else if(!LoadedSave.getWalls() && (newPos.getMapTile().getSlideDown() || (newPos.getMapTile().getIce() && "down".equals(facing)))){
                overworldActivity.down();
            }
            else if(!LoadedSave.getWalls() && (newPos.getMapTile().getSlideRight() || (newPos.getMapTile().getIce() && "right".equals(facing)))){
                overworldActivity.right();
            }
            else if(!LoadedSave.getWalls() && (newPos.getMapTile().getSlideLeft() || (newPos.getMapTile().getIce() && "left".equals(facing)))){
                overworldActivity.left();
            }
            //update camera center
            else if(!LoadedSave.getWalls() && (Math.abs(guySpriteInvis.getX()-guySprite.getX()) > 1 || Math.abs(guySpriteInvis.getY()-96-guySprite.getY()) > 1)) {
                guySpriteInvis.setX(guySprite.getX());
                guySpriteInvis.setY(guySprite.getY()+96);
                camera.setChaseEntity(guySpriteInvis);
                // setCenterDirect jumps straight to the point instead of letting the SmoothCamera
                // scroll there. The center is 16 px right of and below the invisible sprite's
                // origin.
                camera.setCenterDirect(guySpriteInvis.getX()+16, guySpriteInvis.getY()+16);
            }
        }
    }

    //Guy attempted to walk but a wall stopped him, just update to the right direction/animation
    public void face(boolean flipHoriz, String faceDirec, int[] animFrames) {
        guySprite.setFlippedHorizontal(flipHoriz);
        guySprite.animate(LoadedSave.getFrameDurations(), animFrames);
        // The bump sound plays on the first blocked step and then on every 60th. The counter goes
        // 0 (sound), 1..59 (silent), 60 (sound, reset).
        if(bumpCounter%60 == 0){
            SoundFxPlayer.playSound("bump");
            bumpCounter = 0;
        }
        bumpCounter++;
    }

    //Animates any tile currently visible, around the center of the screen
    public void updateAnimatedTiles(int centerX, int centerY, int frame) {
        for(Integer i = -5; i <= 5; i++) {
            for(Integer j = -5; j <= 5; j++) {
                // The window is 11 by 11 tiles around the center, and i is the row offset. Both
                // the sprite and the map entry must exist, because the map may not cover the whole
                // window. The cast assumes every animated tile was built as an AnimatedSprite.
                if(sprites.get(i + centerY) != null && sprites.get(i + centerY).get(j + centerX) != null
                    && LoadedSave.getMap().getMapMap() != null && LoadedSave.getMap().getMapMap().get(i + centerY) != null
                    && LoadedSave.getMap().getMapMap().get(i + centerY).get(j + centerX) != null
                    && LoadedSave.getMap().getMapMap().get(i + centerY).get(j + centerX).getMapTile().getAnimated()) {
                    ((AnimatedSprite) sprites.get(i + centerY).get(j + centerX)).animate(
                            new AnimationData(new long[] {1000, 1000}, new int[] {frame, frame}, 0));
                }
                // This check is independent of the one above, so a tile can be both animated and
                // carry an exit arrow.
                if(sprites.get(i + centerY) != null && sprites.get(i + centerY).get(j + centerX) != null
                    && LoadedSave.getMap().getMapMap() != null && LoadedSave.getMap().getMapMap().get(i + centerY) != null
                    && LoadedSave.getMap().getMapMap().get(i + centerY).get(j + centerX) != null
                    && LoadedSave.getMap().getMapMap().get(i + centerY).get(j + centerX).hasExitArrow()) {
                    ((AnimatedSprite) LoadedSave.getMap().getMapMap().get(i + centerY).get(j + centerX).getExitArrow()).animate(
                            LoadedSave.getMap().getMapMap().get(i + centerY).get(j + centerX).getExitAnimation(frame));
                }
            }
        }
    }

    //Hook into Android onKeyUp().
    @Override
    public boolean onKeyUp(final int pKeyCode, final KeyEvent pEvent) {
        // Only ACTION_UP is handled. Every other key or action goes to the superclass, and
        // returning true consumes the key.
        if(pEvent.getAction() == KeyEvent.ACTION_UP) {
            switch(pKeyCode) {
                case KeyEvent.KEYCODE_MENU:
                    // Menu keys are ignored while a dialog is open.
                    if(!overworldActivity.getPaused())
                        openOptionsMenu();
                    break;
                case 187: //app switch key also opens the options menu
                    if(!overworldActivity.getPaused())
                        openOptionsMenu();
                    break;
                case KeyEvent.KEYCODE_D:
                    if(!overworldActivity.getPaused())
                        openDebugMenu();
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // While paused, BACK steps back out of the menu; otherwise it asks to quit.
                    if(overworldActivity.getPaused()){
                        SoundFxPlayer.cancel();
                        overworldActivity.menuBack();
                    }
                    else
                        overworldActivity.menuQuit();
                    break;
                default:
                    return super.onKeyUp(pKeyCode, pEvent);
            }
            return true;
        } else {
            return super.onKeyUp(pKeyCode, pEvent);
        }
    }

    @Override
    public void openOptionsMenu() {
        // paused is set before the dialog is posted, so a second MENU or D press cannot stack
        // another dialog. The dialog is not cancelable, so only choosing an item clears paused.
        paused = true;
        SoundFxPlayer.select();
        this.runOnUiThread(new Runnable() { public void run() {
            final AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
            b.setTitle("Options");
            b.setCancelable(false);
            // Each label names the value that choosing it will switch to. Sort cycles smart, then
            // fixed, then alphabetical, then back to smart, and any other value counts as the last
            // step.
            String sort = "Sort Skills Smart";
            if("smart".equals(LoadedSave.getSort()))
                sort = "Sort Skills Fixed";
            else if("fixed".equals(LoadedSave.getSort()))
                sort = "Sort Skills A-Z";
            // Health bars cycle show_stand, then show, then hide, then back to show_stand. The
            // default label matches hide or any unknown value.
            String healthB = "Hide During Attack";
            if("show_stand".equals(LoadedSave.getHealthBars()))
                healthB = "Show Health Bars";
            else if("show".equals(LoadedSave.getHealthBars()))
                healthB = "Hide Health Bars";
            b.setItems(new String[]{(!LoadedSave.getSkipAnimations())?"Skip Animations":"Show Animations", sort, healthB, "Back"},
                    new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Case numbers are positions in the items array above, so reordering the
                        // labels means renumbering these cases.
                        switch(which){
                        case 3:
                            SoundFxPlayer.cancel();
                            paused = false;
                            break;
                        case 0:
                            SoundFxPlayer.select();
                            LoadedSave.setSkipAnimations(!LoadedSave.getSkipAnimations());
                            paused = false;
                            break;
                        case 1:
                            SoundFxPlayer.select();
                            if("smart".equals(LoadedSave.getSort()))
                                LoadedSave.setSort("fixed");
                            else if("fixed".equals(LoadedSave.getSort()))
                                LoadedSave.setSort("alphabetical");
                            else
                                LoadedSave.setSort("smart");
                            paused = false;
                            break;
                        case 2:
                            SoundFxPlayer.select();
                            if("show_stand".equals(LoadedSave.getHealthBars()))
                                LoadedSave.setHealthBars("show");
                            else if("show".equals(LoadedSave.getHealthBars()))
                                LoadedSave.setHealthBars("hide");
                            else
                                LoadedSave.setHealthBars("show_stand");
                            paused = false;
                            break;
                        }
                    }
                }
            );
            b.show();
        }
        });
    }

    public void openDebugMenu() {
        paused = true;
        SoundFxPlayer.select();
        this.runOnUiThread(new Runnable() { public void run() {
            final AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
            // The title shows the map id and Guy's tile coordinates.
            b.setTitle(LoadedSave.getMap().getId() + " X:" + LoadedSave.getxCoord().toString() + " Y:" + LoadedSave.getyCoord().toString());
            b.setCancelable(false);
            // Difficulty cycles normal, then hard, then veryhard, then guymustdiemode, then back
            // to normal. Any other stored value is left unchanged by choosing this item.
            String diff = "Hard";
            if("hard".equals(LoadedSave.getDifficulty()))
                diff = "Very Hard";
            else if("veryhard".equals(LoadedSave.getDifficulty()))
                diff = "Guy Must Die";
            else if("guymustdiemode".equals(LoadedSave.getDifficulty()))
                diff = "Normal";
            String sort = "Sort Skills Smart";
            if("smart".equals(LoadedSave.getSort()))
                sort = "Sort Skills Fixed";
            else if("fixed".equals(LoadedSave.getSort()))
                sort = "Sort Skills A-Z";
            // Items are matched by position in the switch below. "Back" is index 18 and falls to
            // the default case.
            b.setItems(new String[]{(LoadedSave.getDeath())? "No Death":"Death", (!LoadedSave.getEncounters())? "Enable Battles":
                                   "Disable Battles", (LoadedSave.getWalls())? "Walk":"Fly","Level Up", "Heal", "Test Tickle",
                                   "Save Game", (!LoadedSave.getDebug())?"Debug Battles":"Normal Battles", "Progress", diff,
                                   "Reset All Chests", "Giff Mony", "Display Progress", "Credits", "Cutscene", sort,
                                   "Cubes", (!LoadedSave.getSkipAnimations())?"Skip Animations":"Show Animations", "Back"},
                    new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch(which){
                        case 0:
                            SoundFxPlayer.select();
                            LoadedSave.setDeath(!LoadedSave.getDeath());
                            paused = false;
                            break;
                        case 1:
                            SoundFxPlayer.select();
                            LoadedSave.setEncounters(!LoadedSave.getEncounters());
                            paused = false;
                            break;
                        case 2:
                            SoundFxPlayer.select();
                            LoadedSave.setWalls(!LoadedSave.getWalls());
                            paused = false;
                            break;
                        case 3:
                            SoundFxPlayer.playSound("levelup");
                            LoadedSave.getGuy().levelUp();
                            LoadedSave.getBilly().levelUp();
                            LoadedSave.getMikeRobb().levelUp();
                            paused = false;
                            break;
                        case 4:
                            SoundFxPlayer.select();
                            LoadedSave.useInn(0);
                            paused = false;
                            break;
                        case 5:
                            // onClick already runs on the UI thread, so each runnable runs at once
                            // in order. Every item is granted whether or not its toast shows.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OverworldActivity.this, LoadedSave.gainItem("acc_test_tickle", null), Toast.LENGTH_SHORT).show();
                                }
                            });
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OverworldActivity.this, LoadedSave.gainItem("acc_test_tickle2", null), Toast.LENGTH_SHORT).show();
                                }
                            });
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OverworldActivity.this, LoadedSave.gainItem("acc_regression_test", null), Toast.LENGTH_SHORT).show();
                                }
                            });
                            paused = false;
                            break;
                        case 6:
                            // paused is not cleared here, and the same holds for progress, credits
                            // and cutscene.
                            save();
                            break;
                        case 7:
                            SoundFxPlayer.select();
                            LoadedSave.setDebug(!LoadedSave.getDebug());
                            paused = false;
                            break;
                        case 8:
                            openDebugProgressMenu();
                            break;
                        case 9:
                            if("normal".equals(LoadedSave.getDifficulty()))
                                LoadedSave.setDifficulty("hard");
                            else if("hard".equals(LoadedSave.getDifficulty()))
                                LoadedSave.setDifficulty("veryhard");
                            else if("veryhard".equals(LoadedSave.getDifficulty()))
                                LoadedSave.setDifficulty("guymustdiemode");
                            else if("guymustdiemode".equals(LoadedSave.getDifficulty()))
                                LoadedSave.setDifficulty("normal");
                            paused = false;
                            break;
                        case 10:
                            // This replaces the opened-chest set with an empty one rather than
                            // clearing the old set.
                            Set<String> chests = new HashSet<>();
                            LoadedSave.setChests(chests);
                            paused = false;
                            break;
                        case 11:
                            LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 100000);
                            paused = false;
                            break;
                        case 12:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    StringBuilder toToast = new StringBuilder();
                                    for(String prog : LoadedSave.getProgress()) {
                                        toToast.append(prog);
                                        toToast.append("\n");
                                    }
                                    Toast.makeText(OverworldActivity.this, toToast.toString(), Toast.LENGTH_LONG).show();
                                }
                            });
                            paused = false;
                            break;
                        case 13:
                            startEvent("credits", false);
                            break;
                        case 14:
                            // The load target must be set before the cutscene event starts.
                            LoadedSave.setToLoad("review");
                            startEvent("cutscene", false);
                            break;
                        case 15:
                            SoundFxPlayer.select();
                            if("smart".equals(LoadedSave.getSort()))
                                LoadedSave.setSort("fixed");
                            else if("fixed".equals(LoadedSave.getSort()))
                                LoadedSave.setSort("alphabetical");
                            else
                                LoadedSave.setSort("smart");
                            paused = false;
                            break;
                        case 16:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OverworldActivity.this, LoadedSave.gainItem("item_tamecube", null), Toast.LENGTH_SHORT).show();
                                }
                            });
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OverworldActivity.this, LoadedSave.gainItem("item_mastercube", null), Toast.LENGTH_SHORT).show();
                                }
                            });
                            paused = false;
                            break;
                        case 17:
                            SoundFxPlayer.select();
                            LoadedSave.setSkipAnimations(!LoadedSave.getSkipAnimations());
                            paused = false;
                            break;
                        default:
                            SoundFxPlayer.cancel();
                            paused = false;
                            break;
                        }
                    }
                }
            );
            b.show();
        }
        });
    }
}
