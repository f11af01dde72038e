package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;
import com.galvilor.buff.Buff;
import com.galvilor.music.SoundFxPlayer;
import java.util.Map;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.IAnimationData;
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

public class BattleActivity extends SimpleBaseGameActivity
{
	private Camera mCamera;
	private Map<String, ITiledTextureRegion> characterTextureMap;
	private ITextureAtlas attackTextureAtlas;
	private Map<String, ITextureRegion> backgroundTextureMap;
	private Map<String, Font> fontMap;
	private SparseArray<Sprite> tempSprites;
	private MenuScene menuScene;
	private BattleCharacter selectedCharacter;
	private Scene battleScene;
	private BattleActivity battleActivity;
	
	/**
	 * Builds and shows a full-screen status menu for one character. It lists stats, element power
	 * and resistance, and active buffs. It replaces the current scene until the back button
	 * restores battleScene. All scene graph work is posted to the update thread.
	 */
	public void selectStatus(final BattleCharacter character)
	{
		// Only characters whose id is outside "0", "1" and "2" play their "attack" sound when
		// opened. The same id test decides the sprite and the arrows below.
		if (!"0".equals(character.getId()) && !"1".equals(character.getId()) && !"2".equals(character.getId()))
		{
			SoundFxPlayer.playSound(character.getSoundEffects().get("attack"));
		}
		selectedCharacter = character;
		// selectedCharacter is set before this runnable is posted, and the body reads both it and
		// the captured parameter. The arrow handlers below read the field at touch time, so they
		// always act on the character currently shown.
		runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				// A previous status menu is torn down before building a new one. The arrow buttons
				// call selectStatus while a menu is already showing, and this keeps menus from
				// stacking. It also frees the old scene's children.
				if (menuScene != null)
				{
					menuScene.detachChildren();
					menuScene.detachSelf();
					menuScene.dispose();
					menuScene = null;
				}
				menuScene = new MenuScene(mCamera);

				// Set up character sprite
				AnimatedSprite characterSprite = null;
				// Ids "0", "1" and "2" get a fresh one-tile region loaded from their image asset
				// into attackTextureAtlas at atlas position (0, 0), placed at the scene origin.
				// This is done on every call.
				if ("0".equals(character.getId()) || "1".equals(character.getId()) || "2".equals(character.getId()))
				{
					ITiledTextureRegion characterTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) attackTextureAtlas, battleActivity, selectedCharacter.getImage(), 0, 0, 1, 1);
					characterSprite = new AnimatedSprite(0, 0, characterTexture, mEngine.getVertexBufferObjectManager());
				}
				else
				{
					// Other characters reuse their battle sprite's tiled region at (29, 43) and
					// play the "stand" animation. getData() must hold an IAnimationData under
					// "stand", or the cast fails.
					characterSprite = new AnimatedSprite(29, 43, character.getSprite().getTiledTextureRegion(), mEngine.getVertexBufferObjectManager());
					characterSprite.animate(((IAnimationData) character.getData().get("stand")));
				}
				final ITextureRegion background = backgroundTextureMap.get("itembackground");
				final Sprite backgroundSprite = new Sprite(112, 215, background, mEngine.getVertexBufferObjectManager());
				// The item background region is stretched 10 times wide and 17 times tall to act
				// as the panel behind every label.
				backgroundSprite.setScale(10, 17);

				// Attach background and character sprite
				menuScene.attachChild(backgroundSprite);
				menuScene.attachChild(characterSprite);
				// The scene's own background is turned off, so only the stretched sprite forms the
				// backdrop.
				menuScene.setBackgroundEnabled(false);

				// Status label initialize
				final Text HPLabel = new Text(123, 0, fontMap.get("black16"), "HP", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Health Points");
									b.setMessage("HP is your health.");
									// The dialog cannot be cancelled. Only the OK button, which
									// just dismisses it, closes the dialog.
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text MPLabel = new Text(123, 18, fontMap.get("black16"), "MP", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Magic Points");
									b.setMessage("MP is spent to use skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text critLabel = new Text(123, 36, fontMap.get("black16"), "Crit", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Critical Strike Chance");
									b.setMessage("Attacks and Skills have a chance to critically strike and deal double damage.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text critPhyLabel = new Text(123, 54, fontMap.get("black16"), "  Melee", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Melee Crit Chance");
									// The text states the formula shown to the player. For
									// example, AGI 40 and LCK 10 give 40 / 20 + 10 / 2 = 7. The
									// value itself comes from getPassiveCritChance("melee").
									b.setMessage("Chance for physical skills to crit (chance = AGI / 20 + LCK / 2).");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text critSpellLabel = new Text(123, 72, fontMap.get("black16"), "  Spell", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Spell Crit Chance");
									b.setMessage("Chance for physical skills to crit (chance = LCK).");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text critShieldLabel = new Text(123, 90, fontMap.get("black16"), "  Shield", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Shield Crit Chance");
									b.setMessage("Chance for shield skills to crit (chance = AGI / 50 + LCK / 3).");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text dodgeLabel = new Text(123, 108, fontMap.get("black16"), "Dodge", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Dodge Chance");
									b.setMessage("Chance to dodge enemy attacks. A base of 0.0%, but some skills can allow for passive dodging.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text atkLabel = new Text(2, 150, fontMap.get("black16"), "ATK", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Attack");
									b.setMessage("ATK determines the damage dealt by physical attacks.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text defLabel = new Text(2, 168, fontMap.get("black16"), "DEF", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Defense");
									b.setMessage("DEF determines damage reduction from physical attacks. It also determines the damage of shield based attacks.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text intlLabel = new Text(2, 186, fontMap.get("black16"), "INTL", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Intelligence");
									b.setMessage("INTL determines the damage dealt by magic attacks.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text mdefLabel = new Text(2, 204, fontMap.get("black16"), "MDEF", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Magic Defense");
									b.setMessage("MDEF determines damage reduction from magic attacks.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text spdLabel = new Text(2, 222, fontMap.get("black16"), "SPD", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Speed");
									b.setMessage("SPD reduces the cast time of skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text agiLabel = new Text(2, 240, fontMap.get("black16"), "AGI", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Agility");
									b.setMessage("AGI increases dodge chance when certain skills are used. It also increases critical strike chance with physical attacks.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text lckLabel = new Text(2, 258, fontMap.get("black16"), "LCK", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Luck");
									b.setMessage("LCK increases critical strike chance with spells and to a lesser extent physical attacks. It also determines the chance to avoid a debuff or to proc a positive effect.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				// The gap between "Pow" and "Res" lines this header up over the power column at x
				// 155 and the resistance column at x 210.
				final Text powresLabel = new Text(145, 133, fontMap.get("black16"), "Pow      Res", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Power and Resistance");
									b.setMessage("Determines bonus damage and damage reduction with skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				// Element labels sit at x 105, one 18px row apart from y 150 to 258. These rows
				// match the ATK–LCK rows at x 2 and the value columns at x 64, 155 and 210.
				final Text earthLabel = new Text(105, 150, fontMap.get("black16"), "Earth", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Earth Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with earth skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text fireLabel = new Text(105, 168, fontMap.get("black16"), "Fire", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Fire Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with fire skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text windLabel = new Text(105, 186, fontMap.get("black16"), "Wind", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Wind Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with wind skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text waterLabel = new Text(105, 204, fontMap.get("black16"), "Water", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Water Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with water skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text lightLabel = new Text(105, 222, fontMap.get("black16"), "Light", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Light Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with light skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text deathLabel = new Text(105, 240, fontMap.get("black16"), "Death", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Death Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with death skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text timeLabel = new Text(105, 258, fontMap.get("black16"), "Time", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Time Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with time skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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

				// Initiate Value text
				final Text HPValue = new Text(150, 0, fontMap.get("black16"), selectedCharacter.getCurrentHP().toString() + "/" + selectedCharacter.getMaxHP().toString(), battleActivity.getVertexBufferObjectManager());
				final Text MPValue = new Text(150, 18, fontMap.get("black16"), selectedCharacter.getCurrentMP().toString() + "/" + selectedCharacter.getMaxMP().toString(), battleActivity.getVertexBufferObjectManager());
				// Crit and dodge values sit at x 180 on the same rows as their indented labels.
				// They are shown as returned, with no formatting here.
				final Text critPhyValue = new Text(180, 54, fontMap.get("black16"), selectedCharacter.getPassiveCritChance("melee"), battleActivity.getVertexBufferObjectManager());
				final Text critSpellValue = new Text(180, 72, fontMap.get("black16"), selectedCharacter.getPassiveCritChance("magic"), battleActivity.getVertexBufferObjectManager());
				final Text critShieldValue = new Text(180, 90, fontMap.get("black16"), selectedCharacter.getPassiveCritChance("shield"), battleActivity.getVertexBufferObjectManager());
				final Text dodgeValue = new Text(180, 108, fontMap.get("black16"), selectedCharacter.getPassiveDodgeChance(), battleActivity.getVertexBufferObjectManager());
				// Each value Text is sized to its first string. A larger value later needs a
				// rebuild through selectStatus, not setText. The whole menu is recreated on each
				// open, so no value is updated in place.
				final Text atkValue = new Text(64, 150, fontMap.get("black16"), selectedCharacter.getAtk().toString(), battleActivity.getVertexBufferObjectManager());
				final Text defValue = new Text(64, 168, fontMap.get("black16"), selectedCharacter.getDef().toString(), battleActivity.getVertexBufferObjectManager());
				final Text intlValue = new Text(64, 186, fontMap.get("black16"), selectedCharacter.getIntl().toString(), battleActivity.getVertexBufferObjectManager());
				final Text mdefValue = new Text(64, 204, fontMap.get("black16"), selectedCharacter.getMdef().toString(), battleActivity.getVertexBufferObjectManager());
				final Text spdValue = new Text(64, 222, fontMap.get("black16"), selectedCharacter.getSpd().toString(), battleActivity.getVertexBufferObjectManager());
				final Text agiValue = new Text(64, 240, fontMap.get("black16"), selectedCharacter.getAgi().toString(), battleActivity.getVertexBufferObjectManager());
				final Text lckValue = new Text(64, 258, fontMap.get("black16"), selectedCharacter.getLck().toString(), battleActivity.getVertexBufferObjectManager());
				final Text earthPowValue = new Text(155, 150, fontMap.get("black16"), selectedCharacter.getEarthPow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text firePowValue = new Text(155, 168, fontMap.get("black16"), selectedCharacter.getFirePow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text windPowValue = new Text(155, 186, fontMap.get("black16"), selectedCharacter.getWindPow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text waterPowValue = new Text(155, 204, fontMap.get("black16"), selectedCharacter.getWaterPow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text lightPowValue = new Text(155, 222, fontMap.get("black16"), selectedCharacter.getLightPow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text deathPowValue = new Text(155, 240, fontMap.get("black16"), selectedCharacter.getDeathPow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text timePowValue = new Text(155, 258, fontMap.get("black16"), selectedCharacter.getTimePow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text earthResValue = new Text(210, 150, fontMap.get("black16"), selectedCharacter.getEarthRes().toString(), battleActivity.getVertexBufferObjectManager());
				final Text fireResValue = new Text(210, 168, fontMap.get("black16"), selectedCharacter.getFireRes().toString(), battleActivity.getVertexBufferObjectManager());
				final Text windResValue = new Text(210, 186, fontMap.get("black16"), selectedCharacter.getWindRes().toString(), battleActivity.getVertexBufferObjectManager());
				final Text waterResValue = new Text(210, 204, fontMap.get("black16"), selectedCharacter.getWaterRes().toString(), battleActivity.getVertexBufferObjectManager());
				final Text lightResValue = new Text(210, 222, fontMap.get("black16"), selectedCharacter.getLightRes().toString(), battleActivity.getVertexBufferObjectManager());
				final Text deathResValue = new Text(210, 240, fontMap.get("black16"), selectedCharacter.getDeathRes().toString(), battleActivity.getVertexBufferObjectManager());
				final Text timeResValue = new Text(210, 258, fontMap.get("black16"), selectedCharacter.getTimeRes().toString(), battleActivity.getVertexBufferObjectManager());

				// Set up selector arrows for party status
				if ("party".equals(LoadedSave.getBattle().getPartyType()) && ("0".equals(character.getId()) || "1".equals(character.getId()) || "2".equals(character.getId())))
				{
					AnimatedSprite arrowLeft = new AnimatedSprite(0, 64, characterTextureMap.get("arrow"), mEngine.getVertexBufferObjectManager())
					{
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY)
						{
							if (pSceneTouchEvent.isActionUp())
							{
								SoundFxPlayer.select();
								// The next member depends only on the current id. Any id other
								// than "0" or "1" falls to the last branch, which covers "2".
								if ("0".equals(selectedCharacter.getId()))
								{
									battleActivity.selectStatus(LoadedSave.getBattle().getMikeRobb());
								}
								else if ("1".equals(selectedCharacter.getId()))
								{
									battleActivity.selectStatus(LoadedSave.getBattle().getGuy());
								}
								else
								{
									battleActivity.selectStatus(LoadedSave.getBattle().getBilly());
								}
							}
							return true;
						}
					};
					AnimatedSprite arrowRight = new AnimatedSprite(232, 64, characterTextureMap.get("arrow"), mEngine.getVertexBufferObjectManager())
					{
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY)
						{
							if (pSceneTouchEvent.isActionUp())
							{
								SoundFxPlayer.select();
								if ("0".equals(selectedCharacter.getId()))
								{
									battleActivity.selectStatus(LoadedSave.getBattle().getBilly());
								}
								else if ("1".equals(selectedCharacter.getId()))
								{
									battleActivity.selectStatus(LoadedSave.getBattle().getMikeRobb());
								}
								else
								{
									battleActivity.selectStatus(LoadedSave.getBattle().getGuy());
								}
							}
							return true;
						}
					};
					// The right arrow reuses the left arrow's texture, flipped to point the other
					// way.
					arrowRight.setFlippedHorizontal(true);
					if ("0".equals(selectedCharacter.getId()))
					{
						// Each arrow loops a pair of tiles at 333 ms per frame. The pair depends
						// on the current id. Pairs 0–1, 2–3 and 4–5 are used, so the "arrow"
						// region needs at least six tiles.
						arrowLeft.animate(new long[] { 333, 333 }, new int[] { 4, 5}, true);
						arrowRight.animate(new long[] { 333, 333 }, new int[] { 2, 3}, true);
					}
					else if ("1".equals(selectedCharacter.getId()))
					{
						arrowLeft.animate(new long[] { 333, 333 }, new int[] { 0, 1}, true);
						arrowRight.animate(new long[] { 333, 333 }, new int[] { 4, 5}, true);
					}
					else
					{
						arrowLeft.animate(new long[] { 333, 333 }, new int[] { 2, 3}, true);
						arrowRight.animate(new long[] { 333, 333 }, new int[] { 0, 1}, true);
					}
					menuScene.attachChild(arrowRight);
					menuScene.attachChild(arrowLeft);
					// onAreaTouched only fires for registered touch areas, so each arrow is both
					// attached and registered.
					menuScene.registerTouchArea(arrowRight);
					menuScene.registerTouchArea(arrowLeft);
				}

				// Set up buff icons
				if (!selectedCharacter.getBuffs().isEmpty())
				{
					float buffEntry = 280;
					float debuffEntry = 280;
					int counter = 0;

					for (int i = 0; i < selectedCharacter.getBuffs().size(); i++)
					{
						final Buff buff = selectedCharacter.getBuffs().get(i);
						// Only active, non-silent buffs are listed. If every buff is inactive or
						// silent, no items are added, but the click listener is still set.
						if (buff.getIsActive() && !buff.isSilent())
						{
							// The menu item id is the counter, so ids are consecutive among shown
							// entries only. The text joins the buff's name and remaining display
							// with one space.
							final TextMenuItem buffMenuItem = new TextMenuItem(counter, fontMap.get("black12"), buff.getName() + " " + buff.getRemainingDisplay(), battleActivity.getVertexBufferObjectManager());
							// The tag is the index into getBuffs(), not the menu item id. Skipped
							// buffs still use up indices, so inspectBuff gets the list position.
							// For example, with the list [active buff, silent buff, active
							// debuff], the items get ids 0 and 1, tags 0 and 2, and positions (24,
							// 280) and (128, 280).
							buffMenuItem.setTag(i);
							if (buff.isBuff())
							{
								menuScene.addMenuItem(buffMenuItem);
								buffMenuItem.attachChild(new Sprite(-16, 0, backgroundTextureMap.get("buffgain"), mEngine.getVertexBufferObjectManager()));
								// No buildAnimations call is made on this MenuScene, so the
								// position set here is the item's final place. Buffs stack in the
								// left column at x 24, from y 280, one 18px row per entry.
								buffMenuItem.setPosition(24, buffEntry);

								buffEntry += 18;
							}
							else
							{
								menuScene.addMenuItem(buffMenuItem);
								buffMenuItem.attachChild(new Sprite(-16, 0, backgroundTextureMap.get("debuffgain"), mEngine.getVertexBufferObjectManager()));
								// Debuffs stack in their own column at x 128, with a row counter
								// separate from buffs. Both columns start at y 280, so a buff and
								// a debuff can share a row.
								buffMenuItem.setPosition(128, debuffEntry);

								debuffEntry += 18;
							}
							counter++;
						}
					}
				}
				// Any tap on a listed buff sends its tag, the list index, to inspectBuff on the UI
				// thread.
				menuScene.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener()
				{
					@Override
					public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem,
							final float pMenuItemLocalX, final float pMenuItemLocalY)
					{
						BattleActivity.this.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								battleActivity.inspectBuff(pMenuItem.getTag());
							}
						});
						// Returning false means the click is not reported as handled. The menu
						// stays open after a buff is inspected.
						return false;
					}
				});

				// Attach all labels
				menuScene.attachChild(HPLabel);
				menuScene.attachChild(MPLabel);
				menuScene.attachChild(critLabel);
				menuScene.attachChild(critPhyLabel);
				menuScene.attachChild(critSpellLabel);
				menuScene.attachChild(critShieldLabel);
				menuScene.attachChild(dodgeLabel);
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
				// Registration is what makes a label's dialog handler reachable. Attaching alone
				// only draws the label.
				menuScene.registerTouchArea(HPLabel);
				menuScene.registerTouchArea(MPLabel);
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

				// Attach values
				menuScene.attachChild(HPValue);
				menuScene.attachChild(MPValue);
				menuScene.attachChild(critPhyValue);
				menuScene.attachChild(critSpellValue);
				menuScene.attachChild(critShieldValue);
				menuScene.attachChild(dodgeValue);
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

				// Initiate back button
				Sprite backButtonSprite = new Sprite(232, 431, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUpdateThread(new Runnable()
							{
								@Override
								public void run()
								{
									// Slot 4 of tempSprites holds this menu's back button, put
									// there when the menu is built. It is cleared first so nothing
									// keeps a sprite from the scene disposed below.
									tempSprites.remove(4);
									// The battle scene is made current before the menu scene is
									// detached and disposed, so the engine never draws a scene
									// that is being torn down. All of this runs on the update
									// thread, like the menu's construction.
									mEngine.setScene(battleScene);
									menuScene.detachChildren();
									menuScene.detachSelf();
									menuScene.dispose();
									menuScene = null;
								}
							});
							// These two calls run at once on the touch path, before the posted
							// runnable above has restored the battle scene.
							SoundFxPlayer.cancel();
							battleActivity.closeMenu();
						}
						return true;
					}
				};

				menuScene.attachChild(backButtonSprite);
				menuScene.registerTouchArea(backButtonSprite);
				// This records the back button under key 4. The back handler removes the same key
				// before the scene is swapped.
				tempSprites.put(4, backButtonSprite);
				// The menu becomes the engine's scene only after every child and touch area is in
				// place, so the first frame shows the complete menu.
				mEngine.setScene(menuScene);
			}
		});
	}
}
