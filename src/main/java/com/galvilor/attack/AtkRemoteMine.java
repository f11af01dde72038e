/*
 * Implements the Remote Mine attack. animate throws a looping mine sprite from the user toward the
 * chosen tile; when the horizontal move ends, the sprite is removed and executeAttack runs.
 * executeAttack computes magic damage with a modifier that differs for enemy users and resolves
 * the user's buffs against the target. It then places a HazMine on the tile carrying the user's
 * raw damage, unless the tile already holds a mine or getTrackieBattle is true. There is no field
 * effect, and the only state is currentPP.
 */
package com.galvilor.attack;

import com.galvilor.hazard.HazMine;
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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkRemoteMine implements Attack {
	
	/**
	 * Starts at the maximum; getMaxPP only reads AttackManager.PP.REMOTEMINE.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		//Calculation
		Double damageToTake = AttackManager.getRawMagicDamage(getModifier(user), user, getType());
		// The Double damage is truncated to an int when stored on the user.
		user.setRawDamageToDeal(damageToTake.intValue());
		// The mine below reads getRawDamageToDeal after this call, so it stores whatever value the
		// user holds once buffs are resolved.
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
		
		//Place the mine
		boolean exists = false;
		// Hazard ids are compared as strings. One existing mine on the tile blocks a second, but
		// the damage resolution above has already run.
		for (Hazard hazard: LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getHazards()) {
			if ("hazard_mine".equals(hazard.getId())) {
				exists = true;
				break;
			}
		}
		if (!exists && !LoadedSave.getBattle().getTrackieBattle()) {
			new HazMine(battleActivity, user, xCoord, yCoord, user.getRawDamageToDeal());
		}
		
		//Cleanup
		battleActivity.setPauseTimer(false);
		// Resuming the battle timer and restoring the stand pose end the attack; both happen even
		// when no mine is placed.
		user.setCurrentSprite("stand");
	}
	
	private Double getModifier(BattleCharacter user) {
		// Enemies and player characters use separate damage modifiers from AttackManager.Modifier.
		return user.getIsEnemy() ? AttackManager.Modifier.REMOTEMINE_ENEMY : AttackManager.Modifier.REMOTEMINE;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// No field effect; getOutOfBattleCast returns the string "false" for this attack.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceArea(xCoord);
		
		ITiledTextureRegion mineTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity, "animation_hazard_mine.png", 0, 0, 2, 1);
		// Starts 16 px right of and below the user sprite's corner.
		final AnimatedSprite mineSprite = new AnimatedSprite(user.getSprite().getX() +16, user.getSprite().getY() + 16, mineTexture, battleActivity.getVertexBufferObjectManager());
		// A 2-by-1 strip from the atlas origin; each frame shows for 1000 ms, looping until the
		// sprite is detached.
		mineSprite.animate(1000, true);
		battleActivity.getBattleScene().attachChild(mineSprite);
		
		final AtkRemoteMine mine = this;
		
		IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                    	battleActivity.getBattleScene().detachChild(mineSprite);
                    }});
				// executeAttack runs directly in this callback, not in the posted runnable, so the
				// hazard is placed before the sprite is actually removed.
				mine.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_lightbarrage");
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}
		};
		// Tiles are 52 px and coordinates start at 1, so xCoord 3 ends at x = 104. This 1.5 s move
		// is the longest, so its listener ends the attack.
		mineSprite.registerEntityModifier(new MoveXModifier(1.5f, mineSprite.getX(), (xCoord - 1) * 52, xListener));

		//Arc: rise first, then fall onto the target tile.
		IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The fall lasts 0.74 s, so with the 0.75 s first leg the vertical path ends at
				// 1.49 s, just before the horizontal move. For yCoord 2 the sprite first goes to y
				// = 52, then lands at 84.
				mineSprite.registerEntityModifier(new MoveYModifier(0.74f, mineSprite.getY(), (yCoord - 1) * 52 + 32, EaseCubicIn.getInstance()));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
		};
		// The first leg eases out, slowing as it nears the target row's top edge.
		mineSprite.registerEntityModifier(new MoveYModifier(0.75f, mineSprite.getY(), (yCoord - 1) * 52, yListener, EaseCubicOut.getInstance()));
		
		user.setCurrentSprite("ranged");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies damage and the mine immediately, without the throw animation.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter replays the full throw, which ends by calling executeAttack.
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	/**********************
	 * Get/Set Methods
	 **********************/

	@Override
	public String getId() {
		return "remotemine";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.REMOTEMINE;
	}

	@Override
	public String getName() {
		return "Remote Mine";
	}

	@Override
	public String getDescription() {
		return "Throws a land mine at a target that will detonate for fire damage when an enemy enters the square.";
	}

	@Override
	public String getShortDescription() {
		return "Throws a mine.";
	}

	@Override
	public String getType() {
		return "support_fire";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.REMOTEMINE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.REMOTEMINE;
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
		return AttackManager.CastTime.REMOTEMINE;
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
	public String getOutOfBattleCast() {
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

	@Override
	public boolean isRepeatable() {
		return true;
	}

}
