/*
 * Runs a two-caster light spell that puts a death effect on every target in range, plus a counter
 * variant for a single caster. animate puts both casters in the cast pose and plays their sounds.
 * It then uses a stationary 1.4-second move of the first caster's sprite as a timer, fades a black
 * overlay over the scene for three seconds, and only after that calls executeAttack. executeAttack
 * finds the targets and either applies damage plus DebuffDeath or shows a miss. counterAnimate and
 * counterExecute follow the same chain with one caster and that caster's own cast time.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffDeath;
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

public class AtkTwinLightDeath implements Attack, TeamAttack {

	/**
	 * First caster. executeAttack and animate use this field and user2 instead of their user
	 * argument, so both must be set through setUser1 and setUser2 before the team cast starts.
	 */
	private BattleCharacter user1;
	private BattleCharacter user2;

	/**
	 * Set from getMaxPP() when the object is built; after that it changes only through
	 * setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();

	public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		// Targets are chosen relative to user1's side, not the user argument, over the area from
		// getRange().
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user1.getIsEnemy());

		//Check to see if there's no target and reset the field so we don't get it stuck.
		if(targets.isEmpty()){
			// Both casters are reset here, on the UI thread, because this path starts no
			// per-target animation.
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user1.setCurrentSprite("stand");
					user2.setCurrentSprite("stand");
				}
			});
		}
		else {
			int counter = 0;
			for(BattleCharacter tar : targets){
				counter++;
				// Only the last target gets true. With three targets the counter runs 1, 2, 3, and
				// only the third equals targets.size(), so later code can tell which animation
				// ends the attack.
				tar.setFinalTarget(counter == targets.size());
				// Targets whose getCanDeath() is false take no damage or debuff and only show a
				// miss.
				if (tar.getCanDeath()){
					//Only one of the users will actually be the person who does the damage and applies the debuff
					user1.setRawDamageToDeal(100);
					// Raw damage is fixed at 100 before buffs are resolved, rather than computed
					// from stats.
					user1.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
					//Specially add DebuffDeath to the list because we need it since it's a death effect
					user1.getDebuffsToApply().add(new DebuffDeath(user1, this));
					// The last argument repeats the final-target test, so only the last target's
					// animation is told it closes the attack.
					tar.animateDebuffs(user1.getDebuffsToApply(), user1, battleActivity, this, counter == targets.size());
				}
				else {
					tar.animateMiss(user1, battleActivity, (counter == targets.size()));
				}

				//Flip the sprite for the second user because they're no longer casting
				if(counter == targets.size()){
					user2.setCurrentSprite("stand");
				}
			}
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Using this attack on the field does nothing and returns null.
		return null;
	}

	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){
		battleActivity.postTopMessage(getName());

		// Keeps a reference to this attack for the nested listener, where this would mean the
		// listener itself.
		final Attack death = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound(user2.getSoundEffects().get("magic"));
			}

			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// A black 256 by 287 rectangle at the scene origin starts nearly invisible at
				// alpha 0.01 and acts as the darkening overlay.
				final Rectangle rect = new Rectangle(0, 0, 256, 287, battleActivity.getVertexBufferObjectManager());
				rect.setColor(Color.BLACK); rect.setAlpha(0.01f);
				battleActivity.getBattleScene().attachChild(rect);
				//Call the death
				IEntityModifier.IEntityModifierListener deathListener = new IEntityModifier.IEntityModifierListener() {

					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_death");
					}

					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Detaching the overlay is queued on the update thread instead of being
						// done inside the modifier callback; the attack is then resolved right
						// away.
						battleActivity.runOnUpdateThread(new Runnable() {
							public void run() {
								battleActivity.getBattleScene().detachChild(rect);
							}
						});
						death.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				// Fades the overlay from 0.01 to fully opaque over 3 seconds, and the end of that
				// fade is what triggers executeAttack.
				rect.registerEntityModifier(new AlphaModifier(3, 0.01f, 1, deathListener));
			}
		};

	    // Moving from the sprite's Y to the same Y leaves the sprite in place, so this modifier
	    // only serves as a 1.4-second timer whose listener drives the rest of the attack.
	    user1.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user1.getSprite().getY(), user1.getSprite().getY(), castListener));
	    user1.castSpell("spell_light");
	    user1.setCurrentSprite("cast");

	    // user2 gets the same timer without a listener, so only user1's timer continues the chain.
	    user2.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user2.getSprite().getY(), user2.getSprite().getY()));
	    user2.castSpell("spell_light");
	    user2.setCurrentSprite("cast");
	}

	/**
	 * Single-caster version of executeAttack: targets are picked relative to the user argument,
	 * and only that user deals the damage and the debuff.
	 */
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity){
		//Get a list of all targets within AOE
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

		//Check to see if there's no target and reset the field so we don't get it stuck.
		if(targets.isEmpty()){
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		}
		else {
			//Go through target list and do damage.
			int counter = 0;
			for(BattleCharacter tar : targets){
				counter++;
				tar.setFinalTarget(counter == targets.size());
				if (tar.getCanDeath()){
					user.setRawDamageToDeal(100);
					user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
					//Specially add DebuffDeath to the list because we need it since it's a death effect
					user.getDebuffsToApply().add(new DebuffDeath(user, this));
					tar.animateDebuffs(user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
				}
				else {
					tar.animateMiss(user, battleActivity, (counter == targets.size()));
				}
			}
		}
	}

	/**
	 * Counter version of animate: it posts no top message and times the cast with
	 * user.getCastTime() instead of a fixed 1.4 seconds, then calls counterExecute after the same
	 * overlay fade.
	 */
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){
		final Attack death = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				//Attach the screen darkener
				final Rectangle rect = new Rectangle(0, 0, 256, 287, battleActivity.getVertexBufferObjectManager());
				rect.setColor(Color.BLACK); rect.setAlpha(0.01f);
				battleActivity.getBattleScene().attachChild(rect);
				//Call the death
				IEntityModifier.IEntityModifierListener deathListener = new IEntityModifier.IEntityModifierListener() {

					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_death");
					}

					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable() {
							public void run() {
								battleActivity.getBattleScene().detachChild(rect);
							}
						});
						death.counterExecute(user, target, xCoord, yCoord, battleActivity);
					}
				};
				rect.registerEntityModifier(new AlphaModifier(3, 0.01f, 1, deathListener));
			}
		};

	    user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
	    user.castSpell("spell_light");
	    user.setCurrentSprite("cast");
	}

	@Override
	public String getId() {
		return "twinlightdeath";
	}

	@Override
	public Integer getSortOrder() {
		// Sort order, cost, max PP and base cast time all reuse the FOCUSLIGHT constants.
		return AttackManager.SortOrder.FOCUSLIGHT;
	}

	@Override
	public String getName() {
		return "Twincast: Sunset";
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
		return "spell_light";
	}

	@Override
	public Integer getCost(GenericCharacter character) {
		return AttackManager.Cost.FOCUSLIGHT;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FOCUSLIGHT;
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
		return AttackManager.CastTime.FOCUSLIGHT;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter character){
		// Scales the base time for the given character through AttackManager.
		return AttackManager.calculatedTime(character, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter character){
		// Always affordable, whatever the character's resources.
		return true;
	}

	@Override
	public String getOutOfBattleCast(){
		// Returned as the string "false", not as a boolean.
		return "false";
	}

    @Override
    public boolean hideInMenu(){
        return false;
    }

    @Override
    public boolean showName(){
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
    public boolean isRepeatable(){
        return false;
    }

}
