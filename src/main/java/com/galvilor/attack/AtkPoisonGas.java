/*
 * Casts an area spell around a chosen cell. animate holds the user in place for its cast time,
 * then attaches a gas sprite to the scene that grows, fades and flies to the cell; when the flight
 * ends it removes the sprite and calls executeAttack. executeAttack looks up the cells in range
 * and the characters on them. For each target it computes magic damage, applies the user's damage
 * buffs, may queue poison and starts the damage animation, marking only the last one as final.
 * With nobody in range it just unpauses the timer and resets the sprite.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffPoison;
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
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkPoisonGas implements Attack {
	
	private Integer currentPP = getMaxPP();
		
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		// The range is centred on the chosen cell, not on the user or the target argument.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

		// With no targets no damage animation runs, so the timer is unpaused and the sprite reset
		// here.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() { @Override public void run() {
				battleActivity.setPauseTimer(false);
				user.setCurrentSprite("stand");
			} });
		} else {
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				// Only the last target is marked final, for example the third of three.
				tar.setFinalTarget(counter == targets.size());
				
				// Uses the shared magic formula with this spell's modifier and the type
				// "spell_death".
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());
				// The user's single raw-damage field is overwritten per target, then read back
				// below in the same iteration.
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				// Unlike the melee poison attack, this check does not require positive damage.
				if (Math.random() > tar.getDebuffChance() && !tar.hasBuff("debuff_poison")) {
					user.getDebuffsToApply().add(new DebuffPoison(10, !tar.getCanPoison() ? user.getIntl() / 20 + 1 : -1));
				}
				
				// The same final flag as setFinalTarget is passed, so only the last target's
				// animation is flagged.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
		}
		
	}
	
	/**
	 * Enemy casters use their own modifier constant.
	 */
	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.POISONGAS_ENEMY : AttackManager.Modifier.POISONGAS;	
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		user.faceArea(xCoord);
		
		// Animate target area damage spell here
		ITextureRegion gasTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset( (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_poison_gas.png", 0, 0 );
		// The sprite goes on the battle scene, not the user, so it starts 16 px inside the user
		// sprite's scene position.
		final Sprite gasSprite = new Sprite(user.getSprite().getX() + 16f, user.getSprite().getY() + 16f, gasTexture, battleActivity.getVertexBufferObjectManager());
	
		final AtkPoisonGas gas = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
				IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {

					@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_spray");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Detaching and damage are queued together, so the sprite is gone before
						// damage starts.
						battleActivity.runOnUpdateThread(new Runnable() { @Override public void run() {
							battleActivity.getBattleScene().detachChild(gasSprite);
							gas.executeAttack(user, target, xCoord, yCoord, battleActivity);
						} });
					}
				};
					
				battleActivity.getBattleScene().attachChild(gasSprite);
				// Grows from 1x to 8x in 1.2 s and fades to 0.35 in 1.29 s. Both finish before the
				// 1.3 s flight, whose listener ends the animation.
				gasSprite.registerEntityModifier(new ScaleModifier( 1.2f, 1, 8, EaseCubicIn.getInstance() ));
				gasSprite.registerEntityModifier(new AlphaModifier( 1.29f, 1f, 0.35f ));
				// Flies to ((xCoord-1)*53)+16, ((yCoord-1)*53)+36, so cell (2,3) lands at 69, 142.
				gasSprite.registerEntityModifier(new MoveModifier( 1.3f, user.getSprite().getX() + 16f, ((xCoord-1) * 53) + 16, user.getSprite().getY() + 16f, ((yCoord-1) * 53) + 36, moveListener, EaseCubicOut.getInstance() ));
			}
		};
		
		// Start and end Y are equal, so this modifier moves nothing and only waits for the user's
		// cast time before castListener fires.
		user.getSprite().registerEntityModifier(new MoveYModifier( user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener ) );
		user.castSpell("spell_death");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Counters resolve the area damage without the gas animation.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	/* --- Getters and Setters --- */

	@Override public String getId() {return "poisongas"; }
	@Override public Integer getSortOrder() { return AttackManager.SortOrder.POISONGAS; }
	@Override public String getName() { return "Poison Gas"; }
	@Override public String getShortDescription() { return "Death damage to an area; may poison."; }
	@Override public String getDescription() { return "Fills the air with toxic gas to deal death damage; may cause poison."; }
	@Override public String getType() { return "spell_death"; }

	@Override public Integer getCost(GenericCharacter user) { return AttackManager.Cost.POISONGAS; }
	@Override public String getSpecialCost() { return null; }
	@Override public Integer getMaxPP() { return AttackManager.PP.POISONGAS; }
	@Override public Integer getCurrentPP() { return currentPP; }
	@Override public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
	@Override public Float getBaseTime() { return AttackManager.CastTime.POISONGAS; }
	@Override public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, this.getBaseTime()); }
	@Override public Range getRange() { return Range.threeByThreeNodeg(); }
	
	/* --- Presentation methods --- */
	@Override public boolean canAfford(GenericCharacter user) { return AttackManager.canAfford(this, user); }
	@Override public String getOutOfBattleCast() { return "false"; }
	@Override public boolean hideInMenu() { return false; }	
	@Override public boolean showName(){ return true; }	
	@Override public boolean isRepeatable() { return true; }

}
