/*
 * Throws a spinning dagger from the caster to one target, then deals physical damage and usually a
 * bleed. animate flies the dagger sprite for 0.5 s; when the flight ends the sprite is removed and
 * executeAttack computes damage, lets the caster's buffs adjust it, queues a DebuffBleed unless
 * the target already bleeds, and hands everything to the target's damage animation. Damage and
 * queued debuffs are passed through fields on the caster, so the order of those calls matters.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffBleed;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * Single-target ranged physical attack; PP starts at the maximum from AttackManager.
 */
public class AtkDaggerThrow implements Attack {

	private Integer currentPP;

	public AtkDaggerThrow() {
		currentPP = this.getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, target, false);
		// The raw damage is stored on the caster so resolveBuffsDealDamage can adjust it before it
		// is read back below.
		user.setRawDamageToDeal(damageToTake.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "ranged");
		if (!target.hasBuff("debuff_bleed")) {
			// A counter of -1 is passed for targets that can bleed; otherwise the value is derived
			// from the caster's ATK.
			int counter = -1;
			if (!target.getCanBleed())
				counter = (user.getAtk().intValue() / 30) + 1;
			// The debuff is queued on the caster and delivered through animateDamage rather than
			// applied to the target directly.
			user.getDebuffsToApply().add(new DebuffBleed(10, counter));
		}
		// The final number is the buff-adjusted raw damage passed through randModifier10.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	
	private Double getModifier(BattleCharacter user) {
		// Enemy casters use a separate modifier from player characters.
		return user.getIsEnemy() ? AttackManager.Modifier.DAGGERTHROW_ENEMY : AttackManager.Modifier.DAGGERTHROW;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// No field effect; always returns null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		final Attack adt = this;
		user.faceTarget(target);
		ITextureRegion daggerTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas()), battleActivity, "weapon_dagger.png", 0, 0);
		// The dagger starts offset 16 pixels from the caster sprite's top-left corner.
		final Sprite daggerSprite = new Sprite(user.getSprite().getX() + 16.0f, user.getSprite().getY() + 16.0f, daggerTexture, battleActivity.getVertexBufferObjectManager());
		battleActivity.getBattleScene().attachChild(daggerSprite);
		// One full turn over 0.5 s, matching the flight duration, so spin and travel end together.
		daggerSprite.registerEntityModifier(new RotationModifier(0.5f, 0, 360));
		// The travel distance is the difference between the characters' positions, applied to the
		// dagger's own start point.
		float xDiff = target.getX() - user.getX();
		float yDiff = target.getY() - user.getY();
		IEntityModifierListener throwListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_throw");
				SoundFxPlayer.playSound("magic_bloodsplatter");
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Detaching is posted to the update thread because this runs inside the dagger's
				// modifier update.
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(daggerSprite);
					}
				});
				adt.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		daggerSprite.registerEntityModifier(new MoveModifier(0.5f, daggerSprite.getX(), daggerSprite.getX() + xDiff, daggerSprite.getY(), daggerSprite.getY() + yDiff, throwListener));
		user.setCurrentSprite("ranged");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		// A counter resolves exactly like a normal throw.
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
		return "daggerthrow";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.DAGGERTHROW;
	}

	@Override
	public String getName() {
		return "Dagger Throw";
	}

	@Override
	public String getShortDescription() {
		return "Bleed from range.";
	}

	@Override
	public String getDescription() {
		return "Throws a dagger at the target to cause physical damage and a bleed.";
	}

	@Override
	public String getType() {
		// Reports type "melee_damage" even though the throw is shown with the "ranged" pose.
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.DAGGERTHROW;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.DAGGERTHROW;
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
		return AttackManager.CastTime.DAGGERTHROW;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// Range.allRangeNodeg is used for target selection.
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
	public boolean isRepeatable() {
		return true;
	}

}
