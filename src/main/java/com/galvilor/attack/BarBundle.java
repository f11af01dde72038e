/*
 * Keeps a bar sprite and its move sprites together so they scroll, line up and leave the scene as
 * one unit. tickX shifts every sprite left by the same step, setY puts them on one row, and detach
 * removes them all from a scene on the engine's update thread.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.ButtonSpriteWithText;

import java.util.List;

import org.andengine.entity.scene.Scene;

public class BarBundle {

	private ButtonSpriteWithText barSprite;
	private List<ButtonSpriteWithText> moveSprites;

	public BarBundle(ButtonSpriteWithText barSprite,
			List<ButtonSpriteWithText> moveSprites) {
		super();
		this.barSprite = barSprite;
		this.moveSprites = moveSprites;
	}
	
	public float getX(){
		// Returns 0 when no bar sprite is set, instead of failing.
		return this.barSprite == null ? 0 : this.barSprite.getX();
	}
	
	public void tickX(){
		// Each call moves the bar and every move sprite 2.56 pixels left, so 100 calls shift the
		// group 256 pixels; both fields must be set.
		barSprite.setX(barSprite.getX() - 2.56f);
		for(ButtonSpriteWithText spr : moveSprites){
			spr.setX(spr.getX() - 2.56f);
		}
	}
	
	public void setY(float y){
		barSprite.setY(y);
		for(ButtonSpriteWithText spr : moveSprites){
			spr.setY(y);
		}
	}
	
	public void detach(final BattleActivity act, final Scene scene){
		// The removal is posted with runOnUpdateThread so the scene graph changes between engine
		// updates, not on the caller's thread.
		act.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				scene.detachChild(barSprite);
				for(ButtonSpriteWithText spr : moveSprites){
					scene.detachChild(spr);
				}			
			}
		});
	}

	public ButtonSpriteWithText getBarSprite() {
		return barSprite;
	}

	public void setBarSprite(ButtonSpriteWithText barSprite) {
		this.barSprite = barSprite;
	}

	public List<ButtonSpriteWithText> getMoveSprites() {
		return moveSprites;
	}

	public void setMoveSprites(List<ButtonSpriteWithText> moveSprites) {
		this.moveSprites = moveSprites;
	}
}
