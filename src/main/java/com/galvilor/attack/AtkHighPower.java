/*
 * Implements a support skill that raises attack for the whole side of the user. animate holds the
 * user in a cast pose for its cast time. Then animateSingle spins two swords over each living ally
 * of the user's side. Only the final ally's spin calls executeAttack, which fetches the live
 * allies again, gives each a BuffPlusAtk, and resumes the battle timer on the update thread. The
 * field-map variant does nothing and returns null.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusAtk;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkHighPower implements Attack {

	/**
	 * Starts full, at the PP limit that getMaxPP reads from AttackManager.
	 */
	private Integer currentPP = this.getMaxPP();

	public void executeAttack(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {

		// Strength grows with intelligence plus fire power: with 30 and 20 it is 0.2 + 50/500 =
		// 0.3. The float cast keeps the division from truncating to zero.
		final Float buffAmount = 0.2f + (float) (user.getIntl() + user.getFirePow()) / 500f;
		// Level is divided with integer division, so luck 5 at level 25 gives 5 + 2 = 7.
		final Integer duration = user.getLck() + user.getLevel()/10; 

		// The allies are read here instead of being passed in, so the list reflects who is alive
		// when the last animation ends. The target and coordinates are not used.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		for (BattleCharacter tar : targets) {
			tar.gainBuff(new BuffPlusAtk(duration, buffAmount), battleActivity);
		}

		// Takes the user out of the cast pose that animate set.
		user.setCurrentSprite("stand");
		
		// Resuming is queued on the update thread instead of running inside the modifier callback
		// that got here.
		battleActivity.runOnUpdateThread(new Runnable() {
  			@Override
  			public void run() {
  				// resume the battle timer
				battleActivity.setPauseTimer(false);
  			}
  		});

	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	public void animate(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		
	    user.rightPosition();

	    final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
	    
	    // One texture region, loaded from the attack atlas at its origin, is shared by every sword
	    // sprite that animateSingle creates.
	    final ITextureRegion swordTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "weapon_sword.png", 0, 0);

		final AtkHighPower power = this;
		
		final IEntityModifierListener castListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Counting from 1 makes the comparison with size() true on exactly the final ally.
				int counter = 0;
				// only the last ally's animation executes the attack
				for (BattleCharacter tar : targets) {
					counter++;
					power.animateSingle(user, tar, xCoord, yCoord, battleActivity, (counter == targets.size()), swordTexture);
				}
			}

		};
		
		
		// Start and end Y are equal, so nothing moves. The modifier only delays the swords by the
		// user's cast time.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime(), user.getSprite()
						.getY(), user.getSprite()
						.getY(), castListener));
		
		user.castSpell("spell_fire");
		
		user.setCurrentSprite("cast");

	}
	
	
	/**
	 * Shows two swords over one ally and, when execute is set, applies the skill after both spin
	 * phases. Only the right sword carries listeners. The left uses the same 0.5-second durations,
	 * so both finish together.
	 */
	private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity, final boolean execute,
			final ITextureRegion swordTexture) {
	    
	    // The swords sit 24 and 12 pixels right of the ally sprite's X and 16 pixels above its Y.
	    final Sprite swordSpriteRight = new Sprite(target.getSprite().getX() + 24,
				target.getSprite().getY() - 16,
				swordTexture, battleActivity.getVertexBufferObjectManager());
	    final Sprite swordSpriteLeft = new Sprite(target.getSprite().getX() + 12,
				target.getSprite().getY() - 16,
				swordTexture, battleActivity.getVertexBufferObjectManager());
	    // Both start at -90, the angle the first RotationModifier begins from, so the spin does
	    // not jump.
	    swordSpriteRight.setRotation(-90);
	    swordSpriteLeft.setRotation(-90);
	    battleActivity.getBattleScene().attachChild(swordSpriteRight);
	    battleActivity.getBattleScene().attachChild(swordSpriteLeft);
	    
	    final AtkHighPower power = this;
	    
	    final IEntityModifierListener spinListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
				final IEntityModifierListener spinListener2 = new IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						
						
						SoundFxPlayer.playSound("weapon_sword");
						
						// Detaching is deferred to the update thread instead of happening inside
						// this modifier callback.
						battleActivity.runOnUpdateThread(new Runnable() {
				  			@Override
				  			public void run() {
								battleActivity.getBattleScene().detachChild(swordSpriteRight);
							    battleActivity.getBattleScene().detachChild(swordSpriteLeft);
				  			}
				  		});
						
						
						if (execute) {
					        power.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					}

				};
				
				SoundFxPlayer.playSound("weapon_sword");
				
				// Second phase: the right sword turns from 225 back to -135, a full turn, while
				// the left turns from -405 forward to -45.
				swordSpriteRight.registerEntityModifier(new RotationModifier(0.5f, 225, -135, spinListener2));
			    swordSpriteLeft.registerEntityModifier(new RotationModifier(0.5f, -405, -45));
				
			}

		};
	    
	    // First phase: from -90 the right sword sweeps +315 degrees to 225 and the left sweeps
	    // -315 degrees to -405, so the pair spin in opposite directions.
	    swordSpriteRight.registerEntityModifier(new RotationModifier(0.5f, -90, 225, spinListener));
	    swordSpriteLeft.registerEntityModifier(new RotationModifier(0.5f, -90, -405));
	    
	}


	/**
	 * A counter applies the same effect as a normal cast.
	 */
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "highpower";
	}

	public Integer getSortOrder() {
		return AttackManager.SortOrder.HIGHPOWER;
	}

	public String getName() {
		return "High Power";
	}

	public String getShortDescription() {
		return "Raise ATK.";
	}

	public String getDescription() {
		return "Fire up the party to raise ATK.";
	}

	public String getType() {
		return "support_fire";
	}

	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.HIGHPOWER;
	}
	
	public String getSpecialCost() {
		return null;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.HIGHPOWER;
	}

	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.HIGHPOWER;
	}

	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	/**
	 * This range is what the game reports for targeting. executeAttack does not consult it and
	 * buffs every living ally of the user.
	 */
	public Range getRange() {
		return Range.allNoDeg();
	}

	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	public String getOutOfBattleCast() {
		return "false";
	}
	
	public boolean hideInMenu() {
		return false;
	}
	
	public boolean showName() {
		return true;
	}
	
	public boolean isRepeatable() {
		return true;
	}

}
