/*
 * Battle spell that damages and poisons every character on the opposing side within its range.
 * animate runs first: a motionless modifier on the caster lasts the cast time, then a gas cloud
 * grows, fades and drifts to a fixed point, then a skull plays over each target. Only the last
 * skull's finish calls executeAttack. executeAttack works out magic damage per target, queues
 * poison, and passes each result to the target's animateDamage. Targets are found again from the
 * range and coordinates at each stage, so the target parameter never decides who is hit.
 */
package com.galvilor.attack;

import com.galvilor.attack.AttackManager.CastTime;
import com.galvilor.attack.AttackManager.Cost;
import com.galvilor.attack.AttackManager.Modifier;
import com.galvilor.attack.AttackManager.PP;
import com.galvilor.attack.AttackManager.SortOrder;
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
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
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

public class AtkConsumption implements Attack {
	
	/**
	 * Each instance keeps its own remaining uses, starting at the maximum.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		// Positions come from the range centred on the chosen cell, and the targets are the
		// characters there, filtered by the caster's side.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// With nothing to hit, no animateDamage call follows, so the battle timer is resumed here
		// on the UI thread and the caster goes back to standing.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() { public void run() {
				battleActivity.setPauseTimer(false);
				user.setCurrentSprite("stand");
			} });
		} else  {
			// The counter marks the last target; with three targets only the third gets
			// setFinalTarget(true) and a true last-target flag in animateDamage.
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				// The damage is stored on the caster and overwritten for each target.
				// resolveBuffsDealDamage runs before it is read back, so buffs can change it.
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				// Poison is queued only for a target that is not already poisoned. When
				// getCanPoison is false, the second argument is intelligence / 20 + 1 (45 gives 3
				// for an integer value); otherwise it is -1.
				if (!tar.hasBuff("debuff_poison")) {
					user.getDebuffsToApply().add(new DebuffPoison(10, !tar.getCanPoison() ? (user.getIntl()/20)+1 : -1));
				}

				// randModifier10 is applied to the damage after buffs, and the caster's queued
				// debuffs go with it.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
		}
		
	}
	
	/**
	 * Enemy casters use their own damage modifier constant.
	 */
	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? Modifier.CONSUMPTION_ENEMY : Modifier.CONSUMPTION;
	}

	/**
	 * This spell has no effect outside battle.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		
		// Both textures are cut from the shared attack atlas: the gas at the origin, and the skull
		// as three frames in one row starting at x 17.
		ITextureRegion gasTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_poison_gas.png", 0, 0);
		// The gas starts 16 px right of and below the caster's sprite position.
		final Sprite gasSprite = new Sprite(user.getSprite().getX()+16, user.getSprite().getY()+16, gasTexture, battleActivity.getVertexBufferObjectManager());
		
		final ITiledTextureRegion skullTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_consumption.png", 17, 0, 3, 1);
		
		// Fires at both ends of the cast-time wait: the start plays the caster's magic sound, and
		// the finish launches the gas.
		IEntityModifierListener castListener = new IEntityModifierListener(){
			@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				
				IEntityModifierListener moveListener = new IEntityModifierListener() {
					@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						SoundFxPlayer.playSound("magic_spray");
					}
					@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						// Removal of the gas is posted to the update thread instead of being done
						// inside the modifier callback.
						battleActivity.runOnUpdateThread(new Runnable() { public void run() {
							battleActivity.getBattleScene().detachChild(gasSprite);
						} });;
						// Targets are collected again at this point. If none remain, executeAttack
						// is called directly, and its empty branch resumes the battle.
						List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
						List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
						if (targets.isEmpty()) {
							executeAttack(user, target, xCoord, yCoord, battleActivity);
						} else {
							int counter = 0;
							// One skull per target, and only the last one is told to run
							// executeAttack, so the damage is applied once for all targets.
							for (BattleCharacter tar : targets) {
								counter++;
								animateSkull(user, tar, xCoord, yCoord, battleActivity, counter == targets.size(), skullTexture);
							}
						}
					}
				};
				
				battleActivity.getBattleScene().attachChild(gasSprite);
				// The three modifiers run together: scale 1 to 16 over 1.2 s, alpha 1 to 0.35 over
				// 1.29 s, and a move to (122, 142) over 1.3 s. The move is the longest, so its
				// listener fires after the others end.
				gasSprite.registerEntityModifier(new ScaleModifier(1.2f, 1.0f, 16.0f, EaseCubicIn.getInstance()));
				gasSprite.registerEntityModifier(new AlphaModifier(1.29f, 1.0f, .35f));
				gasSprite.registerEntityModifier(new MoveModifier(1.3f, user.getSprite().getX()+16, 122f, user.getSprite().getY()+16, 142f, moveListener, EaseCubicOut.getInstance()));
				
			}
		};
		
		// The start and end Y are equal, so the sprite does not move; the modifier only acts as a
		// timer of the caster's cast time that drives castListener.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_death");
		user.setCurrentSprite("cast");
	}
	
	/**
	 * executeAfter is true only for the last target, which makes that skull the one that plays the
	 * sound and applies the damage.
	 */
	private void animateSkull(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean executeAfter, final ITiledTextureRegion skullTexture) {
		
		// The skull sits 16 px offset from the target's sprite and is drawn at double size.
		final AnimatedSprite skullSprite = new AnimatedSprite(target.getSprite().getX()+16, target.getSprite().getY()+16, skullTexture, battleActivity.getVertexBufferObjectManager());   
		skullSprite.setScale(2.0f);
		battleActivity.getBattleScene().attachChild(skullSprite);
		
		final AtkConsumption consumption = this;
		
		IEntityModifierListener skullListener = new IEntityModifierListener() {
			@Override public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				// Three frames of 500 ms each take 1.5 s, inside the 1.6 s timer that drives this
				// listener.
				skullSprite.animate(new long[]{500,500,500}, new int[]{0,1,2}, 0);
			}
			@Override public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				// Damage is applied before the skull is scheduled for removal.
				if (executeAfter) { consumption.executeAttack(user, target, xCoord, yCoord, battleActivity); }
				battleActivity.runOnUpdateThread(new Runnable() { public void run() {					
					battleActivity.getBattleScene().detachChild(skullSprite);
				} });
			}
		};
		
		if (executeAfter) {
			SoundFxPlayer.playSound("magic_consumption");
		}
		// The start and end X are equal, so this is a 1.6 s timer for skullListener.
		skullSprite.registerEntityModifier(new MoveXModifier(1.6f, skullSprite.getX(), skullSprite.getX(), skullListener));
	}

	/**
	 * Counter use follows the same paths as a normal cast.
	 */
	@Override public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {executeAttack(user, target, xCoord, yCoord, battleActivity);}
	@Override public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {animate(user, target, xCoord, yCoord, battleActivity);}
	
	@Override public String 	getId() 							{ return "consumption";							}
	@Override public Integer 	getSortOrder() 						{ return SortOrder.CONSUMPTION;					}
	@Override public String 	getName()							{ return "Consumption";							}
	@Override public String		getShortDescription()				{ return "Poison all enemies.";					}
	@Override public String		getDescription()					{ return "Poison and deal death damage to all enemies with a consuming virus.";}
	@Override public String		getType()							{ return "spell_death";							}
	@Override public Integer	getCost(GenericCharacter user)		{ return Cost.CONSUMPTION;						}
	@Override public String		getSpecialCost()					{ return null;									}
	@Override public Integer	getMaxPP()							{ return PP.CONSUMPTION;						}
	@Override public Integer	getCurrentPP()						{ return currentPP;								}
	@Override public void		setCurrentPP(Integer currentPP)		{ this.currentPP = currentPP;					}
	@Override public Float		getBaseTime()						{ return CastTime.CONSUMPTION;					}
	@Override public Float		getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime());}
	/**
	 * The same range drives target selection in both animate and executeAttack.
	 */
	@Override public Range		getRange()							{ return Range.allNoDeg();						}
	@Override public boolean	canAfford(GenericCharacter user)	{ return AttackManager.canAfford(this, user);	}
	@Override public String		getOutOfBattleCast()				{ return "false";								}	
	@Override public boolean	hideInMenu()						{ return false;									}
	@Override public boolean	showName()							{ return true;									}
	@Override public boolean	isRepeatable()						{ return true;									}

}
