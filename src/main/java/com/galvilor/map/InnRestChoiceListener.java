package com.galvilor.map;

import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;

class InnRestChoiceListener implements DialogInterface.OnClickListener {

	final TitledYesNoDialogRunnable outer;
	
	InnRestChoiceListener(TitledYesNoDialogRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
		SoundFxPlayer.select();
		// Index 0 is "Yes" in the caller's item order. Any other index declines and resumes the
		// conversation without resting.
		if (which == 0) {
			//rest at the inn
			LoadedSave.useInn(0);
			//apply screen wipe effect
			//add the black tiles to overlay where fades will take place
			final Rectangle right = new Rectangle(256.0f,0.0f,256.0f,
					455.0f,NpcCustomActions.activity.getEngine().getVertexBufferObjectManager());
			right.setColor(Color.BLACK);
			// Highest Z-index so the curtain sorts above the control's other children.
			right.setZIndex(Integer.MAX_VALUE);
			final Rectangle left = new Rectangle(-256.0f,0.0f,256.0f,
					455.0f,NpcCustomActions.activity.getEngine().getVertexBufferObjectManager());
			left.setColor(Color.BLACK);
			left.setZIndex(Integer.MAX_VALUE);
			NpcCustomActions.activity.getDigitalOnScreenControl().attachChild(right);
			NpcCustomActions.activity.getDigitalOnScreenControl().attachChild(left);
			//create a listener to ensure black rectangles are removed, then go to speech stage
			IEntityModifier.IEntityModifierListener introListenerL = new InnLeftCurtainListener(this, left);
			IEntityModifier.IEntityModifierListener introListenerR = new InnRightCurtainListener(this, right);
			//slide the black rectangles towards the centre
			MoveXModifier entityModifierR = new MoveXModifier(0.8f, 256.0f,
					118.0f, introListenerR);
			MoveXModifier entityModifierL = new MoveXModifier(0.8f, -256.0f,
					-118.0f, introListenerL);
			// Each 256-wide curtain slides 138 units inward in 0.8 s (256→118 and -256→-118).
			// Their listeners then slide them back out.
			right.registerEntityModifier(entityModifierR);
			left.registerEntityModifier(entityModifierL);
		} else {
			NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
		}
	}

}
