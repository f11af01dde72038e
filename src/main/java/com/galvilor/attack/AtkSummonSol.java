/*
 * Runs a one-use light summon in battle. animate shows the user's cast pose and then the summoned
 * sprite descending. Two light flashes follow, and only when the second flash finishes does it
 * call executeAttack. executeAttack spends the summon for the whole player party and deals magic
 * damage to every target in range. When any target was found, it also heals or revives all
 * participating allies and gives them light power and resistance buffs. Use outside battle returns
 * null, and both counter methods hand off to AtkWait.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusLightPow;
import com.galvilor.buff.BuffPlusLightRes;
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
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkSummonSol implements Attack {

	/**
	 * Runs after the implicit super() call, so each new instance starts with the maximum PP from
	 * AttackManager.
	 */
	private Integer currentPP = this.getMaxPP();

	public AtkSummonSol() {
		super();
	}

	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Use up this summon for the whole party
		for (BattleCharacter party : LoadedSave.getBattle().getPlayerOnlyParty()) {
			// Zeroing PP for every player party member, not just the user, makes the summon
			// unusable by anyone for the rest of the battle. Each member's attack map must hold a
			// "summonsol" entry.
			party.getAttacks().get("summonsol").setCurrentPP(0);
		}
		
		// Get the positions in range
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		// List of target chars
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// With no targets in range the else branch only unpauses the timer and resets the user's
		// sprite, so allies are neither healed nor buffed.
		if (!targets.isEmpty()) {
			int counter = 0;
			// Conduct the attack!
			for (BattleCharacter tar: targets) {
				counter++;
				// Only the last target is flagged final. For example, with 3 targets the counter
				// reads 1, 2 and 3, and only the third gets true.
				tar.setFinalTarget(counter == targets.size());
				// The damage is staged on the user. It is floored to an int, then the user's buffs
				// rewrite it, then it is randomised by randModifier10 before the target animates
				// it.
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.SUMMONSOL, user, tar, this.getType());
				// Set the raw damage the user will deal
				user.setRawDamageToDeal(damageToTake.intValue());
				// user's buffs modify this damage
				user.resolveBuffsDealDamage(battleActivity,this,tar, true, "magic");
				// The last flag is always false here, because the heal or revive loop below
				// carries the true flag on its final ally instead.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity,this, false);
			}
			
			// Heal/revive all the players/allies that have been in battle!
			counter = 0;
			// Participating allies include fallen ones, which is why the loop splits on isAlive.
			List<BattleCharacter> targets2 = LoadedSave.getBattle().getParticipatingAllies(user.getIsEnemy());
			// Integer division applies to the level term. With luck 5 and level 27 the duration is
			// 5 + 27/10 = 7.
			Integer duration = user.getLck().intValue()+(user.getLevel().intValue()/10);
			for (BattleCharacter partyMember : targets2) {
				counter++;
				if (partyMember.isAlive()) {
					partyMember.gainBuff(new BuffPlusLightPow(duration, 1.0f), battleActivity);
					partyMember.gainBuff(new BuffPlusLightRes(duration, 1.0f), battleActivity);
					// 9999 is passed as the heal amount, and only the last ally in the list gets
					// true for the final argument.
					partyMember.animateHeal(9999, user, battleActivity, this, counter==targets2.size());
				} else {
					// HP is set to 1 before the buffs and the revive animation, so a fallen ally
					// is alive again when it gains them.
					partyMember.setCurrentHP(1);
					partyMember.gainBuff(new BuffPlusLightPow(duration, 1.0f), battleActivity);
					partyMember.gainBuff(new BuffPlusLightRes(duration, 1.0f), battleActivity);
					partyMember.animateRevive(9999, user, battleActivity, counter==targets2.size());
				}
				
			}
		} else {
			// Posted to the UI thread so the battle timer resumes and the user stands again even
			// though nothing was hit.
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		}
	}

	/**
	 * Not usable on the field. getOutOfBattleCast also reports "false".
	 */
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	/**
	 * Every stage is chained through modifier listeners, so the order is cast pose (3 s), descent
	 * (2 s), first flash (2 s), second flash (2 s), then executeAttack, about 9 s in all.
	 */
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		// Create the titan textureregion
		ITiledTextureRegion titanTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity,"bsprite_sol.png",0,0, 8, 2);
		// Both regions come from the same attack atlas, and this one starts at row 129 so it sits
		// below the 8×2 titan tiles.
		ITiledTextureRegion lightTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity, "animation_lightbarrage.png",0,129, 5, 1);
		// Create the sprite
		final AnimatedSprite titanSprite = new AnimatedSprite(96, 0, titanTexture, battleActivity.getVertexBufferObjectManager());
		// Make it alternate between the different assets
		titanSprite.animate(new long[] {500,500,500,500}, new int[] {4,6,5,6}, IAnimationData.LOOP_CONTINUOUS);
		// Hidden until the cast hold ends, though it is attached to the scene right away.
		titanSprite.setVisible(false);
		
		// Create the smoke sprite
		final AnimatedSprite smokeSprite = new AnimatedSprite(titanSprite.getX()+16, titanSprite.getY()+16,
				battleActivity.getCharacterTextureMap().get("cube"), 
				battleActivity.getVertexBufferObjectManager());
		// The smoke reuses the "cube" character texture at double size, offset 16 px from the
		// titan's origin.
		smokeSprite.setScale(2);
		
		// Attach the titan
		battleActivity.getBattleScene().attachChild(titanSprite);
		
		// Define 2 light sprites
		final AnimatedSprite lightSprite1 = new AnimatedSprite(120, 88,lightTexture,battleActivity.getVertexBufferObjectManager());
		// Both flashes share one texture region and start at the same spot, drawn at 60% opacity.
		lightSprite1.setAlpha(0.6f);
		final AnimatedSprite lightSprite2 = new AnimatedSprite(120, 88,lightTexture,battleActivity.getVertexBufferObjectManager());		
		lightSprite2.setAlpha(0.6f);
		
		// Sounds play when the cast hold starts. The rest of the chain is built only once the hold
		// finishes.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound("phone");
			}
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				// Make the titan visible
				titanSprite.setVisible(true);
				// Add the smoke until the titan appears
				battleActivity.getBattleScene().attachChild(smokeSprite);
				// A loop count of 0 plays the five frames once and stops on frame 0.
				smokeSprite.animate(new long[] {100,100,100,100,100}, new int[] {1,2,3,4,0}, 0);
				// Move the titan into place
				IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
						SoundFxPlayer.playSound("magic_holy");
					}
					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						// Attach light 1 and have it animate
						battleActivity.getBattleScene().attachChild(lightSprite1);
						// The flash grows from scale 1 to 22 over 2 s, with cubic ease-in so most
						// of the growth comes at the end.
						ScaleModifier ShineMod = new ScaleModifier(2, 1, 22, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_shine");
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {					
								// Removal is posted to the update thread instead of being done
								// inside the modifier callback that is still running.
								battleActivity.runOnUpdateThread(new Runnable() {
									public void run() {
										battleActivity.getBattleScene().detachChild(lightSprite1);
									}
								});
								// Lightsprite 2
								battleActivity.getBattleScene().attachChild(lightSprite2);
								ScaleModifier ShineMod2 = new ScaleModifier(2, 1, 22, new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_shine");
									}
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {					
										battleActivity.runOnUpdateThread(new Runnable() {
											public void run() {
												battleActivity.getBattleScene().detachChild(lightSprite2);
												// The titan and smoke are removed together with the
												// second flash. The first flash was already
												// detached.
												battleActivity.getBattleScene().detachChild(titanSprite);
												battleActivity.getBattleScene().detachChild(smokeSprite);
											}
										});
										
										// Damage and healing happen only here, after the whole
										// animation chain has played.
										executeAttack(user, target, xCoord, yCoord, battleActivity);
									}
								}, EaseCubicIn.getInstance());
								lightSprite2.registerEntityModifier(ShineMod2);
							}
						},EaseCubicIn.getInstance());
						lightSprite1.registerEntityModifier(ShineMod);
					}
				};
				// The titan slides down from y 0 to y 64 over 2 s, then the flashes begin.
				MoveYModifier moveModifier = new MoveYModifier(2, 0, 64, moveListener);
				titanSprite.registerEntityModifier(moveModifier);
			}
		};
		// Start and end Y are equal, so this modifier moves nothing and serves as a 3 s timer
		// while the user holds the cast sprite.
		MoveYModifier castModifier = new MoveYModifier(3,user.getSprite().getY(),user.getSprite().getY(),castListener);
		user.getSprite().registerEntityModifier(castModifier);
		user.setCurrentSprite("cast");
	}

	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter uses AtkWait, so this summon never fires as a counter.
		new AtkWait().executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		new AtkWait().animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "summonsol";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SUMMONSOL;
	}

	public String getName() {
		return "Call Upon: Sol";
	}

	public String getShortDescription() {
		return "Summon Sol.";
	}
	
	public String getDescription() {
		return "Summon Sol, Elemental Titan of Light.";
	}

	public String getType() {
		return "spell_light";
	}
	
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SUMMONSOL;
	}
	
	public String getSpecialCost() {
		return null;
	}
	
	public Integer getMaxPP() {
		return AttackManager.PP.SUMMONSOL;
	}
	
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	public Float getBaseTime() {
		return AttackManager.CastTime.SUMMONSOL;
	}
	
	public Float getCalculatedTime(GenericCharacter user) {
		// The base cast time is adjusted per user by AttackManager.
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}
	
	public Range getRange() {
		// The range covers the whole field.
		return Range.allNoDeg();
	}

	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this,user);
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
		return false;
	}
}
