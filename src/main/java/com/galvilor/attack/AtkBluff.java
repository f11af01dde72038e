/*
 * Defines a support spell that weakens the target with one random stat debuff and then runs one
 * random stat-raising attack. animate turns the user toward the target, holds a cast pose for
 * user.getCastTime(), and shows a tilted question-mark sprite over the target. The sprite holds
 * for 0.8 s, flips to the target's other side for another 0.8 s, and is then removed. Only after
 * that does executeAttack run. executeAttack makes two independent rolls from 0 to 6. The first
 * picks one of seven debuffs, and the second picks one of seven other attacks whose executeAttack
 * runs with the same arguments.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffMinusAgi;
import com.galvilor.buff.DebuffMinusAtk;
import com.galvilor.buff.DebuffMinusDef;
import com.galvilor.buff.DebuffMinusIntl;
import com.galvilor.buff.DebuffMinusLck;
import com.galvilor.buff.DebuffMinusMdef;
import com.galvilor.buff.DebuffMinusSpd;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkBluff implements Attack {
	/**
	 * Starts at getMaxPP and changes only through setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// Apply the random debuff(s)
		Integer chance = new Random().nextInt(7);
		// The duration uses integer division on the level, so luck 5 and level 27 give 5 + 27 / 10
		// = 7.
		Integer duration = user.getLck() + user.getLevel()/10;
		// nextInt(7) yields 0 to 6; 6 falls to the last branch, so each of the seven debuffs has a
		// 1 in 7 chance. Every debuff gets the same 0.1f argument.
		if (chance.equals(0)) {
			target.gainBuff(new DebuffMinusAtk(duration, 0.1f), battleActivity);
		} else if (chance.equals(1)) {
			target.gainBuff(new DebuffMinusDef(duration, 0.1f), battleActivity);
		} else if (chance.equals(2)) {
			target.gainBuff(new DebuffMinusIntl(duration, 0.1f), battleActivity);
		} else if (chance.equals(3)) {
			target.gainBuff(new DebuffMinusMdef(duration, 0.1f), battleActivity);
		} else if (chance.equals(4)) {
			target.gainBuff(new DebuffMinusSpd(duration, 0.1f), battleActivity);
		} else if (chance.equals(5)) {
			target.gainBuff(new DebuffMinusAgi(duration, 0.1f), battleActivity);
		} else {
			target.gainBuff(new DebuffMinusLck(duration, 0.1f), battleActivity);
		}

		// Apply the random buff(s)
		chance = new Random().nextInt(7);
		if (chance.equals(0)) {
			// Each follow-up runs on a new instance of that attack class, with the same user and
			// target as this call.
			new AtkPowerUp().executeAttack(user, target, xCoord, yCoord, battleActivity);
		} else if (chance.equals(1)) {
			new AtkRockDefense().executeAttack(user, target, xCoord, yCoord, battleActivity);
		} else if (chance.equals(2)) {
			new AtkSharpenMind().executeAttack(user, target, xCoord, yCoord, battleActivity);
		} else if (chance.equals(3)) {
			new AtkBubble().executeAttack(user, target, xCoord, yCoord, battleActivity);
		} else if (chance.equals(4)) {
			new AtkSpeedUp().executeAttack(user, target, xCoord, yCoord, battleActivity);
		} else if (chance.equals(5)) {
			new AtkLoosenUp().executeAttack(user, target, xCoord, yCoord, battleActivity);
		} else {
			new AtkLuckyDay().executeAttack(user, target, xCoord, yCoord, battleActivity);
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// The user is turned toward the target before the cast pose starts.
		user.faceTarget(target);
		
		// Create a question above the target's head
		ITiledTextureRegion questionTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
				"animation_question.png", 0, 0, 2, 1);
		// The question mark starts at the target's X, 24 pixels above it, cycling its two frames
		// every 200 ms and tilted -45 degrees.
		final AnimatedSprite questionSprite = new AnimatedSprite(target.getSprite().getX(), target.getSprite().getY() - 24f,
				questionTexture, battleActivity.getVertexBufferObjectManager());
		questionSprite.animate(200);
		questionSprite.setRotation(-45);
		
		final AtkBluff bluff = this;
		// Fires when the cast timer registered below ends; only then is the question mark attached
		// to the scene.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			};

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(questionSprite);
				
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("human_magic");
					};

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_flex");
							};

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// The detach is handed to AndEngine's update thread instead of
								// removing the sprite inside its own modifier callback.
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(questionSprite);
									}
								});
								// The stat changes land only after both 0.8 s holds, so the effect
								// follows the full animation.
								bluff.executeAttack(user, target, xCoord, yCoord, battleActivity);
							};
						};

						// The sprite is mirrored to +45 degrees and moved 48 pixels right of the
						// target for the second hold.
						questionSprite.setRotation(45.0f);
						questionSprite.setX(target.getSprite().getX() + 48f);
						questionSprite.registerEntityModifier(new MoveXModifier(0.8f, questionSprite.getX(), 
								questionSprite.getX(), thunderballListener));
					};
				};
				// A MoveXModifier from X to the same X is used purely as a 0.8 s delay with
				// callbacks.
				questionSprite.registerEntityModifier(new MoveXModifier(0.8f, questionSprite.getX(), 
						questionSprite.getX(), thunderballListener));
			};
		};
		// A MoveYModifier from Y to the same Y works as a timer lasting the user's cast time.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), 
				user.getSprite().getY(), castListener));
		// The spell visual and the cast sprite are started right after the timer is registered, so
		// they play during the wait.
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord,
			Integer yCoord, BattleActivity battleActivity) {
		// Counters apply the same two random rolls as a normal cast.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord,
			Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "bluff";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BLUFF;
	}

	@Override
	public String getName() {
		return "Bluff";
	}

	@Override
	public String getShortDescription() {
		return "Raise a random stat.";
	}

	@Override
	public String getDescription() {
		return "Raise a random stat and lower another.";
	};

	@Override
	public String getType() {
		return "support_time";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BLUFF;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BLUFF;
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
		return AttackManager.CastTime.BLUFF;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		// Uses allRangeNodeg, where AtkBloodlust uses allRangeDeg.
		return Range.allRangeNodeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returned as the string "false", not a boolean.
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
