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
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

/**
 * Smash all foes with the might of an exploding star to deal light and fire damage.
 */
public class AtkSupernova implements Attack {

	// Supernova's current pp.
    private Integer currentPP = this.getMaxPP();

	/**
	 * Hits every target found around xCoord and yCoord in the range of getRange(). If no target is
	 * found, the timer is unpaused and the user returns to its start instead.
	 */
	@Override
	public void executeAttack(final BattleCharacter user, //Run the attack calculations against a second user..
	                                  final BattleCharacter target,
	                                  final Integer xCoord,
	                                  final Integer yCoord,
	                                  final BattleActivity battleActivity) {

		final List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord); // Get all positions within range of the attack.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy()); // Get all valid targets within those positions.

		if (targets.isEmpty()) { // If there are no targets in range..
			// The timer and sprite changes run on the UI thread, but the return to the starting
			// position runs on the calling thread.
			battleActivity.runOnUiThread(new Runnable() { // Run on the UI thread..
				@Override
				public void run() {
					battleActivity.setPauseTimer(false); // Unpause timer.
					user.setCurrentSprite("stand"); // Set current animation to stand.
				}
			});
			user.returnToStartingPosition(battleActivity); // Return to starting position.
		} else {
			// The counter is 1-based, so only the last target in the list gets the final-target
			// flag. A single target is final on its first pass.
			int counter = 0;
			for (BattleCharacter tar : targets) { // For each valid target..
				counter++;
				tar.setFinalTarget(counter == targets.size()); // Set final target flag.
				// For example, a physical base of 40 plus light 5 and fire 3, minus light res 2
				// and fire res 4, gives 42. Each stat is truncated to an int before it is added.
				final Double damageToTake = AttackManager.getPhysicalDamage(this.getModifier(user), user, tar, false) +
						user.getLightPow().intValue() + user.getFirePow().intValue() - tar.getLightRes().intValue() - tar.getFireRes().intValue(); // Get base damage + light/fire power - light/fire res.
				// The raw damage is stored on the caster for each target in turn, so it must be
				// set before buffs resolve it. animateDamage then reads the value that the buffs
				// have adjusted.
				user.setRawDamageToDeal(damageToTake.intValue()); // Store in caster..
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic"); // Resolve buffs to calculate the damage.
				// The 10% random modifier is applied after buffs, not before.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size()); // Animate damage..
			}
		}

	}

	/**
	 * Get the modifier to use for computing the damage.
	 * @param user The user running the attack.
	 * @return Return the Supernova modifier.
	 */
	private Double getModifier(final BattleCharacter user) {
		// Enemies and the party scale Supernova damage by different modifiers.
		return user.getIsEnemy() ? AttackManager.Modifier.SUPERNOVA_ENEMY : AttackManager.Modifier.SUPERNOVA; //Separate modifier for enemies.
	}

	@Override
	public String executeAttack(final FieldCharacter user, //Run the attack calculations against a second user..
	                            final FieldCharacter target) {
		// The field form has no effect, and getOutOfBattleCast reports "false".
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, //Animate the attack.
	                    final BattleCharacter target,
	                    final Integer xCoord,
	                    final Integer yCoord,
	                    final BattleActivity battleActivity) {

		// Columns above 3 attack leftward from offset 50, and columns below 3 attack rightward
		// from offset -40.
		if (user.getBattleCoordX() > 3) { // User is on the right side..
			user.setFacingLeft(true);
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() < 3) { // If the user is on the left side..
			user.setFacingLeft(false);
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() != 1) { // If the user is in the middle..
			user.setFacingLeft(true);
			final AtkSupernova supernova = this;
			final IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { // Turn right, do the next move.
					user.setFacingLeft(false);
					user.setCurrentSprite("stand");
					supernova.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.setCurrentSprite("move"); // Run left.
			// Grid cells are 51 px, and sprites sit 18 px below their cell top. For x=3, y=2 the
			// move goes from (102, 69) to (51, 69).
			user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX() - 2) * 51,
					(user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener2));
		} else {
			user.setFacingLeft(false);
			final AtkSupernova supernova = this;
			final IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { // Turn left, do the next move.
					user.setFacingLeft(true);
					user.setCurrentSprite("stand");
					supernova.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
				}
			};
			user.setCurrentSprite("move"); // Run right.
			user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, user.getBattleCoordX() * 51,
					(user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener2));
		}

	}

	/**
	 * Animate the main portion of an attack animation.
	 */
	private void animateAttack(final int xOffset, final BattleCharacter user,
							   final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		// The sun texture is loaded at 0,0 of the attack atlas on every cast.
		final ITextureRegion solarTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
				"animation_sun.png", 0, 0);
		final Sprite sunSprite = new Sprite(96, 128, solarTexture, battleActivity.getVertexBufferObjectManager());

		final AtkSupernova supernova = this;
		// The attack sprite starts with the horizontal leap. The sun, the flash and the damage all
		// wait until the leap ends.
		final IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				user.setCurrentSprite("attack");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getWeaponSound());
				battleActivity.getBattleScene().attachChild(sunSprite);
				final Rectangle rect = new Rectangle(0, 0, 256, 287, battleActivity.getVertexBufferObjectManager());
				rect.setColor(Color.WHITE);
				rect.setAlpha(0.01f);
				battleActivity.getBattleScene().attachChild(rect);
				// The white overlay reaches full opacity after 1.9s, just before the sun finishes
				// growing at 2.0s.
				rect.registerEntityModifier(new AlphaModifier(1.9f, 0.01f, 1.0f));
				final IEntityModifier.IEntityModifierListener growListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_supernova");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { // Deal damage, then remove the effects.
						// Damage is dealt only once the sun has reached five times its size, which
						// is 2.0s after the leap lands.
						supernova.executeAttack(user, target, xCoord, yCoord, battleActivity);
						// Detaching goes through the update thread so the scene is not changed
						// while AndEngine is updating it.
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(rect);
								battleActivity.getBattleScene().detachChild(sunSprite);
							}
						});
					}
				};
				sunSprite.registerEntityModifier(new ScaleModifier(2.0f, 1.0f, 5.0f, growListener, EaseCubicIn.getInstance()));
			}
		};
		// This runs at the same time as the vertical arc below. For example, offset 50 ends at
		// x=152, and offset -40 ends at x=62.
		user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), xOffset + 102, xListener));

		// The arc rises to y=84 in 0.5s and drops to 134 in another 0.5s. It lands just before the
		// 1.02s horizontal move ends.
		final IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { // Drop back down.
				user.showWeapon(true);
				user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), 96 + 38, EaseCubicIn.getInstance()));
			}
		};
		user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), 84, yListener, EaseCubicOut.getInstance()));

	}

	@Override
	public void counterExecute(final BattleCharacter user, //Run the attack calculations against a second user..
							   final BattleCharacter target,
							   final Integer xCoord,
							   final Integer yCoord,
							   final BattleActivity battleActivity) {
		// A counter repeats the full attack, including the damage to every target in range.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, //Animate the attack.
							   final BattleCharacter target,
							   final Integer xCoord,
							   final Integer yCoord,
							   final BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() { return "supernova"; } //Return unique ID.

	@Override
	public Integer getSortOrder() { return AttackManager.SortOrder.SUPERNOVA; } //For menu sorting.

	@Override
	public String getName() { return "Supernova"; } //Return in menu.

	@Override
	public String getShortDescription() { return "Damage to all enemies."; }

	@Override
	public String getDescription() { return "Smash all foes with the might of an exploding star to deal light and fire damage using the ATK stat."; }

	@Override
	public String getType() { return "spell_light"; }

	/**
	 * The cost is the user's whole max MP, without gear in battle and with gear outside it.
	 */
	@Override
	public Integer getCost(final GenericCharacter user) { return user instanceof BattleCharacter ? user.getMaxMP() : user.getMaxMPWithGear(); } //Cost to run the attack.

	@Override
	public String getSpecialCost() { return null; } //Cost to run the attack.

	@Override
	public Integer getMaxPP() { return AttackManager.PP.SUPERNOVA; } //Max PP of the attack.

	@Override
	public Integer getCurrentPP() { return this.currentPP; } //Current PP of the attack.

	@Override
	public void setCurrentPP(final Integer currentPP) { this.currentPP = currentPP; } //Set current PP of the attack.

	@Override
	public Float getBaseTime() { return AttackManager.CastTime.SUPERNOVA; } //Base time used for battle..

	@Override
	public Float getCalculatedTime(final GenericCharacter user) { return AttackManager.calculatedTime(user, this.getBaseTime()); } //True time used in battle.

	/**
	 * This range decides which positions executeAttack collects targets from.
	 */
	@Override
	public Range getRange() { return Range.allNoDeg(); } //Get an object specifying range.

	@Override
	public boolean canAfford(final GenericCharacter user) { return AttackManager.canAfford(this, user); } //Return if caster can afford the attack.

	@Override
	public String getOutOfBattleCast() { return "false"; } //Return returnable value if the attack can be cast outside of battle.

	@Override
	public boolean hideInMenu() { return false; } //If the skill should be hidden when not usable outside of battle.

	@Override
	public boolean showName() { return true; } //Show the attack's name as text above the caster during cast.

	@Override
	public boolean isRepeatable() { return true; } //Whether or not the attack can hit repeatedly.
}
