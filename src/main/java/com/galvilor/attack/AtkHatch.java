/*
 * Replaces the acting enemy in a battle with a newly spawned "baby_sand_wyrm_1" enemy placed at
 * the same battle coordinates. animate calls rightPosition, switches the attacker to its attack
 * sprite and runs a one-second stationary MoveYModifier as a timer. When that timer finishes,
 * executeAttack spawns, textures and draws the new enemy, lowers the battle's pending experience
 * and gold rewards, hides and kills the attacker, and unpauses the battle timer. The counter
 * variants delegate to the normal ones, and the field variant has no effect.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkHatch implements Attack {
	/**
	 * Each instance keeps its own remaining PP, starting at AttackManager.PP.HATCH; setCurrentPP
	 * stores any value given, with no bounds check.
	 */
	private Integer currentPP = getMaxPP();

	//Attack
	@Override
	public void executeAttack(final BattleCharacter attacker, final BattleCharacter target, final Integer targetX, final Integer targetY, final BattleActivity battleActivity) {
		// The spawned enemy takes the battle's next enemy integer and the attacker's battle
		// coordinates, and it is registered with the battle before any of its graphics exist.
		BattleCharacter baby = new BattleCharacter(XMLManager.getEnemyById("baby_sand_wyrm_1"), LoadedSave.getBattle().nextEnemyInteger(), attacker.getBattleCoordX(), attacker.getBattleCoordY());
		LoadedSave.getBattle().addEnemy(baby);

		//Add the enemy to the spritesheet texture map if it's not already there.
		if(!battleActivity.getCharacterTextureMap().containsKey(baby.getEnemyImages().getImage())){
			// The sheet is loaded once per image path as an 8-column by 2-row tile grid at the
			// current row offset. The offset then grows by 128 so the next new sheet lands below
			// it; for example, an offset of 256 loads here and becomes 384.
			ITiledTextureRegion enemyTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getEnemyTextureAtlas(), 
					battleActivity.getAssets(), baby.getEnemyImages().getImage(), 0, battleActivity.getEnemyRowOffset(), 8, 2);
			battleActivity.getCharacterTextureMap().put(baby.getEnemyImages().getImage(), enemyTexture);
			battleActivity.setEnemyRowOffset(battleActivity.getEnemyRowOffset() + 128);
		}
		// initializeEnemy runs before the sprite is attached, and z order is recomputed afterwards
		// so the newcomer layers correctly among the existing characters.
		battleActivity.initializeEnemy(baby);
		battleActivity.getBattleScene().attachChild(baby.getSprite());
		LoadedSave.getBattle().reorderZIndex(battleActivity);

		baby.setFacingLeft(true);
		baby.setCurrentSprite("stand");

		// Both rewards are clamped at zero. For example, 15 pending experience drops to -5 and is
		// reset to 0, while 500 gold becomes 275.
		LoadedSave.getBattle().setExpToEarn(LoadedSave.getBattle().getExpToEarn() - 20);
		if(LoadedSave.getBattle().getExpToEarn() < 0){
			LoadedSave.getBattle().setExpToEarn(0);
		}
		LoadedSave.getBattle().setGoldollarsToEarn(LoadedSave.getBattle().getGoldollarsToEarn() - 225);
		if(LoadedSave.getBattle().getGoldollarsToEarn() < 0){
			LoadedSave.getBattle().setGoldollarsToEarn(0);
		}

		//Parent is gone, baby takes over battle.
		attacker.getSprite().setVisible(false);
		// HP is set below zero before animateDamage is called with 1 damage, an empty list and the
		// attacker as its own source. The parent's removal therefore goes through its normal
		// damage handling while its sprite is already hidden.
		attacker.setCurrentHP(-1);
		attacker.animateDamage(1, new ArrayList<>(), attacker, battleActivity, this, false);
		
		// Z order is recomputed again now that the attacker's sprite is invisible.
		LoadedSave.getBattle().reorderZIndex(battleActivity);

		//Resume the battle timer.
		battleActivity.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}
	
	@Override
	public String executeAttack(FieldCharacter attacker, FieldCharacter target){
		// There is no field effect, which matches getOutOfBattleCast returning "false".
		return null;
	}

	@Override
	public void animate(final BattleCharacter attacker, final BattleCharacter target, final Integer targetX, final Integer targetY, final BattleActivity battleActivity) {
		attacker.rightPosition();
		attacker.setCurrentSprite("attack");

		// This captures the attack itself, because inside the anonymous listener "this" refers to
		// the listener.
		final AtkHatch atkHatch = this;
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_sand");
				SoundFxPlayer.playSound("dragon_attack");
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, 
					IEntity pItem) {
				// The spawn happens only when the one-second timer ends, after both sounds have
				// started.
				atkHatch.executeAttack(attacker, target, targetX, targetY, battleActivity);
			}
		};
		
		//A move that keeps the sprite in place, used only as a timer.
		float maxYPos = attacker.getSprite().getY();
		// The start and end Y are equal, so the sprite stays still for the modifier's 1-second
		// duration.
		attacker.getSprite().registerEntityModifier(new MoveYModifier(1, attacker.getSprite().getY(), maxYPos, defListener));
	}
	
	@Override
	public void counterExecute(final BattleCharacter attacker, final BattleCharacter target, final Integer targetX, final Integer targetY, final BattleActivity battleActivity) {
		executeAttack(attacker, target, targetX, targetY, battleActivity);	
	}
	
	@Override
	public void counterAnimate(final BattleCharacter attacker, final BattleCharacter target, final Integer targetX, final Integer targetY, final BattleActivity battleActivity) {
		animate(attacker, target, targetX, targetY, battleActivity);
	}

	//Information
	@Override
	public String getId() {
		return "hatch";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.HATCH;
	}

	@Override
	public String getName() {
		return "Hatch";
	}

	@Override
	public String getShortDescription() {
		return "Hatches.";
	}

	@Override
	public String getDescription() {
		return "Hatches.";
	}
	
	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter character) {
		return AttackManager.Cost.HATCH;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.HATCH;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	@Override
	public void setCurrentPP(Integer newPP) {
		currentPP = newPP;
	}
	
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.HATCH;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter character){
		return AttackManager.calculatedTime(character, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.self();
	}
	
	@Override
	public boolean canAfford(GenericCharacter character){
		return AttackManager.canAfford(this, character);
	}
	
	@Override
	public String getOutOfBattleCast(){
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
