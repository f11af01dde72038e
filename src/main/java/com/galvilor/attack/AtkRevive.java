/*
 * Revives a dead party member, either during battle or from the field menu. In battle, animate
 * plays the user's cast for the user's cast time, then shows a half-transparent revive circle over
 * the target. The circle plays its frames for 0.6 seconds and holds for another 0.5 seconds; after
 * that it is detached and executeAttack decides between a revive and a miss. The field version
 * sets HP directly and returns a message to show. Both versions scale the heal from max HP and cap
 * it at max HP.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

/** 
 * Attack: Revive
 * Heals a dead party member.
 * **/
public class AtkRevive implements Attack{
	/**
	 * Starts at the maximum PP read from AttackManager.
	 */
	private Integer currentPP = getMaxPP();
	
	//Revive party member
	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity){
		
		//If target is not party
		if (target.getIsEnemy())
		{
			//Do nothing
			target.animateMiss(user, battleActivity, true); 
		}
		//Else if target is party and !isAlive
		else if (!target.isAlive())
		{
			//Heal is (base + intelligence/1000) * max HP, in whole thousands of intelligence.  Capped at maxhp.
			Double healAmount = (AttackManager.Modifier.REVIVE + user.getIntl() / 1000) * (double) target.getMaxHP();
			// The heal is capped at max HP before the cast to int drops any fraction. For example,
			// a factor of 0.25 on 200 max HP revives with 50 HP, while a factor of 1.5 would give
			// 300 and is cut to 200.
			target.animateRevive( (int) (healAmount > (double)target.getMaxHP() ? target.getMaxHP() : healAmount), user, battleActivity, true);
		}
		//Else (target is alive)
		else
		{
			//Do nothing
			target.animateMiss(user, battleActivity, true); 
		}
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// In the field a target counts as dead only at exactly 0 HP, and the heal uses
		// gear-adjusted intelligence and max HP instead of battle stats.
		String message;
		//If target hp is not 0
		if (target.getCurrentHP() != 0)
		{
			message = "No effect.";
		}
		else
		{
			//Heal is (base + intelligence/1000) * max HP, in whole thousands of intelligence.  Capped at maxhp.
			Double healAmount = (AttackManager.Modifier.REVIVE + user.getIntlWithGear() / 1000) * (double) target.getMaxHPWithGear();
			target.setCurrentHP( (int) (healAmount > (double)target.getMaxHPWithGear() ? target.getMaxHPWithGear() : healAmount));//Capped at max HP
			message = target.getName() + " revived.";
		}
		// Returns "No effect." for a living target, otherwise the target's name followed by "
		// revived.".
		return message;
	}

	
	//Animate revive circle.  On hit, heal and show hit sprite.
	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity){
		 //Set user to face target
		 user.faceTarget(target);
		 
		 //Display revive
		 ITiledTextureRegion circleTexture =
				BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), 
						battleActivity, "animation_revive.png", 0, 0, 5, 1);
		 // Places the circle at the target's X and 231 off the target's Y, so it covers the target
		 // once scaled.
		 final AnimatedSprite circleSprite = new AnimatedSprite(
						 						target.getX(),
					    						target.getY()-231, 
					    						circleTexture, 
					    						battleActivity.getVertexBufferObjectManager()); 
		 
		 // Scaling from the top-left corner makes the doubled circle grow away from its placement
		 // point instead of around its centre.
		 circleSprite.setScaleCenter(0f, 0f);
		 circleSprite.setScale(2f);
		 circleSprite.setAlpha(0.5f);
		 // Shows frame 3 until the cast finishes and the real animation sequence replaces it.
		 circleSprite.animate(new long[] { 1000 }, new int[] { 3 }, 0); //Hold frame
		 
		 
 		// Keeps a reference to this attack for the nested listener that finally calls
 		// executeAttack.
 		final AtkRevive revive = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener()
		{
 			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				//Attach circle
				battleActivity.getBattleScene().attachChild(circleSprite);
				
				//Play out revive animation and revive - fade in

	 				 IEntityModifier.IEntityModifierListener listener1 = new IEntityModifier.IEntityModifierListener()
					 {
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
						{
							//Hold the circle briefly, then revive
 				 				 IEntityModifier.IEntityModifierListener listener1 = new IEntityModifier.IEntityModifierListener()
 								 {
 									// Fires 1.1 seconds after the circle appears, while frame 4 is
 									// still on screen (0.6 + 0.5 against frame 4 starting at 525
 									// ms).
 									@Override
 									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
 									{
 										//End circle animation
 						 				battleActivity.runOnUpdateThread(new Runnable() {
 								            @Override
 								            public void run() {
 								        		// Detaching is posted to the update thread instead
 								        		// of happening inside the modifier callback.
 								        		battleActivity.getBattleScene().detachChild(circleSprite);
 								            	}
 								        });
 						 				
 						 				//Execute revive with target - bypassing animation
 						 				revive.executeAttack(user, target, xCoord, yCoord, battleActivity);
 									}  
 				
 									@Override
 									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
 								      	//Do nothing
 								    }    		
 								};
 								
								// Same-Y movement works as a 0.5 second hold timer on the circle.
								circleSprite.registerEntityModifier(new MoveYModifier(0.5f, circleSprite.getY(), circleSprite.getY(), listener1));
							}

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							//Play revive sound
							SoundFxPlayer.playSound("magic_revive");
						}     		
					};
					
					// Plays frames 3, 2, 1 and 0 (at 150, 275, 400 and 525 ms in total), then
					// frame 4 for up to a second; the circle is removed before that last frame
					// ends.
					circleSprite.animate(new long[] { 150, 125, 125, 125, 1000  }, new int[] { 3,2,1,0,4 }, 0);
					// A 0.6 second timer; its start plays the revive sound and its end starts the
					// hold.
					circleSprite.registerEntityModifier(new MoveYModifier(0.6f, circleSprite.getY(), circleSprite.getY(), listener1));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				//Play cast sound
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
		    }    		
		};

		// The user's sprite stays still for the user's cast time, and only then is the circle
		// attached.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getY(), user.getY(), castListener));
		
        //Play cast animation
        user.castSpell("heal_death");

		//Set current sprite to 'cast'
        user.setCurrentSprite("cast");
 	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		// A counter revive works exactly like a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "revive";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.REVIVE;
	}

	
	@Override
	public String getName() {
		return "Revive";
	}

	@Override
	public String getShortDescription() {
		return "Revive dead party member.";
	}

	@Override
	public String getDescription() {
		return "Revive a dead party member.";
	}

	@Override
	public String getType() {
		// The same "heal_death" value is passed to castSpell in animate.
		return "heal_death";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.REVIVE;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.REVIVE;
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
		return AttackManager.CastTime.REVIVE;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user,getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	@Override
	public String getOutOfBattleCast() {
		return "target";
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
		return true;
	}
}
