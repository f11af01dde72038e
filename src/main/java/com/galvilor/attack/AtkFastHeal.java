/*
 * Heals a single target, in battle or in the field. In battle, animate turns the caster toward the
 * target and waits out the cast time on a timer on the caster's sprite. It then shows eight heal
 * sprites around the target in four timed pairs with a sound for each, removes them, and calls
 * executeAttack. executeAttack computes the heal, passes it through the caster's buffs and hands
 * the result to the target's heal animation. Out of battle, the heal is computed from the caster's
 * gear-adjusted stats and applied directly to the target.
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
import org.andengine.entity.sprite.AnimationData;
import org.andengine.util.modifier.IModifier;

public class AtkFastHeal implements Attack {

	/**
	 * Starts full. The initializer calls getMaxPP, which only reads an AttackManager constant, so
	 * field order does not matter.
	 */
	private Integer currentPP = getMaxPP();
	
	/**
	 * The base heal is AttackManager.getHeal truncated to an int, plus the static FASTHEAL amount.
	 * It is set on the caster before resolveBuffsCastHeal, and the amount given to the target is
	 * read back from the caster afterwards, so it reflects what that step leaves. The true flag
	 * marks this single target as the final one.
	 */
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.FASTHEAL, user, getType()).intValue() + AttackManager.Modifier.FASTHEAL_STATICAMOUNT.intValue();
		user.setRawHealToCast(healAmount);
		user.resolveBuffsCastHeal(battleActivity, this, target);
		target.animateHeal(user.getRawHealToCast(), user, battleActivity, this, true);
	}

	/**
	 * The heal is int(intelligence with gear × FASTHEAL), then the static amount and light power
	 * with gear are added. Suppose intelligence 30, modifier 0.5, static 10 and light power 4: 15
	 * + 10 + 4 = 29, applied only to target, whose heal result string is returned.
	 */
	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		Integer healAmount = (new Double(user.getIntlWithGear().doubleValue() * AttackManager.Modifier.FASTHEAL.doubleValue()).intValue() 
				+ AttackManager.Modifier.FASTHEAL_STATICAMOUNT.intValue() + user.getLightPowWithGear().intValue());
		return target.heal(healAmount, 0);
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The sprites use the battle's shared "heal" texture instead of loading one per cast. All
		// eight are created before the cast timer so the nested listeners can capture them.
		user.faceTarget(target);
		long [] durations = {125, 125, 125, 125, 125, 125, 1000};
		int[] frames = {0, 1, 2, 3, 2, 1, 0};
		final AnimationData healAnimation = new AnimationData(durations, frames, 0);
		//Create 8 animations
		final AnimatedSprite north = new AnimatedSprite(target.getSprite().getX() + 24.0f, target.getSprite().getY() - 8.0f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
		// Offsets are from the target sprite's top-left, and each opposite pair mirrors around
		// (+24, +24). For example, northeast (+40, +8) and southwest (+8, +40) are each 16 pixels
		// off on both axes.
		final AnimatedSprite south = new AnimatedSprite(target.getSprite().getX() + 24.0f, target.getSprite().getY() + 56.0f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite northEast = new AnimatedSprite(target.getSprite().getX() + 40.0f, target.getSprite().getY() + 8.0f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite southWest = new AnimatedSprite(target.getSprite().getX() + 8.0f, target.getSprite().getY() + 40.0f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite east = new AnimatedSprite(target.getSprite().getX() + 48.0f, target.getSprite().getY() + 24.0f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite west = new AnimatedSprite(target.getSprite().getX() - 0.0f, target.getSprite().getY() + 24.0f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite southEast = new AnimatedSprite(target.getSprite().getX() + 40.0f, target.getSprite().getY() + 40.0f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite northWest = new AnimatedSprite(target.getSprite().getX() + 8.0f, target.getSprite().getY() + 8.0f, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
		
		final AtkFastHeal heal = this;
		// The cast timer's start plays the caster's "magic" sound, and its finish begins the pair
		// sequence. Each nested listener shows one pair, plays one heal sound when its own timer
		// starts, and registers the next timer, so pairs appear 0, 0.25, 0.5 and 0.75 s after the
		// cast.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				//Attach first set of 2 animations
				battleActivity.getBattleScene().attachChild(north);
				battleActivity.getBattleScene().attachChild(south);
				north.animate(healAnimation);
				south.animate(healAnimation);
				IEntityModifier.IEntityModifierListener healListener1 = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						//Attach 2nd pair
						battleActivity.getBattleScene().attachChild(northEast);
						battleActivity.getBattleScene().attachChild(southWest);
						northEast.animate(healAnimation);
						southWest.animate(healAnimation);
						IEntityModifier.IEntityModifierListener healListener2 = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								//Attach 3rd pair
								battleActivity.getBattleScene().attachChild(east);
								battleActivity.getBattleScene().attachChild(west);
								east.animate(healAnimation);
								west.animate(healAnimation);
								IEntityModifier.IEntityModifierListener healListener3 = new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier, IEntity pItem) {
										//Attach 4th pair
										battleActivity.getBattleScene().attachChild(southEast);
										battleActivity.getBattleScene().attachChild(northWest);
										southEast.animate(healAnimation);
										northWest.animate(healAnimation);
										IEntityModifier.IEntityModifierListener healListener4 = new IEntityModifier.IEntityModifierListener() {
											
											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier, IEntity pItem) {
												//Detach all and then apply the heal.
												battleActivity.runOnUpdateThread(new Runnable() {
													@Override
													public void run() {
														// Removal runs on the update thread, queued instead
														// of done inside this callback, so the scene's
														// children are not detached during the update pass
														// that is delivering it.
														battleActivity.getBattleScene().detachChild(north);
														battleActivity.getBattleScene().detachChild(northEast);
														battleActivity.getBattleScene().detachChild(east);
														battleActivity.getBattleScene().detachChild(southEast);
														battleActivity.getBattleScene().detachChild(south);
														battleActivity.getBattleScene().detachChild(southWest);
														battleActivity.getBattleScene().detachChild(west);
														battleActivity.getBattleScene().detachChild(northWest);
														// The heal is applied only after all eight sprites
														// are gone, and it always runs at the end of the
														// sequence.
														heal.executeAttack(user, target, xCoord, yCoord, battleActivity);
													}
												});
											}

											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												SoundFxPlayer.playSound("magic_heal4");
											}
											
										};	
										// A 1.0 s final wait puts the heal 1.75 s after the cast
										// timer ends.
										user.getSprite().registerEntityModifier(new MoveYModifier(1.0f, user.getSprite().getY(), user.getSprite().getY(), healListener4));
									}

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										SoundFxPlayer.playSound("magic_heal3");
									}
									
								};	
								user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener3));
							}

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_heal2");
							}
							
						};	
						user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener2));
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						SoundFxPlayer.playSound("magic_heal1");
					}
					
				};	
				// Every step timer goes on the caster's sprite, not the target's.
				user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener1));
			}
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			
		};	
		// Equal start and end Y means the sprite stays put; the modifier only measures the
		// caster's cast time.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("heal_light");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// A counter cast behaves exactly like a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "fastheal";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.FASTHEAL;
	}
	
	@Override
	public String getName() {
		return "Fast Heal";
	}

	@Override
	public String getShortDescription() {
		return "Fast basic heal.";
	}
	
	@Override
	public String getDescription() {
		return "A basic heal with a short cast time.";
	}

	@Override
	public String getType() {
		return "heal_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FASTHEAL;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FASTHEAL;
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
		return AttackManager.CastTime.FASTHEAL;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// Scales the base cast time for the given user through AttackManager.
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	/**
	 * Matches the field executeAttack, which heals only its target argument.
	 */
	@Override
	public String getOutOfBattleCast() {
		return "target";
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
