/*
 * Shows a tappable dialogue box for one NpcText line on the DLC scene, built the same way as
 * CutsceneSpeechBubble. The speaker label rides above the box, and a touch release removes both
 * and calls the activity's nextAction.
 */
package com.galvilor.main;

import com.galvilor.map.NpcText;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

class DlcSpeechBubble {
	private ITextureRegion speechTexture;
	private ITextureRegion speechNameTexture;
	private ButtonSpriteWithText text;
	private ButtonSpriteWithText speaker;
	
	public DlcSpeechBubble(ITextureRegion speech, ITextureRegion speechName, final DaringLegendsColosseumActivity activity, Font pFont, Font pFontMono, final NpcText action) {
		speechTexture = speech;
		speechNameTexture = speechName;
		text = new ButtonSpriteWithText(0, 255, 256, 200, 10, 10, speechTexture, speechTexture, activity.getVertexBufferObjectManager(), action.getText(), pFontMono) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp()) {
					// The detach is queued onto the update thread, so nextAction runs first and
					// the box remains until that update runs.
					activity.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							activity.getDlcScene().unregisterTouchArea(DlcSpeechBubble.this.text);
			    			activity.getDlcScene().detachChild(DlcSpeechBubble.this.text);
						}
					});
					activity.nextAction();
				}
    			return true;
    		}
		};
		// Integer.MAX_VALUE places the box above actors at z-index 100 whenever the scene sorts
		// its children.
		text.setZIndex(Integer.MAX_VALUE);
		activity.getDlcScene().attachChild(text);
		activity.getDlcScene().registerTouchArea(text);

		speaker = new ButtonSpriteWithText(0, -32, 128, 32, speechNameTexture, speechNameTexture, activity.getVertexBufferObjectManager(), action.getSpeaker(), pFont);
		// Only a name of exactly one space hides the label, and the hidden label still stays
		// attached to the box.
		if(" ".equals(action.getSpeaker())) {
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
