/*
 * Drops a banana-peel hazard on a chosen battle tile after a throw animation. animate creates the
 * peel sprite at the user's tile and moves it along X and Y at the same time. When the X move
 * finishes, its listener detaches the sprite and calls executeAttack. executeAttack places a
 * HazBanana unless the tile already holds one or the battle's getTrackieBattle flag is set, then
 * unpauses the timer. Tile pixel positions are (coord - 1) * 51.
 */
package com.galvilor.attack;

import com.galvilor.hazard.HazBanana;
import com.galvilor.hazard.Hazard;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkBananaPeel implements Attack {
	private Integer currentPP;
	
	public AtkBananaPeel() {
		currentPP = getMaxPP();
	}
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// One matching hazard on the tile is enough to skip placement, so peels never stack on a
		// tile.
		boolean hasBanana = false;
		
		for (Hazard hazard : LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getHazards()) {
			if ("hazard_banana".equals(hazard.getId())) {
				hasBanana = true;
				break;
			}
		}
		
		if (!hasBanana && !LoadedSave.getBattle().getTrackieBattle()) {
			// The HazBanana reference is discarded; the constructor receives the activity, the
			// user and the tile.
			new HazBanana(battleActivity, user, xCoord, yCoord);
		}
		
		// The timer is unpaused and the user returns to standing whether or not a peel was placed.
		// Unlike the other attacks, this call is made directly rather than through
		// runOnUpdateThread.
		battleActivity.setPauseTimer(false);
		user.setCurrentSprite("stand");
	}
	
	/*
	 * This attack cannot be cast out of battle.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The user turns toward the target column only; the row plays no part in facing.
		user.faceArea(xCoord);
		
		final AtkBananaPeel peel = this;
		ITextureRegion bananaTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_hazard_banana.png", 0, 0);
		// Battle coordinates start at 1 and each tile is 51 px, so column 3 maps to x = (3 - 1) *
		// 51 = 102.
		final Sprite bananaSprite = new Sprite((user.getBattleCoordX() - 1)*51, (user.getBattleCoordY() - 1)*51, bananaTexture, battleActivity.getVertexBufferObjectManager());
		battleActivity.getBattleScene().attachChild(bananaSprite);
		
		IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				// The throw sound plays when the X move starts, which is the same moment the first
				// Y leg begins.
				SoundFxPlayer.playSound("magic_lightbarrage");
			}
			
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				battleActivity.runOnUpdateThread(new Runnable() {
					public void run() {
						battleActivity.getBattleScene().detachChild(bananaSprite);
					}
				});
				
				// executeAttack is driven by the 1 s X move, the longest of the moves. The two Y
				// legs total 0.99 s, so the peel has already landed by this point.
				peel.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		
		// X moves linearly over 1 s from the user's column to the target column.
		bananaSprite.registerEntityModifier(new MoveXModifier(1f, bananaSprite.getX(), (xCoord - 1)*51, xListener));
		
		//The peel rises first, then falls onto the target tile
		IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				
			}
			
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				// The second leg eases in over 0.49 s to 32 px below the target row's top edge.
				// For target row 2, the peel ends at y = 51 + 32 = 83.
				bananaSprite.registerEntityModifier(new MoveYModifier(0.49f, bananaSprite.getY(), (yCoord - 1)*51 + 32, EaseCubicIn.getInstance()));
			}
		};
		
		// The first leg eases out over 0.5 s to the target row's top edge, running alongside the X
		// move. For a user on row 4 aiming at row 2, it goes from y = 153 to y = 51.
		bananaSprite.registerEntityModifier(new MoveYModifier(0.5f, bananaSprite.getY(), (yCoord - 1)*51, yListener, EaseCubicOut.getInstance()));
		
		// The ranged pose is set straight away and stays until executeAttack switches the user to
		// standing.
		user.setCurrentSprite("ranged");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// executeAttack never reads target; the effect depends only on the tile coordinates.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "bananapeel";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BANANAPEEL;
	}
	
	@Override
	public String getName() {
		return "Banana Peel";
	}
	
	@Override
	public String getShortDescription() {
		return "Root an enemy.";
	}
	
	@Override
	public String getDescription() {
		return "Throw a banana peel at a location. If an enemy tries to move off of it, they'll may trip and be root.";
	}
	
	@Override
	public String getType() {
		return "melee_support";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BANANAPEEL;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BANANAPEEL;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	@Override
	public void setCurrentPP(Integer pp) {
		currentPP = pp;
	}
	
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.BANANAPEEL;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.oneByOneNodeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	@Override
	public boolean isRepeatable() {
		return true;
	}
	
	@Override
	public String getOutOfBattleCast() {
		// This flag is returned as the string "false", not as a boolean.
		return "false";
	}
	
	@Override
	public boolean hideInMenu() {
		return false;
	}
	
	@Override
	public boolean showName() {
		return true;
	}
}
