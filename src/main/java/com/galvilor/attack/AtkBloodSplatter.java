/*
 * Blood splatter melee ability: animate draws splatters on the inner ring of positions around the
 * chosen coordinates, waits one second, then draws them on the outer ring, and the last outer
 * splatter to finish calls executeAttack. executeAttack gathers the characters within melee2 range
 * of the coordinates and deals physical damage to each through the user's damage buffs, tripling
 * it and removing the bleed on bleeding targets, and marks the last one as the final target. With
 * no targets it only unpauses the battle timer and resets the user's sprite. Counter calls reuse
 * animate and executeAttack.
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
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkBloodSplatter implements Attack {

	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, 
			Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), 
				xCoord, yCoord);
		
		// Targets come from the current LoadedSave battle, filtered by the computed positions and
		// the user's enemy flag.
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, 
				user.getIsEnemy());
		
		if(targets.isEmpty()){
			// With no targets, this is the only place in this method that resumes the timer and
			// resets the sprite, here posted to the UI thread.
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		}
		else {
			int counter = 0;
			for(BattleCharacter tar : targets){
				
				counter++;
				// Only the last target in the list is flagged final: with three targets the
				// counter reaches 3 on the third, and only that one gets true; the same test is
				// passed to animateDamage.
				tar.setFinalTarget(counter == targets.size());
				
				Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), 
						user, tar, false);
				
				// bleeding targets take triple damage and lose their bleed
				if(tar.hasBuff("debuff_bleed")){
					damageToTake *= 3.0;
					tar.fadeBuff("debuff_bleed", battleActivity);
				}
				
				// Damage is truncated to an int, e.g. 10.7 becomes 10, and 12.0 tripled for bleed
				// becomes 36.
				user.setRawDamageToDeal(damageToTake.intValue());
				// Raw damage is stored on the user before buffs resolve and read back afterwards,
				// so whatever resolveBuffsDealDamage leaves there is what animateDamage receives
				// after randModifier10.
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), 
						user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
				
			}
		}
	}

	private Double getModifier(BattleCharacter user) {
		// Enemies and player characters use separate damage modifier constants.
		return user.getIsEnemy() ? AttackManager.Modifier.BLOODSPLATTER_ENEMY
				:AttackManager.Modifier.BLOODSPLATTER;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {

		user.rightPosition();
		
		final ITiledTextureRegion bloodTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), 
				battleActivity, "animation_bloodsplatter.png", 0, 0, 5, 1);
		
		// Two rings are computed: melee1 is splattered at once, and melee2only after the
		// one-second wait.
		List<BattlePosition> positions1 = Battle.getPositionsInRange(Range.melee1(), xCoord, yCoord);
		final List<BattlePosition> positions2 = Battle.getPositionsInRange(Range.melee2only(), xCoord, yCoord);
		
		SoundFxPlayer.playSound("magic_bloodsplatter");
		
		// Inner splatters pass executeAfter as false, so none of them triggers the attack.
		for(BattlePosition pos : positions1){
			animateBlood(user, target, xCoord, yCoord, battleActivity, false, bloodTexture, 
					pos.getBattleCoordX(), pos.getBattleCoordY());
		}
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				
				int counter = 0;
				
				SoundFxPlayer.playSound("magic_bloodsplatter");

				// the last splatter of the outer ring triggers the attack
				for(BattlePosition pos : positions2){
					
					counter++;
				
					// Only the final outer splatter gets executeAfter true; if positions2 is empty
					// no splatter carries it, and executeAttack is not reached from this
					// animation.
					animateBlood(user, target, xCoord, yCoord, battleActivity, counter == positions2.size(), 
							bloodTexture, pos.getBattleCoordX(), pos.getBattleCoordY());
				}
			

		}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
			}};
			SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			// A one-second wait on the user's sprite, with equal start and end Y, separates the
			// two rings.
			user.getSprite().registerEntityModifier(new MoveYModifier(1.0f, user.getSprite().getY(), 
					user.getSprite().getY(), castListener));
			user.setCurrentSprite("melee");
	}

	private void animateBlood(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity,
			final boolean executeAfter, ITiledTextureRegion bloodTexture, 
			final Integer displayXCoord, final Integer displayYCoord) {

		// Grid coordinates map to pixels at 51 per cell with offsets 10 and 36, e.g. cell (3,2)
		// gives x = 2*51+10 = 112 and y = 1*51+36 = 87.
		final AnimatedSprite bloodSprite = new AnimatedSprite((displayXCoord -1) * 51 + 10, 
				(displayYCoord -1) *51 + 36, bloodTexture, 
				battleActivity.getVertexBufferObjectManager());
		bloodSprite.setScale(2.0f);
		
		battleActivity.getBattleScene().attachChild(bloodSprite);
		
		final AtkBloodSplatter splatter = this;
		IEntityModifier.IEntityModifierListener bloodListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				
				// Detachment is deferred to the update thread instead of being done inside the
				// modifier callback.
				battleActivity.runOnUpdateThread(new Runnable(){
				@Override
				public void run() {
					battleActivity.getBattleScene().detachChild(bloodSprite);
				}});
				if(executeAfter){
					splatter.executeAttack(user,target,xCoord,yCoord,battleActivity);}
				
		}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
			}};
		// Six frames of 170 ms, tiles 0 to 4 and then back to 0, total 1020 ms, which matches the
		// 1.02-second timer below, so the sprite is removed as the sequence ends.
		bloodSprite.animate(new long[]{170,170,170,170,170,170}, 
				new int[]{0,1,2,3,4,0});
	
		bloodSprite.registerEntityModifier(new MoveXModifier(1.02f, bloodSprite.getX(), 
				bloodSprite.getX(), bloodListener));
		
		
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

	@Override
	public String getId() {
		return "bloodsplatter";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BLOODSPLATTER;
	}

	@Override
	public String getName() {
		return "Blood Splatter";
	}

	@Override
	public String getShortDescription() {
		return "Damage bleeding enemies.";
	}

	@Override
	public String getDescription() {
		return "Do heavy physical damage to all nearby enemies that are bleeding, but cures their bleed.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BLOODSPLATTER;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BLOODSPLATTER;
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
		return AttackManager.CastTime.BLOODSPLATTER;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.melee2();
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
