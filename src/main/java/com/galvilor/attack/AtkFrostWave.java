/*
 * Casts a water spell that damages and freezes opponents near the caster. animate moves the user
 * into its casting spot and waits out the cast time with a zero-distance move. It then shows a
 * snowflake sprite that grows and fades, and calls executeAttack when the growth ends.
 * executeAttack hits everything in melee-and-self range of the user's own tile, so the coordinates
 * it receives are ignored. Each target takes magic damage, which buffs may change, and gets a
 * freeze debuff if not already frozen. With no targets, the timer is unpaused and the user returns
 * to its standing sprite. Counters reuse the same animate and executeAttack path.
 */
package com.galvilor.attack;

import com.galvilor.attack.AttackManager.CastTime;
import com.galvilor.attack.AttackManager.Cost;
import com.galvilor.attack.AttackManager.Modifier;
import com.galvilor.attack.AttackManager.PP;
import com.galvilor.attack.AttackManager.SortOrder;
import com.galvilor.buff.DebuffFrozen;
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
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkFrostWave implements Attack {
	/**
	 * Starts at full PP taken from the PP constant.
	 */
	private Integer	currentPP	= getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The range is centred on the caster, so xCoord and yCoord play no part in targeting.
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), user.getBattleCoordX(), user.getBattleCoordY());
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		if (targets.isEmpty()) {
			// With no targets the turn is ended on the UI thread: the timer is unpaused and the
			// user is reset from its cast pose.
			battleActivity.runOnUiThread(new Runnable() {
        		@Override
        		public void run() {                
        			//Set next turn phase
        			battleActivity.setPauseTimer(false);
        			
        			user.setCurrentSprite("stand");
        		}
        	});
		}
		else {
			int counter = 0;
			// Targets are processed in list order, and only the last one is flagged final, for
			// example the third of three.
			for (BattleCharacter tar : targets) {
				counter++;
				if (counter == targets.size()) {
					tar.setFinalTarget(true);
				}
				else {
					tar.setFinalTarget(false);
				}
				
				//Calculate damage
				Double damageToTake = AttackManager.getMagicDamage(this.getModifier(user), user, tar, this.getType());
				// Damage is stored on the user so buff resolution can adjust it before
				// animateDamage reads it.
				user.setRawDamageToDeal(damageToTake.intValue());
				
				//Buff effects tests
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
			
				//Freeze targets not already frozen
				if (!tar.hasBuff("debuff_frozen")) {
					// Adds a DebuffFrozen with value 10 to the user's list of debuffs to apply,
					// which goes to animateDamage with the hit. Targets that already have
					// debuff_frozen get none, so the freeze does not stack.
					user.getDebuffsToApply().add(new DebuffFrozen(10));
				}
				
				//Make target take damage
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}
	
	/**
	 * Picks the damage multiplier by caster side. Enemy casters use FROSTWAVE_ENEMY, and party
	 * casters use FROSTWAVE.
	 */
	private Double getModifier(final BattleCharacter user) {
		return user.getIsEnemy() ? Modifier.FROSTWAVE_ENEMY : Modifier.FROSTWAVE;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		//Move user into casting position
        user.rightPosition();
        
		//Set up animation effect at the user's position
        final ITextureRegion frostTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_snowflake.png", 0, 0);
		// The effect is placed 16 pixels right and down from the caster sprite's top-left corner.
		final Sprite frostSprite = new Sprite(user.getSprite().getX()+16, user.getSprite().getY()+16, frostTexture, battleActivity.getVertexBufferObjectManager());
		
		// Keeps a reference to this attack for the nested listener that finally calls
		// executeAttack.
		final AtkFrostWave wave = this;
		// Starts when the cast timer begins and attaches the snowflake effect once it ends.
		IEntityModifierListener castListener = new IEntityModifierListener() {
            @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
            	SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }
            @Override
            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
            	//Casting completed
            	
            	//Set on board animation
            	battleActivity.getBattleScene().attachChild(frostSprite);
            	
            	// Tracks the scale animation; its finish removes the effect and resolves the
            	// attack.
            	IEntityModifierListener thunderballListener = new IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
                    	// The ice sound plays when the growth begins, not when the cast starts.
                    	SoundFxPlayer.playSound("magic_ice");
                    }
                    @Override
                    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                    	// Detaching is posted to the update thread so the scene graph is not
                    	// changed during the engine's own update pass.
                    	battleActivity.runOnUpdateThread(new Runnable() {
                    		@Override
                    		public void run() {
                    			battleActivity.getBattleScene().detachChild(frostSprite);
                            }
                    	});
                    	
                    	//Finally execute actual attack
                		wave.executeAttack(user, target, xCoord, yCoord, battleActivity);
                    }
                };
                // Grows the sprite from 1x to 6x over 0.9 seconds with a cubic ease-out. Only this
                // modifier has a listener, so it alone decides when the attack resolves.
                frostSprite.registerEntityModifier(new ScaleModifier(0.9f, 1f, 6f, thunderballListener, EaseCubicOut.getInstance()));
                // The fade runs for 0.99 seconds and has no listener. The sprite is detached at
                // 0.9 seconds, shortly before it reaches full transparency.
                frostSprite.registerEntityModifier(new AlphaModifier(0.99f, 1f, 0.01f));
            }
        };
        
        //Zero-distance move used as the cast timer
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        // Plays the caster's spell effect for the water type while the cast timer runs.
        user.castSpell("spell_water");

        user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Counters run the same damage logic, still centred on the countering user's tile.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "frostwave";
	}

	@Override
	public Integer getSortOrder() {
		return SortOrder.FROSTWAVE;
	}

	@Override
	public String getName() {
		return "Frost Wave";
	}

	@Override
	public String getShortDescription() {
		return "Damage and freeze.";
	}

	@Override
	public String getDescription() {
		return "Deal water damage and freeze surrounding enemies.";
	}

	@Override
	public String getType() {
		return "spell_water";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return Cost.FROSTWAVE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return PP.FROSTWAVE;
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
		return CastTime.FROSTWAVE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		// Because executeAttack centres this range on the user, it covers the caster's
		// surroundings rather than a chosen spot.
		return Range.meleeAndSelf();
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
	public boolean hideInMenu() {
		return false;
	}

	@Override
	public boolean showName() {
		return true;
	}

	@Override
	public boolean isRepeatable() {
		// Unlike the claw attack, this one is marked repeatable.
		return true;
	}
}
