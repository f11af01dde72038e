/*
 * Shows one line of scripted dialogue with no NPC: a bubble holding the NpcText's text, with a
 * speaker label as its child, is attached to the activity's on-screen control, and the control,
 * menu and interact buttons stop taking touches. Tapping the bubble removes it. If the selected
 * skit has no entry left, it restores those touch areas and unpauses the activity; otherwise it
 * shows the next entry, through customNoNpc when the speaker is "custom" or through a new bubble
 * of this class.
 */
package com.galvilor.main;

import com.galvilor.map.NpcText;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

class NoNpcSpeechBubble {

	// ===========================================================
	// Fields
	// ===========================================================

	private ButtonSpriteWithText text;
	private ButtonSpriteWithText speaker;

	private ITextureRegion speechTexture;
	private ITextureRegion speechNameTexture;
	private Font mFont;
	private Font mFontMono;

	// ===========================================================
	// Constructors
	// ===========================================================

	public NoNpcSpeechBubble(final ITextureRegion speech, final ITextureRegion speechName,
			final OverworldActivity activity, final Font pFont, Font pFontMono, final NpcText npcText) {

		this.speechTexture = speech;
		this.speechNameTexture = speechName;
		this.mFont = pFont;
		this.mFontMono = pFontMono;

		// The constructor itself shows the bubble, so callers need not keep the instance; each
		// bubble in a chain unregisters these areas, and they return only when the skit runs out.
		activity.getDigitalOnScreenControl().unregisterTouchArea(
				activity.getDigitalOnScreenControl().getControlBase());
		activity.getDigitalOnScreenControl().unregisterTouchArea(
				activity.getDigitalOnScreenControl().getControlKnob());
		activity.getDigitalOnScreenControl().unregisterTouchArea(activity.getMenuButton());
		activity.getDigitalOnScreenControl().unregisterTouchArea(activity.getInteractButton());

		text = new ButtonSpriteWithText(0, 255.0f, 256.0f, 200, 10.0f, 10.0f,
				speechTexture, speechTexture, activity.getVertexBufferObjectManager(),
				npcText.getText(), mFontMono) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionUp()) {
					// Removal is queued for the update thread, while the code below runs at once,
					// so the next bubble may be attached before this one is detached.
					activity.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							activity.getDigitalOnScreenControl().unregisterTouchArea(NoNpcSpeechBubble.this.text);
							activity.getDigitalOnScreenControl().detachChild(NoNpcSpeechBubble.this.text);

						}
					});
					// peek checks for a next entry without removing it; poll then takes that entry
					// off the skit.
					if (activity.getSelectedSkit().peek() == null) {
						activity.getDigitalOnScreenControl().registerTouchArea(
								activity.getDigitalOnScreenControl().getControlBase());
						activity.getDigitalOnScreenControl().registerTouchArea(
								activity.getDigitalOnScreenControl().getControlKnob());
						activity.getDigitalOnScreenControl()
								.registerTouchArea(activity.getMenuButton());
						activity.getDigitalOnScreenControl().registerTouchArea(
								activity.getInteractButton());
						activity.setPaused(false);
					} else {

						final NpcText nextSpeech = activity.getSelectedSkit().poll();
						
						if("custom".equals(nextSpeech.getSpeaker())){
							
							activity.customNoNpc(nextSpeech.getText());
						} else {


						new NoNpcSpeechBubble(NoNpcSpeechBubble.this.speechTexture,
								NoNpcSpeechBubble.this.speechNameTexture, activity, NoNpcSpeechBubble.this.mFont,
								NoNpcSpeechBubble.this.mFontMono, nextSpeech);
						}
					}

				}
				return true;
			}
		};

		activity.getDigitalOnScreenControl().attachChild(text);
		activity.getDigitalOnScreenControl().registerTouchArea(text);

		// Offset by its own 32-unit height from the bubble's origin and attached to text, so it is
		// detached along with the bubble.
		speaker = new ButtonSpriteWithText(0, -32.0f, 128.0f, 32.0f, speechNameTexture,
				speechNameTexture, activity.getVertexBufferObjectManager(), npcText.getSpeaker(),
				mFont);

		text.attachChild(speaker);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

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
