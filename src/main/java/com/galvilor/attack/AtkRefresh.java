/*
 * Implements the Refresh attack, which restores attack PP and MP to one side, both in battle and
 * from the field menu. In battle, animate holds the caster's cast pose for the cast time and then
 * plays a staged ring of sparkle sprites around each live ally through animateHeal. Only the last
 * ally's ring calls executeAttack, and that call applies the effect to the whole side at once. The
 * out-of-battle executeAttack applies the same PP rule to the party list and returns the MP heal
 * messages. The only state is currentPP, read and written through the Attack getters.
 */
package com.galvilor.attack;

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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkRefresh implements Attack {
	/**
	 * Starts at the maximum; getMaxPP only reads AttackManager.PP.REFRESH, so it does not depend
	 * on any other field being set yet.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The side is looked up again at execution time rather than taken from the list animate
		// used.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy()); //All live party members.
		// Counts the allies handled so far, so the final one in the list can be flagged.
		int counter = 0;
		for (BattleCharacter tar: targets) {
			counter++;
			//First restore PP.
			for (String key: tar.getAttacks().keySet()) {
				// Attacks whose maximum PP is 0 or less are left untouched.
				if (tar.getAttacks().get(key).getMaxPP() > 0) {
					// Integer quarter, rounded down: a maximum of 10 gives 2, and any maximum
					// below 4 gives 0, so such attacks gain nothing.
					int toRestore = (int) (tar.getAttacks().get(key).getMaxPP() / 4);
					// Clamp at the maximum: with a maximum of 10 and current 9, 9 + 2 = 11 exceeds
					// 10, so PP is set to 10 instead.
					if (tar.getAttacks().get(key).getCurrentPP() + toRestore > tar.getAttacks().get(key).getMaxPP()) {
						tar.getAttacks().get(key).setCurrentPP(tar.getAttacks().get(key).getMaxPP());
					} else {
						tar.getAttacks().get(key).setCurrentPP(tar.getAttacks().get(key).getCurrentPP() + toRestore);
					}
				}
			}
			// MP restored is a quarter of maximum MP rounded down, plus one; a maximum of 30 gives
			// 7 + 1 = 8. The last argument is true only for the final ally in the list.
			tar.animateMPHeal((int) (tar.getMaxMP() / 4) + 1, user, battleActivity, counter == targets.size());
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// PP is restored for every member of LoadedSave.getParty(); this version makes no live
		// check.
		List<FieldCharacter> targets = LoadedSave.getParty();
		for (FieldCharacter tar: targets) {
			//First restore PP.
			for (String key: tar.getAttacks().keySet()) {
				if (tar.getAttacks().get(key).getMaxPP() > 0) {
					int toRestore = (int) (tar.getAttacks().get(key).getMaxPP() / 4);
					if (tar.getAttacks().get(key).getCurrentPP() + toRestore > tar.getAttacks().get(key).getMaxPP()) {
						tar.getAttacks().get(key).setCurrentPP(tar.getAttacks().get(key).getMaxPP());
					} else {
						tar.getAttacks().get(key).setCurrentPP(tar.getAttacks().get(key).getCurrentPP() + toRestore);
					}
				}
			}
		}
		// MP is healed separately from the list above, for the three characters returned by
		// getGuy, getBilly and getMikeRobb. Each gets a quarter of getMaxMPWithGear plus one, with
		// 0 as the first heal argument. The three heal results are joined by newlines into the
		// returned message.
		return LoadedSave.getGuy().heal(0, (int) (LoadedSave.getGuy().getMaxMPWithGear() / 4) +1) + "\n"
		+ LoadedSave.getBilly().heal(0, (int) (LoadedSave.getBilly().getMaxMPWithGear() / 4) +1) + "\n"
		+ LoadedSave.getMikeRobb().heal(0, (int) (LoadedSave.getMikeRobb().getMaxMPWithGear() / 4) +1);
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		/************************************** CAST PHASE ***************************************/
		
		user.rightPosition();
		
		// Captured at cast time; each entry gets its own ring once the cast finishes.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		// One texture region, cut as a 4-by-1 strip from the attack atlas at offset (0, 64), is
		// shared by every sprite in every ring.
		final ITiledTextureRegion healTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_heal5.png", 0, 64, 4, 1);
		// Lets the anonymous listener below call animateHeal on this attack instance.
		final AtkRefresh refresh = this;
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			/************************************** HEAL PHASE **************************************/

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				int counter = 0;
				for (BattleCharacter tar: targets) {
					counter++; //Only the last target's animation triggers the actual effect.
					refresh.animateHeal(user, tar, xCoord, yCoord, battleActivity, healTexture, counter == targets.size());
				}
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		
		// A MoveYModifier from the sprite's Y to the same Y moves nothing. It acts as a timer
		// lasting the user's cast time, and its listener starts the cast sound and then the heal
		// phase.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));

		user.castSpell("heal_light");
		user.setCurrentSprite("cast");
	}
	
	/**
	 * Plays the ring for one target: eight sprites in four pairs, each pair attached 0.25 s after
	 * the previous one, all removed 1.0 s after the last pair starts (1.75 s after the first). The
	 * timers are no-op MoveYModifiers on the user's sprite, chained by building each next listener
	 * inside the previous one's onModifierFinished. When execute is true, magic_pray plays at each
	 * stage and executeAttack runs after removal; for other targets the ring is visual only.
	 */
	public void animateHeal(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final ITiledTextureRegion healTexture, final boolean execute) {
		// Six frames of 125 ms and one of 1000 ms make 1750 ms, the same as the delay before the
		// sprites are detached.
		long[] frameDurations = new long[] {125, 125, 125, 125, 125, 125, 1000};
		// Unset entries stay 0, so only indices 1 to 5 need writing.
		int[] frames = new int[frameDurations.length];
		frames[1] = 1; //Frames 0,1,2,3,2,1,0.
		frames[2] = 2;
		frames[3] = 3;
		frames[4] = 2;
		frames[5] = 1;
		final AnimationData healAnimation = new AnimationData(frameDurations, frames, 0);
		
		// Offsets are from the target sprite's corner and ring a point about (24, 24) inside it:
		// north and south sit 32 px above and below that point, east and west 24 px either side.
		final AnimatedSprite north = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() -8, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite south = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() + 56, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		
		final AnimatedSprite northEast = new AnimatedSprite(target.getSprite().getX() + 40, target.getSprite().getY() +8, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite southWest = new AnimatedSprite(target.getSprite().getX() + 8, target.getSprite().getY() + 40, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		
		final AnimatedSprite east = new AnimatedSprite(target.getSprite().getX() + 48, target.getSprite().getY() +24, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite west = new AnimatedSprite(target.getSprite().getX() -0, target.getSprite().getY() + 24, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		
		final AnimatedSprite southEast = new AnimatedSprite(target.getSprite().getX() +40, target.getSprite().getY() +40, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite northWest = new AnimatedSprite(target.getSprite().getX() +8, target.getSprite().getY() +8, 
				healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		
		// Only the first pair is attached now; the others wait for their timers.
		battleActivity.getBattleScene().attachChild(north);
		battleActivity.getBattleScene().attachChild(south);
		
		north.animate(healAnimation);
		south.animate(healAnimation);
		
		final AtkRefresh refresh = this;
		
		IEntityModifier.IEntityModifierListener healListener1 = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(northEast);
				battleActivity.getBattleScene().attachChild(southWest);
				
				northEast.animate(healAnimation);
				southWest.animate(healAnimation);
				
				IEntityModifier.IEntityModifierListener healListener2 = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.getBattleScene().attachChild(east);
						battleActivity.getBattleScene().attachChild(west);
						
						east.animate(healAnimation);
						west.animate(healAnimation);
						
						IEntityModifier.IEntityModifierListener healListener3 = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity.getBattleScene().attachChild(southEast);
								battleActivity.getBattleScene().attachChild(northWest);
								
								southEast.animate(healAnimation);
								northWest.animate(healAnimation);
								
								IEntityModifier.IEntityModifierListener healListener4 = new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										//Can detach now.
										battleActivity.runOnUpdateThread(new Runnable() {
			                                @Override
			                                public void run() {
			                                	// Detaching is deferred to the update thread through
			                                	// runOnUpdateThread, so the scene's children are not
			                                	// changed while the engine walks them.
			                                	battleActivity.getBattleScene().detachChild(north);
			                        			battleActivity.getBattleScene().detachChild(northEast);
			                        			battleActivity.getBattleScene().detachChild(east);
			                        			battleActivity.getBattleScene().detachChild(southEast);
			                        			battleActivity.getBattleScene().detachChild(south);
			                        			battleActivity.getBattleScene().detachChild(southWest);
			                        			battleActivity.getBattleScene().detachChild(west);
			                        			battleActivity.getBattleScene().detachChild(northWest);
			                        			
			                        			// Only the last target's ring applies the effect,
			                        			// and executeAttack covers all live allies, so PP
			                        			// and MP are restored once, not once per ally.
			                        			if (execute) {
			                        				refresh.executeAttack(user, target, xCoord, yCoord, battleActivity);
			                        			}
			                                }});
									}

									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										if (execute) { //Only play it once.
											SoundFxPlayer.playSound("magic_pray");
										}
									}
								};
								// The final wait is 1.0 s, letting the last pair play before
								// everything is removed.
								user.getSprite().registerEntityModifier(new MoveYModifier(1.0f, user.getSprite().getY(), user.getSprite().getY(), healListener4));
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								if (execute) { //Only play it once.
									SoundFxPlayer.playSound("magic_pray");
								}
							}
						};
						user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener3));
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						if (execute) { //Only play it once.
							SoundFxPlayer.playSound("magic_pray");
						}
					}
				};
				user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener2));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				if (execute) { //Only play it once.
					SoundFxPlayer.playSound("magic_pray");
				}
			}
		};
		// Starts the chain: 0.25 s after the north and south sprites appear, healListener1
		// attaches the northEast and southWest pair.
		user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener1));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies the same effect as a normal cast, without animation.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter replays the full cast, which ends by running executeAttack through the last
		// target's ring.
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	/**********************
	 * Get/Set Methods
	 **********************/

	@Override
	public String getId() {
		return "refresh";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.REFRESH;
	}

	@Override
	public String getName() {
		return "Refresh";
	}

	@Override
	public String getShortDescription() {
		return "Restore MP and PP.";
	}
	
	@Override
	public String getDescription() {
		return "Restroes 25% MP and PP to the party.";
	}

	@Override
	public String getType() {
		return "heal_water";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.REFRESH;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.REFRESH;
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
		return AttackManager.CastTime.REFRESH;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// Cast time is derived by AttackManager.calculatedTime from the user and the base time
		// above.
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// AttackManager.canAfford decides, given both this attack and the user.
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returns the string "all" for out-of-battle casting; AtkRemoteMine returns "false" for
		// the same getter.
		return "all";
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
