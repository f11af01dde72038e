/*
 * Offers a rest. Yes restores the HP and MP of all three party members to their maximums including
 * gear, then plays a curtain wipe before the NPC's speech continues; no continues at once. The
 * wipe places two black rectangles, each 256 wide, just off either side of the screen, slides both
 * toward the middle in 0.8 s, then slides each back out and detaches it. Only the left rectangle's
 * outward-slide listener advances the speech; the right side only cleans up.
 */
package com.galvilor.map;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

class RestDialogRunnable implements Runnable {

	@Override
	public void run() {
		//construct alert using settings
		AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
		//title and options
		b.setTitle("Rest?");
		b.setCancelable(false);
		String [] types = {"Yes","No"};
		b.setItems(types, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				dialog.dismiss();
				SoundFxPlayer.select();
				if (which == 0) {
					//restore the party's HP and MP
					LoadedSave.getGuy().setCurrentHP(LoadedSave.getGuy().getMaxHPWithGear());
					LoadedSave.getGuy().setCurrentMP(LoadedSave.getGuy().getMaxMPWithGear());
					LoadedSave.getBilly().setCurrentHP(LoadedSave.getBilly().getMaxHPWithGear());
					LoadedSave.getBilly().setCurrentMP(LoadedSave.getBilly().getMaxMPWithGear());
					LoadedSave.getMikeRobb().setCurrentHP(LoadedSave.getMikeRobb().getMaxHPWithGear());
					LoadedSave.getMikeRobb().setCurrentMP(LoadedSave.getMikeRobb().getMaxMPWithGear());
					//apply screen wipe effect
					//add the black tiles to overlay where fades will take place
					final Rectangle right = new Rectangle(256.0f,0.0f,256.0f,
							455.0f,NpcCustomActions.activity.getEngine().getVertexBufferObjectManager());
					right.setColor(Color.BLACK);
					// Gives the curtain the highest possible z-index among its siblings under the
					// on-screen control.
					right.setZIndex(Integer.MAX_VALUE);
					// Mirrors the right curtain: it starts at x -256, just off the left edge, and
					// is also 455 tall.
					final Rectangle left = new Rectangle(-256.0f,0.0f,256.0f,
							455.0f,NpcCustomActions.activity.getEngine().getVertexBufferObjectManager());
					left.setColor(Color.BLACK);
					left.setZIndex(Integer.MAX_VALUE);
					NpcCustomActions.activity.getDigitalOnScreenControl().attachChild(right);
					NpcCustomActions.activity.getDigitalOnScreenControl().attachChild(left);
					//create a listener to ensure black rectangles are removed, then go to speech stage
					IEntityModifier.IEntityModifierListener introListenerL = new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							//create a listener to ensure left black rectangle is removed
							IEntityModifier.IEntityModifierListener introListenerL2 = new IEntityModifier.IEntityModifierListener() {
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									// The detach is posted to the update thread instead of being
									// done inside the modifier callback, which runs while the
									// engine is updating this entity.
									NpcCustomActions.activity.runOnUpdateThread(new Runnable() {
										@Override
										public void run() {
											NpcCustomActions.activity.getDigitalOnScreenControl().detachChild(left);
										}
									});
									// The speech resumes as soon as the left curtain's outward
									// slide ends; the detach itself is only queued at this point.
									NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
								}
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							};
							// Slides the left curtain from -118 back to -256, reversing its inward
							// slide.
							MoveXModifier entityModifierL = new MoveXModifier(0.8f, -118.0f, -256.0f, introListenerL2);
							left.registerEntityModifier(entityModifierL);
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					};
					//create a listener to ensure black rectangles are removed
					IEntityModifier.IEntityModifierListener introListenerR = new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							//create a listener to ensure right black rectangle is removed
							IEntityModifier.IEntityModifierListener introListenerR2 = new IEntityModifier.IEntityModifierListener() {
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									NpcCustomActions.activity.runOnUpdateThread(new Runnable() {
										@Override
										public void run() {
											NpcCustomActions.activity.getDigitalOnScreenControl().detachChild(right);
										}
									});
								}
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							};
							//start final modifier
							MoveXModifier entityModifierR = new MoveXModifier(0.8f, 118.0f, 256.0f, introListenerR2);
							right.registerEntityModifier(entityModifierR);
						}
						// Only the right curtain plays the sound, so it is heard once per wipe.
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							//play magic sound
							SoundFxPlayer.playSound("magic_powerdown");
						}
					};
					//slide the black rectangles towards the centre
					MoveXModifier entityModifierR = new MoveXModifier(0.8f, 256.0f,
							118.0f, introListenerR);
					// Moving the curtains to 118 and -118 makes them overlap. The right one spans
					// 118 to 374 and the left one spans -118 to 138, so they share 20 units.
					MoveXModifier entityModifierL = new MoveXModifier(0.8f, -256.0f,
							-118.0f, introListenerL);
					// Both modifiers are registered together with the same 0.8 s duration, so the
					// two curtains meet at the same moment.
					right.registerEntityModifier(entityModifierR);
					left.registerEntityModifier(entityModifierL);
				} else {
					NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
				}
			}
		});
		b.show();
	}

}
