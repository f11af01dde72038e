/*
 * Plays an earth spell on a chosen cell and then damages every target found in a 3×5 area around
 * it. `animate` is the entry point. It starts a cast-length timer on the user's sprite. When that
 * ends, a quake sprite plays over the cell for two seconds and the camera shakes. Only after that
 * second timer finishes does `executeAttack` look up targets and hand each one its damage. The
 * class keeps one piece of state, its remaining PP, which starts at the maximum.
 */
package com.galvilor.attack;

import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.ShakeCamera;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkGaiaQuake implements Attack {

	/**
	 * Initialised from `getMaxPP()`, so a fresh instance always starts full; only `setCurrentPP`
	 * changes it afterwards.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user,	BattleCharacter target,	 final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		// Cells covered by the 3×5 range are found around the chosen cell, not around the user or
		// the `target` argument, which this method never reads.
		List<BattlePosition> possibleTargets = 			Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		// The battle decides which characters on those cells count as targets, given which side
		// the user is on.
		List<BattleCharacter> targets = 				LoadedSave.getBattle().getTargetsInRange(possibleTargets, user.getIsEnemy());

		//if we have no target the attack is a miss
		if(targets.isEmpty()) {

			// On a miss no damage animation runs, so the battle timer is unpaused and the user is
			// set back to standing here. These are UI-side changes, so they are posted to the UI
			// thread.
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});

		//otherwise we do damage to the target of the attack
		} else {

			int counter = 0;
			for ( BattleCharacter tar : targets ) {

				counter++;

				// Only the last target gets true. With three targets, counter reaches 1, 2, 3 and
				// only the third is flagged. The same test is also passed to `animateDamage`.
				tar.setFinalTarget(counter == targets.size());

				// Damage is worked out per target, so each target's stats can give a different
				// value for the same cast.
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());
				// `intValue` truncates rather than rounds, so 41.8 becomes 41 before the buff step
				// sees it.
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");

				// The raw damage is re-read after `resolveBuffsDealDamage`, so the randomised
				// amount is based on whatever value the user holds at that point.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());

			}
		}

	}


	private Double getModifier(BattleCharacter user) {
		// Enemies and allies use separate damage modifiers for the same spell.
		return user.getIsEnemy() ? AttackManager.Modifier.GAIAQUAKE_ENEMY : AttackManager.Modifier.GAIAQUAKE;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Has no field use; it returns null for any field characters.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user,	BattleCharacter target,	 final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		user.faceArea(xCoord);

		// A strip of five frames in one row, loaded at the atlas origin.
		final ITiledTextureRegion quakeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_gaia_quake.png", 0, 0, 5, 1);

		// The x position follows the chosen column, 53 units per column from column 1. For
		// example, xCoord 3 gives (3−1)×53+13.5 = 119.5. The y position is fixed at 83.
		final AnimatedSprite quakeSprite = new AnimatedSprite((xCoord-1)*53 + 13.5f, 83, quakeTexture, battleActivity.getVertexBufferObjectManager());
		// Holds frame 0 until the real frame sequence is set when the sprite is attached.
		quakeSprite.animate(new AnimationData(new long[] {500,500}, new int[]{0,0}, 0));
		quakeSprite.setZIndex(10);
		// Sorting is needed for the z-index of 10 to affect draw order.
		battleActivity.sortChildren();

		// Kept because `this` inside the anonymous listeners would refer to the listener, not the
		// attack.
		final AtkGaiaQuake quake = this;

		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierFinished(IModifier<IEntity> arg0,	IEntity arg1) {

				// The quake only appears once the user's cast timer has run out.
				battleActivity.getBattleScene().attachChild(quakeSprite);

				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					public void onModifierFinished(IModifier<IEntity> arg0,	IEntity arg1) {


						// Detaching is posted to the update thread instead of being done inside
						// the modifier callback, which runs while the scene's entities are being
						// updated.
						battleActivity.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(quakeSprite);
							}

						});

						// Damage is applied only after the two-second quake timer has finished.
						quake.executeAttack(user, target,xCoord,yCoord, battleActivity);

					}

					public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1){
						SoundFxPlayer.playSound("magic_quake");
					}
				};

				// Plays frames 4 down to 1, with the last frame held twice as long as the others.
				quakeSprite.animate(new AnimationData(
						new long[] {500,500,500,1000},
						new int[]{ 4,3,2,1 },
						0));

				// X runs from its current value to the same value, so this modifier only acts as a
				// two-second timer that fires the listener.
				quakeSprite.registerEntityModifier(new MoveXModifier((float)2, quakeSprite.getX(),quakeSprite.getX(),
						thunderballListener));

				((ShakeCamera) battleActivity.getmCamera()).shake(2, 5);
			}

			public void onModifierStarted(IModifier<IEntity> arg0,
					IEntity arg1) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};

		// Y starts and ends at the same value, so this is a timer lasting the user's cast time.
		// When it ends, `castListener` starts the quake.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(),
				castListener));

		// The cast animation is started after the timer is registered, so both begin on the same
		// call.
		user.castSpell("spell_earth");
		user.setCurrentSprite("cast");

	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter uses exactly the same target lookup and damage as a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String					getId() { return "gaiaquake"; }
	@Override
	public Integer 					getSortOrder() { return AttackManager.SortOrder.GAIAQUAKE; }
	@Override
	public String 					getName() { return "Gaia Quake"; }
	@Override
	public String 					getShortDescription() { return "Earth damage to a large area"; }
	@Override
	public String 					getDescription() { return "Summons a mighty earthquake to deal earth damage to a large area."; }
	@Override
	public String 				getType() { return "spell_earth"; }
	@Override
	public Integer 					getCost(GenericCharacter user) { return AttackManager.Cost.GAIAQUAKE; }
	@Override
	public String 					getSpecialCost() { return null; }
	@Override
	public Integer 					getMaxPP() { return AttackManager.PP.GAIAQUAKE; }
	@Override
	public Integer 					getCurrentPP() { return currentPP; }
	@Override
	public void 					setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
	@Override
	public Float 					getBaseTime() { return AttackManager.CastTime.GAIAQUAKE; }
	@Override
	public Float 					getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime()); }
	@Override
	public Range					getRange() { return Range.threeByFiveNodeg(); }
	@Override
	public boolean 					canAfford(GenericCharacter user) { return AttackManager.canAfford(this, user); }
	@Override
	public String 					getOutOfBattleCast() { return "false"; }
	@Override
	public boolean 					hideInMenu() { return false; }
	@Override
	public boolean					showName() { return true; }
	@Override
	public boolean 					isRepeatable() { return true; }

}
