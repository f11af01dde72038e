/*
 * A water spell. animate holds a casting pose for the user's cast time, then sweeps a scaled wave
 * sprite across the battle scene for 1.8 seconds, and when the sweep ends detaches it and calls
 * executeAttack. executeAttack expands the all-positions range, collects targets for the user's
 * side, and for each one computes magic damage, lets the user's buffs adjust it and hands it to
 * animateDamage. The last target in the list is flagged as final. The damage modifier differs
 * depending on whether the caster is an enemy.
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
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkTsunami implements Attack {

	/**
	 * Remaining uses are tracked per instance, starting at AttackManager's maximum.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, BattleActivity battleActivity) {
		/* Use the range. */
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		
		/* Get who of our prefered target is in range. */
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		/* If empty, do nothing and resume the battle. */
		if (targets.isEmpty()) {
			// With no targets, both the timer resume and the "stand" pose are posted to the UI
			// thread. When targets exist, this method does neither.
			battleActivity.runOnUiThread(new Runnable(){
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {
			/* Otherwise, calculate the initial damage. */
			/* Note - the attacking user is the same for every hit. */
			int counter = 0;
			// The counter is incremented before the comparison, so only the last target matches
			// size. With three targets, the flags are false, false, true.
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				
				// Each target's damage is computed fresh and stored on the user, truncated by
				// intValue (41.9 becomes 41). The user's deal-damage buffs then adjust it, and it
				// passes through randModifier10 before animateDamage. Each iteration overwrites
				// the previous target's value.
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());

				/* Attach the damage to the user. */
				user.setRawDamageToDeal(damageToTake.intValue());
				
				/* Apply any buffs that affect the raw damage. */
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				/* Apply the attack's effect. */
				/* Animates damage and deals damage to current hit points. */
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}
	
	/**
	 * The modifier is chosen by the caster's side: TSUNAMI_ENEMY for enemies, TSUNAMI otherwise.
	 */
	private Double getModifier(final BattleCharacter user) {
		return (user.getIsEnemy() ? AttackManager.Modifier.TSUNAMI_ENEMY : AttackManager.Modifier.TSUNAMI);
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		
		final ITextureRegion tsunamiTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_tsunami.png", 0, 0);
		// Because the scale centre is 0,0, the 3.54x scale grows the wave from its top-left
		// corner. The sweep below drives x from -256 to 256.
		final Sprite tsunamiSprite = new Sprite(-315, 32, tsunamiTexture, battleActivity.getVertexBufferObjectManager());
		tsunamiSprite.setScaleCenter(0, 0);
		tsunamiSprite.setScale(3.54f);

		final AtkTsunami tsunami = this;
		
		/* This next command will process the second part of the animation. */
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
		    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// The user's own "magic" sound plays at the start of the cast hold.
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
		    }

			@Override
		    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// The wave is attached only after the cast hold ends.
				battleActivity.getBattleScene().attachChild(tsunamiSprite);
				
				// This listener plays the icewave sound when the sweep starts. When it ends,
				// detaching is posted to the update thread and executeAttack is called right away,
				// without waiting for the detach.
				IEntityModifier.IEntityModifierListener iceListener = new IEntityModifier.IEntityModifierListener() {
					@Override
				    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_icewave");
				    }
					@Override
				    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

						/* When the animation ends, un-draw the sprite. */
						battleActivity.runOnUpdateThread(new Runnable(){
							public void run(){
								battleActivity.getBattleScene().detachChild(tsunamiSprite);
							}
						});
						
						/* Calculate the damage. */

						/* Apply the attack's effect. */
						tsunami.executeAttack(user, target, xCoord, yCoord, battleActivity);
				    }
				};
				/* Sweep the wave across the battlefield. */
				tsunamiSprite.registerEntityModifier(new MoveXModifier(1.8f,-256,256, iceListener));
		    }
		};

		// The start and end Y are equal, so this acts as a cast-time timer without moving the
		// sprite.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(),user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_water");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter deals the damage directly, skipping the wave animation.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The counter animation is identical to the normal one.
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "tsunami";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TSUNAMI;
	}
	
	@Override
	public String getName() {
		return "Tsunami";
	}
	
	@Override
	public String getShortDescription() {
		return "Water damage to all enemies.";
	}
	
	@Override
	public String getDescription() {
		return "Smash all foes with a mighty wave to deal water damamge.";
	}
	
	@Override
	public String getType() {
		// "spell_water" is also the type passed to getMagicDamage, so it affects the damage
		// calculation.
		return "spell_water";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TSUNAMI;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TSUNAMI;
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
		return AttackManager.CastTime.TSUNAMI;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		// executeAttack feeds this range to Battle.getPositionsInRange to find every position it
		// hits.
		return Range.allNoDeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	@Override
	public String getOutOfBattleCast() {
		// This returns the string "false", not a boolean.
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
		// true is returned unconditionally.
		return true;
	}
}
