/*
 * Ice Wave, a water spell that damages every target its range covers. animate holds the caster in
 * a cast pose for its cast time, then lays out a 9 by 9 grid of ice plates, slides each one 270
 * pixels right, fades it and detaches it. Exactly one plate is marked to play the wave sound and,
 * once faded, call executeAttack, so damage is dealt once per cast. executeAttack works out magic
 * damage for each target, may queue a freeze, and passes each target to animateDamage; with no
 * targets it only unpauses the battle timer and stands the caster up.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffFrozen;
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
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkIceWave implements Attack {
	
	/**
	 * Filled from getMaxPP when the attack object is built; after that it changes only through
	 * setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// With nothing in range no damage animation runs to end the turn, so the timer is unpaused
		// and the pose reset here instead, posted to the UI thread.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread( new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {
			int counter = 0;
			for(BattleCharacter tar: targets) {
				counter++;
				// Only the last target in list order is flagged: with three targets only the third
				// gets true, and the same test goes to animateDamage.
				tar.setFinalTarget(counter == targets.size()); //mark the last target
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());
				// Raw damage is stored on the user so resolveBuffsDealDamage can work on it; it is
				// read back below, after the buffs have run.
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				// Math.random() falls in [0, 1), so a higher debuff chance lowers the odds: with
				// 0.7 the freeze lands about 30% of the time.
				if(tar.getCanFreeze() && Math.random() > tar.getDebuffChance() && !tar.hasBuff("debuff_frozen")) { //freeze tester
					user.getDebuffsToApply().add(new DebuffFrozen(10));
				}
				// Randomizing with randModifier10 happens only here, after buffs have adjusted the
				// raw value.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
		}
	}

	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.ICEWAVE_ENEMY : AttackManager.Modifier.ICEWAVE;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {return null;}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		user.rightPosition();

		final ITextureRegion frontTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) (battleActivity.getAttackTextureAtlas()), battleActivity, "animation_icewave.png", 0, 0);
		final ITextureRegion backTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) (battleActivity.getAttackTextureAtlas()), battleActivity, "tile_snow.png", 0, 35);

		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// x runs -28 to 236 and y runs -8 to 256 in steps of 33, so there are 81 plates;
				// only x 236 passes the front test and only y 256 the row test, so exactly one
				// plate gets executeAfter true.
				for(int x = -28; x < 269; x+=33) {
					for(int y = -8; y < 287; y+=33) {
						if(x >= 235) { //for the smaller front wave
							if(y >= 253) { //only the last row of the front wave triggers the attack
								// Each plate starts 270 pixels left of its spot, e.g. x 236 starts
								// at -34, and animateIce slides it back.
								animateIce(user, target, xCoord, yCoord, battleActivity, true, frontTexture, x - 270, y); //start at criminally far left as we're going to move it over
							} else {
								animateIce(user, target, xCoord, yCoord, battleActivity, false, frontTexture, x - 270, y);
							}
						} else { //for the bigger back wave
							animateIce(user, target, xCoord, yCoord, battleActivity, false, backTexture, x - 270, y); //start at criminally far left as we're going to move it over
						}
					}
				}
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		// Moving from the sprite's Y to the same Y changes nothing; this modifier only waits out
		// the cast time before castListener fires.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_water");
		user.setCurrentSprite("cast");
	}

	/**
	 * Builds one plate, slides it in over 1.8 seconds, then fades it over 1 second; with
	 * executeAfter set it also plays the wave sound when sliding starts and runs executeAttack
	 * when the fade ends.
	 */
	private void animateIce(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean executeAfter, final ITextureRegion iceTexture, final Integer spriteX, final Integer spriteY) {
		final Sprite iceSprite = new Sprite(spriteX, spriteY, iceTexture,battleActivity.getVertexBufferObjectManager());
		iceSprite.setScale(1.02f); //hacky
		battleActivity.getBattleScene().attachChild(iceSprite);

		final AtkIceWave wave = this;
		IEntityModifier.IEntityModifierListener iceListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				//fade out
				IEntityModifier.IEntityModifierListener iceListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						if(executeAfter) { //only execute attack for the marked row of plates
							// Runs after this plate has faded but before it is detached, while
							// other plates may still be fading.
							wave.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
						// Detaching is queued on the update thread rather than done inside the
						// modifier callback.
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(iceSprite);
							}
						});
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				};
				iceSprite.registerEntityModifier(new AlphaModifier(1, 1, 0, iceListener));
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				if(executeAfter) { //only play the sound for the marked row of plates
					SoundFxPlayer.playSound("magic_icewave");
				}
			}
		};
		iceSprite.registerEntityModifier(new MoveXModifier(1.8f, spriteX, spriteX + 270, iceListener));//move the sprite in from the far left
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "icewave";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.ICEWAVE;
	}

	@Override
	public String getName() {
		return "Ice Wave";
	}

	@Override
	public String getShortDescription() {
		return "Water damage to all enemies.";
	}

	@Override
	public String getDescription() {
		return "Smash all foes with a wall of ice to deal water damamge.";
	}

	@Override
	public String getType() {
		return "spell_water";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ICEWAVE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.ICEWAVE;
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
		return AttackManager.CastTime.ICEWAVE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	/**
	 * executeAttack passes this range to getPositionsInRange to pick which positions are hit.
	 */
	@Override
	public Range getRange() {
		return Range.allNoDeg();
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
