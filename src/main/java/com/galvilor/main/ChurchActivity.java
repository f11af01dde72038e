/*
 * Runs the church screen. It builds a name banner, a Leave button and, only when LoadedSave.hard()
 * returns true, a Pray button, then opens the scene with a black-panel reveal. Pray leads through
 * two dialogs, first choosing a character and then confirming a cost, before LoadedSave.respec
 * charges the gold and the screen is left. Leaving plays a closing animation whose two halves each
 * call startActivity(), and that method moves on only once both have finished, to the town or the
 * overworld depending on LoadedSave. The paused flag blocks the buttons while a dialog or the exit
 * is under way.
 */
package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.galvilor.guyquest.R;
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
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class ChurchActivity extends SimpleBaseGameActivity{
    private BitmapTextureAtlas churchTextureAtlas;
    private Scene churchScene;
    private List<IEntity> entitiesToAttach;
    /**
     * Set in onCreate so the anonymous runnables and listeners below can reach this activity.
     */
    private ChurchActivity churchActivity;
    /**
     * Set when the prayer menu opens or leaving starts, so further releases on Pray or Leave are
     * ignored. It is cleared only when a dialog is backed out of or a prayer cannot be paid for.
     */
    private boolean paused = false;
    /**
     * leftDone and rightDone are each set when one closing panel finishes; startActivity() acts
     * only when both are true.
     */
    private boolean leftDone = false;
    private boolean rightDone = false;
    private FieldCharacter selectedCharacter;
    /**
     * Kept as a field because onCreateScene() attaches it only in hard mode, unlike the entities
     * in entitiesToAttach.
     */
    private IEntity pray;
       
     @Override
     protected void onCreate(Bundle pSavedInstanceState) {
         super.onCreate(pSavedInstanceState);
         // Gives the static music and sound players this activity before onCreateResources()
         // starts the music.
         MusicPlayer.setActivity(this);
         SoundFxPlayer.setActivity(this);
         churchActivity = this;
     }
     @Override
     public void onConfigurationChanged(Configuration newConfig) {
         super.onConfigurationChanged(newConfig);
     }
	 @Override
	 public EngineOptions onCreateEngineOptions() {
		// A fixed 256x455 portrait view; the ratio policy scales it to the screen while keeping
		// that aspect ratio.
		final Camera camera = new Camera(0,0,256f,455f);
		EngineOptions eng = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, 
				new RatioResolutionPolicy(256f,455f),camera);
		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		
		return eng;
	}
	 
	@Override
	protected void onCreateResources() {
	     MusicPlayer.playMusic("03");
         BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
 		//Set up fonts and textures
         this.churchTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 256, 1025, TextureOptions.DEFAULT);
		 this.entitiesToAttach = new ArrayList<IEntity>();
		
		 //Entity list to add
   	     final ITextureRegion backImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.churchTextureAtlas, 
   	    		                                                                                  this, 
   	    		                                                                                  "church1.png", 
   	    		                                                                                  0, 
   	    		                                                                                  0);
   	     // All three images share one 256x1025 atlas at y offsets 0, 456 and 489. That leaves the
   	     // button image 33 rows before the pressed image begins, and anything taller would overlap
   	     // it.
   	     final ITextureRegion buttonImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.churchTextureAtlas, 
   		    		                                                                                      this, 
   		    		                                                                                      "button.png", 
   		    		                                                                                      0, 
   		    		                                                                                      456);
   	     final ITextureRegion buttonPressedImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.churchTextureAtlas, 
	    		                                                                                      this, 
	    		                                                                                      "button_pressed.png", 
	    		                                                                                      0, 
	    		                                                                                      489);
	     // The font gets its own 512x512 texture, loaded through the engine's texture and font
	     // managers.
	     final Texture mFontTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	     final Font mFont = new Font(getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 24, true, Color.BLACK);
	        
	     this.mEngine.getTextureManager().loadTexture(mFontTexture);
	     this.mEngine.getFontManager().loadFont(mFont);
	        
   	     Sprite back = new Sprite(0,0,backImage,getVertexBufferObjectManager());        
   	     ButtonSpriteWithText churchname = new ButtonSpriteWithText(0,0, 256, 32, 
   	    		 buttonImage, buttonImage, 
   	    		 getVertexBufferObjectManager(), LoadedSave.getChurch().getName(), mFont);   	     
   	     
   	     pray = new ButtonSpriteWithText(0,300, 256, 32, 
   	    		 buttonImage, buttonPressedImage, 
   	    		 getVertexBufferObjectManager(), "Pray", mFont){
   	    	@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
		    	// Tile 1 shows the pressed image and tile 0 the normal one. During a move, a local
		    	// y within 4 pixels of the 32-pixel button's top or bottom counts as sliding off,
		    	// so the button shows unpressed.
		    	if(pSceneTouchEvent.isActionDown()){
                    setCurrentTileIndex(1);
                }
                if(pSceneTouchEvent.isActionMove()){
                    if(pTouchAreaLocalY <=4 || pTouchAreaLocalY >=28){
                        setCurrentTileIndex(0);
                    }else{
                        setCurrentTileIndex(1);
                    }                      
                }
		    	if(pSceneTouchEvent.isActionUp() && !paused){
                    setCurrentTileIndex(0);
                    // Set before the menu opens so a second release cannot open another dialog.
                    paused = true;
                    SoundFxPlayer.select();
                    prayerMenu();
		    	}
			    return true;
		    }   	    	 
   	     };
   	 
   	     ButtonSpriteWithText leave = new ButtonSpriteWithText(0, 350, 256, 32, 
                 buttonImage, buttonPressedImage, 
                 getVertexBufferObjectManager(), "Leave", mFont){
               	    	 
	                	 @Override
	                     public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
	                			 				float pTouchAreaLocalX,
	                			 				float pTouchAreaLocalY) {
	                		if(pSceneTouchEvent.isActionDown()){
			                    setCurrentTileIndex(1);
			                }
			                if(pSceneTouchEvent.isActionMove()){
			                    if(pTouchAreaLocalY <=4 || pTouchAreaLocalY >=28){
			                        setCurrentTileIndex(0);
			                    }else{
			                        setCurrentTileIndex(1);
			                    }                      
			                }
	                		// Leave checks paused but does not set it here; leave() sets it
	                		// itself.
	                		if(pSceneTouchEvent.isActionUp() && !paused){
	                            setCurrentTileIndex(0);
	                            SoundFxPlayer.select();
	                            leave();
	                		}
	                		return true;
	                	 }
	    	 
	         };
   	     
   	    			
   		// Pray is left out of this list because onCreateScene() adds it only in hard mode.
   		this.entitiesToAttach.add(back);
   		this.entitiesToAttach.add(churchname);
   		this.entitiesToAttach.add(leave);


   		this.churchTextureAtlas.load();
	}
	
	@Override
	protected Scene onCreateScene() {
        churchScene = new Scene();
        //make a loop accross list, with a instanceof check for buttonSpriteWithText
		for(IEntity ent : entitiesToAttach){
			churchScene.attachChild(ent);
			// Only the buttons become touch areas; the background sprite is just attached.
			if(ent instanceof ButtonSpriteWithText){
				 churchScene.registerTouchArea((ButtonSpriteWithText) ent);
			}
		}
	     
        if(LoadedSave.hard()){
        	churchScene.attachChild(pray);
        	churchScene.registerTouchArea((ButtonSpriteWithText)pray);  
        }else{
       	 // A Toast has to be shown from the UI thread, so it is posted there.
       	 runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ChurchActivity.this, "Mass is not in session.", Toast.LENGTH_LONG).show();				
				}
			});
        }
        
		// The opening reveal runs unless animations are skipped or the direct flag is set. The two
		// black 272x555 panels start at y -50 and extend past every edge of the 256x455 view, and
		// they are attached after all other entities so they draw over them.
		if(!LoadedSave.getSkipAnimations() && !LoadedSave.getDirect()){
			final Rectangle right = new Rectangle(128f, -50f, 272, 555, mEngine.getVertexBufferObjectManager());
			right.setColor(Color.BLACK); 
			right.setZIndex(Integer.MAX_VALUE);
			final Rectangle  left= new Rectangle(-128f, -50f, 272, 555, mEngine.getVertexBufferObjectManager());
			left.setColor(Color.BLACK); 
			left.setZIndex(Integer.MAX_VALUE);
			churchScene.attachChild(right);
			churchScene.attachChild(left);
			
			// Over 2.5 s each panel's x scale goes from 1 to 0 while y stays at 1. The scale
			// centres are local x 256 for the right panel (scene x 384) and 0 for the left (scene
			// x -128), both off screen, so the panels shrink away toward opposite sides.
			final ScaleAtModifier entityModifierR = new ScaleAtModifier(2.5f, 1f, 0f, 1f, 1f, 256f, 0f);
			final ScaleAtModifier entityModifierL = new ScaleAtModifier(2.5f, 1f, 0f, 1f, 1f, 0f, 0f);
			right.registerEntityModifier(entityModifierR);
			left.registerEntityModifier(entityModifierL);
			
			SoundFxPlayer.opener();
		}
		// Cleared on every scene creation, so the direct flag skips the opening only once.
		LoadedSave.setDirect(false);
		return churchScene;
	}
	
	public void prayerMenu(){
	       churchActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				    AlertDialog.Builder b = new AlertDialog.Builder(churchActivity);
					b.setTitle("Who will pray?");
					b.setCancelable(false);
					// Indices 0 to 2 map to character ids "0" to "2". Index 3, Back, falls to the
					// default branch, which plays the cancel sound and clears paused so the
					// buttons respond again.
					String[] types = { "Guy","Billy","Dan","Back"};
					b.setItems(types, new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int which) {
							dialog.dismiss();
							switch(which){
								case 0:
									SoundFxPlayer.select();
									churchActivity.pray("0");
									break;
								case 1:
									SoundFxPlayer.select();
									churchActivity.pray("1");
									break;
								case 2:
									SoundFxPlayer.select();
									churchActivity.pray("2");
									break;
								default:
									SoundFxPlayer.cancel();
									paused = false;
									break;
								}
							}
						});
					b.show();
				}
			});
		}
		
		public void pray(final String id){
		    // Looked up before the dialog is posted so the message and both listeners use the same
		    // character.
		    selectedCharacter = LoadedSave.getCharacterById(id);
			  runOnUiThread(new Runnable() {
					@Override
					public void run() {
					    AlertDialog.Builder b = new AlertDialog.Builder(churchActivity);
						b.setTitle("Offer up a Prayer?");
						// The cost is level squared times 10 plus the church's cost; a level-3
						// character at a church costing 50 pays 3*3*10+50 = 140. The same formula
						// is repeated in the funds check and the respec charge, so all three must
						// change together.
						b.setMessage("Cost: "+((selectedCharacter.getLevel() * selectedCharacter.getLevel() * 10) + LoadedSave.getChurch().getCost()) + " Goldollars.\n" + LoadedSave.prespec(selectedCharacter));
						b.setCancelable(false);
						final View mView = View.inflate(churchActivity, R.layout.save, null);
						mView.setMinimumWidth(255);
						b.setView(mView);
						b.setPositiveButton("Pray",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										// The prayer goes through only when the gold would not
										// drop below zero, so paying exactly the balance is
										// allowed. On success paused stays set, because leave()
										// follows.
										if(LoadedSave.getGoldollars() - ((selectedCharacter.getLevel() * selectedCharacter.getLevel() * 10) + LoadedSave.getChurch().getCost()) >= 0){
										    SoundFxPlayer.playSound("magic_pray");
										    LoadedSave.respec(selectedCharacter, (selectedCharacter.getLevel() * selectedCharacter.getLevel() * 10) + LoadedSave.getChurch().getCost());
										    churchActivity.leave();
										}else{
											SoundFxPlayer.cancel();
											runOnUiThread(new Runnable() {
													@Override
													public void run() {
														Toast.makeText(ChurchActivity.this, "Not enough goldollars.", Toast.LENGTH_SHORT).show();				
													}
												});
											paused = false;
										}
										
									}
								});

							b.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										SoundFxPlayer.cancel();
										// Cancelling only clears paused; no gold is spent.
										paused = false;
									}
							});
							b.show();
					}
				});
			
		}
		
	   public void leave(){
		   // The closing animation plays unless the church's own direct flag is set or animations
		   // are skipped.
		   if(!LoadedSave.getChurch().getDirect() && !LoadedSave.getSkipAnimations()){
		    	paused = true;
		    	// Scene changes are queued onto the engine's update thread because leave() is also
		    	// reached from a dialog click on the UI thread.
		    	mEngine.runOnUpdateThread(new Runnable(){
		    		@Override
		    		public
		    		void run() {
		    			// Each 256x455 panel starts exactly one screen width off its side, fully
		    			// hidden.
		    			final Rectangle right = new Rectangle(256f, 0f, 256, 455, mEngine.getVertexBufferObjectManager());
		    			right.setColor(Color.BLACK); 
		    			right.setZIndex(Integer.MAX_VALUE);
		    			final Rectangle  left= new Rectangle(-256f, 0f, 256, 455, mEngine.getVertexBufferObjectManager());
		    			left.setColor(Color.BLACK); 
		    			left.setZIndex(Integer.MAX_VALUE);
		    			churchScene.attachChild(right);
		    			churchScene.attachChild(left);
		    			IEntityModifier.IEntityModifierListener introListenerL = new IEntityModifier.IEntityModifierListener() {
		    				@Override
		    				public void onModifierStarted(
		    						final IModifier<IEntity> pModifier,
		    						final IEntity pItem) {

		    				}
		    				@Override
		    				public void onModifierFinished(
		    						final IModifier<IEntity> pModifier,
		    						final IEntity pItem) {
		    					leftDone = true;
		    					churchActivity.startActivity();
		    				};
		    			};
		    			IEntityModifier.IEntityModifierListener introListenerR = new IEntityModifier.IEntityModifierListener() {
		    				@Override
		    				public void onModifierStarted(
		    						final IModifier<IEntity> pModifier,
		    						final IEntity pItem) {
		    					// The closing sound is tied only to the right panel, so it plays
		    					// once.
		    					SoundFxPlayer.closer();
		    				}
		    				@Override
		    				public void onModifierFinished(
		    						final IModifier<IEntity> pModifier,
		    						final IEntity pItem) {
		    					rightDone = true;
		    					churchActivity.startActivity();
		    				};
		    			};
		    			// Over 1.1 s the right panel slides from x 256 to 118 and the left from
		    			// -256 to -118. They end up spanning 118 to 374 and -118 to 138, which
		    			// overlap by 20 pixels in the middle and leave no gap.
		    			final MoveModifier entityModifierR = new MoveModifier(1.1f, 256f, 118f, 0f, 0f, introListenerR);
		    			final MoveModifier entityModifierL = new MoveModifier(1.1f, -256f, -118f, 0f, 0f, introListenerL);
		    			right.registerEntityModifier(entityModifierR);
		    			left.registerEntityModifier(entityModifierL);
		    		}

		    	});
            }else{
            	// Without the animation, both flags are set by hand so startActivity() proceeds at
            	// once. The direct flag set here is the same one onCreateScene() reads to skip its
            	// opening.
            	LoadedSave.setDirect(true);
            	paused = true;
            	leftDone = true;
            	rightDone = true;
            	churchActivity.startActivity();
            }
	    }
	   public void startActivity(){
		   if(rightDone && leftDone){
			   // The church's town, map and coordinates are read before setChurch(null) clears it.
			   // Each branch starts the next activity and then finishes this one.
			   if(LoadedSave.getFromTown()){
				    LoadedSave.setFromTown(false);
				    LoadedSave.setTown(XMLManager.getTownById(LoadedSave.getChurch().getTown()));
				    LoadedSave.setChurch(null);
				    churchActivity.startActivity(new Intent(this,TownActivity.class));
				    churchActivity.finish();
			   	}else{
				    LoadedSave.setMap(XMLManager.getMapById(LoadedSave.getChurch().getMap(),false));
				    LoadedSave.setxCoord(LoadedSave.getChurch().getxCoord());
				    LoadedSave.setyCoord(LoadedSave.getChurch().getyCoord());
				    // Arriving on the overworld from a church always faces down at the church's
				    // stored coordinates.
				    LoadedSave.setFacing("down");
				    LoadedSave.setTown(null);
				    LoadedSave.setChurch(null);
				    churchActivity.startActivity(new Intent(this,OverworldActivity.class));
				    churchActivity.finish();
			    }
		   }
   	   }
	  
   @Override
   public void onPauseGame() {
	   super.onPauseGame();
       // Music is paused and resumed together with the game engine.
       MusicPlayer.pauseMusic();
   }
   @Override
   public void onResumeGame() {
       super.onResumeGame();
       MusicPlayer.unpauseMusic();
   }
   @Override
   public boolean onKeyUp(final int pKeyCode, final KeyEvent pEvent) {
    // Back, menu and app-switch keys all open the exit dialog and are consumed; other keys get the
    // default handling.
    if(pEvent.getAction() == KeyEvent.ACTION_UP){
       switch(pKeyCode){
           case KeyEvent.KEYCODE_MENU:
          	 menuQuit();
               return true;
           case KeyEvent.KEYCODE_BACK:
        	   menuQuit();
               return true;
           case KeyEvent.KEYCODE_APP_SWITCH:
        	   menuQuit();
               return true;
       }
    }
       return super.onKeyUp(pKeyCode, pEvent);
   }
   public void menuQuit() {
       SoundFxPlayer.select();  
       runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    AlertDialog.Builder b = new AlertDialog.Builder(churchActivity);
			b.setTitle("Exit Guy Quest?");
			b.setCancelable(false);
			String[] types = { "Yes", "No"};
			b.setItems(types, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
					switch(which){
						case 0:
							churchActivity.finish();
							// Yes finishes the activity and ends the whole process with
							// System.exit(0).
							System.exit(0);
							break;
						case 1:
							SoundFxPlayer.playSound("cancel");
							break;
						default:
							break;
						}
					}
			});
			b.show();
		}
	});
   }
   public FieldCharacter getSelectedCharacter() {
       return selectedCharacter;
   }
   public void setSelectedCharacter(final FieldCharacter selectedCharacter) {
       this.selectedCharacter = selectedCharacter;
   }
   
}
