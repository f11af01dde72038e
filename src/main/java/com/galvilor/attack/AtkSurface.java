package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.util.modifier.IModifier;

/**
 * Surface is a melee hit that ends the submerge buff, restores the standard animation set and
 * deals earth damage to one target.
 */
public class AtkSurface implements Attack {

	// Surface's current pp.
    private Integer currentPP = this.getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, //Run the attack calculations against a second user..
	                                  final BattleCharacter target,
	                                  final Integer xCoord,
	                                  final Integer yCoord,
	                                  final BattleActivity battleActivity) {

		// The buff fades before the animations are restored and damage is dealt.
		user.fadeBuff("buff_submerge", battleActivity); // Fade the submerge buff.

		// Restore the standard battle animations.
		user.getData().put("stand", new AnimationData(new long[] {1250, 1250}, 0, 1, true));
		// Every listed key is overwritten. Any later setCurrentSprite call, including the ones
		// made while damage is shown, uses these frames.
		user.getData().put("weak", new AnimationData(new long[] {1250, 1250}, 0, 1, true));
		user.getData().put("move", new AnimationData(new long[] {250, 250}, 8, 9, true));
		// Attack, cast, ranged and shield share frames 2,1,2,1, which take 1.9s in total.
		user.getData().put("attack", new AnimationData(new long[] {300, 300, 300, 1000}, new int[] {2, 1, 2, 1}, 0));
		user.getData().put("cast", new AnimationData(new long[] {300, 300, 300, 1000}, new int[] {2, 1, 2, 1}, 0));
		user.getData().put("melee", new AnimationData(new long[] {250, 250, 250}, new int[] {7, 14, 15}, 0));
		user.getData().put("ranged", new AnimationData(new long[] {300, 300, 300, 1000}, new int[] {2, 1, 2, 1}, 0));
		user.getData().put("shield", new AnimationData(new long[] {300, 300, 300, 1000}, new int[] {2, 1, 2, 1}, 0));
		user.getData().put("hurt", new AnimationData(new long[] {1000}, new int[] {3}, 0));
		user.getData().put("dodge", new AnimationData(new long[] {1000}, new int[] {7}, 0));
		user.getData().put("die", new AnimationData(new long[] {2000}, new int[] {8}, 0));
		user.getData().put("victory", new AnimationData(new long[] {1250, 1250}, 0, 1, true));

		// Unlike Supernova, this passes true to getPhysicalDamage. For example, a base of 30 plus
		// earth 6 minus earth res 2 gives 34.
		final Double damageToTake = AttackManager.getPhysicalDamage(this.getModifier(user), user, target, true) +
				user.getEarthPow().intValue() - target.getEarthRes().intValue(); // Get base damage + earth physical power - earth physical res.
		user.setRawDamageToDeal(damageToTake.intValue()); // Store in caster..
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "melee"); // Resolve buffs to calculate the damage.
		// Surface hits one target, so that target is always the final one.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true); // Animate damage..

	}

	private Double getModifier(final BattleCharacter user) {
		// Non-enemy users share the crescent kick modifier, which matches the crescent kick used
		// as this attack's counter.
		return user.getIsEnemy() ? AttackManager.Modifier.SURFACE_ENEMY : AttackManager.Modifier.CRESCENTKICK; //Separate modifier for enemies.
	}

	@Override
	public String executeAttack(final FieldCharacter user, //Run the attack calculations against a second user..
								final FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, //Animate the attack.
						final BattleCharacter target,
						final Integer xCoord,
						final Integer yCoord,
						final BattleActivity battleActivity) {

		// The user faces the target before moving onto its exact position.
		user.faceTarget(target);

		final AtkSurface surface = this;
		final IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() { // User moves under the target..
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				user.setCurrentSprite("move");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				final IEntityModifier.IEntityModifierListener surfaceListener = new IEntityModifier.IEntityModifierListener() { // User holds in place while surfacing..
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						user.setCurrentSprite("melee"); // Set attack sprite, play sound.
						SoundFxPlayer.playSound("magic_sand");
						SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						surface.executeAttack(user, target, xCoord, yCoord, battleActivity); // Execute the attack..
					}
				};
				// A move from x to the same x changes nothing and serves as a 0.75s hold. The
				// melee animation plays during this hold, before damage.
				user.getSprite().registerEntityModifier(new MoveXModifier(0.75f, user.getX(), user.getX(), surfaceListener));
			}
		};
		// The user reaches the target's coordinates in 0.35s.
		user.getSprite().registerEntityModifier(new MoveModifier(0.35f, user.getX(), target.getX(), user.getY(), target.getY(), runListener)); // Move to the enemy.

	}

	/**
	 * Counter execute and counter animate both use crescent kick, so they need to change together.
	 */
	@Override
	public void counterExecute(final BattleCharacter user, //Run the attack calculations against a second user..
							   final BattleCharacter target,
							   final Integer xCoord,
							   final Integer yCoord,
							   final BattleActivity battleActivity) {
		//Counter with a crescent kick.
		new AtkCrescentKick().executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, //Animate the attack.
							   final BattleCharacter target,
							   final Integer xCoord,
							   final Integer yCoord,
							   final BattleActivity battleActivity) {
		//Counter with a crescent kick.
		new AtkCrescentKick().animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() { return "surface"; } //Return unique ID.

	@Override
	public Integer getSortOrder() { return AttackManager.SortOrder.SURFACE; } //For menu sorting.

	@Override
	public String getName() { return "Surface"; } //Return in menu.

	@Override
	public String getShortDescription() { return "Emerge."; }

	@Override
	public String getDescription() { return "Emerge from the ground."; }

	@Override
	public String getType() { return "melee_damage"; }

	/**
	 * The cost is fixed, unlike Supernova's cost, which depends on MP.
	 */
	@Override
	public Integer getCost(final GenericCharacter user) { return AttackManager.Cost.SURFACE; } //Cost to run the attack.

	@Override
	public String getSpecialCost() { return null; } //Cost to run the attack.

	@Override
	public Integer getMaxPP() { return AttackManager.PP.SURFACE; } //Max PP of the attack.

	@Override
	public Integer getCurrentPP() { return currentPP; } //Current PP of the attack.

	@Override
	public void setCurrentPP(final Integer currentPP) { this.currentPP = currentPP; } //Set current PP of the attack.

	@Override
	public Float getBaseTime() { return AttackManager.CastTime.SURFACE; } //Base time used for battle..

	@Override
	public Float getCalculatedTime(final GenericCharacter user) { return AttackManager.calculatedTime(user, this.getBaseTime()); } //True time used in battle.

	@Override
	public Range getRange() { return Range.allRangeNodeg(); } //Get an object specifying range.

	@Override
	public boolean canAfford(final GenericCharacter user) { return AttackManager.canAfford(this, user); } //Return if caster can afford the attack.

	@Override
	public String getOutOfBattleCast() { return "false"; } //Return returnable value if the attack can be cast outside of battle.

	@Override
	public boolean hideInMenu() { return false; } //If the skill should be hidden when not usable outside of battle.

	@Override
	public boolean showName() { return true; } //Show the attack's name as text above the caster during cast.

	@Override
	public boolean isRepeatable() { return true; } //Whether or not the attack can hit repeatedly.
}
