package com.galvilor.main;
import com.galvilor.music.SoundFxPlayer;
import java.util.Map;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

public class BattleActivity extends SimpleBaseGameActivity{
	
	private BattleActivity battleActivity;
	private boolean paused = false;
	private Camera mCamera;
	private Scene battleScene;
	private MenuScene menuScene;
	private ITextureAtlas attackTextureAtlas;
	private Map<String, Font> fontMap;
	private Map<String, ITextureRegion> backgroundTextureMap;
	
	/**
	 * Shows the level-up panel for toLevel. The portrait slides in, then a menu scene lists the
	 * current values and replaces them one by one with the gains. gains must hold "level",
	 * "tolevel", "hp", "mp", "atk", "def", "intl", "mdef", "spd", "agi" and "lck"; if one is
	 * missing, the panel fails with a NullPointerException when it is built or revealed.
	 * "newspell" is optional.
	 */
	public void levelUpPanel(final BattleCharacter toLevel, final Map<String, Stat> gains){
		
		// Only a touch release on the panel background sets paused back to false.
		paused = true;
		ITextureRegion characterPortrait = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) attackTextureAtlas, battleActivity, toLevel.getImage(), 0, 0);
		final Sprite picture = new Sprite(256, 0, characterPortrait, mEngine.getVertexBufferObjectManager());
		picture.setAlpha(0.67f);
		battleScene.attachChild(picture);
		
		IEntityModifier.IEntityModifierListener portraitListener = new IEntityModifier.IEntityModifierListener(){
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("levelup");
				// The detach is posted to the update thread so the portrait is not removed from
				// battleScene while its own modifier callback is still running.
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(picture);
					}
				});
				// The menuScene field is replaced on each level-up. The dismiss handler reads the
				// field at touch time, not this instance.
				menuScene = new MenuScene(mCamera);
				// This loads the same image into the same atlas spot (0,0) as the sliding
				// portrait.
				ITextureRegion characterPortrait = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) attackTextureAtlas, battleActivity, toLevel.getImage(), 0, 0);
				final Sprite picture2 = new Sprite(0, 0, characterPortrait, mEngine.getVertexBufferObjectManager());
				
				ITextureRegion background;
				background = backgroundTextureMap.get("itembackground");
				Sprite backgroundSprite = new Sprite(112, 215, background, mEngine.getVertexBufferObjectManager()){
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						// Only the release closes the panel. Down and move events are still
						// consumed by returning true, so they do not reach anything behind it.
						if(pSceneTouchEvent.isActionUp()){
							// The battle scene is restored before the panel is torn down.
							// Afterwards menuScene is null until the next level-up.
							mEngine.setScene(battleScene);
							menuScene.detachChildren();
							menuScene.detachSelf();
							menuScene.dispose();
							menuScene = null;
							paused = false;
						}
						return true;
					}
				};
				// This stretches the background region 10 times wide and 17 times tall from its
				// spot at (112, 215).
				backgroundSprite.setScale(10, 17);
				ButtonSpriteWithText text = new ButtonSpriteWithText(0, 0, 256, 20, backgroundTextureMap.get("button"), backgroundTextureMap.get("button"), mEngine.getVertexBufferObjectManager(), toLevel.getName()+" Level Up!", fontMap.get("black12"));
				
				menuScene.attachChild(backgroundSprite);
				menuScene.attachChild(picture2);
				menuScene.attachChild(text);
				// With the background off, the panel draws only its sprites and text, with no fill
				// of its own.
				menuScene.setBackgroundEnabled(false);
				
				Text levelLabel = new Text(123, 34, fontMap.get("black16"), "Level", battleActivity.getVertexBufferObjectManager());
				Text nextLabel = new Text(123, 51, fontMap.get("black16"), "Next", battleActivity.getVertexBufferObjectManager());
				Text HPLabel = new Text(123, 68, fontMap.get("black16"), "HP", battleActivity.getVertexBufferObjectManager());
				Text MPLabel = new Text(123, 85, fontMap.get("black16"), "MP", battleActivity.getVertexBufferObjectManager());
				
				Text atkLabel = new Text(2, 150, fontMap.get("black16"), "ATK", battleActivity.getVertexBufferObjectManager());
				Text defLabel = new Text(2, 168, fontMap.get("black16"), "DEF", battleActivity.getVertexBufferObjectManager());
				Text intlLabel = new Text(2, 186, fontMap.get("black16"), "INTL", battleActivity.getVertexBufferObjectManager());
				Text mdefLabel = new Text(2, 204, fontMap.get("black16"), "MDEF", battleActivity.getVertexBufferObjectManager());
				Text spdLabel = new Text(2, 222, fontMap.get("black16"), "SPD", battleActivity.getVertexBufferObjectManager());
				Text agiLabel = new Text(2, 240, fontMap.get("black16"), "AGI", battleActivity.getVertexBufferObjectManager());
				Text lckLabel = new Text(2, 258, fontMap.get("black16"), "LCK", battleActivity.getVertexBufferObjectManager());
				// The trailing spaces reserve room. An AndEngine Text built this way holds no more
				// characters than its first string, so each later setText with a gain display must
				// fit in that length. For example, "12" plus 13 spaces leaves room for 15
				// characters.
				final Text levelValue = new Text(165, 34, fontMap.get("black16"), (gains.get("level").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				// These start blank. Their 17 and 25 spaces are the most characters the "tolevel"
				// value and the spell display can later show.
				final Text nextValue = new Text(165, 51, fontMap.get("black16"), "                 ", battleActivity.getVertexBufferObjectManager());
				final Text HPValue = new Text(150, 68, fontMap.get("black16"), (gains.get("hp").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text MPValue = new Text(150, 85, fontMap.get("black16"), (gains.get("mp").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text atkValue = new Text(64, 150, fontMap.get("black16"), (gains.get("atk").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text defValue = new Text(64, 168, fontMap.get("black16"), (gains.get("def").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text intlValue = new Text(64, 186, fontMap.get("black16"), (gains.get("intl").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text mdefValue = new Text(64, 204, fontMap.get("black16"), (gains.get("mdef").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text spdValue = new Text(64, 222, fontMap.get("black16"), (gains.get("spd").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text agiValue = new Text(64, 240, fontMap.get("black16"), (gains.get("agi").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text lckValue = new Text(64, 258, fontMap.get("black16"), (gains.get("lck").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text spellValue = new Text(2, 276, fontMap.get("black16"), "                         ", battleActivity.getVertexBufferObjectManager());
				
				menuScene.attachChild(levelLabel);
				menuScene.attachChild(HPLabel);
				menuScene.attachChild(MPLabel);
				menuScene.attachChild(nextLabel);
				menuScene.attachChild(atkLabel);
				menuScene.attachChild(defLabel);
				menuScene.attachChild(intlLabel);
				menuScene.attachChild(mdefLabel);
				menuScene.attachChild(spdLabel);
				menuScene.attachChild(agiLabel);
				menuScene.attachChild(lckLabel);
				menuScene.attachChild(levelValue);
				menuScene.attachChild(HPValue);
				menuScene.attachChild(MPValue);
				menuScene.attachChild(nextValue);
				menuScene.attachChild(atkValue);
				menuScene.attachChild(defValue);
				menuScene.attachChild(intlValue);
				menuScene.attachChild(mdefValue);
				menuScene.attachChild(spdValue);
				menuScene.attachChild(agiValue);
				menuScene.attachChild(lckValue);
				menuScene.attachChild(spellValue);
				
				// Each stat is revealed in turn: every short no-op move triggers the next one.
				IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){

					// The reveal order is level, tolevel, hp, mp, atk, def, intl, mdef, spd, agi,
					// lck, then an optional spell. Each step waits 0.1 seconds, so eleven steps
					// take about 1.1 seconds, or 1.2 with a spell.
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						levelValue.setText(gains.get("level").getNewValue().toString());
						IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){	
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								nextValue.setText(gains.get("tolevel").getNewValue().toString());
								IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){								
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										HPValue.setText(gains.get("hp").gainDisplay());
										IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){							
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												MPValue.setText(gains.get("mp").gainDisplay());
												IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){									
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														atkValue.setText(gains.get("atk").gainDisplay());
														IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){															
															public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																defValue.setText(gains.get("def").gainDisplay());
																IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){																	
																	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		intlValue.setText(gains.get("intl").gainDisplay());
																		IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){																			
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																				mdefValue.setText(gains.get("mdef").gainDisplay());
																				IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){																					
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																						spdValue.setText(gains.get("spd").gainDisplay());
																						IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){																							
																							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																								agiValue.setText(gains.get("agi").gainDisplay());
																								IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){																									
																									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																										lckValue.setText(gains.get("lck").gainDisplay());
																										// The spell step is added only when gains has
																										// "newspell"; otherwise the chain stops after LCK.
																										if(gains.get("newspell")!=null){
																											IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){																												
																												public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																													spellValue.setText(gains.get("newspell").spellDisplay());															
																												}
																												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																												};
																												picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
																										}																								
																									}
																									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																								};
																								picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
																							}
																							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																						};
																						picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
																					}
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																				};
																				picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
																			}
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																		};
																		picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
																	}
																	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																};
																picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
															}
															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
														};
														picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
													}
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
												};
												picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
											}
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
										};
										picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
									}
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
								};
								picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
					        }
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						};
						picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
					}
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				};
				// The move starts and ends at the same x, so the portrait never moves. The
				// modifier only serves as a 0.1 second delay, and its finish fires the first
				// reveal.
				picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
				
				// The background sprite is the only touch area on the panel, so it alone can close
				// it.
				menuScene.registerTouchArea(backgroundSprite);
				// menuScene is attached to battleScene and also set as the engine scene. The
				// detachSelf in the dismiss handler removes it from battleScene again.
				battleScene.attachChild(menuScene);
				mEngine.setScene(menuScene);
				
		    }
			
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
		};
		
		// The portrait slides from x=256 to 0 over 0.45 seconds. The sound, the panel and the stat
		// reveals all start only when this move finishes.
		picture.registerEntityModifier(new MoveXModifier(0.45f, 256, 0, portraitListener));
		
	}

}
