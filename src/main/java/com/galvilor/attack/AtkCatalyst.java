/*
 * Implements a death spell that damages only poisoned opponents in range and shows a miss on the
 * rest. animate first waits out the user's cast time on the user sprite, then sends a gas sprite
 * that grows and fades toward a fixed scene point, then plays a skull over each target in range.
 * Only the last skull's listener calls executeAttack, which recomputes the targets and resolves
 * all of them in one pass, flagging the last one as final. If no target remains, executeAttack
 * lifts the timer pause and resets the user's pose on the UI thread.
 */
package com.galvilor.attack;

import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkCatalyst implements Attack {

	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Targets come from the range around xCoord/yCoord, not from the target parameter, so
		// every character in range is considered.
		final List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// With nobody to hit, no damage or miss animation is started, so the timer pause is lifted
		// and the stand pose restored here directly.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {
			// counter is 1-based, so counter == size marks the last target; with three targets the
			// final flags are false, false, true.
			int counter = 0;
			for (final BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				// Only poisoned targets take damage; the rest show a miss
				if (tar.hasBuff("debuff_poison")) {
					// The damage modifier depends on which side casts; see getModifier.
					final Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());
					// intValue truncates the double, so 37.9 becomes 37.
					user.setRawDamageToDeal(damageToTake.intValue());
					user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
					// The amount is read back from the user after resolveBuffsDealDamage, so any
					// change that call made is included before the random 10 modifier is applied.
					tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this,
						counter == targets.size());
				} else {
					tar.animateMiss(user, battleActivity, counter == targets.size());
				}
			}
		}
	}
	
	/**
	 * Enemies and player characters use separate Catalyst modifiers from AttackManager.
	 */
	private Double getModifier(final BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.CATALYST_ENEMY : AttackManager.Modifier.CATALYST;
	}

	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Catalyst
		user.rightPosition();
		final ITextureRegion sandTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_poison_gas.png", 0, 0);
		// sandSprite is created here but attached only once the cast wait ends.
		final Sprite sandSprite = new Sprite(user.getSprite().getX() + 16, user.getSprite().getY() + 16, sandTexture, battleActivity.getVertexBufferObjectManager());
		// A strip of three tiles (3 columns, 1 row) at x 17, matching the frames 0, 1, 2 played in
		// animateSkull.
		final ITiledTextureRegion skullTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
			"animation_catalyst.png", 17, 0, 3, 1);
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				final IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(sandSprite);
							}
						});
						// Targets are computed again when the gas arrives, so the skulls reflect
						// who is in range at that moment rather than when the cast began.
						final List<BattlePosition> positions = Battle.getPositionsInRange(AtkCatalyst.this.getRange(), xCoord, yCoord);
						final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
						if (targets.isEmpty()) {
							// With no targets, executeAttack is called directly so its empty
							// branch still unpauses the timer and resets the pose.
							AtkCatalyst.this.executeAttack(user, target, xCoord, yCoord, battleActivity);
						} else {
							int counter = 0;
							for (final BattleCharacter tar : targets) {
								counter++;
								// Only the last skull gets executeAfter true, so the damage pass
								// runs once for all targets.
								AtkCatalyst.this.animateSkull(user, tar, xCoord, yCoord, battleActivity, counter == targets.size(), skullTexture);
							}
						}
					}
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {										
						SoundFxPlayer.playSound("magic_spray");
					}
				};
				battleActivity.getBattleScene().attachChild(sandSprite);
				// The three modifiers run at the same time; the move lasts longest at 1.3 s and
				// carries the listener, so the scale (1 to 16) and alpha (1 to 0.35) have finished
				// before the sprite is detached.
				sandSprite.registerEntityModifier(new ScaleModifier(1.2f, 1f, 16f, EaseCubicIn.getInstance()));
				sandSprite.registerEntityModifier(new AlphaModifier(1.29f, 1.0f, 0.35f));
				// The gas always travels to the fixed scene point (122, 142), whatever the target
				// positions.
				sandSprite.registerEntityModifier(new MoveModifier(1.3f, user.getSprite().getX() + 16, 122f, user.getSprite().getY() + 16, 142f, moveListener,
					EaseCubicOut.getInstance()));
			}
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		// The start and end Y are the same, so this modifier only acts as a timer for the user's
		// cast time before the gas stage begins.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_death");						
		user.setCurrentSprite("cast");
	}
	
	private void animateSkull(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity,
			final boolean executeAfter, final ITiledTextureRegion skullTexture) {
		final AnimatedSprite skullSprite = new AnimatedSprite(target.getSprite().getX() + 16, target.getSprite().getY() + 16, skullTexture, battleActivity.getVertexBufferObjectManager());
		// The skull is drawn at double size over the target's offset position.
		skullSprite.setScale(2f);
		battleActivity.getBattleScene().attachChild(skullSprite);
		final AtkCatalyst catalyst = this;
		final IEntityModifier.IEntityModifierListener skullListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				// Only the final skull triggers executeAttack; because that method loops over
				// every target itself, calling it from each skull would repeat the damage.
				if (executeAfter) {
					catalyst.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(skullSprite);
					}
				});								
			}
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				// Three frames at 500 ms each take 1.5 s, which fits inside the 1.6 s timer below.
				skullSprite.animate(new long[]{500,500,500}, new int[] {0,1,2}, 0);
			}
		};
		// The consumption sound plays only for the last skull, so it is heard once rather than
		// once per target.
		if (executeAfter) {
			SoundFxPlayer.playSound("magic_consumption");
		}
		// The start and end X are the same, so this is a 1.6-second timer whose finish callback
		// removes the skull and may run the damage pass.
		skullSprite.registerEntityModifier(new MoveXModifier(1.6f, skullSprite.getX(), skullSprite.getX(), skullListener));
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
	public String getId() {
		return "catalyst";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.CATALYST;
	}
	
	@Override
	public String getName() {
		return "Catalyst";
	}

	@Override
	public String getShortDescription() {
		return "Damage poisoned enemies.";
	}
	
	@Override
	public String getDescription() {
		return "Deal death damage to all poisoned enemies.";
	}

	@Override
	public String getType() {
		return "spell_death";
	}

	@Override
	public Integer getCost(final GenericCharacter user) {
		return AttackManager.Cost.CATALYST;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.CATALYST;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	@Override
	public void setCurrentPP(final Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.CATALYST;
	}

	@Override
	public Float getCalculatedTime(final GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// This range decides both which skulls are shown and which characters executeAttack
		// resolves.
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(final GenericCharacter user) {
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
