package com.galvilor.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import com.galvilor.attack.BattlePosition;
import com.galvilor.map.AchievementArrayAdapter;
import com.galvilor.map.MapPosition;
import com.galvilor.map.Npc;
import com.galvilor.map.NpcCustomActions;
import com.galvilor.map.NpcText;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.controls.DigitalOnScreenControl;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

/**
 * Overworld map activity
 *
 */
@SuppressLint("UseSparseArrays")
public class OverworldActivity extends SimpleBaseGameActivity {
	private AlertDialog alert;
	private Map<String, ITiledTextureRegion> animatedTileTextures;
	private SmoothCamera camera;
	private DigitalOnScreenControl digitalOnScreenControl;
	private AnimatedSprite guySpriteInvis;
	private Sprite interactButton;
	private Font mFont;
	private Font mFontMono;
	private Sprite menuButton;
	private OverworldActivity overworldActivity;
	private List<AnimatedSprite> previousArrows;
	private Scene scene;
	private Queue<NpcText> selectedSkit;
	private ITextureRegion speechNameTexture;
	private ITextureRegion speechTexture;
	private TimerHandler timer;
	
	// whether a move is in progress
	private boolean moving = false;
	// whether the camera is following a sliding block
	private boolean followingBlock = false;
	
	//whether the game is paused
	private boolean paused = false;
	private boolean invPaused = false;
	
	private int bumpCounter = 0;
	private int tileFrame = 1;

	private boolean stopTimer = false;

