/*
 * Runs a reflex minigame on a 256 by 455 portrait camera: after an optional black-panel opening
 * wipe and a three-second countdown, a 0.1 second timer drops one digit sprite per second from
 * above the screen. Tapping a digit scores points, and a digit that reaches the bottom unhit
 * counts as a miss. Fall speed and points per hit both rise in steps with the tick counter
 * timerloop, which the timer, the drop code and the touch handler all share. On the third miss the
 * timer stops and gameOver draws the final and high scores, stores a new high score, grants gold
 * and items by score tier and schedules leave six seconds later. leave closes two black panels,
 * and startActivity hands over to the overworld only after both panels report done.
 */
package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galvilor.item.ItemHealthPotion;
import com.galvilor.item.ItemLifePotion;
import com.galvilor.item.ItemMagicPotion;
import com.galvilor.item.ItemMasterCube;
import com.galvilor.item.ItemTameCube;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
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

public class FallingNumbersActivity extends SimpleBaseGameActivity {
	/**
	 * Self reference that the anonymous listeners and runnables below use to call this activity's
	 * methods.
	 */
	private FallingNumbersActivity fallingNumbersActivity;

	private Scene fallingNumbersScene;

	private BitmapTextureAtlas fallingNumbersTextureAtlas;
	private ITiledTextureRegion numbersTexture;
	private ITextureRegion crosshairTexture;
	private ITiledTextureRegion textTexture;

	/**
	 * Entities built while resources load and attached in onCreateScene, because the scene is
	 * created only after resource loading.
	 */
	private List<IEntity> entitiesToAttach;

	/**
	 * The two closing-panel listeners in leave set these flags, or leave sets both at once when
	 * animations are skipped. startActivity proceeds only when both are true, so the overworld
	 * opens once, after the slower panel ends.
	 */
	private boolean leftDone = false;
	private boolean rightDone = false;
	/**
	 * Makes the high-score sound play only on the first hit of a game that passes the stored high
	 * score.
	 */
	private boolean newHighScore = false;

	/**
	 * timerloop counts 0.1 second ticks since the drop timer started, so 200 ticks is about 20
	 * seconds. miss ends the game when it reaches 3.
	 */
	private Integer score = 0;
	private Integer timerloop = 0;
	private Integer miss = 0;

	private Font mFont;

	private Text scoreText;
	private Text missText;

