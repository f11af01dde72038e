/*
 * Blinds each target returned for the caster's side after a cast animation. animate holds the
 * caster for its cast time, then flashes a fading white rectangle over the battle scene, and calls
 * executeAttack when the fade ends. executeAttack either applies a Blind debuff or shows a miss
 * for each target, flagging the last one. With no targets, it unpauses the battle timer itself.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffBlind;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class AtkFlash implements Attack {
	
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Positions are taken around xCoord and yCoord; the caster's enemy flag is passed so the
		// battle chooses targets by side.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// With no targets, no animateDebuffs or animateMiss call is made, so the timer is unpaused
		// and the caster set to stand here, on the UI thread.
		if(targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		}
		else {
			// counter is 1-based, so counter == targets.size() is true only on the last target;
			// with 3 targets, only the third call passes true.
			int counter = 0;
			for(BattleCharacter tar:targets) {
			    counter++;
				// Targets that already have debuff_blind, or that cannot be blinded, take the miss
				// path instead.
				if(!tar.hasBuff("debuff_blind") && tar.getCanBlind()) {
                    // A fixed raw damage of 100 is set and resolved as ranged through the caster's
                    // buffs before the Blind debuff is added to the caster's list.
                    user.setRawDamageToDeal(100);
                    user.resolveBuffsDealDamage(battleActivity, this, tar, true, "ranged");
					user.getDebuffsToApply().add(new DebuffBlind(10));
					tar.animateDebuffs(user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
				}
                else {
                    tar.animateMiss(user, battleActivity, counter == targets.size());
                }
			}
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		final AtkFlash flash = this;
		// The MoveYModifier below goes from the sprite's y to the same y, so it only times the
		// cast: the magic sound plays at its start, and the flash begins when the cast time
		// elapses.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// A 256 by 287 white rectangle at the scene origin, faded from alpha 1.0 to 0.01
				// over 1.5 s.
				final Rectangle rect = new Rectangle(0, 0, 256, 287, battleActivity.getVertexBufferObjectManager());
				rect.setColor(Color.WHITE);
				battleActivity.getBattleScene().attachChild(rect);
				
				IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_solar");
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// The detach is posted to the update thread rather than done inside the
						// modifier callback; executeAttack is called right after posting and does
						// not wait for the removal.
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(rect);
							}
						});
						flash.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				rect.registerEntityModifier(new AlphaModifier(1.5f, 1.0f, 0.01f, lightListener));
			}
		};
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_light");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Countering with Flash repeats the full blinding effect with the countering user.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "flash";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.FLASH;
	}
	
	@Override
	public String getName() {
		return "Flash";
	}

	@Override
	public String getShortDescription() {
		return "Blind all enemies.";
	}

	@Override
	public String getDescription() {
		return "Use a bright flash of light to blind all enemies.";
	}

	@Override
	public String getType() {
		return "support_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FLASH;
	}

    @Override
    public String getSpecialCost() {
        return null;
    }

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FLASH;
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
		return AttackManager.CastTime.FLASH;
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
		// Affordability is delegated to AttackManager, unlike the flank attack, which always
		// reports true.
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
	public boolean showName() {
		return true;
	}

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
