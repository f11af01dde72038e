/*
 * Gives every live ally on the caster's side a damage-absorbing barrier. animate waits out the
 * caster's cast time, then grows one bubble over each ally. The bubble for the last ally in the
 * list calls executeAttack, which works out one absorb amount and gives each ally a new barrier
 * buff or adds to the one it already has. executeAttack finishes by resuming the battle timer. The
 * remaining methods return constants for the Attack interface, and currentPP is the only state
 * that changes.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffBarrier;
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
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class AtkGroupBarrier implements Attack {
	
	/**
	 * Set from getMaxPP() when the instance is built, so a new attack starts with full PP. After
	 * that, setCurrentPP is the only writer.
	 */
	private Integer currentPP = getMaxPP();
	
	public AtkGroupBarrier() {
		super();
	}

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// One amount for the whole group is AttackManager.getHeal for this modifier, the caster
		// and the heal_light type, plus a fixed bonus. For example, a getHeal of 40 with a static
		// amount of 10 gives 50 before buffs.
		final Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.GROUPBARRIER, user, this.getType()).intValue()+AttackManager.Modifier.GROUPBARRIER_STATICAMOUNT.intValue();
		
		// The amount goes into the caster's raw-heal slot so resolveBuffsCastHeal can adjust it.
		// Buffs are resolved once, with the caster as the target, and the adjusted value read back
		// below goes to every ally alike.
		user.setRawHealToCast(healAmount);
		user.resolveBuffsCastHeal(battleActivity, this, user);
		
		// The ally list is fetched again here instead of being passed in from animate. It
		// therefore reflects the battle as it stands when the last bubble finishes.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		for (final BattleCharacter tar : targets) {
			// an existing barrier is topped up instead of stacking a second one
			if (tar.hasBuff("buff_barrier")) {
				((BuffBarrier) tar.getBuffById("buff_barrier")).updateAbsorbAmount(user.getRawHealToCast());
			} else {
				tar.gainBuff(new BuffBarrier(user.getRawHealToCast(), tar.getMaxHP()), battleActivity);
			}
		}
		
		// The caster drops the cast pose only after every barrier is in place.
		user.setCurrentSprite("stand");
		
		// Resuming the battle timer is queued on the update thread as the last step, after all
		// buffs have been applied.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// A field cast returns no result text. getOutOfBattleCast below reports the string "false"
		// for this attack.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		
		//animations
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		// The bubble image is cut from the top-left corner of the attack atlas once, and every
		// ally's bubble shares this region.
		final ITextureRegion bubbleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)(battleActivity.getAttackTextureAtlas()), battleActivity, "animation_barrier.png", 0, 0);
		
		final AtkGroupBarrier barrier = this;
		// Runs when the cast timer ends and starts one bubble per ally. Only the last ally in the
		// list gets execute=true, so the barrier is applied once for the whole group. If the list
		// is empty, no bubble starts and executeAttack is not reached from here.
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				int counter = 0;
				for (final BattleCharacter tar : targets) {
					counter++;
					barrier.animateSingle(user, tar, xCoord, yCoord, battleActivity, counter==targets.size(), bubbleTexture);
				}
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		
		// Start and end Y are equal, so the sprite does not move. The modifier only lasts the
		// caster's cast time and then triggers castListener.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_light");
		user.setCurrentSprite("cast");
	}
	
	/**
	 * Grows a bubble over target in two bounce-eased stages, then removes it. When execute is
	 * true, it then runs executeAttack, which covers all allies, not just this target.
	 */
	private void animateSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final boolean execute, final ITextureRegion bubbleTexture){
		final Sprite bubbleSprite = new Sprite(target.getSprite().getX() +16f, target.getSprite().getY() +16f, bubbleTexture, battleActivity.getVertexBufferObjectManager());
		// The bubble starts at scale 0 so it is invisible until the first stage grows it.
		bubbleSprite.setScale(0f);
		
		battleActivity.getBattleScene().attachChild(bubbleSprite);
		
		final AtkGroupBarrier barrier = this;
		final IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_barrier");
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				final IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						
						// The detach is queued on the update thread instead of being done inside
						// the modifier callback, which runs while entities are being updated.
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(bubbleSprite);
						    }
						});
						
						// only the last target's animation applies the effect
						if (execute) {
							barrier.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
					}
					
				};

				// Second stage, 0.55 s: X scale goes from 0.25 to 2 while Y stays at 2, so the
				// narrow bubble widens to full size.
				bubbleSprite.registerEntityModifier(new ScaleModifier(0.55f, 0.25f, 2f, 2f, 2f, thunderballListener, EaseBounceOut.getInstance()));
			}
		};

		// First stage, 0.7 s: X scale goes from 0 to 0.25 and Y from 0 to 2, giving a tall, thin
		// bubble. Its listener plays the barrier sound when it starts and begins the second stage
		// when it ends.
		bubbleSprite.registerEntityModifier(new ScaleModifier(0.7f, 0f, 0.25f, 0f, 2f, thunderballListener, EaseBounceOut.getInstance()));
	}
	
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// A counter cast applies the same effect as a normal cast.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// A counter cast plays the same animation, which ends in the same executeAttack call.
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "groupbarrier";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.GROUPBARRIER;
	}

	@Override
	public String getName() {
		return "Group Barrier";
	}

	@Override
	public String getShortDescription() {
		return "Absorb damage on party.";
	}

	@Override
	public String getDescription() {
		return "Shield the party with a magical barrier that absorbs damage (up to 50% of the target's max HP).";
	}

	@Override
	public String getType() {
		return "heal_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.GROUPBARRIER;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.GROUPBARRIER;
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
		return AttackManager.CastTime.GROUPBARRIER;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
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
		// This is the string "false", not a boolean. Group heal returns "all" through the same
		// method.
		return Boolean.toString(false);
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
