package com.galvilor.main;

import android.annotation.SuppressLint;
import android.widget.Toast;
import com.galvilor.attack.BattlePosition;
import com.galvilor.map.MapPosition;
import com.galvilor.map.Npc;
import com.galvilor.music.SoundFxPlayer;
import java.util.HashMap;
import java.util.Map;
import org.andengine.engine.camera.hud.controls.DigitalOnScreenControl;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;
import org.andengine.util.modifier.ease.EaseLinear;

@SuppressLint("UseSparseArrays")
public class OverworldActivity extends SimpleBaseGameActivity{
	private Scene scene;
	private OverworldActivity overworldActivity;
	private Map<Integer,Map<Integer,Sprite>> sprites;
	private AnimatedSprite guySprite;
	private AnimatedSprite guySpriteInvis;
	private DigitalOnScreenControl digitalOnScreenControl;
	private Map<String,ITextureRegion> tileTextures;
	private Map<String,ITiledTextureRegion> animatedTileTextures;
	private ITiledTextureRegion exitTexture;
	private ITiledTextureRegion chestTexture;
	private Sprite menuButton;
	private Sprite interactButton;
	private Sprite controlPanel;
	private TimerHandler timer;
	private boolean moving=false;
	private int bumpCounter=0;
	private int tileFrame=1;
	private int timerCounter=0;
	private boolean stopTimer=false;
	
