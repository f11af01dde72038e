/*
 * Makes the user hide underground. animate holds the sprite in place for one second with the sand
 * sound, then calls executeAttack. executeAttack replaces the user's animation table so almost
 * every state shows the same two-frame loop, switches off the death flag, grants BuffSubmerge and
 * clears the battle pause flag. Used as a counter, it performs an AtkWait instead.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffSubmerge;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.util.modifier.IModifier;

public class AtkSubmerge implements Attack {

	/**
	 * Starts at the maximum PP read from AttackManager.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack( final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity ) {

		// The animation table must be replaced before setCurrentSprite is called below, so the
		// sprite picks up the new frames. Every key except "melee" loops frames 8 to 9 at 250 ms
		// each.
		user.getData().put("stand", new AnimationData( new long[] { 250, 250 }, 8, 9, true));
		user.getData().put("weak", new AnimationData( new long[] { 250, 250 }, 8, 9, true));
		user.getData().put("move", new AnimationData( new long[] { 250, 250 }, 8, 9, true));
		user.getData().put("attack", new AnimationData( new long[] { 250, 250 }, 8, 9, true));
		user.getData().put("cast", new AnimationData( new long[] { 250, 250 }, 8, 9, true));
		// Melee instead plays frames 7, 14 and 15 at 250 ms each, with a loop count of 0 rather
		// than the looping flag.
		user.getData().put("melee", new AnimationData( new long[] { 250, 250, 250 }, new int[] {7, 14, 15}, 0));					
		user.getData().put("ranged", new AnimationData( new long[] { 250, 250 }, 8, 9, true));
		user.getData().put("shield", new AnimationData( new long[] { 250, 250 }, 8, 9, true));	
		user.getData().put("hurt", new AnimationData( new long[] { 250, 250 }, 8, 9, true));
		user.getData().put("dodge", new AnimationData( new long[] { 250, 250 }, 8, 9, true));
		user.getData().put("die", new AnimationData( new long[] { 250, 250 }, 8, 9, true));
		user.getData().put("victory", new AnimationData( new long[] { 250, 250 }, 8, 9, true));	
		
		// After the table swap, "move" and "stand" use the same frames, so switching to one and
		// then the other shows the same loop.
		user.setCurrentSprite("move");
		
		// Turns off the user's death flag before the buff is applied.
		user.setCanDeath(false);
        
        user.gainBuff( new BuffSubmerge(), battleActivity );

		user.setCurrentSprite("stand");
        
        // Resume the battle timer
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// Queued through runOnUpdateThread instead of being cleared directly.
				battleActivity.setPauseTimer(false);	
			}
		});

	}

	@Override
	public String executeAttack( final FieldCharacter user, final FieldCharacter target ) {
		
		return null;
		
	}

	@Override
	public void animate( final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity ) {
		
		user.rightPosition();
		
		user.setCurrentSprite("move");

		final AtkSubmerge submerge = this;
		
        // The modifier below starts and ends at the same Y, so it acts only as a one-second timer.
        // The sand sound plays at its start and executeAttack runs at its end.
        final IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
        	
            @Override
            public void onModifierStarted(final IModifier<IEntity> pEntityModifier, final IEntity pEntity ) {
            	SoundFxPlayer.playSound("magic_sand");
            }

            @Override
            public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity ) {

            	submerge.executeAttack(user, target, xCoord, yCoord, battleActivity );
            	
            }
            
        };
		
		// Hold in place for a second, then submerge
		user.getSprite().registerEntityModifier( new MoveYModifier( 1.0f, user.getSprite().getY(), user.getSprite().getY(), defListener       ));

	}

	@Override
	public void counterExecute( final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity ) {
		
		// As a counter, the user does not submerge; a new AtkWait supplies both the effect and,
		// below, the animation.
		new AtkWait().executeAttack( user, target, xCoord, yCoord, battleActivity );
		
	}

	@Override
	public void counterAnimate( final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity ) {
		
		new AtkWait().animate( user, target, xCoord, yCoord, battleActivity );
		
	}

	@Override
	public String getId() {
		
		return "submerge";
		
	}

	@Override
	public Integer getSortOrder() {

		return AttackManager.SortOrder.SUBMERGE;
		
	}

	@Override
	public String getName() {

		return "Submerge";
		
	}

	@Override
	public String getShortDescription() {

		return "Hide underground.";
		
	}

	@Override
	public String getDescription() {

		return "Hide underground.";
		
	}

	@Override
	public String getType() {

		return "melee_support";
		
	}

	@Override
	public Integer getCost(final GenericCharacter user) {

		return AttackManager.Cost.SUBMERGE;
		
	}
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SUBMERGE;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}

	@Override
	public void setCurrentPP(final Integer currentPP) {
		// Stores the given value as it is.
		this.currentPP = currentPP;
	}
	
	@Override
	public Float getBaseTime() {
		
		return AttackManager.CastTime.SUBMERGE;
		
	}

	@Override
	public Float getCalculatedTime(final GenericCharacter user) {
		
		return AttackManager.calculatedTime(user, this.getBaseTime());
		
	}
	
	@Override
	public Range getRange() {
		
		// The range is self.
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
