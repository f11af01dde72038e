/*
 * Shows a town screen and sends the player on to the next place they pick. onCreateResources reads
 * the current town from LoadedSave and builds every entity into entitiesToAttach: a scaled minimap
 * with a player arrow, a scrolling road, a car and a column of option buttons. The engine then
 * calls onCreateScene, which attaches those entities, may play an opening curtain animation, and
 * drives the car up the screen. Tapping an option calls button, which locks input, loads that
 * option's data into LoadedSave and drives the car off the top. When the car is gone, exit closes
 * the curtains and startActivity opens the next activity once both leftDone and rightDone are
 * true.
 */
package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galvilor.map.TownMenuOption;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

/**
 * SimpleBaseGameActivity calls onCreateEngineOptions, onCreateResources and onCreateScene in that
 * order, so the fields filled in onCreateResources are ready when the scene is built.
 */
public class TownActivity extends SimpleBaseGameActivity
{
    /** Variables */
    private BitmapTextureAtlas townTextureAtlas;
    /**
     * Filled in onCreateResources and attached in onCreateScene; button scans it again to
     * unregister every ButtonSpriteWithText touch area.
     */
    private List<IEntity> entitiesToAttach;
    private Scene townScene;
    /**
     * The car's count of active modifiers works as a busy flag in button: taps are ignored while
     * its entry or exit move is running.
     */
    private AnimatedSprite car;
    /**
     * Holds this activity so the anonymous listeners and the dialog can call its methods.
     */
    private TownActivity townActivity;
    /**
     * Set to true once an option is chosen, so the buttons' touch-up code stops acting.
     */
    private boolean paused = false;
    /**
     * The curtain listeners each set one of these two flags, and startActivity does nothing until
     * both are true.
     */
    private boolean leftDone = false;
    private boolean rightDone = false;

