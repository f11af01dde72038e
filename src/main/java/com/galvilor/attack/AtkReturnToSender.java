/*
 * Implements a self-targeted support attack that queues a delayed counter and gives the user a
 * BuffReturnToSender. animate shows a letter sprite near the user, waits 1.3 seconds, then removes
 * the sprite and calls executeAttack. executeAttack finds the latest execution time among the
 * battle's pending FlatActions. It then appends an AtkReturnToSenderAttack action 0.1 after that
 * time, so the counter follows every action already queued. The counter variants reuse the normal
 * execute and animate paths.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffReturnToSender;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

/** 
 * Attack: Return To Sender
 * If attack against user, returns attack to attacker.
 * **/
public class AtkReturnToSender implements Attack{
	/**
	 * Starts at the maximum PP; getMaxPP only returns a constant, so calling it during field
	 * initialisation needs no constructor state.
	 */
	private Integer currentPP = getMaxPP();

	
	//Queue the counter attack and apply the buff
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		//Set return attack in queue
		SelectedAttack counterAttack = new SelectedAttack(new AtkReturnToSenderAttack());
		// The follow-up is both used by and aimed at the caster, because AtkReturnToSenderAttack
		// reads the buff from its user and works out the real target itself.
		counterAttack.setTarget(user);
		counterAttack.setTargetXCoord(user.getBattleCoordX());
		counterAttack.setTargetYCoord(user.getBattleCoordY());
		counterAttack.setUser(user);
		
		//Set up counter to occur after everything right before start of new turns
		Double maxTime = 0.0;
		// maxTime starts at 0.0, so an empty queue gives the counter time 0.1; with pending times
		// 2.0 and 3.5 the scan keeps 3.5 and the counter runs at 3.6.
		for (FlatAction flat : LoadedSave.getBattle().getFlatActionsToExecute())
		{
			if (flat.getTimeToExecute() > maxTime)
			{
				maxTime = flat.getTimeToExecute();
			}
		}
		// The counter is queued as an "attack" action owned by the user's id, timed just after the
		// latest action found above.
		FlatAction counterAction = new FlatAction(counterAttack, "attack", null, (maxTime + 0.1), user.getId());
		LoadedSave.getBattle().getFlatActionsToExecute().add(counterAction);
		
		//Apply buff
		user.gainBuff(new BuffReturnToSender(),battleActivity);
		
		//Set current sprite back to stand
		user.setCurrentSprite("stand");
		
		//Unpause Timer
		battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
            	 //Unpause Timer
        		battleActivity.setPauseTimer(false);
            	}
        });
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
	
		// Outside battle this attack does nothing and returns no message.
		return null;
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		user.rightPosition();
		
		//Display attack
		ITextureRegion letterTexture =
		    BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
		    		battleActivity, "animation_mail.png", 0, 0);
		// The letter appears offset 48 on X and 16 on Y from the user's position.
		final Sprite letterSprite = new Sprite(
										user.getX()+48, 
										user.getY()+16, 
										letterTexture, 
										battleActivity.getVertexBufferObjectManager());
		battleActivity.getBattleScene().attachChild(letterSprite);
 		
		// Keeps a reference to this attack so the anonymous listener can call its executeAttack.
		final AtkReturnToSender sender = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener()
		{
 			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				// Removing the sprite is posted to the update thread rather than done inside the
				// modifier callback, which runs while the engine is updating entities.
				battleActivity.runOnUpdateThread(new Runnable() {
		            @Override
		            public void run() {
		            	battleActivity.getBattleScene().detachChild(letterSprite);
		            	}
		        	});
				// Only runs once the 1.3 second wait ends; this is the step that queues the
				// counter and applies the buff.
				sender.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				//Play magic sound
				SoundFxPlayer.playSound("magic_powder");	      	
		    }    		
		};
		// Moving from Y to the same Y leaves the sprite in place, so this modifier serves only as
		// a 1.3 second timer that triggers castListener.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(1.3f, user.getSprite().getY(), user.getSprite().getY(),  											  
						castListener)); 
		
        //Set current sprite to 'ranged'
		user.setCurrentSprite("ranged");
		
	}

	/**
	 * A counter simply casts the move again, which queues another follow-up and reapplies the
	 * buff.
	 */
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		// Set up counter to occur after everything right before start of new turn
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "returntosender";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.RETURNTOSENDER;
	}
	
	@Override
	public String getName() {
		return "Return To Sender";
	}

	@Override
	public String getShortDescription() {
		return "Counter enemy attacks.";
	}
	
	@Override
	public String getDescription() {
		return "At the end of the turn, the user will counter with the last attack they were hit with (if they were hit by an attack).";
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.RETURNTOSENDER;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.RETURNTOSENDER;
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
		return AttackManager.CastTime.RETURNTOSENDER;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user,getBaseTime());
	}

	@Override
	public Range getRange() {
		// Self range means the target chosen for this attack is the user.
		return Range.self();
	}


	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		return "false";
	}
	
	@Override
	public boolean hideInMenu(){
		return false;
	}
	
	@Override
	public boolean showName()
	{
		return true;
	}

	@Override
	public boolean isRepeatable() {
		// Repeatable, unlike the queued follow-up AtkReturnToSenderAttack, which returns false.
		return true;
	}
}