	/**
	 * Holds the running drop timer first, and later the six-second leave timer from gameOver.
	 */
	private TimerHandler timer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registers this activity with the static music and sound players before any engine
		// callback uses them.
		MusicPlayer.setActivity(this);
		SoundFxPlayer.setActivity(this);
		fallingNumbersActivity = this;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public EngineOptions onCreateEngineOptions()
	{

		// Fixed 256 by 455 world. The ratio policy keeps that aspect on any screen, and every
		// coordinate in this class uses these units.
		Camera camera = new Camera(0, 0, 256, 455);
		EngineOptions eng = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(256, 455), camera);
		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		return eng;

	}

	@Override
	protected void onCreateResources()
	{
		// Stops whatever music the previous screen left playing. The game track starts only after
		// the countdown.
		MusicPlayer.stopMusic();

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");

		// One 256 by 1024 atlas holds all four images stacked vertically at y 0, 456, 505 and 538,
		// so each image must fit above the next offset.
		fallingNumbersTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 256, 1024, TextureOptions.DEFAULT);

		entitiesToAttach = new ArrayList<IEntity>();

		ITextureRegion backTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.fallingNumbersTextureAtlas, this, "title.png", 0, 0);
		// Ten frames in one row. The code treats frame n as digit n, both for the countdown and
		// when gameOver maps score characters to frames.
		numbersTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.fallingNumbersTextureAtlas, this, "falling_numbers.png", 0, 456, 10, 1);
		crosshairTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.fallingNumbersTextureAtlas, this, "animation_scout.png", 0, 505);
		textTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.fallingNumbersTextureAtlas, this, "battle_text.png", 0, 538, 27, 1);

		// Glyphs live in their own 512 square texture, which must be loaded along with the font
		// before any Text can draw.
		Texture mFontTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = new Font(this.getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 12, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(mFontTexture);
		this.mEngine.getFontManager().loadFont(mFont);

		// The trailing spaces size the Text's character buffer, since an AndEngine Text cannot
		// later hold more characters than its initial string. They leave room for scores of many
		// digits, while "MISS: 0" needs none because miss stays one digit.
		scoreText = new Text(2, 437, mFont, "SCORE: 0          ", this.getVertexBufferObjectManager());

		missText = new Text(210, 437, mFont, "MISS: 0", this.getVertexBufferObjectManager());

		Sprite back = new Sprite(0, 0, backTexture, this.getVertexBufferObjectManager());

		entitiesToAttach.add(back);
		entitiesToAttach.add(scoreText);
		entitiesToAttach.add(missText);

		// Uploads the atlas only after every region has been cut from it.
		this.fallingNumbersTextureAtlas.load();

	}

	@Override
	protected Scene onCreateScene()
	{

		fallingNumbersScene = new Scene();

		for(IEntity ent : entitiesToAttach)
		{
			fallingNumbersScene.attachChild(ent);
		}

		// The opening wipe plays unless animations are skipped or the previous screen set the
		// direct flag. In both branches start is reached from one place only.
		if (!LoadedSave.getSkipAnimations() && !LoadedSave.getDirect())
		{

			// Two oversized black panels, 272 by 555 starting at y -50, cover the whole view with
			// margin.
			final Rectangle right = new Rectangle(128, -50, 272, 555, mEngine.getVertexBufferObjectManager());
			right.setColor(Color.BLACK);
			right.setZIndex(Integer.MAX_VALUE);
			final Rectangle left = new Rectangle(-128, -50, 272, 555, mEngine.getVertexBufferObjectManager());
			left.setColor(Color.BLACK);
			left.setZIndex(Integer.MAX_VALUE);

			fallingNumbersScene.attachChild(right);
			fallingNumbersScene.attachChild(left);

			IEntityModifierListener introListener = new IEntityModifierListener()
			{

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					fallingNumbersActivity.start();
				}
			};

			// Each panel shrinks horizontally from full width to zero over 2.5 seconds about a
			// pivot on its outer side. The pivot is local x 256 for the right panel (world 384)
			// and local 0 for the left (world -128), both off-screen, so the black recedes
			// outward. Only the left modifier carries the listener, so start fires once.
			ScaleAtModifier entityModifierR = new ScaleAtModifier(2.5f, 1, 0, 1, 1, 256, 0);
			ScaleAtModifier entityModifierL = new ScaleAtModifier(2.5f, 1, 0, 1, 1, 0, 0, introListener);
			right.registerEntityModifier(entityModifierR);
			left.registerEntityModifier(entityModifierL);

			SoundFxPlayer.opener();
		}
		else
		{
			fallingNumbersActivity.start();
		}

		// Clears the direct flag so it affects only this one entry.
		LoadedSave.setDirect(false);

		return fallingNumbersScene;

	}

	public void start()
	{
		// Shows frames 3, 2 and 1 for one second each near the centre of the view.
		final AnimatedSprite countdown = new AnimatedSprite(122, 203.5f, numbersTexture, this.getVertexBufferObjectManager());
		countdown.animate(new long[] { 1000, 1000, 1000 }, new int[] { 3, 2, 1 }, 0);
		fallingNumbersScene.attachChild(countdown);

		IEntityModifierListener countdownListener = new IEntityModifierListener()
		{

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{

				// Scene-graph changes from inside a modifier callback are deferred to the update
				// thread, so the children list is not altered while the engine iterates it. The
				// same pattern is used for every detach below.
				fallingNumbersActivity.runOnUpdateThread(new Runnable()
				{

					@Override
					public void run()
					{

						fallingNumbersScene.detachChild(countdown);
					}
				});

				MusicPlayer.playMusic("07");

				// Ticks every 0.1 seconds. A drop happens on ticks 0, 10, 20 and so on, giving one
				// number per second, with the first drop on the very first tick.
				timer = new TimerHandler(0.1f, new ITimerCallback()
				{

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler)
					{

						if (timerloop % 10 == 0)
						{
							numberDrop(timerloop);
						}
						timerloop++;

						// The timer fires once per reset, so it is reset each tick. Once three
						// misses are counted it is unregistered instead, and gameOver runs once
						// from this tick.
						if (miss >= 3)
						{
							mEngine.unregisterUpdateHandler(pTimerHandler);
							fallingNumbersActivity.gameOver();
						}
						else
						{
							pTimerHandler.reset();
						}

					}

				});
				mEngine.registerUpdateHandler(timer);

			}
		};

		// A move from 203.5 to 203.5 leaves the sprite still and serves as a three-second delay
		// matching the countdown frames. Its listener starts the music and the drop timer.
		countdown.registerEntityModifier(new MoveYModifier(3.0f, 203.5f, 203.5f, countdownListener));
	}

	public void numberDrop(Integer myId)
	{
		final Integer number = new Random().nextInt(9);
		// Each digit is its own touch target, placed at a random x from 18 to 237 and starting
		// above the top edge at y -48.
		final AnimatedSprite numberSprite = new AnimatedSprite(new Random().nextInt(220) + 18, -48, numbersTexture, this.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				// Only a press on a still-visible digit counts. A hit digit is hidden, so later
				// touches on it during the rest of its fall are ignored.
				if (pSceneTouchEvent.isActionDown() && this.isVisible())
				{
					// The crosshair is drawn slightly left of and below the digit's origin, grows
					// from half to full size over half a second, and is then removed.
					final Sprite targetSprite = new Sprite(this.getX() - 7, this.getY() + 8, crosshairTexture, fallingNumbersActivity.getVertexBufferObjectManager());
					targetSprite.setScale(0.5f);
					targetSprite.setAlpha(0.5f);
					fallingNumbersScene.attachChild(targetSprite);

					IEntityModifierListener targetListener = new IEntityModifierListener()
					{

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
						{
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
						{

							fallingNumbersActivity.runOnUpdateThread(new Runnable()
							{

								@Override
								public void run()
								{

									fallingNumbersScene.detachChild(targetSprite);
								}
							});

						}
					};

					targetSprite.registerEntityModifier(new ScaleModifier(.5f, 0.5f, 1.0f, targetListener));

					SoundFxPlayer.playSound("weapon_melee");

					// Points are awarded only while fewer than three misses exist. Taps after the
					// game has ended still show the crosshair and play the sound, but they do not
					// score.
					if (miss <= 2)
					{
						// Points step up with elapsed ticks, and the last test that passes wins.
						// For example, timerloop 650 passes the 200, 400 and 600 checks but not
						// 900, giving 20 points.
						Integer points = 5;
						if (timerloop > 200)
						{
							points = 10;
						}
						if (timerloop > 400)
						{
							points = 15;
						}
						if (timerloop > 600)
						{
							points = 20;
						}
						if (timerloop > 900)
						{
							points = 30;
						}
						if (timerloop > 1200)
						{
							points = 40;
						}
						if (timerloop > 1800)
						{
							points = 50;
						}

						score = score + points;
						if ((score > LoadedSave.getFallingNumbersHighScore()) && !newHighScore)
						{
							newHighScore = true;
							SoundFxPlayer.playSound("levelup");
						}
						// Requested again on every scoring hit once the score is at or above 2200.
						if (score >= 2200)
						{
							LoadedSave.achievementGet("Dexterous Descending Digits", fallingNumbersActivity);
						}
						scoreText.setText("SCORE: " + score.toString());
						// Hiding the digit marks it as hit, and the drop listener checks this so
						// the digit is not also counted as a miss.
						this.setVisible(false);
					}

				}
				return true;
			}
		};
		// Double scale enlarges both the drawn digit and its touch area. The single-frame
		// animation pins the chosen digit.
		numberSprite.setScale(2);
		numberSprite.animate(new long[] { 1000 }, new int[] { number }, 0);

		IEntityModifierListener dropListener = new IEntityModifierListener()
		{

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				// Reaching the end of the fall counts a miss only if the digit was never hit and
				// the game is still running. So miss stops at 3 and the label never passes "MISS:
				// 3".
				if ((miss <= 2) && numberSprite.isVisible())
				{
					SoundFxPlayer.playSound("guy_hurt");
					miss++;
					missText.setText("MISS: " + miss.toString());
				}
				fallingNumbersActivity.runOnUpdateThread(new Runnable()
				{

					@Override
					public void run()
					{

						// The touch area is unregistered together with the detach, so a removed
						// digit cannot still receive touches.
						fallingNumbersScene.unregisterTouchArea(numberSprite);
						fallingNumbersScene.detachChild(numberSprite);
					}
				});
			}
		};

		// Fall time over the 528 units from -48 to 480 shrinks with ticks, using the same
		// thresholds as the points. At timerloop 650 it is 1.5 seconds, about 352 units per
		// second.
		Float time = 4.0f;
		if (timerloop > 200)
		{
			time = 3.0f;
		}
		if (timerloop > 400)
		{
			time = 2.0f;
		}
		if (timerloop > 600)
		{
			time = 1.5f;
		}
		if (timerloop > 900)
		{
			time = 1.0f;
		}
		if (timerloop > 1200)
		{
			time = 0.875f;
		}
		if (timerloop > 1800)
		{
			time = 0.75f;
		}

		// The fall ends at y 480, past the 455 bottom edge, so the digit leaves the view before it
		// is judged.
		numberSprite.registerEntityModifier(new MoveYModifier(time, -48, 480, dropListener));
		fallingNumbersScene.attachChild(numberSprite);
		fallingNumbersScene.registerTouchArea(numberSprite);
	}

	/**
	 * Runs from the drop timer's tick on the third miss. It draws the results, records the high
	 * score, pays the prize and schedules leave.
	 */
	public void gameOver()
	{
		MusicPlayer.stopMusic();
		MusicPlayer.playMusic("08");

		// Two rows of fixed text-strip frames, 10 units apart at y 210 and y 250, form the result
		// labels.
		AnimatedSprite finalScoreFSprite = new AnimatedSprite(73, 210, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreISprite = new AnimatedSprite(83, 210, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreNSprite = new AnimatedSprite(93, 210, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreASprite = new AnimatedSprite(103, 210, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreLSprite = new AnimatedSprite(113, 210, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScore_Sprite = new AnimatedSprite(123, 210, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreSSprite = new AnimatedSprite(133, 210, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreCSprite = new AnimatedSprite(143, 210, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreOSprite = new AnimatedSprite(153, 210, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreRSprite = new AnimatedSprite(163, 210, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreESprite = new AnimatedSprite(173, 210, textTexture, this.getVertexBufferObjectManager());
		finalScoreFSprite.animate(new long[] { 1000 }, new int[] { 5 }, 0);
		finalScoreISprite.animate(new long[] { 1000 }, new int[] { 8 }, 0);
		finalScoreNSprite.animate(new long[] { 1000 }, new int[] { 13 }, 0);
		finalScoreASprite.animate(new long[] { 1000 }, new int[] { 0 }, 0);
		finalScoreLSprite.animate(new long[] { 1000 }, new int[] { 11 }, 0);
		finalScore_Sprite.animate(new long[] { 1000 }, new int[] { 26 }, 0);
		finalScoreSSprite.animate(new long[] { 1000 }, new int[] { 18 }, 0);
		finalScoreCSprite.animate(new long[] { 1000 }, new int[] { 2 }, 0);
		finalScoreOSprite.animate(new long[] { 1000 }, new int[] { 14 }, 0);
		finalScoreRSprite.animate(new long[] { 1000 }, new int[] { 17 }, 0);
		finalScoreESprite.animate(new long[] { 1000 }, new int[] { 4 }, 0);
		fallingNumbersScene.attachChild(finalScoreFSprite);
		fallingNumbersScene.attachChild(finalScoreISprite);
		fallingNumbersScene.attachChild(finalScoreNSprite);
		fallingNumbersScene.attachChild(finalScoreASprite);
		fallingNumbersScene.attachChild(finalScoreLSprite);
		fallingNumbersScene.attachChild(finalScore_Sprite);
		fallingNumbersScene.attachChild(finalScoreSSprite);
		fallingNumbersScene.attachChild(finalScoreCSprite);
		fallingNumbersScene.attachChild(finalScoreOSprite);
		fallingNumbersScene.attachChild(finalScoreRSprite);
		fallingNumbersScene.attachChild(finalScoreESprite);

		AnimatedSprite finalScoreHHSprite = new AnimatedSprite(73, 250, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreIISprite = new AnimatedSprite(83, 250, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreGGSprite = new AnimatedSprite(93, 250, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreHH2Sprite = new AnimatedSprite(103, 250, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScore__Sprite = new AnimatedSprite(113, 250, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreSSSprite = new AnimatedSprite(123, 250, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreCCSprite = new AnimatedSprite(133, 250, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreOOSprite = new AnimatedSprite(143, 250, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreRRSprite = new AnimatedSprite(153, 250, textTexture, this.getVertexBufferObjectManager());
		AnimatedSprite finalScoreEESprite = new AnimatedSprite(163, 250, textTexture, this.getVertexBufferObjectManager());
		finalScoreHHSprite.animate(new long[] { 1000 }, new int[] { 7 }, 0);
		finalScoreIISprite.animate(new long[] { 1000 }, new int[] { 8 }, 0);
		finalScoreGGSprite.animate(new long[] { 1000 }, new int[] { 6 }, 0);
		finalScoreHH2Sprite.animate(new long[] { 1000 }, new int[] { 7 }, 0);
		finalScore__Sprite.animate(new long[] { 1000 }, new int[] { 26 }, 0);
		finalScoreSSSprite.animate(new long[] { 1000 }, new int[] { 18 }, 0);
		finalScoreCCSprite.animate(new long[] { 1000 }, new int[] { 2 }, 0);
		finalScoreOOSprite.animate(new long[] { 1000 }, new int[] { 14 }, 0);
		finalScoreRRSprite.animate(new long[] { 1000 }, new int[] { 17 }, 0);
		finalScoreEESprite.animate(new long[] { 1000 }, new int[] { 4 }, 0);
		fallingNumbersScene.attachChild(finalScoreHHSprite);
		fallingNumbersScene.attachChild(finalScoreIISprite);
		fallingNumbersScene.attachChild(finalScoreGGSprite);
		fallingNumbersScene.attachChild(finalScoreHH2Sprite);
		fallingNumbersScene.attachChild(finalScore__Sprite);
		fallingNumbersScene.attachChild(finalScoreSSSprite);
		fallingNumbersScene.attachChild(finalScoreCCSprite);
		fallingNumbersScene.attachChild(finalScoreOOSprite);
		fallingNumbersScene.attachChild(finalScoreRRSprite);
		fallingNumbersScene.attachChild(finalScoreEESprite);

		// Each character of the decimal score becomes one digit sprite, placed 12 units further
		// right starting at x 73 on the y 210 row. The score is never negative, so every character
		// parses to 0 through 9. For a score of 345, frames 3, 4 and 5 sit at x 73, 85 and 97.
		char[] nums = score.toString().toCharArray();
		Integer counterX = 73;
		for (char num : nums)
		{
			AnimatedSprite numberSprite = new AnimatedSprite(counterX, 210, numbersTexture, this.mEngine.getVertexBufferObjectManager());
			int frame = Integer.parseInt(Character.valueOf(num).toString());
			numberSprite.animate(new AnimationData(new long[] { 1000 }, new int[] { frame }, 0));
			counterX = counterX + 12;
			fallingNumbersScene.attachChild(numberSprite);
		}

		// The high score is stored before its row is drawn, so a new record appears as the high
		// score immediately.
		if (score > LoadedSave.getFallingNumbersHighScore())
		{
			LoadedSave.setFallingNumbersHighScore(score);
		}

		char[] numsHigh = LoadedSave.getFallingNumbersHighScore().toString().toCharArray();
		Integer counterXHigh = 73;
		for (char num : numsHigh)
		{
			AnimatedSprite numberSprite = new AnimatedSprite(counterXHigh, 250, numbersTexture, this.mEngine.getVertexBufferObjectManager());
			int frame = Integer.parseInt(Character.valueOf(num).toString());
			numberSprite.animate(new AnimationData(new long[] { 1000 }, new int[] { frame }, 0));
			counterXHigh = counterXHigh + 12;
			fallingNumbersScene.attachChild(numberSprite);
		}

		// A six-second delay keeps the results on screen before leave runs. Unregistering the
		// timer afterwards stops it from firing again.
		timer = new TimerHandler(6.0f, new ITimerCallback()

		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				leave();
				mEngine.unregisterUpdateHandler(pTimerHandler);
			}
		});

		mEngine.registerUpdateHandler(timer);

		// Prize tiers by final score, each including its upper bound: up to 200 gives nothing, 201
		// to 500 gives 100 gold, and every higher tier gives 200 gold, some with an item. For
		// example, 1250 falls in 1101 to 1400, giving 200 gold and three tame cubes. Gold is added
		// here on the engine side, while the toasts, and in some tiers the item grant itself, run
		// later on the UI thread.
		if (score <= 200)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(FallingNumbersActivity.this, "No prize.", Toast.LENGTH_LONG).show();
				}
			});
		}
		else if ((score > 200) && (score <= 500))
		{
			LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 100);
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(FallingNumbersActivity.this, "Obtained 100 goldollars.", Toast.LENGTH_LONG).show();
				}
			});
		}
		else if ((score > 500) && (score <= 800))
		{
			LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 200);
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(FallingNumbersActivity.this, "Obtained 200 goldollars.", Toast.LENGTH_LONG).show();
				}
			});
		}
		else if ((score > 800) && (score <= 1100))
		{
			LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 200);
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(FallingNumbersActivity.this, "Obtained 200 goldollars.", Toast.LENGTH_LONG).show();
				}
			});
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// gainItem runs inside the UI runnable, and its returned string becomes the
					// toast text.
					Toast.makeText(FallingNumbersActivity.this, LoadedSave.gainItem(new ItemTameCube()), Toast.LENGTH_LONG).show();
				}
			});
		}
		else if ((score > 1100) && (score <= 1400))
		{
			LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 200);
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(FallingNumbersActivity.this, "Obtained 200 goldollars.", Toast.LENGTH_LONG).show();
				}
			});
			// In this tier the three grants happen immediately, and a fixed message replaces
			// gainItem's returned text.
			LoadedSave.gainItem(new ItemTameCube());
			LoadedSave.gainItem(new ItemTameCube());
			LoadedSave.gainItem(new ItemTameCube());
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(FallingNumbersActivity.this, "Obtained Tamé Cube x3.", Toast.LENGTH_LONG).show();
				}
			});
		}
		else if ((score > 1400) && (score <= 2000))
		{
			LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 200);
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(FallingNumbersActivity.this, "Obtained 200 goldollars.", Toast.LENGTH_LONG).show();
				}
			});
			// One of three potions at random
			Integer potion = new Random().nextInt(3);
			if (potion.equals(0))
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(FallingNumbersActivity.this, LoadedSave.gainItem(new ItemHealthPotion()), Toast.LENGTH_LONG).show();
					}
				});
			}
			else if (potion.equals(1))
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(FallingNumbersActivity.this, LoadedSave.gainItem(new ItemMagicPotion()), Toast.LENGTH_LONG).show();
					}
				});
			}
			else
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(FallingNumbersActivity.this, LoadedSave.gainItem(new ItemLifePotion()), Toast.LENGTH_LONG).show();
					}
				});
			}

		}
		else
		{
			// Scores above 2000 get two toasts and a master cube, granted on the UI thread like
			// the tame cube above.
			LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 200);
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(FallingNumbersActivity.this, "Wow! Incredible!", Toast.LENGTH_LONG).show();
				}
			});
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(FallingNumbersActivity.this, "Obtained 200 goldollars.", Toast.LENGTH_LONG).show();
				}
			});
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(FallingNumbersActivity.this, LoadedSave.gainItem(new ItemMasterCube()), Toast.LENGTH_LONG).show();
				}
			});
		}

	}

	/**
	 * With animations skipped, leave sets the direct flag, which onCreateScene reads to skip the
	 * opening wipe. It also marks both panels done so startActivity proceeds at once. Otherwise it
	 * builds the closing panels on the update thread.
	 */
	public void leave()
	{
		MusicPlayer.stopMusic();

		if (LoadedSave.getSkipAnimations())
		{
			LoadedSave.setDirect(true);
			leftDone = true;
			rightDone = true;
			fallingNumbersActivity.startActivity();
		}
		else
		{
			fallingNumbersActivity.runOnUpdateThread(new Runnable()
			{
				@Override
				public void run()
				{
					// The panels start fully off-screen at x 256 and -256 and slide to 118 and
					// -118 in 1.1 seconds. At the end the left covers -118 to 138 and the right
					// 118 to 374, so together they hide the full 0 to 256 width.
					final Rectangle right = new Rectangle(256, 0, 256, 455, mEngine.getVertexBufferObjectManager());
					right.setColor(Color.BLACK);
					right.setZIndex(Integer.MAX_VALUE);
					final Rectangle left = new Rectangle(-256, 0, 256, 455, mEngine.getVertexBufferObjectManager());
					left.setColor(Color.BLACK);
					left.setZIndex(Integer.MAX_VALUE);

					fallingNumbersScene.attachChild(right);
					fallingNumbersScene.attachChild(left);

					IEntityModifierListener introListenerL = new IEntityModifierListener()
					{
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
						{
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
						{
							leftDone = true;
							// Both panel listeners call startActivity, and whichever finishes
							// second passes the gate.
							fallingNumbersActivity.startActivity();
						}
					};

					IEntityModifierListener introListenerR = new IEntityModifierListener()
					{
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
						{
							// The closing sound plays when the right panel's move starts, once per
							// leave.
							SoundFxPlayer.closer();
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
						{
							rightDone = true;
							fallingNumbersActivity.startActivity();
						}
					};

					MoveModifier entityModifierR = new MoveModifier(1.1f, 256, 118, 0, 0, introListenerR);
					MoveModifier entityModifierL = new MoveModifier(1.1f, -256, -118, 0, 0, introListenerL);
					right.registerEntityModifier(entityModifierR);
					left.registerEntityModifier(entityModifierL);

				}
			});
		}
	}

	/**
	 * This no-argument overload does nothing until both panel flags are set. It then resets
	 * overworld chest and arrow state, places the player facing down at 20, 33, opens the
	 * overworld, and finishes this activity so back does not return here.
	 */
	public void startActivity()
	{

		if (rightDone && leftDone)
		{

			LoadedSave.getMap().flushChestsAndArrows();

			LoadedSave.setFacing("down");
			LoadedSave.setxCoord(20);
			LoadedSave.setyCoord(33);

			fallingNumbersActivity.startActivity(new Intent(this, OverworldActivity.class));

			fallingNumbersActivity.finish();
		}
	}

	@Override
	public void onPauseGame()
	{
		super.onPauseGame();
		// Music is paused and resumed along with the engine's own pause and resume.
		MusicPlayer.pauseMusic();
	}

	@Override
	public void onResumeGame()
	{
		super.onResumeGame();
		MusicPlayer.unpauseMusic();
	}

	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent)
	{

		// Key-up events for menu, app switch and back all open the quit dialog and are reported as
		// handled. Other keys fall through to the default handling.
		boolean handled = true;

		if (pEvent.getAction() == KeyEvent.ACTION_UP)
		{

		}
		else
		{
			return super.onKeyUp(pKeyCode, pEvent);
		}

		switch (pKeyCode)
		{
			case KeyEvent.KEYCODE_MENU:
				menuQuit();
				break;
			case KeyEvent.KEYCODE_APP_SWITCH:
				menuQuit();
				break;
			case KeyEvent.KEYCODE_BACK:
				menuQuit();
				break;
			default:
				handled = super.onKeyUp(pKeyCode, pEvent);
				break;
		}

		return handled;
	}

	public void menuQuit()
	{
		SoundFxPlayer.select();
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{

				// The dialog is built on the UI thread and cannot be cancelled, so it closes only
				// through Yes or No. Yes finishes the activity and then ends the whole process
				// with System.exit. No only plays a sound.
				AlertDialog.Builder builder = new AlertDialog.Builder(fallingNumbersActivity);
				builder.setTitle("Exit Guy Quest?");
				builder.setCancelable(false);

				String[] types = { "Yes", "No" };

				builder.setItems(types, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

						dialog.dismiss();

						switch (which)
						{

							case 0:
								fallingNumbersActivity.finish();
								System.exit(0);
								break;

							case 1:
								SoundFxPlayer.playSound("cancel");
								break;

							default:
								break;

						}

					}
				});

				builder.show();
			}
		});

	}
}
