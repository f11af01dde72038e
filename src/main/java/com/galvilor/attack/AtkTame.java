/*
 * Implements the "tame" battle action, which tries to capture an enemy: animate throws a sprite in
 * an arc at the target, plays a smoke burst, and only then calls executeAttack to roll for
 * capture. executeAttack works out the capture chance from the target's health and either shows a
 * miss or removes the target and adds its capture accessory to the battle loot. The counter
 * variants reuse the same two methods, and the remaining getters feed fixed values from
 * AttackManager to the menus and cost checks.
 */
package com.galvilor.attack;

import com.galvilor.enemy.EnemyLoot;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkTame implements Attack{
	
	/**
	 * Set once from getMaxPP when the object is built, so each new instance starts with full PP.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target,
	    final Integer xCoord, final Integer yCoord,
	    final BattleActivity battleActivity) {
		
		// Lower health gives a higher chance; if getHealthPercent gives 0.5, the chance is 0.71 -
		// 0.5 = 0.21.
		Double chance = 0.71 - target.getHealthPercent();
		// The chance is clamped to a 1% floor, so a healthy target (for example 0.9 gives -0.19)
		// still has a small chance.
		if (chance < 0.01) {
			chance = 0.01;
		}
		// A target that cannot be captured always misses, whatever the roll.
		if (! target.getCanCapture() || Math.random() > chance) {
			target.animateMiss(user, battleActivity, true);
		}
		else {
			LoadedSave.addBeastiary(target.getRawId(), battleActivity);
			EnemyLoot loot = new EnemyLoot();
			// A chance of 100 makes the captured target's accessory a guaranteed drop, added to
			// the current battle's loot list.
			loot.setChance(100);
			loot.setType("accessory");
			loot.setId(target.getCaptureAccessory());
			LoadedSave.getBattle().getEnemyLoot().add(loot);
			// The target is hidden and its HP set to -1 before animateDamage runs with 1 damage,
			// so the damage pass finds it already at or below zero.
			target.getSprite().setVisible(false);
			target.setCurrentHP( -1 );
			target.animateDamage(1, new ArrayList<>(), user, battleActivity, this, true);
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
    final Integer xCoord, final Integer yCoord,
    final BattleActivity battleActivity) {
		
		user.faceTarget(target);
		
		// The thrown sprite's texture is loaded into the shared attack atlas at position 0,0 each
		// time the animation runs.
		final ITextureRegion cubeTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas()),
				battleActivity, "animation_pokeball.png", 0, 0);

		// The thrown sprite starts 16 pixels in from the user's sprite corner and aims for the
		// same offset on the target.
		final Sprite cubeSprite = new Sprite(user.getSprite().getX() + 16, user.getSprite().getY() + 16, cubeTexture,
				battleActivity.getVertexBufferObjectManager());
		battleActivity.getBattleScene().attachChild(cubeSprite);
		// Kept so that the nested listeners can call executeAttack on this instance.
		final AtkTame tame = this;
		final AnimatedSprite smokeSprite = new AnimatedSprite(16 + target.getX(),16 + target.getY(), battleActivity.getCharacterTextureMap().get("cube"),
				battleActivity.getVertexBufferObjectManager());
		smokeSprite.setScale(2);
		
		// Runs when the one-second horizontal move ends, by which time the vertical arc (0.5 +
		// 0.49 seconds) has already landed.
		final IEntityModifierListener xListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_lightbarrage");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Removal of the thrown sprite is queued on the update thread instead of being
				// done inside the modifier callback.
				battleActivity.runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(cubeSprite);
					}
				});
				battleActivity.getBattleScene().attachChild(smokeSprite);
				// Five frames at 100 ms each make a half-second burst that ends on frame 0.
				smokeSprite.animate(new AnimationData(new long[] {100, 100, 100, 100, 100}, new int[] {1, 2, 3, 4, 0}, 0));
				final IEntityModifierListener smokeListener = new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_fireball");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(smokeSprite);
							}
						});
						tame.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
					
				};
				// A MoveYModifier with equal start and end values does not move the sprite; it
				// acts as a 0.5-second timer, so the capture roll only happens after the smoke has
				// played.
				smokeSprite.registerEntityModifier(new MoveYModifier(0.5f, smokeSprite.getY(), smokeSprite.getY(), smokeListener));

			}
		};
		cubeSprite.registerEntityModifier(new MoveXModifier(1, cubeSprite.getX(), target.getX() + 16, xListener));
		
		// When the rise ends, a fall starts from the peak down to 16 pixels below the target's top
		// edge, with an ease-in so it speeds up.
		IEntityModifierListener yListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				cubeSprite.registerEntityModifier(new MoveYModifier(0.49f, cubeSprite.getY(), target.getY() + 16,
					EaseCubicIn.getInstance()));
			}
		};
		// The rise goes to 32 pixels above the target with an ease-out; together with the fall and
		// the steady horizontal move, this makes the throw an arc.
		cubeSprite.registerEntityModifier(new MoveYModifier(0.5f, cubeSprite.getY(), target.getY() - 32, yListener,
			EaseCubicOut.getInstance()));

		user.setCurrentSprite("ranged");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
	    Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
	    Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		animate(user, target, xCoord, yCoord, battleActivity);
		
	}
	
	//getters
	@Override
	public String getId() {
		return "tame";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TAME;
	}

	@Override
	public String getName() {
		return "Tame";
	}

	@Override
	public String getShortDescription() {
		return "Tame an enemy.";
	}

	@Override
	public String getDescription() {
		return "Attempt to tame an enemy. The lower their health percent, the higher the chance.";
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		// A fixed base cost plus five percent of the user's MP, so the cost grows with the user's
		// MP pool.
		return AttackManager.Cost.TAME + user.getFivePercentMP();
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TAME;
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
		return AttackManager.CastTime.TAME;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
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
