/*
 * Shows one line of NPC dialogue in a battle. It attaches a 256x200 text box at (0,255) to the
 * activity's battle scene, registers it as a touch area, and hangs a 128x32 name label on it as a
 * child. Releasing a touch on the box queues the box's removal and asks the activity for the next
 * speech.
 */
package com.galvilor.main;

import com.galvilor.map.NpcText;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

class BattleSpeechBubble {
    private ButtonSpriteWithText speaker;
	private ButtonSpriteWithText  text;

    public BattleSpeechBubble(final ITextureRegion speech, ITextureRegion speechName,final BattleActivity activity, Font pFont, NpcText npcText) {
		this.text = new ButtonSpriteWithText(0, 255, 256, 200, 10f, 10f, speech, speech, activity.getVertexBufferObjectManager(), npcText.getText(), pFont){
			@Override
			
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
							float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						if(pSceneTouchEvent.isActionUp()){
							// The runnable reads the text field only when it runs on the update
							// thread, so it removes whatever box the field holds at that moment.
							// nextSpeech() is called right away, without waiting for the queued
							// removal.
							activity.runOnUpdateThread(new Runnable() {
									
									@Override
									public void run() {
										activity.getBattleScene().unregisterTouchArea(text);
										activity.getBattleScene().detachChild(text);
									}
								});
							activity.nextSpeech();
						}
			        return true;
					}
					
				};
				activity.getBattleScene().attachChild(text);
				activity.getBattleScene().registerTouchArea(text);
				// The label's y of -32 is relative to the text box it is attached to, so its
				// 32-pixel height sits directly above the box.
				this.speaker = new ButtonSpriteWithText(0, -32, 128, 32, speechName, speechName, 
						                                     activity.getVertexBufferObjectManager(), npcText.getSpeaker(), pFont);
				if("".equals(npcText.getSpeaker())){
					this.speaker.setVisible(Boolean.FALSE);
				}
				text.attachChild(this.speaker);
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
