/*
 * Runs when the right black curtain of the inn wipe finishes sliding in. It then starts a second
 * 0.8 s slide that takes the same rectangle from x 118 back out to 256, handing it to an end
 * listener. It also plays the magic sound when the first slide starts.
 */
package com.galvilor.map;

import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.modifier.IModifier;

class InnRightCurtainListener implements IEntityModifier.IEntityModifierListener {

	final InnRestChoiceListener outer;
	private final Rectangle right;
	
	InnRightCurtainListener(InnRestChoiceListener outer, Rectangle rectangle) {
		this.outer = outer;
		right = rectangle;
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		//create a listener to ensure right black rectangle is removed
		IEntityModifier.IEntityModifierListener introListenerR2 = new InnRightCurtainEndListener(this, right);
		// This reverses the inward slide, so the curtain leaves the screen the way it came.
		MoveXModifier entityModifierR = new MoveXModifier(0.8f, 118.0f, 256.0f, introListenerR2);
		right.registerEntityModifier(entityModifierR);
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		//play magic sound
		SoundFxPlayer.playSound("magic_powerdown");
	}

}
