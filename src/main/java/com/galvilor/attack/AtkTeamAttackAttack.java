/*
 * Runs a three-member team attack on one target, using the battle's members returned by getGuy,
 * getBilly and getMikeRobb. animate shows a two-line banner and starts every member's approach at
 * the same time. animateSingle1 sets facing and, when needed, a short side-step, then
 * animateSingle2 plays a weapon-specific motion. Each motion's finishing listener sets that
 * member's done flag, and the listener that completes the third flag calls executeAttack.
 * executeAttack totals all three members' damage into one hit on the target. Counter moves
 * delegate to AtkWait.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.ButtonSpriteWithText;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.opengl.font.Font;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkTeamAttackAttack implements Attack {

	/**
	 * Starts at full PP; getMaxPP returns a constant, so calling it from a field initializer is
	 * harmless.
	 */
	private Integer currentPP = getMaxPP();

	/**
	 * Completion flags for member indices 0, 1 and 2, written by the animation listeners in
	 * animateSingle2; damage runs once all three are true.
	 */
	private boolean done0 = false;
	private boolean done1 = false;
	private boolean done2 = false;
	
	public AtkTeamAttackAttack() {
	}

	/**
	 * The user argument is not used, because executeAttack is called by whichever member's
	 * animation finished last. Refetching all three members makes each one count no matter which
	 * of them triggered the call.
	 */
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		final BattleCharacter user1 = LoadedSave.getBattle().getGuy();
		final BattleCharacter user2 = LoadedSave.getBattle().getBilly();
		final BattleCharacter user3 = LoadedSave.getBattle().getMikeRobb();
		
		// COMPUTE DAMAGE BASED ON RANGE AND REDUCTIONS
		Double accuracy = 0d;
		// User 1
		Double damageToTake1;
		// Manhattan distance in grid cells. The falloff factor 1.075 - 0.075 * distance gives 1.0
		// at distance 1, 0.925 at distance 2 and 0.85 at distance 4. It gives 1.075 at distance 0,
		// when the target is the member itself.
		Integer distance1 = Math.abs(user1.getBattleCoordX() - target.getBattleCoordX()) + Math.abs(user1.getBattleCoordY() - target.getBattleCoordY());
		// Magic weapons scale from Intl and use the target's magic reduction. The level difference
		// is added before the multipliers, so a lower-level attacker loses flat damage.
		if ("magic".equals(user1.getWeaponType1())) {
			damageToTake1 = (user1.getIntl() * AttackManager.Modifier.ATTACK + (user1.getLevel() - target.getLevel()))
					* target.getMagDamageReduction() * (1.075d - (0.075d * distance1));
		}
		else if ("ranged".equals(user1.getWeaponType1())) {
			// Ranged weapons skip the distance falloff, so they deal the same damage at any range.
			damageToTake1 = (user1.getAtk() * AttackManager.Modifier.ATTACK + (user1.getLevel() - target.getLevel()))
					* target.getDefDamageReduction();
		}
		else if ("shield".equals(user1.getWeaponType1())) {
			// Shield weapons scale from Def instead of Atk but otherwise follow the melee formula.
			damageToTake1 = (user1.getDef() * AttackManager.Modifier.ATTACK + (user1.getLevel() - target.getLevel()))
					* target.getDefDamageReduction() * (1.075d - (0.075d * distance1));
		}
		else {
			// Every other weapon type is treated as melee and scales from Atk.
			damageToTake1 = (user1.getAtk() * AttackManager.Modifier.ATTACK + (user1.getLevel() - target.getLevel()))
					* target.getDefDamageReduction() * (1.075d - (0.075d * distance1));
		}
		// User 2
		Double damageToTake2;
		// Same four weapon cases for the second member, measured from that member's own cell.
		Integer distance2 = Math.abs(user2.getBattleCoordX() - target.getBattleCoordX()) + Math.abs(user2.getBattleCoordY() - target.getBattleCoordY());
		if ("magic".equals(user2.getWeaponType1())) {
			damageToTake2 = (user2.getIntl() * AttackManager.Modifier.ATTACK + (user2.getLevel() - target.getLevel()))
					* target.getMagDamageReduction() * (1.075d - (0.075d * distance2));
		}
		else if ("ranged".equals(user2.getWeaponType1())) {
			damageToTake2 = (user2.getAtk() * AttackManager.Modifier.ATTACK + (user2.getLevel() - target.getLevel()))
					* target.getDefDamageReduction();
		}
		else if ("shield".equals(user2.getWeaponType1())) {
			damageToTake2 = (user2.getDef() * AttackManager.Modifier.ATTACK + (user2.getLevel() - target.getLevel()))
					* target.getDefDamageReduction() * (1.075d - (0.075d * distance2));
		}
		else {
			damageToTake2 = (user2.getAtk() * AttackManager.Modifier.ATTACK + (user2.getLevel() - target.getLevel()))
					* target.getDefDamageReduction() * (1.075d - (0.075d * distance2));
		}
		// User 3
		Double damageToTake3;
		// Same four weapon cases for the third member.
		Integer distance3 = Math.abs(user3.getBattleCoordX() - target.getBattleCoordX()) + Math.abs(user3.getBattleCoordY() - target.getBattleCoordY());
		if ("magic".equals(user3.getWeaponType1())) {
			damageToTake3 = (user3.getIntl() * AttackManager.Modifier.ATTACK + (user3.getLevel() - target.getLevel()))
					* target.getMagDamageReduction() * (1.075d - (0.075d * distance3));
		}
		else if ("ranged".equals(user3.getWeaponType1())) {
			damageToTake3 = (user3.getAtk() * AttackManager.Modifier.ATTACK + (user3.getLevel() - target.getLevel()))
					* target.getDefDamageReduction();
		}
		else if ("shield".equals(user3.getWeaponType1())) {
			damageToTake3 = (user3.getDef() * AttackManager.Modifier.ATTACK + (user3.getLevel() - target.getLevel()))
					* target.getDefDamageReduction() * (1.075d - (0.075d * distance3));
		}
		else {
			damageToTake3 = (user3.getAtk() * AttackManager.Modifier.ATTACK + (user3.getLevel() - target.getLevel()))
					* target.getDefDamageReduction() * (1.075d - (0.075d * distance3));
		}
		
		// MODIFY TARGET HEALTH
		user1.setRawDamageToDeal(damageToTake1.intValue());
		// Each member's raw damage is truncated toward zero by intValue and stored before that
		// member's buffs are resolved. The total below reads getRawDamageToDeal back afterwards,
		// so whatever resolveBuffsDealDamage leaves there is what gets dealt.
		user1.resolveBuffsDealDamage(battleActivity, this, target, Boolean.TRUE, user1.getWeaponType1());
		user2.setRawDamageToDeal(damageToTake2.intValue());
		user2.resolveBuffsDealDamage(battleActivity, this, target, Boolean.TRUE, user2.getWeaponType1());
		user3.setRawDamageToDeal(damageToTake3.intValue());
		user3.resolveBuffsDealDamage(battleActivity, this, target, Boolean.TRUE, user3.getWeaponType1());
		// The second and third members' pending debuffs are appended to the first member's list.
		// That list, with the first member as source, goes to animateDamage, so the target takes
		// one hit carrying every member's debuffs.
		user1.getDebuffsToApply().addAll(user2.getDebuffsToApply());
		user1.getDebuffsToApply().addAll(user3.getDebuffsToApply());
		
		// The three post-buff amounts are summed before randModifier10 is applied, so that
		// modifier acts once on the combined total rather than on each member's share.
		target.animateDamage(AttackManager.randModifier10(user1.getRawDamageToDeal() + user2.getRawDamageToDeal() + user3.getRawDamageToDeal()), 
				user1.getDebuffsToApply(), user1, battleActivity, this, Boolean.TRUE);
		
		// RETURN TO STARTING POSITION
		user2.returnToStartingPosition(battleActivity);
		// Only the second and third members are sent back here; the first member is the one handed
		// to animateDamage as the attacker.
		user3.returnToStartingPosition(battleActivity);
	}

	/**
	 * Field use has no effect and returns no message.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		
		// Two 256x20 banners stacked at y 0 and y 20 spell out the attack name across two lines.
		ButtonSpriteWithText text = new ButtonSpriteWithText(0, 0, 256, 20,
				battleActivity.getBackgroundTextureMap().get("button"),
				battleActivity.getBackgroundTextureMap().get("button"),
				battleActivity.getVertexBufferObjectManager(),
				"Team Super Ultimate Omega", (Font) battleActivity.getFontMap().get("black12"));
		ButtonSpriteWithText text2 = new ButtonSpriteWithText(0, 20, 256, 20,
				battleActivity.getBackgroundTextureMap().get("button"),
				battleActivity.getBackgroundTextureMap().get("button"),
				battleActivity.getVertexBufferObjectManager(),
				"Grand Finality Attack", (Font) battleActivity.getFontMap().get("black12"));
		// Maximum z-index so the banners sit above every other entity on the battle scene.
		text.setZIndex(Integer.MAX_VALUE);
		text2.setZIndex(Integer.MAX_VALUE);
		battleActivity.getBattleScene().attachChild(text);
		battleActivity.getBattleScene().attachChild(text2);
		// When the banner timer ends, both banners are removed. The detach is queued with
		// runOnUpdateThread rather than done inside the modifier callback itself.
		IEntityModifierListener topListener = new IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.runOnUpdateThread(new Runnable() {
					public void run() {
						battleActivity.getBattleScene().detachChild(text);
						battleActivity.getBattleScene().detachChild(text2);
					}
				});
			}
		};
		// A MoveXModifier from the current x to the same x changes nothing and serves as a
		// 0.99-second timer. text2 has no modifier of its own and is removed by this listener
		// along with text.
		text.registerEntityModifier(new MoveXModifier(0.99f, text.getX(), text.getX(), topListener));
		
		// All three approaches start at the same time. Their userNum values 0, 1 and 2 pick which
		// done flag each member sets.
		animateSingle1(LoadedSave.getBattle().getGuy(), target, xCoord, yCoord, battleActivity, 0);
		animateSingle1(LoadedSave.getBattle().getBilly(), target, xCoord, yCoord, battleActivity, 1);
		animateSingle1(LoadedSave.getBattle().getMikeRobb(), target, xCoord, yCoord, battleActivity, 2);
	}
	
	/**
	 * Picks facing and the side of the target to land on. Column X maps to pixel x = (X - 1) * 51
	 * and row Y to pixel y = (Y - 1) * 51 + 18.
	 */
	private void animateSingle1(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity, final int userNum) {
		
		// A member that is itself the target attacks in place with no offset.
		if (user.getId().equals(target.getId())) {
			animateSingle2(0, user, target, xCoord, yCoord, battleActivity, userNum);
		}
		else if (user.getBattleCoordX() > target.getBattleCoordX()) {
			user.setFacingLeft(Boolean.TRUE);
			animateSingle2(50, user, target, xCoord, yCoord, battleActivity, userNum);
		}
		
		else if (user.getBattleCoordX() < target.getBattleCoordX()) {
			user.setFacingLeft(Boolean.FALSE);
			animateSingle2(-40, user, target, xCoord, yCoord, battleActivity, userNum);
		}
		
		else if (user.getBattleCoordX() != 1) {
			user.setFacingLeft(Boolean.TRUE);
			final AtkTeamAttackAttack attack = this;
			// Once the side-step ends, the member turns to face right, since it now stands left of
			// the target.
			IEntityModifierListener runListener2 = new IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setFacingLeft(Boolean.FALSE);
					user.setCurrentSprite("stand");
					attack.animateSingle2(-40, user, target, xCoord, yCoord, battleActivity, userNum);
				}
			};
			user.setCurrentSprite("move");
			user.getSprite().registerEntityModifier(new MoveModifier(0.10f,
					(user.getBattleCoordX() - 1) * 51,
					(user.getBattleCoordX() - 2) * 51,
					(user.getBattleCoordY() - 1) * 51 + 18,
					(user.getBattleCoordY() - 1) * 51 + 18, runListener2));
		}
		
		else {
			user.setFacingLeft(Boolean.FALSE);
			final AtkTeamAttackAttack attack = this;
			IEntityModifierListener runListener2 = new IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setFacingLeft(Boolean.TRUE);
					user.setCurrentSprite("stand");
					attack.animateSingle2(50, user, target, xCoord, yCoord, battleActivity, userNum);
				}
			};
			user.setCurrentSprite("move");
			user.getSprite().registerEntityModifier(new MoveModifier(0.10f,
					(user.getBattleCoordX() - 1) * 51,
					user.getBattleCoordX() * 51,
					(user.getBattleCoordY() - 1) * 51 + 18,
					(user.getBattleCoordY() - 1) * 51 + 18, runListener2));
		}
	}

	/**
	 * Plays a weapon-specific approach toward target x + xOffset. Each branch's listener on the
	 * timing modifier marks this member done. The flag check runs after the flag is set, so only
	 * the final finisher sees all three flags true. A userNum outside 0 to 2 sets no flag.
	 */
	private void animateSingle2(final int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity, final int userNum) {
		
		// The attack sound plays immediately, before any movement starts.
		SoundFxPlayer.playSound((user.getSoundEffects()).get("attack"));
		if ("shield".equals(user.getWeaponType1())) {
			final AtkTeamAttackAttack attack = this;
			IEntityModifierListener xListener = new IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("shield");
				}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					if (userNum == 0) { done0 = true; }
					else if (userNum == 1) { done1 = true; }
					else if (userNum == 2) { done2 = true; }
					if (done0 && done1 && done2) {
						attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				}
			};
			// Shield users hide their weapon and charge straight in. The x move takes 0.6 seconds
			// and the y move 0.5 seconds, and the x move's listener marks completion.
			user.showWeapon(Boolean.FALSE);
			user.getSprite().registerEntityModifier(new MoveXModifier(0.6f,
					user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f,
					user.getSprite().getY(), target.getSprite().getY(),
					EaseCubicIn.getInstance()));
		}
		else if ("magic".equals(user.getWeaponType1())) {
			// Magic users hop: x travels for 1.02 seconds while y rises 50 pixels above the target
			// over 0.5 seconds, then falls onto it over 0.5 seconds. The arc lands just before the
			// x move's listener fires.
			final AtkTeamAttackAttack attack = this;
			IEntityModifierListener xListener = new IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("attack");
				}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					if (userNum == 0) { done0 = true; }
					else if (userNum == 1) { done1 = true; }
					else if (userNum == 2) { done2 = true; } 
					if (done0 && done1 && done2) {
						attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				}
			};
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f,
					user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));
			IEntityModifierListener yListener = new IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// The weapon is hidden at the top of the hop, before the descent.
					user.showWeapon(Boolean.FALSE);
					user.getSprite().registerEntityModifier(new MoveYModifier(0.5f,
							user.getSprite().getY(), target.getSprite().getY(),
							EaseCubicIn.getInstance()));
				}
			};
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f,
					user.getSprite().getY(), target.getSprite().getY() - 50, yListener,
					EaseCubicOut.getInstance()));
		}
		else if ("ranged".equals(user.getWeaponType1())) {
			// Ranged users do not move. A MoveYModifier from y to the same y is a 0.6-second timer
			// that shows the ranged pose and then marks completion.
			final AtkTeamAttackAttack attack = this;
			IEntityModifierListener xListener = new IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("ranged");
				}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					if (userNum == 0) { done0 = true; }
					else if (userNum == 1) { done1 = true; }
					else if (userNum == 2) { done2 = true; } 
					if (done0 && done1 && done2) {
						attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				}
			};
			user.showWeapon(Boolean.FALSE);
			user.getSprite().registerEntityModifier(new MoveYModifier(0.6f,
					user.getSprite().getY(), user.getSprite().getY(), xListener));
		}
		else {
			// All other weapons use the same hop-and-land motion as magic, with the attack sprite.
			final AtkTeamAttackAttack attack = this;
			IEntityModifierListener xListener = new IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setCurrentSprite("attack");
				}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					if (userNum == 0) { done0 = true; }
					else if (userNum == 1) { done1 = true; }
					else if (userNum == 2) { done2 = true; } 
					if (done0 && done1 && done2) {
						attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				}
			};
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f,
					user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));
			IEntityModifierListener yListener = new IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.showWeapon(Boolean.FALSE);
					user.getSprite().registerEntityModifier(new MoveYModifier(0.5f,
							user.getSprite().getY(), target.getSprite().getY(),
							EaseCubicIn.getInstance()));
				}
			};
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f,
					user.getSprite().getY(), target.getSprite().getY() - 50, yListener,
					EaseCubicOut.getInstance()));
		}
	}

	/**
	 * A counter with this attack runs AtkWait's effect instead of the team attack.
	 */
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord,
			Integer yCoord, BattleActivity battleActivity) {
		
		AtkWait counter = new AtkWait();
		counter.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The counter animation likewise comes from a fresh AtkWait.
		AtkWait counter = new AtkWait();
		counter.animate(user, target, xCoord, yCoord, battleActivity);		
	}

	@Override
	public String getId() {
		return "teamattackattack";
	}

	/**
	 * Sorted with the basic attack group.
	 */
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.ATTACK;
	}

	@Override
	public String getName() {
		return "Team Super Ultimate Omega Grand Finality Attack";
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

	/**
	 * Cost comes from the shared basic attack cost and does not depend on the user.
	 */
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ATTACK;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	/**
	 * PP limit is the shared basic attack value, also used to seed currentPP.
	 */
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

	/**
	 * Time is derived from the base cast time and the user through AttackManager.calculatedTime.
	 */
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeDeg();
	}

	/**
	 * Always reports as affordable, whatever getCost returns.
	 */
	@Override
	public boolean canAfford(GenericCharacter user) {
		return Boolean.TRUE;
	}

	/**
	 * Returns the string "false", not a boolean.
	 */
	@Override
	public String getOutOfBattleCast() {
		return "false";
	}

	/**
	 * Listed in the menu, and its name is not displayed when used.
	 */
	@Override
	public boolean hideInMenu() {
		return Boolean.FALSE;
	}

	@Override
	public boolean showName() {
		return Boolean.FALSE;
	}

	@Override
	public boolean isRepeatable() {
		return Boolean.FALSE;
	}
}
