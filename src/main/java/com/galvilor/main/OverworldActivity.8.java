package com.galvilor.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.widget.ListAdapter;
import com.galvilor.item.InventoryObject;
import com.galvilor.item.Item;
import com.galvilor.map.CharacterArrayAdapter;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

@SuppressLint("UseSparseArrays")
public class OverworldActivity extends SimpleBaseGameActivity  {

	private OverworldActivity overworldActivity;
	
	private Scene scene;
	private MenuScene menuScene;
	private SmoothCamera camera;
	private ITextureAtlas myBitmapTextureAtlas;
	/**
	 * Rebuilds the inventory menu for character id. The arrows cycle ids "0", "1" and "2"; any
	 * other id is handled like "2".
	 */
	public void inventory(String id) {
		selectedCharacter = LoadedSave.getCharacterById(id);
		selectedInventory = selectedCharacter.getInventory();
		// Switch the engine back to the base scene before the old menu is disposed on the update
		// thread, so a disposed scene is never the one being shown.
		if (menuScene != null) {
			mEngine.setScene(scene);
		}
		try {
			// Scene-graph changes and texture-region creation run on the engine update thread. The
			// try only covers posting this runnable, so errors thrown inside run() are not caught
			// here.
			overworldActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					if (menuScene != null) {
						menuScene.detachChildren();
						menuScene.detachSelf();
						menuScene.dispose();
						menuScene = null;
					}
					menuScene = new MenuScene(camera);
					ITextureRegion characterImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,selectedCharacter.getImage(), 164,66);
					ITextureRegion splashBlank = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,"splash_blank.png", 82,216);
					ITextureRegion iconTemplate = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,"inventory_background.png", 480,224);
					ITextureRegion iconEquipped = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,"equipped.png", 0,248);
					ITiledTextureRegion equipmentType = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,"equipment_slot.png",231,248,8,1);
					ITextureRegion backButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,"control_button2_small.png",100,226);
					ITiledTextureRegion arrow = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,"status_switch.png", 0, 0, 6, 1);
					Map<String, ITextureRegion> icons = new HashMap<String, ITextureRegion>();
					SparseArray<ITextureRegion> iconPlacements = new SparseArray<ITextureRegion>();
					Integer[] xCoord = new Integer[25];
					Integer[] yCoord = new Integer[25];
					int i;
					int j;
					int counter = 0;
					int x = 0;
					int y = 0;
					counter = 0;
					// Atlas positions for up to 25 item icons
					for (j = 301; j < 508; j+=16) {
						xCoord[counter] = j;
						yCoord[counter] = 208;
						counter++;
					}
					for (j = 130;j<= 241;j+=16) {
						xCoord[counter] = 148;
						yCoord[counter] = j;
						counter++;
					}
					for (j = 166;j<= 245;j+=16) {
						xCoord[counter] = 84;
						yCoord[counter] = j;
						counter++;
					}
					// counter only advances for occupied slots, so atlas slot k holds the k-th
					// occupied item, not inventory index k.
					counter = 0;
					for (i = 0; i < 25; i++) {
						if (selectedInventory.get(i) != null) {
							// Icons are keyed by image name. Two items with the same image both
							// end up pointing at the later region, and each still uses up an atlas
							// slot.
							icons.put(selectedInventory.get(i).getImage(),BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,selectedInventory.get(i).getImage(), xCoord[counter], yCoord[counter]));
							iconPlacements.put(i,icons.get(selectedInventory.get(i).getImage()));
							counter++;
						}
					}
					Sprite invBackground = new Sprite(112, 211, iconTemplate,mEngine.getVertexBufferObjectManager());
					invBackground.setScale(6); 
					Sprite splashBlankSpr = new Sprite(128, 227, splashBlank,mEngine.getVertexBufferObjectManager());
					// Stretches the blank splash by 300 horizontally and 500 vertically so it
					// fills the menu behind the portrait.
					splashBlankSpr.setScale(300,500);
					splashBlankSpr.setZIndex(-2);
					Sprite picture = new Sprite(0, 0, characterImage,mEngine.getVertexBufferObjectManager());
					picture.setZIndex(-1);
					menuScene.attachChild(splashBlankSpr);
					menuScene.attachChild(picture);
					menuScene.attachChild(invBackground);
					menuScene.setBackgroundEnabled(false);
					AnimatedSprite arrowLeft = new AnimatedSprite(0, 64, arrow,
							mEngine.getVertexBufferObjectManager()) {
						@Override
						public boolean onAreaTouched(
								final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX,
								final float pTouchAreaLocalY) {
							// invPaused drops taps while a rebuild is pending. It is cleared only
							// at the end of the runnable. Left cycles 0→2→1→0.
							if(pSceneTouchEvent.isActionUp() && !invPaused )
							{
								invPaused = true;
								SoundFxPlayer.select();
								if ("0".equals(id)) {
									overworldActivity.inventory("2");
								} else if ("1".equals(id)) {
									overworldActivity.inventory("0");
								} else {
									overworldActivity.inventory("1");
								}
							}
							return true;
						}
					};
					AnimatedSprite arrowRight = new AnimatedSprite(232, 64, arrow,
							mEngine.getVertexBufferObjectManager()) {
						@Override
						public boolean onAreaTouched(
								final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX,
								final float pTouchAreaLocalY) {
							// Right cycles the other way: 0→1→2→0.
							if(pSceneTouchEvent.isActionUp() && !invPaused )
							{
								invPaused= true;
								SoundFxPlayer.select();
								if ("0".equals(id)) {
									overworldActivity.inventory("1");
								} else if ("1".equals(id)) {
									overworldActivity.inventory("2");
								} else {
									overworldActivity.inventory("0");
								}
							}
							return true;
						}
					};
					arrowRight.setFlippedHorizontal(true);
					// Each arrow shows the tile pair of the character it leads to: tiles 0-1 for
					// "0", 2-3 for "1" and 4-5 for "2". Each frame lasts 333 ms, looping.
					if("0".equals(id)) {
						arrowLeft.animate(new long[]{333,333},4,5, true);
						arrowRight.animate(new long[]{333,333},2,3, true);
					}
					else if("1".equals(id)) {
						arrowLeft.animate(new long[]{333,333},0,1, true);
						arrowRight.animate(new long[]{333,333},4,5, true);
					}
					else {
						arrowLeft.animate(new long[]{333,333},2,3, true);
						arrowRight.animate(new long[]{333,333},0,1, true);
					}
					menuScene.attachChild(arrowRight);
					menuScene.attachChild(arrowLeft);
					menuScene.registerTouchArea(arrowRight);
					menuScene.registerTouchArea(arrowLeft);
					// Inventory index is x*5+y, with x as row and y as column. For example, index
					// 7 (x=1, y=2) is drawn at (120, 186).
					for (x = 0; x < 5; x++) {
						for (y = 0; y < 5; y++) {
							if(selectedInventory.get((x*5)+y) != null) {
								// The menu item ID is the inventory index, which the click
								// listener uses to look the object up again. Both selected and
								// unselected scale are 2, so icons always render at double size.
								IMenuItem invObj = new ScaleMenuItemDecorator(new SpriteMenuItem((x*5)+y, 16, 16, iconPlacements.get((x*5)+y) ,
										getVertexBufferObjectManager()), 2f, 2f);
								if(selectedInventory.get((x*5)+y).getRightEquipped() || selectedInventory.get((x*5)+y).getLeftEquipped()) {
									Sprite spr = new Sprite(0, 0, iconEquipped,
											mEngine.getVertexBufferObjectManager());
									invObj.attachChild(spr);
								}
								AnimatedSprite spr = new AnimatedSprite(13,13, equipmentType,
										mEngine.getVertexBufferObjectManager());
								// A single frame with loop count 0 shows a fixed tile from the
								// 8-tile slot strip, so getInventorySort() has to be 0..7.
								spr.animate(new AnimationData(new long[] { 1000 }, new int[] {selectedInventory.get((x*5)+y).getInventorySort() }, 0));
								invObj.attachChild(spr);
								menuScene.addMenuItem(invObj);
								invObj.setPosition((y*33)+54, (x*33)+153);
							}
						}
					}
					menuScene.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener() {
						public boolean onMenuItemClicked(
								final MenuScene pMenuScene, final IMenuItem pMenuItem,
								final float pMenuItemLocalX,
								final float pMenuItemLocalY) {
							// Item taps are ignored while a rebuild or a dialog holds invPaused.
							// The back button below does not check it.
							if (!invPaused) {
								SoundFxPlayer.select();
								overworldActivity.inventorySelect(id, pMenuItem.getID(),selectedInventory.get(pMenuItem.getID()));
							}
							return false;
						};
					});
					Sprite backButtonSprite = new Sprite(199, 324, backButton,
							mEngine.getVertexBufferObjectManager()) {
						@Override
						public boolean onAreaTouched(
								final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX,
								final float pTouchAreaLocalY) {
	 						if(pSceneTouchEvent.isActionUp())
	 						{
	 							SoundFxPlayer.cancel();
	 							overworldActivity.menuBack();
	 						}
							return true;
						}
					};
					menuScene.attachChild(backButtonSprite);
					menuScene.registerTouchArea(backButtonSprite);
					// The menu is attached under the base scene and also set as the engine's
					// current scene.
					scene.attachChild(menuScene);
					mEngine.setScene(menuScene);
					// Cleared last, so taps made during the rebuild above stay ignored.
					invPaused = false;
				}
			});
		} catch (Exception except) {
			System.out.println(except.getMessage());
		}
	}
	
	private FieldCharacter selectedCharacter;
	private SparseArray<InventoryObject> selectedInventory;
	private boolean invPaused = false;
	/**
	 * Blocks further item taps while a dialog is open; inventory() clears the flag when it
	 * rebuilds. The branches are tested in order. Items go to the first two regardless of equipped
	 * state. An unequipped object of any other type opens no dialog and leaves invPaused set.
	 */
	public void inventorySelect(final String id, final int key, final InventoryObject obj) {
		invPaused = true;
		if ("item".equals(obj.getInventoryObjectType())
				&& obj.getUsableOutOfBattle()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
					b.setTitle(obj.getName());
					// Not cancelable, so the only way out is one of the listed choices.
					b.setCancelable(false);
					String[] types = { "Use", "Info", "Move", "Toss", "Back" };
					b.setItems(types, new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Use on?");
										b.setCancelable(false);
										// The names and characters are matched by position. The
										// fourth character only fills the row paired with "Back";
										// choice 3 never uses it.
										List<String> names = Arrays.asList(new String[] {"Guy", "Billy", "Dan", "Back"});
										List<GenericCharacter> list = new ArrayList<GenericCharacter>();
										list.add(LoadedSave.getGuy());
										list.add(LoadedSave.getBilly());
										list.add(LoadedSave.getMikeRobb());
										list.add(LoadedSave.getGuy());
										ListAdapter adapter = new CharacterArrayAdapter(overworldActivity,list,names);
										b.setAdapter(adapter, new AlertDialog.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												switch (which) {
												case 0:
													// The cast relies on every "item"-type object being
													// an Item.
													overworldActivity.useItem(id, key, LoadedSave.getGuy(), (Item)obj);
													break;
												case 1:
													overworldActivity.useItem(id, key, LoadedSave.getBilly(), (Item)obj);
													break;
												case 2:
													overworldActivity.useItem(id, key, LoadedSave.getMikeRobb(), (Item)obj);
													break;
												case 3:
													SoundFxPlayer.cancel();
													overworldActivity.reinventory(id);
												default:
													break;
												}
											}
										});
										b.show();
									}
								});
								break;
							case 1:
								inspectInventoryObject(id, obj);
								break;
							case 2:
								overworldActivity.moveMenu(id, key, obj);
								break;
							case 3:
								overworldActivity.tossMenu(id, key, obj);
								break;
							case 4:
								SoundFxPlayer.cancel();
								overworldActivity.reinventory(id);
							default:
								break;
							}
						}
					});
					b.show();
				}

			});
		} else if ("item".equals(obj.getInventoryObjectType())
				&& !obj.getUsableOutOfBattle()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					String[] types = { "Info", "Move", "Toss", "Back" };
					b.setItems(types, new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								inspectInventoryObject(id, obj);
								break;
							case 1:
								overworldActivity.moveMenu(id, key, obj);
								break;
							case 2:
								overworldActivity.tossMenu(id, key, obj);
								break;
							case 3:
								SoundFxPlayer.cancel();
								overworldActivity.reinventory(id);
								break;
							default:
								break;
							}
						}
					});
					b.show();
				}

			});
		} else if (("weapon".equals(obj.getInventoryObjectType()) || "accessory".equals(obj.getInventoryObjectType())) && (!obj.getRightEquipped() && !obj.getLeftEquipped())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					// Weapons and accessories can go in either hand: true selects main hand, false
					// off hand.
					String[] types = { "Equip Main Hand", "Equip Off Hand", "Info", "Move", "Toss", "Back" };
					b.setItems(types, new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								overworldActivity.equipGear(id, key, obj, true);
								break;
							case 1:
								overworldActivity.equipGear(id, key, obj, false);
								break;
							case 2:
								inspectInventoryObject(id, obj);
								break;
							case 3:
								overworldActivity.moveMenu(id, key, obj);
								break;
							case 4:
								overworldActivity.tossMenu(id, key, obj);
								break;
							case 5:
								SoundFxPlayer.cancel();
								overworldActivity.reinventory(id);
								break;
							default:
								break;
							}
						}
					});
					b.show();
				}

			});
		} else if (("hat".equals(obj.getInventoryObjectType()) || "shirt".equals(obj.getInventoryObjectType()) || 
				"pant".equals(obj.getInventoryObjectType()) || "glove".equals(obj.getInventoryObjectType()) 
				|| "shoe".equals(obj.getInventoryObjectType())) && (!obj.getRightEquipped() && !obj.getLeftEquipped())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					String[] types = { "Equip", "Info", "Move", "Toss", "Back" };
					b.setItems(types, new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								// Clothing is always equipped with the main-hand flag.
								overworldActivity
										.equipGear(id, key, obj, true);
								break;
							case 1:
								inspectInventoryObject(id, obj);
								break;
							case 2:
								overworldActivity.moveMenu(id, key, obj);
								break;
							case 3:
								overworldActivity.tossMenu(id, key, obj);
								break;
							case 4:
								SoundFxPlayer.cancel();
								overworldActivity.reinventory(id);
								break;
							default:
								break;
							}
						}
					});
					b.show();
				}

			});
		} else if (obj.getRightEquipped() || obj.getLeftEquipped()){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					String[] types = { "Unequip", "Info", "Move", "Toss", "Back" };
					b.setItems(types, new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								overworldActivity.unequipGear(id, key, obj);
								break;
							case 1:
								inspectInventoryObject(id, obj);
								break;
							case 2:
								overworldActivity.moveMenu(id, key, obj);
								break;
							case 3:
								overworldActivity.tossMenu(id, key, obj);
								break;
							case 4:
								SoundFxPlayer.cancel();
								overworldActivity.reinventory(id);
								break;
							default:
								break;
							}
						}
					});
					b.show();
				}

			});
				}
		
	}

}
