package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.galvilor.equipment.Equipment;
import com.galvilor.guyquest.R;
import com.galvilor.item.InventoryObject;
import com.galvilor.music.SoundFxPlayer;
import java.util.Map;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class BattleActivity extends SimpleBaseGameActivity {
	private Scene battleScene;
	private BattleActivity battleActivity;
	private boolean invPaused = false; //Set when an object is selected from the inventory, cleared when its target is chosen
	private MenuScene menuScene;
	private SparseArray<Sprite> tempSprites;
	private Map<String, ITextureRegion> backgroundTextureMap;
	
	public void inventorySelect(final BattleCharacter character, final InventoryObject obj) {
		invPaused = true;
		SoundFxPlayer.select();
		// Only items flagged usable in battle get a Use option; everything else gets Info and
		// Back, so the indices of which differ between the two dialogs.
		if("item".equals(obj.getInventoryObjectType()) && obj.getUsableInBattle()){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
					b.setTitle(obj.getName());
					// Not cancelable, so every exit goes through a choice that leads back to the
					// inventory or on to target selection.
					b.setCancelable(false);
					String[] types = {"Use","Info","Back"};
					b.setItems(types, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch(which){
								case 0: //Use
									// The menu scene is swapped out and disposed on the engine's
									// update thread, then nulled, before target selection starts.
									battleActivity.runOnUpdateThread(new Runnable() {
										@Override
										public void run() {
											tempSprites.remove(3);
											tempSprites.remove(4);
											mEngine.setScene(battleScene);
											menuScene.detachChildren();
											menuScene.detachSelf();
											menuScene.dispose();
											menuScene = null;
											battleActivity.inventoryTargetSelect(character, obj);
										}
									});
									break;
								case 1: //Info
									inspectInventoryObject(character, obj);
									break;
								case 2: //Back
									SoundFxPlayer.cancel();
									battleActivity.reinventory(character);
									break;
							}
						}
					});
					b.show();
				}
			});
		}
		else{ //non usable inventory object
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					String[] types = {"Info","Back"};
					b.setItems(types, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch(which){
								case 0: //Info
									inspectInventoryObject(character, obj);
									break;
								case 1: //Back
									SoundFxPlayer.cancel(); //Back
									battleActivity.reinventory(character);
									break;
							}
						}
					});
					b.show();
				}
			});
		}
	}
	
	public void inspectInventoryObject(final BattleCharacter character, final InventoryObject obj) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
				b.setCancelable(false);
				View mView = View.inflate(battleActivity, R.layout.equipment, null);
				ImageView image = (ImageView)mView.findViewById(R.id.equipmentIcon);
				image.setImageResource(obj.getMenuIcon(true));
				image.setMinimumHeight(34);
				image.setMinimumWidth(34);
				TextView titleText = (TextView)mView.findViewById(R.id.titleText);
				titleText.setText(obj.getName());
				TextView mainText = (TextView)mView.findViewById(R.id.mainText);
				mainText.setText(obj.getDescription());
				// Only equipment fills the flavor text; other objects leave that field as the
				// layout defines it.
				if(obj instanceof Equipment){
					TextView flavorText = (TextView)mView.findViewById(R.id.flavorText);
					flavorText.setText(((Equipment)obj).getFlavorText());
				}
				b.setView(mView);
				b.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SoundFxPlayer.select();
						battleActivity.reinventory(character);
					}
				});
				b.show();
			}
		});
	}
	
	public void inventoryTargetSelect(final BattleCharacter character, final InventoryObject obj) {
		// The inventory pause ends as soon as the target step begins, not when a target is picked.
		invPaused = false;
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				final Sprite overlay = new Sprite(64, 96, backgroundTextureMap.get("overlay"), mEngine.getVertexBufferObjectManager()){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
						if(pSceneTouchEvent.isActionUp()){
							// Local touch position maps to a 1-based tile in 25-unit cells, e.g.
							// local x 60 gives 60/25 + 1 = 3.4, truncated to column 3.
							Integer xCoord = (int) (pTouchAreaLocalX/25 + 1);
							Integer yCoord = (int) (pTouchAreaLocalY/25 + 1);
							BattleCharacter targetTile = LoadedSave.getBattle().getBattleCharacterAt(xCoord, yCoord);
							
							// A tap on an empty tile does nothing and leaves the overlay up for
							// another try.
							if(targetTile != null){
								// Unregistered right away, before the deferred cleanup, so further
								// taps on the overlay can't select the item a second time.
								battleScene.unregisterTouchArea(tempSprites.get(2));
								
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.clearTopMessage();
										battleScene.detachChild(tempSprites.get(2));
										battleScene.detachChild(tempSprites.get(4));
										battleScene.unregisterTouchArea(tempSprites.get(2));
										battleScene.unregisterTouchArea(tempSprites.get(4));
										tempSprites.remove(2);
										tempSprites.remove(4);
									}
								});
								SoundFxPlayer.select();
								
								character.selectItem(battleActivity, obj, targetTile);
								battleActivity.closeMenu();
							}
						}
						// Every touch is consumed, including misses and non-up events, so nothing
						// under the overlay or back button reacts.
						return true;
					}
				};
				overlay.setScale(2, 2);
				// Keeps the overlay above other children whenever the scene sorts them by z index.
				overlay.setZIndex(Integer.MAX_VALUE);
				// Slot 2 holds the target overlay and slot 4 the back button; both cleanup paths
				// remove these two keys.
				tempSprites.put(2, overlay);
			
				Sprite backButtonSprite = new Sprite(232, 288, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager()){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
						if(pSceneTouchEvent.isActionUp()){
							battleActivity.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									battleActivity.clearTopMessage();
									battleScene.detachChild(tempSprites.get(2));
									battleScene.detachChild(tempSprites.get(4));
									battleScene.unregisterTouchArea(tempSprites.get(2));
									battleScene.unregisterTouchArea(tempSprites.get(4));
									tempSprites.remove(2);
									tempSprites.remove(4);
								}
							});
							
							SoundFxPlayer.cancel();
							battleActivity.closeMenu();
						}
						return true;
					}
				};
				battleScene.attachChild(backButtonSprite);
				battleScene.registerTouchArea(backButtonSprite);
				tempSprites.put(4, backButtonSprite);
				
				battleScene.attachChild(overlay);
				battleActivity.postTopMessage(obj.getName());
				battleScene.registerTouchArea(overlay);
			}
		});
	}
}
