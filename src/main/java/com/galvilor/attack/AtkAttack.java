/*
 * Implements the basic attack. animate picks a facing and a horizontal offset from the grid
 * columns of user and target, and steps one tile aside first when they share a column.
 * animateAttack then plays a movement chosen by the first weapon type. The listener at the end of
 * that movement calls executeAttack, which computes damage and hands it to the target, so damage
 * lands only once the animation reaches its hit point. The counter methods reuse the same two
 * paths, and the PP count is the only per-instance state.
 */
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
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkAttack implements Attack {

		/**
		 * Starts at AttackManager.PP.ATTACK when the instance is built; only setCurrentPP changes
		 * it afterwards, and nothing in this class spends it.
		 */
		private Integer currentPP = getMaxPP();

		@Override
		public void executeAttack(final BattleCharacter user,
							final BattleCharacter target, final Integer xCoord, final Integer yCoord, BattleActivity battleActivity) {
			
			Double damageToTake = 0.0;
			// Grid (Manhattan) distance in tiles: a target two columns over and one row down gives
			// 3, and a self hit gives 0.
			Integer distance = (Math.abs(user.getBattleCoordX() - target.getBattleCoordX()) + 
							Math.abs(user.getBattleCoordY() - target.getBattleCoordY()));
			// The weapon type picks the stat and the reduction. Magic uses intelligence against
			// the target's magic reduction, shield uses defense, and ranged and everything else
			// use attack, all against defense reduction. The level difference is added flat before
			// the reduction, so a user three levels above gains 3 raw points. The falloff factor
			// 1.075 - 0.075 * distance is 1.0 at distance 1, 0.85 at distance 3 and 1.075 at
			// distance 0.
			if ("magic".equals(user.getWeaponType1())) {
				// Magic attacks have different damage modifiers based on position
				// Adjacent = modifier * 1
				// Every extra space deducts 0.075 from damage modifier
				damageToTake = ((user.getIntl() * AttackManager.Modifier.ATTACK) + 
								(user.getLevel() - target.getLevel())) *
								target.getMagDamageReduction() *
								(1.075 - distance * 0.075);
			} else if ("ranged".equals(user.getWeaponType1())) {
				// Ranged attacks ignore distance
				damageToTake = ((user.getAtk() * AttackManager.Modifier.ATTACK) + 
						(user.getLevel() - target.getLevel())) *
						target.getDefDamageReduction();
			} else if ("shield".equals(user.getWeaponType1())) {
				// Shield attacks scale with defense and lose damage over distance
				damageToTake = ((user.getDef() * AttackManager.Modifier.ATTACK) + 
						(user.getLevel() - target.getLevel())) *
						target.getDefDamageReduction() *
						(1.075 - distance * 0.075);
			} else {
				// Default (basic melee) attacks have different damage modifiers based on position
				// Adjacent = modifier * 1
				// Every extra space deducts 0.075 from damage modifier
				damageToTake = ((user.getAtk() * AttackManager.Modifier.ATTACK) + 
								(user.getLevel() - target.getLevel())) *
								target.getDefDamageReduction() *
								(1.075 - distance * 0.075);
			}
			// intValue truncates toward zero, so 41.9 becomes 41. The value is stored on the user
			// because resolveBuffsDealDamage reads it and may change it.
			user.setRawDamageToDeal(damageToTake.intValue());
			
			// Apply buffs
			user.resolveBuffsDealDamage(battleActivity, this, target, true, user.getWeaponType1());
			
			// Re-reads the raw damage after buffs so their changes count, runs it through
			// AttackManager.randModifier10, and passes the debuffs the user has gathered.
			target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
		}
		
		@Override
		public String executeAttack(FieldCharacter user, FieldCharacter target) {
			// The field variant does nothing and returns null, matching getOutOfBattleCast.
			return null;
		}
		
		@Override
		public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
			
			// A self target is detected by id first, so the column checks below never turn the
			// user; offset 0 makes the sprite move to its own x.
			if (user.getId().equals(target.getId())) {
				// Self hit
				animateAttack(0, user, target, xCoord, yCoord, battleActivity);
			} else if (user.getBattleCoordX() > target.getBattleCoordX()) {
				// Enemy is on left side of user
				user.setFacingLeft(true);
				// Target in a lower column: the user faces left and stops 50 px right of the
				// target's sprite.
				animateAttack(50, user, target, xCoord, yCoord, battleActivity);
			} else if (user.getBattleCoordX() < target.getBattleCoordX()) {
				// Enemy is on right side of user
				user.setFacingLeft(false);
				// Target in a higher column: the user faces right and stops 40 px left of the
				// target's sprite.
				animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
			} else if (user.getBattleCoordX() != 1) {
				user.setFacingLeft(true);
				final AtkAttack attack = this;
				
				IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
						user.setFacingLeft(false);
						user.setCurrentSprite("stand");
						// Runs only after the 0.1 s step finishes, so the approach starts from the
						// new tile.
						attack.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
					}
				};
				
				// Same column: step one space left before attacking
				user.setCurrentSprite("move");
				// Tile pixels are (coordinate - 1) * 51, with 18 added vertically; from column 4,
				// x goes from 153 to 102 while y stays fixed.
				user.getSprite().registerEntityModifier(new MoveModifier(0.1f, 
										(user.getBattleCoordX() - 1) * 51, 
										(user.getBattleCoordX() - 2) * 51, 
										((user.getBattleCoordY() - 1) * 51) + 18, 
										((user.getBattleCoordY() - 1) * 51) + 18, 
										runListener2));
			} else {
				// Mirror of the branch above for column 1: step one tile right, then face left and
				// attack at offset 50.
				user.setFacingLeft(false);
				final AtkAttack attack = this;
				
				IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
						user.setFacingLeft(true);
						user.setCurrentSprite("stand");
						attack.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
					}
				};
				
				// Same column in the first column: step one space right before attacking
				user.setCurrentSprite("move");
				// From column 1, x goes from 0 to 51, one tile right.
				user.getSprite().registerEntityModifier(new MoveModifier(0.1f, 
										(user.getBattleCoordX() - 1) * 51, 
										user.getBattleCoordX() * 51, 
										((user.getBattleCoordY() - 1) * 51) + 18, 
										((user.getBattleCoordY() - 1) * 51) + 18, 
										runListener2));
			}
		}

		/**
		 * Plays the attack sound at once, then registers modifiers whose finishing listener plays
		 * the weapon sound and calls executeAttack. xOffset is added to the target sprite's x to
		 * choose where the user stops.
		 */
		private void animateAttack(int xOffset, final BattleCharacter user, final BattleCharacter target,
				final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
			SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			
			final AtkAttack attack = this;
			// Shield charge: the weapon is hidden and x slides over 0.6 s, while y eases to the
			// target's row in 0.5 s. The user is level with the target before the hit fires at the
			// end of the x move.
			if ("shield".equals(user.getWeaponType1())) {
				// User is a shield bearer and charges in, bumping enemy
				IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Change animation
						user.setCurrentSprite("shield");
					}
					
					@Override
					public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
						
						SoundFxPlayer.playSound(user.getWeaponSound());
						attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				
				user.showWeapon(false);
				user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, 
										user.getSprite().getX(), 
										target.getSprite().getX() + xOffset, 
										xListener));
				user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, 
										user.getSprite().getY(), 
										target.getSprite().getY(), 
										EaseCubicIn.getInstance()));
			} else if ("magic".equals(user.getWeaponType1())) {
				// User is a mage and hops forward to use staff
				IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Change animation
						user.setCurrentSprite("attack");
					}
					
					@Override
					public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
						
						SoundFxPlayer.playSound(user.getWeaponSound());
						attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				
				// Hop: x moves over 1.02 s while y rises to 50 px above the target row in 0.5 s
				// and falls back in another 0.5 s. The user lands just before the x listener deals
				// damage.
				user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, 
										user.getSprite().getX(), 
										target.getSprite().getX() + xOffset, 
										xListener));
				
				IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
						
						user.showWeapon(false);
						// Chained from the rise's listener, so the fall starts only at the top of
						// the hop, where the weapon is hidden.
						user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, 
										user.getSprite().getY(), 
										target.getSprite().getY(), 
										EaseCubicIn.getInstance()));
					}
				};
				
				user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, 
										user.getSprite().getY(), 
										target.getSprite().getY() - 50, 
										yListener, EaseCubicOut.getInstance()));
			} else if ("ranged".equals(user.getWeaponType1())) {
				// User fires from their current position
				IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Change animation
						user.setCurrentSprite("ranged");
					}
					
					@Override
					public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
						
						SoundFxPlayer.playSound(user.getWeaponSound());
						attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				
				user.showWeapon(false);
				// Start and end y are equal, so the sprite stays still. The modifier acts as a 0.6
				// s timer whose listeners switch to the ranged sprite and then deal damage;
				// xOffset has no effect here.
				user.getSprite().registerEntityModifier(new MoveYModifier(0.6f, 
										user.getSprite().getY(), 
										user.getSprite().getY(), 
										xListener));
			} else {
				// Same hop as the magic branch; the two differ only in the damage formula that
				// executeAttack picks.
				IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Change animation
						user.setCurrentSprite("attack");
					}
					
					@Override
					public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
						
						SoundFxPlayer.playSound(user.getWeaponSound());
						attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				
				user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, 
										user.getSprite().getX(), 
										target.getSprite().getX() + xOffset, 
										xListener));
				
				IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
						
						user.showWeapon(false);
						user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, 
										user.getSprite().getY(), 
										target.getSprite().getY(), 
										EaseCubicIn.getInstance()));
					}
				};
				
				user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, 
										user.getSprite().getY(), 
										target.getSprite().getY() - 50, 
										yListener, EaseCubicOut.getInstance()));
			}
		}
		
		@Override
		public void counterExecute(BattleCharacter user, BattleCharacter target,
				Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
			// Counters use the same damage path as a normal attack.
			this.executeAttack(user, target, xCoord, yCoord, battleActivity);
		}

		@Override
		public void counterAnimate(BattleCharacter user,
				BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
			// Counters also use the same animation, so a counter reaches executeAttack through the
			// same listeners.
			this.animate(user, target, xCoord, yCoord, battleActivity);
		}

		@Override
		public String getId() {
			return "attack";
		}
		
		@Override
		public Integer getSortOrder() {
			return AttackManager.SortOrder.ATTACK;
		}

		@Override
		public String getName() {
			return "Attack";
		}
		
		@Override
		public String getShortDescription() {
			return "Basic attack.";
		}
		
		@Override
		public String getDescription() {
			return "Deals basic damage based on weapon equipped and range.";
		}
		
		@Override
		public String getType() {
			return "melee_damage";
		}
		
		@Override
		public Integer getCost(GenericCharacter user) {
			return AttackManager.Cost.ATTACK;
		}
		
		@Override
		public String getSpecialCost() {
			return null;
		}
		
		@Override
		public Integer getMaxPP() {
			return AttackManager.PP.ATTACK;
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
			return AttackManager.CastTime.ATTACK;
		}
		
		@Override
		public Float getCalculatedTime(GenericCharacter user) {
			// The base cast time is scaled for the user by AttackManager.calculatedTime.
			return AttackManager.calculatedTime(user, this.getBaseTime());
		}
		
		@Override
		public Range getRange() {
			return Range.allRangeDeg();
		}
		
		@Override
		public  boolean canAfford(GenericCharacter user) {
			// Always affordable: the cost from AttackManager.Cost.ATTACK is not checked here.
			return true;
		}
		
		@Override
		public String getOutOfBattleCast() {
			// Returned as a String, not a boolean.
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
			// Returns false, while AtkAudaciousAvian returns true.
			return false;
		}
}