	/**
	 * Moves an npc one step, or places it directly when init is set
	 */
	public void npcStep(final Npc npc, final BattlePosition toMoveTo,
			final boolean init) {

		// no step will actually be performed, just update location
		// and reset some variables
		if (init) {
			// Init places the npc without animation and leaves moving, movesRemaining and the
			// saved position untouched. Coordinates are in tiles and the sprite is in pixels at 32
			// per tile, so tile (3, 4) becomes pixel (96, 128).
			npc.setxCoord(toMoveTo.getBattleCoordX());
			npc.setyCoord(toMoveTo.getBattleCoordY());
			npc.getSprite().setX(toMoveTo.getBattleCoordX() * 32);
			npc.getSprite().setY(toMoveTo.getBattleCoordY() * 32);

		} else {
			// moveable npcs lock movement until the step is complete
			if (npc.getMoveable()) {
				// Set here and cleared in the walk listener, so a moveable npc blocks further
				// moves until its step animation ends. Non-moveable npcs never touch the flag.
				moving = true;

				// Decremented once per animated step, never on init.
				npc.setMovesRemaining(npc.getMovesRemaining() - 1);
			}

			// default direction is 'down'
			String directionFacing = "down";

			// determine actual direction
			if (toMoveTo.getBattleCoordX().equals(npc.getxCoord())
					&& toMoveTo.getBattleCoordY()
							.equals(npc.getyCoord() - 1)) {
				// Only a target exactly one tile up, right or left changes the facing. Any other
				// target, including diagonal, distant or same-tile ones, keeps "down".
				directionFacing = "up";
			}

			if (toMoveTo.getBattleCoordX().equals(npc.getxCoord() + 1)
					&& toMoveTo.getBattleCoordY().equals(
							npc.getyCoord())) {
				directionFacing = "right";
			}

			if (toMoveTo.getBattleCoordX().equals(npc.getxCoord() - 1)
					&& toMoveTo.getBattleCoordY().equals(
							npc.getyCoord())) {
				directionFacing = "left";
			}

			// map position npc is moving to
			final MapPosition newPos = LoadedSave
					.getMap()
					.getMapMap()
					.get(toMoveTo.getBattleCoordY())
					.get(toMoveTo.getBattleCoordX());

			// The listener below reads this final copy, since the local it comes from is
			// reassigned. newPos above is indexed row first (y), then column (x).
			final String face = directionFacing;

			// This runs when the step animation ends. By then the npc coordinates already hold the
			// target tile, because they are set right after this modifier is registered.
			IEntityModifier.IEntityModifierListener walkListener = new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					// after finishing movement

					if (npc.getMoveable()) {
						// finished block pushing or normal move, allow next move
						moving = false;
					}

					// face direction of movement
					npc.face(face);

					// The custom action runs after the npc turns, and before the minotaur and
					// sliding checks, whatever their outcome.
					if (npc.customAction()) {
						// custom action is defined, run method
						NpcCustomActions.custom(npc.getCustomAction(),
								overworldActivity, npc);
					}

					// This compares the npc's new tile with the player's tile. Reaching the player
					// starts the battle, and none of the sliding branches run.
					if (npc.isMinotaur()
							&& npc.getxCoord().equals(
									LoadedSave.getxCoord())
							&& npc.getyCoord().equals(
									LoadedSave.getyCoord())) {
						// minotaur has attacked player
						startBattle(npc.getMinotaur(), false);
					} else if ((npc.getMoveable() && newPos
							.getMapTile().getSlideUp())
							|| ((newPos.getMapTile().getIce()) && ("up"
									.equals(face)))) {
						// pushing into a slide up tile or moving on an ice tile
						// northward

						// create followed sprite
						followingBlock = true;
						// Upward slides redraw with -5 and undraw with 6. Each direction below
						// uses its own mirrored pair of signs.
						redrawUpDown(npc.getxCoord(),
								npc.getyCoord(), -5);
						undrawUpDown(npc.getxCoord(),
								npc.getyCoord(), 6);
						sortChildren();

						// This sprite is invisible and exists only for the camera to chase. It
						// starts 96 px (three tiles) below the npc sprite and shares its texture.
						final AnimatedSprite tempSprite = new AnimatedSprite(
								npc.getSprite().getX(), npc.getSprite()
										.getY() + 96,
								npc.getSprite().getTiledTextureRegion(),
								mEngine.getVertexBufferObjectManager());
						tempSprite.setVisible(false);

						IEntityModifier.IEntityModifierListener tempListener = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								// The detach is posted to the update thread rather than done
								// inside the modifier callback.
								OverworldActivity.this
								.runOnUpdateThread(new Runnable() {

									@Override
									public void run() {
										// delete the sprite
										OverworldActivity.this.scene.detachChild(tempSprite);
									}
								});
							}
						};

						// add followed sprite
						OverworldActivity.this.scene.attachChild(tempSprite);
						// It travels one tile (32 px) over the same duration as the npc step.
						// getSpeed is in milliseconds, so a speed of 250 gives 0.25 s.
						tempSprite.registerEntityModifier(new MoveYModifier(npc.getSpeed().floatValue() / 1000.0F,
								tempSprite.getY(), tempSprite.getY() - 32, tempListener));
						
						// set chase entity
						camera.setChaseEntity(tempSprite);
						
						// if another move should process, don't jump back to player
						if(!LoadedSave.getMap().npcMove(OverworldActivity.this.overworldActivity,
								"up", toMoveTo.getBattleCoordX(),
								toMoveTo.getBattleCoordY(), npc)) {
							// A false return means no further slide follows, so control and the
							// camera go back to the player.
							snapCameraBackToGuy();
						}

					} else if ((npc.getMoveable() && newPos.getMapTile().getSlideDown())
							|| ((newPos.getMapTile().getIce()) && ("down".equals(face)))) {
						// pushing into a slide down tile or moving on an ice tile
						// southward

						// create followed sprite
						followingBlock = true;
						// Downward slides use the opposite signs from the upward case: redraw 5,
						// undraw -6.
						redrawUpDown(npc.getxCoord(),
								npc.getyCoord(), 5);
						undrawUpDown(npc.getxCoord(),
								npc.getyCoord(), -6);
						sortChildren();

						final AnimatedSprite tempSprite = new AnimatedSprite(
								npc.getSprite().getX(), npc.getSprite()
										.getY() + 96,
								npc.getSprite().getTiledTextureRegion(),
								mEngine.getVertexBufferObjectManager());
						tempSprite.setVisible(false);

						IEntityModifier.IEntityModifierListener tempListener = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								OverworldActivity.this
								.runOnUpdateThread(new Runnable() {

									@Override
									public void run() {
										// delete the sprite
										OverworldActivity.this.scene.detachChild(tempSprite);
									}
								});
							}
						};

						// add followed sprite
						OverworldActivity.this.scene.attachChild(tempSprite);
						tempSprite.registerEntityModifier(new MoveYModifier(npc.getSpeed().floatValue() / 1000.0F,
								tempSprite.getY(), tempSprite.getY() + 32, tempListener));

						// set chase entity
						camera.setChaseEntity(tempSprite);
						
						// if another move should process, don't jump back to player
						if(!LoadedSave.getMap().npcMove(OverworldActivity.this.overworldActivity,
								"down", toMoveTo.getBattleCoordX(),
								toMoveTo.getBattleCoordY(), npc)) {
							snapCameraBackToGuy();
						}

					} else if ((npc.getMoveable() && newPos.getMapTile().getSlideRight())
							|| ((newPos.getMapTile().getIce()) && ("right".equals(face)))) {
						// pushing into a slide right tile or moving on an ice tile
						// eastward

						// create followed sprite
						followingBlock = true;
						// Rightward slides redraw with 5 and undraw with -6, and the camera sprite
						// moves along X.
						redrawRightLeft(npc.getxCoord(),
								npc.getyCoord(), 5);
						undrawRightLeft(npc.getxCoord(),
								npc.getyCoord(), -6);
						sortChildren();

						final AnimatedSprite tempSprite = new AnimatedSprite(
								npc.getSprite().getX(), npc.getSprite()
										.getY() + 96,
								npc.getSprite().getTiledTextureRegion(),
								mEngine.getVertexBufferObjectManager());
						tempSprite.setVisible(false);

						IEntityModifier.IEntityModifierListener tempListener = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								OverworldActivity.this
								.runOnUpdateThread(new Runnable() {

									@Override
									public void run() {
										// delete the sprite
										OverworldActivity.this.scene.detachChild(tempSprite);
									}
								});
							}
						};

						// add followed sprite
						OverworldActivity.this.scene.attachChild(tempSprite);
						tempSprite.registerEntityModifier(new MoveXModifier(npc.getSpeed().floatValue() / 1000.0F,
								tempSprite.getX(), tempSprite.getX() + 32, tempListener));

						// set chase entity
						camera.setChaseEntity(tempSprite);
						
						// if another move should process, don't jump back to player
						if(!LoadedSave.getMap().npcMove(OverworldActivity.this.overworldActivity,
								"right", toMoveTo.getBattleCoordX(),
								toMoveTo.getBattleCoordY(), npc)) {
							snapCameraBackToGuy();
						}

					} else if ((npc.getMoveable() && newPos.getMapTile().getSlideLeft())
							|| ((newPos.getMapTile().getIce()) && ("left".equals(face)))) {
						// pushing into a slide left tile or moving on an ice tile
						// westward

						// create followed sprite
						followingBlock = true;
						// Leftward slides redraw with -5 and undraw with 6.
						redrawRightLeft(npc.getxCoord(),
								npc.getyCoord(), -5);
						undrawRightLeft(npc.getxCoord(),
								npc.getyCoord(), 6);
						sortChildren();

						final AnimatedSprite tempSprite = new AnimatedSprite(
								npc.getSprite().getX(), npc.getSprite()
										.getY() + 96,
								npc.getSprite().getTiledTextureRegion(),
								mEngine.getVertexBufferObjectManager());
						tempSprite.setVisible(false);

						IEntityModifier.IEntityModifierListener tempListener = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								OverworldActivity.this
								.runOnUpdateThread(new Runnable() {

									@Override
									public void run() {
										// delete the sprite
										OverworldActivity.this.scene.detachChild(tempSprite);
									}
								});
							}
						};

						// add followed sprite
						OverworldActivity.this.scene.attachChild(tempSprite);
						tempSprite.registerEntityModifier(new MoveXModifier(npc.getSpeed().floatValue() / 1000.0F,
								tempSprite.getX(), tempSprite.getX() - 32, tempListener));

						// set chase entity
						camera.setChaseEntity(tempSprite);
						
						// if another move should process, don't jump back to player
						if(!LoadedSave.getMap().npcMove(OverworldActivity.this.overworldActivity,
								"left", toMoveTo.getBattleCoordX(),
								toMoveTo.getBattleCoordY(), npc)) {
							snapCameraBackToGuy();
						}

					} else if (followingBlock) {
						// NOT pushing into a sliding tile.  if previously moving, stop the camera follow
						snapCameraBackToGuy();
					}
				}

				/**
				 * Set camera chase back to player
				 */
				private void snapCameraBackToGuy() {
					// Clearing both flags ends a block follow and unlocks movement, even for
					// non-moveable npcs.
					followingBlock = false;
					moving = false;

					// move camera back to player
					camera.setChaseEntity(guySpriteInvis);
					// The camera is recentered after the chase target changes, so the view returns
					// to the player without waiting for the chase.
					centerCamera();

					sortChildren();
				}
			};

			// redraw in the direction of movement
			if ("down".equals(face)) {
				// Redraw happens before npc.moveDown and before the coordinates change, so it is
				// keyed to the npc's old tile.
				if (npc.getMoveable()) { // only check
											// redraw/delete if
											// object is moveable
					redrawUpDown(npc.getxCoord(),
							npc.getyCoord(), 5);
				}

				npc.moveDown();
			}

			if ("up".equals(face)) {
				if (npc.getMoveable()) {
					redrawUpDown(npc.getxCoord(),
							npc.getyCoord(), -5);
				}

				npc.moveUp();
			}

			if ("right".equals(face)) {
				if (npc.getMoveable()) {
					redrawRightLeft(
							npc.getxCoord(),
							npc.getyCoord(), 5);
				}

				npc.moveRight();
			}

			if ("left".equals(face)) {
				if (npc.getMoveable()) {
					redrawRightLeft(
							npc.getxCoord(),
							npc.getyCoord(), -5);
				}

				npc.moveLeft();
			}

			// The modifier reads the npc's old coordinates as its start point. The coordinate
			// setters must stay after this call, or the sprite would start at the target and not
			// animate.
			npc.getSprite().registerEntityModifier(
					new MoveModifier((npc.getSpeed().floatValue() / 1000.0F), (npc.getxCoord()) * 32,
							(toMoveTo.getBattleCoordX()) * 32, (npc
									.getyCoord()) * 32,
							(toMoveTo.getBattleCoordY()) * 32, walkListener));

			// set new npc coordinates
			npc.setxCoord((toMoveTo.getBattleCoordX()));
			npc.setyCoord((toMoveTo.getBattleCoordY()));
			
			// persist npc position
			if(npc.getMoveable()){
				// The position is saved only for moveable npcs, and only after the new coordinates
				// are set.
				LoadedSave.getSavedNPCs().put(npc.getId(), npc.getSaveString());
			}
		}
	}

	/**
	 *  local custom action call
	 * @param customAction
	 * @param npc
	 */
	public void custom(String customAction, Npc npc) {
		// The stored overworldActivity reference is passed on, not this, so it must be set before
		// any custom action runs.
		NpcCustomActions.custom(customAction, overworldActivity, npc);
	}

	/**
	 * custom action call - no npc
	 * @param customAction
	 */
	public void customNoNpc(String customAction) {
		NpcCustomActions.customNoNpc(customAction, overworldActivity);
	}
	
	
	/**
	 * Conversation system
	 * 
	 * Gets the next piece of the conversation skit and draws the
	 * associated speech bubble.
	 * 
	 */
	public void nextSpeech(Npc npc) {
		// peek at the next speech option
		if (selectedSkit.peek() == null) {
			// An empty skit ends the conversation. The control base, knob, menu and interact
			// button take touches again, and the game unpauses. selectedSkit must not be null
			// here.
			digitalOnScreenControl
					.registerTouchArea(digitalOnScreenControl
							.getControlBase());
			digitalOnScreenControl
					.registerTouchArea(digitalOnScreenControl
							.getControlKnob());
			digitalOnScreenControl.registerTouchArea(menuButton);
			digitalOnScreenControl.registerTouchArea(interactButton);

			paused = false;
			npc.setTalking(false);

		} else {
			// if next speech isn't null, get speech
			NpcText nextSpeech = selectedSkit.poll();
			// check for custom action
			if ("custom".equals(nextSpeech.getSpeaker())) {
				// A "custom" entry uses its text as an action name and shows no bubble. Each call
				// consumes exactly one entry.
				custom(nextSpeech.getText(), npc);
			} else {
				// call next speech bubble
				new SpeechBubble(npc, speechTexture, speechNameTexture,
						overworldActivity, mFont, mFontMono, nextSpeech);
			}
		}
	}

	/**
	 * This works like nextSpeech for skits that have no npc. It leaves no talking flag to reset.
	 */
	public void nextSpeechNoNpc() {
		if (selectedSkit.peek() == null) {
			digitalOnScreenControl
					.registerTouchArea(digitalOnScreenControl
							.getControlBase());
			digitalOnScreenControl
					.registerTouchArea(digitalOnScreenControl
							.getControlKnob());
			digitalOnScreenControl.registerTouchArea(menuButton);
			digitalOnScreenControl.registerTouchArea(interactButton);

			paused = false;

		} else {
			NpcText nextSpeech = selectedSkit.poll();

			if ("custom".equals(nextSpeech.getSpeaker())) {
				customNoNpc(nextSpeech.getText());
			} else {
				new NoNpcSpeechBubble(speechTexture, speechNameTexture,
						overworldActivity, mFont, mFontMono, nextSpeech);
			}
		}
	}
	
	/**
	 * Call up the achievements menu
	 */
	public void menuAchievements() {
		// The dialog is built on the UI thread, as Android requires for dialogs.
		runOnUiThread(new Runnable() {
			public void run() {
				// prompt menu
				AlertDialog.Builder b = new AlertDialog.Builder(
						overworldActivity);
				b.setTitle("Achievables");

				b.setCancelable(false);

				List<String> achievementNames = new ArrayList<String>();
				// Completion flags are set on the shared list entries and never cleared here.
				// achievementNames keeps the same order as FULL_ACHIEVEMENT_LIST.
				for(Achievement ach : Constants.Achievements.FULL_ACHIEVEMENT_LIST) {
					achievementNames.add(ach.getName());
					
					if(LoadedSave.hasAchievement(ach.getName())) {
						ach.setCompleted(true);
					}
				}

				ListAdapter adapter = new AchievementArrayAdapter(
						overworldActivity,
						Constants.Achievements.FULL_ACHIEVEMENT_LIST, achievementNames);

				// The dialog cannot be cancelled. Tapping any row dismisses it, stops sound
				// effects and reopens the main menu.
				b.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						SoundFxPlayer.cancel();
						overworldActivity.openMenu();

					}
				});

				b.show();
			}
		});
	}
	
	/**
	 * Sort children of main scene
	 */
	public void sortChildren() {
		// Sorting is posted to the update thread so it does not run while the scene is being
		// updated.
		overworldActivity.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				scene.sortChildren();
			}
		});
	}
	
	/**
	 * The flag is returned boxed.
	 */
	public Boolean getPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();

		// Music pauses and resumes together with the engine lifecycle.
		MusicPlayer.pauseMusic();
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();

		MusicPlayer.unpauseMusic();
	}
	
	public boolean getInvPaused() {
		return invPaused;
	}

	public void setInvPaused(boolean invPaused) {
		this.invPaused = invPaused;
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public Queue<NpcText> getSelectedSkit() {
		return selectedSkit;
	}

	public void setSelectedSkit(Queue<NpcText> selectedSkit) {
		this.selectedSkit = selectedSkit;
	}

	public ITextureRegion getSpeechTexture() {
		return speechTexture;
	}

	public void setSpeechTexture(ITextureRegion speechTexture) {
		this.speechTexture = speechTexture;
	}

	public Font getmFont() {
		return mFont;
	}

	public void setmFont(Font mFont) {
		this.mFont = mFont;
	}

	public ITextureRegion getSpeechNameTexture() {
		return speechNameTexture;
	}

	public void setSpeechNameTexture(ITextureRegion speechNameTexture) {
		this.speechNameTexture = speechNameTexture;
	}

	public DigitalOnScreenControl getDigitalOnScreenControl() {
		return digitalOnScreenControl;
	}

	public void setDigitalOnScreenControl(
			DigitalOnScreenControl digitalOnScreenControl) {
		this.digitalOnScreenControl = digitalOnScreenControl;
	}

	public Sprite getMenuButton() {
		return menuButton;
	}

	public void setMenuButton(Sprite menuButton) {
		this.menuButton = menuButton;
	}

	public Sprite getInteractButton() {
		return interactButton;
	}

	public void setInteractButton(Sprite interactButton) {
		this.interactButton = interactButton;
	}

	public AlertDialog getAlert() {
		return alert;
	}

	public void setAlert(AlertDialog alert) {
		this.alert = alert;
	}

	public TimerHandler getTimer() {
		return timer;
	}

	public void setTimer(TimerHandler timer) {
		this.timer = timer;
	}

	public OverworldActivity getOverworldActivity() {
		return overworldActivity;
	}

	public void setOverworldActivity(OverworldActivity overworldActivity) {
		this.overworldActivity = overworldActivity;
	}

	public boolean getStopTimer() {
		return stopTimer;
	}

	public void setStopTimer(boolean stopTimer) {
		this.stopTimer = stopTimer;
	}

	public List<AnimatedSprite> getPreviousArrows() {
		return previousArrows;
	}

	public void setPreviousArrows(List<AnimatedSprite> previousArrows) {
		this.previousArrows = previousArrows;
	}
	
	public Map<String, ITiledTextureRegion> getAnimatedTileTextures() {
		return animatedTileTextures;
	}

	public void setAnimatedTileTextures(
			Map<String, ITiledTextureRegion> animatedTileTextures) {
		this.animatedTileTextures = animatedTileTextures;
	}

	public int getTileFrame() {
		return tileFrame;
	}

	public void setTileFrame(int tileFrame) {
		this.tileFrame = tileFrame;
	}

	public int getBumpCounter() {
		return bumpCounter;
	}

	public void setBumpCounter(int bumpCounter) {
		this.bumpCounter = bumpCounter;
	}
}
