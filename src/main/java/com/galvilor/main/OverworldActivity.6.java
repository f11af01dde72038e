package com.galvilor.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.galvilor.guyquest.R;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Hosts the overworld scene and builds the party status menu shown over it.
 */
@SuppressLint("UseSparseArrays")
public class OverworldActivity extends SimpleBaseGameActivity {

	/**
	 * Always cast to BitmapTextureAtlas when regions are loaded, so it must be that type.
	 */
	private ITextureAtlas myBitmapTextureAtlas;
	private SmoothCamera camera;
	private Scene scene;
	private MenuScene menuScene;
	private Sprite battlePosition;
	private Font mFont;
	/**
	 * Used for equipment names whose item asks for the small font.
	 */
	private Font mFontSmall;
	/**
	 * The party member the status menu currently shows. The arrows, the chart and the equipment
	 * dialogs all read it.
	 */
	private FieldCharacter selectedCharacter;
	/**
	 * Used in place of this throughout status. It must be set before status is first called.
	 */
	private OverworldActivity overworldActivity;

	/**
	 * Builds and shows the status menu for the party member with the given id. Three ids are
	 * handled: "0", "1" and any other value, which is treated as the third member. Both
	 * overworldActivity and the character returned for id must be non-null, because the task
	 * dereferences them without checks.
	 */
	public void status(final String id){
		selectedCharacter = LoadedSave.getCharacterById(id);
		// The engine is switched back to the base scene before the update-thread task disposes the
		// old menu. This way the engine is never left showing a disposed scene.
		if (menuScene != null)
			mEngine.setScene(scene);
		// Only a failure while queuing the task reaches this catch. Exceptions thrown inside run()
		// happen later on the update thread and are not caught here.
		try {
			// The menu is torn down and rebuilt on the engine's update thread, so scene-graph
			// changes do not race the engine's own update and draw of the scene. Each call to
			// status rebuilds everything from scratch. This is how the displayed values are
			// refreshed.
			overworldActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// The old menu is detached from its parent and disposed before the new one is
					// built. Detaching here pairs with scene.attachChild at the end of this task,
					// so only one menu is ever under scene.
					if (menuScene != null){
						menuScene.detachChildren();
						menuScene.detachSelf();
						menuScene.dispose();
						menuScene = null;
					}
					menuScene = new MenuScene(camera);

					// The offsets are pixel positions inside the one shared atlas, and every
					// rebuild reloads the same assets at the same places. The region at (164, 66)
					// is reloaded with the current character's image, so switching characters
					// replaces that picture. Moving any offset means checking it against the sizes
					// of the others.
					final ITextureRegion iconTemplate = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, "inventory_background.png", 480, 224);
					final ITextureRegion iconEquipped = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, selectedCharacter.getImage(), 164, 66);
					final ITextureRegion battleChart = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, "battle_position_display.png", 0, 166);
					final ITextureRegion allyPosition = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, "battle_position_block.png", 82, 166);
					final ITextureRegion charPosition = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, "battle_position_selected.png", 83, 166);
					final ITextureRegion backButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, "control_button2_small.png", 100, 226);
					// status_switch.png is cut into 6 columns by 1 row, giving frames 0..5. These
					// are used below as three two-frame pairs.
					final ITiledTextureRegion arrow = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, "status_switch.png", 0, 0, 6, 1);

					Sprite invBackground = new Sprite(112, 215, iconTemplate, mEngine.getVertexBufferObjectManager());
					Sprite picture = new Sprite(0, 0, iconEquipped, mEngine.getVertexBufferObjectManager());
					invBackground.setScale(10,17);

					Sprite chart = new Sprite(140, 51, battleChart, mEngine.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								// touch point -> 1-based cell of the 16px battle grid
								Integer newX = (Float.valueOf(pTouchAreaLocalX).intValue() / 16) + 1;
								Integer newY = (Float.valueOf(pTouchAreaLocalY).intValue() / 16) + 1;
								// Rows are clamped into 1..5 so a tap just past the top or bottom
								// edge still selects the nearest row. Columns get only a lower
								// clamp; the upper limit is applied as a reject below.
								if (newY > 5){
									newY = 5;
								}
								if (newY < 1){
									newY = 1;
								}
								if (newX < 1){
									newX = 1;
								}
								// Columns 4 and 5 hold the enemy markers e0..e9, so a tap there is
								// ignored rather than clamped. Only columns 1..3 can hold a party
								// member.
								if (newX <= 3){
									// The new cell is refused if any party member already stands
									// on it, including the selected character. Tapping your own
									// cell therefore does nothing. equals compares the numeric
									// values, not Integer identity.
									if (!(newX.equals(LoadedSave.getGuy().getBattleCoordX()) && newY.equals(LoadedSave.getGuy().getBattleCoordY()))){
										if (!(newX.equals(LoadedSave.getBilly().getBattleCoordX()) && newY.equals(LoadedSave.getBilly().getBattleCoordY()))){
											if (!(newX.equals(LoadedSave.getMikeRobb().getBattleCoordX()) && newY.equals(LoadedSave.getMikeRobb().getBattleCoordY()))){
												// Touch handlers run on the engine's update thread,
												// and a Toast must be shown from the Android UI
												// thread, so it is posted there. It may appear after
												// the coordinates below are already set.
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														Toast.makeText(OverworldActivity.this, selectedCharacter.getName() + " battle coordinates moved.", Toast.LENGTH_SHORT).show();
													}
												});
												selectedCharacter.setBattleCoordX(newX);
												selectedCharacter.setBattleCoordY(newY);
												// Grid cell to scene position: x = 148.5 +
												// (col-1)*16 and y = 59.5 + (row-1)*16. Cell (3, 5)
												// gives (180.5, 123.5). The same formula places the
												// enemy markers: col 4 gives 196.5 and col 5 gives
												// 212.5.
												battlePosition.setPosition( 148.5f + ((selectedCharacter.getBattleCoordX()-1)*16), 59.5f + ((selectedCharacter.getBattleCoordY()-1) * 16));
											}
										}
									}
								}
							}
							return true;
						}
					};
					Sprite ally1 = new Sprite(0, 0, allyPosition, mEngine.getVertexBufferObjectManager());
					// The position blocks are drawn at 14 times their texture size so that each
					// one fills a cell of the 16-pixel grid.
					ally1.setScale(14);

					Sprite ally2 = new Sprite(0, 0, allyPosition, mEngine.getVertexBufferObjectManager());
					ally2.setScale(14);

					// battlePosition is a field rather than a local because the chart's touch
					// handler, created above, moves it. Each rebuild replaces it, so the handler
					// always moves the current marker.
					battlePosition = new Sprite(0, 0, charPosition, mEngine.getVertexBufferObjectManager());
					battlePosition.setScale(14);

					// The ten enemy markers fill columns 4 and 5 (x 196.5 and 212.5) over rows
					// 1..5 (y 59.5 to 123.5 in steps of 16). This is why the chart handler accepts
					// only columns 1..3.
					Sprite e0 = new Sprite(196.5f, 59.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e0.setScale(14);

					Sprite e1 = new Sprite(196.5f, 75.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e1.setScale(14);

					Sprite e2 = new Sprite(196.5f, 91.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e2.setScale(14);

					Sprite e3 = new Sprite(196.5f, 107.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e3.setScale(14);

					Sprite e4 = new Sprite(196.5f, 123.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e4.setScale(14);

					Sprite e5 = new Sprite(212.5f, 59.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e5.setScale(14);

					Sprite e6 = new Sprite(212.5f, 75.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e6.setScale(14);

					Sprite e7 = new Sprite(212.5f, 91.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e7.setScale(14);

					Sprite e8 = new Sprite(212.5f, 107.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e8.setScale(14);

					Sprite e9 = new Sprite(212.5f, 123.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e9.setScale(14);

					// "0" and "1" select the first two party members; any other id falls through
					// to the third. The selected character gets the highlighted marker and the
					// other two get the plain ally markers. The arrows and the chart rely on the
					// same three-way split.
					if ("0".equals(id)){
						battlePosition.setPosition( 148.5f + ((LoadedSave.getGuy().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getGuy().getBattleCoordY()-1) * 16));
						ally1.setPosition(148.5f + ((LoadedSave.getBilly().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getBilly().getBattleCoordY()-1) * 16));
						ally2.setPosition(148.5f + ((LoadedSave.getMikeRobb().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getMikeRobb().getBattleCoordY()-1) * 16));
					} else if ("1".equals(id)){
						battlePosition.setPosition( 148.5f + ((LoadedSave.getBilly().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getBilly().getBattleCoordY()-1) * 16));
						ally1.setPosition(148.5f + ((LoadedSave.getGuy().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getGuy().getBattleCoordY()-1) * 16));
						ally2.setPosition(148.5f + ((LoadedSave.getMikeRobb().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getMikeRobb().getBattleCoordY()-1) * 16));
					} else {
						battlePosition.setPosition( 148.5f + ((LoadedSave.getMikeRobb().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getMikeRobb().getBattleCoordY()-1) * 16));
						ally1.setPosition(148.5f + ((LoadedSave.getGuy().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getGuy().getBattleCoordY()-1) * 16));
						ally2.setPosition(148.5f + ((LoadedSave.getBilly().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getBilly().getBattleCoordY()-1) * 16));

					}

					invBackground.setScale(10,17);

					// Every stat and slot label is a touch area that opens a one-button help
					// dialog. Dialogs are set non-cancelable, so only OK closes them, and the
					// dialog is posted to the UI thread because touches arrive on the update
					// thread. Returning true consumes the touch.
					Text HPLabel = new Text(123, 0, mFont, "HP", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Health Points");
										b.setMessage("HP is your health.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					menuScene.attachChild(invBackground);
					menuScene.attachChild(picture);

					// With the background disabled, nothing is cleared behind the menu, and what
					// shows through is what the sprites below do not cover.
					menuScene.setBackgroundEnabled(false);

					Text MPLabel = new Text(123, 17, mFont, "MP", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Magic Points");
										b.setMessage("MP is spent to use skills.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text levelLabel = new Text(123, 34, mFont, "Lvl", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Level");
										b.setMessage("You deal bonus damage to lower level targets and reduced damage to higher level targets. It is easier to flee from lower level enemies and harder to flee from higher level enemies.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					// Left-column rows start at y 150 and step by 18. Each label shares its y with
					// its value at x 64, and the element rows use the same y values for their Pow
					// (x 155) and Res (x 210) columns.
					Text atkLabel = new Text(2, 150, mFont, "ATK", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Attack");
										b.setMessage("ATK determines the damage dealt by physical attacks in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text defLabel = new Text(2, 168, mFont, "DEF", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Defense");
										b.setMessage("DEF determines damage reduction from physical attacks in battle. It also determines the damage of DEF based attacks.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text intlLabel = new Text(2, 186, mFont, "INTL", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Intelligence");
										b.setMessage("INTL determines the damage dealt by magic attacks in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text mdefLabel = new Text(2, 204, mFont, "MDEF", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Magic Defense");
										b.setMessage("MDEF determines damage reduction from magic attacks in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text spdLabel = new Text(2, 222, mFont, "SPD", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Speed");
										b.setMessage("SPD reduces the cast time of skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text agiLabel = new Text(2, 240, mFont, "AGI", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Agility");
										b.setMessage("AGI increases dodge chance when certain skills are used in battle. It also increases critical strike chance with physical attacks in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text lckLabel = new Text(2, 258, mFont, "LCK", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Luck");
										b.setMessage("LCK increases critical strike chance with spells and to a lesser extent physical attacks in battle. It also determines the chance to avoid a debuff in battle or to proc a positive effect in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text powresLabel = new Text(145, 133, mFont, "Pow      Res", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Power and Resistance");
										b.setMessage("Determines bonus damage and damage reduction with skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text earthLabel = new Text(105, 150, mFont, "Earth", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Earth Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with earth skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text fireLabel = new Text(105, 168, mFont, "Fire", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Fire Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with fire skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text windLabel = new Text(105, 186, mFont, "Wind", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Wind Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with wind skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text waterLabel = new Text(105, 204, mFont, "Water", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Water Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with water skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text lightLabel = new Text(105, 222, mFont, "Light", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Light Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with light skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text deathLabel = new Text(105, 240, mFont, "Death", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Death Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with death skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text timeLabel = new Text(105, 258, mFont, "Time", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Time Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with time skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					// Equipment rows continue the 18-pixel step from y 278 to 422. They line up
					// with the TextMenuItem positions set further down.
					Text rHandLabel = new Text(2, 278, mFont, "M Hand", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Main Hand Weapon");
										b.setMessage("The weapon equipped in the main hand determines skill sorting when smart sorting is selected. It also determines the type of attack the Attack option is in battle (physical, magic or defense based).");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text lHandLabel = new Text(2, 296, mFont, "O Hand", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Off Hand Weapon");
										b.setMessage("The weapon equipped in the off hand is used in some skills.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text headLabel = new Text(2, 314, mFont, "Head", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Head Armor");
										b.setMessage("Armor worn on the head.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text chestLabel = new Text(2, 332, mFont, "Chest", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Chest Armor");
										b.setMessage("Armor worn on the upper body.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text legsLabel = new Text(2, 350, mFont, "Legs", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Leg Armor");
										b.setMessage("Armor worn on the lower body.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text handsLabel = new Text(2, 368, mFont, "Hands", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Hand Armor");
										b.setMessage("Armor worn on the hands.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text feetLabel = new Text(2, 386, mFont, "Feet", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Foot Armor");
										b.setMessage("Armor worn on the feet. Determines out of battle regen and can protect from environment hazards (lava, spikes, underwater, radiation, etc.).");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text acc1Label = new Text(2, 404, mFont, "Acc1.", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Right Hand Accessory");
										b.setMessage("An accessory that can give extra stats or skills.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text acc2Label = new Text(2, 422, mFont, "Acc2.", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Left Hand Accessory");
										b.setMessage("An accessory that can give extra stats or skills.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					// Values are read once when the menu is built and are not updated afterward.
					// Any change to the character is shown only after status runs again.
					Text HPValue = new Text(150, 0, mFont, selectedCharacter.getCurrentHP().toString() + "/" + selectedCharacter.getMaxHPWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text MPValue = new Text(150, 17, mFont, selectedCharacter.getCurrentMP().toString() + "/" + selectedCharacter.getMaxMPWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text levelValue = new Text(150, 34, mFont, selectedCharacter.getLevelString(), overworldActivity.getVertexBufferObjectManager());
					Text atkValue = new Text(64, 150, mFont, selectedCharacter.getAtkWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text defValue = new Text(64, 168, mFont, selectedCharacter.getDefWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text intlValue = new Text(64, 186, mFont, selectedCharacter.getIntlWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text mdefValue = new Text(64, 204, mFont, selectedCharacter.getMdefWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text spdValue = new Text(64, 222, mFont, selectedCharacter.getSpdWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text agiValue = new Text(64, 240, mFont, selectedCharacter.getAgiWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text lckValue = new Text(64, 258, mFont, selectedCharacter.getLckWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text earthPowValue = new Text(155, 150, mFont, selectedCharacter.getEarthPowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text firePowValue = new Text(155, 168, mFont, selectedCharacter.getFirePowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text windPowValue = new Text(155, 186, mFont, selectedCharacter.getWindPowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text waterPowValue = new Text(155, 204, mFont, selectedCharacter.getWaterPowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text lightPowValue = new Text(155, 222, mFont, selectedCharacter.getLightPowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text deathPowValue = new Text(155, 240, mFont, selectedCharacter.getDeathPowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text timePowValue = new Text(155, 258, mFont, selectedCharacter.getTimePowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text earthResValue = new Text(210, 150, mFont, selectedCharacter.getEarthResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text fireResValue = new Text(210, 168, mFont, selectedCharacter.getFireResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text windResValue = new Text(210, 186, mFont, selectedCharacter.getWindResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text waterResValue = new Text(210, 204, mFont, selectedCharacter.getWaterResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text lightResValue = new Text(210, 222, mFont, selectedCharacter.getLightResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text deathResValue = new Text(210, 240, mFont, selectedCharacter.getDeathResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text timeResValue = new Text(210, 258, mFont, selectedCharacter.getTimeResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());

					// Each item's ID (0..8) is the key the click listener switches on to find the
					// equipment slot, so the IDs and the switch cases must stay in step. An empty
					// slot shows "-". An item that asks for the small font is drawn with
					// mFontSmall, and everything else uses mFont.
					final TextMenuItem rWeaponValue = new TextMenuItem(0, (selectedCharacter.getWeapon1() == null || !selectedCharacter.getWeapon1().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getWeapon1() == null ? "-" : selectedCharacter.getWeapon1().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem lWeaponValue = new TextMenuItem(1, (selectedCharacter.getWeapon2() == null || !selectedCharacter.getWeapon2().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getWeapon2() == null ? "-" : selectedCharacter.getWeapon2().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem hatValue = new TextMenuItem(2, (selectedCharacter.getHat() == null || !selectedCharacter.getHat().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getHat() == null ? "-" : selectedCharacter.getHat().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem shirtValue = new TextMenuItem(3, (selectedCharacter.getShirt() == null || !selectedCharacter.getShirt().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getShirt() == null ? "-" : selectedCharacter.getShirt().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem pantValue = new TextMenuItem(4, (selectedCharacter.getPants() == null || !selectedCharacter.getPants().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getPants() == null ? "-" : selectedCharacter.getPants().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem gloveValue = new TextMenuItem(5, (selectedCharacter.getGloves() == null || !selectedCharacter.getGloves().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getGloves() == null ? "-" : selectedCharacter.getGloves().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem shoeValue = new TextMenuItem(6, (selectedCharacter.getShoes() == null || !selectedCharacter.getShoes().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getShoes() == null ? "-" : selectedCharacter.getShoes().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem acc1Value = new TextMenuItem(7, (selectedCharacter.getAccessory1() == null || !selectedCharacter.getAccessory1().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getAccessory1() == null ? "-" : selectedCharacter.getAccessory1().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem acc2Value = new TextMenuItem(8, (selectedCharacter.getAccessory2() == null || !selectedCharacter.getAccessory2().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getAccessory2() == null ? "-" : selectedCharacter.getAccessory2().getName(), overworldActivity.getVertexBufferObjectManager());

					final AnimatedSprite arrowLeft = new AnimatedSprite(0, 64, arrow, mEngine.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								SoundFxPlayer.select();
								// The left arrow cycles backwards through the party: 0 to 2, 1 to
								// 0, any other id to 1. The right arrow below cycles forwards.
								if ("0".equals(selectedCharacter.getId())){
									overworldActivity.status("2");
								} else if ("1".equals(selectedCharacter.getId())){
									overworldActivity.status("0");
								}  else {
									overworldActivity.status("1");
								}

							}
							return true;
						}
					};
					final AnimatedSprite arrowRight = new AnimatedSprite(232, 64, arrow, mEngine.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								SoundFxPlayer.select();
								if ("0".equals(selectedCharacter.getId())){
									overworldActivity.status("1");
								} else if ("1".equals(selectedCharacter.getId())){
									overworldActivity.status("2");
								}  else {
									overworldActivity.status("0");
								}

							}
							return true;
						}
					};
					// One arrow texture serves both directions. The right arrow is the left one
					// mirrored.
					arrowRight.setFlippedHorizontal(true);

					// Frames 2k and 2k+1 show party member k, the one the arrow switches to. For
					// id "0", the left arrow goes to "2" and shows frames 4,5, and the right arrow
					// goes to "1" and shows frames 2,3. If the switch order in the arrow handlers
					// changes, these pairs must change too. Each frame lasts 333 ms and the pair
					// loops.
					if ("0".equals(selectedCharacter.getId())){
						arrowLeft.animate(new long[]{333, 333}, new int[]{4,5}, true);
						arrowRight.animate(new long[]{333, 333}, new int[]{2,3}, true);
					} else if ("1".equals(selectedCharacter.getId())){
						arrowLeft.animate(new long[]{333, 333}, new int[]{0,1}, true);
						arrowRight.animate(new long[]{333, 333}, new int[]{4,5}, true);
					} else {
						arrowLeft.animate(new long[]{333, 333}, new int[]{2,3}, true);
						arrowRight.animate(new long[]{333, 333}, new int[]{0,1}, true);
					}

					menuScene.attachChild(HPLabel);
					menuScene.attachChild(MPLabel);
					menuScene.attachChild(levelLabel);
					menuScene.attachChild(atkLabel);
					menuScene.attachChild(defLabel);
					menuScene.attachChild(intlLabel);
					menuScene.attachChild(mdefLabel);
					menuScene.attachChild(spdLabel);
					menuScene.attachChild(agiLabel);
					menuScene.attachChild(lckLabel);
					menuScene.attachChild(powresLabel);
					menuScene.attachChild(earthLabel);
					menuScene.attachChild(fireLabel);
					menuScene.attachChild(windLabel);
					menuScene.attachChild(waterLabel);
					menuScene.attachChild(lightLabel);
					menuScene.attachChild(deathLabel);
					menuScene.attachChild(timeLabel);
					menuScene.attachChild(rHandLabel);
					menuScene.attachChild(lHandLabel);
					menuScene.attachChild(headLabel);
					menuScene.attachChild(chestLabel);
					menuScene.attachChild(legsLabel);
					menuScene.attachChild(handsLabel);
					menuScene.attachChild(feetLabel);
					menuScene.attachChild(acc1Label);
					menuScene.attachChild(acc2Label);

					menuScene.registerTouchArea(HPLabel);
					menuScene.registerTouchArea(MPLabel);
					menuScene.registerTouchArea(levelLabel);
					menuScene.registerTouchArea(atkLabel);
					menuScene.registerTouchArea(defLabel);
					menuScene.registerTouchArea(intlLabel);
					menuScene.registerTouchArea(mdefLabel);
					menuScene.registerTouchArea(spdLabel);
					menuScene.registerTouchArea(agiLabel);
					menuScene.registerTouchArea(lckLabel);
					menuScene.registerTouchArea(powresLabel);
					menuScene.registerTouchArea(earthLabel);
					menuScene.registerTouchArea(fireLabel);
					menuScene.registerTouchArea(windLabel);
					menuScene.registerTouchArea(waterLabel);
					menuScene.registerTouchArea(lightLabel);
					menuScene.registerTouchArea(deathLabel);
					menuScene.registerTouchArea(timeLabel);
					menuScene.registerTouchArea(rHandLabel);
					menuScene.registerTouchArea(lHandLabel);
					menuScene.registerTouchArea(headLabel);
					menuScene.registerTouchArea(chestLabel);
					menuScene.registerTouchArea(legsLabel);
					menuScene.registerTouchArea(handsLabel);
					menuScene.registerTouchArea(feetLabel);
					menuScene.registerTouchArea(acc1Label);
					menuScene.registerTouchArea(acc2Label);

					menuScene.attachChild(HPValue);
					menuScene.attachChild(MPValue);
					menuScene.attachChild(levelValue);
					menuScene.attachChild(atkValue);
					menuScene.attachChild(defValue);
					menuScene.attachChild(intlValue);
					menuScene.attachChild(mdefValue);
					menuScene.attachChild(spdValue);
					menuScene.attachChild(agiValue);
					menuScene.attachChild(lckValue);
					menuScene.attachChild(earthPowValue);
					menuScene.attachChild(firePowValue);
					menuScene.attachChild(windPowValue);
					menuScene.attachChild(waterPowValue);
					menuScene.attachChild(lightPowValue);
					menuScene.attachChild(deathPowValue);
					menuScene.attachChild(timePowValue);
					menuScene.attachChild(earthResValue);
					menuScene.attachChild(fireResValue);
					menuScene.attachChild(windResValue);
					menuScene.attachChild(waterResValue);
					menuScene.attachChild(lightResValue);
					menuScene.attachChild(deathResValue);
					menuScene.attachChild(timeResValue);

					menuScene.addMenuItem(rWeaponValue);
					menuScene.addMenuItem(lWeaponValue);
					menuScene.addMenuItem(hatValue);
					menuScene.addMenuItem(shirtValue);
					menuScene.addMenuItem(pantValue);
					menuScene.addMenuItem(gloveValue);
					menuScene.addMenuItem(shoeValue);
					menuScene.addMenuItem(acc1Value);
					menuScene.addMenuItem(acc2Value);

					rWeaponValue.setPosition(64, 278);
					lWeaponValue.setPosition(64, 296);
					hatValue.setPosition(64, 314);
					shirtValue.setPosition(64, 332);
					pantValue.setPosition(64, 350);
					gloveValue.setPosition(64, 368);
					shoeValue.setPosition(64, 386);
					acc1Value.setPosition(64, 404);
					acc2Value.setPosition(64, 422);

					// Attach order is draw order. The markers are attached after the chart so they
					// are drawn on top of it. Only the chart is a touch area, so taps on the
					// markers reach the chart's handler.
					menuScene.attachChild(chart);
					menuScene.registerTouchArea(chart);
					menuScene.attachChild(battlePosition);

					menuScene.attachChild(ally1);
					menuScene.attachChild(ally2);

					menuScene.attachChild(e0);
					menuScene.attachChild(e1);
					menuScene.attachChild(e2);
					menuScene.attachChild(e3);
					menuScene.attachChild(e4);
					menuScene.attachChild(e5);
					menuScene.attachChild(e6);
					menuScene.attachChild(e7);
					menuScene.attachChild(e8);
					menuScene.attachChild(e9);

					menuScene.attachChild(arrowRight);
					menuScene.attachChild(arrowLeft);
					menuScene.registerTouchArea(arrowRight);
					menuScene.registerTouchArea(arrowLeft);

					// The back button plays the cancel sound and then hands off to menuBack.
					final Sprite backButtonSprite = new Sprite(232, 431, backButton, mEngine.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								SoundFxPlayer.cancel();
								overworldActivity.menuBack();
							}
							return true;
						}
					};

					menuScene.attachChild(backButtonSprite);
					menuScene.registerTouchArea(backButtonSprite);

					menuScene.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClicked(
								final MenuScene pMenuScene, final IMenuItem pMenuItem,
								final float pMenuItemLocalX, final float pMenuItemLocalY) {
							// The details dialog opens only for a filled slot. The second switch,
							// inside the UI runnable, calls the item getters without null checks
							// and relies on this guard.
							boolean display = false;
							switch (pMenuItem.getID()){
							case 0:
								if (selectedCharacter.getWeapon1() != null){
									display = true;
								}
								break;
							case 1:
								if (selectedCharacter.getWeapon2() != null){
									display = true;
								}
								break;
							case 2:
								if (selectedCharacter.getHat() != null){
									display = true;
								}
								break;
							case 3:
								if (selectedCharacter.getShirt() != null){
									display = true;
								}
								break;
							case 4:
								if (selectedCharacter.getPants() != null){
									display = true;
								}
								break;
							case 5:
								if (selectedCharacter.getGloves() != null){
									display = true;
								}
								break;
							case 6:
								if (selectedCharacter.getShoes() != null){
									display = true;
								}
								break;
							case 7:
								if (selectedCharacter.getAccessory1() != null){
									display = true;
								}
								break;
							case 8:
								if (selectedCharacter.getAccessory2() != null){
									display = true;
								}
								break;
							}
							if (display){
								// Android dialogs must be built and shown on the UI thread, while
								// menu clicks arrive on the update thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setCancelable(false);
										String title = "";
										String desc = "";
										String flavor = "";
										int menuIcon = 0;
										switch (pMenuItem.getID()){
										case 0:
											title = selectedCharacter.getWeapon1().getName();
											desc = selectedCharacter.getWeapon1().getDescription();
											flavor = selectedCharacter.getWeapon1().getFlavorText();
											menuIcon = selectedCharacter.getWeapon1().getMenuIcon(true);
											break;
										case 1:
											title = selectedCharacter.getWeapon2().getName();
											desc = selectedCharacter.getWeapon2().getDescription();
											flavor = selectedCharacter.getWeapon2().getFlavorText();
											menuIcon = selectedCharacter.getWeapon2().getMenuIcon(true);
											break;
										case 2:
											title = selectedCharacter.getHat().getName();
											desc = selectedCharacter.getHat().getDescription();
											flavor = selectedCharacter.getHat().getFlavorText();
											menuIcon = selectedCharacter.getHat().getMenuIcon(true);
											break;
										case 3:
											title = selectedCharacter.getShirt().getName();
											desc = selectedCharacter.getShirt().getDescription();
											flavor = selectedCharacter.getShirt().getFlavorText();
											menuIcon = selectedCharacter.getShirt().getMenuIcon(true);
											break;
										case 4:
											title = selectedCharacter.getPants().getName();
											desc = selectedCharacter.getPants().getDescription();
											flavor = selectedCharacter.getPants().getFlavorText();
											menuIcon = selectedCharacter.getPants().getMenuIcon(true);
											break;
										case 5:
											title = selectedCharacter.getGloves().getName();
											desc = selectedCharacter.getGloves().getDescription();
											flavor = selectedCharacter.getGloves().getFlavorText();
											menuIcon = selectedCharacter.getGloves().getMenuIcon(true);
											break;
										case 6:
											title = selectedCharacter.getShoes().getName();
											desc = selectedCharacter.getShoes().getDescription();
											flavor = selectedCharacter.getShoes().getFlavorText();
											menuIcon = selectedCharacter.getShoes().getMenuIcon(true);
											break;
										case 7:
											title = selectedCharacter.getAccessory1().getName();
											desc = selectedCharacter.getAccessory1().getDescription();
											flavor = selectedCharacter.getAccessory1().getFlavorText();
											menuIcon = selectedCharacter.getAccessory1().getMenuIcon(true);
											break;
										case 8:
											title = selectedCharacter.getAccessory2().getName();
											desc = selectedCharacter.getAccessory2().getDescription();
											flavor = selectedCharacter.getAccessory2().getFlavorText();
											menuIcon = selectedCharacter.getAccessory2().getMenuIcon(true);
											break;
										}
										// The equipment layout is inflated for each click. The
										// icon is given a minimum of 34 by 34 pixels so a small
										// resource still gets visible space.
										View mView = View.inflate(overworldActivity, R.layout.equipment, null);
										ImageView image = (ImageView)mView.findViewById(R.id.equipmentIcon);
										image.setImageResource(menuIcon);
										image.setMinimumHeight(34);
										image.setMinimumWidth(34);
										TextView titleText = (TextView)mView.findViewById(R.id.titleText);
										titleText.setText(title);
										TextView mainText = (TextView)mView.findViewById(R.id.mainText);
										mainText.setText(desc);
										TextView flavorText = (TextView)mView.findViewById(R.id.flavorText);
										flavorText.setText(flavor);
										b.setView(mView);
										b.setPositiveButton("OK",
												new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							// Returning false leaves the click unconsumed by this listener.
							return false;
						}
					});

					// The menu is attached under the base scene and also made the engine's active
					// scene. The detachSelf at the start of the next rebuild undoes this attach.
					scene.attachChild(menuScene);
					mEngine.setScene(menuScene);
				}
			});
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

}
