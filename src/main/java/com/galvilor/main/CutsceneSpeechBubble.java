/*
 * Puts a tappable dialogue box for one CutsceneAction on the cutscene scene, with the speaker's
 * name label attached above it. Releasing a touch on the box removes it and advances the cutscene
 * through nextAction.
 */
package com.galvilor.main;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

class CutsceneSpeechBubble {
	private ITextureRegion speechTexture;
	private ITextureRegion speechNameTexture;
	private ButtonSpriteWithText text;
	private ButtonSpriteWithText speaker;
	
	/**
	 * Creating the object is enough to show it, because the box is attached to the scene and
	 * registered as a touch area right here.
	 */
	public CutsceneSpeechBubble(ITextureRegion speech, ITextureRegion speechName, final CutsceneActivity activity, Font pFont, Font pFontMono, final CutsceneAction action) {
		speechTexture = speech;
		speechNameTexture = speechName;
		text = new ButtonSpriteWithText(0, 255, 256, 200, 10, 10, speechTexture, speechTexture, activity.getVertexBufferObjectManager(), action.getValue1ForSpeech(), pFontMono) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp()) {
					// The removal is queued on the update thread, where scene-graph changes are
					// made, so nextAction below runs before the box is actually detached.
					activity.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							activity.getCutsceneScene().unregisterTouchArea(CutsceneSpeechBubble.this.text);
			    			activity.getCutsceneScene().detachChild(CutsceneSpeechBubble.this.text);
						}
					});
					activity.nextAction();
				}
    			// Returns true for every touch phase, so down and move events are consumed too,
    			// but only the release advances.
    			return true;
    		}
		};
		text.setZIndex(Integer.MAX_VALUE);
		activity.getCutsceneScene().attachChild(text);
		activity.getCutsceneScene().registerTouchArea(text);

		// As a child of the box, the label at y -32 sits just above it and is removed along with
		// it.
		speaker = new ButtonSpriteWithText(0, -32, 128, 32, speechNameTexture, speechNameTexture, activity.getVertexBufferObjectManager(), action.getValue2(), pFont);
		if(" ".equals(action.getValue2())) {
			speaker.setVisible(false);
		}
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
