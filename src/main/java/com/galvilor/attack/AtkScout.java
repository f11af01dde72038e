/*
 * Implements a support move that marks one target with a scanned debuff and then shows information
 * about it. animate stacks two shrinking scout sprites on the target in sequence; when the second
 * one finishes, both are detached and executeAttack runs. executeAttack returns the caster to
 * standing, gives the target a DebuffScanned built from the caster's level, prepares the
 * scanned-text display, assembles description and scouter pages into a speech script, registers
 * enemies through addBeastiary and starts the speech on the update thread. Apart from that debuff,
 * the flow matches AtkScan step for step.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffScanned;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkScout implements Attack {

	/**
	 * Initialised from getMaxPP, so a new instance starts full; setCurrentPP is the only other
	 * writer.
	 */
	private Integer currentPP = getMaxPP();
	
	public AtkScout() {
		
	}
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// This runs after the animation, so it replaces the "ranged" pose set there.
		user.setCurrentSprite("stand");
		// The caster's level is the debuff's argument; this is the one resolve step that AtkScan
		// does not have.
		target.gainBuff(new DebuffScanned(user.getLevel()), battleActivity);
		
		/* Display scan text */
		battleActivity.initializeScannedText(target);
		
		// Description pages are added first, then scouter pages 1 to 3, which sets the speech
		// order.
		List<String> script = new ArrayList<String>();
		script.addAll(target.getDescriptionPages());
		script.add(target.getScouterPage1());
		script.add(target.getScouterPage2());
		script.add(target.getScouterPage3());
		
		// Allied targets are never passed to addBeastiary.
		if (target.getIsEnemy()) {
			LoadedSave.addBeastiary(target.getRawId(), battleActivity);
		}
		
		// Posted to the update thread because executeAttack is entered straight from a modifier
		// callback.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.startSpeech(script);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Scout has no field use and returns null.
		return null;
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		
		// Both sprites use the region at (0,64) of the attack atlas and start over the target with
		// a 16 offset, at 5x scale and half alpha.
		ITextureRegion scoutTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_scout.png", 0, 64);
		final Sprite scoutSprite1 = new Sprite(target.getSprite().getX()+16, target.getSprite().getY()+16, scoutTexture, battleActivity.getVertexBufferObjectManager());
		final Sprite scoutSprite2 = new Sprite(target.getSprite().getX()+16, target.getSprite().getY()+16, scoutTexture, battleActivity.getVertexBufferObjectManager());
		
		scoutSprite1.setScale(5f);
		scoutSprite2.setScale(5f);
		
		scoutSprite1.setAlpha(.5f);
		scoutSprite2.setAlpha(.5f);

		// The first sprite is visible right away; the second waits for the first stage to end.
		battleActivity.getBattleScene().attachChild(scoutSprite1);
		
		// The listeners need this reference because this inside them means the listener.
		final AtkScout scout = this;
		// Plays the scout sound as the first shrink starts, then launches the second stage when it
		// ends.
		IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("magic_scout");
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, final IEntity pItem) {
				// Inner listener with the same name shadows the outer one and closes the effect.
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, final IEntity pItem) {
						SoundFxPlayer.playSound("magic_scout");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, final IEntity pItem) {
						// Sprite removal is queued on the update thread, but the call to
						// executeAttack below happens immediately.
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(scoutSprite1);
								battleActivity.getBattleScene().detachChild(scoutSprite2);
							}
						});
						scout.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				
				
				battleActivity.getBattleScene().attachChild(scoutSprite2);
				// The second sprite repeats the first stage: scale 5 to 1 and alpha 0.5 to 1 over
				// 0.7s.
				scoutSprite2.registerEntityModifier(new ScaleModifier(.7f, 5f, 1f, thunderballListener));
				scoutSprite2.registerEntityModifier(new AlphaModifier(.7f, .5f, 1f));
			}
		};


		// Only the scale modifier carries a listener; the alpha modifier ends at the same moment.
		scoutSprite1.registerEntityModifier(new ScaleModifier(.7f, 5f, 1f, thunderballListener));
		scoutSprite1.registerEntityModifier(new AlphaModifier(.7f, .5f, 1f));
		// Set as the animation starts and replaced by "stand" once executeAttack runs.
		user.setCurrentSprite("ranged");

	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter resolves exactly like a normal scout, debuff included.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// A counter plays the same two-stage animation.
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "scout";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SCOUT;
	}

	@Override
	public String getName() {
		return "Scout";
	}

	@Override
	public String getShortDescription() {
		return "Scan enemy for weaknesses.";
	}

	@Override
	public String getDescription() {
		return "Scan an enemy for information and weaknesses.";
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		// Shares the SCOUT cost with AtkScan, so both cost the same to use.
		return AttackManager.Cost.SCOUT;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SCOUT;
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
		return AttackManager.CastTime.SCOUT;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// AttackManager adapts the base cast time to the given user.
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
