/*
 * Casts a spell that puts a stun debuff on every target in range. animate plays the cast, then
 * grows and spins a cube sprite over the target. When the growth ends, it removes the sprite and
 * calls executeAttack, which applies the stun and then gives the turn back by unpausing the battle
 * timer and returning the caster to standing. Both counter methods delegate to the normal ones, so
 * a counter plays out the same way as a normal cast.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffStun;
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
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkUltimate implements Attack {
	/**
	 * Set from getMaxPP when the object is built; afterwards it changes only through setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		// The side to hit is taken from the caster's enemy flag, and all positions in range are
		// searched.
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

		// With no one in range, the timer is unpaused and the caster stands again, so the turn
		// still ends.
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
				// The stun is added through gainBuff right away, not collected for a damage
				// animation, so this attack deals no damage.
				tar.gainBuff(new DebuffStun(2), battleActivity);
				// Turn-ending work runs only after the last target, so the timer is unpaused once,
				// not once per target.
				if (counter == targets.size()) {
					battleActivity.runOnUiThread(new Runnable() {
						public void run() {
							battleActivity.setPauseTimer(false);
							user.setCurrentSprite("stand");
						}	
					});	
				}
			}
		}
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Captured for the anonymous listener, which calls executeAttack once the effect ends.
		final AtkUltimate ultimate = this;
		user.rightPosition();
		
		// The effect sprite is offset 16 pixels right and down from the target's position and uses
		// the "cube" texture from the character texture map.
		final AnimatedSprite smokeSprite = new AnimatedSprite(target.getX() + 16, target.getY() + 16, battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}		
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(smokeSprite);
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem1) {
						SoundFxPlayer.playSound("magic_inferno");
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem2) {
						// Removal is queued on the update thread rather than done directly inside
						// the modifier callback.
						battleActivity.runOnUpdateThread(new Runnable() {
							public void run() {
								battleActivity.getBattleScene().detachChild(smokeSprite);
							}
						});	
						ultimate.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				// The frame times add up to 2500 ms, which matches the 2.5 second scale and
				// rotation below, so the long last frame holds until the effect ends.
				smokeSprite.animate(new AnimationData(new long[]{100, 100, 100, 2200}, new int[]{1, 2, 3, 4}, 0));
				// Only the scale modifier carries the listener. It grows the sprite from 1 to 19
				// times with cubic ease-in and, when done, triggers the detach and executeAttack.
				// The rotation runs alongside it with no listener.
				smokeSprite.registerEntityModifier(new ScaleModifier(2.5f, 1.0f, 19.0f, thunderballListener, EaseCubicIn.getInstance()));
				smokeSprite.registerEntityModifier(new RotationModifier(2.5f, 0, 360));
			}
		};
		// A MoveYModifier with the same start and end Y leaves the sprite in place and acts as a
		// timer lasting the caster's cast time.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// A counter applies the same stun to everyone in range as a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// A counter replays the full cast animation, which ends by calling executeAttack, not
		// counterExecute.
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// There is no field effect, so null is returned.
		return null;
	}
	@Override
	public String getId() {
		return "ultimate";
	}
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.ULTIMATE;
	}
	@Override
	public String getName() {
		return "R: Ultimate";
	}
	@Override
	public String getShortDescription() {
		return "Stun all enemies.";
	}
	@Override
	public String getDescription() {
		return "Stun all enemies.";
	}
	@Override
	public String getType() {
		return "spell_time";
	}
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ULTIMATE;
	}
	@Override
	public String getSpecialCost() {
		return null;
	}
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.ULTIMATE;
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
		return AttackManager.CastTime.ULTIMATE;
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
		// Unlike the twin attack, the affordability check here is delegated to AttackManager.
		return AttackManager.canAfford(this, user);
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
