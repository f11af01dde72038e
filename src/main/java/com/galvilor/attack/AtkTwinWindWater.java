/*
 * Resolves a two-caster wind spell that hits every target in range and then lowers each target's
 * defence and magic defence. animate plays the cast and a spinning hurricane, and only when that
 * animation ends does it call executeAttack, so damage always follows the visuals. Both team paths
 * read the casters from the user1 and user2 fields, not from the user argument, so setUser1 and
 * setUser2 must be called before animate. counterAnimate and counterExecute run the same sequence
 * for a single caster taken from the argument.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffMinusDef;
import com.galvilor.buff.DebuffMinusMdef;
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
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkTwinWindWater implements Attack, TeamAttack {
	/**
	 * First caster; its modifier listener drives the team animation and it is passed to
	 * animateDamage as the attacker.
	 */
	private BattleCharacter user1;
	private BattleCharacter user2;
	/**
	 * Set once from getMaxPP when the object is built; afterwards it changes only through
	 * setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// The user argument is ignored here: the side is taken from user1, so user1 must already
		// be set.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user1.getIsEnemy());
		// With no one in range, the battle timer is unpaused and both casters return to standing
		// on the UI thread, since nothing else would end the turn.
		if (targets.isEmpty()) {  // unsuccessful attack
			battleActivity.runOnUiThread( new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user1.setCurrentSprite("stand");
					user2.setCurrentSprite("stand");
				}
			});
		} else {
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				// Only the last target in list order is flagged final, so later turn-ending steps
				// run once per cast.
				tar.setFinalTarget(counter == targets.size());
				
				// Damage is the magic damage plus the caster's water power minus the target's
				// water resistance, truncated by intValue. For example, 40.7 + 5 - 3 = 42.7
				// becomes 42.
				Double damageToTake1 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINWINDWATER, user1, tar, getType()) + user1.getWaterPow() - tar.getWaterRes();
				user1.setRawDamageToDeal(damageToTake1.intValue());
				user1.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				Double damageToTake2 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINWINDWATER, user2, tar, getType()) + user2.getWaterPow() - tar.getWaterRes();
				user2.setRawDamageToDeal(damageToTake2.intValue());
				user2.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				// user2's pending debuffs are merged into user1's list, because only user1's list
				// reaches animateDamage.
				user1.getDebuffsToApply().addAll(user2.getDebuffsToApply());
				user1.getDebuffsToApply().add(new DebuffMinusDef(10, 0.3f));
				user1.getDebuffsToApply().add(new DebuffMinusMdef(10, 0.3f));
								
				// Both casters' raw damage is summed before randModifier10 is applied, so the
				// target takes one combined hit credited to user1.
				tar.animateDamage(AttackManager.randModifier10(user1.getRawDamageToDeal() + user2.getRawDamageToDeal()), user1.getDebuffsToApply(), user1, battleActivity, this, counter == targets.size());
				// On the last target user2 is put back to standing; this branch leaves user1's
				// sprite to the rest of the damage flow.
				if (counter == targets.size()) {
					user2.setCurrentSprite("stand");
				}
			}
		}
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The listeners below are anonymous classes, so the attack is captured here to call
		// executeAttack when the animation ends.
		final AtkTwinWindWater water = this;
		battleActivity.postTopMessage(getName());

		// The hurricane texture is cut from the shared attack atlas at x 0, y 129 and then shown
		// 12 times larger at half opacity.
		ITextureRegion hurricaneTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_hurricane.png", 0, 129);
		final Sprite hurricaneSprite = new Sprite(224f, -32f, hurricaneTexture, battleActivity.getVertexBufferObjectManager());
		hurricaneSprite.setScale(12.0f);
		hurricaneSprite.setAlpha(.5F);
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound(user2.getSoundEffects().get("magic"));
			}		
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(hurricaneSprite);
				IEntityModifier.IEntityModifierListener hurricaneListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_wind_long");
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Detaching is queued on the update thread so the scene's children are not
						// changed from inside a modifier callback.
						battleActivity.runOnUpdateThread(new Runnable() {
							public void run() {
								battleActivity.getBattleScene().detachChild(hurricaneSprite);
							}
						});
						water.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				// Turning 1980 degrees over 5.5 seconds gives 5.5 full turns, one per second.
				hurricaneSprite.registerEntityModifier(new RotationModifier(5.5f, 0, -1980, hurricaneListener));
			}

		};
		// two modifiers, since two characters have to cast the spell
		user1.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user1.getSprite().getY(), user1.getSprite().getY(), castListener));
		user1.castSpell("spell_wind");
		user1.setCurrentSprite("cast");
		user2.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user2.getSprite().getY(), user2.getSprite().getY()));	
		user2.castSpell("spell_wind");
		user2.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Counter form for one caster: range, side and damage all come from the user argument, and
		// user1 and user2 are not read.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		if (targets.isEmpty()) {  // unsuccessful attack
			battleActivity.runOnUiThread( new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				
				// Same formula as the team path, but with only this caster's magic damage and
				// water power.
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.TWINWINDWATER, user, tar, getType()) + user.getWaterPow() - tar.getWaterRes();
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				user.getDebuffsToApply().add(new DebuffMinusDef(10, 0.3f));
				user.getDebuffsToApply().add(new DebuffMinusMdef(10, 0.3f));
				
				// The final flag passed here lets animateDamage tell the last hit from the others.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
		}
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		final AtkTwinWindWater water = this;

		ITextureRegion hurricaneTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_hurricane.png", 0, 129);
		final Sprite hurricaneSprite = new Sprite(224f, -32f, hurricaneTexture, battleActivity.getVertexBufferObjectManager());
		hurricaneSprite.setScale(12.0f);
		hurricaneSprite.setAlpha(.5F);
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}		
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(hurricaneSprite);
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem1) {
						SoundFxPlayer.playSound("magic_wind_long");
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem2) {
						battleActivity.runOnUpdateThread(new Runnable() {
							public void run() {
								battleActivity.getBattleScene().detachChild(hurricaneSprite);
							}
						});
						water.counterExecute(user, target, xCoord, yCoord, battleActivity);
					}
				};
				hurricaneSprite.registerEntityModifier(new RotationModifier(5.5f, 0, -1980, thunderballListener));
			}

		};
		// The timer lasts the caster's own cast time, not the fixed 1.4 seconds used by the team
		// animation.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_wind");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// This attack has no out-of-battle effect, so the field version returns null.
		return null;
	}
	@Override
	public String getId() {
		return "twinwindwater";
	}
	@Override
	public Integer getSortOrder() {
		// Sort order, cost, PP and cast time all use the FOCUSWIND constants.
		return AttackManager.SortOrder.FOCUSWIND;
	}
	@Override
	public String getName() {
		return "Twincast: Hurricane";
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
		return "spell_wind";
	}
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FOCUSWIND;
	}
	@Override
	public String getSpecialCost() {
		return null;
	}
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FOCUSWIND;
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
		return AttackManager.CastTime.FOCUSWIND;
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
		// Always true; no cost check is made for this attack.
		return true;
	}
	@Override
	public BattleCharacter getUser1() {
		return user1;
	}
	@Override
	public void setUser1(BattleCharacter user) {
		this.user1 = user;
	}
	@Override
	public BattleCharacter getUser2() {
		return user2;
	}
	@Override
	public void setUser2(BattleCharacter user) {
		this.user2 = user;
	}
	@Override
	public String getOutOfBattleCast() {
		// Returned as the string "false", not as a boolean.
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
		return false;
	}
}
