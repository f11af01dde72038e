/*
 * Heals every live ally of the caster in battle, and three fixed party members outside battle.
 * animate waits out the cast time, then runs animateHeal on each ally. Only the call for the last
 * ally gets execute=true, so only that call plays the sounds and, once its sparkles are removed,
 * calls executeAttack. executeAttack computes one base amount, lets the caster's buffs adjust it
 * for each ally, and passes each ally its heal through BattleCharacter.animateHeal, marking the
 * last ally as the final target. currentPP is the only state that changes, and the other methods
 * return constants for the Attack interface.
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

public class AtkGroupHeal implements Attack {
	
	/**
	 * Set from getMaxPP() when the instance is built, so a new attack starts with full PP.
	 * setCurrentPP is the only writer afterwards.
	 */
	private Integer currentPP = getMaxPP();
	
	public AtkGroupHeal() {
		super();
	}

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The base amount is computed once: getHeal for the group-heal modifier, the caster and
		// the heal_light type, plus a static bonus.
		final Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.GROUPHEAL, user, this.getType()).intValue()+AttackManager.Modifier.GROUPHEAL_STATICAMOUNT.intValue();
		
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());

		int counter = 0;
		for (final BattleCharacter tar : targets) {
			counter++;
			
			// Only the last ally is flagged as the final target. For example, with three allies
			// the counter equals the list size only on the third pass.
			tar.setFinalTarget(counter==targets.size());
			
			// The raw heal is reset to the base amount before each ally because
			// resolveBuffsCastHeal can change it and the code reads it back. Without the reset,
			// one ally's adjustment would carry into the next ally's heal.
			user.setRawHealToCast(healAmount);
			
			//resolve buffs
			user.resolveBuffsCastHeal(battleActivity, this, tar);
			
			//apply the heal
			tar.animateHeal(user.getRawHealToCast(), user, battleActivity, this, counter==targets.size());
		}

	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Field formula: intelligence with gear times the modifier, truncated toward zero by
		// intValue, plus the static amount and the caster's light power with gear. For example, 21
		// × 1.5 = 31.5 becomes 31, and then the bonus and light power are added.
		final Integer healAmount = new Double(user.getIntlWithGear().doubleValue()*AttackManager.Modifier.GROUPHEAL.doubleValue()).intValue() + AttackManager.Modifier.GROUPHEAL_STATICAMOUNT.intValue() + user.getLightPowWithGear().intValue();
		// Heals three party members fetched from LoadedSave, whatever user and target were passed,
		// each with 0 as the second argument. Their heal messages are joined with newlines.
		return LoadedSave.getGuy().heal(healAmount, 0) + "\n" + LoadedSave.getBilly().heal(healAmount, 0) + "\n" + LoadedSave.getMikeRobb().heal(healAmount, 0);
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		
		//animations
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		// The tiled region is cut at (0, 64) of the attack atlas as 4 columns by 1 row. This gives
		// sparkle frames 0 to 3, which animateHeal plays.
		final ITiledTextureRegion healTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)(battleActivity.getAttackTextureAtlas()), battleActivity, "animation_heal2.png", 0, 64, 4, 1);

		final AtkGroupHeal heal = this;
		// Runs when the cast timer ends and starts the sparkle sequence on every ally at the same
		// time. Only the last ally's call gets execute=true.
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				int counter = 0;
				for (final BattleCharacter tar : targets) {
					counter++;
					heal.animateHeal(user, tar, xCoord, yCoord, battleActivity, healTexture, counter==targets.size());
				}
			}
		};
		// Equal start and end Y make this a timer that lasts the caster's cast time without moving
		// the sprite.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("heal_light");
		user.setCurrentSprite("cast");
	}
	
	/**
	 * Plays eight sparkles around target in four paired waves, then removes all of them together.
	 * When execute is true, this call also plays the sounds and finally runs executeAttack for the
	 * whole group.
	 */
	public void animateHeal(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final ITiledTextureRegion healTexture, final boolean execute){

		// Frames 0,1,2,3,2,1,0 play at 125 ms each, with the last frame held for 1000 ms. That
		// gives 6 × 125 + 1000 = 1750 ms per sparkle, and a loop count of 0 plays the sequence
		// once.
		final long frameDurations[] = { 125, 125, 125, 125, 125, 125, 1000 };
		final int[] frameIndices = {0,1,2,3,2,1,0};
		final AnimationData healAnimation = new AnimationData(frameDurations, frameIndices, 0);
		
		// The sprites sit at compass offsets from the target sprite's origin and are named by
		// direction. For example, n is 24 px right of and 8 px above the origin, and s is 56 px
		// below it.
		final AnimatedSprite              n= new AnimatedSprite(target.getSprite().getX() + 24,     target.getSprite().getY() - 8, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite              s= new AnimatedSprite(target.getSprite().getX() + 24,     target.getSprite().getY() + 56, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite             ne= new AnimatedSprite(target.getSprite().getX() + 40,     target.getSprite().getY() + 8, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite             sw= new AnimatedSprite(target.getSprite().getX() + 8,      target.getSprite().getY() + 40, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite              e= new AnimatedSprite(target.getSprite().getX() + 48,     target.getSprite().getY() + 24, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite              w= new AnimatedSprite(target.getSprite().getX() - 0,      target.getSprite().getY() + 24, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite             se= new AnimatedSprite(target.getSprite().getX() + 40,     target.getSprite().getY() + 40, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite             nw= new AnimatedSprite(target.getSprite().getX() + 8,      target.getSprite().getY() + 8, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		
		// Only n and s appear at first. Each listener below adds the next pair when its wait ends.
		battleActivity.getBattleScene().attachChild(n);
		battleActivity.getBattleScene().attachChild(s);
		
		n.animate(healAnimation);
		s.animate(healAnimation);
		
		final AtkGroupHeal heal = this;
		
		// The listeners are declared from last to first because each one registers the next in
		// onModifierFinished, and an anonymous class can only capture locals that are already
		// declared.
		final IEntityModifier.IEntityModifierListener healListener4 = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Sounds play only for the last ally's call, so each chime is heard once per cast,
				// not once per ally.
				if (execute) SoundFxPlayer.playSound("magic_heal4");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// All eight sprites are removed, and the final executeAttack runs, in a task
				// queued on the update thread instead of inside the modifier callback.
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(n);
						battleActivity.getBattleScene().detachChild(ne);
						battleActivity.getBattleScene().detachChild(e);
						battleActivity.getBattleScene().detachChild(se);
						battleActivity.getBattleScene().detachChild(s);
						battleActivity.getBattleScene().detachChild(sw);
						battleActivity.getBattleScene().detachChild(w);
						battleActivity.getBattleScene().detachChild(nw);
						if (execute) {
							heal.executeAttack(user, target, xCoord, yCoord, battleActivity);
						}
				    }
				});
			}
			
		};
		
		final IEntityModifier.IEntityModifierListener healListener3 = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				if (execute) SoundFxPlayer.playSound("magic_heal3");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The third pair, se and nw, appears at 0.75 s.
				battleActivity.getBattleScene().attachChild(se);
				battleActivity.getBattleScene().attachChild(nw);
				se.animate(healAnimation);
				nw.animate(healAnimation);
				// The last wait is 1 s, so removal happens at 1.75 s, which is when the animation
				// of n and s (started at 0 s and lasting 1750 ms) ends.
				user.getSprite().registerEntityModifier(new MoveYModifier(1, user.getSprite().getY(), user.getSprite().getY(), healListener4));
			}
			
		};
		
		final IEntityModifier.IEntityModifierListener healListener2 = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				if (execute) SoundFxPlayer.playSound("magic_heal2");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The second pair, e and w, appears at 0.5 s, and the next 0.25 s wait is queued.
				battleActivity.getBattleScene().attachChild(e);
				battleActivity.getBattleScene().attachChild(w);
				e.animate(healAnimation);
				w.animate(healAnimation);
				user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener3));
			}
			
		};
		
		final IEntityModifier.IEntityModifierListener healListener1 = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				if (execute) SoundFxPlayer.playSound("magic_heal1");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// The first pair after n and s, ne and sw, appears at 0.25 s.
				battleActivity.getBattleScene().attachChild(ne);
				battleActivity.getBattleScene().attachChild(sw);
				ne.animate(healAnimation);
				sw.animate(healAnimation);
				
				user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener2));
			}
			
		};
		
		// the zero-distance move on the caster only serves as a timer for the sparkle waves
		user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(), user.getSprite().getY(), healListener1));
	}
	
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// A counter cast applies the same group heal as a normal cast.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// A counter cast plays the same animation, which ends in the same executeAttack call.
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "groupheal";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.GROUPHEAL;
	}

	@Override
	public String getName() {
		return "Group Heal";
	}

	@Override
	public String getShortDescription() {
		return "Basic heal.";
	}

	@Override
	public String getDescription() {
		return "A basic heal on the entire party.";
	}
	
	@Override
	public String getType() {
		return "heal_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.GROUPHEAL;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.GROUPHEAL;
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
		return AttackManager.CastTime.GROUPHEAL;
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
		// The value "all" matches the field executeAttack, which heals the whole party rather than
		// a single chosen target.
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
