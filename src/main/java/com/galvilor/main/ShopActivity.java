/*
 * Runs the shop screen. onCreateResources builds the background, the shop-name banner and the Buy,
 * Sell and Leave buttons into entitiesToAttach, and onCreateScene attaches them to shopScene with
 * an optional opening animation. Buy and Sell open chains of Android dialogs on the UI thread,
 * while the sell grid is an AndEngine MenuScene rebuilt on the update thread every time it
 * reappears. The paused flag blocks the shop buttons while a menu chain is open, and invPaused
 * blocks the grid while a dialog sits over it; each chain has to clear its flag when it ends.
 * Leaving runs a closing animation whose two listeners both call startActivity(), which moves to
 * the town or overworld screen only once leftDone and rightDone are both set.
 */
package com.galvilor.main;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvilor.equipment.Equipment;
import com.galvilor.guyquest.R;
import com.galvilor.item.DummyInvObject;
import com.galvilor.item.InventoryObject;
import com.galvilor.map.CharacterArrayAdapter;
import com.galvilor.map.ShopArrayAdapter;
import com.galvilor.map.ShopCharacterArrayAdapter;
import com.galvilor.map.ShopMenuItem;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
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

public class ShopActivity extends SimpleBaseGameActivity {

	private Camera mCamera;
	/**
	 * One 256x1024 atlas holds the shop images loaded at startup and also the inventory-screen
	 * regions that sell() adds later at fixed spots from y 522 downward.
	 */
	private BitmapTextureAtlas shopTextureAtlas;

	private ITextureRegion splashBlank; // Inventory screen

	/**
	 * Filled by onCreateResources and drained by onCreateScene, so resources must be created
	 * before the scene, which the engine's lifecycle order ensures.
	 */
	private List<IEntity> entitiesToAttach; // Menu stuff
	/**
	 * Rebuilt by each buyMenu call from the chosen category, with a dummy entry appended last so
	 * it lines up with the dummy row in the dialog's adapter.
	 */
	private List<ShopMenuItem> availableItems;
	/**
	 * Null whenever the sell grid is not shown; sell() and menuBack() create and dispose it on the
	 * update thread.
	 */
	private MenuScene menuScene; // Inventory screen

	/**
	 * Kept so menuBack() can return the engine to it and sell() and leave() can attach children to
	 * it.
	 */
	private Scene shopScene;
	
	/**
	 * paused guards the three shop buttons, invPaused guards taps on the sell grid, and leftDone
	 * and rightDone record which half of the closing animation has finished.
	 */
	private boolean leftDone, rightDone, paused, invPaused; // Used for end of
															// level
															// animation.
	private SparseArray<InventoryObject> selectedInventory; // For inventory
															// screens.

	private ShopActivity shopActivity;

	/**
	 * alert is the buy list, kept so addToInventoryAndPay can update its gold title after a
	 * purchase; subalert is the equipment target dialog.
	 */
	private AlertDialog alert, subalert;

	public ShopActivity() {
		paused = false;
		invPaused = false;
		leftDone = false;
		rightDone = false;
	}

	// ===========================================================
	// Creation
	// ===========================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Both players are told about this activity before any music or sound is played in
		// onCreateResources.
		MusicPlayer.setActivity(this);
		SoundFxPlayer.setActivity(this);
		
