/*
 * Plays the cutscene stored in LoadedSave. It loads a 9 by 9 background of tiles, a speech box and
 * a skip button, then works through the cutscene's action queue one action at a time with
 * nextAction. Some actions take effect at once and chain straight into the next one. Others start
 * an animation, a timer, a speech bubble or a reflectively invoked method, and their completion
 * calls nextAction again. When the queue runs out, or the player confirms a skip, the cutscene's
 * end event is resolved. The paused flag and the leftDone and rightDone flags are the state these
 * endings and the exit transitions share.
 */
package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galvilor.map.EventManager;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class CutsceneActivity extends SimpleBaseGameActivity
{
	/**
	 * Reference to this activity that the anonymous listeners and runnables below use as the
	 * receiver for nextAction and the other calls.
	 */
	private CutsceneActivity cutsceneActivity;
	/**
	 * Scene built in onCreateScene. Actions, custom methods and transitions attach their sprites
	 * to it for the rest of the cutscene.
	 */
	private Scene cutsceneScene;
	/**
	 * Filled during onCreateResources and attached in onCreateScene, because the scene does not
	 * exist while resources are being loaded.
	 */
	private List<IEntity> entitiesToAttach;
	/**
	 * Maps each background asset name to its loaded region, so repeated tiles share one region. It
	 * also holds the speech box, name box and skip button regions under fixed keys.
	 */
	private Map<String, ITextureRegion> backgroundTextureMap;
	/**
	 * The background atlas holds the tiles and UI pieces. The cutscene atlas is reused by the
	 * custom scene methods, each of which loads its own assets at fixed offsets.
	 */
	private BitmapTextureAtlas backgroundTextureAtlas, cutsceneTextureAtlas;
	/**
	 * Plain and monospace fonts at size 16 in black, passed to the skip button and to every speech
	 * bubble.
	 */
	private Font mFont, mFontMono;
	/**
	 * paused blocks the skip button and the end-of-queue resolution. leftDone and rightDone record
	 * which exit panel has finished sliding, and the start methods need both set.
	 */
	private boolean paused = false, leftDone = false, rightDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registers this activity with the static music and sound players before any action tries
		// to play audio.
		MusicPlayer.setActivity(this);
		SoundFxPlayer.setActivity(this);
		this.cutsceneActivity = this;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public EngineOptions onCreateEngineOptions()
	{
		// Fixed 256 by 455 portrait view. The smooth camera moves at up to 150 units per second on
		// each axis and changes zoom at a rate of 1, which makes the battle transition glide
		// instead of jump.
		Camera camera = new SmoothCamera(0, 0, 256, 455, 150, 150, 1.0f);
		EngineOptions eng = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(256, 455),
				camera);
		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		return eng;
	}

	@Override
	protected void onCreateResources()
	{
		// Stops whatever music the previous activity left playing, so the cutscene starts silent
		// until a music action runs.
		MusicPlayer.stopMusic();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		this.backgroundTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512,
				TextureOptions.DEFAULT);
		this.cutsceneTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024,
				1024, TextureOptions.DEFAULT);
		this.entitiesToAttach = new ArrayList<IEntity>();
		this.backgroundTextureMap = new HashMap<String, ITextureRegion>();
		// Packing cursor for new background textures in the atlas.
		int xCounter = 0, yCounter = 0;
		// The cutscene supplies 81 background names, one for each cell of the 9 by 9 grid built
		// below.
		for (int i = 0; i < 81; i++)
		{
			// Skips names that are already loaded, so a tile repeated across the grid takes atlas
			// space only once.
			if (!this.backgroundTextureMap.containsKey(LoadedSave.getCutscene().getBackgroundSprites().get(i)))
			{
				ITextureRegion texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTextureAtlas, this,
						LoadedSave.getCutscene().getBackgroundSprites().get(i), xCounter, yCounter);
				this.backgroundTextureMap.put(LoadedSave.getCutscene().getBackgroundSprites().get(i), texture);
				// Each new texture gets a 34-pixel slot. Once the cursor reaches 986, which
				// happens after 29 textures (29 × 34 = 986), it wraps to a new row 34 pixels
				// lower.
				xCounter += 34;
				if (xCounter >= 986)
				{
					xCounter = 0;
					yCounter += 34;
				}
			}
		}
		// Walks the same 81 names in row-major order, so index = y * 9 + x.
		int counter = 0;
		for (int y = 0; y < 9; y++)
		{
			for (int x = 0; x < 9; x++)
			{
				// Tiles are 32 pixels apart and start at -16, so the grid runs from -16 to 272
				// across and overhangs the 256-wide view by half a tile on each side.
				Sprite tile = new Sprite(x * 32 - 16, y * 32 - 16, this.backgroundTextureMap.get(LoadedSave.getCutscene().getBackgroundSprites().get(counter)),
						mEngine.getVertexBufferObjectManager());
				this.entitiesToAttach.add(tile);
				counter++;
			}
		}
		// Each font gets its own 512 by 512 texture. The textures and fonts must be loaded before
		// the fonts are used for any text.
		Texture mFontTexture = new BitmapTextureAtlas(cutsceneActivity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mFontTexture2 = new BitmapTextureAtlas(cutsceneActivity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont = new Font(cutsceneActivity.getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 16, true, Color.BLACK);
		this.mFontMono = new Font(cutsceneActivity.getFontManager(), mFontTexture2, Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL), 16, true, Color.BLACK);
		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getTextureManager().loadTexture(mFontTexture2);
		mEngine.getFontManager().loadFont(mFont);
		mEngine.getFontManager().loadFont(mFontMono);
		// The UI pieces sit in the same atlas at row 128, using keys that are not asset names.
		this.backgroundTextureMap.put("speech",
				BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backgroundTextureAtlas, this, "speech.png", 0, 128));
		this.backgroundTextureMap.put("speech_name",
				BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backgroundTextureAtlas, this, "speech_name.png", 256, 128));
		this.backgroundTextureMap.put("control_button2_small",
				BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backgroundTextureAtlas, this, "control_button2_small.png", 384, 128));
		// The speech box sits at y 255 with a high z-index so it draws above the tiles and actors.
		Sprite speechSprite = new Sprite(0, 255, this.backgroundTextureMap.get("speech"), mEngine.getVertexBufferObjectManager());
		speechSprite.setZIndex(10000);
		this.entitiesToAttach.add(speechSprite);
		// The skip button has no label and sits at the top-right edge of the 256-wide view.
		Sprite skipSprite = new ButtonSpriteWithText(232, 0, this.backgroundTextureMap.get("control_button2_small"),
				this.backgroundTextureMap.get("control_button2_small"), mEngine.getVertexBufferObjectManager(), "", this.mFont)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				// Acts only on finger release, and is ignored while paused, so a dialog that is
				// already open or an ending that is under way cannot be triggered again.
				if (pSceneTouchEvent.isActionUp() && !paused)
				{
					SoundFxPlayer.select();
					skipCutscene();
				}
				// Returns true on every event so the touch is consumed even when it is ignored.
				return true;
			}
		};
		skipSprite.setZIndex(10000);
		this.entitiesToAttach.add(skipSprite);
		// Both atlases are uploaded only after every region has been placed in them.
		backgroundTextureAtlas.load();
		cutsceneTextureAtlas.load();
	}

	@Override
	protected Scene onCreateScene()
	{
		this.cutsceneScene = new Scene();
		for (IEntity ent : this.entitiesToAttach)
		{
			this.cutsceneScene.attachChild(ent);
			// Only the skip button is a ButtonSpriteWithText, so it is the only touch area.
			if (ent instanceof ButtonSpriteWithText)
			{
				this.cutsceneScene.registerTouchArea((ButtonSpriteWithText) ent);
			}
		}
		// Any achievement tied to the cutscene is granted before the first action plays.
		this.achievement();
		// Starts the action queue. Everything after this point is driven by nextAction and its
		// callbacks.
		this.nextAction();
		return cutsceneScene;
	}

	/**
	 * Takes the next action off the cutscene queue and performs it. Instant actions call
	 * nextAction again at once. movewait, text and custom actions leave the next call to a
	 * listener or to the object they start. An action whose type matches no branch is consumed and
	 * nothing calls nextAction afterwards.
	 */
	public void nextAction()
	{
		// peek tells an empty queue apart without removing anything, and an empty queue leads to
		// the ending branch below.
		if (LoadedSave.getCutscene().getActions().peek() != null)
		{
			// Final so the listeners and runnables below can keep reading the action's values
			// after this call returns.
			final CutsceneAction nextAction = LoadedSave.getCutscene().getActions().poll();
			// appear creates the actor, registers it by name for later actions, attaches its
			// sprite and continues at once.
			if ("appear".equals(nextAction.getType()))
			{
				final CutsceneActor actor = new CutsceneActor(cutsceneActivity, nextAction);
				LoadedSave.getCutscene().getCutsceneActors().put(nextAction.getActor(), actor);
				this.cutsceneScene.attachChild(actor.getSprite());
				nextAction();
			} else if ("disappear".equals(nextAction.getType()))
			{
				// The detach runs on the update thread so the scene's children change between
				// frames. nextAction is called from that runnable, after the detach.
				cutsceneActivity.runOnUpdateThread(new Runnable()
				{
					@Override
					public void run()
					{
						cutsceneScene.detachChild(LoadedSave.getCutscene().getCutsceneActors().get(nextAction.getActor()).getSprite());
						nextAction();
					}
				});
			} else if ("jump".equals(nextAction.getType()))
			{
				// jump does not wait. It lifts the sprite 12 pixels toward smaller Y over 0.15 s,
				// then the listener drops it 12 back, while the queue has already moved on.
				final CutsceneActor toJump = LoadedSave.getCutscene().getCutsceneActors().get(nextAction.getActor());
				IEntityModifierListener moveListener = new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						if (nextAction != null)
						{
							toJump.getSprite()
									.registerEntityModifier(
											new MoveYModifier(0.15f, toJump.getSprite().getY(), toJump.getSprite().getY() + 12));
						}
					}
				};
				toJump.getSprite().registerEntityModifier(
						new MoveYModifier(0.15f, toJump.getSprite().getY(), toJump.getSprite().getY() - 12, moveListener));
				nextAction();
			} else if ("face".equals(nextAction.getType()))
			{
				// value2 holds the facing direction for a face action.
				LoadedSave.getCutscene().getCutsceneActors().get(nextAction.getActor()).face(nextAction.getValue2());
				nextAction();
			} else if ("grow".equals(nextAction.getType()))
			{
				// value1 is parsed as a uniform scale factor. Non-numeric text throws
				// NumberFormatException.
				LoadedSave.getCutscene().getCutsceneActors().get(nextAction.getActor()).getSprite().setScale(Float.parseFloat(nextAction.getValue1()));
				nextAction();
			} else if ("movecontinue".equals(nextAction.getType()))
			{
				// movecontinue starts the move and continues straight away. value1 is the duration
				// in milliseconds, and value3 and value4 are the target x and y.
				final CutsceneActor toMove = LoadedSave.getCutscene().getCutsceneActors().get(nextAction.getActor());
				float fromX = toMove.getSprite().getX();
				float fromY = toMove.getSprite().getY();
				float toX = Float.parseFloat(nextAction.getValue3());
				float toY = Float.parseFloat(nextAction.getValue4());
				// The vertical checks run last, so a diagonal move ends facing up or down. For
				// example, from (100, 100) to (150, 80) it calls moveRight and then moveUp, and
				// ends with face "up". A move to the same point keeps "down".
				String face = "down";
				if (toX > fromX)
				{
					toMove.moveRight();
					face = "right";
				}
				if (fromX > toX)
				{
					toMove.moveLeft();
					face = "left";
				}
				if (toY > fromY)
				{
					toMove.moveDown();
					face = "down";
				}
				if (fromY > toY)
				{
					toMove.moveUp();
					face = "up";
				}
				final String finalFace = face;
				IEntityModifierListener moveListener = new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						if (nextAction != null)
						{
							toMove.face(finalFace);
						}
					}
				};
				// Milliseconds become seconds, so "500" gives a 0.5 s move. The listener sets the
				// final facing when the move finishes.
				toMove.getSprite().registerEntityModifier(
						new MoveModifier(Float.parseFloat(nextAction.getValue1()) / 1000f, fromX, toX, fromY, toY, moveListener));
				nextAction();
			} else if ("movewait".equals(nextAction.getType()))
			{
				// Same as movecontinue, except that nextAction is called only from the listener
				// once the move ends, so the queue waits for the actor to arrive.
				final CutsceneActor toMove = LoadedSave.getCutscene().getCutsceneActors().get(nextAction.getActor());
				float fromX = toMove.getSprite().getX();
				float fromY = toMove.getSprite().getY();
				float toX = Float.parseFloat(nextAction.getValue3());
				float toY = Float.parseFloat(nextAction.getValue4());
				String face = "down";
				if (toX > fromX)
				{
					toMove.moveRight();
					face = "right";
				}
				if (fromX > toX)
				{
					toMove.moveLeft();
					face = "left";
				}
				if (toY > fromY)
				{
					toMove.moveDown();
					face = "down";
				}
				if (fromY > toY)
				{
					toMove.moveUp();
					face = "up";
				}
				final String finalFace = face;
				IEntityModifierListener moveListener = new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						toMove.face(finalFace);
						nextAction();
					}
				};
				toMove.getSprite().registerEntityModifier(
						new MoveModifier(Float.parseFloat(nextAction.getValue1()) / 1000f, fromX, toX, fromY, toY, moveListener));
			} else if ("music".equals(nextAction.getType()))
			{
				// The old track stops at once, and the new one, named by value1, starts on the
				// update thread.
				MusicPlayer.stopMusic();
				cutsceneActivity.runOnUpdateThread(new Runnable()
				{
					@Override
					public void run()
					{
						MusicPlayer.playMusic(nextAction.getValue1());
					}
				});
				nextAction();
			} else if ("sound".equals(nextAction.getType()))
			{
				SoundFxPlayer.playSound(nextAction.getValue1());
				nextAction();
			} else if ("toast".equals(nextAction.getType()))
			{
				// Toasts must be shown from the UI thread, so the call is posted there, and the
				// queue does not wait for the toast.
				this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(CutsceneActivity.this, nextAction.getValue1(), Toast.LENGTH_SHORT).show();
					}
				});
				nextAction();
			} else if ("text".equals(nextAction.getType()))
			{
				// No nextAction call here. The bubble receives this activity and the action, and
				// the queue resumes only when something calls nextAction again.
				new CutsceneSpeechBubble(this.backgroundTextureMap.get("speech"),
						this.backgroundTextureMap.get("speech_name"), cutsceneActivity, mFont, mFontMono, nextAction);
			} else if ("custom".equals(nextAction.getType()))
			{
				// The invoked method is expected to call nextAction itself, either directly or
				// from a listener, as each custom method below does.
				runCustomAction(nextAction);
			}
		} else if (!paused)
		{
			paused = true;
			EventManager.resolveEvent(LoadedSave.getCutscene().getEndevent(), this);
		}
	}

	/**
	 * Grants the cutscene's achievement when it has one. One achievement name is compared
	 * literally and is granted only when LoadedSave.guyMustDie() returns true. Every other name is
	 * granted unconditionally.
	 */
	public void achievement()
	{
		if (LoadedSave.getCutscene().getAchievement() != null && !"You're Doing It Wrong!".equals(LoadedSave.getCutscene().getAchievement()))
			LoadedSave.achievementGet(LoadedSave.getCutscene().getAchievement(), cutsceneActivity);
		if (LoadedSave.getCutscene().getAchievement() != null && "You're Doing It Wrong!".equals(LoadedSave.getCutscene().getAchievement()))
		{
			if (LoadedSave.guyMustDie())
			{
				LoadedSave.achievementGet(LoadedSave.getCutscene().getAchievement(), cutsceneActivity);
			}
		}
	}

	/**
	 * Pauses, then asks for confirmation on the UI thread. The dialog cannot be cancelled, so one
	 * of the two items must be chosen.
	 */
	public void skipCutscene()
	{
		// Set before the dialog appears, so further taps on the skip button and the end-of-queue
		// branch stay inactive while the choice is pending.
		paused = true;
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder b = new AlertDialog.Builder(cutsceneActivity);
				b.setTitle("Skip?");
				b.setCancelable(false);
				String[] types =
				{ "Yes", "No" };
				b.setItems(types, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						switch (which)
						{
							// Yes resolves the end event right away. paused stays true, so the
							// queue's own end branch cannot resolve it again.
							case 0:
								EventManager.resolveEvent(LoadedSave.getCutscene().getEndevent(), cutsceneActivity);
								break;
							// No clears paused. Any action that was in progress has kept running,
							// because only skipping and ending read this flag.
							case 1:
								paused = false;
								break;
						}
					}
				});
				b.show();
			}
		});
	}

	public void runCustomAction(final CutsceneAction customAction)
	{
		// Invokes the public method whose name is given in value1 of the action
		try
		{
			Method customMethod = null;
			// getMethods lists public methods, including inherited ones, and the first whose name
			// equals value1 is used. Overloads are not told apart.
			for (Method m : this.getClass().getMethods())
			{
				if (customAction.getValue1().equals(m.getName()))
				{
					customMethod = m;
					break;
				}
			}
			// The method is invoked with no arguments, so only parameterless methods such as
			// opener or ritual1 can be named. ritual(int, int) would not fit.
			customMethod.invoke(this, (Object[]) null);
		} catch (Exception e)
		{
		}
	}

	/**
	 * Opening curtain: two black panels covering the view shrink horizontally to nothing over 2.5
	 * s and reveal the scene.
	 */
	public void opener()
	{
		// Panels are 272 wide and 555 tall, from y -50, so together they overlap the 256 by 455
		// view on every side.
		Rectangle right = new Rectangle(128, -50, 272, 555,
				mEngine.getVertexBufferObjectManager());
		right.setColor(Color.BLACK);
		right.setZIndex(Integer.MAX_VALUE);
		Rectangle left = new Rectangle(-128, -50, 272, 555,
				mEngine.getVertexBufferObjectManager());
		left.setColor(Color.BLACK);
		left.setZIndex(Integer.MAX_VALUE);
		cutsceneScene.attachChild(right);
		cutsceneScene.attachChild(left);
		IEntityModifierListener openerListener = new IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				SoundFxPlayer.opener();
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				nextAction();
			}
		};
		// ScaleAtModifier arguments are duration, X scale from 1 to 0, Y scale held at 1, then the
		// scaling centre. The right panel collapses toward its local x 256 and the left toward
		// local x 0, so each panel shrinks toward the outside of the view.
		ScaleAtModifier entityModifierR = new ScaleAtModifier(2.5f, 1f, 0f, 1f, 1f, 256f, 0f, openerListener);
		// Same duration as the right panel, so the right panel's listener alone can play the sound
		// and continue the queue.
		ScaleAtModifier entityModifierL = new ScaleAtModifier(2.5f, 1f, 0f, 1f, 1f, 0f, 0f);
		right.registerEntityModifier(entityModifierR);
		left.registerEntityModifier(entityModifierL);
	}

	/**
	 * Closing curtain: two black panels slide in from outside the view over 1.1 s and stay in
	 * place.
	 */
	public void closer()
	{
		Rectangle right = new Rectangle(256, 0, 256, 455, mEngine.getVertexBufferObjectManager());
		right.setColor(Color.BLACK);
		right.setZIndex(Integer.MAX_VALUE);
		Rectangle left = new Rectangle(-256, 0, 256, 455, mEngine.getVertexBufferObjectManager());
		left.setColor(Color.BLACK);
		left.setZIndex(Integer.MAX_VALUE);
		cutsceneScene.attachChild(right);
		cutsceneScene.attachChild(left);
		IEntityModifierListener introListenerL = new IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				SoundFxPlayer.closer();
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				nextAction();
			}
		};
		// The right panel stops at x 118 and the left panel's right edge stops at -118 + 256 =
		// 138, so they overlap by 20 pixels in the middle. Only the left panel's modifier carries
		// the listener, and it resumes the queue.
		MoveModifier entityModifierR = new MoveModifier(1.1f, 256, 118, 0, 0);
		MoveModifier entityModifierL = new MoveModifier(1.1f, -256, -118, 0, 0, introListenerL);
		right.registerEntityModifier(entityModifierR);
		left.registerEntityModifier(entityModifierL);
	}

	/**
	 * Title sequence. A white-out fades in over 3 s, then a chain of crystal sweeps reveals the
	 * title pieces, starts music "02" and finally resumes the queue. Several steps use a
	 * MoveXModifier whose start and end are equal purely as a timer.
	 */
	public void guyquest()
	{
		MusicPlayer.stopMusic();
		ITextureRegion guyImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cutsceneTextureAtlas, this, "title_guy.png", 0, 0);
		ITextureRegion questImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cutsceneTextureAtlas, this, "title_quest.png", 106, 0);
		ITiledTextureRegion crystalTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cutsceneTextureAtlas, this, "overworld_crystal.png",
				260, 0, 6, 1);
		ITextureRegion titleImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cutsceneTextureAtlas, this, "title.png", 0, 65);
		ITextureRegion splashBlank = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cutsceneTextureAtlas, this, "splash_blank.png", 128, 193);
		AnimatedSprite crystalLeft = new AnimatedSprite(-48, 100, crystalTextures, mEngine.getVertexBufferObjectManager());
		crystalLeft.setScale(2);
		AnimatedSprite crystalRight = new AnimatedSprite(272, 100 + 64, crystalTextures, mEngine.getVertexBufferObjectManager());
		crystalRight.setScale(2);
		Sprite title = new Sprite(0, 0, titleImage, mEngine.getVertexBufferObjectManager());
		Sprite guy = new Sprite(75.5f, 100, guyImage, mEngine.getVertexBufferObjectManager());
		Sprite quest = new Sprite(51.5f, 100 + 64, questImage, mEngine.getVertexBufferObjectManager());
		Sprite splashBlankSpr = new Sprite(128, 127 + 100, splashBlank, mEngine.getVertexBufferObjectManager());
		// The splash sprite is stretched 300 by 500 times and starts transparent, so the alpha
		// modifier below fades it over the whole view.
		splashBlankSpr.setScale(300, 500);
		splashBlankSpr.setAlpha(0);
		// The five small crystals stay hidden until the title appears. Each animates four frames
		// of 9999 / 30 = 333 ms, looping 99 times.
		AnimatedSprite crystalSmall1 = new AnimatedSprite(122 - 10, 50, crystalTextures, mEngine.getVertexBufferObjectManager());
		AnimatedSprite crystalSmall2 = new AnimatedSprite(162 - 10, 66, crystalTextures, mEngine.getVertexBufferObjectManager());
		AnimatedSprite crystalSmall3 = new AnimatedSprite(82 - 10, 66, crystalTextures, mEngine.getVertexBufferObjectManager());
		AnimatedSprite crystalSmall4 = new AnimatedSprite(202 - 10, 82, crystalTextures, mEngine.getVertexBufferObjectManager());
		AnimatedSprite crystalSmall5 = new AnimatedSprite(42 - 10, 82, crystalTextures, mEngine.getVertexBufferObjectManager());
		// The frame orders are rotated differently per crystal, so neighbouring crystals show
		// different frames at the same moment. The last two share one order.
		crystalSmall1.animate(new AnimationData(new long[] {
				9999 / 30, 9999 / 30, 9999 / 30, 9999 / 30 }, new int[] {
				2, 3, 0, 1 }, 99));
		crystalSmall2.animate(new AnimationData(new long[] {
				9999 / 30, 9999 / 30, 9999 / 30, 9999 / 30 }, new int[] {
				1, 2, 3, 0 }, 99));
		crystalSmall3.animate(new AnimationData(new long[] {
				9999 / 30, 9999 / 30, 9999 / 30, 9999 / 30 }, new int[] {
				3, 0, 1, 2 }, 99));
		crystalSmall4.animate(new AnimationData(new long[] {
				9999 / 30, 9999 / 30, 9999 / 30, 9999 / 30 }, new int[] {
				0, 1, 2, 3 }, 99));
		crystalSmall5.animate(new AnimationData(new long[] {
				9999 / 30, 9999 / 30, 9999 / 30, 9999 / 30 }, new int[] {
				0, 1, 2, 3 }, 99));
		// Everything except the two large crystals and the splash starts hidden and is revealed by
		// the listeners below.
		title.setVisible(false);
		guy.setVisible(false);
		quest.setVisible(false);
		crystalSmall1.setVisible(false);
		crystalSmall2.setVisible(false);
		crystalSmall3.setVisible(false);
		crystalSmall4.setVisible(false);
		crystalSmall5.setVisible(false);
		cutsceneScene.attachChild(splashBlankSpr);
		cutsceneScene.attachChild(title);
		cutsceneScene.attachChild(guy);
		cutsceneScene.attachChild(quest);
		cutsceneScene.attachChild(crystalRight);
		cutsceneScene.attachChild(crystalLeft);
		cutsceneScene.attachChild(crystalSmall1);
		cutsceneScene.attachChild(crystalSmall2);
		cutsceneScene.attachChild(crystalSmall3);
		cutsceneScene.attachChild(crystalSmall4);
		cutsceneScene.attachChild(crystalSmall5);
		// Runs when the fade-in ends and starts two independent chains, one on the left crystal
		// and one on the right.
		IEntityModifierListener alphaListener = new IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				IEntityModifierListener leftListener = new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						guy.setVisible(true);
						IEntityModifierListener leftListener = new IEntityModifierListener()
						{
							@Override
							public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
							{
							}

							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
							{
								IEntityModifierListener leftListener = new IEntityModifierListener()
								{
									@Override
									public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
									{
										// Music "02" starts when the 1 s hold begins, so the title
										// appears partway into the track.
										MusicPlayer.playMusic("02");
									}

									@Override
									public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
									{
										title.setVisible(true);
										crystalSmall1.setVisible(true);
										crystalSmall2.setVisible(true);
										crystalSmall3.setVisible(true);
										crystalSmall4.setVisible(true);
										crystalSmall5.setVisible(true);
										IEntityModifierListener leftListener = new IEntityModifierListener()
										{
											@Override
											public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
											{
											}

											@Override
											public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
											{
												cutsceneActivity.nextAction();
											}
										};
										// Holds 2 s after the title appears, then continues the
										// queue. This is the only point where the sequence calls
										// nextAction.
										crystalLeft.registerEntityModifier(new MoveXModifier(2.0f, 480, 480, leftListener));
									}
								};
								// 480 to 480 moves nothing, so this modifier is a 1 s pause.
								crystalLeft.registerEntityModifier(new MoveXModifier(1.0f, 480, 480, leftListener));
							}
						};
						// After the guy image appears, the left crystal keeps sweeping off to the
						// right, from 224 to 480 in 0.3 s.
						crystalLeft.registerEntityModifier(new MoveXModifier(.3f, 224, 480, leftListener));
					}
				};
				// The left crystal sweeps from -32 to 224 in 0.4 s, and its arrival reveals the
				// guy image.
				crystalLeft.registerEntityModifier(new MoveXModifier(.4f, -32, 224, leftListener));
				IEntityModifierListener rightListener = new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						quest.setVisible(true);
						// The right crystal continues off to the left edge, and nothing waits on
						// it.
						crystalRight.registerEntityModifier(new MoveXModifier(.3f, 0, -256));
					}
				};
				// The mirror of the left sweep, from 256 to 0 in 0.4 s. Its arrival reveals the
				// quest image.
				crystalRight.registerEntityModifier(new MoveXModifier(.4f, 256, 0, rightListener));
			}
		};
		splashBlankSpr.registerEntityModifier(new AlphaModifier(3, 0, 1, alphaListener));
	}

	/**
	 * Shows a fixed 9-second scene of three animated characters around a crystal, with music "30".
	 * It then stops the music, removes every sprite it added and resumes the queue.
	 */
	public void acrystal()
	{
		MusicPlayer.stopMusic();
		ITiledTextureRegion guyTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cutsceneTextureAtlas, this, "bsprite_guy.png", 0, 0,
				16, 3);
		ITiledTextureRegion billyTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cutsceneTextureAtlas, this, "bsprite_billy.png", 0,
				64 * 3, 8, 3);
		ITiledTextureRegion mikeRobbTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cutsceneTextureAtlas, this, "bsprite_mikerobb.png",
				64 * 8, 64 * 3, 8, 3);
		ITiledTextureRegion backTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cutsceneTextureAtlas, this, "limit_break.png", 0,
				64 * 6, 5, 1);
		ITiledTextureRegion crystalTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cutsceneTextureAtlas, this, "overworld_crystal.png",
				80, 64 * 6, 6, 1);
		// Two looping background strips of five 75 ms frames, stretched 10 by 4 times.
		final AnimatedSprite backGroundSprite1 = new AnimatedSprite(20, 211, backTexture, this.getVertexBufferObjectManager());
		backGroundSprite1.animate(new long[] {
				75, 75, 75, 75, 75 }, true);
		backGroundSprite1.setScale(10, 4);
		final AnimatedSprite backGroundSprite2 = new AnimatedSprite(180, 211, backTexture, this.getVertexBufferObjectManager());
		backGroundSprite2.animate(new long[] {
				75, 75, 75, 75, 75 }, true);
		backGroundSprite2.setScale(10, 4);
		final AnimatedSprite guySprite = new AnimatedSprite(96, 211, guyTextures, this.getVertexBufferObjectManager());
		AnimatedSprite billySprite = new AnimatedSprite(32, 190, billyTextures, this.getVertexBufferObjectManager());
		AnimatedSprite mikeRobbSprite = new AnimatedSprite(160, 190, mikeRobbTextures, this.getVertexBufferObjectManager());
		AnimatedSprite crystalSprite = new AnimatedSprite(112, 170, crystalTextures, this.getVertexBufferObjectManager());
		crystalSprite.animate(new AnimationData(new long[] {
				9999 / 30, 9999 / 30, 9999 / 30, 9999 / 30 }, new int[] {
				0, 1, 2, 3 }, 99));
		cutsceneScene.attachChild(backGroundSprite1);
		cutsceneScene.attachChild(backGroundSprite2);
		cutsceneScene.attachChild(guySprite);
		cutsceneScene.attachChild(billySprite);
		cutsceneScene.attachChild(mikeRobbSprite);
		cutsceneScene.attachChild(crystalSprite);
		// The listener on the 9 s timer starts all the animations at its start and tears the scene
		// down at its finish.
		IEntityModifierListener crystalListener = new IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				// 15 frames played once, lasting 8 × 130 + 6 × 750 + 1000 = 6540 ms, which fits
				// inside the 9 s timer. The last frame repeats frame 12.
				guySprite.animate(new AnimationData(new long[] {
						130, 130, 130, 130, 130, 130, 130, 130, 750, 750, 750, 750, 750, 750, 1000 }, new int[] {
						0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 12 }, 0));
				billySprite.animate(new AnimationData(new long[] {
						500, 2000, 1000 }, new int[] {
						19, 20, 21 }, 0));
				// Loops frames 18 to 19 at 660 ms each until the sprite is removed.
				mikeRobbSprite.animate(new AnimationData(new long[] {
						660, 660 }, 18, 19, true));
				MusicPlayer.playMusic("30");
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				MusicPlayer.stopMusic();
				// The detaches are posted to the update thread, while nextAction runs immediately
				// in the listener.
				cutsceneActivity.runOnUpdateThread(new Runnable()
				{
					@Override
					public void run()
					{
						cutsceneScene.detachChild(backGroundSprite1);
						cutsceneScene.detachChild(backGroundSprite2);
						cutsceneScene.detachChild(guySprite);
						cutsceneScene.detachChild(billySprite);
						cutsceneScene.detachChild(mikeRobbSprite);
						cutsceneScene.detachChild(crystalSprite);
					}
				});
				cutsceneActivity.nextAction();
			}

		};
		// 96 to 96 moves nothing, so this modifier is purely the 9-second clock for the whole
		// scene.
		guySprite.registerEntityModifier(new MoveXModifier(9.0f, 96, 96, crystalListener));
	}

	/**
	 * Plays a quake effect on a sprite turned 90 degrees and doubled in size, with a sound when it
	 * starts, and resumes the queue after 2 s.
	 */
	public void quake()
	{
		ITiledTextureRegion quakeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cutsceneTextureAtlas, cutsceneActivity,
				"animation_gaia_quake.png", 0, 0, 5, 1);
		final AnimatedSprite quakeSprite = new AnimatedSprite(112, 60, quakeTexture, cutsceneActivity.getVertexBufferObjectManager());
		quakeSprite.setRotation(90f);
		quakeSprite.setZIndex(10);
		quakeSprite.setScale(2);
		cutsceneScene.attachChild(quakeSprite);
		// Requests a re-sort by z-index so the z-index 10 just set takes effect.
		this.sortChildren();
		IEntityModifierListener thunderballListener = new IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				SoundFxPlayer.playSound("magic_quake");
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				cutsceneActivity.nextAction();
			}
		};
		// Frames 4 down to 1, played once, last 2500 ms in total. The 2 s timer below resumes the
		// queue before the last frame ends, and the sprite is never removed.
		quakeSprite.animate(new AnimationData(new long[] {
				500, 500, 500, 1000 }, new int[] {
				4, 3, 2, 1 }, 0));
		quakeSprite.registerEntityModifier(new MoveXModifier(2.0f, quakeSprite.getX(), quakeSprite.getX(), thunderballListener));
	}

	/**
	 * Adds three dark pieces around an animated swirl and continues the queue without waiting.
	 */
	public void omega1()
	{
		ITextureRegion darknessTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cutsceneTextureAtlas, cutsceneActivity, "omega_blank.png",
				65, 0);
		ITiledTextureRegion swirlTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cutsceneTextureAtlas, cutsceneActivity,
				"omega_suction.png", 0, 82, 2, 1);
		// With the scale centre at (0, 0), each piece grows right and down from its top-left
		// corner, and the scale factors count in multiples of the texture's own size.
		Sprite darkSprite1 = new Sprite(0, 0, darknessTexture, cutsceneActivity.getVertexBufferObjectManager());
		darkSprite1.setScaleCenter(0, 0);
		darkSprite1.setScale(11 * 16, 9 * 16);
		Sprite darkSprite2 = new Sprite(0, 9 * 16, darknessTexture, cutsceneActivity.getVertexBufferObjectManager());
		darkSprite2.setScaleCenter(0, 0);
		darkSprite2.setScale(16 * 16, 7 * 16);
		Sprite darkSprite3 = new Sprite(208, 0, darknessTexture, cutsceneActivity.getVertexBufferObjectManager());
		darkSprite3.setScaleCenter(0, 0);
		darkSprite3.setScale(4 * 16, 9 * 16);
		// Swirl at (176, 64), stretched 4 times vertically, cycling two 100 ms frames forever.
		AnimatedSprite swirlSprite = new AnimatedSprite(11 * 16, 4 * 16, swirlTexture, cutsceneActivity.getVertexBufferObjectManager());
		swirlSprite.setScaleY(4);
		cutsceneScene.attachChild(darkSprite1);
		cutsceneScene.attachChild(darkSprite2);
		cutsceneScene.attachChild(darkSprite3);
		cutsceneScene.attachChild(swirlSprite);
		swirlSprite.animate(new AnimationData(new long[] {
				100, 100 }, new int[] {
				0, 1 }, IAnimationData.LOOP_CONTINUOUS));
		cutsceneActivity.nextAction();
	}

	/**
	 * Three bricks burst out of one spot while a sound plays. When they land, a dark frame and
	 * swirl are added and the queue resumes.
	 */
	public void omega2()
	{
		ITextureRegion brickTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cutsceneTextureAtlas, cutsceneActivity, "tile_castle.png", 0, 0);
		ITextureRegion castleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cutsceneTextureAtlas, cutsceneActivity, "omega_castle.png", 33,
				0);
		ITextureRegion darknessTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cutsceneTextureAtlas, cutsceneActivity, "omega_blank.png",
				258, 0);
		ITiledTextureRegion swirlTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cutsceneTextureAtlas, cutsceneActivity,
				"omega_suction.png", 260, 0, 2, 1);
		// All three bricks start on the same point (80, 112) and separate only through the
		// modifiers below.
		final Sprite brickSprite1 = new Sprite(80, 112, brickTexture, cutsceneActivity.getVertexBufferObjectManager());
		final Sprite brickSprite2 = new Sprite(80, 112, brickTexture, cutsceneActivity.getVertexBufferObjectManager());
		final Sprite brickSprite3 = new Sprite(80, 112, brickTexture, cutsceneActivity.getVertexBufferObjectManager());
		final Sprite castleSprite = new Sprite(16, 3 * 16, castleTexture, cutsceneActivity.getVertexBufferObjectManager());
		cutsceneScene.attachChild(castleSprite);
		cutsceneScene.attachChild(brickSprite1);
		cutsceneScene.attachChild(brickSprite2);
		cutsceneScene.attachChild(brickSprite3);
		// Only the third brick carries this listener. All three moves last 2 s, so its finish
		// marks the end of the burst.
		IEntityModifierListener explosionListener = new IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				SoundFxPlayer.playSound("magic_icewave");
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				Sprite darkSprite1 = new Sprite(0, 0, darknessTexture, cutsceneActivity.getVertexBufferObjectManager());
				darkSprite1.setScaleCenter(0, 0);
				darkSprite1.setScale(9 * 16, 10 * 16);
				Sprite darkSprite2 = new Sprite(0, 10 * 16, darknessTexture, cutsceneActivity.getVertexBufferObjectManager());
				darkSprite2.setScaleCenter(0, 0);
				darkSprite2.setScale(16 * 16, 6 * 16);
				Sprite darkSprite3 = new Sprite(11 * 16, 0, darknessTexture, cutsceneActivity.getVertexBufferObjectManager());
				darkSprite3.setScaleCenter(0, 0);
				darkSprite3.setScale(6 * 16, 10 * 16);
				AnimatedSprite swirlSprite = new AnimatedSprite(9 * 16, 0, swirlTexture, cutsceneActivity.getVertexBufferObjectManager());
				swirlSprite.setScaleCenter(0, 0);
				swirlSprite.setScaleY(5);
				cutsceneScene.attachChild(darkSprite1);
				cutsceneScene.attachChild(darkSprite2);
				cutsceneScene.attachChild(darkSprite3);
				cutsceneScene.attachChild(swirlSprite);
				swirlSprite.animate(new AnimationData(new long[] {
						100, 100 }, new int[] {
						0, 1 }, IAnimationData.LOOP_CONTINUOUS));
				cutsceneActivity.nextAction();
			}
		};
		// EaseCubicOut starts the bricks fast and slows them as they land, one flying right and
		// one left while both rise to y 80.
		brickSprite1.registerEntityModifier(new MoveModifier(2.0f, 80, 22 * 16, 112, 80, EaseCubicOut.getInstance()));
		brickSprite2.registerEntityModifier(new MoveModifier(2.0f, 80, -7 * 16, 112, 80, EaseCubicOut.getInstance()));
		// The third brick only rises, to -160, above the top of the view.
		brickSprite3.registerEntityModifier(new MoveYModifier(2.0f, 112, -10 * 16, explosionListener, EaseCubicOut.getInstance()));
	}

	/**
	 * Covers the view with a stretched black sprite from y -64, then continues the queue.
	 */
	public void omega3()
	{
		ITextureRegion blackTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cutsceneTextureAtlas, cutsceneActivity, "omega_black.png", 293, 0);
		Sprite blackSprite = new Sprite(0, -4 * 16, blackTexture, cutsceneActivity.getVertexBufferObjectManager());
		blackSprite.setScaleCenter(0, 0);
		blackSprite.setScale(16 * 16, 20 * 16);
		cutsceneScene.attachChild(blackSprite);
		cutsceneActivity.nextAction();
	}

	/**
	 * Places the castle image at (16, 48) and continues the queue.
	 */
	public void omega4()
	{
		ITextureRegion castleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cutsceneTextureAtlas, cutsceneActivity, "omega_castle.png", 67,
				17);
		Sprite castleSprite = new Sprite(16, 3 * 16, castleTexture, cutsceneActivity.getVertexBufferObjectManager());
		cutsceneScene.attachChild(castleSprite);
		cutsceneActivity.nextAction();
	}

	/**
	 * Raises seven rows of lava tiles from y 240 over 5 s. The queue continues immediately, so
	 * later actions run while the lava is still rising.
	 */
	public void omega5()
	{
		ITextureRegion lavaTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cutsceneTextureAtlas, cutsceneActivity, "tile_lava.png", 0, 17);
		SparseArray<SparseArray<Sprite>> newlava = new SparseArray<SparseArray<Sprite>>();
		int countX = 0, countY = 0;
		int x, y;
		// Rows are keyed 0 to 6 and columns 0 to 6, because x runs through 16, 48, ..., 208, which
		// is 7 positions.
		for (y = 0; y < 7; y++)
		{
			newlava.put(countY, new SparseArray<Sprite>());
			for (x = 16; x < 240; x += 32)
			{
				newlava.get(countY).put(countX, new Sprite(x, 240, lavaTexture, cutsceneActivity.getVertexBufferObjectManager()));
				countX++;
			}
			countY++;
			countX = 0;
		}
		// Attached column by column. sortChildren then orders them by z-index on the update
		// thread.
		for (x = 0; x < 7; x++)
		{
			for (y = 0; y < 7; y++)
			{
				cutsceneScene.attachChild(newlava.get(y).get(x));
			}
		}
		this.sortChildren();
		for (y = 0; y < 7; y++)
		{
			for (x = 0; x < 7; x++)
			{
				// Row y rises by (6 - y) × 32 pixels: row 0 reaches y 48 and row 6 stays at 240,
				// which builds a stack from the bottom up.
				newlava.get(y).get(x).registerEntityModifier(new MoveYModifier(5.0f, 240, 240 - (7 - 1 - y) * 32));
			}
		}
		cutsceneActivity.nextAction();
	}

	/**
	 * Slides two blocks of ground tiles from outside the view toward the centre by 128 pixels over
	 * 5 s, and continues the queue without waiting.
	 */
	public void omega6()
	{
		ITextureRegion groundTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cutsceneTextureAtlas, cutsceneActivity, "tile_ground.png", 0,
				51);
		SparseArray<SparseArray<Sprite>> newGround = new SparseArray<SparseArray<Sprite>>();
		int countX = 0, countY = 0;
		int x, y;
		// Four left columns at x -128, -96, -64 and -32, each with eight rows at y 0 to 224, keyed
		// as columns 0 to 3.
		for (x = -32 * 4; x < 0; x += 32)
		{
			newGround.put(countX, new SparseArray<Sprite>());
			for (y = 0; y < (206 + 50); y += 32)
			{
				newGround.get(countX).put(countY, new Sprite(x, y, groundTexture, cutsceneActivity.getVertexBufferObjectManager()));
				countY++;
			}
			countX++;
			countY = 0;
		}
		// Right-side columns at x 256, 288, ... continue the column keys from 4. The loops below
		// attach and move keys 0 to 7.
		for (x = 32 * 8; x < 400; x += 32)
		{
			newGround.put(countX, new SparseArray<Sprite>());
			for (y = 0; y < (206 + 50); y += 32)
			{
				newGround.get(countX).put(countY, new Sprite(x, y, groundTexture, cutsceneActivity.getVertexBufferObjectManager()));
				countY++;
			}
			countX++;
			countY = 0;
		}
		// Each tile is scaled to 1.01 before being attached.
		for (x = 0; x < 8; x++)
		{
			for (y = 0; y < 8; y++)
			{
				newGround.get(x).get(y).setScale(1.01f);
				cutsceneScene.attachChild(newGround.get(x).get(y));
			}
		}
		this.sortChildren();
		for (x = 0; x < 8; x++)
		{
			for (y = 0; y < 8; y++)
			{
				// Columns 0 to 3 are on the left and move right by 128. The others move left by
				// 128, so the two sides close in toward each other.
				if (x < 4)
					newGround.get(x).get(y)
							.registerEntityModifier(new MoveXModifier(5.0f, newGround.get(x).get(y).getX(), newGround.get(x)
									.get(y).getX()
									+ 32 * 4));
				else
					newGround.get(x).get(y)
							.registerEntityModifier(new MoveXModifier(5.0f, newGround.get(x).get(y).getX(), newGround.get(x)
									.get(y).getX()
									- 32 * 4));
			}
		}
		cutsceneActivity.nextAction();
	}

	/**
	 * Casts the ritual effect at (184, 120).
	 */
	public void ritual1()
	{
		ritual(184, 120);
	}

	/**
	 * Places a looping heal effect with a cast effect 24 pixels up and to the left, drawn just
	 * above it, and continues the queue at once. Both loop forever and are never removed.
	 */
	public void ritual(int x, int y)
	{
		ITiledTextureRegion healTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cutsceneTextureAtlas, cutsceneActivity,
				"animation_heal.png", 0, 0, 4, 1);
		ITiledTextureRegion magicTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cutsceneTextureAtlas, cutsceneActivity,
				"animation_cast.png", 0, 17, 6, 1);
		final AnimatedSprite healSprite = new AnimatedSprite(x, y, healTexture, cutsceneActivity.getVertexBufferObjectManager());
		final AnimatedSprite magicSprite = new AnimatedSprite(x - 24, y - 24, magicTexture, cutsceneActivity.getVertexBufferObjectManager());
		healSprite.setZIndex(100);
		magicSprite.setZIndex(101);
		cutsceneScene.attachChild(healSprite);
		cutsceneScene.attachChild(magicSprite);
		this.sortChildren();
		healSprite.animate(new AnimationData(new long[] {
				100, 100 }, new int[] {
				2, 3 }, IAnimationData.LOOP_CONTINUOUS));
		magicSprite.animate(new AnimationData(new long[] {
				70, 70, 70, 70, 70, 70 }, new int[] {
				0, 1, 2, 3, 4, 5 }, IAnimationData.LOOP_CONTINUOUS));
		cutsceneActivity.nextAction();
	}

	/**
	 * Flower effect at (112, 176).
	 */
	public void flower1()
	{
		flower(112, 176);
	}

	/**
	 * Flower effect at (144, 112).
	 */
	public void flower2()
	{
		flower(144, 112);
	}

	/**
	 * Plays a flower animation once, with a sound at its start, and resumes the queue when it
	 * ends.
	 */
	public void flower(int x, int y)
	{
		ITiledTextureRegion flowerTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cutsceneTextureAtlas, cutsceneActivity,
				"npc_flower.png", 0, 0, 8, 1);
		final AnimatedSprite flowerSprite = new AnimatedSprite(x, y, flowerTexture, cutsceneActivity.getVertexBufferObjectManager());
		flowerSprite.setZIndex(100);
		cutsceneScene.attachChild(flowerSprite);
		this.sortChildren();
		IEntityModifierListener flowerListener = new IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				SoundFxPlayer.playSound("magic_sand");
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				cutsceneActivity.nextAction();
			}
		};
		// Eight frames of 150 ms last 1200 ms, which matches the 1.2 s timer below, so the queue
		// resumes as the animation finishes.
		flowerSprite.animate(new AnimationData(new long[] {
				150, 150, 150, 150, 150, 150, 150, 150 }, new int[] {
				1, 2, 3, 4, 5, 6, 7, 0 }, 0));
		flowerSprite.registerEntityModifier(new MoveXModifier(1.2f, flowerSprite.getX(), flowerSprite.getX(), flowerListener));
	}

	/**
	 * 10 × 15 = 150, so the effect appears at (150, 120).
	 */
	public void transform1()
	{
		transform(10 * 15, 120);
	}

	/**
	 * 72 + 110 = 182, so the effect appears at (182, 136).
	 */
	public void transform2()
	{
		transform(72 + 110, 136);
	}

	/**
	 * Plays a light effect and a sound, resumes the queue after 1 s, then grows and fades the
	 * light over 2 s and finally removes it.
	 */
	public void transform(int x, int y)
	{
		ITiledTextureRegion lightTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(cutsceneTextureAtlas, cutsceneActivity,
				"animation_lightbarrage.png", 0, 0, 5, 1);
		final AnimatedSprite lightSprite = new AnimatedSprite(x, y, lightTexture, cutsceneActivity.getVertexBufferObjectManager());
		lightSprite.setZIndex(200);
		lightSprite.setScale(2);
		cutsceneScene.attachChild(lightSprite);
		this.sortChildren();
		IEntityModifierListener transformListener = new IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				SoundFxPlayer.playSound("magic_boltbarrage1");
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
			{
				IEntityModifierListener transformListener = new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						cutsceneActivity.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								cutsceneScene.detachChild(lightSprite);
							}
						});
					}
				};
				// The queue resumes before the growth starts, so later actions overlap the fading
				// light.
				cutsceneActivity.nextAction();
				// Scales from 1 to 7 with ease-in while a separate modifier fades the alpha from 1
				// to 0.5. Only the scale carries the listener that detaches the sprite.
				lightSprite.registerEntityModifier(new ScaleModifier(2, 1, 7, transformListener, EaseCubicIn.getInstance()));
				lightSprite.registerEntityModifier(new AlphaModifier(2, 1.0f, .5f));
			}
		};
		// Five frames totalling 250 × 4 + 2000 = 3000 ms. The 1 s timer below ends during the last
		// frame.
		lightSprite.animate(new AnimationData(new long[] {
				250, 250, 250, 250, 2000 }, new int[] {
				0, 1, 2, 3, 4 }, 0));
		lightSprite.registerEntityModifier(new MoveXModifier(1.0f, lightSprite.getX(), lightSprite.getX(), transformListener));
	}

	/**
	 * Builds two speech lines that depend on the difficulty and puts them in front of the
	 * remaining queue, then plays them. value1 holds the spoken text, value2 the displayed name
	 * and actor the speaker key.
	 */
	public void commentdifficulty()
	{
		CutsceneAction act1 = new CutsceneAction();
		act1.setType("text");
		act1.setActor("billy");
		act1.setValue2("Billy");
		act1.setValue1("Looks like you could only beat the game on Normal Mode. Filthy casual.");
		// Checks run in order hard, veryHard, guyMustDie. The first true one sets the line, and
		// the normal-mode text stays when none is true.
		if (LoadedSave.hard())
		{
			act1.setValue1("Looks like you beat the game on Hard Mode. Not bad, but I've seen better.");
		} else if (LoadedSave.veryHard())
		{
			act1.setValue1("You beat the game on Very Hard Mode. Congratulations.");
		} else if (LoadedSave.guyMustDie())
		{
			act1.setValue1("You beat the game on Guy Must Die Mode...wha?! How is that even possible...?");
		}
		CutsceneAction act2 = new CutsceneAction();
		act2.setType("text");
		act2.setActor("guy");
		act2.setValue2("Guy");
		act2.setValue1("I'm ashamed.");
		if (LoadedSave.hard())
		{
			act2.setValue1("It's harder than it looks.");
		} else if (LoadedSave.veryHard())
		{
			act2.setValue1("Congratulations? We were one step away from perma death and losing our save file and all I get is congratulations?");
		} else if (LoadedSave.guyMustDie())
		{
			act2.setValue1("I didn't realize the game was beatable on this difficulty. Well done. Unless you cheated.");
		}
		// A new queue holds the inserted lines followed by the rest of the cutscene's actions, and
		// it replaces the old queue, so the lines play next.
		Queue<CutsceneAction> actions = new LinkedList<CutsceneAction>();
		actions.add(act1);
		actions.add(act2);
		actions.addAll(LoadedSave.getCutscene().getActions());
		LoadedSave.getCutscene().setActions(actions);
		cutsceneActivity.nextAction();
	}

	/**
	 * Reports the share of chests found, with two follow-up lines picked by that share, and
	 * prepends the three lines to the queue.
	 */
	public void commentchests()
	{
		// Found chests divided by the full chest list, times 100. For example, 36 of 50 gives
		// 72.0.
		Double percent = 100 * (Integer.valueOf(LoadedSave.getChests().size()).doubleValue() / Integer.valueOf(Constants.FULL_CHEST_LIST.size())
				.doubleValue());
		String percentString;
		if (percent >= 100)
		{
			percentString = "100%";
		} else if (percent >= 10)
		{
			// Truncates rather than rounds. 72.5 becomes "72.5".substring(0, 2) = "72", giving
			// "72%".
			percentString = percent.toString().substring(0, 2) + "%";
		} else
		{
			// Below 10 only the first digit is kept, so 5.25 gives "5%".
			percentString = percent.toString().substring(0, 1) + "%";
		}
		CutsceneAction act1 = new CutsceneAction();
		act1.setType("text");
		act1.setActor("billysdad");
		act1.setValue2("Billy's Dad");
		act1.setValue1("You were able to find " + percentString + " of the chests.");
		CutsceneAction act2 = new CutsceneAction();
		act2.setType("text");
		act2.setActor("billysdad");
		act2.setValue2("Billy's Dad");
		// The bands are below 65, 65 to below 70, 70 to below 90, 90 to below 100, and 100 or
		// more. act3 below uses the same bands.
		if (percent < 65.0)
		{
			act2.setValue1("How could your number be that low? Did you actively avoid chests? Mimics aren't that bad.");
		} else if (percent < 70)
		{
			act2.setValue1("That's a pitful number.");
		} else if (percent < 90)
		{
			act2.setValue1("That's a decent number.");
		} else if (percent < 100)
		{
			act2.setValue1("Wow you almost had them all. Come talk to me at Billy's House for hints on where to find the last ones.");
		} else
		{
			act2.setValue1("Wow! Incredible! You found every chest in game! That is some autistic dedication!");
		}
		CutsceneAction act3 = new CutsceneAction();
		act3.setType("text");
		act3.setActor("guy");
		act3.setValue2("Guy");
		if (percent < 65.0)
		{
			act3.setValue1("What is chest.");
		} else if (percent < 70)
		{
			act3.setValue1("Hey, D's get degrees.");
		} else if (percent < 90)
		{
			act3.setValue1("Good enough.");
		} else if (percent < 100)
		{
			act3.setValue1("I'll keep that in mind.");
		} else
		{
			act3.setValue1("Gotta catch 'em all.");
		}
		Queue<CutsceneAction> actions = new LinkedList<CutsceneAction>();
		actions.add(act1);
		actions.add(act2);
		actions.add(act3);
		actions.addAll(LoadedSave.getCutscene().getActions());
		LoadedSave.getCutscene().setActions(actions);
		cutsceneActivity.nextAction();
	}

	/**
	 * Plays an introduction, then dialogue for each completed side quest in a fixed order, or a
	 * single exchange when none of the eleven progress flags is set. It then prepends all of it to
	 * the queue.
	 */
	public void commentsidequests()
	{
		Queue<CutsceneAction> actions = new LinkedList<CutsceneAction>();
		CutsceneAction act1 = new CutsceneAction();
		act1.setType("text");
		act1.setActor("kate");
		act1.setValue2("Kate");
		act1.setValue1("I'm here to go over which side quests you completed.");
		actions.add(act1);
		if (!LoadedSave.hasProgress("ghostbuster") && !LoadedSave.hasProgress("becky13") && !LoadedSave.hasProgress("al2")
				&& !LoadedSave.hasProgress("ducttape") && !LoadedSave.hasProgress("briefcase") && !LoadedSave.hasProgress("theta")
				&& !LoadedSave.hasProgress("dlcguy5") && !LoadedSave.hasProgress("dlcbilly5") && !LoadedSave.hasProgress("dlcmikerobb5")
				&& !LoadedSave.hasProgress("dlcparty5") && !LoadedSave.hasProgress("titantime"))
		{
			CutsceneAction act2 = new CutsceneAction();
			act2.setType("text");
			act2.setActor("kate");
			act2.setValue2("Kate");
			act2.setValue1("You...completed no side quests.");
			actions.add(act2);
			CutsceneAction act3 = new CutsceneAction();
			act3.setType("text");
			act3.setActor("guy");
			act3.setValue2("Guy");
			act3.setValue1("I'm a man on a single minded mission.");
			actions.add(act3);
		} else
		{
			// The flags are checked independently, so every completed quest adds its lines, in the
			// order written here.
			if (LoadedSave.hasProgress("ghostbuster"))
			{
				CutsceneAction act2 = new CutsceneAction();
				act2.setType("text");
				act2.setActor("kate");
				act2.setValue2("Kate");
				act2.setValue1("You rescued Minoa from the ghosts.");
				actions.add(act2);
				CutsceneAction act3 = new CutsceneAction();
				act3.setType("text");
				act3.setActor("guy");
				act3.setValue2("Guy");
				act3.setValue1("What can I say? When someone has a bone to pick with me, I pick their bone.");
				actions.add(act3);
				CutsceneAction act4 = new CutsceneAction();
				act4.setType("text");
				act4.setActor("kate");
				act4.setValue2("Kate");
				act4.setValue1("Please stop.");
				actions.add(act4);
			}
			if (LoadedSave.hasProgress("becky13"))
			{
				CutsceneAction act2 = new CutsceneAction();
				act2.setType("text");
				act2.setActor("kate");
				act2.setValue2("Kate");
				act2.setValue1("You accompanied Becky through out all of her adventure and saved her from the thugs.");
				actions.add(act2);
				CutsceneAction act3 = new CutsceneAction();
				act3.setType("text");
				act3.setActor("guy");
				act3.setValue2("Guy");
				act3.setValue1("I...uh...what can I say...?");
				actions.add(act3);
				CutsceneAction act4 = new CutsceneAction();
				act4.setType("text");
				act4.setActor("kate");
				act4.setValue2("Kate");
				act4.setValue1("Wow you're sweating a lot.");
				actions.add(act4);
			}
			if (LoadedSave.hasProgress("al2"))
			{
				CutsceneAction act2 = new CutsceneAction();
				act2.setType("text");
				act2.setActor("kate");
				act2.setValue2("Kate");
				act2.setValue1("You were able to beat Al, the Master of Games at the State Faire.");
				actions.add(act2);
				CutsceneAction act3 = new CutsceneAction();
				act3.setType("text");
				act3.setActor("guy");
				act3.setValue2("Guy");
				act3.setValue1("I regreat not visiting the butter scul-");
				actions.add(act3);
				CutsceneAction act4 = new CutsceneAction();
				act4.setType("text");
				act4.setActor("kate");
				act4.setValue2("Kate");
				act4.setValue1("Yes, we've all heard enough about the New York State Fair's butter sculpture!");
				actions.add(act4);
			}
			if (LoadedSave.hasProgress("ducttape"))
			{
				CutsceneAction act2 = new CutsceneAction();
				act2.setType("text");
				act2.setActor("kate");
				act2.setValue2("Kate");
				act2.setValue1("You were able to retrieve the prototype duct tape dispenser from the bowels of CNS.");
				actions.add(act2);
				CutsceneAction act3 = new CutsceneAction();
				act3.setType("text");
				act3.setActor("guy");
				act3.setValue2("Guy");
				act3.setValue1("You can thank me later, Billy.");
				actions.add(act3);
				CutsceneAction act4 = new CutsceneAction();
				act4.setType("text");
				act4.setActor("billy");
				act4.setValue2("Billy");
				act4.setValue1("I'll thank you now.  Thanks.");
				actions.add(act4);
				CutsceneAction act5 = new CutsceneAction();
				act5.setType("text");
				act5.setActor("guy");
				act5.setValue2("Guy");
				act5.setValue1("You're welcome.");
				actions.add(act5);
			}
			if (LoadedSave.hasProgress("briefcase"))
			{
				CutsceneAction act2 = new CutsceneAction();
				act2.setType("text");
				act2.setActor("kate");
				act2.setValue2("Kate");
				act2.setValue1("You were able to defeat the Queen Mimic and retrieve the CEO's briefcase, even though he ended up not wanting it.");
				actions.add(act2);
				CutsceneAction act3 = new CutsceneAction();
				act3.setType("text");
				act3.setActor("guy");
				act3.setValue2("Guy");
				act3.setValue1("That mimic was messing with the feng shui of the room.");
				actions.add(act3);
				CutsceneAction act4 = new CutsceneAction();
				act4.setType("text");
				act4.setActor("mikerobb");
				act4.setValue2("Dan");
				act4.setValue1("I don't think you know what feng shui means.");
				actions.add(act4);
				CutsceneAction act5 = new CutsceneAction();
				act5.setType("text");
				act5.setActor("guy");
				act5.setValue2("Guy");
				act5.setValue1("Are you speaking in tongues?");
				actions.add(act5);
			}
			if (LoadedSave.hasProgress("theta"))
			{
				CutsceneAction act2 = new CutsceneAction();
				act2.setType("text");
				act2.setActor("kate");
				act2.setValue2("Kate");
				act2.setValue1("You discovered the secret behind the origin of the crystals.");
				actions.add(act2);
				CutsceneAction act3 = new CutsceneAction();
				act3.setType("text");
				act3.setActor("guy");
				act3.setValue2("Guy");
				act3.setValue1("Why didn't Theta just make more crystals?");
				actions.add(act3);
				CutsceneAction act4 = new CutsceneAction();
				act4.setType("text");
				act4.setActor("billy");
				act4.setValue2("Billy");
				act4.setValue1("Just what were their purpose?");
				actions.add(act4);
			}
			if (LoadedSave.hasProgress("dlcguy5"))
			{
				CutsceneAction act2 = new CutsceneAction();
				act2.setType("text");
				act2.setActor("kate");
				act2.setValue2("Kate");
				act2.setValue1("You defeated all of the Guy solo combat challenges at the Daring Legends' Colosseum.");
				actions.add(act2);
				CutsceneAction act3 = new CutsceneAction();
				act3.setType("text");
				act3.setActor("guy");
				act3.setValue2("Guy");
				act3.setValue1("King of combat!");
				actions.add(act3);
			}
			if (LoadedSave.hasProgress("dlcbilly5"))
			{
				CutsceneAction act2 = new CutsceneAction();
				act2.setType("text");
				act2.setActor("kate");
				act2.setValue2("Kate");
				act2.setValue1("You defeated all of the Billy solo combat challenges at the Daring Legends' Colosseum.");
				actions.add(act2);
				CutsceneAction act3 = new CutsceneAction();
				act3.setType("text");
				act3.setActor("billy");
				act3.setValue2("Billy");
				act3.setValue1("Is that all?");
				actions.add(act3);
			}
			if (LoadedSave.hasProgress("dlcmikerobb5"))
			{
				CutsceneAction act2 = new CutsceneAction();
				act2.setType("text");
				act2.setActor("kate");
				act2.setValue2("Kate");
				act2.setValue1("You defeated all of the Dan solo combat challenges at the Daring Legends' Colosseum.");
				actions.add(act2);
				CutsceneAction act3 = new CutsceneAction();
				act3.setType("text");
				act3.setActor("mikerobb");
				act3.setValue2("Dan");
				act3.setValue1("I was banking on victory.");
				actions.add(act3);
			}
			if (LoadedSave.hasProgress("dlcparty5"))
			{
				CutsceneAction act2 = new CutsceneAction();
				act2.setType("text");
				act2.setActor("kate");
				act2.setValue2("Kate");
				act2.setValue1("You defeated all of the party combat challenges at the Daring Legends' Colosseum.");
				actions.add(act2);
				CutsceneAction act3 = new CutsceneAction();
				act3.setType("text");
				act3.setActor("guy");
				act3.setValue2("Guy");
				act3.setValue1("Get carried more!");
				actions.add(act3);
				CutsceneAction act4 = new CutsceneAction();
				act4.setType("text");
				act4.setActor("billy");
				act4.setValue2("Billy");
				act4.setValue1("I can't, I was too busy carrying you.");
				actions.add(act4);
			}
			if (LoadedSave.hasProgress("titantime"))
			{
				CutsceneAction act2 = new CutsceneAction();
				act2.setType("text");
				act2.setActor("kate");
				act2.setValue2("Kate");
				act2.setValue1("You defeated all of the Elemental Titans up and including Tock.");
				actions.add(act2);
				CutsceneAction act3 = new CutsceneAction();
				act3.setType("text");
				act3.setActor("guy");
				act3.setValue2("Guy");
				act3.setValue1("Why would effective gods need cell phones?");
				actions.add(act3);
				CutsceneAction act4 = new CutsceneAction();
				act4.setType("text");
				act4.setActor("kate");
				act4.setValue2("Kate");
				act4.setValue1("It's the current year, everyone has cell phones.");
				actions.add(act4);
			}
		}
		// The rest of the cutscene follows the inserted dialogue.
		actions.addAll(LoadedSave.getCutscene().getActions());
		LoadedSave.getCutscene().setActions(actions);
		cutsceneActivity.nextAction();
	}

	/**
	 * Same approach as commentchests, applied to achievements, with different bands for the reply.
	 */
	public void commentachivements()
	{
		// Earned achievements divided by the full achievement list, times 100. For example, 10 of
		// 30 gives 33.33, which prints as "33%".
		Double percent = (Integer.valueOf(LoadedSave.getAchievements().size()).doubleValue() / Integer.valueOf(
				Constants.Achievements.FULL_ACHIEVEMENT_LIST.size()).doubleValue()) * 100;
		String percentString;
		if (percent >= 100)
		{
			percentString = "100%";
		} else if (percent >= 10)
		{
			percentString = percent.toString().substring(0, 2) + "%";
		} else
		{
			percentString = percent.toString().substring(0, 1) + "%";
		}
		CutsceneAction act1 = new CutsceneAction();
		act1.setType("text");
		act1.setActor("billys");
		act1.setValue2("Billy");
		act1.setValue1("You were able to get " + percentString + " of achievables.");
		CutsceneAction act2 = new CutsceneAction();
		act2.setType("text");
		act2.setActor("guy");
		act2.setValue2("Guy");
		// The bands are 33 or less, up to 66, below 100, and 100 or more. The inclusive limits
		// differ from the chest bands.
		if (percent <= 33.0)
		{
			act2.setValue1("I didn't even realize there were achievements.");
		} else if (percent <= 66)
		{
			act2.setValue1("It's a good place to start.");
		} else if (percent < 100)
		{
			act2.setValue1("I've achieved so much.");
		} else
		{
			act2.setValue1("Lord of achievements!");
		}
		Queue<CutsceneAction> actions = new LinkedList<CutsceneAction>();
		actions.add(act1);
		actions.add(act2);
		actions.addAll(LoadedSave.getCutscene().getActions());
		LoadedSave.getCutscene().setActions(actions);
		cutsceneActivity.nextAction();
	}

	/**
	 * Recalculates every party member's stats, calls useInn with 0 and continues the queue.
	 */
	public void heal()
	{
		for (FieldCharacter party : LoadedSave.getParty())
		{
			party.recalculateStats();
		}
		LoadedSave.useInn(0);
		cutsceneActivity.nextAction();
	}

	/**
	 * Scene sorting is posted to the update thread, so a z-index set on a new sprite takes effect
	 * from the next frame.
	 */
	public void sortChildren()
	{
		cutsceneActivity.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				cutsceneScene.sortChildren();
			}
		});
	}

	/**
	 * Each start method below is called from both exit-panel listeners and acts only when both
	 * flags are set, so only the second finishing panel launches the activity.
	 */
	public void startMainActivity()
	{
		if (rightDone && leftDone)
		{
			MusicPlayer.stopMusic();
			startActivity(new Intent(this, MainActivity.class));
			cutsceneActivity.finish();
		}
	}

	/**
	 * Restarts this activity with no panel check, so it shows whatever cutscene LoadedSave
	 * currently holds.
	 */
	public void startCutsceneActivityDirect()
	{
		startActivity(new Intent(this, CutsceneActivity.class));
		cutsceneActivity.finish();
	}

	public void startCutsceneActivity()
	{
		if (rightDone && leftDone)
		{
			// Loads the cutscene whose id is LoadedSave.getToLoad() before the restart, so the new
			// activity plays it.
			LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
			startActivity(new Intent(this, CutsceneActivity.class));
			cutsceneActivity.finish();
		}
	}

	public void startOverworldActivity()
	{
		if (rightDone && leftDone)
		{
			// Loads the map whose id is LoadedSave.getToLoad() before the overworld activity
			// starts.
			LoadedSave.setMap(XMLManager.getMapById(LoadedSave.getToLoad(), true));
			startActivity(new Intent(this, OverworldActivity.class));
			cutsceneActivity.finish();
		}
	}

	public void startBattleActivity(String encounter, boolean runningEntrance)
	{
		if (rightDone && leftDone)
		{
			// Prepares the encounter in LoadedSave, so the battle activity finds it when it
			// starts.
			LoadedSave.initializeBattle(encounter, runningEntrance);
			startActivity(new Intent(this, BattleActivity.class));
			cutsceneActivity.finish();
		}
	}

	public void startCreditsActivity()
	{
		if (rightDone && leftDone)
		{
			startActivity(new Intent(this, CreditsActivity.class));
			cutsceneActivity.finish();
		}
	}

	/**
	 * Leaves the cutscene by sliding two black panels in from the sides, then starting the
	 * activity chosen by type. Any type other than overworld, cutscene, credits or main starts a
	 * battle with encounter and runningEntrance.
	 */
	public void startActivity(final String type, final String encounter, final boolean runningEntrance)
	{
		// Stops the skip button and the queue's end branch from acting once an exit has begun.
		paused = true;
		if ("battle".equals(type))
		{
			// For battles the music stops and the smooth camera is sent 96 units up and to zoom 5,
			// which it reaches gradually instead of jumping.
			MusicPlayer.stopMusic();
			((SmoothCamera) cutsceneActivity.getEngine().getCamera()).setCenter(cutsceneActivity.getEngine().getCamera().getCenterX(), cutsceneActivity
					.getEngine().getCamera().getCenterY()
					- 96);
			((SmoothCamera) cutsceneActivity.getEngine().getCamera()).setZoomFactor(5f);
		}
		// The panels are created and attached on the update thread, so the scene's children change
		// between frames.
		this.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				if ("battle".equals(type))
				{
					SoundFxPlayer.playSound("battle_intro");
				}
				// These panels are 910 tall from y -227, which is twice the view height and
				// centred on it.
				Rectangle right = new Rectangle(256, -227, 256, 910,
						mEngine.getVertexBufferObjectManager());
				right.setColor(Color.BLACK);
				right.setZIndex(Integer.MAX_VALUE);
				Rectangle left = new Rectangle(-256, -227, 256, 910,
						mEngine.getVertexBufferObjectManager());
				left.setColor(Color.BLACK);
				left.setZIndex(Integer.MAX_VALUE);
				cutsceneScene.attachChild(right);
				cutsceneScene.attachChild(left);
				IEntityModifierListener introListenerL = new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						// Each listener sets its own flag and then tries the same start method.
						// The attempt made by the first panel to finish is ignored by the flag
						// check.
						leftDone = true;
						if ("overworld".equals(type))
							cutsceneActivity.startOverworldActivity();
						else if ("cutscene".equals(type))
							cutsceneActivity.startCutsceneActivity();
						else if ("credits".equals(type))
							cutsceneActivity.startCreditsActivity();
						else if ("main".equals(type))
							cutsceneActivity.startMainActivity();
						else
							cutsceneActivity.startBattleActivity(encounter, runningEntrance);
					}
				};
				IEntityModifierListener introListenerR = new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						rightDone = true;
						if ("overworld".equals(type))
							cutsceneActivity.startOverworldActivity();
						else if ("cutscene".equals(type))
							cutsceneActivity.startCutsceneActivity();
						else if ("credits".equals(type))
							cutsceneActivity.startCreditsActivity();
						else if ("main".equals(type))
							cutsceneActivity.startMainActivity();
						else
							cutsceneActivity.startBattleActivity(encounter, runningEntrance);
					}
				};
				// Both panels travel 138 units in 1.1 s and end 20 units overlapped in the middle,
				// like the closer panels.
				MoveXModifier entityModifierR = new MoveXModifier(1.1f, 256, 118, introListenerR);
				MoveXModifier entityModifierL = new MoveXModifier(1.1f, -256, -118, introListenerL);
				right.registerEntityModifier(entityModifierR);
				left.registerEntityModifier(entityModifierL);
			}
		});
	}

	/**
	 * Pauses the music together with the engine, and onResumeGame resumes it.
	 */
	@Override
	public void onPauseGame()
	{
		super.onPauseGame();
		MusicPlayer.pauseMusic();
	}

	@Override
	public void onResumeGame()
	{
		super.onResumeGame();
		MusicPlayer.unpauseMusic();
	}

	/**
	 * Only key-up events for the back, menu and app-switch codes are intercepted, and every other
	 * key goes to the default handling.
	 */
	@Override
	public boolean onKeyUp(final int pKeyCode, final KeyEvent pEvent)
	{
		// Stays true for the three intercepted keys, so the system does not also act on them.
		boolean handled = true;
		if (pEvent.getAction() == KeyEvent.ACTION_UP)
			switch (pKeyCode)
			{
				case 4:// back
					menuQuit();
					break;
				case 82:// menu
					menuQuit();
					break;
				case 187:// app switch
					menuQuit();
					break;
				default:
					handled = super.onKeyUp(pKeyCode, pEvent);
					break;
			}
		else
			handled = super.onKeyUp(pKeyCode, pEvent);
		return handled;
	}

	/**
	 * Asks on the UI thread whether to quit. The dialog cannot be dismissed without choosing an
	 * item.
	 */
	public void menuQuit()
	{
		SoundFxPlayer.select();
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder b = new AlertDialog.Builder(cutsceneActivity);
				b.setTitle("Exit Guy Quest?");
				b.setCancelable(false);
				String[] types =
				{ "Yes", "No" };
				b.setItems(types, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						switch (which)
						{
							case 0:
								cutsceneActivity.finish();
								// Ends the whole process after finishing the activity, rather than
								// returning to an earlier screen.
								System.exit(0);
								break;
							case 1:
								SoundFxPlayer.playSound("cancel");
								break;
						}
					}
				});
				b.show();
			}
		});
	}

	/**
	 * Exposes the scene to objects that receive this activity, so they can attach their sprites to
	 * it.
	 */
	public Scene getCutsceneScene()
	{
		return cutsceneScene;
	}

	public void setCutsceneScene(Scene cutsceneScene)
	{
		this.cutsceneScene = cutsceneScene;
	}
}
