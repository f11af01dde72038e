/*
 * Runs a two-caster earth spell over every position in its range. It can also run one-caster
 * through the counter methods. The TeamAttack setters store the two casters, and animate plays a
 * 1.4 s cast pose on both. It then shrinks each target flat and calls executeAttack once, from the
 * last target's shrink. executeAttack adds both casters' buff-resolved damage per target and
 * merges their debuff lists. It also adds a decay debuff to targets that lack one. counterAnimate
 * and counterExecute follow the same flow with the single user parameter, with the decay callback
 * selecting them through the flag value 2.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffDecay;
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
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.util.modifier.IModifier;

public class AtkTwinEarthDeath implements Attack, TeamAttack {

	/**
	 * Both casters must be set through setUser1 and setUser2 before animate or executeAttack runs.
	 * Those methods read these fields for stats, sounds and poses.
	 */
	private BattleCharacter user1;
	private BattleCharacter user2;
	private Integer currentPP;
	
	public AtkTwinEarthDeath() {
		currentPP = this.getMaxPP();	
	}
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity)
	{
		// Get targets in range of the target square
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		// The enemy side is judged from user1's flag, and the user parameter is not read in this
		// method.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user1.getIsEnemy());
				
		// With no targets, this only unpauses the timer and returns both casters to stand on the
		// UI thread, and no damage is dealt.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user1.setCurrentSprite("stand");
					user2.setCurrentSprite("stand");
				}
			});
		} else {			
			// The counter marks only the last target in list order as the final target.
			int counter = 0;
			for (BattleCharacter tar: targets) {
				
				counter++;
				if (counter == targets.size()) {
					tar.setFinalTarget(true);
				} else {
					tar.setFinalTarget(false);
				}
				
				// Each caster's magic damage plus death power, minus the target's death resistance
				Double damageToTake1 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHDEATH, user1, tar, getType())
						+ user1.getDeathPow().intValue()
						- tar.getDeathRes().intValue();
	
				// The damage is magic damage plus death power minus the target's death resistance.
				// For example, 40.0 + 12 - 5 gives 47. The value is read back after buff
				// resolution, so any change that step makes is counted.
				user1.setRawDamageToDeal(damageToTake1.intValue());
				user1.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				Double damageToTake2 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHDEATH, user2, tar, getType())
				+ user2.getDeathPow().intValue()
				- tar.getDeathRes().intValue();

				user2.setRawDamageToDeal(damageToTake2.intValue());
				user2.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				// user1's debuff list carries both casters' debuffs into animateDamage, which
				// receives only user1's list.
				user1.getDebuffsToApply().addAll(user2.getDebuffsToApply());
				if (!tar.hasBuff("debuff_decay")) {
					// For a target that cannot be poisoned, the value is intl/20 from each caster
					// plus 1, using integer division. For example, intl 45 and 30 give 2 + 1 + 1 =
					// 4. Otherwise it is -1.
					user1.getDebuffsToApply().add(new DebuffDecay(10, (!tar.getCanPoison()) ?
							user1.getIntl().intValue() / 20 + user2.getIntl().intValue() / 20 + 1 : -1));
				}
				
				// One hit is shown for the sum of both casters' raw damage, passed through
				// randModifier10, with user1 as the source.
				tar.animateDamage(AttackManager.randModifier10(user1.getRawDamageToDeal().intValue() + user2.getRawDamageToDeal().intValue()), user1.getDebuffsToApply(), user1, battleActivity, this, (counter == targets.size()));				
				
				// user2 is returned to stand once, when the final target is handled.
				if (counter == targets.size()) {
					user2.setCurrentSprite("stand");
				}
			}
		}
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) { return null; }

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity)
	{		
		battleActivity.postTopMessage(getName());
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Get targets in range of the target square
				List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
				// Targets are looked up again when the cast timer ends, from the user parameter's
				// side.
				List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

				if (targets.isEmpty()) {
					// With no targets, executeAttack is called directly, so its empty branch
					// unpauses the timer.
					executeAttack(user, target, xCoord, yCoord, battleActivity);
				} else {
					int counter = 0;
					for (BattleCharacter tar: targets) {
						counter++;
						// Only the last target gets flag 1, so executeAttack runs once and covers
						// all targets.
						animateDecay(user, tar, xCoord, yCoord, battleActivity, (counter == targets.size()) ? 1 : 0);
					}
					((ShakeCamera) battleActivity.getmCamera()).shake(3, 5);
				}
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound(user2.getSoundEffects().get("magic"));
			}
			
		};
		// MoveYModifier has equal start and end Y values, so it only serves as a 1.4 s timer. Only
		// user1's modifier carries the listener.
		user1.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user1.getSprite().getY(), user1.getSprite().getY(), castListener));

		user1.castSpell("spell_earth");
		user1.setCurrentSprite("cast");
		user2.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user2.getSprite().getY(), user2.getSprite().getY()));
		user2.castSpell("spell_earth");
		user2.setCurrentSprite("cast");
		
	}
	
	private void animateDecay(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity, final int executeAfter)
	{
		// Shrink animation
		final Float scaleY = target.getSprite().getScaleY();
		final Float centerY = target.getSprite().getScaleCenterY();
		target.setCurrentSprite("hurt");
		
		final AtkTwinEarthDeath death = this;
		
		IEntityModifier.IEntityModifierListener scaleListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						// setScale sets both axes to the saved Y scale, and the scale center is
						// put back.
						target.getSprite().setScale(scaleY);
						target.getSprite().setScaleCenterY(centerY);
					}
					
				});
				
				// Flag 1 runs the team damage and flag 2 runs the single-caster counter damage.
				// Flag 0 only restores the sprite.
				if (executeAfter == 1) {
					death.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
				
				if (executeAfter == 2) {
					death.counterExecute(user, target, xCoord, yCoord, battleActivity);
				}
	
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// The death sound plays only for the flagged target, so it plays once per cast.
				if (executeAfter > 0) {
					SoundFxPlayer.playSound("magic_death");
				}
			}
			
		};
		// The Y scale runs from 1 to 0 over 3 s around center 64, while the X scale stays at 1.
		target.getSprite().setScaleCenterY(64f);
		target.getSprite().registerEntityModifier(new ScaleModifier(3f, 1f, 1f, 1f, 0f, scaleListener));
		
	}
	
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity)
	{
		// Get targets in range of the target square
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {
			int counter = 0;
			for (BattleCharacter tar: targets) {
				// The pre-increment makes counter equal targets.size() on the last target.
				if (++counter == targets.size()) {
					tar.setFinalTarget(true);
				} else {
					tar.setFinalTarget(false);
				}
				
				// Magic damage plus death power, minus the target's death resistance
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHDEATH, user, tar, getType())
						+ user.getDeathPow().intValue()
						- tar.getDeathRes().intValue();
	
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				if (!tar.hasBuff("debuff_decay")) {
					// For example, a single caster with intl 60 gives 60/20 + 1 = 4 for a target
					// that cannot be poisoned.
					user.getDebuffsToApply().add(new DebuffDecay(10, (!tar.getCanPoison()) ?
							user.getIntl().intValue() / 20 + 1 : -1));
				}
				
				// Only the user's own raw damage, after buff resolution, is randomized and shown.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity)
	{		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Get targets in range of the target square
				List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
				List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
				
				if (targets.isEmpty()) {
					counterExecute(user, target, xCoord, yCoord, battleActivity);
				} else {
					int counter = 0;
					for (BattleCharacter tar: targets) {
						counter++;
						// Flag 2 makes the last shrink call counterExecute instead of
						// executeAttack.
						animateDecay(user, tar, xCoord, yCoord, battleActivity, (counter == targets.size()) ? 2 : 0);
					}
					((ShakeCamera) battleActivity.getmCamera()).shake(3, 5);	
				}
							
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			
		};
		
		// The timer length comes from the user's cast time instead of the fixed 1.4 s used by
		// animate.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_earth");
		user.setCurrentSprite("cast");
	}
	
	// Getters
	@Override
	public String getId() {
		return "twinearthdeath";
	}
	
	@Override
	public Integer getSortOrder() {
		// Sort order, cost, PP and cast time all reuse the FOCUSEARTH constants.
		return AttackManager.SortOrder.FOCUSEARTH;
	}
	
	@Override
	public String getName() {
		return "Twincast: Decay";
	}
	
	@Override
	public String getShortDescription() {
		return "";
	}
	
	@Override
	public String getDescription() {
		return "";
	}
	
	@Override
	public String getType() {
		return "spell_earth";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FOCUSEARTH;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FOCUSEARTH;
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
		return AttackManager.CastTime.FOCUSEARTH;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		// This always returns true, so the cost is never checked for this attack.
		return true;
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
	public BattleCharacter getUser1() {
		return user1;
	}

	@Override
	public void setUser1(BattleCharacter user1) {
		this.user1 = user1;
	}

	@Override
	public BattleCharacter getUser2() {
		return user2;
	}

	@Override
	public void setUser2(BattleCharacter user2) {
		this.user2 = user2;
	}
	
	@Override
	public boolean isRepeatable() {
		// This returns false, while AtkTurtleShell returns true.
		return false;
	}

}