    /** Called when the activity is created */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both players get this activity here, before onCreateResources starts the town music.
        MusicPlayer.setActivity(this);
        SoundFxPlayer.setActivity(this);
        townActivity = this;
    }

    /** Called on Configuration change. Does nothing */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /** Create engine use */
    @Override
    public EngineOptions onCreateEngineOptions()
    {
        // A 256 by 455 portrait camera; every coordinate below (road at x 192, car at x 230,
        // bottom edge at 455) is in this space.
        final Camera camera = new Camera(0, 0, 256, 455);
        EngineOptions eng = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(256, 455), camera);
        eng.getAudioOptions().setNeedsMusic(true);
        eng.getAudioOptions().setNeedsSound(true);
        return eng;
    }

    /** Creates resources (called by engine) */
    @Override
    protected void onCreateResources()
    {
        //Play the town music
        MusicPlayer.playMusic("10");
        
        //Load the maps
        XMLManager.cacheMaps(LoadedSave.getTown().getMaps());
        
        //Texture atlas
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
        // All regions share one 512 by 512 atlas at fixed offsets: road at y 0, car at y 33,
        // button at y 59, pressed button at y 92, minimap at y 125 and arrow at x 347. Resizing an
        // image means moving the regions after it so they don't overlap.
        townTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.DEFAULT);
        entitiesToAttach = new ArrayList<IEntity>();
        
        //Images
        ITiledTextureRegion roadTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(townTextureAtlas, this.getAssets(), LoadedSave.getTown().getImage(), 0, 0, 4, 1);
        ITiledTextureRegion carTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(townTextureAtlas, this.getAssets(), "town_car.png", 0, 33, 2, 1);
        ITextureRegion buttonImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(townTextureAtlas, this, "button_3_4.png", 0, 59);
        ITextureRegion buttonPressedImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(townTextureAtlas, this, "button_3_4_pressed.png", 0, 92);
        ITextureRegion mapImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(townTextureAtlas, this, "minimap.png", 0, 125);
        ITiledTextureRegion arrowTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(townTextureAtlas, this.getAssets(), "minimap_arrow.png", 347, 125, 8, 1);
        
        //Draws the minimap: take 0 as origin, minus the coord, scaled by 3, with an offset of 32 * 3.
        int xCenter = (0 - (LoadedSave.getTown().getxCoord() * 3)) + (32 * 3);
        
        //Then simply add the size of the buttons times by the number of options. (+32 for name button). Again scaled by 3 and centred in the remaining space
        int yCenter = ((LoadedSave.getTown().getTownMenuOptions().size() + 1) * 32) - (LoadedSave.getTown().getyCoord() * 3) + ((455 - ((LoadedSave.getTown().getTownMenuOptions().size() + 1) * 32)) / 2);
        // For a town at xCoord 40, xCenter = 96 - 120 = -24, so after the 3x scale the town point
        // sits at x 96, the middle of the 192-wide button column. With 3 options, yCenter = 128 -
        // 3*yCoord + (455 - 128) / 2 = 291 - 3*yCoord, because the integer division gives 163.
        // This puts the town at y 291, the centre of the space below the buttons.
        Sprite minimap = new Sprite(xCenter, yCenter, mapImage, mEngine.getVertexBufferObjectManager());
        // Scaling from the top-left corner makes the sprite grow right and down from its position,
        // which is what the offset maths above assumes.
        minimap.setScaleCenter(0, 0);
        minimap.setScale(3);
        entitiesToAttach.add(minimap);
        
        //Player arrow
        AnimatedSprite arrow = new AnimatedSprite(LoadedSave.getTown().getxCoord() - 3, LoadedSave.getTown().getyCoord() - 7, arrowTexture, mEngine.getVertexBufferObjectManager());
        // The arrow loops through its 8 frames at 200 ms each.
        arrow.animate(200);
        // As a child of the minimap, the arrow's position is in unscaled map pixels and is scaled
        // by 3 along with the map. The -3 and -7 shift it back from the town point.
        minimap.attachChild(arrow);
        
        //Draw road
        for(int i=0; i<15; ++i)
        {
            // 15 rows of 32 px cover y 0 to 480, which fills the 455-high screen to the right of
            // the 192-wide buttons.
            AnimatedSprite road = new AnimatedSprite(192, i * 32, roadTexture, mEngine.getVertexBufferObjectManager());
            // Four frames at 200 ms each loop to make the road look like it is moving.
            road.animate(new long[] {200,200,200,200}, new int[] {0,1,2,3});
            entitiesToAttach.add(road);
        }
        
        //Draw car
        car = new AnimatedSprite(230, 455, carTexture, mEngine.getVertexBufferObjectManager());
        // The car starts at y 455, just below the visible area; onCreateScene moves it up.
        car.animate(new long[] {200,200}, new int[] {0,1});
        entitiesToAttach.add(car);
        
        //Texture for the option text
        Texture mFontTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The 24 px font is used for the town name; each font's texture must be loaded through the
        // texture and font managers before text can be drawn with it.
        Font mFont = new Font(this.getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 24, true, Color.BLACK);
        mEngine.getTextureManager().loadTexture(mFontTexture);
        mEngine.getFontManager().loadFont(mFont);
        
        //Smaller font
        Texture sFontTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The 16 px font is used for the option labels.
        Font sFont = new Font(this.getFontManager(), sFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 16, true, Color.BLACK);
        mEngine.getTextureManager().loadTexture(sFontTexture);
        mEngine.getFontManager().loadFont(sFont);
        
        //Draw town name
        ButtonSpriteWithText townname = new ButtonSpriteWithText(0, 0, 192, 33, buttonImage, buttonImage, getVertexBufferObjectManager(), LoadedSave.getTown().getName().toUpperCase(), mFont); 
        // The same region is used for both states, so the name button never changes its look.
        entitiesToAttach.add(townname);
        
        //Draw each option
        int yCoord = 32;
        // Buttons stack 32 px apart starting under the name, so n options end at y 32*(n+1), the
        // height the minimap maths reserves.
        for(final TownMenuOption opt : LoadedSave.getTown().getTownMenuOptions())
        {
            // Each button captures its own final opt, so a tap passes the right option to button.
            ButtonSpriteWithText optionbutt = new ButtonSpriteWithText(0, yCoord, 192, 32, buttonImage, buttonPressedImage, getVertexBufferObjectManager(), opt.getText(), sFont)
            {
                @Override
                public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
                {
                    if (pSceneTouchEvent.isActionDown())
                    {
                        // Tile 1 is the pressed image.
                        this.setCurrentTileIndex(1);
                    }
                    // A drag that comes within 4 px of the top or bottom of the 32 px button
                    // counts as sliding off and shows the normal tile again.
                    if (pSceneTouchEvent.isActionMove())
                    {
                        //Checks for moving off tile
                        if (pTouchAreaLocalY <= 4 || pTouchAreaLocalY >= 28)
                        {
                            this.setCurrentTileIndex(0);
                        }
                        else
                        {
                            this.setCurrentTileIndex(1);
                        }
                    }
                    if (pSceneTouchEvent.isActionUp())
                    {
                        // An option fires only if none has been chosen yet.
                        if (!paused)
                        {
                            this.setCurrentTileIndex(0);
                            // button still ignores the tap while the car's entry move is running.
                            townActivity.button(opt);
                        }
                    }
                    // Returning true consumes every touch on the button.
                    return true;
                }
            };
                entitiesToAttach.add(optionbutt);
                yCoord += 32;
        }
        
        //Load the texture
        townTextureAtlas.load();
    }

    /** Creates scene (called by engine) */
    @Override
    protected Scene onCreateScene()
    {
        townScene = new Scene();
        townScene.setBackground(new Background(0, 0, 0));
        for (IEntity ent: entitiesToAttach)
        {
            townScene.attachChild(ent);
            // Only the buttons become touch areas; the minimap, road and car do not react to
            // touch.
            if (ent instanceof ButtonSpriteWithText)
            {
                townScene.registerTouchArea((ButtonSpriteWithText) ent);
            }
        }
        // When animations are skipped or the player arrived directly, there is no opening curtain.
        if(LoadedSave.getSkipAnimations() || LoadedSave.getDirect())
        {
        }
        else
        {
            // Two black halves cover the screen: the right one spans x 128 to 400, the left one x
            // -128 to 144, and both run from y -50 to 505, so they overlap in the middle.
            Rectangle right = new Rectangle(128, -50, 272, 555, mEngine.getVertexBufferObjectManager());
            right.setColor(Color.BLACK);
            right.setZIndex(Integer.MAX_VALUE);
            Rectangle left = new Rectangle(-128, -50, 272, 555, mEngine.getVertexBufferObjectManager());
            left.setColor(Color.BLACK);
            left.setZIndex(Integer.MAX_VALUE);
    
            townScene.attachChild(right);
            // They are attached after all other entities, so they are drawn on top of them.
            townScene.attachChild(left);
            //Create modifiers to open screen
            ScaleAtModifier entityModifierR = new ScaleAtModifier(2.5f, 1f, 0f, 1f, 1f, 256, 0);
            // Over 2.5 s each half's width scales from 1 to 0 while its height stays 1. The right
            // half shrinks toward its local x 256 (its right side) and the left half toward its
            // left edge, so the screen opens from the middle.
            ScaleAtModifier entityModifierL = new ScaleAtModifier(2.5f, 1f, 0f, 1f, 1f, 0, 0);
            right.registerEntityModifier(entityModifierR);
            left.registerEntityModifier(entityModifierL);
            SoundFxPlayer.opener();
        }
        // Clearing the direct flag here means it affects only this one arrival.
        LoadedSave.setDirect(false);
        LoadedSave.addProgress(LoadedSave.getTown().getId());
        //Move car
        car.registerEntityModifier(new MoveModifier(3f, 230, 230, 455, 200, EaseCubicOut.getInstance()));
        // A 3 s eased move brings the car from y 455 to y 200 and is registered just before this
        // return; button ignores taps until it ends.
        return townScene;
    }
    
    public void button(final TownMenuOption option)
    {
        // Zero modifiers means the entry move has finished and been removed, and that no exit move
        // has started yet.
        if (car.getEntityModifierCount() == 0)
        {
            paused = true;
            // exit reads this flag to decide whether to skip the closing curtain.
            LoadedSave.setDirect(option.getDirect());
            SoundFxPlayer.select();
            // Unregistering every button stops any further taps once an option is chosen.
            for (IEntity ent: entitiesToAttach)
            {
                if (ent instanceof ButtonSpriteWithText)
                {
                    townScene.unregisterTouchArea((ButtonSpriteWithText) ent);
                }
            }
            //Load the next data depending on type
            if ("inn".equals(option.getType()))
            {
                LoadedSave.setInn(XMLManager.getInnById(option.getXml()));
            }
            else if ("church".equals(option.getType()))
            {
                LoadedSave.setChurch(XMLManager.getChurchById(option.getXml()));
            }
            else if ("shop".equals(option.getType()))
            {
                LoadedSave.setShop(XMLManager.getShopById(option.getXml()));
            }
            else
            {
                // Any type other than inn, church or shop, including null, is treated as a map:
                // the map is loaded and the player's position, facing and warp entrance are set
                // from the option.
                LoadedSave.setMap(XMLManager.getMapById(option.getXml(), true));
                LoadedSave.setxCoord(option.getxCoord());
                LoadedSave.setyCoord(option.getyCoord());
                LoadedSave.setFacing(option.getFacing());
                LoadedSave.setTeleportEntrance(option.getWarp());
            }
            //Finish with car modifier
            IEntityModifier.IEntityModifierListener exitListener = new IEntityModifier.IEntityModifierListener()
            {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier,
                        IEntity pItem) {
                    townActivity.exit(option.getType());
                }
            };
            // The car eases from y 200 to y -30, off the top of the screen, over 1.33 s; only when
            // it finishes does exit run with the option's type.
            car.registerEntityModifier(new MoveModifier(1.33f, 230, 230, 200, -30, exitListener, EaseCubicIn.getInstance()));
        }
    }
    
    public void exit(final String to)
    {
        // With no curtain, both flags are set first so startActivity goes ahead at once.
        if (LoadedSave.getDirect() || LoadedSave.getSkipAnimations())
        {
            leftDone = true;
            rightDone = true;
            townActivity.startActivity(to);
        }
        else
        {
            // The curtain entities are created inside a Runnable posted to the update thread.
            mEngine.runOnUpdateThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Each curtain is 256 wide and starts just off-screen. The right one moves
                    // from x 256 to 118 (covering 118 to 374) and the left from -256 to -118
                    // (covering -118 to 138), so they overlap by 20 px and hide the whole screen.
                    Rectangle right = new Rectangle(256, 0, 256, 455, mEngine.getVertexBufferObjectManager());
                    right.setColor(Color.BLACK);
                    right.setZIndex(Integer.MAX_VALUE);
                    Rectangle left = new Rectangle(-256, 0, 256, 455, mEngine.getVertexBufferObjectManager());
                    left.setColor(Color.BLACK);
                    left.setZIndex(Integer.MAX_VALUE);
                    
                    townScene.attachChild(right);
                    townScene.attachChild(left);
                    IEntityModifier.IEntityModifierListener introListenerL = new IEntityModifier.IEntityModifierListener()
                    {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier,  IEntity pItem)
                        {
                        }
        
                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                        {
                            leftDone = true;
                            // Both listeners call startActivity, but only the second to finish
                            // sees both flags true, so the next activity opens once.
                            townActivity.startActivity(to);
                        }
                    };
                    IEntityModifier.IEntityModifierListener introListenerR = new IEntityModifier.IEntityModifierListener()
                    {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                        {
                            // The closing sound is played only by the right curtain, so it sounds
                            // once.
                            SoundFxPlayer.closer();
                        }
        
                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                        {
                            rightDone = true;
                            townActivity.startActivity(to);
                        }
                    };
                    MoveModifier entityModifierR = new MoveModifier(1.1f, 256, 118, 0, 0, introListenerR);
                    MoveModifier entityModifierL = new MoveModifier(1.1f, -256, -118, 0, 0, introListenerL);
                    right.registerEntityModifier(entityModifierR);
                    left.registerEntityModifier(entityModifierL);
                }
            });
        }
    }

    /**
     * This String overload picks the destination; the Intent overload it calls is the standard
     * Activity method.
     */
    public void startActivity(final String to)
    {
        if (rightDone && leftDone)
        {
            if ("inn".equals(to))
            {
                // Inn, shop and church are marked as entered from the town.
                LoadedSave.setFromTown(true);
                townActivity.startActivity(new Intent(this, InnActivity.class));
            }
            else if ("shop".equals(to))
            {
                LoadedSave.setFromTown(true);
                townActivity.startActivity(new Intent(this, ShopActivity.class));
            }
            else if ("church".equals(to))
            {
                LoadedSave.setFromTown(true);
                townActivity.startActivity(new Intent(this, ChurchActivity.class));
            }
            else
            {
                // For the overworld, the town, shop and inn held in LoadedSave are cleared first.
                LoadedSave.setTown(null);
                LoadedSave.setShop(null);
                LoadedSave.setInn(null);
                townActivity.startActivity(new Intent(this, OverworldActivity.class));
            }
            // Finishing this activity takes the town screen off the back stack.
            townActivity.finish();
        }
    }
    
    @Override
    public boolean onKeyUp(int pKeyCode, KeyEvent pEvent)
    {
            boolean result = true;
            if (pEvent.getAction() == KeyEvent.ACTION_UP)
            {
                    switch(pKeyCode)
                    {
                    //Menu button/App switch button/back key
                    case 82:
                    case KeyEvent.KEYCODE_APP_SWITCH:
                    case KeyEvent.KEYCODE_BACK:
                            // Key code 82, the app switch key and the back key all open the quit
                            // dialog instead of their default action.
                            menuQuit();
                            break;
                    default:
                            result = super.onKeyUp(pKeyCode, pEvent);
                            break;
                    }
            }
            else
            {
                    result = super.onKeyUp(pKeyCode, pEvent);
            }
            return result;
    }

    /** Fully quit the app with an option */
    public void menuQuit()
    {
         SoundFxPlayer.select();
         // An AlertDialog has to be built and shown on the UI thread; runOnUiThread makes sure it
         // runs there.
         runOnUiThread(new Runnable()
         {
              @Override
              public void run()
              {
                  AlertDialog.Builder b = new AlertDialog.Builder(townActivity);
                  b.setTitle("Exit Guy Quest?");
                  // The dialog can't be dismissed without picking an item.
                  b.setCancelable(false);
                  CharSequence[] types =  { "Yes", "No" };
                  b.setItems(types, new DialogInterface.OnClickListener()
                  {
                      @Override
                      public void onClick(DialogInterface dialog, int which)
                      {
                          dialog.dismiss();
                          // which is the index into types: 0 is Yes and 1 is No.
                          switch(which)
                          {
                              case 0:
                                  townActivity.finish();
                                  // After finishing the activity, System.exit ends the whole
                                  // process.
                                  System.exit(0);
                                  break;
                              case 1:
                                  SoundFxPlayer.playSound("cancel");
                                  break;
                          }
                      }
                  });
                  b.show();
              }
         });
    }
    
    /** Called by activity on pause */
    @Override
    public void onPauseGame()
    {
            super.onPauseGame();
            // The town music pauses and resumes together with the game.
            MusicPlayer.pauseMusic();
    }

    /** Called by activity on unpause */
    @Override
    public void onResumeGame()
    {
            super.onResumeGame();
            MusicPlayer.unpauseMusic();
    }
    
}
