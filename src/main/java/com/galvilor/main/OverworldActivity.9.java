package com.galvilor.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.galvilor.equipment.Equipment;
import com.galvilor.guyquest.R;
import com.galvilor.item.InventoryObject;
import com.galvilor.item.Item;
import com.galvilor.map.CharacterArrayAdapter;
import com.galvilor.map.EventManager;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.controls.DigitalOnScreenControl;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

@SuppressLint("UseSparseArrays")
public class OverworldActivity extends SimpleBaseGameActivity {
    
    private TimerHandler timer;

    private SmoothCamera camera;
    private OverworldActivity overworldActivity;
    private DigitalOnScreenControl digitalOnScreenControl;
    private AnimatedSprite guySprite;
    /**
     * Set once a battle or event transition begins. It blocks new battle starts for the rest of
     * this activity's life.
     */
    private boolean paused = false;
    /**
     * leftDone and rightDone mark the end of each bar's slide. Every start*Activity method
     * requires both to be true.
     */
    private boolean leftDone = false;
    private boolean rightDone = false;
    /**
     * Raised instead of touching the timer directly, and only when a timer exists.
     */
    private boolean stopTimer = false;

    /* Menu Methods */

    public void inspectInventoryObject(final String id, final InventoryObject obj) {
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
                // The dialog cannot be cancelled, so it only closes through OK, which always
                // reopens the inventory for the same id.
                b.setCancelable(false);
                View mView = View.inflate(overworldActivity, R.layout.equipment, null);
                ImageView image = (ImageView)mView.findViewById(R.id.equipmentIcon);
                image.setImageResource(obj.getMenuIcon(true));
                image.setMinimumHeight(34);
                image.setMinimumWidth(34);
                TextView titleText = (TextView)mView.findViewById(R.id.titleText);
                titleText.setText(obj.getName());
                TextView mainText = (TextView)mView.findViewById(R.id.mainText);
                mainText.setText(obj.getDescription());
                // Only Equipment has flavor text. For other objects the flavorText view keeps
                // whatever the layout sets.
                if (obj instanceof Equipment) {
                    TextView flavorText = (TextView)mView.findViewById(R.id.flavorText);
                    flavorText.setText(((Equipment)obj).getFlavorText());
                }
                b.setView(mView);
                b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        overworldActivity.reinventory(id);
                    }
                });
                b.show();
            }
        });
    }

    public void equipGear(final String id, final int key, final InventoryObject obj, final boolean right) {
        runOnUiThread(new Runnable() {
            public void run() {
                // The equip itself runs on the UI thread inside this toast call, and its boolean
                // result picks the message.
                Toast.makeText(OverworldActivity.this, 
                        LoadedSave.equipGear(id, key, obj, right) ? obj.getName() + " equipped." : "Cannot equip that.", 
                                (Toast.LENGTH_SHORT)).show();
            }
        });
        // This runs on the calling thread right after posting the runnable, not after it has run.
        overworldActivity.reinventory(id);
    }

    public void unequipGear(final String id, final int key, final InventoryObject obj) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(OverworldActivity.this, obj.getName() + " unequipped.", 
                        (Toast.LENGTH_SHORT)).show();
            }
        });
        // Unlike equipGear, the unequip runs on the calling thread. The toast only announces it.
        LoadedSave.unequipGear(id, key, obj);
        overworldActivity.reinventory(id);
    }

    public void useItem(final String id, final int key, final FieldCharacter character, final Item item) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Use the item and get the result
                Toast.makeText(OverworldActivity.this, 
                        item.executeEffect(character), 
                        (Toast.LENGTH_SHORT)).show();
            }
        });
        // After the effect is queued, the save is updated with the same id and key.
        LoadedSave.useItem(id, key);
        overworldActivity.reinventory(id);
    }

    public void moveMenu(final String id, final Integer key, final InventoryObject obj) {
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
                b.setTitle("Move to?");
                // The dialog cannot be cancelled. Every row either moves the item or goes back,
                // and both paths reopen the inventory.
                b.setCancelable(false);
                // The names and characters lists are index-aligned: row i shows names[i] next to
                // list[i]. The "Back" row reuses getGuy().
                List<String> names = Arrays.asList("Guy", "Billy", "Dan", "Back");
                List<GenericCharacter> list = new ArrayList<GenericCharacter>();
                list.add(LoadedSave.getGuy());
                list.add(LoadedSave.getBilly());
                list.add(LoadedSave.getMikeRobb());
                list.add(LoadedSave.getGuy());
                ListAdapter adapter = new CharacterArrayAdapter(overworldActivity, list, names);
                b.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the row index in the order of the lists above. Row 3 is "Back",
                        // which cancels and reopens the inventory.
                        switch (which) {
                            case 0 :
                                overworldActivity.moveItem(id, key, LoadedSave.getGuy(), obj);
                                break;
                            case 1 :
                                overworldActivity.moveItem(id, key, LoadedSave.getBilly(), obj);
                                break;
                            case 2 :
                                overworldActivity.moveItem(id, key, LoadedSave.getMikeRobb(), obj);
                                break;
                            case 3 :
                                SoundFxPlayer.cancel();
                                overworldActivity.reinventory(id);
                                break;
                        }
                    }
                });
                b.show();
            }
        });
    }

    public void moveItem(final String id, final int key, final FieldCharacter character, final InventoryObject item) {
        SoundFxPlayer.select();
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(OverworldActivity.this, 
                        LoadedSave.moveItem(id, key, character), 
                        (Toast.LENGTH_SHORT)).show();
            }
        });
        overworldActivity.reinventory(id);
    }

    public void tossMenu(final String id, final Integer key, final InventoryObject obj) {
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
                b.setTitle("Toss " + obj.getName() + "?");
                // The dialog cannot be cancelled. Both answers end in a call that reopens the
                // inventory.
                b.setCancelable(false);
                String[] types = {"No", "Yes"};
                b.setItems(types, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which follows the order of types: 0 is "No", 1 is "Yes".
                        switch (which) {
                            case 0 :
                                SoundFxPlayer.cancel();
                                overworldActivity.reinventory(id);
                                break;
                            case 1 :
                                SoundFxPlayer.select();
                                overworldActivity.tossItem(id, key, LoadedSave.getBilly(), obj);
                                break;
                        }
                    }
                });
                b.show();
            }
        });
    }

    public void tossItem(final String id, final int key, final FieldCharacter character, final InventoryObject item) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(OverworldActivity.this, 
                        item.getName() + " tossed.", 
                        (Toast.LENGTH_SHORT)).show();
            }
        });
        // Tossing uses the same save call as using an item, but no effect is executed.
        LoadedSave.useItem(id, key);
        overworldActivity.reinventory(id);
    }

    /* Battle Methods */

    public void startRandomBattle() {
        startBattle(null, true);
    }

    public void startBattle(String encounter, boolean runningEntrance) {
        // While paused, for example during a battle intro or event transition, further battle
        // requests are dropped. startBattleDirect skips this check.
        if (!paused) startBattleDirect(encounter, runningEntrance);
    }

    public void startBattleDirect(final String encounter, final boolean runningEntrance) {
        // Setting paused here makes startBattle ignore any later request. stopTimer is only raised
        // when a timer exists.
        paused = true;
        if (timer != null) stopTimer = true;
        MusicPlayer.stopMusic();
        // The camera follows the player sprite and moves toward a zoom factor of 5, with its speed
        // capped at 150 on each axis.
        camera.setMaxVelocityX(150.0f);
        camera.setMaxVelocityY(150.0f);
        camera.setZoomFactor(5.0f);
        camera.setChaseEntity(guySprite);
        runOnUiThread(new Runnable() {
            public void run() {
                SoundFxPlayer.playSound("battle_intro");
                // The battle bars start beside each other at x -256 and 256, each 256 wide, and
                // are attached to the on-screen control.
                final Rectangle right = new Rectangle(256, -227, 256, 910, 
                        mEngine.getVertexBufferObjectManager());
                right.setColor(Color.BLACK);
                // The bars get the largest possible z-index so they sort above the other children
                // of the on-screen control they are attached to.
                right.setZIndex(Integer.MAX_VALUE);
                final Rectangle left = new Rectangle(-256, -227, 256, 910, 
                        mEngine.getVertexBufferObjectManager());
                left.setColor(Color.BLACK);
                left.setZIndex(Integer.MAX_VALUE);
                digitalOnScreenControl.attachChild(right);
                digitalOnScreenControl.attachChild(left);
                IEntityModifier.IEntityModifierListener introListenerL = new 
                        IEntityModifier.IEntityModifierListener() {
                    public void onModifierFinished(IModifier<IEntity> pModifier, 
                            IEntity pItem) {
                        leftDone = true;
                        overworldActivity.startBattleActivity(encounter, runningEntrance);
                    }
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                };
                IEntityModifier.IEntityModifierListener introListenerR = new 
                        IEntityModifier.IEntityModifierListener() {
                    public void onModifierFinished(IModifier<IEntity> pModifier, 
                            IEntity pItem) {
                        rightDone = true;
                        overworldActivity.startBattleActivity(encounter, runningEntrance);
                    }
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                };
                // Slide both black bars towards the centre
                MoveXModifier entityModifierR = new MoveXModifier(1.1f, 256, 118, introListenerR);
                MoveXModifier entityModifierL = new MoveXModifier(1.1f, -256, -118, introListenerL);
                right.registerEntityModifier(entityModifierR);
                left.registerEntityModifier(entityModifierL);
            }
        });
    }

    public void startBattleActivity(String encounter, boolean runningEntrance) {
        // Both bar listeners call this, so it runs twice. Each listener sets its own flag before
        // calling, so the first call does nothing and only the second, after both bars have
        // finished sliding, builds the battle and switches activity.
        if (rightDone && leftDone) {
            LoadedSave.initializeBattle(encounter, runningEntrance);
            startActivity(new Intent(this, BattleActivity.class));
            overworldActivity.finish();
        }
    }

    /* Event Methods */

    public void resolveEvent(String ev) {
        // The event string must hold at least two parts split by ';', or indexing [1] throws. Only
        // the second part is passed on, so "a;b;c" resolves "b".
        EventManager.resolveEvent(ev.split(";")[1], this);
    }

    public void startEvent(final String eventType, boolean direct) {
        paused = true;
        if (timer != null) stopTimer = true;
        // A direct event skips the bar animation, so both done flags are set here first. Without
        // them, every start*Activity guard below would refuse to switch.
        if (direct) {
            leftDone = true;
            rightDone = true;
            // Stored previous positions and NPCs are cleared before leaving. In the animated path
            // below, only the right bar's listener clears them.
            LoadedSave.getPreviousPositions().clear();
            LoadedSave.getSavedNPCs().clear();
            if ("overworld".equals(eventType)) {
                overworldActivity.startMapActivity();
            } else if ("town".equals(eventType)) {
                overworldActivity.startTownActivity();
            } else if ("inn".equals(eventType)) {
                overworldActivity.startInnActivity();
            } else if ("shop".equals(eventType)) {
                overworldActivity.startShopActivity();
            } else if ("church".equals(eventType)) {
                overworldActivity.startChurchActivity();
            } else if ("falling".equals(eventType)) {
                overworldActivity.startFallingNumbersActivity();
            } else if ("race".equals(eventType)) {
                overworldActivity.startRaceActivity();
            } else if ("dlc".equals(eventType)) {
                overworldActivity.startDlcActivity();
            } else if ("credits".equals(eventType)) {
                overworldActivity.startCreditsActivity();
            } else if ("main".equals(eventType)) {
                overworldActivity.startMainActivity();
            } else {
                // Any event type not matched above, including null, is treated as a cutscene id.
                overworldActivity.startCutsceneActivity();
            }
            
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    final Rectangle right = new Rectangle(256, 0, 256, 455, 
                            mEngine.getVertexBufferObjectManager());
                    right.setColor(Color.BLACK);
                    right.setZIndex(Integer.MAX_VALUE);
                    final Rectangle left = new Rectangle(-256, 0, 256, 455, 
                            mEngine.getVertexBufferObjectManager());
                    left.setColor(Color.BLACK);
                    left.setZIndex(Integer.MAX_VALUE);
                    digitalOnScreenControl.attachChild(right);
                    digitalOnScreenControl.attachChild(left);
                    IEntityModifier.IEntityModifierListener introListenerL = new 
                            IEntityModifier.IEntityModifierListener() {
                        public void onModifierFinished(IModifier<IEntity> pModifier, 
                                IEntity pItem) {
                            leftDone = true;
                            // The same dispatch runs from both listeners. Only the call made after
                            // both flags are true passes the start*Activity guard.
                            if ("overworld".equals(eventType)) {
                                overworldActivity.startMapActivity();
                            } else if ("town".equals(eventType)) {
                                overworldActivity.startTownActivity();
                            } else if ("inn".equals(eventType)) {
                                overworldActivity.startInnActivity();
                            } else if ("shop".equals(eventType)) {
                                overworldActivity.startShopActivity();
                            } else if ("church".equals(eventType)) {
                                overworldActivity.startChurchActivity();
                            } else if ("falling".equals(eventType)) {
                                overworldActivity.startFallingNumbersActivity();
                            } else if ("race".equals(eventType)) {
                                overworldActivity.startRaceActivity();
                            } else if ("dlc".equals(eventType)) {
                                overworldActivity.startDlcActivity();
                            } else if ("credits".equals(eventType)) {
                                overworldActivity.startCreditsActivity();
                            } else if ("main".equals(eventType)) {
                                overworldActivity.startMainActivity();
                            } else {
                                overworldActivity.startCutsceneActivity();
                            }
                        }
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                    };
                    IEntityModifier.IEntityModifierListener introListenerR = new 
                            IEntityModifier.IEntityModifierListener() {
                        public void onModifierFinished(IModifier<IEntity> pModifier, 
                                IEntity pItem) {
                            rightDone = true;
                            LoadedSave.getPreviousPositions().clear();
                            LoadedSave.getSavedNPCs().clear();
                            if ("overworld".equals(eventType)) {
                                overworldActivity.startMapActivity();
                            } else if ("town".equals(eventType)) {
                                overworldActivity.startTownActivity();
                            } else if ("inn".equals(eventType)) {
                                overworldActivity.startInnActivity();
                            } else if ("shop".equals(eventType)) {
                                overworldActivity.startShopActivity();
                            } else if ("church".equals(eventType)) {
                                overworldActivity.startChurchActivity();
                            } else if ("falling".equals(eventType)) {
                                overworldActivity.startFallingNumbersActivity();
                            } else if ("race".equals(eventType)) {
                                overworldActivity.startRaceActivity();
                            } else if ("dlc".equals(eventType)) {
                                overworldActivity.startDlcActivity();
                            } else if ("credits".equals(eventType)) {
                                overworldActivity.startCreditsActivity();
                            } else if ("main".equals(eventType)) {
                                overworldActivity.startMainActivity();
                            } else {
                                overworldActivity.startCutsceneActivity();
                            }
                        }
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            // The closing sound is tied to the right bar's start, so it plays once
                            // per transition, not once per bar.
                            SoundFxPlayer.closer();
                        }
                    };
                    // Slide both black bars towards the centre
                    final MoveModifier entityModifierR = new MoveModifier(1.1f, 256, 118, 0, 0, introListenerR);
                    final MoveModifier entityModifierL = new MoveModifier(1.1f, -256, -118, 0, 0, introListenerL);
                    right.registerEntityModifier(entityModifierR);
                    left.registerEntityModifier(entityModifierL);
                }
            });
        }
    }

    public void startMapActivity() {
        if (rightDone && leftDone) {
            // The target map is loaded before a new OverworldActivity starts, and this instance
            // finishes so only the new one stays open.
            LoadedSave.setMap(XMLManager.getMapById(LoadedSave.getToLoad(), true));
            startActivity(new Intent(this, OverworldActivity.class));            
            overworldActivity.finish();
        }
    }

    public void startCutsceneActivity() {
        // Music stops on every call, before the guard, so the first of the two listener calls
        // already silences it.
        MusicPlayer.stopMusic();
        if (rightDone && leftDone){
            LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, CutsceneActivity.class));
            overworldActivity.finish();
        }
    }

    public void startTownActivity() {
        if (rightDone && leftDone){
            LoadedSave.setTown(XMLManager.getTownById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, TownActivity.class));
            overworldActivity.finish();
        }
    }

    public void startInnActivity() {
        if (rightDone && leftDone){
            LoadedSave.setInn(XMLManager.getInnById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, InnActivity.class));            
            overworldActivity.finish();
        }
    }

    public void startShopActivity() {
        if (rightDone && leftDone){
            LoadedSave.setShop(XMLManager.getShopById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, ShopActivity.class));
            overworldActivity.finish();
        }
    }

    public void startChurchActivity() {
        if (rightDone && leftDone){
            LoadedSave.setChurch(XMLManager.getChurchById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, ChurchActivity.class));
            overworldActivity.finish();
        }
    }

    public void startFallingNumbersActivity() {
        if (rightDone && leftDone){
            startActivity(new Intent(this, FallingNumbersActivity.class));
            overworldActivity.finish();
        }
    }

    public void startRaceActivity() {
        if (rightDone && leftDone){
            LoadedSave.setRace(XMLManager.getRaceById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, RaceActivity.class));
            overworldActivity.finish();
        }
    }

    public void startDlcActivity() {
        if (rightDone && leftDone){
            LoadedSave.setDlc(XMLManager.getDlcById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, DaringLegendsColosseumActivity.class));
            overworldActivity.finish();
        }
    }

    public void startCreditsActivity() {
        if (rightDone && leftDone) {
            startActivity(new Intent(this, CreditsActivity.class));
            overworldActivity.finish();
        }
    }

    public void startMainActivity() {
        if (rightDone && leftDone) {
            MusicPlayer.stopMusic();
            // The loaded save state is cleared before returning to the main screen.
            LoadedSave.clearAll();
            startActivity(new Intent(this, MainActivity.class));
            overworldActivity.finish();
        }
    }
}
