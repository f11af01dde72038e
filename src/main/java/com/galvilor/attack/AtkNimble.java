/*
 * Raises agility on every living ally on the caster's side. animate holds a cast pose for the
 * user's cast time, then shows two looping wind sprites on each target for 0.8 s. Only the last
 * target's callback calls executeAttack, which gives each live ally a BuffPlusAgi and clears the
 * battle pause. Counter calls follow the same two steps.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusAgi;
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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkNimble implements Attack {
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Strength grows with INT plus wind power: INT 60 and wind power 40 give 0.2 + 100 / 400 =
		// 0.45.
		final Float buffAmount = 0.2f + ((user.getIntl() + user.getWindPow()) / 400f);
		// Duration is luck plus a tenth of level: luck 5 at level 30 gives 5 + 3 = 8.
		final Integer duration = user.getLck() + (user.getLevel() / 10);
		// The ally list is read again at execution, so it may differ from the one animated if
		// allies fell in between.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		for (BattleCharacter tar : targets) {
			tar.gainBuff(new BuffPlusAgi(duration, buffAmount), battleActivity);
		}
		user.setCurrentSprite("stand");
		// Clearing the pause is posted to the update thread rather than done directly.
		battleActivity.runOnUpdateThread(new Runnable()  {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) { return null; }

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		// A 4×1 tile strip created once per cast and shared by every target's wind sprites.
		final ITiledTextureRegion windTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_wind.png", 0, 0, 4, 1);
		final AtkNimble nimble = this;
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
	
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					int counter = 0;
					for (BattleCharacter tar : targets) {
						counter++;
						// Only the last target gets execute = true, so the buffs are applied once,
						// not once per ally.
						nimble.animateSingle(user, tar, xCoord, yCoord, battleActivity, (counter == targets.size()), windTexture);
					}
				}
			};
			// Equal start and end Y make this a pure timer of the user's cast time; the cast sound
			// and pose are set right after it is registered.
			user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
			user.castSpell("spell_wind");
			user.setCurrentSprite("cast");
	}
	
	private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean execute, final ITiledTextureRegion windTexture) {
		// One sprite sits 16 px above the target and one 16 px right and 48 px below, both at 66%
		// opacity, cycling frames every 100 ms.
		final AnimatedSprite windSprite1 = new AnimatedSprite(target.getSprite().getX(), target.getSprite().getY() - 16, windTexture, battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite windSprite2 = new AnimatedSprite(target.getSprite().getX() + 16, target.getSprite().getY() + 48, windTexture, battleActivity.getVertexBufferObjectManager());
		windSprite1.setAlpha(0.66f);
		windSprite2.setAlpha(0.66f);
		windSprite1.animate(100, true);
		windSprite2.animate(100, true);
		battleActivity.getBattleScene().attachChild(windSprite1);
		battleActivity.getBattleScene().attachChild(windSprite2);
		
		final AtkNimble nimble = this;
		
		IEntityModifier.IEntityModifierListener windListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_wind");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The wind sprites are detached on the update thread, not inside the modifier
				// callback.
				battleActivity.runOnUpdateThread(new Runnable()  {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(windSprite1);
						battleActivity.getBattleScene().detachChild(windSprite2);
					}
				});
				if (execute) {
					nimble.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			}
		};
		// Equal start and end X make this a 0.8 s timer; each target registers its own on the
		// user's sprite.
		user.getSprite().registerEntityModifier(new MoveXModifier(0.8f, user.getX(), user.getX(), windListener));
	}

	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() { return "nimble"; }

	@Override
	public Integer getSortOrder() { return AttackManager.SortOrder.NIMBLE; }

	@Override
	public String getName() { return "Nimble"; }

	@Override
	public String getShortDescription() { return "Raise AGI."; }

	@Override
	public String getDescription() { return "Loosens the party's muscles to raise AGI."; }

	@Override
	public String getType() { return "support_wind"; }

	@Override
	public Integer getCost(final GenericCharacter user) { return AttackManager.Cost.NIMBLE; }
	
	@Override
	public String getSpecialCost() { return null; }
	
	@Override
	public Integer getMaxPP() { return AttackManager.PP.NIMBLE; }
	
	@Override
	public Integer getCurrentPP() {	return currentPP; }
	
	@Override
	public void setCurrentPP(Integer currentPP) {this.currentPP = currentPP;}

	@Override
	public Float getBaseTime() { return AttackManager.CastTime.NIMBLE; }

	@Override
	public Float getCalculatedTime(final GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime()); }

	@Override
	public Range getRange() { return Range.allNoDeg(); }

	@Override
	public boolean canAfford(final GenericCharacter user) { return AttackManager.canAfford(this, user); }

	@Override
	public String getOutOfBattleCast() { return "false"; }

	@Override
	public boolean hideInMenu() { return false; }
	
	@Override
	public boolean showName() { return true; }

	@Override
	public boolean isRepeatable() { return true; }
}
