/*
 * Heals every living member of the caster's side in battle, and three fixed party members outside
 * battle. In battle, animate runs first. A cast-length timer on the caster's sprite plays its
 * magic sound, then starts animateHeal once per live ally. Only the chain for the last ally plays
 * the staged sounds and finally calls executeAttack. executeAttack fetches the ally list again and
 * heals all of them at once, passing the raw heal through the caster's buffs for each ally. Cost,
 * PP, cast time and sort order come from AttackManager constants for this attack, and currentPP is
 * the only mutable state.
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

public class AtkFastGroupHeal implements Attack {

	/**
	 * Starts full. The initializer calls getMaxPP, which only reads an AttackManager constant, so
	 * it does not depend on any other field being set yet.
	 */
	private Integer currentPP = getMaxPP();
	
	/**
	 * The base amount is computed once, before the loop: AttackManager.getHeal's result truncated
	 * to an int, plus the static FASTGROUPHEAL amount.
	 */
	@Override
	//Don't need to check for null target since we're not using it because its an all targets attack
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.FASTGROUPHEAL, user, getType()).intValue() + AttackManager.Modifier.FASTGROUPHEAL_STATICAMOUNT.intValue();
		// Allies are chosen by the caster's enemy flag, so an enemy caster heals enemies and a
		// party caster heals the party. An empty list means no heal and no animation call.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		int counter = 0;
		for (BattleCharacter tar : targets) {
			counter++;
			// Only the last ally gets the final-target flag and the true last argument. With three
			// allies, counter equals size only on the third pass.
			tar.setFinalTarget(counter == targets.size());
			// The raw heal is reset for each ally because it is read back from the caster after
			// resolveBuffsCastHeal. Without the reset, each ally would start from whatever the
			// previous pass left there.
			user.setRawHealToCast(healAmount);
			user.resolveBuffsCastHeal(battleActivity, this, tar);
			tar.animateHeal(user.getRawHealToCast(), user, battleActivity, this, (counter == targets.size()));
		}
	}

	/**
	 * Out-of-battle heal is int(intelligence with gear × FASTGROUPHEAL) + static amount + light
	 * power with gear. For example, intelligence 21 with a modifier of 0.75 gives 15.75, truncated
	 * to 15 before the additions. The same amount goes to three fixed party members, target is
	 * unused, and their result strings are joined by newlines.
	 */
	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		Integer healAmount = (new Double(user.getIntlWithGear().doubleValue() * AttackManager.Modifier.FASTGROUPHEAL.doubleValue()).intValue() 
				+ AttackManager.Modifier.FASTGROUPHEAL_STATICAMOUNT.intValue() + user.getLightPowWithGear().intValue());
		return LoadedSave.getGuy().heal(healAmount, 0) + "\n" + LoadedSave.getBilly().heal(healAmount, 0) + "\n" + LoadedSave.getMikeRobb().heal(healAmount, 0);
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The ally list and texture are captured here, when the cast begins, and reused when the
		// cast timer ends.
		user.rightPosition();
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		// Cuts a 4×1 tiled region from the heal strip and places it at (0, 64) in the battle's
		// attack atlas, once per cast.
		final ITiledTextureRegion healTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
    			(BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(),
    			battleActivity, "animation_heal2.png", 0, 64, 4, 1);
		final AtkFastGroupHeal heal = this;
		// When the cast timer finishes, one heal animation starts per ally at the same moment.
		// Only the last one gets execute set, so the group heal is applied once, after that ally's
		// chain ends.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				int counter = 0;
				for (BattleCharacter tar : targets) {
					counter++;
					heal.animateHeal(user, tar, xCoord, yCoord, battleActivity, healTexture, (counter == targets.size()));
				}
			}
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			
		};	
		// Equal start and end Y means the modifier moves nothing; it only measures the caster's
		// cast time before the listener fires.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("heal_light");
		user.setCurrentSprite("cast");
	}
	
	/**
	 * Shows eight heal sprites around one target in four pairs and, if execute is true, applies
	 * the whole group heal afterwards. Timers on the caster's sprite pace the pairs: north/south
	 * at 0 s, northeast/southwest at 0.25 s, east/west at 0.5 s, southeast/northwest at 0.75 s,
	 * then all eight are removed at 1.75 s. executeAttack ignores the target and heals all live
	 * allies, so animate passes true to only one chain.
	 */
	public void animateHeal (final BattleCharacter user, final BattleCharacter target, 
								final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity,
								final ITiledTextureRegion healTexture, final boolean execute) {
		// Frames run 0-1-2-3 and back to 0 at 125 ms each, with the last frame held for 1000 ms,
		// 1750 ms in total.
		long [] durations = {125, 125, 125, 125, 125, 125, 1000};
		int[] frames = {0, 1, 2, 3, 2, 1, 0};
		final AnimationData healAnimation = new AnimationData(durations, frames, 0);
		//Create 8 animations
		final AnimatedSprite north = new AnimatedSprite(target.getSprite().getX() + 24.0f, target.getSprite().getY() - 8.0f, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		// Offsets are from the target sprite's top-left, and each opposite pair mirrors around
		// (+24, +24). North at y−8 and south at y+56 are both 32 pixels from that point.
		final AnimatedSprite south = new AnimatedSprite(target.getSprite().getX() + 24.0f, target.getSprite().getY() + 56.0f, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite northEast = new AnimatedSprite(target.getSprite().getX() + 40.0f, target.getSprite().getY() + 8.0f, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite southWest = new AnimatedSprite(target.getSprite().getX() + 8.0f, target.getSprite().getY() + 40.0f, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite east = new AnimatedSprite(target.getSprite().getX() + 48.0f, target.getSprite().getY() + 24.0f, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite west = new AnimatedSprite(target.getSprite().getX() - 0.0f, target.getSprite().getY() + 24.0f, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite southEast = new AnimatedSprite(target.getSprite().getX() + 40.0f, target.getSprite().getY() + 40.0f, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite northWest = new AnimatedSprite(target.getSprite().getX() + 8.0f, target.getSprite().getY() + 8.0f, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
				
		// Only the first pair is shown now; the other six are built up front so the nested
		// listeners can attach them later.
		battleActivity.getBattleScene().attachChild(north);
		battleActivity.getBattleScene().attachChild(south);
		north.animate(healAnimation);
		south.animate(healAnimation);
		
		final AtkFastGroupHeal heal = this;
		// Each listener's start plays one heal sound, and its finish shows the next pair and
		// registers the next timer, which fixes the order of the pairs. Sounds play only in the
		// execute chain, so three allies give one sound sequence, not three.
		IEntityModifier.IEntityModifierListener healListener1 = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				battleActivity.getBattleScene().attachChild(northEast);
				battleActivity.getBattleScene().attachChild(southWest);
				northEast.animate(healAnimation);
				southWest.animate(healAnimation);
				IEntityModifier.IEntityModifierListener healListener2 = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.getBattleScene().attachChild(east);
						battleActivity.getBattleScene().attachChild(west);
						east.animate(healAnimation);
						west.animate(healAnimation);
						IEntityModifier.IEntityModifierListener healListener3 = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity.getBattleScene().attachChild(southEast);
								battleActivity.getBattleScene().attachChild(northWest);
								southEast.animate(healAnimation);
								northWest.animate(healAnimation);
								IEntityModifier.IEntityModifierListener healListener4 = new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										// Removal is queued with runOnUpdateThread instead of done
										// inline, so the scene's children are not detached in the
										// middle of the update pass that delivers this callback.
										battleActivity.runOnUpdateThread(new Runnable() {
											@Override
											public void run() {
												battleActivity.getBattleScene().detachChild(north);
												battleActivity.getBattleScene().detachChild(northEast);
												battleActivity.getBattleScene().detachChild(east);
												battleActivity.getBattleScene().detachChild(southEast);
												battleActivity.getBattleScene().detachChild(south);
												battleActivity.getBattleScene().detachChild(southWest);
												battleActivity.getBattleScene().detachChild(west);
												battleActivity.getBattleScene().detachChild(northWest);
												// The heal comes only after this chain's sprites are
												// gone, and only in the last ally's chain.
												if (execute) {
													heal.executeAttack(user, target, xCoord, yCoord, battleActivity);
												}
											}
										});
									}

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										if (execute) {
											SoundFxPlayer.playSound("magic_heal4");
										}
									}
									
								};	
								user.getSprite().registerEntityModifier(new MoveYModifier(1.0f, user.getSprite().getY(), user.getSprite().getY(), healListener4));
							}

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								if (execute) {
									SoundFxPlayer.playSound("magic_heal3");
								}
							}
							
						};	
						user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener3));
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						if (execute) {
							SoundFxPlayer.playSound("magic_heal2");
						}
					}
					
				};	
				user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener2));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				if (execute) {
					SoundFxPlayer.playSound("magic_heal1");
				}
			}
			
		};	
		// The first 0.25 s step is registered on the caster's sprite, not the target's, so every
		// ally's chain runs on that one sprite in parallel.
		user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener1));
	}

	/**
	 * A counter cast behaves exactly like a normal cast.
	 */
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "fastgroupheal";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.FASTGROUPHEAL;
	}
	
	@Override
	public String getName() {
		return "Fast Group Heal";
	}
	
	@Override
	public String getShortDescription() {
		return "Basic heal.";
	}
	
	@Override
	public String getDescription() {
		return "A basic heal on the entire party with a short cast time.";
	}

	@Override
	public String getType() {
		return "heal_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FASTGROUPHEAL;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FASTGROUPHEAL;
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
		return AttackManager.CastTime.FASTGROUPHEAL;
	}
	
	/**
	 * Scales the base cast time for the given user through AttackManager.
	 */
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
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
