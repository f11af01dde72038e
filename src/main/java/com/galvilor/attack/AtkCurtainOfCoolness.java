/*
 * Casts a party-wide cleanse: the caster holds a cast pose, a translucent curtain sprite widens
 * and then stretches tall, and only after the last stretch finishes does executeAttack strip
 * curable buffs from every live ally and give each a fresh BuffCurtainOfCoolness. animate drives
 * the whole chain through nested modifier listeners, so executeAttack is reached from the final
 * listener rather than being called directly. The battle timer is resumed on the update thread at
 * the end of executeAttack, which is what lets the battle continue after the animation.
 */
package com.galvilor.attack;

import com.galvilor.buff.Buff;
import com.galvilor.buff.BuffCurtainOfCoolness;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

/**
 * Attack that cleanses and shields every living character on the caster's side; PP starts at the
 * maximum from AttackManager.
 */
public class AtkCurtainOfCoolness implements Attack {

	private Integer currentPP;

	public AtkCurtainOfCoolness() {
		currentPP = this.getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Targets are taken from the caster's side at execution time, so allies who died during
		// the animation are skipped; the target argument is ignored.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		for (BattleCharacter tar : targets) {
			// Only buffs flagged both curable and active are faded; anything else on the character
			// is left in place.
			for (Buff buff : tar.getBuffs()){
				if (buff.getCurable() && buff.getIsActive()) {
					buff.fade(tar);
				}
			}
			tar.fadeBuffAnimateOnly(battleActivity);
			// An existing curtain is faded first so the character never carries two copies, and
			// the new one below replaces it.
			if (tar.hasBuff("buff_curtain_of_coolness"))
				tar.fadeBuff("buff_curtain_of_coolness", battleActivity);
			tar.gainBuff(new BuffCurtainOfCoolness(10), battleActivity);
		}
		// Unpausing is posted to the update thread rather than done inline, matching how the
		// animation code below also touches the scene from the update thread.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
		// The caster leaves the "cast" pose set in animate.
		user.setCurrentSprite("stand");
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// This attack has no field effect and always returns null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		final Attack coolness = this;
		user.rightPosition();
		// The curtain texture is loaded from the asset at the atlas origin each time the attack is
		// animated.
		ITextureRegion rainbowTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas()), battleActivity, "animation_curtain.png", 0, 0);
		final Sprite rainbowSprite = new Sprite(0, 18, rainbowTexture, battleActivity.getVertexBufferObjectManager());
		// Scaling from the top-left corner makes the curtain grow rightward and downward from its
		// anchor instead of around its middle.
		rainbowSprite.setScaleCenter(0, 0);
		// Starting with zero width hides the curtain until the first scale step widens it.
		rainbowSprite.setScaleX(0.0f);
		rainbowSprite.setScaleY(3);
		rainbowSprite.setAlpha(0.5f);
		battleActivity.getBattleScene().attachChild(rainbowSprite);
		
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Step one of the curtain: over 0.8 s width grows from 0 to 1.463 while height
				// stays at 3.
				IEntityModifierListener scaleListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_pray");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Step two: width holds at 1.463 while height stretches from 3 to 269 over
						// another 0.8 s, then the sprite is removed and the effect applied.
						IEntityModifierListener scaleListener = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_pray");
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										// Detaching is deferred to the update thread because the
										// listener runs inside the sprite's own modifier update.
										battleActivity.getBattleScene().detachChild(rainbowSprite);
									}
								});
								coolness.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						rainbowSprite.registerEntityModifier(new ScaleModifier(0.8f, 1.463f, 1.463f, 3, 269, scaleListener, EaseCubicIn.getInstance()));
					}
				};
				rainbowSprite.registerEntityModifier(new ScaleModifier(0.8f, 0, 1.463f, 3, 3, scaleListener, EaseCubicIn.getInstance()));
			}
		};
		// A MoveYModifier from the sprite's Y to the same Y moves nothing; it only acts as a timer
		// lasting the caster's cast time, so castListener fires when casting ends.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell(getType());
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		// A counter performs the same effect as a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public boolean showName() {
		return true;
	}

	@Override
	public String getId() {
		return "curtainofcoolness";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.CURTAINOFCOOLNESS;
	}

	@Override
	public String getName() {
		return "Curtain of Coolness";
	}

	@Override
	public String getShortDescription() {
		return "Cures and prevents debuffs.";
	}

	@Override
	public String getDescription() {
		return "Cures all debuffs on the entire party and makes the party immune to debuffs.";
	}

	@Override
	public String getType() {
		return "heal_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.CURTAINOFCOOLNESS;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.CURTAINOFCOOLNESS;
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
		return AttackManager.CastTime.CURTAINOFCOOLNESS;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// Range.allNoDeg is used, consistent with executeAttack hitting the caster's whole living
		// side.
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// The string "false" is returned, not a boolean.
		return "false";
	}

	@Override
	public boolean hideInMenu() {
		return false;
	}

	@Override
	public boolean isRepeatable() {
		// Unlike AtkDOTA, this attack reports itself as repeatable.
		return true;
	}

}
