/*
 * Shows a shield over the user and then over each surrounding grid cell. When the last of these
 * finishes, every character executeAttack finds within meleeAndSelf range of the user gets a
 * BuffBulwark. animate holds a large shield on the user's cell for one second, then animateShield
 * shows a smaller shield in each of the eight neighbouring cells for half a second. Only the
 * neighbour at offset (1,1) plays the second sound and calls executeAttack, which ends by
 * returning the user to the stand sprite and unpausing the battle timer.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffBulwark;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkBulwark implements Attack{

	/**
	 * Starts at the maximum PP taken from AttackManager; setCurrentPP is the only other writer.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Range is measured from the user's battle coordinates, not from xCoord and yCoord, which
		// this method never reads.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), user.getBattleCoordX(), user.getBattleCoordY());
		// The second argument is the negation of the user's enemy flag.
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, (!user.getIsEnemy()));
		// With no one in range, the unpause and the stand sprite are posted together to the UI
		// thread, and the method returns before any buff is given or clearTopMessage is called.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
			return;
		}
		// counter is 1-based, so the stand sprite, the message clear and the unpause happen once,
		// right after the final character is buffed; with four targets, that is on the fourth
		// iteration.
		int counter=0;
		for (BattleCharacter tar: targets) {
			counter++;
			tar.gainBuff(new BuffBulwark(), battleActivity);
			if (counter == targets.size()) {
				user.setCurrentSprite("stand");
				battleActivity.clearTopMessage();
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.setPauseTimer(false);
					}
				});
			}
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Only xCoord is passed to faceArea to choose a facing.
		user.faceArea(xCoord);
		user.setCurrentSprite("shield");
		final ITextureRegion shieldTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "weapon_shield3.png", 0, 0);
		// A grid cell maps to pixels as (coord - 1) * 51 + 40, so column 1 maps to 40 and column 3
		// maps to 142.
		final Sprite shieldSprite = new Sprite((((user.getBattleCoordX()-1)*51)+40), (((user.getBattleCoordY()-1)*51)+40), shieldTexture, battleActivity.getVertexBufferObjectManager());
		// The centre shield is larger and more opaque (scale 4, alpha .75) than the neighbour
		// shields (scale 3, alpha .5).
		shieldSprite.setScale(4);
		shieldSprite.setAlpha(.75f);
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("weapon_shield");
			}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The loops run i and then j from -1 to 1, so (1,1) is the last of the eight
				// neighbours reached, and it is the one flagged to play a sound and execute.
				for (int i=-1; i<2; i++) {
					for (int j=-1; j<2; j++) {
						if (i!=0 || j!=0) { //do nothing at 0,0 which is the center
							// The user's current coordinates are passed as the centre, so
							// animate's xCoord and yCoord play no part in placement.
							animateShield(user, target, user.getBattleCoordX(), user.getBattleCoordY(), battleActivity, ((i==1) && (j==1)), shieldTexture, i, j);
						}
					}
				}
				// The centre shield's removal is queued on the update thread after all eight
				// neighbour shields have been started.
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(shieldSprite);
					}
				});
			}
		};
		battleActivity.getBattleScene().attachChild(shieldSprite);
		// A MoveYModifier with equal start and end Y acts as a one-second timer on the user's
		// sprite.
		user.getSprite().registerEntityModifier(new MoveYModifier(1, user.getSprite().getY(), user.getSprite().getY(), defListener));
	}
	
	private void animateShield(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity, final boolean executeAfter, final ITextureRegion shieldTexture, final Integer modX, final Integer modY) {
		final Sprite shieldSprite = new Sprite((((xCoord-1+modX)*51)+40), (((yCoord-1+modY)*51)+40), shieldTexture, battleActivity.getVertexBufferObjectManager());
		shieldSprite.setScale(3);
		shieldSprite.setAlpha(.5f);
		// The battlefield is a 5 by 5 grid numbered from 1, so a user in column 5 puts the +1
		// column neighbours outside it, and those are hidden.
		if (((xCoord+modX) < 1) || ((xCoord+modX) > 5) || ((yCoord+modY) < 1) || ((yCoord+modY) > 5)) {
			//not on battlefield
			shieldSprite.setVisible(false);
		}
		// Hidden shields are still attached and timed, so the (1,1) neighbour still triggers
		// executeAttack when it lies off the grid.
		battleActivity.getBattleScene().attachChild(shieldSprite);
		final AtkBulwark bulwark = this;
		IEntityModifier.IEntityModifierListener blazeListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Only the flagged shield plays a sound, so eight shields shown together make one
				// sound instead of eight.
				if (executeAfter) {
					SoundFxPlayer.playSound("weapon_shield");
				}
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// executeAttack runs before this shield's removal is queued. It recomputes its
				// targets from the user's coordinates, so the xCoord and yCoord passed here have
				// no effect.
				if (executeAfter) {
					bulwark.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
				battleActivity.runOnUpdateThread(new Runnable() {
					public void run() {
						battleActivity.getBattleScene().detachChild(shieldSprite);
					}
				});
			}
		};
		// no movement; the modifier only keeps the shield shown for a moment
		shieldSprite.registerEntityModifier(new MoveXModifier(.5f, shieldSprite.getX(), shieldSprite.getX(), blazeListener));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target,xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "bulwark";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BULWARK;
	}
	
	@Override
	public String getName() {
		return "Bulwark";
	}

	@Override
	public String getShortDescription() {
		return "Reduce damage to an area.";
	}

	@Override
	public String getDescription() {
		return "Raise your shield to reduce all damage taken in an area around the user.";
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BULWARK;
	}
	
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BULWARK;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}
	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.BULWARK;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.meleeAndSelf();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// The result is a string, not a boolean.
		return "false";
	}
	
	public boolean hideInMenu() {
		return false;
	}
	
	public boolean showName() {
		return true;
	}
	
	public boolean isRepeatable() {
		return true;
	}
}
