package com.galvilor.attack;

import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicInOut;

/**
 * Death spell that damages only bleeding targets in range and heals the user for half of each hit.
 */
public class AtkDrain implements Attack {

	/**
	 * Each instance starts at full PP and tracks its own remaining uses.
	 */
	private Integer currentPP = this.getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		
		// Create the list of positions that are hit by this attack, given what was targeted
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		
		// Get the list of targets
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// With no targets nothing is dealt or healed, so the timer must be resumed and the sprite
		// reset here.
		if (!targets.isEmpty()) {

			// This stays 0 if no target bleeds, but animateHeal below still runs with that 0. Each
			// hit adds damageToDeal / 2 by integer division, so a hit of 15 heals 7.
			Double totalToHeal = 0.0;
			
			int counter = 0;
			for (BattleCharacter tar : targets) {
				
				//Flag if the target is the final target, in the case of multiple targets - used for overkill animations
				counter++;
				// Only the last target in list order is flagged, whether or not it is bleeding.
				tar.setFinalTarget(counter == targets.size());
				
				// Check that the target has a bleed debuff
				if (tar.hasBuff("debuff_bleed")) {
					// Damage is computed per target, so each bleeding target can take a different
					// amount.
					Double damageToTake = AttackManager.getMagicDamage(this.getModifier(user), user, tar, this.getType());
					
					// Set the damage to deal in the user to be counter-modified
					user.setRawDamageToDeal(damageToTake.intValue());
					
					// Resolve the user's buffs
					user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
					
					// Apply final random damage modifiers
					Integer damageToDeal = AttackManager.randModifier10(user.getRawDamageToDeal());

					// Increase the healing amount
					totalToHeal = totalToHeal + damageToDeal / 2;
					
					// This must come after resolveBuffsDealDamage so the user's debuffs and
					// modified damage are the ones applied.
					tar.animateDamage(damageToDeal, user.getDebuffsToApply(), user, battleActivity, this, false);
				}
			}
			
			// Animate the heal
			user.animateHeal(totalToHeal.intValue(), user, battleActivity, this, true);
		} else {
	        // This is posted to the UI thread, so the timer resumes after this method returns.
	        battleActivity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            		
	        			// Resume the battle timer
	    	            battleActivity.setPauseTimer(false);
	                	// This undoes the "cast" sprite set in animate.
	                	user.setCurrentSprite("stand");

	            }
	        });
		}
	}
	
	private Double getModifier(BattleCharacter user) {
		
		// Enemies will hit harder with this attack
		return user.getIsEnemy() ? AttackManager.Modifier.DRAIN_ENEMY : AttackManager.Modifier.DRAIN;
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Drain has no field effect and returns null.
		return null;
	}
	
	/**
	 * Sequence: cast delay, a blood splatter on each target in range, then the blood flies to the
	 * user. The last splatter triggers executeAttack.
	 */
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord, 
			final BattleActivity battleActivity) {
		
		// Set the position of the user
		user.rightPosition();
		
		// Load bloodsplatter texture
		final ITiledTextureRegion bloodTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset( 
				 	(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
		            "animation_bloodsplatter.png", 0, 0, 5, 1);
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {

				// Create the list of positions that are hit by this attack, given what was targeted
				List<BattlePosition> positions = Battle.getPositionsInRange(AtkDrain.this.getRange(), xCoord, yCoord);
				
				// Get the list of targets
				List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
				
				// If there are no targets, execute the attack immediately (in order to revert)
				if (targets.isEmpty()) {
					// Without this call the battle timer would stay paused, because executeAttack
					// is what resumes it.
					executeAttack(user, target, xCoord, yCoord, battleActivity);
					
				} else {
					// Animate the blood of each target; the last one executes the attack
					int counter = 0;
					for (BattleCharacter tar : targets) {
						
						// Update counter each time we iterate through
						counter ++;
						
						// Only the last target's animation carries executeAfter, so damage and
						// heal resolve once for all targets. Targets are found again from xCoord
						// and yCoord at that point.
						animateBlood(user, tar, xCoord, yCoord, battleActivity, (counter == targets.size()), bloodTexture);
					}
				}
			}

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
				
				// Play the magic sound
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		
        // Start and end Y are equal, so this only waits for the user's cast time before the
        // listener fires.
        MoveYModifier castModifier = new MoveYModifier(
                user.getCastTime().floatValue(),
                user.getSprite().getY(),
                user.getSprite().getY(),
                castListener
        );
		
        // Run the cast modifier, then create the attack graphic
		user.getSprite().registerEntityModifier(castModifier);
		// The user stays in the "cast" sprite until executeAttack sets "stand".
		user.castSpell(this.getType());
		user.setCurrentSprite("cast");
	}
	
	/**
	 * Each splatter plays in place for 1s, then moves to the user over 1s. A blood sprite is made
	 * for every target in range, bleeding or not.
	 */
	private void animateBlood(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord, 
			final BattleActivity battleActivity, final boolean executeAfter,
			final ITiledTextureRegion bloodTexture) {
		
		// Set the target position
        final AnimatedSprite bloodSprite = new AnimatedSprite(target.getSprite().getX() + 16,
				target.getSprite().getY() + 16, bloodTexture, battleActivity.getVertexBufferObjectManager());

		// This is scaled by 2 around its centre, and the +16 offsets above place it on the target.
		bloodSprite.setScale(2);
		battleActivity.getBattleScene().attachChild(bloodSprite);
		
		// Set the object to avoid scope problems
		final AtkDrain drain = this;
		
		// Play the splatter in place, then move the blood to the user
		IEntityModifier.IEntityModifierListener bloodListener = new IEntityModifier.IEntityModifierListener() { 

		    @Override 
		    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { 
		            // when modifier animation starts 
		    	if (executeAfter) {
		    		// Only the last target plays the sound, so several targets give one sound
		    		// instead of overlapping copies.
		    		SoundFxPlayer.playSound("magic_bloodsplatter");
		    	}
		    } 

		    @Override 
		    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { 
		    	
				 // This shadows the outer bloodListener and handles the move to the user.
				 IEntityModifier.IEntityModifierListener bloodListener = new IEntityModifier.IEntityModifierListener() { 

					    @Override 
					    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					    	if (executeAfter) {
					    		SoundFxPlayer.playSound("magic_bloodsplatter");
					    	}
					    } 

					    @Override 
					    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { 
					    	
					    	battleActivity.runOnUpdateThread(new Runnable() {
						         @Override 
				                 public void run() {
				                     //remove sprite from scene
				                     //attention: must be done with an UpdateThread
				                    battleActivity.getBattleScene().detachChild(bloodSprite);
				                 } 
				             });
					    	
					    	// Now execute the attack
							if (executeAfter) {
								// This is only reached once, from the last target's blood.
								drain.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
					    } 
				 		};
				
					// Ensure the damage is only animated if they are actually bleeding
					if (!target.hasBuff("debuff_bleed")) {
						// The sprite is hidden, not skipped, so the last target still drives the
						// timing and executeAttack even when it is not bleeding.
						bloodSprite.setVisible(false);
					}

			        // Set up the sprite
					bloodSprite.animate(new long[]{1000}, new int[]{0});
					// The sprite holds frame 0 for the whole flight. The move is 1s to the user's
					// position +16, eased at both ends.
					bloodSprite.registerEntityModifier(new MoveModifier(1, bloodSprite.getX(), user.getX() + 16, bloodSprite.getY(), user.getY() + 16, bloodListener, EaseCubicInOut.getInstance()));
		    } 
		}; 
		
		// Five frames at 190ms plus 50ms on frame 0 total 1000ms. This matches the 1s
		// MoveXModifier below, so the flight starts as the splatter ends.
		final long[] pFrameDurationPre = new long[]{ 190, 190, 190, 190, 190, 50 };
		// Frames 0-4 are the five columns of the 5x1 bloodsplatter tile.
		final int[] pFrameStart = new int[]{ 0, 1, 2, 3, 4, 0 };
		
		bloodSprite.animate(pFrameDurationPre, pFrameStart);
		// Start and end X are equal, so this is a 1s timer that then starts the flight.
		bloodSprite.registerEntityModifier(new MoveXModifier(1, bloodSprite.getX(), bloodSprite.getX(), bloodListener));
	
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		// A counter behaves exactly like a normal cast.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "drain";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.DRAIN;
	}

	@Override
	public String getName() {
		return "Drain";
	}
	
	@Override
	public String getShortDescription() {
		return "Drain health.";
	}

	@Override
	public String getDescription() {
		return "Drain the health from all bleeding enemies and deal death damage.";
	}
	
	@Override
	public String getType() {
		return "spell_death";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.DRAIN;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.DRAIN;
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
		return AttackManager.CastTime.DRAIN;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.melee3();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	/**
	 * This is a string, not a boolean.
	 */
	@Override
	public String getOutOfBattleCast() {
		// We do not want to cast a spell on an out of battle call to 'casting'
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
