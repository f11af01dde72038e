/*
 * Plays a wind spell that draws clouds and sweeping bolts across the battlefield and then damages
 * all targets in range. Each target may also be stunned and have its INTL lowered. `animate`
 * drives everything through a chain of entity-modifier listeners: cast timer, clouds sliding in,
 * bolts sweeping right, then bolts sweeping back. Only after the last sweep does `executeAttack`
 * run and the remaining sprites get removed. The remaining PP is the only state kept on the
 * instance, and it starts at the maximum.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffMinusIntl;
import com.galvilor.buff.DebuffStun;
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
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkGrandBarrage implements Attack {

	/**
	 * Starts at the maximum PP for this attack; only `setCurrentPP` changes it.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user,	BattleCharacter target,	 final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// The range covers the whole field, so the chosen cell matters only as the origin passed
		// to the range lookup.
		List<BattlePosition> possibleTargets = 			Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		// The battle picks the actual characters from these positions, using the user's side.
		List<BattleCharacter> targets = 				LoadedSave.getBattle().getTargetsInRange(possibleTargets, user.getIsEnemy());
		
		//if we have no target the attack is a miss
		if(targets.isEmpty()) {
			
			// With no targets the battle timer is unpaused and the user goes back to standing on
			// the UI thread. No damage animation follows.
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");			
				}
			});
			
		//otherwise we do damage to the target of the attack
		} else {
			
			int counter = 0;
			for ( BattleCharacter tar : targets ) {
			
				counter++;
				
				// True only for the last target in the list, for example the fourth of four.
				tar.setFinalTarget(counter == targets.size());
				
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());
				// Truncated to an int before buffs are resolved, for example 57.9 becomes 57.
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
	        
				//apply the debuffs this attack may cause
				
				if(tar.getCanStun() && Math.random() > tar.getDebuffChance()) { user.getDebuffsToApply().add(new DebuffStun(2)); }
				// This roll is separate from the stun roll, so a target can get both debuffs, one,
				// or neither.
				if(Math.random() > tar.getDebuffChance()) { user.getDebuffsToApply().add(new DebuffMinusIntl(user.getLck(), 0.17f)); }
				
				// The debuffs added for this target are handed over together with the randomised
				// damage.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			
			}
		}

	}


	private Double getModifier(BattleCharacter user) {
		// Enemies and allies use separate damage modifiers for the same spell.
		return user.getIsEnemy() ? AttackManager.Modifier.GRANDBARRAGE_ENEMY : AttackManager.Modifier.GRANDBARRAGE;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Has no field use; it returns null for any field characters.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user,	BattleCharacter target,	 final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		// The user is placed in its right-hand position before casting.
		user.rightPosition();

		// The cloud sits at atlas offset (0, 0) and the three-frame lightning strip at (0, 32), so
		// the two images occupy different areas of the shared attack atlas.
		final ITextureRegion cloudTexture = 							BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, 					"animation_boltbarrage_cloud.png", 0, 0);	
		final ITiledTextureRegion boltTexture = 						BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, 		"animation_boltbarrage_lightning.png", 0, 32, 3, 1);	


		// Both clouds are half transparent and stretched 1.85× horizontally from their left edge,
		// because the scale centre is (0, 0). They start at x −65 and x 37.
		final Sprite cloudLeftSprite = new Sprite(-65, 16, cloudTexture, battleActivity.getVertexBufferObjectManager());
		cloudLeftSprite.setAlpha(0.5f);
		cloudLeftSprite.setScaleCenter(0, 0);
		cloudLeftSprite.setScaleX(1.85f);
		
		final Sprite cloudRightSprite = new Sprite(37, 16, cloudTexture, battleActivity.getVertexBufferObjectManager());
		cloudRightSprite.setAlpha(0.5f);
		cloudRightSprite.setScaleCenter(0, 0); 
		cloudRightSprite.setScaleX(1.85f);
		
		// The bolts start at x 0 and x 204, the two ends of their sweep, and cycle their frames
		// every 100 ms in a loop.
		final AnimatedSprite boltSprite = new AnimatedSprite(0, 48, boltTexture, battleActivity.getVertexBufferObjectManager());
		boltSprite.animate(100,true);
		final AnimatedSprite boltSprite2 = new AnimatedSprite(204, 48, boltTexture, battleActivity.getVertexBufferObjectManager());
		boltSprite2.animate(100,true);

		// Kept because `this` inside the nested listeners would refer to a listener.
		final AtkGrandBarrage barrage = this;

		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierFinished(IModifier<IEntity> arg0,	IEntity arg1) {

				// Both clouds appear only after the user's cast timer ends.
				battleActivity.getBattleScene().attachChild(cloudRightSprite);
				battleActivity.getBattleScene().attachChild(cloudLeftSprite);

				IEntityModifier.IEntityModifierListener cloudListener = new IEntityModifier.IEntityModifierListener() {
					public void onModifierFinished(IModifier<IEntity> arg0,	IEntity arg1) {

						// Once the clouds have slid in, the left cloud becomes fully opaque. The
						// right cloud is removed below, leaving one cloud at x −14.
						cloudLeftSprite.setAlpha(1);
						battleActivity.getBattleScene().attachChild(boltSprite);
						battleActivity.getBattleScene().attachChild(boltSprite2);
						
						// Runs after the first sweep and starts the return sweep; its own start
						// plays the second bolt sound.
						IEntityModifier.IEntityModifierListener boltListener1 = new IEntityModifier.IEntityModifierListener() {
							public void onModifierFinished(IModifier<IEntity> arg0,	IEntity arg1) {

								IEntityModifier.IEntityModifierListener boltListener2 = new IEntityModifier.IEntityModifierListener() {
									public void onModifierFinished(IModifier<IEntity> arg0,	IEntity arg1) {
										// Damage is applied only when the return sweep of the
										// first bolt finishes, and that is the last step of the
										// animation chain.
										barrage.executeAttack(user, target,xCoord,yCoord, battleActivity);
										// The sprites still attached are removed on the update
										// thread instead of inside the modifier callback, which
										// runs during the scene update.
										battleActivity.runOnUpdateThread(new Runnable() {

											@Override
											public void run() {
												battleActivity.getBattleScene().detachChild(cloudLeftSprite);
												battleActivity.getBattleScene().detachChild(boltSprite);
												battleActivity.getBattleScene().detachChild(boltSprite2);
											}

										});
									}
									
									public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1){
										SoundFxPlayer.playSound("magic_boltbarrage2");
									}
								};
								
								// Only this bolt carries a listener, so the chain follows its
								// 1-second timing. The second bolt, at 0.99 s, finishes slightly
								// earlier and triggers nothing.
								boltSprite.registerEntityModifier(new MoveXModifier(1,204,0, boltListener2));
								boltSprite2.registerEntityModifier(new MoveXModifier((float) 0.99, 0,204));
							}

							public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1){
								SoundFxPlayer.playSound("magic_boltbarrage2");
							}
						};
					
						// The bolts sweep in opposite directions across the same 0–204 span and
						// cross mid-way.
						boltSprite.registerEntityModifier(new MoveXModifier(1,0,204, boltListener1));
						boltSprite2.registerEntityModifier(new MoveXModifier((float)0.99,204,0));
					
						// Removes the right cloud as soon as the slide-in ends, on the update
						// thread for the same reason as the later detach.
						battleActivity.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(cloudRightSprite);
							}

						});

					}

					public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1){
						SoundFxPlayer.playSound("magic_boltbarrage1");
					}
				};

				// Both clouds move to x −14 over one second. Only the left cloud's modifier
				// carries the listener that continues the chain.
				cloudLeftSprite.registerEntityModifier(new MoveXModifier(1,cloudLeftSprite.getX(),-14, cloudListener));
				cloudRightSprite.registerEntityModifier(new MoveXModifier(1,cloudRightSprite.getX(),-14));

			}

			public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1){
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};

		// Y starts and ends at the same value, so this is a timer lasting the user's cast time
		// that starts the cloud step.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(),
				castListener));

		// The cast animation starts in the same call that registers the cast timer.
		user.castSpell("spell_wind");
		user.setCurrentSprite("cast");
		
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter uses the same target lookup, damage and debuff rolls as a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String					getId() { return "grandbarrage"; }
	@Override
	public Integer 					getSortOrder() { return AttackManager.SortOrder.GRANDBARRAGE; }
	@Override
	public String 					getName() { return "Grand Barrage"; }
	@Override
	public String 					getShortDescription() { return "Wind damage to a large area."; }
	@Override
	public String 					getDescription() { return "Summon a shower of lightning bolts to deal wind damamge to a large area. May stun targets. "
			+ "May lower enemy INTL."; }
	@Override
	public String 				getType() { return "spell_wind"; }
	@Override
	public Integer 					getCost(GenericCharacter user) { return AttackManager.Cost.GRANDBARRAGE; }
	@Override
	public String 					getSpecialCost() { return null; }
	@Override
	public Integer 					getMaxPP() { return AttackManager.PP.GRANDBARRAGE; }
	@Override
	public Integer 					getCurrentPP() { return currentPP; }
	@Override
	public void 					setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
	@Override
	public Float 					getBaseTime() { return AttackManager.CastTime.GRANDBARRAGE; }
	@Override
	public Float 					getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime()); }
	@Override
	public Range					getRange() { return Range.allNoDeg(); }
	@Override
	public boolean 					canAfford(GenericCharacter user) { return AttackManager.canAfford(this, user); }
	@Override
	public String 					getOutOfBattleCast() { return "false"; }
	@Override
	public boolean 					hideInMenu() { return false; }
	@Override
	public boolean					showName() { return true; }
	@Override
	public boolean 					isRepeatable() { return true; }

}