	private void attachChest(Integer iy,Integer ix,final Sprite spr)
	{
		// The chest is loaded from XML only the first time its tile is drawn. Every later draw
		// builds a new chest sprite and replaces the one stored on the chest.
		if(LoadedSave.getMap().getMapMap().get(iy).get(ix).hasChest() && LoadedSave.getMap().getMapMap().get(iy).get(ix).getChest()==null)
		{
			LoadedSave.getMap().getMapMap().get(iy).get(ix).setChest(XMLManager.getChestById(LoadedSave.getMap().getMapMap().get(iy).get(ix).getChestId()));
			AnimatedSprite chest=new AnimatedSprite(0f,0f,chestTexture,this.mEngine.getVertexBufferObjectManager());
			chest.animate(new long[]{500l},LoadedSave.getMap().getMapMap().get(iy).get(ix).getChest().getAnimation(),true);
			LoadedSave.getMap().getMapMap().get(iy).get(ix).getChest().setSprite(chest);				
			spr.attachChild(chest);				
		}else if(LoadedSave.getMap().getMapMap().get(iy).get(ix).hasChest() && LoadedSave.getMap().getMapMap().get(iy).get(ix).getChest()!=null)
		{
			AnimatedSprite chest=new AnimatedSprite(0f,0f,chestTexture,this.mEngine.getVertexBufferObjectManager());
			chest.animate(new long[]{500l},LoadedSave.getMap().getMapMap().get(iy).get(ix).getChest().getAnimation(),true);
			LoadedSave.getMap().getMapMap().get(iy).get(ix).getChest().setSprite(chest);				
			spr.attachChild(chest);	
		}
	}
	private void attachExit(Integer iy,Integer ix,final Sprite spr)
	{
		if(LoadedSave.getMap().getMapMap().get(iy).get(ix).hasExitArrow() && LoadedSave.getMap().getMapMap().get(iy).get(ix).getExitArrow()==null)
		{
			AnimatedSprite exit=new AnimatedSprite(12f,12f,exitTexture,this.mEngine.getVertexBufferObjectManager());
			exit.setScale(2);
			exit.animate(LoadedSave.getMap().getMapMap().get(iy).get(ix).getExitAnimation(tileFrame));
			LoadedSave.getMap().getMapMap().get(iy).get(ix).setExitArrow(exit);
			spr.attachChild(exit);
		}else if(LoadedSave.getMap().getMapMap().get(iy).get(ix).hasExitArrow() && LoadedSave.getMap().getMapMap().get(iy).get(ix).getExitArrow()!=null)
		{
			spr.attachChild(LoadedSave.getMap().getMapMap().get(iy).get(ix).getExitArrow());				
		}
	}
	@Override
	protected Scene onCreateScene() {
		scene=new Scene();		
		// Uses the tile sprites already held in sprites. This map, the player sprites and the
		// controls must be built before the scene is created.
		for(final Integer iy : sprites.keySet()){
			for(final Integer ix : sprites.get(iy).keySet()){
				scene.attachChild(sprites.get(iy).get(ix));
			}
		}	
		scene.attachChild(guySprite);
		scene.attachChild(guySpriteInvis);
		if(LoadedSave.getMap().hasNpcs())
		{
			for(Npc npc : LoadedSave.getMap().getNpcs())
			{
				scene.attachChild(npc.getSprite());
				// Just below the player's z-index, so NPCs draw over tiles but under the player.
				npc.getSprite().setZIndex(Integer.MAX_VALUE-100);;
			}
		}
		guySprite.setZIndex(Integer.MAX_VALUE);
		if(LoadedSave.getTeleportEntrance())
		{
			SoundFxPlayer.playSound("magic_mind");
			// The player starts 200 px higher and slides back down over 1.5 s. The flag is cleared
			// so this runs only on the first scene after a teleport.
			guySprite.setY(guySprite.getY()-200f);
			guySprite.registerEntityModifier(new MoveYModifier(1.5f, guySprite.getY(), guySprite.getY()+200f,EaseCubicOut.getInstance()));
			LoadedSave.setTeleportEntrance(false);
		}
		if(!LoadedSave.getPreviousPositions().isEmpty())
		{
			for(final BattlePosition pos:LoadedSave.getPreviousPositions())
			{
				addArrow(pos.getFacing(),pos.getBattleCoordX(),pos.getBattleCoordY(),false);
			}
		}
		// Needed after the z-index changes above; attaching alone does not reorder.
		sortChildren();
		digitalOnScreenControl.attachChild(controlPanel);
		digitalOnScreenControl.attachChild(menuButton);
		digitalOnScreenControl.attachChild(interactButton);
		runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				// Sorted on the update thread after the control's new children are attached.
				digitalOnScreenControl.sortChildren();
				
			}
		});
		digitalOnScreenControl.registerTouchArea(menuButton);
		digitalOnScreenControl.registerTouchArea(interactButton);
		scene.setChildScene(digitalOnScreenControl);
		// Ticks every 0.1 s and moves NPCs on each tick. Every 10th tick (1 s) tileFrame flips
		// between 1 and 0. reset() keeps it repeating. Once stopTimer is set, the next tick
		// unregisters it.
		timer=new TimerHandler(.1f,new ITimerCallback()
					{
						@Override
						public void onTimePassed(TimerHandler pTimerHandler)
						{
							if(!stopTimer){
								timerCounter++;
								
								if(timerCounter==10)
								{
									timerCounter=0;	
									tileFrame++;
									if(tileFrame==2)
										tileFrame=0;						
									updateAnimatedTiles(LoadedSave.getxCoord(),LoadedSave.getyCoord(),tileFrame);
								}				
								if(LoadedSave.getMap().hasNpcs())
									LoadedSave.getMap().npcStep(overworldActivity);							
								pTimerHandler.reset();
							}else{
								mEngine.unregisterUpdateHandler(timer);
							}					
						}
					}
					);
		mEngine.registerUpdateHandler(timer);
		if(!LoadedSave.getSkipAnimations() && !LoadedSave.getDirect())
		{
			//Black rectangles
			Rectangle right=new Rectangle(128f, -50f, 272f, 555f,this.mEngine.getVertexBufferObjectManager());
			right.setColor(Color.BLACK);
			right.setZIndex(Integer.MAX_VALUE);
			Rectangle left=new Rectangle(0-128f, -50f, 272f, 555f,this.mEngine.getVertexBufferObjectManager());
			left.setColor(Color.BLACK);
			left.setZIndex(Integer.MAX_VALUE);
			digitalOnScreenControl.attachChild(right);
			digitalOnScreenControl.attachChild(left);
			
			// Both curtains shrink horizontally from full width to zero over 2.5 s. The right one
			// scales about its local x 256, the left about 0.
			ScaleAtModifier entityModifierR=new ScaleAtModifier(2.5f,1f,0f,1f,1f,256f,0f);
			ScaleAtModifier entityModifierL=new ScaleAtModifier(2.5f,1f,0f,1f,1f,0f,0f);	
			right.registerEntityModifier(entityModifierR);
			left.registerEntityModifier(entityModifierL);
		
			SoundFxPlayer.opener();
		}
		// Cleared every time, so the next scene plays the opening unless it is set again.
		LoadedSave.setDirect(false);
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(OverworldActivity.this, LoadedSave.getMap().getName(), Toast.LENGTH_SHORT).show();
				
			}
		});
		return scene;
	}
	private boolean notMoving(){
		// Input is ignored while either sprite still has a modifier or the moving flag is set, so
		// a step cannot start mid-step.
		return (guySprite.getEntityModifierCount()==0 && guySpriteInvis.getEntityModifierCount()==0 && moving==false);
	}
	//Player input functions
	public void moveUp(){
		if(notMoving())
			up();	
	}
	
	
	public void moveDown(){
		if(notMoving())
			down();
	}
	
	
	public void moveLeft(){
		if(notMoving())
			left();
	}
	
	
	public void moveRight(){
		if(notMoving())
			right();
	}
	
	//Calls LoadedSave.canMoveX which checks if player can move
	
	public void up(){
		if(LoadedSave.canMoveUp(overworldActivity))
		{
			// The coordinates are read before move() changes them and again after. Moving up from
			// row 10 fills row 5 if it is missing, then removes row 15, measured from the new row
			// 9.
			redrawUpDown(LoadedSave.getxCoord(),LoadedSave.getyCoord(),-5);
			move("up",0,-32,false);
			undrawUpDown(LoadedSave.getxCoord(),LoadedSave.getyCoord(),+6);
		}else{
		   //if can't move, then face player in animation direction
			LoadedSave.setFacing("up");		
			face(false,"up",LoadedSave.getCurrentAnimation());
		}
		
	}
	public void down(){
		if(LoadedSave.canMoveDown(overworldActivity))
		{			
			redrawUpDown(LoadedSave.getxCoord(),LoadedSave.getyCoord(),+5);
			move("down",0,32,false);
			undrawUpDown(LoadedSave.getxCoord(),LoadedSave.getyCoord(),-6);
		}else{
			LoadedSave.setFacing("down");
			face(false,"down",LoadedSave.getCurrentAnimation());
		}
		
	}
	public void left(){
		if(LoadedSave.canMoveLeft(overworldActivity))
		{
			redrawRightLeft(LoadedSave.getxCoord(),LoadedSave.getyCoord(),-5);
			// Only the left step mirrors the sprite; the other three clear the flip.
			move("left",-32,0,true);
			undrawRightLeft(LoadedSave.getxCoord(),LoadedSave.getyCoord(),+6);
		}else{
			LoadedSave.setFacing("left");
			face(true,"left",LoadedSave.getCurrentAnimation());
		}
		
	}
	public void right(){
		if(LoadedSave.canMoveRight(overworldActivity))
		{
			redrawRightLeft(LoadedSave.getxCoord(),LoadedSave.getyCoord(),+5);
			move("right",32,0,false);
			undrawRightLeft(LoadedSave.getxCoord(),LoadedSave.getyCoord(),-6);
		}else{
			LoadedSave.setFacing("right");
			face(false,"right",LoadedSave.getCurrentAnimation());
		}		
		
	}	
	//Animates player moving in a direction, adds arrow indicator, and ends movement
	private void move(final String facing, int x, int y, boolean flip)
	{	
		// A completed step clears the bump count.
		bumpCounter=0;
		// Captured before the coordinates change, so endMove gets the tile the step started from.
		final MapPosition curPos=LoadedSave.getCurrentPosition();
		// The arrow marks the tile being left, using the coordinates before the update below.
		addArrow(facing,LoadedSave.getxCoord(),LoadedSave.getyCoord(),true);
		int oldX=LoadedSave.getxCoord();
		int oldY=LoadedSave.getyCoord();
		// x and y are pixel offsets of ±32 or 0, so the save coordinates change by exactly one
		// tile. They change here, before the tween starts, so the caller's undraw call already
		// sees the new tile.
		LoadedSave.setxCoord(LoadedSave.getxCoord()+x/32);
		LoadedSave.setyCoord(LoadedSave.getyCoord()+y/32);	
		LoadedSave.setFacing(facing);
		guySprite.setFlippedHorizontal(flip);
		guySprite.animate(LoadedSave.getFrameDurations(),LoadedSave.getCurrentMovingAnimation());
		guySprite.setZIndex(Integer.MAX_VALUE);
		sortChildren();
		IEntityModifier.IEntityModifierListener walkListener=new IEntityModifier.IEntityModifierListener()
												{
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														endMove(curPos,facing);
													}
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier, IEntity pItem) {											
													}												
												};
		// Only this modifier carries the listener, so endMove runs once per step when the visible
		// sprite arrives. The invisible sprite follows the same path 96 px lower over the same
		// time.
		guySprite.registerEntityModifier(new MoveModifier(LoadedSave.getWalkSpeed(), oldX*32, LoadedSave.getxCoord()*32, oldY*32, LoadedSave.getyCoord()*32, walkListener,EaseLinear.getInstance()));
		guySpriteInvis.registerEntityModifier(new MoveModifier(LoadedSave.getWalkSpeed(),oldX*32, LoadedSave.getxCoord()*32, oldY*32+96, LoadedSave.getyCoord()*32+96, EaseLinear.getInstance()));
	}	
	//Redraws tiles around player
	private void redrawUpDown(int centerX,int centerY,int upDown)
	{
		for(Integer ix=-5;ix<=5;ix++)
		{
			// An empty row map is created even when the map has no such row. Cells already drawn
			// or absent from the map are skipped.
			if(sprites.get(centerY+upDown)==null)
				sprites.put(centerY+upDown,new HashMap<Integer,Sprite>());
			if(sprites.get(centerY+upDown).get(ix+centerX)==null)
			{
				if(LoadedSave.getMap().getMapMap().get(centerY+upDown)!=null && LoadedSave.getMap().getMapMap().get(centerY+upDown).get(ix+centerX)!=null)
				{
					if(LoadedSave.getMap().getMapMap().get(centerY+upDown).get(ix+centerX)!=null && sprites.get(centerY+upDown).get(ix+centerX)==null)
					{
						if(LoadedSave.getMap().getMapMap().get(centerY+upDown).get(ix+centerX).getMapTile().getAnimated())
						{
							AnimatedSprite spr=new AnimatedSprite((ix+centerX)*32, (centerY+upDown)*32,animatedTileTextures.get(LoadedSave.getMap().getMapMap().get(centerY+upDown).get(ix+centerX).getMapTile().getImage()), this.mEngine.getVertexBufferObjectManager());
							sprites.get(centerY+upDown).put(ix+centerX,spr);
							// Both frames are the current tileFrame, so a newly drawn tile matches
							// the shared frame the others show.
							spr.animate(new AnimationData(new long[]{1000l,1000l},new int[]{tileFrame,tileFrame},0));
							// Row*1000+column keeps later rows above earlier ones, e.g. row 3,
							// column 7 gives 3007. The order holds only while columns stay below
							// 1000. NPCs and the player sit near Integer.MAX_VALUE, above all
							// tiles.
							spr.setZIndex((centerY+upDown)*1000+ix+centerX);
							attachChest(centerY+upDown, ix+centerX, spr);
							attachExit(centerY+upDown, ix+centerX, spr);
							scene.attachChild(spr);
						}else{
							Sprite spr=new Sprite((ix+centerX)*32, (centerY+upDown)*32,tileTextures.get(LoadedSave.getMap().getMapMap().get(centerY+upDown).get(ix+centerX).getMapTile().getImage()), this.mEngine.getVertexBufferObjectManager());
							sprites.get(centerY+upDown).put(ix+centerX,spr);
							spr.setZIndex((centerY+upDown)*1000+ix+centerX);
							attachChest(centerY+upDown, ix+centerX, spr);
							attachExit(centerY+upDown, ix+centerX, spr);
							scene.attachChild(spr);	
						}					
					}
				}
			}
		}
	}
	private void redrawRightLeft(int centerX,int centerY,int rightLeft)
	{
		for(Integer iy=-5;iy<=5;iy++)
		{
			if(sprites.get(iy+centerY)==null)
				sprites.put(iy+centerY,new HashMap<Integer,Sprite>());
			if(sprites.get(iy+centerY).get(centerX+rightLeft)==null)
			{
				if(LoadedSave.getMap().getMapMap().get(iy+centerY)!=null && LoadedSave.getMap().getMapMap().get(iy+centerY).get(centerX+rightLeft)!=null)
				{
					if(LoadedSave.getMap().getMapMap().get(iy+centerY).get(centerX+rightLeft)!=null && sprites.get(iy+centerY).get(centerX+rightLeft)==null)
					{
						if(LoadedSave.getMap().getMapMap().get(iy+centerY).get(centerX+rightLeft).getMapTile().getAnimated())
						{
							AnimatedSprite spr=new AnimatedSprite((centerX+rightLeft)*32, (iy+centerY)*32,animatedTileTextures.get(LoadedSave.getMap().getMapMap().get(iy+centerY).get(centerX+rightLeft).getMapTile().getImage()), this.mEngine.getVertexBufferObjectManager());
							sprites.get(iy+centerY).put(centerX+rightLeft,spr);
							spr.animate(new AnimationData(new long[]{1000l,1000l},new int[]{tileFrame,tileFrame},0));
							spr.setZIndex((iy+centerY)*1000+centerX+rightLeft);
							attachChest(iy+centerY, centerX+rightLeft, spr);
							attachExit(iy+centerY, centerX+rightLeft, spr);
							scene.attachChild(spr);
						}else{
							Sprite spr=new Sprite((centerX+rightLeft)*32, (iy+centerY)*32,tileTextures.get(LoadedSave.getMap().getMapMap().get(iy+centerY).get(centerX+rightLeft).getMapTile().getImage()), this.mEngine.getVertexBufferObjectManager());
							sprites.get(iy+centerY).put(centerX+rightLeft,spr);
							spr.setZIndex((iy+centerY)*1000+centerX+rightLeft);
							attachChest(iy+centerY, centerX+rightLeft, spr);
							attachExit(iy+centerY, centerX+rightLeft, spr);
							scene.attachChild(spr);	
						}									
					}
				}
			}
		}
	}
	private void undrawUpDown(int centerX,int centerY,int upDown)
	{
		for(Integer ix=-5;ix<=5;ix++)
		{
			if(sprites.get(centerY+upDown)!=null && sprites.get(centerY+upDown).get(ix+centerX)!=null)
			{
				final Sprite spr=sprites.get(centerY+upDown).get(ix+centerX);
				// The cell is cleared at once so a redraw can refill it. Detaching and disposing
				// are deferred to the update thread so the scene is not changed while it is being
				// processed.
				sprites.get(centerY+upDown).remove(ix+centerX);
				this.runOnUpdateThread(new Runnable(){
					@Override
					public void run()
					{
						// Children are detached first, so the exit arrow stored on the map tile
						// can be attached to a later sprite for the same tile.
						spr.detachChildren();
						spr.detachSelf();
						spr.dispose();
					}
				});
				
			}
		}
	}
	private void undrawRightLeft(int centerX,int centerY,int rightLeft)
	{
		for(Integer iy=-5;iy<=5;iy++)
		{
			if(sprites.get(iy+centerY)!=null && sprites.get(iy+centerY).get(centerX+rightLeft)!=null)
			{
				final Sprite spr=sprites.get(iy+centerY).get(centerX+rightLeft);
				sprites.get(iy+centerY).remove(centerX+rightLeft);
				this.runOnUpdateThread(new Runnable(){
					@Override
					public void run()
					{
						spr.detachChildren();
						spr.detachSelf();
						spr.dispose();
					}
				});
			}
		}
	}
}
