/*
 * Delivers a single hit that also marks the target with a BuffOneTrackMind tied to the user. The
 * user's first weapon type chooses both the damage formula and the animation. animate turns the
 * user toward the target, stepping one column sideways first if both share a column, then hands
 * off to animateAttack with a horizontal stopping offset. animateAttack runs weapon-specific
 * sprite modifiers whose finish listener calls executeAttack. executeAttack computes raw damage,
 * resolves the user's buffs, swaps the focus buff and starts the target's damage animation.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffOneTrackMind;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkOneTrackMind implements Attack {

	/**
	 * Starts at the AttackManager.PP value that getMaxPP returns, and setCurrentPP replaces it
	 * later.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		Double damageToTake = 0D;

		// away is the Manhattan distance between the two grid cells. The factor 1.075 - away *
		// 0.075 then gives 1.075 at distance 0, 1.0 at 1 and 0.925 at 2, dropping 0.075 per
		// further cell.
		Integer away = Math.abs(user.getBattleCoordX() - target.getBattleCoordX()) + Math.abs(user.getBattleCoordY() - target.getBattleCoordY());
		if("magic".equals(user.getWeaponType1())) {
			// Magic scales on intelligence and magic damage reduction. The other branches use
			// attack, or defense for shields, with defense damage reduction.
			damageToTake = ((user.getIntl() * getModifier(user) + (user.getLevel() - target.getLevel()))) * target.getMagDamageReduction() * (1.075 - away * 0.075);
		} else if("ranged".equals(user.getWeaponType1())) {
			// Ranged damage leaves out the distance factor.
			damageToTake = ((double) (user.getAtk() * getModifier(user) + (user.getLevel() - target.getLevel()))) * target.getDefDamageReduction();
		} else if("shield".equals(user.getWeaponType1())) {
			damageToTake = ((double) (user.getDef() * getModifier(user) + (user.getLevel() - target.getLevel()))) * target.getDefDamageReduction() * (1.075 - away * 0.075);
		} else {
			// Any other weapon type, including none, uses attack. Example: attack 20, a modifier
			// of 1.5, user two levels above the target, reduction 0.8 and distance 2 give (30 + 2)
			// * 0.8 * 0.925 = 23.68.
			damageToTake = ((double) (user.getAtk() * getModifier(user) + (user.getLevel() - target.getLevel()))) * target.getDefDamageReduction() * (1.075 - away * 0.075);
		}
		
		// intValue truncates, so 23.68 is stored as 23 and later read back through
		// getRawDamageToDeal.
		user.setRawDamageToDeal(damageToTake.intValue());
		
		// Buffs are resolved before the old focus buff is faded, so this hit resolves while the
		// user still holds whatever focus it had before.
		user.resolveBuffsDealDamage(battleActivity, this, target, true, user.getWeaponType1());
		user.fadeBuff("buff_one_track_mind", battleActivity);
		// The new focus buff records this target's id and name, replacing the one faded on the
		// line above.
		user.gainBuff(new BuffOneTrackMind(target.getId(), target.getName()), battleActivity);
		// Damage is read back from the user after buff resolution, not from damageToTake, then
		// passed through randModifier10 along with the user's pending debuffs.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	
	private Double getModifier(BattleCharacter user) {
		// Enemies and party members use separate AttackManager multipliers.
		return user.getIsEnemy() ? AttackManager.Modifier.ONETRACKMIND_ENEMY : AttackManager.Modifier.ONETRACKMIND;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	/**
	 * Chooses facing and a stopping offset: 0 for a self-target, +50 when the target is in a lower
	 * column, and -40 when it is in a higher one. In the same column but a different character,
	 * the user first runs one column sideways so it does not land on the target.
	 */
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Animate the user moving up to the target.
		if(user.getId().equals(target.getId())) {
			// No need to adjust user sprite!
			animateAttack(0, user, target, xCoord, yCoord, battleActivity);
		} else if(user.getBattleCoordX() > target.getBattleCoordX()) {
			// User sprite is not facing left, and needs to.
			user.setFacingLeft(true);
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		} else if(user.getBattleCoordX() < target.getBattleCoordX()) {
			// User sprite is facing left, and needs to no longer do so.
			user.setFacingLeft(false);
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		} else {
			// User needs to run first.
			final AtkOneTrackMind mind = this;

			// Listener only triggers when the user finishes running up to the enemy.
			if(user.getBattleCoordX() != 1) {
				user.setFacingLeft(true);
				IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// User is now beside the target; turn to face it.
						user.setFacingLeft(false);
						// Back to stand before animateAttack, which sets the attack sprite when
						// its own modifier starts.
						user.setCurrentSprite("stand");
						mind.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
					}
				};
				user.setCurrentSprite("move");
				// Grid cells map to pixels as x = (column - 1) * 51 and y = (row - 1) * 51 + 18.
				// For example, column 3, row 2 runs from x 102 to 51 at y 69 in 0.1 s.
				user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX() - 2) * 51, (user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener));
			} else {
				// Column 1 has no column to its left, so the user runs right instead, from x 0 to
				// 51. It then attacks facing left with the +50 offset.
				user.setFacingLeft(false);
				IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// User is now beside the target; turn to face it.
						user.setFacingLeft(true);
						user.setCurrentSprite("stand");
						mind.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
					}
				};
				user.setCurrentSprite("move");
				user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX()) * 51, (user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener));
			}
		}
	}

	/**
	 * xOffset is added to the target sprite's x to set where a moving attack stops, and the ranged
	 * branch ignores it. Every branch ends in a listener that calls executeAttack, so damage lands
	 * when the motion ends.
	 */
	private void animateAttack(int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
		if ("shield".equals(user.getWeaponType1())) {
			// Bash attack animation.
			final AtkOneTrackMind mind = this;
			// Listener only triggers when the user arrives at the enemy.
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					// The shield sprite is set as the move begins, not when it ends.
					user.setCurrentSprite("shield");
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// Apply the physical damage.
					SoundFxPlayer.playSound(user.getWeaponSound());
					mind.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.showWeapon(false);
			// Moving across takes 0.6 s, longer than the 0.5 s vertical move, so the user has
			// reached the target's height before the X listener applies damage.
			user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
		} else if ("magic".equals(user.getWeaponType1())) {
			// Book attack animation.
			final AtkOneTrackMind mind = this;
			// Listener only triggers when the user arrives at the enemy.
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("attack");
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// Apply the magical damage.
					SoundFxPlayer.playSound(user.getWeaponSound());
					mind.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			};
			// The hop's two halves, 0.5 s up and 0.5 s down, total 1.0 s and finish just before
			// this 1.02 s move across, so damage comes after landing.
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));
			// Listener only triggers when the user reaches the top of the jump.
			IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// User goes back down to action line.
					user.showWeapon(false);
					// Here the weapon is hidden at the top of the jump, while the shield and
					// ranged branches hide it before moving.
					user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
				}
			};
			// Rises to 50 px above the target's y, easing out, and schedules the descent only once
			// the rise ends.
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY() - 50f, yListener, EaseCubicOut.getInstance()));
		} else if ("ranged".equals(user.getWeaponType1())) {
			// Ranged attack animation.
			final AtkOneTrackMind mind = this;
			// Listener only triggers when the user finishes firing an arrow.
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("ranged");
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// Apply the physical damage.
					SoundFxPlayer.playSound(user.getWeaponSound());
					mind.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.showWeapon(false);
			// Start and end y are equal, so this is a 0.6 s timer with no movement. The user
			// attacks from where it stands.
			user.getSprite().registerEntityModifier(new MoveYModifier(0.6f, user.getSprite().getY(), user.getSprite().getY(), xListener));
		} else {
			// Attack / unarmed animation.
			final AtkOneTrackMind mind = this;
			// Listener only triggers when the user arrives at the enemy.
			IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("attack");
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// Apply the physical damage.
					SoundFxPlayer.playSound(user.getWeaponSound());
					mind.executeAttack(user, target, xCoord, yCoord, battleActivity);
				}
			};
			// Same hop timing as the magic branch: 1.02 s across against 0.5 s up plus 0.5 s down.
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));
			// Listener only triggers when the user reaches the top of the jump.
			IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// User goes back down to action line.
					user.showWeapon(false);
					user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
				}
			};
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY() - 50f, yListener, EaseCubicOut.getInstance()));
		}
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter use repeats the normal path.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "onetrackmind";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.ONETRACKMIND;
	}

	@Override
	public String getName() {
		return "One Track Mind";
	}

	@Override
	public String getShortDescription() {
		return "Focus one enemy.";
	}

	@Override
	public String getDescription() {
		return "Deal physical damage and focus a target. Subsequent attacks to the target from the user will deal more damage.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ONETRACKMIND;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.ONETRACKMIND;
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
		return AttackManager.CastTime.ONETRACKMIND;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeDeg();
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
