/*
 * Runs a two-caster water spell that deals combined magic damage and poison to every target in
 * range, plus a counter variant for one caster. animate starts both casters' pose and sounds and
 * waits on a stationary 1.4-second move of the first caster's sprite. It then sweeps a 9 by 9 grid
 * of texture sprites across the scene through animateIce. Exactly one of those 81 sprites carries
 * a nonzero executeAfter; when its fade ends it calls executeAttack or counterExecute, which
 * compute damage per target and queue a poison debuff. The casters live in user1 and user2, which
 * must be set before animate runs.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffPoison;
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
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkTwinWaterDeath implements Attack, TeamAttack {

	private BattleCharacter user1;
	private BattleCharacter user2;

	/**
	 * Set from getMaxPP() when the object is built; after that it changes only through
	 * setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();

	public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		// Targets are chosen relative to user1's side, not the user argument.
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user1.getIsEnemy());

		//Check to see if there's no target and reset the field so we don't get it stuck.
		if(targets.isEmpty()){
			// Both casters are reset on the UI thread because this path starts no damage
			// animation.
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user1.setCurrentSprite("stand");
					user2.setCurrentSprite("stand");
				}
			});
		}
		else {
			//Go through target list and do damage.
			int counter = 0;
			for(BattleCharacter tar : targets){
				counter++;
				// Only the last target gets true, for example the third of three, since only then
				// does counter equal targets.size().
				tar.setFinalTarget(counter == targets.size());
				// Each caster's damage is its magic damage with the TWINWATERDEATH modifier, plus
				// its death power, minus the target's death resistance. intValue truncates, so
				// 41.9 becomes 41.
				Double damageToTake1 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINWATERDEATH, user1, tar, getType()) + user1.getDeathPow() - tar.getDeathRes();
				user1.setRawDamageToDeal(damageToTake1.intValue());
				user1.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				Double damageToTake2 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINWATERDEATH, user2, tar, getType()) + user2.getDeathPow() - tar.getDeathRes();
				user2.setRawDamageToDeal(damageToTake2.intValue());
				// resolveBuffsDealDamage runs separately for each caster, so each one collects its
				// own debuffs before the lists are merged.
				user2.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				//Add user 2 debuffs to user 1 so we can show both of them
				user1.getDebuffsToApply().addAll(user2.getDebuffsToApply());
				//Add the poison effect if they don't have it already
				if(!tar.hasBuff("debuff_poison")){
					// Potency adds each caster's intelligence divided by 20, using integer
					// division, plus 1. With 45 and 30 that is 2 + 1 + 1 = 4. When getCanPoison()
					// is true, -1 is passed instead.
					user1.getDebuffsToApply().add(new DebuffPoison(10, (tar.getCanPoison() ? -1 : user1.getIntl()/20 + user2.getIntl()/20 + 1)));
				}
	    		// Both casters' raw damage is summed before randModifier10 varies it, so the
	    		// target shows one combined hit carrying user1's merged debuff list.
	    		tar.animateDamage(AttackManager.randModifier10(user1.getRawDamageToDeal() + user2.getRawDamageToDeal()), user1.getDebuffsToApply(), user1, battleActivity, this, (counter == targets.size()));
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

        // Both textures are loaded from the attack atlas each time animate runs: the front one at
        // atlas position 0,0 and the back one at 0,35.
        final ITextureRegion frontTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_toxicwaste.png", 0, 0);
        final ITextureRegion backTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_toxic.png", 0, 35);
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound(user2.getSoundEffects().get("magic"));
			}

			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// x takes the nine values -28, 5, ..., 236 and y the nine values -8, 25, ..., 256,
				// giving 81 sprites. Only the last column, x = 236, uses the front texture.
				for(int x = -28; x < 269; x+=33){
					for(int y = -8; y < 287; y+=33){
						if(x >= 235){
							// Only the tile at x = 236, y = 256 gets executeAfter 1, so the attack
							// resolves once, when that tile's fade ends.
							if(y >= 253){
								// Each tile starts 270 pixels left of its grid spot, for example
								// 236 - 270 = -34, and animateIce slides it back to x.
								animateIce(user, target, xCoord, yCoord, battleActivity, 1, frontTexture, x - 270, y);
							}
							else {
								animateIce(user, target, xCoord, yCoord, battleActivity, 0, frontTexture, x - 270, y);
							}
						}
						else {
							animateIce(user, target, xCoord, yCoord, battleActivity, 0, backTexture, x - 270, y);
						}
					}
				}
			}
		};

		// Moving from the sprite's Y to the same Y leaves the sprite in place, so this modifier
		// only serves as a 1.4-second timer whose listener starts the sweep.
		user1.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user1.getSprite().getY(), user1.getSprite().getY(), castListener));
	    user1.castSpell("spell_water");
	    user1.setCurrentSprite("cast");

	    // user2 gets the same timer without a listener, so only user1's timer continues the chain.
	    user2.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user2.getSprite().getY(), user2.getSprite().getY()));
	    user2.castSpell("spell_water");
	    user2.setCurrentSprite("cast");

	}

	/**
	 * Creates one tile sprite and runs it through two stages: a 1.8-second slide 270 pixels to the
	 * right, then a one-second fade from opaque to clear, after which the sprite is detached.
	 * executeAfter chooses what happens at the end: 0 does nothing, 1 calls executeAttack and 2
	 * calls counterExecute. Any nonzero value also plays the wave sound when the slide starts.
	 */
	private void animateIce(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final int executeAfter, ITextureRegion iceTexture, Integer spriteX, Integer spriteY){
        final Sprite iceSprite = new Sprite(spriteX, spriteY, iceTexture, battleActivity.getVertexBufferObjectManager());
        iceSprite.setScale(1.02f);

        battleActivity.getBattleScene().attachChild(iceSprite);

        // Keeps a reference to this attack for the nested listener, where this would mean the
        // listener itself.
        final Attack death = this;
		IEntityModifier.IEntityModifierListener iceListener = new IEntityModifier.IEntityModifierListener() {

			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				if(executeAfter > 0){
					//Only the sprite that triggers the attack plays the sound
					SoundFxPlayer.playSound("magic_icewave");
				}
			}

			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				//Make the ice begin to fade
				IEntityModifier.IEntityModifierListener iceListener = new IEntityModifier.IEntityModifierListener() {

					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						//Take action based on our last executeAfter
						if(executeAfter == 1){
							death.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
						if(executeAfter == 2){
							death.counterExecute(user, target, xCoord, yCoord, battleActivity);
						}

						//Do the detaching though
						battleActivity.runOnUpdateThread(new Runnable() {
							public void run() {
								battleActivity.getBattleScene().detachChild(iceSprite);
							}
						});
					}
				};
				iceSprite.registerEntityModifier(new AlphaModifier(1, 1, 0, iceListener));

			}
		};

		// The slide's end starts the fade stage, so a tile's whole life is 2.8 seconds.
		iceSprite.registerEntityModifier(new MoveXModifier(1.8f, spriteX, spriteX + 270, iceListener));
	}

	/**
	 * Single-caster version of executeAttack: damage, debuffs and poison potency come from the
	 * user argument alone.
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
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.TWINWATERDEATH, user, tar, getType()) + user.getDeathPow() - tar.getDeathRes();
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				//Add the poison effect if they don't have it already
				if(!tar.hasBuff("debuff_poison")){
					// Potency here is user.getIntl()/20 + 1, so an intelligence of 45 gives 3.
					user.getDebuffsToApply().add(new DebuffPoison(10, (tar.getCanPoison() ? -1 : user.getIntl()/20 + 1)));
				}
	    		// randModifier10 varies only this user's raw damage, with no second caster added.
	    		tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}

	/**
	 * Counter version of animate: it posts no top message, the timer uses user.getCastTime(), and
	 * the trigger tile passes executeAfter 2 so that counterExecute runs.
	 */
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity){
        final ITextureRegion frontTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_toxicwaste.png", 0, 0);
        final ITextureRegion backTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_toxic.png", 0, 35);
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				for(int x = -28; x < 269; x+=33){
					for(int y = -8; y < 287; y+=33){
						if(x >= 235){
							if(y >= 253){
								animateIce(user, target, xCoord, yCoord, battleActivity, 2, frontTexture, x - 270, y);
							}
							else {
								animateIce(user, target, xCoord, yCoord, battleActivity, 0, frontTexture, x - 270, y);
							}
						}
						else {
							animateIce(user, target, xCoord, yCoord, battleActivity, 0, backTexture, x - 270, y);
						}
					}
				}
			}
		};

	    user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
	    user.castSpell("spell_water");
	    user.setCurrentSprite("cast");
	}

	@Override
	public String getId() {
		return "twinwaterdeath";
	}

	@Override
	public Integer getSortOrder() {
		// Sort order, cost, max PP and base cast time all reuse the FOCUSWATER constants.
		return AttackManager.SortOrder.FOCUSWATER;
	}

	@Override
	public String getName() {
		return "Twincast: Toxic Waste";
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
		return "spell_water";
	}

	@Override
	public Integer getCost(GenericCharacter character) {
		return AttackManager.Cost.FOCUSWATER;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FOCUSWATER;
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
		return AttackManager.CastTime.FOCUSWATER;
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
