package com.galvilor.main;
import android.util.SparseArray;
import com.galvilor.attack.BattlePosition;
import com.galvilor.item.InventoryObject;
import com.galvilor.music.SoundFxPlayer;
import java.util.Map;
import java.util.Stack;

import org.andengine.engine.camera.Camera;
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
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Battle screen. Move selection, item menu and their temporary sprites live here; tempSprites slot
 * 2 holds the grid overlay, slot 3 the text button and slot 4 the back button.
 */
public class BattleActivity extends SimpleBaseGameActivity {

    private Camera mCamera;

    private Scene battleScene;

    private BattleActivity battleActivity;

    private SparseArray<Sprite> tempSprites;

    private Map<String, ITextureRegion> backgroundTextureMap;

    private Map<String, ITiledTextureRegion> characterTextureMap;

    private Map<String, Font> fontMap;

    /**
     * Path of cells picked for a move. The bottom entry is the character's own cell and the top is
     * the last cell picked.
     */
    private Stack<BattlePosition> movesToSelect;

    private ITextureAtlas attackTextureAtlas;

    private MenuScene menuScene;

    private SparseArray<InventoryObject> selectedInventory;

    private boolean confirmMove = false;

    public void selectMove(final BattleCharacter character) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sprite temp = new Sprite(64, 96, backgroundTextureMap.get("overlay"), mEngine.getVertexBufferObjectManager()) {
                    @Override
                    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                        // Map the touch position to a cell of the 5x5 battle grid
                        Integer xCoord = (int) ((pTouchAreaLocalX / 25) + 1);
                        // Example: local x 60 gives 60 / 25 + 1 = 3.4, truncated to column 3.
                        Integer yCoord = (int) ((pTouchAreaLocalY / 25) + 1);

                        // Edge touches can give 6, and small negative offsets truncate to 0, so
                        // both axes are clamped to 1..5.
                        if (yCoord > 5) {
                            yCoord = 5;
                        }

                        if (yCoord < 1) {
                            yCoord = 1;
                        }

                        if (xCoord > 5) {
                            xCoord = 5;
                        }

                        if (xCoord < 1) {
                            xCoord = 1;
                        }

                        // Assumes the stack is not empty. selectMove pushes the starting cell when
                        // the overlay is set up.
                        BattlePosition prev = movesToSelect.peek();
                        // A drag only starts when the press lands on the last cell of the path.
                        if (pSceneTouchEvent.isActionDown() && xCoord.equals(prev.getBattleCoordX()) && yCoord.equals(prev.getBattleCoordY())) {
                            battleActivity.setMoving(true);
                        }

                        if (pSceneTouchEvent.isActionMove() && battleActivity.getMoving()) {
                            if (!(xCoord.equals(prev.getBattleCoordX())) || !(yCoord.equals(prev.getBattleCoordY()))) {
                                // Only cells one step from the path's end are added. Cells skipped
                                // by a fast drag are not filled in.
                                if (Battle.getDistanceBetweenTwoPositions(xCoord, yCoord, prev.getBattleCoordX(), prev.getBattleCoordY()).equals(1)) {
                                    boolean alreadyIn = false;

                                    // A cell already in the path is never added again, so the path
                                    // cannot loop back on itself.
                                    for (BattlePosition stack : movesToSelect) {
                                        if (xCoord.equals(stack.getBattleCoordX()) && yCoord.equals(stack.getBattleCoordY())) {
                                            alreadyIn = true;
                                            break;
                                        }
                                    }

                                    if (!alreadyIn) {
                                        // Cell pitch is 51 px. Column 1 maps to x 15 and column 3
                                        // to 2 * 51 + 15 = 117; row 1 maps to y 45.
                                        final AnimatedSprite newPosition = new AnimatedSprite(((xCoord - 1) * 51) + 15, ((yCoord - 1) * 51) + 45, characterTextureMap.get("moveselect"), mEngine.getVertexBufferObjectManager());
                                        // A one-element int array holds 0, so the icon shows frame
                                        // 0.
                                        newPosition.animate(new long[] {1000}, new int[1]);
                                        // Just under the overlay, which uses Integer.MAX_VALUE.
                                        newPosition.setZIndex(Integer.MAX_VALUE - 2);
                                        battleScene.attachChild(newPosition);
                                        // The previous end cell's icon switches to the frame for
                                        // the direction toward the new cell.
                                        prev.getIcon().animate(new long[] {1000}, new int[] {BattlePosition.getAnimationFromCoordChange(prev.getBattleCoordX(), prev.getBattleCoordY(), xCoord, yCoord)});
                                        movesToSelect.push(new BattlePosition(xCoord, yCoord, newPosition));
                                    }
                                }
                            }
                        }

                        if (pSceneTouchEvent.isActionUp()) {
                            SoundFxPlayer.select();
                            // confirmMove is set by the first release, so a second release on the
                            // path's end commits the move.
                            if (confirmMove) {
                                if (xCoord.equals(prev.getBattleCoordX()) && yCoord.equals(prev.getBattleCoordY())) {
                                    // Unregistered at once so no more touches reach the overlay
                                    // while the detach waits for the update thread.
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

                                    // Each icon gets its own runnable that captures that position,
                                    // so later changes to the stack do not affect it.
                                    for (final BattlePosition stack : movesToSelect) {
                                        battleActivity.runOnUpdateThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                battleScene.detachChild(stack.getIcon());
                                            }
                                        });
                                    }

                                    // The whole stack goes to the character, including the
                                    // starting cell at the bottom.
                                    character.selectMove(movesToSelect, battleActivity);
                                    closeMenu();
                                }

