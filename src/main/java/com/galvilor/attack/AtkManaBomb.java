/*
 * Implements a self-targeted spell that only fires once enough allies have charged it. animate
 * runs a stationary modifier as a cast timer, then calls executeAttack. With fewer than two other
 * charged allies, the user gains the mana-bomb buff and the battle timer is released. Otherwise
 * the buff is faded from three party members and a separate AtkManaBombAttack is executed or
 * animated, depending on the skip-animations setting.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffManaBomb;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkManaBomb implements Attack {

	private Integer currentPP = this.getMaxPP();
 
    @Override
    public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
    	// Check the current status of allies.
    	// If at least two other allies have mana bomb buff, cast.
    	int manabombCount = 0;
    	for (final BattleCharacter ally : LoadedSave.getBattle().getLiveAllies(user.getIsEnemy())) {
    		// A charged ally counts only if it is alive, on the user's side, not the user, and has
    		// no AI. E.g. two such buffed allies give a count of 2, enough to fire.
    		if (ally.hasBuff("buff_mana_bomb") && !ally.getId().equals(user.getId()) && ally.getAi() == null) {
    			manabombCount++;
    		}
    	}
    	// Below the threshold the cast only charges the user; the unpause is queued on the update
    	// thread, ending the turn without damage.
    	if (manabombCount < 2) {
    		// Can't cast yet.
    		// Gain the buff.
    		user.gainBuff(new BuffManaBomb(), battleActivity);

    		user.setCurrentSprite("stand");
    		battleActivity.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    battleActivity.setPauseTimer(false);
                }
            });
    	}
    	else {
    		// Remove the buffs from the party.
    		LoadedSave.getBattle().getGuy().fadeBuff("buff_mana_bomb", battleActivity);
    		// fadeBuff is called on the three party members fetched from the battle, not on the
    		// allies just counted.
    		LoadedSave.getBattle().getBilly().fadeBuff("buff_mana_bomb", battleActivity);
    		LoadedSave.getBattle().getMikeRobb().fadeBuff("buff_mana_bomb", battleActivity);

			// The damage belongs to AtkManaBombAttack: with animations skipped its executeAttack
			// runs at once, otherwise its animate drives the effect.
			final AtkManaBombAttack atk = new AtkManaBombAttack();
			if (LoadedSave.getSkipAnimations()) {
				atk.executeAttack(user, target, xCoord, yCoord, battleActivity);
	    	}
	    	else {
	    		atk.animate(user, target, xCoord, yCoord, battleActivity);
	    	}
    	}
    }
    
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
    
    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
    	final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				AtkManaBomb.this.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		// A MoveYModifier from the current y to the same y moves nothing and acts as a timer of
		// the user's cast time; executeAttack runs when it ends.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
    	
		// The cast visuals start in the same frame the timer is registered.
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
    }
    
    @Override
    public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
    	this.executeAttack(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
    	this.animate(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public String getId() { 
        return "manabomb"; 
    }
    
    @Override
    public Integer getSortOrder() { 
        return AttackManager.SortOrder.MANABOMB; 
    }
    
    @Override
    public String getName() { 
        return "Mana Bomb"; 
    }
    
    @Override
    public String getShortDescription() {
		return "Ultimate attack.";
	}

	@Override
	public String getDescription() {
		return "Ultimate attack. Requires entire party to cast.";
	}
    
    @Override
    public String getType() { 
        return "spell_time"; 
    }

    @Override
    public Integer getCost(final GenericCharacter user) {
		// Costs the full maximum MP: getMaxMP for a BattleCharacter, getMaxMPWithGear for any
		// other character.
		return user instanceof BattleCharacter ? user.getMaxMP() : user.getMaxMPWithGear();
    }

    @Override
    public String getSpecialCost() {
        return null;
    }
    
    @Override
    public Integer getMaxPP() {
    	return AttackManager.PP.MANABOMB;
	}

	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	@Override
	public Float getBaseTime() { 
        return AttackManager.CastTime.MANABOMB; 
    }
	
	@Override
	public Float getCalculatedTime(final GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}
	
	@Override
	public Range getRange() {
		// Targets only the caster; allies take part through the charge count.
		return Range.self();
	}
    
    @Override
    public boolean canAfford(final GenericCharacter user) {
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