		shopActivity = this;
		
	}

	@Override
	public void onConfigurationChanged(final Configuration pNewConfig) {

		super.onConfigurationChanged(pNewConfig);
		
	}

	@Override
	public EngineOptions onCreateEngineOptions() {

		// The game is laid out for a 256x455 world, and RatioResolutionPolicy keeps that aspect
		// ratio on any screen by letterboxing.
		mCamera = new Camera(0, 0, 256, 455);
		final EngineOptions eng = new EngineOptions(true,
			ScreenOrientation.PORTRAIT_FIXED,
			new RatioResolutionPolicy(256, 455), mCamera);
		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		return eng;
		
	}

	@Override
	protected void onCreateResources() {

		// Track "10" starts as soon as resources load, before the scene exists.
		MusicPlayer.playMusic("10");
		
		// Set the folder for sprites being used
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		// Regions are only placed in the atlas here; its bitmaps are uploaded by
		// shopTextureAtlas.load() at the end of this method, after every region has been defined.
		shopTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(),
			256, 1024, TextureOptions.DEFAULT);
		entitiesToAttach = new ArrayList<IEntity>();

		// Create the picture used for the background and text menu.
		final ITextureRegion backImage = BitmapTextureAtlasTextureRegionFactory
			.createFromAsset(shopTextureAtlas, this, "shop1.png", 0, 0);
		
		// Text menu button
		final ITextureRegion buttonImage = BitmapTextureAtlasTextureRegionFactory
			.createFromAsset(shopTextureAtlas, this, "button.png", 0, 456);
		
		// Text menu button when pressed
		final ITextureRegion buttonPressedImage = BitmapTextureAtlasTextureRegionFactory
			.createFromAsset(shopTextureAtlas, this, "button_pressed.png", 0,
				489);

		// Inventory page large, blank.
		splashBlank = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
			shopTextureAtlas, this, "splash_blank.png", 10, 466);

		// The font gets its own 512x512 texture, which must be loaded into the texture manager and
		// then the font manager before any button draws its text.
		final Texture mFontTexture = new BitmapTextureAtlas(
			getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		final Font mFont = new Font(getFontManager(), mFontTexture,
			Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 24, true,
			Color.BLACK);
		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getFontManager().loadFont(mFont);
		
		
		// Create menu items
		
		// The background
		final Sprite back = new Sprite(0, 0, backImage,
			this.getVertexBufferObjectManager());

		// The banner uses the unpressed image for both states and has no touch handler, and
		// onCreateScene registers it as a touch area like the other buttons, so taps on it do
		// nothing.
		final ButtonSpriteWithText shopname = new ButtonSpriteWithText(0, 0,
			256, 32, buttonImage, buttonImage, this.getVertexBufferObjectManager(),
			LoadedSave.getShop().getName(), mFont);

		// The Buy button
		final ButtonSpriteWithText buy = new ButtonSpriteWithText(0, 300, 256,
			32, buttonImage, buttonPressedImage, 
			this.getVertexBufferObjectManager(), "Buy", mFont) {

			// Each shop button shows its pressed tile while a finger is down on it and acts only
			// on release.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.isActionDown()) {
					this.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.isActionMove()) {
					// The button is 32 high; dragging within 4 px of its top or bottom edge shows
					// the unpressed look again, but lifting the finger there still counts as a
					// press, since ACTION_UP is not checked against the position.
					if (pTouchAreaLocalY <= 4 || pTouchAreaLocalY >= 28) {
						this.setCurrentTileIndex(0);
					} else {
						this.setCurrentTileIndex(1);
					}
				}
				if (pSceneTouchEvent.isActionUp()) {
					// Setting paused before the menu opens makes taps while the dialog chain is
					// open do nothing; the chain clears it again on Back or after a purchase.
					if (!paused) {
						this.setCurrentTileIndex(0);
						paused = true;
						SoundFxPlayer.select();
						preBuyMenu();
					}
				}
				return true; // return true here regardless of what we did, we
								// handled the event.
				
			}
			
		};

		// The Sell button
		final ButtonSpriteWithText sell = new ButtonSpriteWithText(0, 350, 256,
			32, buttonImage, buttonPressedImage, 
			this.getVertexBufferObjectManager(), "Sell", mFont) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.isActionDown()) {
					this.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.isActionMove()) {
					if (pTouchAreaLocalY <= 4 || pTouchAreaLocalY >= 28) {
						this.setCurrentTileIndex(0);
					} else {
						this.setCurrentTileIndex(1);
					}
				}
				if (pSceneTouchEvent.isActionUp()) {
					// Same guard as Buy; sellMenu or the inventory's back button clears paused
					// again.
					if (!paused) {
						this.setCurrentTileIndex(0);
						paused = true;
						SoundFxPlayer.select();
						sellMenu();
					}
				}
				return true; // return true here regardless of what we did, we
								// handled the event.
				
			}
			
		};

		// The Leave button
		final ButtonSpriteWithText leave = new ButtonSpriteWithText(0, 400,
			256, 32, buttonImage, buttonPressedImage, 
			this.getVertexBufferObjectManager(), "Leave", mFont) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
				float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionDown()) {
					this.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.isActionMove()) {
					if (pTouchAreaLocalY <= 4 || pTouchAreaLocalY >= 28) {
						this.setCurrentTileIndex(0);
					} else {
						this.setCurrentTileIndex(1);
					}
				}
				if (pSceneTouchEvent.isActionUp()) {
					// Leave does not set paused here because leave() sets it on both of its paths
					// before starting the exit.
					if (!paused) {
						this.setCurrentTileIndex(0);
						SoundFxPlayer.select();
						leave();
					}
				}
				return true; // return true here regardless of what we did, we
								// handled the event.
				
			}
			
		};
		
		// Add all elements to an array so they can be added to the scene all at
		// once.
		entitiesToAttach.add(back);
		// Attach order sets draw order, so the background goes first and everything else is drawn
		// over it.
		entitiesToAttach.add(buy);
		entitiesToAttach.add(sell);
		entitiesToAttach.add(shopname);
		entitiesToAttach.add(leave);
		// Loads the atlas only now, after every startup region has been placed in it.
		shopTextureAtlas.load();
		
	}

	@Override
	protected Scene onCreateScene() {
		
		shopScene = new Scene();
		for (final IEntity ent : entitiesToAttach) {
			shopScene.attachChild(ent);
			// Only the buttons become touch areas; the background sprite receives no touches.
			if (ent instanceof ButtonSpriteWithText) {
				shopScene.registerTouchArea(((ButtonSpriteWithText) ent));
			}
		}
		// This controls the intro animation.
		if (!(LoadedSave.getSkipAnimations()) && !(LoadedSave.getDirect())) {
			// Two 272x555 black panels, one per half, each a little larger than its half of the
			// 256x455 view so no edge shows.
			final Rectangle right = new Rectangle(128, -50, 272, 555, 
				this.mEngine.getVertexBufferObjectManager());
			right.setColor(Color.BLACK);
			right.setZIndex(Integer.MAX_VALUE);
			final Rectangle left = new Rectangle(-128, -50, 272, 555, 
				this.mEngine.getVertexBufferObjectManager());
			left.setColor(Color.BLACK);
			left.setZIndex(Integer.MAX_VALUE);
			shopScene.attachChild(right);
			shopScene.attachChild(left);
			// Over 2.5 s the X scale goes from 1 to 0 while Y stays 1, so each panel narrows to
			// nothing about its own scale center, the right one at local x 256 and the left at 0,
			// uncovering the shop.
			final ScaleAtModifier entityModifierR = new ScaleAtModifier(2.5f, 
				1, 0, 1, 1, 256, 0);
			final ScaleAtModifier entityModifierL = new ScaleAtModifier(2.5f, 
				1, 0, 1, 1, 0, 0);
			right.registerEntityModifier(entityModifierR);
			left.registerEntityModifier(entityModifierL);
			SoundFxPlayer.opener();
		}
		// The direct flag counts for one entry only, so it is always cleared here, whether or not
		// the wipe ran.
		LoadedSave.setDirect(false);
		return shopScene;
		
	}

	
	
	
	
	// ===========================================================
	// Non-Creation menu stuff
	// ===========================================================

	public void preBuyMenu() {

		// Dialogs must be built on the UI thread because touch handlers call this from the
		// engine's thread.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Builder b = new AlertDialog.Builder(shopActivity);
				b.setTitle("Looking to buy?");
				b.setCancelable(false);
				// One slot per category plus one for Back; each order value is the category's row
				// index, so the values must be distinct and run from 0 to size-1 for every row
				// before Back to be filled.
				final String[] types = new String[LoadedSave.getShop().getOrders().size() + 1];
				int counter = 0;
				for (final String type : LoadedSave.getShop().getOrders().keySet()) {
					// With orders {"Weapons"=0, "Items"=1}, types becomes ["Weapons", "Items",
					// "Back"] whatever order keySet() returns the keys in, and counter ends at 2.
					types[LoadedSave.getShop().getOrders().get(type)] = type;
					counter++;
				}
				types[counter] = "Back";
				// The listener reads from this copy, and back remembers which row is Back.
				final String[] typesRef = types.clone();
				final int back = counter;
				b.setItems(types, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Back ends the buy chain, so paused is cleared to let the shop buttons
						// work again.
						if (back == which) {
							paused = false;
							SoundFxPlayer.cancel();
						} else {
							buyMenu(typesRef[which]);
						}
						
					}
					
				});
				b.show();
			}
			
		});
		
	}
	public void buyMenu(final String type) {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Builder b = new AlertDialog.Builder(shopActivity);
				// The title shows the player's gold, and addToInventoryAndPay rewrites it through
				// the saved alert after each purchase.
				b.setTitle(LoadedSave.getGoldollars() + " Goldollars");
				b.setCancelable(false);
				availableItems = new ArrayList<ShopMenuItem>();
				for (final ShopMenuItem item : LoadedSave.getShop().getShopMenuLists().get(type)) {
					// An item is listed when its requirement is the literal "none" or names
					// progress the save already has; any other item in the category is hidden.
					if ("none".equals(item.getRequirement())) {
						availableItems.add(item);
					} else {
						if (LoadedSave.hasProgress(item.getRequirement())) {
							availableItems.add(item);
						}
					}
				}
				final List<InventoryObject> items = new ArrayList<InventoryObject>();
				final List<String> costs = new ArrayList<String>();
				for (final ShopMenuItem item : availableItems) {
					items.add(XMLManager.getInventoryObjectById(item.getId()));
					costs.add("Cost:" + item.getCost());
				}
				// The dummy object, empty cost and dummy menu item all go at the end, so the three
				// parallel lists handed to ShopArrayAdapter stay the same length and
				// index-aligned.
				items.add(new DummyInvObject());
				costs.add("");
				availableItems.add(ShopMenuItem.getDummy());
				final ListAdapter adapter = new ShopArrayAdapter(shopActivity, 
					items, costs, availableItems);
				// This listener only dismisses the dialog and starts no purchase itself.
				b.setAdapter(adapter, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
					
				});
				alert = b.create();
				alert.show();
			}
			
		});
		
	}
	public void inspectItem(final ShopMenuItem shopItem) {

		SoundFxPlayer.select();
		// Looked up on the calling thread before the dialog is posted, so the runnable only builds
		// views.
		final InventoryObject obj = XMLManager.getInventoryObjectById(shopItem.getId());
		
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Builder b = new AlertDialog.Builder(shopActivity);
				b.setCancelable(false);
				final View mView = View.inflate(shopActivity, R.layout.equipment, null);
				final ImageView image = (ImageView) mView.findViewById(R.id.equipmentIcon);
				image.setImageResource(obj.getMenuIcon(true));
				image.setMinimumHeight(34);
				image.setMinimumWidth(34);
				final TextView titleText = (TextView) mView.findViewById(R.id.titleText);
				titleText.setText(obj.getName());
				final TextView mainText = (TextView) mView.findViewById(R.id.mainText);
				// Objects whose type is "item" use their plain description; any other type is cast
				// to Equipment, so every non-item object reached here must be an Equipment.
				if ("item".equals(obj.getInventoryObjectType())) {
					mainText.setText(obj.getDescription());
				} else {
					mainText.setText(((Equipment) obj).getDescription(true));
				}
				// Only Equipment has flavor text; for anything else the layout's flavor view keeps
				// whatever it holds by default.
				if (obj instanceof Equipment) {
					final TextView flavorText = (TextView) mView.findViewById(R.id.flavorText);
					flavorText.setText(((Equipment) obj).getFlavorText());
				}
				b.setView(mView);
				b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
					
				});
				b.show();
			}
			
		});
		
	}
	public void buyItem(final ShopMenuItem shopItem) {

		// A purchase is allowed when the gold left is exactly zero: with 50 gold, a 50 cost passes
		// (0), while a 60 cost gives -10 and shows the toast.
		if (LoadedSave.getGoldollars() - shopItem.getCost() < 0) {

			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Toast.makeText(ShopActivity.this, "Not enough goldollars.",
						Toast.LENGTH_SHORT).show();

				}

			});

		} else {

			// Items of type "item" go to a character chooser and then freeSpace; every other type
			// goes to ShopCharacterArrayAdapter, which receives the item itself.
			if ("item".equals(shopItem.getType())) {

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						final Builder b = new AlertDialog.Builder(shopActivity);
						b.setTitle("For whom?");
						b.setCancelable(false);
						// The four labels match the four list entries; the fourth character entry
						// only fills the row beside "Back" so both lists have the same length.
						final List<String> names = Arrays.asList("Guy", "Billy", 
							"Dan", "Back");
						final List<GenericCharacter> list = new ArrayList<GenericCharacter>();
						list.add(LoadedSave.getGuy());
						list.add(LoadedSave.getBilly());
						list.add(LoadedSave.getMikeRobb());
						list.add(LoadedSave.getGuy());
						final ListAdapter adapter = new CharacterArrayAdapter(shopActivity, 
							list, names);
						b.setAdapter(adapter, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();
								// Rows 0 to 2 map to character ids "0", "1" and "2" and buy
								// without equipping; row 3 is Back and only plays the cancel
								// sound.
								switch (which) {
								case 0:
									freeSpace("0", shopItem, false, false);
									break; // Go to inventory buying menu
								case 1:
									freeSpace("1", shopItem, false, false);
									break;
								case 2:
									freeSpace("2", shopItem, false, false);
									break;
								default:
									SoundFxPlayer.playSound("cancel");
									break;
								} // Back to main menu
								
							}
							
						});
						b.show();
					}
					
				});

			} else {

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						final Builder b = new AlertDialog.Builder(shopActivity);
						b.setTitle("For whom?");
						b.setCancelable(false);
						final List<String> names = Arrays.asList("Guy", "Billy", 
							"Dan", "Back");
						final List<GenericCharacter> list = new ArrayList<GenericCharacter>();
						list.add(LoadedSave.getGuy());
						list.add(LoadedSave.getBilly());
						list.add(LoadedSave.getMikeRobb());
						list.add(LoadedSave.getGuy());
						final ListAdapter adapter = new ShopCharacterArrayAdapter(shopActivity,
								list, names, shopItem);
						b.setAdapter(adapter, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();
								
							}
							
						});
						// Kept in subalert so other code can reach this dialog through
						// getSubalert().
						subalert = b.create();
						subalert.show();
					}
					
				});

			}
		}
		
	}
	public void freeSpace(final String id, final ShopMenuItem shopItem, 
		final boolean mainHand, final boolean offHand) {

		SoundFxPlayer.select();
		// The purchase needs at least one free inventory slot for character id; with none, only a
		// toast is shown and no gold is taken.
		if (LoadedSave.freeSpace(id) < 1) {

			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Toast.makeText(ShopActivity.this, "Not enough inventory space.",
						Toast.LENGTH_SHORT).show();

				}

			});

		} else {

			SoundFxPlayer.playSound("coin");
			// The coin sound plays before the gold is deducted and the item is added.
			shopActivity.addToInventoryAndPay(id, shopItem, mainHand, offHand);

		}
		
	}
	public void addToInventoryAndPay(final String id,
		final ShopMenuItem shopItem, final boolean mainHand, final boolean offHand) {

		// Gold is taken first, and the buy list title is updated directly through alert, so
		// buyMenu must have created alert before this runs.
		LoadedSave.setGoldollars(LoadedSave.getGoldollars() - shopItem.getCost());
		alert.setTitle(LoadedSave.getGoldollars() + " Goldollars");
		// mainHand and offHand are passed through to the inventory call and also choose the toast
		// text below; both false means the item is only bought.
		LoadedSave.addToCharacterInventory(id,
			XMLManager.getInventoryObjectById(shopItem.getId()), mainHand, offHand);
		this.runOnUiThread(new Runnable() {

			public void run() {

				Toast.makeText(ShopActivity.this,
					shopItem.getName() + (mainHand || offHand ? " purchased and equipped." : " purchased."),
						Toast.LENGTH_SHORT).show();

			}

		});
		// Clearing paused lets the shop buttons respond again once the purchase is done.
		paused = false;
		
	}
	public void sellMenu() {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				final Builder b = new AlertDialog.Builder(shopActivity);
				b.setTitle("Sell from whom?");
				b.setCancelable(false);
				final List<String> names = Arrays.asList("Guy", "Billy", "Dan", "Back");
				final List<GenericCharacter> list = new ArrayList<GenericCharacter>();
				list.add(LoadedSave.getGuy());
				list.add(LoadedSave.getBilly());
				list.add(LoadedSave.getMikeRobb());
				list.add(LoadedSave.getGuy());
				final ListAdapter adapter = new CharacterArrayAdapter(shopActivity, 
					list, names);
				b.setAdapter(adapter, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						// Rows 0 to 2 open that character's sell grid; row 3 is Back, which is the
						// only row here that clears paused.
						switch (which) {
						case 0:
							shopActivity.sell("0");
							break; // Go to inventory selling menu
						case 1:
							shopActivity.sell("1");
							break;
						case 2:
							shopActivity.sell("2");
							break;
						default:
							SoundFxPlayer.cancel();
							paused = false;
							break; // Back to main menu
						}
						
					}
					
				});
				b.show();
			}
		});
	}
	/**
	 * Hides the grid at once so nothing shows between the dialog closing and the update-thread
	 * rebuild, then rebuilds it through sell(id) with fresh inventory data.
	 */
	public void reinventory(final String id) {

		menuScene.setVisible(false);
		invPaused = false;
		this.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {

				// sell() would also clear an existing menuScene, but it is disposed and nulled
				// here first so sell() starts from an empty field.
				menuScene.detachChildren();
				menuScene.detachSelf();
				menuScene.dispose();
				menuScene = null;
				sell(id);
			}
		});
	}
	public void sell(final String id) {

		SoundFxPlayer.select();
		// Read when sell is called, before the rebuild is posted, so the grid and its click
		// listener both use this snapshot.
		selectedInventory = LoadedSave.getCharacterById(id).getInventory();

		// Scene changes run on the update thread so they never clash with the engine drawing the
		// current frame.
		shopActivity.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {

				// If we're back from another inventory, clear it out.
				if (menuScene != null) {
					menuScene.detachChildren();
					menuScene.detachSelf();
					menuScene.dispose();
					menuScene = null;
				}
				// A MenuScene on the shared camera; it later becomes the engine's active scene.
				menuScene = new MenuScene(mCamera);

				/*
				 * Create all the necessary sprites and sprite references.
				 */
				
				// Background tile of the inventory grid.
				final ITextureRegion iconTemplate = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(shopActivity.getShopTextureAtlas(),
								shopActivity, "inventory_background.png", 0,
								522);

				// Draw this over the top of 'selectedInventory' which are
				// already equipped
				final ITextureRegion iconEquipped = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(shopActivity.getShopTextureAtlas(),
								shopActivity, "equipped.png", 32, 522);

				// Draw this to make inventory items look uniform, even though
				// they may be various sizes.
				final ITiledTextureRegion equipmentType = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(shopActivity
								.getShopTextureAtlas(), shopActivity,
								"equipment_slot.png", 38, 522, 8, 1);

				// Base return back from inventory menu to main menu button.
				final ITextureRegion backButton = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(shopActivity.getShopTextureAtlas(),
								shopActivity, "control_button2_small.png", 0,
								554);

				// Arrows for moving between character inventories.
				final ITiledTextureRegion arrow = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(shopActivity.getShopTextureAtlas(),
								shopActivity, "status_switch.png", 0, 579, 6, 1);

				// Top left character + some flare image per character
				final ITextureRegion characterImage = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(shopActivity.getShopTextureAtlas(),
								shopActivity, LoadedSave.getCharacterById(id)
										.getImage(), 0, 612);

				// Create maps to retrieve icons as needed
				final Map<String, ITextureRegion> icons = new HashMap<String, ITextureRegion>();
				// Maps slot index to the region of the item in that slot, so the grid loop below
				// finds icons by slot.
				final SparseArray<ITextureRegion> iconPlacements = new SparseArray<ITextureRegion>();

				// Starting point to draw additional items.
				int xCounter = 0;
				// Item icons go into the shop atlas from y 763, in 16 px steps, 16 per row.
				int yCounter = 763;

				// Draw items in proper places
				for (int i = 0; i < 25; i++) {
					// Only occupied slots get a region; each one takes the next 16 px cell, so
					// with 17 items the 17th lands at x 0, y 779.
					if (selectedInventory.get(i) != null) {
						icons.put(selectedInventory.get(i).getImage(),
							BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(shopTextureAtlas, shopActivity, 
										selectedInventory.get(i).getImage(), 
												xCounter, yCounter));
						// icons is keyed by image name, so a later item with the same image
						// replaces that entry, but iconPlacements has already stored this slot's
						// own region.
						iconPlacements.put(i,icons.get(selectedInventory.get(i).getImage()));
						xCounter += 16;
						if (xCounter >= 256) {
							xCounter = 0;
							yCounter += 16;
						}
					}
				}

				// Create actual Sprites

				// Background of the inventory menu
				final Sprite invBackground = new Sprite(112, 211,
						iconTemplate, mEngine.getVertexBufferObjectManager());
				// The 32 px background tile is scaled by 6 to sit behind the whole 5x5 grid.
				invBackground.setScale(6);

				// Full screen background
				final Sprite splashBlankSpr = new Sprite(128, 227,
						splashBlank, mEngine
								.getVertexBufferObjectManager());
				// The blank splash is stretched far past the screen so it hides the shop scene
				// behind the grid.
				splashBlankSpr.setScale(300, 500);

				// Character picture top left
				final Sprite picture = new Sprite(0, 0, characterImage,
					mEngine.getVertexBufferObjectManager());
				// The negative z-index puts the portrait behind siblings whenever the scene's
				// children are sorted.
				picture.setZIndex(-1);

				// Attach the above
				menuScene.attachChild(splashBlankSpr);
				menuScene.attachChild(picture);
				menuScene.attachChild(invBackground);
				// With the background off, only the attached sprites draw, and the splash sprite
				// covers what lies beneath.
				menuScene.setBackgroundEnabled(false);

				// Character cycle arrow.
				final AnimatedSprite arrowLeft = new AnimatedSprite(0, 64, 
					arrow, mEngine.getVertexBufferObjectManager()) {

					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
						float pTouchAreaLocalX, float pTouchAreaLocalY) {

						// The left arrow cycles 0 to 2, 1 to 0 and any other id to 1; the right
						// arrow below cycles the other way.
						if (pSceneTouchEvent.isActionUp()) {
							// invPaused stops a second tap from starting another rebuild; it is
							// cleared once the new grid has been built.
							if (!invPaused) {
								invPaused = true;
								if ("0".equals(id)) {
									shopActivity.sell("2");
								} else if ("1".equals(id)) {
									shopActivity.sell("0");
								} else {
									shopActivity.sell("1");
								}
							}
						}
						return true;
						
					}
					
				};

				final AnimatedSprite arrowRight = new AnimatedSprite(232, 64, arrow, 
					mEngine.getVertexBufferObjectManager()) {

					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
						float pTouchAreaLocalX, float pTouchAreaLocalY) {

						if (pSceneTouchEvent.isActionUp()) {
							if (!invPaused) {
								invPaused = true;
								if ("0".equals(id)) {
									shopActivity.sell("1");
								} else if ("1".equals(id)) {
									shopActivity.sell("2");
								} else {
									shopActivity.sell("0");
								}
							}
						}
						return true;
						
					}
					
				};

				// Animate that sucker!
				arrowRight.setFlippedHorizontal(true);
				// Each id gives each arrow a different pair of tiles from the 6-tile strip, played
				// as two 333 ms frames that loop.
				if ("0".equals(id)) {
					arrowLeft.animate(new long[] { 333, 333 }, new int[] { 4, 5 }, true);
					arrowRight.animate(new long[] { 333, 333 }, new int[] { 2, 3 }, true);
				} else if ("1".equals(id)) {
					arrowLeft.animate(new long[] { 333, 333 }, new int[] { 0, 1 }, true);
					arrowRight.animate(new long[] { 333, 333 }, new int[] { 4, 5 }, true);
				} else {
					arrowLeft.animate(new long[] { 333, 333 }, new int[] { 2, 3 }, true);
					arrowRight.animate(new long[] { 333, 333 }, new int[] { 0, 1 }, true);
				}
				menuScene.attachChild(arrowRight);
				menuScene.attachChild(arrowLeft);

				// Add to menuScene
				menuScene.registerTouchArea(arrowRight);
				menuScene.registerTouchArea(arrowLeft);

				// Draw items that exist in 'selectedInventory' using information
				// from our previous map.
				for (int i = 0; i < 5; i++) {
					for (int j = 0; j < 5; j++) {
						if (selectedInventory.get((i * 5) + j) != null) {
							// The menu item's ID is the slot index, which the click listener uses
							// to find the object in selectedInventory; the decorator scales it to
							// 2 while selected and back to 2 otherwise.
							final IMenuItem invObj = new ScaleMenuItemDecorator(
									new SpriteMenuItem((i * 5) + j, 16, 16,
										iconPlacements.get((i * 5) + j), 
											getVertexBufferObjectManager()),
												2, 2);

							// Figure out if equipped and draw asset.
							if (selectedInventory.get((i * 5) + j)
									.getRightEquipped()
									|| selectedInventory.get((i * 5) + j)
											.getLeftEquipped()) {
								final Sprite spr = new Sprite(0, 0,
										iconEquipped, mEngine
												.getVertexBufferObjectManager());
								invObj.attachChild(spr);
							}

							// Set the appropriate type asset.
							final AnimatedSprite spr = new AnimatedSprite(13, 13,
								equipmentType, mEngine
										.getVertexBufferObjectManager());
							// getInventorySort() picks one still tile from the 8-tile slot strip,
							// so its value must stay in 0 to 7.
							spr.animate(new AnimationData(new long[] { 1000 }, 
								new int[] { selectedInventory.get((i * 5) + j).getInventorySort() }, 0));
							invObj.attachChild(spr);
							menuScene.addMenuItem(invObj);
							invObj.setPosition(54 + (j * 33), 153 + (i * 33));
						}
					}
				}

				// Draw finished.

				menuScene.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClicked(MenuScene pMenuScene, 
						IMenuItem pMenuItem, 
						float pMenuItemLocalX, float pMenuItemLocalY) {
						
						// Taps are ignored while a dialog over the grid is open; inventorySelect
						// sets invPaused before showing one.
						if (!invPaused) {
							SoundFxPlayer.select();
							shopActivity.inventorySelect(id, pMenuItem.getID(),
									selectedInventory.get(pMenuItem.getID()));
						}
						// Returning false leaves the click for the scene's normal handling after
						// this listener runs.
						return false;
						
					}
					
				});

				// Create the back button.
				final Sprite backButtonSprite = new Sprite(199, 324, backButton,
						mEngine.getVertexBufferObjectManager()) {

					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionUp()) {
							SoundFxPlayer.cancel();
							shopActivity.menuBack();
						}
						return true; // return true here regardless of what we
										// did, we handled the event.
					}
				};

				// Add it to the screen with the items.
				menuScene.attachChild(backButtonSprite);
				menuScene.registerTouchArea(backButtonSprite);

				// Attach the inventory to the shop scene and show it.
				shopScene.attachChild(menuScene);

				mEngine.setScene(menuScene);
				// Cleared last, after every touch area is registered, so the new grid accepts taps
				// only once it is complete.
				invPaused = false;
			}
		});
	}
	public void menuBack() {

		// Hidden at once, then swapped out and disposed on the update thread; paused is cleared
		// here because this ends the sell chain.
		menuScene.setVisible(false);
		this.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {

				paused = false;
				invPaused = false;

				mEngine.setScene(shopScene);
				menuScene.detachChildren();
				menuScene.detachSelf();
				menuScene.dispose();
				menuScene = null;

			}

		});
	}
	public void inventorySelect(final String id, final int key, final InventoryObject obj) {

		invPaused = true;
		// Equipped items offer only Info and Back, so an item cannot be sold while either hand has
		// it equipped.
		if (obj.getRightEquipped() || obj.getLeftEquipped()) {

			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					final Builder b = new AlertDialog.Builder(shopActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					final String[] types = new String[] { "Info", "Back" };
					b.setItems(types, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							switch (which) {
							case 0:
								SoundFxPlayer.select();
								shopActivity.inspectInventoryObject(id, obj);
								break;
							case 1:
								SoundFxPlayer.cancel();
								shopActivity.reinventory(id);
								break;
							}
							
						}
						
					});
					b.show();
				}
			});

		} else {

			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					final Builder b = new AlertDialog.Builder(shopActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					final String[] types = new String[] { "Sell", "Info", "Back" };
					b.setItems(types, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							switch (which) {
							case 0:
								SoundFxPlayer.select();
								shopActivity.runOnUiThread(new Runnable() {

									@Override
									public void run() {

										final Builder b = new AlertDialog.Builder(shopActivity);
										b.setTitle("Sell " + obj.getName() + "?");
										b.setCancelable(false);
										// Integer division, then plus one: a price of 10 gives
										// 10/4+1 = 3, and a price of 0 still gives 1. The sale
										// itself happens in LoadedSave.sellItem, which gets only
										// the character id and slot.
										final Integer sellPrice = (obj.getPrice() / 4) + 1;
										final String[] types = new String[] { "Yes - "
												+ sellPrice.toString(), "No" };
										b.setItems(types, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												switch (which) {
												case 0:
													SoundFxPlayer.cancel();
													shopActivity.sellItem(
															id, key,
															obj);
													break;
												// Declining rebuilds the grid, which also clears
												// invPaused.
												case 1: // Go to inventory
														// selling
														// menu
													shopActivity.reinventory(id);
													break;
												}
												
											}
											
										});
										b.show();

									}

								});

								break;
							case 1:
								SoundFxPlayer.select();
								shopActivity.inspectInventoryObject(id, obj);
								break;
							case 2:
								SoundFxPlayer.cancel();
								shopActivity.reinventory(id);
								break;
							}
							
						}
						
					});
					b.show();
				}
			});
		}
		
	}
	public void inspectInventoryObject(final String id, 
		final InventoryObject obj) {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				final Builder b = new AlertDialog.Builder(shopActivity);
				b.setCancelable(false);
				// Same dialog layout as inspectItem, but here every object uses its plain
				// description.
				final View mView = View.inflate(shopActivity, R.layout.equipment, null);
				final ImageView image = (ImageView) mView.findViewById(R.id.equipmentIcon);
				image.setImageResource(obj.getMenuIcon(true));
				image.setMinimumHeight(34);
				image.setMinimumWidth(34);
				final TextView titleText = (TextView) mView.findViewById(R.id.titleText);
				titleText.setText(obj.getName());
				final TextView mainText = (TextView) mView.findViewById(R.id.mainText);
				mainText.setText(obj.getDescription());
				if (obj instanceof Equipment) {
					final TextView flavorText = (TextView) mView.findViewById(R.id.flavorText);
					flavorText.setText(((Equipment) obj).getFlavorText());
				}
				b.setView(mView);
				b.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Closing the info view rebuilds the grid for the same character, which
						// also clears invPaused.
						shopActivity.reinventory(id);
					}

				});
				b.show();
			}
		});
	}
	public void sellItem(final String id, final int key, final InventoryObject item) {

		SoundFxPlayer.playSound("coin");
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Toast.makeText(ShopActivity.this, "Sold " + item.getName(), 
					Toast.LENGTH_SHORT).show();

			}

		});
		// The toast is only posted to the UI thread; the inventory changes here at once, and
		// reinventory then rebuilds the grid from the updated inventory.
		LoadedSave.sellItem(id, key);
		shopActivity.reinventory(id);
		
	}
	public void leave() {

		// The exit animation plays unless the shop is marked direct or animations are skipped;
		// otherwise the next screen starts at once.
		if (!LoadedSave.getShop().getDirect() && !LoadedSave.getSkipAnimations()) {

			// Set before the animation so the shop buttons ignore taps while the panels close.
			paused = true;
			this.runOnUpdateThread(new Runnable() {

				@Override
				public void run() {

					// This controls the exit animation.
					final Rectangle right = new Rectangle(256, 0, 256, 455,
							mEngine.getVertexBufferObjectManager());
					right.setColor(Color.BLACK);
					right.setZIndex(Integer.MAX_VALUE);
					final Rectangle left = new Rectangle(-256, 0, 256, 455,
							mEngine.getVertexBufferObjectManager());
					left.setColor(Color.BLACK);
					left.setZIndex(Integer.MAX_VALUE);
					shopScene.attachChild(right);
					shopScene.attachChild(left);

					final IEntityModifier.IEntityModifierListener introListenerL = new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							leftDone = true;
							// Each listener sets its own flag and calls startActivity(); only the
							// second one to finish sees both flags set and changes screen.
							shopActivity.startActivity();
						}

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}

					};
					final IEntityModifier.IEntityModifierListener introListenerR = new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							rightDone = true;
							shopActivity.startActivity();
						}

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							// Only the right panel's start plays the closing sound, so it sounds
							// once for the pair.
							SoundFxPlayer.closer();
						}

					};
					// Over 1.1 s the right panel moves from 256 to 118 and the left from -256 to
					// -118, so they cover 118 to 374 and -118 to 138 and overlap by 20 px around
					// the center at 128.
					final MoveModifier entityModifierR = new MoveModifier(1.1f, 
						256, 118, 0, 0, introListenerR);
					final MoveModifier entityModifierL = new MoveModifier(1.1f, 
						-256, -118, 0, 0, introListenerL);
					right.registerEntityModifier(entityModifierR);
					left.registerEntityModifier(entityModifierL);

				}

			});

		} else {
			
			// Skipping the animation marks the next screen as entered directly and sets both flags
			// so startActivity() goes ahead at once.
			LoadedSave.setDirect(true);
			paused = true;
			rightDone = true;
			leftDone = true;
			shopActivity.startActivity();

		}
		
	}
	/**
	 * This no-argument startActivity() is separate from the platform's startActivity(Intent),
	 * which it calls below to start the next screen.
	 */
	public void startActivity() { // Called from both shop modifier listeners,
									// checking if both are finished.

		if (rightDone && leftDone) {

			// A shop opened from a town goes back to that town; otherwise the player returns to
			// the overworld at the shop's map position.
			if (LoadedSave.getFromTown()) {

				LoadedSave.setFromTown(false);
				// Every "direct" in the shop's town id is removed before the lookup, so a value
				// such as "xdirect" looks up town "x".
				LoadedSave.setTown(XMLManager.getTownById(
						LoadedSave.getShop().getTown().replaceAll("direct",
								"")));
				LoadedSave.setShop(null);
				shopActivity.startActivity(new Intent(this, TownActivity.class));
				// finish() closes the shop so it does not stay on the back stack under the new
				// screen.
				shopActivity.finish();

			} else {

				// The map and coordinates come from the shop before setShop(null) clears it, so
				// this order must be kept.
				LoadedSave.setMap(XMLManager.getMapById(
						LoadedSave.getShop().getMap(), false));
				LoadedSave.setxCoord(LoadedSave.getShop().getxCoord());
				LoadedSave.setyCoord(LoadedSave.getShop().getyCoord());
				LoadedSave.setFacing("down");
				LoadedSave.setTown(null);
				LoadedSave.setShop(null);
				shopActivity.startActivity(new Intent(this, OverworldActivity.class));
				shopActivity.finish();

			}
		}
	}

	@Override
	public void onPauseGame() {

		super.onPauseGame();
		// Music follows the engine's pause and resume, so it stops while the game is in the
		// background.
		MusicPlayer.pauseMusic();

	}

	@Override
	public void onResumeGame() {

		super.onResumeGame();
		MusicPlayer.unpauseMusic();

	}

	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
		
		boolean returnValue = true;

		// Back, Menu and App Switch releases are all consumed here and open the quit prompt; every
		// other key, and any event that is not a release, goes to the default handling.
		if (pEvent.getAction() == KeyEvent.ACTION_UP) {
			
			switch (pKeyCode) {
			case KeyEvent.KEYCODE_BACK:
				menuQuit();
				break;
			case KeyEvent.KEYCODE_MENU:
				menuQuit();
				break;
			case KeyEvent.KEYCODE_APP_SWITCH:
				menuQuit();
				break;
			default:
				returnValue = super.onKeyUp(pKeyCode, pEvent);
				break; // Normal pressed event behavior
			}
		} else {
			returnValue = super.onKeyUp(pKeyCode, pEvent);
		}
		return returnValue;
		
	}
	public void menuQuit() {

		SoundFxPlayer.select();
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				final Builder b = new AlertDialog.Builder(shopActivity);
				b.setTitle("Exit Guy Quest?");
				b.setCancelable(false);
				final String[] types = new String[] { "Yes", "No" };
				b.setItems(types, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						switch (which) {
						case 0:
							// Yes closes this activity and then ends the whole process with
							// System.exit(0), so no other screen is shown.
							shopActivity.finish();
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

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public BitmapTextureAtlas getShopTextureAtlas() {
		return shopTextureAtlas;
	}
	public void setShopTextureAtlas(BitmapTextureAtlas shopTextureAtlas) {
		this.shopTextureAtlas = shopTextureAtlas;
	}
	public boolean getPaused() {
		return paused;
	}
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	public AlertDialog getAlert() {
		return alert;
	}
	public void setAlert(AlertDialog alert) {
		this.alert = alert;
	}
	public AlertDialog getSubalert() {
		return subalert;
	}
	public void setSubalert(AlertDialog subalert) {
		this.subalert = subalert;
	}

}