                                if (xCoord.equals(character.getBattleCoordX())) {
                                    if (yCoord.equals(character.getBattleCoordY())) {

                                    }
                                }
                            } else if (battleActivity.getMoving()) {
                                // Any release ends the drag, whether or not a cell is added.
                                battleActivity.setMoving(false);
                                if (!(xCoord.equals(prev.getBattleCoordX())) || !(yCoord.equals(prev.getBattleCoordY()))) {
                                    if (Battle.getDistanceBetweenTwoPositions(xCoord, yCoord, prev.getBattleCoordX(), prev.getBattleCoordY()).equals(1)) {
                                        boolean alreadyIn = false;

                                        for (BattlePosition stack : movesToSelect) {
                                            if (xCoord.equals(stack.getBattleCoordX()) && yCoord.equals(stack.getBattleCoordY())) {
                                                alreadyIn = true;
                                                break;
                                            }
                                        }

                                        // Unlike the drag branch, the release branch refuses a
                                        // cell occupied by a character.
                                        BattleCharacter temp = LoadedSave.getBattle().getBattleCharacterAt(xCoord, yCoord);

                                        if (temp == null) {
                                            if (!alreadyIn) {
                                                final AnimatedSprite newPosition = new AnimatedSprite(((xCoord - 1) * 51) + 15, ((yCoord - 1) * 51) + 45, characterTextureMap.get("moveselect"), mEngine.getVertexBufferObjectManager());
                                                newPosition.setZIndex(Integer.MAX_VALUE - 2);
                                                battleScene.attachChild(newPosition);
                                                movesToSelect.push(new BattlePosition(xCoord, yCoord, newPosition));
                                            }
                                        }
                                    }
                                } else {
                                    movesToSelect.isEmpty();
                                }
                                ((ButtonSpriteWithText) tempSprites.get(3)).setText("OK?");
                                // Together with the "OK?" label, this sends the next release down
                                // the confirm branch.
                                battleActivity.setConfirmMove(true);
                            }
                        }

                        return true;
                    }

                    // Restores the "Move" label, clears both flags and the path, then seeds the
                    // path again with the character's own cell.
                    private void resetMove(BattleCharacter character) {
                        ((ButtonSpriteWithText)tempSprites.get(3)).setText("Move");
                        battleActivity.setMoving(false);
                        battleActivity.setConfirmMove(false);
                        for (final BattlePosition stack : movesToSelect) {
                            battleActivity.runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {
                                    battleScene.detachChild(stack.getIcon());
                                }
                            });
                        }
                        // Safe to clear here because each queued detach already captured its own
                        // position.
                        movesToSelect.clear();
                        AnimatedSprite newPosition = new AnimatedSprite(((character.getBattleCoordX() - 1) * 51) + 15, ((character.getBattleCoordY() - 1) * 51) + 45, characterTextureMap.get("moveselect"), mEngine.getVertexBufferObjectManager());
                        newPosition.animate(new long[] {1000}, new int[1]);
                        newPosition.setZIndex(Integer.MAX_VALUE - 2);
                        battleScene.attachChild(newPosition);
                        movesToSelect.push(new BattlePosition(character.getBattleCoordX(), character.getBattleCoordY(), newPosition));
                    }
                };
                // Touch positions arrive in the sprite's unscaled local space, so each 25-unit
                // cell spans 50 scene pixels.
                temp.setScale(2, 2);
                temp.setZIndex(Integer.MAX_VALUE);
                // The cleanup code looks the overlay up by key 2.
                tempSprites.put(2, temp);

                Sprite back = new Sprite(232, 288, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager()) {
                    @Override
                    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                        if (pSceneTouchEvent.isActionUp()) {
                            // Scene changes are queued to the update thread rather than made
                            // inside the touch callback.
                            battleActivity.runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (movesToSelect != null) {
                                        if (!movesToSelect.isEmpty()) {
                                            for (final BattlePosition stack : movesToSelect) {
                                                battleActivity.runOnUpdateThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        battleScene.detachChild(stack.getIcon());
                                                    }
                                                });
                                            }
                                        }
                                    }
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
                battleScene.attachChild(back);
                battleScene.registerTouchArea(back);
                tempSprites.put(4, back);

                battleScene.attachChild(temp);
                battleActivity.postTopMessage("Move");
                battleScene.registerTouchArea(temp);
                // A fresh stack on every call. The starting cell is pushed below, so the bottom is
                // always the character's position.
                movesToSelect = new Stack<>();

                final AnimatedSprite newPosition = new AnimatedSprite(((character.getBattleCoordX() - 1) * 51) + 15, ((character.getBattleCoordY() - 1) * 51) + 45, characterTextureMap.get("moveselect"), mEngine.getVertexBufferObjectManager());
                newPosition.animate(new long[] {1000}, new int[1]);
                newPosition.setZIndex(Integer.MAX_VALUE - 2);
                battleScene.attachChild(newPosition);
                movesToSelect.push(new BattlePosition(character.getBattleCoordX(), character.getBattleCoordY(), newPosition));
            }
        });
    }

    /**
     * The attack selection advances only when the current slot already holds an attack.
     */
    public void selectNoMove(BattleCharacter character) {
        if (character.getSelectedAttacksThisTurn().get(character.getAttackNumberSelection()).getSelectedAttack() != null) {
            character.incrementSelectedAttack();
        }
        closeMenu();
    }

    public void selectDefend(BattleCharacter character) {
        character.selectDefend(battleActivity);
        closeMenu();
    }

    private boolean invPaused = false;

    /**
     * Clicks are enabled again and the old menu is hidden at once. It is then torn down and
     * rebuilt on the update thread.
     */
    public void reinventory(final BattleCharacter character) {
        invPaused = false;
        menuScene.setVisible(false);
        battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                menuScene.detachChildren();
                menuScene.detachSelf();
                menuScene.dispose();
                menuScene = null;
                // Runs after the old menu is disposed, since selectItem assigns a new menuScene.
                selectItem(character);
            }
        });
    }

    public void selectItem(final BattleCharacter character) {
        // Item icons and their atlas are rebuilt only when flagged, and the flag is then cleared.
        if (character.getReloadItems()) {
            character.refreshInventoryIcons(0, battleActivity);
            character.getItemTextureAtlas().load();
            character.setReloadItems(false);
        }
        menuScene = new MenuScene(mCamera);
        menuScene.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
                // Clicks are ignored while invPaused is set.
                if (!invPaused) {
                    // Menu item IDs equal inventory slot indices, so the ID finds the clicked
                    // item.
                    battleActivity.inventorySelect(character, selectedInventory.get(pMenuItem.getID()));
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
        SparseArray<ITextureRegion> iconPlacements = character.getIconPlacements();
        selectedInventory = character.getInventory();

        // The character image is loaded into attackTextureAtlas at 0,0 on every call.
        ITextureRegion picture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) attackTextureAtlas, battleActivity, character.getImage(), 0, 0);

        Sprite temp = new Sprite(112, 211, backgroundTextureMap.get("itembackground"), mEngine.getVertexBufferObjectManager());
        temp.setScale(6);

        Sprite blankSplash = new Sprite(128, 227, backgroundTextureMap.get("splashblank"), mEngine.getVertexBufferObjectManager());
        // Stretched far past the screen to act as an opaque backdrop behind the menu.
        blankSplash.setScale(300, 500);
        blankSplash.setZIndex(-2);

        Sprite smallerPicture = new Sprite(0, 0, picture, mEngine.getVertexBufferObjectManager());
        smallerPicture.setZIndex(-1);

        menuScene.attachChild(blankSplash);
        menuScene.attachChild(smallerPicture);
        menuScene.attachChild(temp);
        menuScene.setBackgroundEnabled(false);
        // 5x5 inventory grid. i is the row and y the column, with slot = i * 5 + y.
        for (int i = 0; i < 5; ++i) {
            for (int y = 0; y < 5; ++y) {
                if (selectedInventory.get((i * 5) + y) != null) {

                    // The slot index doubles as the menu item ID for the click lookup.
                    IMenuItem mi = new ScaleMenuItemDecorator(new SpriteMenuItem(i * 5 + y, 16, 16, iconPlacements.get(i * 5 + y), getVertexBufferObjectManager()), 2, 2);

                    // The equipped marker shows when the item is in either hand.
                    if (selectedInventory.get((i * 5) + y).getRightEquipped() || selectedInventory.get((i * 5) + y).getLeftEquipped()) {
                        Sprite spr = new Sprite(0, 0, backgroundTextureMap.get("equipped"), mEngine.getVertexBufferObjectManager());
                        mi.attachChild(spr);
                    }

                    AnimatedSprite spr = new AnimatedSprite(13, 13, characterTextureMap.get("equipment"), mEngine.getVertexBufferObjectManager());
                    // The equipment frame comes from the item's inventory sort value.
                    AnimationData animationData = new AnimationData(new long[] {1000}, new int[] {selectedInventory.get((i * 5) + y).getInventorySort()}, 0);
                    spr.animate(animationData);
                    mi.attachChild(spr);

                    menuScene.addMenuItem(mi);
                    // 33 px pitch. Example: slot 7 is row 1, column 2, placed at (2 * 33 + 54, 1 *
                    // 33 + 153) = (120, 186).
                    mi.setPosition((y * 33) + 54, (i * 33) + 153);
                }
            }
        }

        Sprite back = new Sprite(199, 324, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    battleActivity.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            // Slots 3 and 4 hold this menu's label and back button, so both are
                            // dropped.
                            tempSprites.remove(3);
                            tempSprites.remove(4);
                            // The battle scene is made current before the menu is disposed.
                            mEngine.setScene(battleScene);
                            menuScene.detachChildren();
                            menuScene.detachSelf();
                            menuScene.dispose();
                            menuScene = null;
                        }
                    });
                    SoundFxPlayer.cancel();
                    battleActivity.closeMenu();
                }
                return true;
            }
        };
        menuScene.attachChild(back);
        menuScene.registerTouchArea(back);
        // Slot 4 now points at this back button instead of any earlier one.
        tempSprites.put(4, back);

        // The menu is attached under the battle scene and also made the current scene.
        battleScene.attachChild(menuScene);
        mEngine.setScene(menuScene);
        ButtonSpriteWithText attack = new ButtonSpriteWithText(0, 0, 256, 20, backgroundTextureMap.get("button"), backgroundTextureMap.get("button"), mEngine.getVertexBufferObjectManager(), "Item", fontMap.get("black12"));
        tempSprites.put(3, attack);
        menuScene.attachChild(attack);
    }
}
