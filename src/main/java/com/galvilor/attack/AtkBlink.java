/*
 * Runs Blink, a time spell that moves the user to a chosen square. animate waits out the user's
 * cast time and then calls executeAttack. If the square is empty, executeAttack moves the user and
 * its sprite there. If the square is taken, it posts an occupied message and holds a hurt pose for
 * two seconds. Both branches end by setting the user to standing and unpausing the battle timer.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkBlink implements Attack {
	/**
	 * Starts at the AttackManager maximum PP.
	 */
	private Integer currentPP = getMaxPP();
	@Override
    public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord,
    		final BattleActivity battleActivity) {
    	// rightPosition is called on both paths, before the square is checked.
    	user.rightPosition();
        BattleCharacter atLocation=LoadedSave.getBattle().getBattleCharacterAt(xCoord, yCoord);
        // On an empty square the battle coordinate is set first, because the sprite position below
        // is computed from getBattleCoordX and getBattleCoordY.
        if (atLocation==null) {
			SoundFxPlayer.playSound("magic_mind");
			user.setBattleCoord(xCoord, yCoord);
			// Positions use a 1-based grid of 51-pixel squares plus the screen offsets, so column
			// 3 gives 102 plus OFFSET_X.
			user.getSprite().setX((user.getBattleCoordX()-1)*51+BattleActivity.OFFSET_X);
			user.getSprite().setY((user.getBattleCoordY()-1)*51+BattleActivity.OFFSET_Y);
			// Z order is rebuilt because the user's row may have changed.
			LoadedSave.getBattle().reorderZIndex(battleActivity);
			// Standing and unpausing are done on the UI thread right after the jump, since there
			// is no animation to wait for.
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		}
		else {
			// On an occupied square nothing moves, and the timer stays paused until the 2-second
			// wait below ends.
			battleActivity.postTopMessage("Location is occupied!");
			user.setCurrentSprite("hurt");
    		IEntityModifier.IEntityModifierListener runListener=new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(
                        IModifier<IEntity> pModifier,
                        IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier,
                        IEntity pItem) {
                	battleActivity.runOnUpdateThread(new Runnable() {
            			@Override
            			public void run() {
            				user.setCurrentSprite("stand");
                			battleActivity.setPauseTimer(false);
                			}
            		});
                	}
                };
    	// A MoveYModifier from getY to the same value serves only as a 2-second timer. Its
    	// listener restores the pose and unpauses on the update thread.
    	user.getSprite().registerEntityModifier(new MoveYModifier(2,user.getY(), user.getY(),runListener));
		}
    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        // Blink has no field effect.
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
            final BattleActivity battleActivity) {
        AtkBlink blink=this;
        IEntityModifier.IEntityModifierListener castListener=new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(
                    IModifier<IEntity> pModifier,
                    IEntity pItem) {
            	SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
            	// The teleport happens only after the full cast time has run.
            	blink.executeAttack(user,target,xCoord,yCoord,battleActivity);
            }

        };
        // A move from Y to the same Y is only a timer of the user's cast time.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(),castListener));
        user.castSpell("spell_time");
        user.setCurrentSprite("cast");
        
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
            BattleActivity battleActivity){
    	executeAttack(user,target,xCoord,yCoord,battleActivity);
    }


    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
            BattleActivity battleActivity) {
    	// A counter repeats the full cast wait before teleporting.
    	animate(user,target,xCoord,yCoord,battleActivity);
    }

    @Override
    public String getId() {
        return "blink";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.BLINK;
    }
    
    @Override
    public String getName() {
        return "Blink";
    }

    @Override
    public String getShortDescription() {
        return "Teleport to square.";
    }

    @Override
    public String getDescription() {
        return "Teleports the user to a square.";
    }

    @Override
    public String getType() {
        return "support_time";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.BLINK;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BLINK;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP=currentPP;
	}
	
    @Override
    public Float getBaseTime() {
        return AttackManager.CastTime.BLINK;
    }
    
    @Override
	public Float getCalculatedTime(GenericCharacter user){
		return AttackManager.calculatedTime(user, getBaseTime());
	}

    @Override
    public Range getRange() {
        // Blink targets a single square.
        return Range.oneByOneNodeg();
    }
    
    @Override
	public boolean canAfford(GenericCharacter user){
		return AttackManager.canAfford(this, user);
	}
	
	@Override
	public String getOutOfBattleCast(){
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
