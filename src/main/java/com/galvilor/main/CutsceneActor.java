/*
 * Builds and drives one animated character sprite for scripted scenes. Each constructor loads a
 * tiled texture into a new atlas, places the sprite at z-index 100 and picks a first pose through
 * face. After that, face and the move methods swap in a looping two-frame animation, or a
 * four-frame loop for crystals. Once set, singleFrame and crystal override every pose method:
 * singleFrame pins one tile and crystal plays tiles 0 to 3. walkToFinalPosition glides the sprite
 * to xCoord/yCoord over 1.5 seconds and, when asked, hands control back through the activity's
 * nextAction.
 */
package com.galvilor.main;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class CutsceneActor {
	private String id;
	private AnimatedSprite sprite;
	private BitmapTextureAtlas actorTextureAtlas;
	/**
	 * Default facing; face keeps it in sync and turns anything it does not recognise into "left".
	 */
	private String facing = "down";
	/**
	 * Target for walkToFinalPosition and setToFinalPosition. Only initialize assigns it, so actors
	 * built from a CutsceneAction leave it null.
	 */
	private Integer xCoord;
	private Integer yCoord;
	/**
	 * -1 means no pinned tile; any value of 0 or more makes every pose method show only that tile.
	 */
	private Integer singleFrame = -1;
	private boolean crystal = false;
	
	/**
	 * Reads the action as: actor id, value1 asset image, value2 facing or "frame:count", and
	 * value3/value4 start x and y parsed as floats. For value2 "3:8" the image is cut into 8 tiles
	 * and tile 3 is pinned; otherwise 6 tiles are used.
	 */
	public CutsceneActor(CutsceneActivity activity, CutsceneAction action)
    {
    	id = action.getActor();
    	actorTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 256, 32, TextureOptions.DEFAULT);
    	int maxFrames = 6;
    	if(action.getValue2() != null && action.getValue2().contains(":")) {
    		String[] single = action.getValue2().split(":");
        	maxFrames = Integer.parseInt(single[1]);
    	}
    	ITiledTextureRegion texture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(actorTextureAtlas, activity.getAssets(), action.getValue1(), 0, 0, maxFrames, 1);
    	// Only these two image names switch on the four-tile crystal loop. The flag must be set
    	// before the first face call below, which reads it.
    	if("overworld_crystal.png".equals(action.getValue1()) || "overworld_crystal_bw.png".equals(action.getValue1())) {
    		crystal = true;
    	}
    	actorTextureAtlas.load();
    	sprite = new AnimatedSprite(Float.parseFloat(action.getValue3()), Float.parseFloat(action.getValue4()), texture, activity.getVertexBufferObjectManager());
    	sprite.setZIndex(100); // always show things above map and sprites
    	if(action.getValue2() == null) {
    		face(facing);
    	} else {
    		// The colon form sets singleFrame before faceDown runs, so the pinned tile is what
    		// shows while facing stays "down".
    		if(action.getValue2().contains(":")) {
    			String[] single = action.getValue2().split(":");
    			singleFrame = Integer.parseInt(single[0]);
    			faceDown();
    		} else {
    			face(action.getValue2());
    		}
    	}
    }
	
	/**
	 * Uses the start point as the final position too, so a later walkToFinalPosition leaves the
	 * sprite in place but still takes the 1.5 seconds.
	 */
	public CutsceneActor(DaringLegendsColosseumActivity activity, String id, String image, String facing, Integer startX, Integer startY)
    {
		initialize(activity, id, image, facing, startX, startY, startX, startY);
    }

	public CutsceneActor(DaringLegendsColosseumActivity activity, String id, String image, String facing, Integer startX, Integer startY, Integer xCoord, Integer yCoord)
    {
		initialize(activity, id, image, facing, startX, startY, xCoord, yCoord);
    }
	
	/**
	 * Shared setup for the two other constructors. It always cuts 6 tiles and does no crystal or
	 * pinned-tile parsing, and it starts the sprite at startX/startY while only storing
	 * xCoord/yCoord for later.
	 */
	public void initialize(DaringLegendsColosseumActivity activity, String id, String image, String facing, Integer startX, Integer startY, Integer xCoord, Integer yCoord)
    {
		this.id = id;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		actorTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 256, 32, TextureOptions.DEFAULT);
		int maxFrames = 6;
		ITiledTextureRegion texture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(actorTextureAtlas, activity.getAssets(), image, 0, 0, maxFrames, 1);
		actorTextureAtlas.load();
		sprite = new AnimatedSprite(startX, startY, texture, activity.getVertexBufferObjectManager());
		sprite.setZIndex(100); // always show things above map and sprites
		face(facing);
    }
	
	/**
	 * Dispatches by exact string match. Null or any unknown value, such as "north", is stored as
	 * "left" and shows the left pose.
	 */
	public void face(String face) {
		this.facing = face;
		if("down".equals(face)) {
			faceDown();
		} else if("up".equals(face)) {
			faceUp();
		} else if("right".equals(face)) {
			faceRight();
		} else {
			this.facing = "left";
			faceLeft();
		}
	}
	
	/**
	 * All eight pose methods check in the same order: pinned tile first (always unflipped), then
	 * the crystal loop, then the normal frames. Standing down holds tile 0.
	 */
	private void faceDown() {
		if(singleFrame > -1) {
			sprite.setFlippedHorizontal(false);
	    	sprite.animate(new long[]{533, 533}, new int[]{singleFrame, singleFrame}, true);
	    	return;
		}
		if(crystal) {
			sprite.setFlippedHorizontal(false);
			sprite.animate(new AnimationData(new long[]{333, 333, 333, 333}, new int[]{0, 1, 2, 3}, IAnimationData.LOOP_CONTINUOUS));
		} else {
			sprite.setFlippedHorizontal(false);
	    	sprite.animate(new long[]{533, 533}, new int[]{0, 0}, true);
		}
	}
	
	private void faceUp() {
		if(singleFrame > -1) {
			sprite.setFlippedHorizontal(false);
	    	sprite.animate(new long[]{533, 533}, new int[]{singleFrame, singleFrame}, true);
	    	return;
		}
		if(crystal) {
			sprite.setFlippedHorizontal(false);
			sprite.animate(new AnimationData(new long[]{333, 333, 333, 333}, new int[]{0, 1, 2, 3}, IAnimationData.LOOP_CONTINUOUS));
		} else {
			sprite.setFlippedHorizontal(false);
	    	sprite.animate(new long[]{533, 533}, new int[]{4, 4}, true);
		}
	}
	
	/**
	 * Left and right share tile 2; left is made by mirroring it horizontally.
	 */
	private void faceLeft() {
		if(singleFrame > -1) {
			sprite.setFlippedHorizontal(false);
	    	sprite.animate(new long[]{533, 533}, new int[]{singleFrame, singleFrame}, true);
	    	return;
		}
		if(crystal) {
			sprite.setFlippedHorizontal(false);
			sprite.animate(new AnimationData(new long[]{333, 333, 333, 333}, new int[]{0, 1, 2, 3}, IAnimationData.LOOP_CONTINUOUS));
		} else {
			sprite.setFlippedHorizontal(true);
	    	sprite.animate(new long[]{533, 533}, new int[]{2, 2}, true);
		}
	}
	
	private void faceRight() {
		if(singleFrame > -1) {
			sprite.setFlippedHorizontal(false);
	    	sprite.animate(new long[]{533, 533}, new int[]{singleFrame, singleFrame}, true);
	    	return;
		}
		if(crystal) {
			sprite.setFlippedHorizontal(false);
			sprite.animate(new AnimationData(new long[]{333, 333, 333, 333}, new int[]{0, 1, 2, 3}, IAnimationData.LOOP_CONTINUOUS));
		} else {
			// Resetting the flip matters here, because an earlier faceLeft or moveLeft leaves the
			// sprite mirrored.
			sprite.setFlippedHorizontal(false);
	    	sprite.animate(new long[]{533, 533}, new int[]{2, 2}, true);
		}
	}
	
	/**
	 * Walking loops alternate two tiles every 533 ms: down uses 1 and 0, up uses 5 and 4, and both
	 * sides use 3 and 2, mirrored for left. These calls only animate; the position change comes
	 * from walkToFinalPosition's MoveModifier.
	 */
	public void moveDown() {
		if(singleFrame > -1) {
			sprite.setFlippedHorizontal(false);
	    	sprite.animate(new long[]{533, 533}, new int[]{singleFrame, singleFrame}, true);
	    	return;
		}
		if(crystal) {
			sprite.setFlippedHorizontal(false);
			sprite.animate(new AnimationData(new long[]{333, 333, 333, 333}, new int[]{0, 1, 2, 3}, IAnimationData.LOOP_CONTINUOUS));
		} else {
			sprite.setFlippedHorizontal(false);
	    	sprite.animate(new long[]{533, 533}, new int[]{1, 0}, true);
		}
	}
	
	public void moveUp() {
		if(singleFrame > -1) {
			sprite.setFlippedHorizontal(false);
	    	sprite.animate(new long[]{533, 533}, new int[]{singleFrame, singleFrame}, true);
	    	return;
		}
		if(crystal) {
			sprite.setFlippedHorizontal(false);
			sprite.animate(new AnimationData(new long[]{333, 333, 333, 333}, new int[]{0, 1, 2, 3}, IAnimationData.LOOP_CONTINUOUS));
		} else {
			sprite.setFlippedHorizontal(false);
	    	sprite.animate(new long[]{533, 533}, new int[]{5, 4}, true);
		}
	}
	
	public void moveLeft() {
		if(singleFrame > -1) {
			sprite.setFlippedHorizontal(false);
	    	sprite.animate(new long[]{533, 533}, new int[]{singleFrame, singleFrame}, true);
	    	return;
		}
		if(crystal) {
			sprite.setFlippedHorizontal(false);
			sprite.animate(new AnimationData(new long[]{333, 333, 333, 333}, new int[]{0, 1, 2, 3}, IAnimationData.LOOP_CONTINUOUS));
		} else {
			sprite.setFlippedHorizontal(true);
	    	sprite.animate(new long[]{533, 533}, new int[]{3, 2}, true);
		}
	}
	
	public void moveRight() {
		if(singleFrame > -1) {
			sprite.setFlippedHorizontal(false);
	    	sprite.animate(new long[]{533, 533}, new int[]{singleFrame, singleFrame}, true);
	    	return;
		}
		if(crystal) {
			sprite.setFlippedHorizontal(false);
			sprite.animate(new AnimationData(new long[]{333, 333, 333, 333}, new int[]{0, 1, 2, 3}, IAnimationData.LOOP_CONTINUOUS));
		} else {
			sprite.setFlippedHorizontal(false);
			sprite.animate(new long[]{533, 533}, new int[]{3, 2}, true);
		}
	}
	
	/**
	 * Picks the walk animation from the direction to xCoord/yCoord, then moves in a straight line
	 * over 1.5 seconds. From (0,0) to (10,20), moveRight runs and then moveDown, and finalFace is
	 * "down". If the two points match, no walk plays and the actor ends facing down.
	 */
	public void walkToFinalPosition(final DaringLegendsColosseumActivity activity, final boolean wait) {
		float fromX = sprite.getX();
		float fromY = sprite.getY();
		float toX = xCoord;
		float toY = yCoord;
    	String face = "down";
    	// later checks win, so vertical movement decides the animation and final facing
    	if(toX > fromX) {
    		moveRight();
    		face = "right";
    	}
    	if(fromX > toX) {
    		moveLeft();
    		face = "left";
    	}
    	if(toY > fromY) {
    		moveDown();
    		face = "down";
    	}
    	if(fromY > toY) {
    		moveUp();
    		face = "up";
    	}
    	final String finalFace = face;
    	IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Returns to a standing pose once the move ends. With wait false the caller has
				// already moved on, so nextAction is triggered here only when wait is true.
				face(finalFace);
				if(wait) {
					activity.nextAction();
				}
			}
           };
    	sprite.registerEntityModifier(new MoveModifier(1.5f, fromX, toX, fromY, toY, moveListener));
	}
	
	/**
	 * Jumps straight to xCoord/yCoord, with no animation and no change of facing.
	 */
	public void setToFinalPosition()
    {
		sprite.setX(xCoord);
		sprite.setY(yCoord);
    }
	
	public void setVisible(boolean pVisible) {
		sprite.setVisible(pVisible);
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFacing() {
		return facing;
	}
	public void setFacing(String facing) {
		this.facing = facing;
	}
	public AnimatedSprite getSprite() {
		return sprite;
	}
	public void setSprite(AnimatedSprite sprite) {
		this.sprite = sprite;
	}
	public Integer getSingleFrame() {
		return singleFrame;
	}
	/**
	 * A new value takes effect on the next face or move call, not on the animation already
	 * running.
	 */
	public void setSingleFrame(Integer singleFrame) {
		this.singleFrame = singleFrame;
	}
}
