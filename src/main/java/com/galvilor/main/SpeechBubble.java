/*
 * Shows one line of NPC dialogue on the overworld's on-screen control layer and steps through the
 * rest of a skit with touches. The constructor turns off touch for the control base, knob, menu
 * and interact buttons, then attaches a touchable text box with a speaker label above it. When the
 * box is released it removes itself. It then takes the next NpcText from the activity's selected
 * skit queue, or, once that queue is empty, restores the controls and unpauses the game.
 */
package com.galvilor.main;

import com.galvilor.map.Npc;
import com.galvilor.map.NpcText;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

class SpeechBubble {

	private ButtonSpriteWithText speaker;
	private ButtonSpriteWithText text;
	private Font mFont;
	private Font mFontMono;
	private ITextureRegion speechTexture;
	private ITextureRegion speechNameTexture;
	private Npc talkingTo;

	public SpeechBubble(final Npc npc, final ITextureRegion speech, final ITextureRegion speechName, final OverworldActivity activity, Font pFont, Font pFontMono, final NpcText npcText) {

		this.speechTexture = speech;
		this.speechNameTexture = speechName;
		this.mFont = pFont;
		this.mFontMono = pFontMono;
		this.talkingTo = npc;

		// The four controls are unregistered first, so movement and menu input cannot reach the
		// game while the bubble is open; they are registered again only when the skit runs out.
		activity.getDigitalOnScreenControl().unregisterTouchArea(activity.getDigitalOnScreenControl().getControlBase());
		activity.getDigitalOnScreenControl().unregisterTouchArea(activity.getDigitalOnScreenControl().getControlKnob());
		activity.getDigitalOnScreenControl().unregisterTouchArea(activity.getMenuButton());
		activity.getDigitalOnScreenControl().unregisterTouchArea(activity.getInteractButton());
		text = new ButtonSpriteWithText(0, 255, 128 * 2, 200, 10, 10, speechTexture, speechTexture, activity.getVertexBufferObjectManager(), npcText.getText(), mFontMono) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Only a release acts, so one tap moves the dialogue forward once. The removal is
				// posted to the update thread so the scene is not changed while it is still
				// dispatching this touch.
				if (pSceneTouchEvent.isActionUp()) {
					activity.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							activity.getDigitalOnScreenControl().unregisterTouchArea(text);
							activity.getDigitalOnScreenControl().detachChild(text);
						}
					});

					if (activity.getSelectedSkit().peek() == null) {
						activity.getDigitalOnScreenControl().registerTouchArea(activity.getDigitalOnScreenControl().getControlBase());
						activity.getDigitalOnScreenControl().registerTouchArea(activity.getDigitalOnScreenControl().getControlKnob());
						activity.getDigitalOnScreenControl().registerTouchArea(activity.getMenuButton());
						activity.getDigitalOnScreenControl().registerTouchArea(activity.getInteractButton());
						activity.setPaused(false);
						talkingTo.setTalking(false);
					} else {
						// A speaker of "custom" passes its text to activity.custom instead of
						// showing it. Any other speaker gets a new bubble, which repeats the
						// unregistering of controls that are already off.
						NpcText nextSpeech = activity.getSelectedSkit().poll();
						if ("custom".equals(nextSpeech.getSpeaker())) {
							activity.custom(nextSpeech.getText(), talkingTo);
						} else {
							new SpeechBubble(talkingTo, speechTexture, speechNameTexture, activity, mFont, mFontMono, nextSpeech);
						}
					}

				}
				return true; // we handled the touch
			}
		};
		activity.getDigitalOnScreenControl().attachChild(text);
		activity.getDigitalOnScreenControl().registerTouchArea(text);

		// A child of text placed at y -32, so the name tag sits just above the box and leaves the
		// screen together with it.
		speaker = new ButtonSpriteWithText(0, -32, 128, 32, speechNameTexture, speechNameTexture, activity.getVertexBufferObjectManager(), npcText.getSpeaker(), mFont);
		text.attachChild(speaker);

	}

	public ButtonSpriteWithText getSpeaker() {
		return speaker;
	}

	public void setSpeaker(ButtonSpriteWithText speaker) {
		this.speaker = speaker;
	}

	public ButtonSpriteWithText getText() {
		return text;
	}

	public void setText(ButtonSpriteWithText text) {
		this.text = text;
	}
}
