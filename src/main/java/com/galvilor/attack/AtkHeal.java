/*
 * Casts a light heal in battle and on the field. In battle, animate puts the attacker in its cast
 * pose and runs a stationary MoveYModifier for the attacker's cast time. When that ends, eight
 * heal sprites around the target are attached in four opposite pairs, 0.25 s apart, chained
 * through nested modifier listeners with one sound per pair. After a final one-second wait, all
 * eight are detached on the update thread and executeAttack applies the heal through the
 * attacker's buffs and the target's heal animation. The field version computes its amount from
 * gear-adjusted stats and returns the target's heal result.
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

public class AtkHeal implements Attack {
	/**
	 * Remaining PP for this instance starts at AttackManager.PP.HEAL and is overwritten unchecked
	 * by setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();

	//Attack
	@Override
	public void executeAttack(final BattleCharacter attacker, final BattleCharacter target, final Integer targetX, final Integer targetY, final BattleActivity battleActivity) {
		// intValue truncates the fractional part of the scaled heal before the static amount is
		// added, so a scaled value of 30.9 contributes 30.
		Integer healToCast = (AttackManager.getHeal(AttackManager.Modifier.HEAL, attacker, getType()).intValue() + AttackManager.Modifier.HEAL_STATICAMOUNT);

		// The raw amount is stored on the attacker so resolveBuffsCastHeal can adjust it. It is
		// read back only afterwards, so animateHeal must keep coming after the buff step or buffs
		// would be ignored.
		attacker.setRawHealToCast(healToCast);
		attacker.resolveBuffsCastHeal(battleActivity, this, target);
		target.animateHeal(attacker.getRawHealToCast(), attacker, battleActivity, this, true);
	}
	
	@Override
	public String executeAttack(FieldCharacter attacker, FieldCharacter target){
		// Intelligence with gear is multiplied by the heal modifier and truncated first, then the
		// static amount and light power with gear are added. For example, a product of 30.9 with
		// light power 5 gives 30 + static + 5.
		Integer heal = new Double(attacker.getIntlWithGear() * AttackManager.Modifier.HEAL).intValue() + 
				AttackManager.Modifier.HEAL_STATICAMOUNT + attacker.getLightPowWithGear();
		return target.heal(heal, 0);
	}

	@Override
	public void animate(final BattleCharacter attacker, final BattleCharacter target, final Integer targetX, final Integer targetY, final BattleActivity battleActivity) {
		attacker.faceTarget(target);

		// One pass of the animation plays tiles 0, 1, 2, 3, 2, 1, 0, with six 125 ms frames and a
		// final 1000 ms hold, for 1750 ms in total.
		long[] frameDurations = {125, 125, 125, 125, 125, 125, 1000};
		int[] frameTiles = new int[]{0, 1, 2, 3, 2, 1, 0};
		final AnimationData healAnimation = new AnimationData(frameDurations, frameTiles, 0);

		// Offsets are relative to the target sprite's position and form a ring. North sits at
		// (+24, -8) and south at (+24, +56); each later pair is likewise diagonally or
		// horizontally opposite.
		final AnimatedSprite north = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() - 8, 
				battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite south = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() + 64 - 8, 
				battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite northEast = new AnimatedSprite(target.getSprite().getX() + 40, target.getSprite().getY() + 8, 
				battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite southWest = new AnimatedSprite(target.getSprite().getX() + 8, target.getSprite().getY() + 64 - 24, 
				battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite east = new AnimatedSprite(target.getSprite().getX() + 48, target.getSprite().getY() + 24, 
				battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite west = new AnimatedSprite(target.getSprite().getX() - 0, target.getSprite().getY() + 24, 
				battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite southEast = new AnimatedSprite(target.getSprite().getX() + 40, target.getSprite().getY() + 64 - 24, 
				battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());

		final AnimatedSprite northWest = new AnimatedSprite(target.getSprite().getX() + 8, target.getSprite().getY() + 8, 
				battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());

		final AtkHeal atkHeal = this;
		//Add heal sprites two at a time.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(north);
				battleActivity.getBattleScene().attachChild(south);
				north.animate(healAnimation);
				south.animate(healAnimation);
				
				IEntityModifier.IEntityModifierListener healListener1 = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_heal1");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, 
							IEntity pItem) {
						battleActivity.getBattleScene().attachChild(northEast);
						battleActivity.getBattleScene().attachChild(southWest);
						northEast.animate(healAnimation);
						southWest.animate(healAnimation);
						
						IEntityModifier.IEntityModifierListener healListener2 = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_heal2");
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, 
									IEntity pItem) {
								battleActivity.getBattleScene().attachChild(east);
								battleActivity.getBattleScene().attachChild(west);
								east.animate(healAnimation);
								west.animate(healAnimation);
								
								IEntityModifier.IEntityModifierListener healListener3 = new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_heal3");
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, 
											IEntity pItem) {
										// The last pair starts at 0.75 s and is removed at 1.75 s,
										// while still on its held final frame. The first pair's
										// 1.75 s animation ends exactly at removal.
										battleActivity.getBattleScene().attachChild(southEast);
										battleActivity.getBattleScene().attachChild(northWest);
										southEast.animate(healAnimation);
										northWest.animate(healAnimation);

										IEntityModifier.IEntityModifierListener healListener4 = new IEntityModifier.IEntityModifierListener() {
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												SoundFxPlayer.playSound("magic_heal4");
											}
											
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, 
													IEntity pItem) {
												//One full second before healing occurs.
												battleActivity.runOnUpdateThread(new Runnable(){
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
														atkHeal.executeAttack(attacker, target, targetX, targetY, battleActivity);
													}	
												});
											}
										};
										// This one-second stationary timer is the pause between
										// the last pair appearing and the heal landing.
										attacker.getSprite().registerEntityModifier(new MoveYModifier(1, attacker.getSprite().getY(), attacker.getSprite().getY(), healListener4));
									}
								};
								attacker.getSprite().registerEntityModifier(new MoveYModifier(0.25f, attacker.getSprite().getY(), attacker.getSprite().getY(), healListener3));
							}
						};
						attacker.getSprite().registerEntityModifier(new MoveYModifier(0.25f, attacker.getSprite().getY(), attacker.getSprite().getY(), healListener2));
					}
				};
				// Every chained timer is registered on the attacker's sprite, not the target's,
				// and keeps its Y unchanged, so it serves only as a delay.
				attacker.getSprite().registerEntityModifier(new MoveYModifier(0.25f, attacker.getSprite().getY(), attacker.getSprite().getY(), healListener1));
			}
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// The cast sound is looked up by the "magic" key in the attacker's own
				// sound-effect map, so each caster can have a different sound.
				SoundFxPlayer.playSound(attacker.getSoundEffects().get("magic"));
			}
		};
		//A move that keeps the sprite in place, used only as a timer for the cast.
		float maxYPos = attacker.getSprite().getY();
		// The cast timer lasts the attacker's cast time. castSpell and the cast sprite are set
		// after it is registered, in the same call.
		attacker.getSprite().registerEntityModifier(new MoveYModifier(attacker.getCastTime(), attacker.getSprite().getY(), maxYPos, castListener));
		attacker.castSpell("heal_light");
		attacker.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(final BattleCharacter attacker, final BattleCharacter target, final Integer targetX, final Integer targetY, final BattleActivity battleActivity) {
		executeAttack(attacker, target, targetX, targetY, battleActivity);	
	}
	
	@Override
	public void counterAnimate(final BattleCharacter attacker, final BattleCharacter target, final Integer targetX, final Integer targetY, final BattleActivity battleActivity) {
		animate(attacker, target, targetX, targetY, battleActivity);
	}

	//Information
	@Override
	public String getId() {
		return "heal";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.HEAL;
	}

	@Override
	public String getName() {
		return "Heal";
	}

	@Override
	public String getShortDescription() {
		return "Basic heal.";
	}

	@Override
	public String getDescription() {
		return "A basic heal.";
	}
	
	@Override
	public String getType() {
		return "heal_light";
	}

	@Override
	public Integer getCost(GenericCharacter character) {
		return AttackManager.Cost.HEAL;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.HEAL;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	@Override
	public void setCurrentPP(Integer newPP) {
		currentPP = newPP;
	}
	
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.HEAL;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter character){
		return AttackManager.calculatedTime(character, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter character){
		return AttackManager.canAfford(this, character);
	}
	
	@Override
	public String getOutOfBattleCast(){
		// "target" marks this attack as castable outside battle on a chosen target, which the
		// field executeAttack handles by returning target.heal's result.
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
