/*
 * Earth attack spell that hits one target with magic damage and may add an AGI debuff. animate
 * waits out the caster's cast time, grows three spinning rock sprites beside the caster, then
 * throws them at the target. When the lead rock lands, it queues removal of all three and calls
 * executeAttack. executeAttack computes damage through AttackManager, lets the caster's buffs
 * resolve it, rolls the debuff against the target's debuff chance, and hands the number and queued
 * debuffs to the target's damage animation.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffMinusAgi;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkRocks implements Attack {
	/**
	 * Full PP at construction, from AttackManager.PP.ROCKS.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		// Damage depends on getModifier, so an enemy caster and a party caster with the same stats
		// can deal different amounts.
		Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, target, getType());
		user.setRawDamageToDeal(damageToTake.intValue()); 

		// deal damage and resolve attacker buffs
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
		
		// Math.random() is in [0, 1), so the debuff lands when the roll exceeds the target's
		// debuff chance: a chance of 0.3 lets it land about 70% of the time, and a chance of 1 or
		// more blocks it.
		if(Math.random() > target.getDebuffChance()) {
			// debuff
			user.getDebuffsToApply().add(new DebuffMinusAgi(user.getLck(), .17f));
		}
		
		// Reads the raw damage back from the caster after resolveBuffsDealDamage instead of
		// reusing damageToTake, then passes it through randModifier10 before display.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	
	private Double getModifier(BattleCharacter user) {
		// Chooses ROCKS_ENEMY when the caster is an enemy, ROCKS otherwise.
		return (user.getIsEnemy()) ? AttackManager.Modifier.ROCKS_ENEMY
				: AttackManager.Modifier.ROCKS;
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, 
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);

		// Horizontal offset for rocks 2 and 3, on the side away from the facing direction: facing
		// right gives x - 32, facing left gives x + 48.
		int mod = 32;
		if(user.getFacingLeft()) mod = -48;
		
		//create rocks
		final ITextureRegion rockTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_trebuchet_rock.png",  0, 0);
		final AtkRocks rocks = this;
		
		// Rock 1 sits at y - 64 above the caster; rock 2 is at the same height but offset
		// sideways, and rock 3 is offset sideways at only y - 32.
		final Sprite rocksSprite1 = new Sprite(user.getSprite().getX(), user.getSprite().getY() - 64, rockTexture, battleActivity.getVertexBufferObjectManager());
		// All rocks start at 1% scale so they appear to grow out of nothing once attached.
		rocksSprite1.setScale(.01f);

		final Sprite rocksSprite2 = new Sprite(user.getSprite().getX() - mod, user.getSprite().getY() - 64, rockTexture, battleActivity.getVertexBufferObjectManager());
		rocksSprite2.setScale(.01f);
		
		final Sprite rocksSprite3 = new Sprite(user.getSprite().getX() - mod, user.getSprite().getY() - 32, rockTexture, battleActivity.getVertexBufferObjectManager());
		rocksSprite3.setScale(.01f);
		
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(rocksSprite1);
				battleActivity.getBattleScene().attachChild(rocksSprite2);
				battleActivity.getBattleScene().attachChild(rocksSprite3);
				// Driven by rock 1's growth, the longest at 0.8 s; its finish starts the throw.
				final IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						final IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_rock");
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity.runOnUpdateThread(new Runnable(){

									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(rocksSprite1);
										battleActivity.getBattleScene().detachChild(rocksSprite2);
										battleActivity.getBattleScene().detachChild(rocksSprite3);
									}
									
								});
								rocks.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						// All three fly for 0.6 s, so with the 0.8 s growth the throw ends at 1.4
						// s, when the 720-degree spins also finish.
						float moveTime = 0.6f;
						// Rocks 2 and 3 aim 16 units off the target's position on both axes;
						// EaseBackIn pulls them back briefly before they speed forward.
						rocksSprite2.registerEntityModifier(new MoveModifier(moveTime, rocksSprite2.getX(), target.getX() + 16, rocksSprite2.getY(), target.getY() + 16, EaseBackIn.getInstance()));
						rocksSprite3.registerEntityModifier(new MoveModifier(moveTime, rocksSprite3.getX(), target.getX() + 16, rocksSprite3.getY(), target.getY() + 16, EaseBackIn.getInstance()));
						// Only rock 1's move carries the listener, so the impact sound, the
						// cleanup of all three sprites and the damage step each run once.
						rocksSprite1.registerEntityModifier(new MoveModifier(moveTime, rocksSprite1.getX(), target.getX(), rocksSprite1.getY(), target.getY(), thunderballListener, EaseBackIn.getInstance()));
					}
				};
				rocksSprite1.registerEntityModifier(new RotationModifier(1.4f, 0f, 720f));
				rocksSprite2.registerEntityModifier(new RotationModifier(1.4f, 0f, 720f));
				rocksSprite3.registerEntityModifier(new RotationModifier(1.4f, 0f, 720f));
				rocksSprite1.registerEntityModifier(new ScaleModifier(.8f, .01f, 1f, thunderballListener, EaseCubicIn.getInstance()));
				// Rocks 2 and 3 grow only to half size in half the time.
				rocksSprite2.registerEntityModifier(new ScaleModifier(.4f, .01f, .5f, EaseCubicIn.getInstance()));
				rocksSprite3.registerEntityModifier(new ScaleModifier(.4f, .01f, .5f, EaseCubicIn.getInstance()));
			}
		};
		
		// Same-Y move used purely as a cast-time delay before the rocks appear.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		user.castSpell("spell_earth"); 
		user.setCurrentSprite("cast");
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
		return "rocks";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.ROCKS;
	}

	@Override
	public String getName() {
		return "Rocks";
	}

	@Override
	public String getShortDescription() {
		return "Earth damage.";
	}

	@Override
	public String getDescription() {
		return "Lobs three big rocks at the target to deal earth damage. May lower enemy AGI.";
	}

	@Override
	public String getType() {
		return "spell_earth";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ROCKS;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.ROCKS;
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
		return AttackManager.CastTime.ROCKS;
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
