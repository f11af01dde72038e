/*
 * Implements an earth spell that damages the characters returned for a range around a chosen cell,
 * with a chance to blind each one. animate runs first: a MoveYModifier that leaves the caster in
 * place serves as the cast timer, after which a sand sprite grows, fades and flies to the chosen
 * cell. When that flight ends the sprite is detached and executeAttack resolves the hit.
 * executeAttack puts each target's magic damage on the user's raw-damage field, lets buffs adjust
 * it, may queue a blind, and passes the result to animateDamage. The counter variants reuse the
 * same two methods.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffBlind;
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

public class AtkSand implements Attack {

	/**
	 * Starts at the maximum from getMaxPP, which returns a constant, so a new instance is fully
	 * charged; setCurrentPP is the only other writer here.
	 */
	private Integer currentPP = getMaxPP();
	
	public AtkSand() {
		
	}
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The hit area comes from the chosen cell (xCoord, yCoord) and getRange, and the battle
		// then picks targets from those positions based on which side the user is on.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// With nobody in range, the battle timer is resumed and the caster returns to its standing
		// frame, both on the UI thread, and no damage step runs.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
			return;
		}
		
		// counter is 1-based, so only the last target gets setFinalTarget(true); with three
		// targets the flags are false, false, true, and the same flag goes to animateDamage.
		int counter = 0;
		for (BattleCharacter tar : targets) {
			counter++;
			tar.setFinalTarget(counter==targets.size());
			
			/* Initial damage */
			Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());
			// The damage is parked on the user so the buff pass can read and change it; each
			// iteration overwrites it for the next target.
			user.setRawDamageToDeal(damageToTake.intValue());
			
			/* Resolve buffs */
			user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
			
			/* Chance to blind */
			if (Math.random()>tar.getDebuffChance() && tar.hasBuff("debuff_blind") == false && tar.getCanBlind()) {
				// Reached only when a Math.random() roll in [0,1) exceeds the target's debuff
				// chance, the target has no blind yet and can be blinded; a debuff chance of 0.75
				// leaves about a 25% chance. The blind is queued on the user's list and handed to
				// animateDamage rather than applied here.
				user.getDebuffsToApply().add(new DebuffBlind(10));
			}
			
			/* Animate and apply damage */
			tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter==targets.size());
			
		}
		
	}
	
	private Double getModifier(BattleCharacter user) {
		// Enemy casters use a separate damage modifier constant from player casters.
		return user.getIsEnemy() ? AttackManager.Modifier.SAND_ENEMY : AttackManager.Modifier.SAND;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Sand has no effect outside battle; null is returned, matching getOutOfBattleCast.
		return null;
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		user.faceArea(xCoord);

		//Set the texture for the sprite
		ITextureRegion sandTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_sand.png", 0, 0);
		// The texture is loaded into the attack atlas at (0,0) on each cast; the sprite is offset
		// by 16 on each axis from the caster's sprite and is only attached once the cast timer
		// ends.
		final Sprite sandSprite = new Sprite(user.getSprite().getX()+16, user.getSprite().getY()+16, sandTexture, battleActivity.getVertexBufferObjectManager());
		
		// Kept so the nested listener can call this attack's executeAttack, since inside the
		// anonymous classes this refers to the listener.
		final AtkSand sand = this;
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, final IEntity pItem) {
				// Plays the caster's own "magic" sound as the cast timer begins.
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
	
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, final IEntity pItem) {
				// Second stage, triggered when the flight to the chosen cell ends.
				IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, final IEntity pItem) {
						SoundFxPlayer.playSound("magic_sand");
					}
	
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, final IEntity pItem) {
						// Detaching is deferred to the update thread, and damage is resolved in
						// the same runnable right after the sprite leaves the scene.
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(sandSprite);
								sand.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						});
					} // End onModifierFinished
										
				}; // End IEntityModifierListener moveListener
								
				battleActivity.getBattleScene().attachChild(sandSprite);
				
				// Scale 1 to 8 over 1.2s and alpha 1 to 0.35 over 1.29s both end before the 1.3s
				// move, so only the move carries the listener that triggers damage.
				sandSprite.registerEntityModifier(new ScaleModifier(1.2f, 1f, 8f, EaseCubicIn.getInstance()));
				sandSprite.registerEntityModifier(new AlphaModifier(1.29f, 1f, .35f));
				// The destination turns 1-based cell coordinates into scene units at 53 per cell,
				// plus 16 horizontally and 36 vertically; cell (3,2) gives (122, 89).
				sandSprite.registerEntityModifier(new MoveModifier(1.3f, user.getSprite().getX()+16, (xCoord-1)*53+16, user.getSprite().getY()+16, (yCoord-1)*53+36, moveListener, EaseCubicOut.getInstance()));
				
			}
		}; // End IEntityModifierListener castListener
				
		// Moves Y from its current value to the same value, so the caster stays still; the
		// modifier only waits getCastTime before castListener launches the sand.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		// These run at once, while the timer is still running, so the cast pose lasts the whole
		// cast time.
		user.castSpell("spell_earth");
		user.setCurrentSprite("cast");

	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter resolves exactly like a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// A counter plays the same animation, which ends by calling executeAttack, not
		// counterExecute.
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "sand";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SAND;
	}

	@Override
	public String getName() {
		return "Sand";
	}

	@Override
	public String getShortDescription() {
		return "Earth damage to an area.";
	}

	@Override
	public String getDescription() {
		return "Summon a blast of sand to deal earth damage to an area; may cause blind.";
	}

	@Override
	public String getType() {
		return "spell_earth";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SAND;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SAND;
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
		return AttackManager.CastTime.SAND;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// AttackManager derives the user-specific time from the base cast time.
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// This range decides which positions executeAttack gathers around the chosen cell.
		return Range.threeByThreeNodeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returned as a string, not a boolean.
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
