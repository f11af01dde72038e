/*
 * Removes every buff that is both curable and active from each living ally on the caster's side.
 * animate collects the live allies and plays the cast. When the cast modifier finishes, it calls
 * animateCure once per ally and passes true only for the last one, so executeAttack runs a single
 * time. animateCure places eight sparkle sprites around its target and reveals them in pairs,
 * timed by a chain of stationary modifiers on the caster's sprite, then removes all eight.
 * executeAttack queries the live allies again rather than reusing animate's list, fades their
 * buffs, returns the caster to stand and unpauses the timer.
 */
package com.galvilor.attack;

import com.galvilor.buff.Buff;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkCleanse implements Attack {

	/**
	 * Initialised from AttackManager.PP.CLEANSE through getMaxPP, which only reads a constant.
	 */
	private Integer currentPP = getMaxPP();


	public AtkCleanse() {}


	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {

		// The target argument is not used; the affected set is the caster's side's live allies at
		// execution time.
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		
		for (BattleCharacter tar : targets) {
			// A buff is faded only when both flags are true; inactive or incurable buffs are left
			// in place.
			for (Buff buff : tar.getBuffs())
				if (buff.getCurable() && buff.getIsActive()) buff.fade(tar);

			// Each ally's fade animation is played whether or not any of its buffs was faded.
			tar.fadeBuffAnimateOnly(battleActivity);
		}
		
		// The unpause is posted to the update thread; the stand sprite is set immediately
		// afterwards on the calling thread.
		battleActivity.runOnUpdateThread(new Runnable() { 
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
		user.setCurrentSprite("stand");
	}

	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();

		//Targets for the effect
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());

		//Magic animation
		final ITiledTextureRegion cureTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity, "animation_heal3.png", 0, 64, 4, 1);

		// Captured so the anonymous listener can call animateCure on this instance.
		final AtkCleanse cleanse = this;
		
		//IModifierListener - cast modifier listener, animates the cure on each target; the last one executes the attack
		IEntityModifierListener castListener = new IEntityModifierListener() {
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The counter is 1-based, so counter == size holds only for the final ally: with
				// three allies the flags are false, false, true. With no live allies, animateCure
				// is never called, so executeAttack is not reached from this path.
				int counter = 0;
				for (BattleCharacter tar : targets) {
					counter++;
					cleanse.animateCure(user, tar, xCoord, yCoord, battleActivity, cureTexture, counter == targets.size());
				}
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
				
			}
		};

		//Cast modifier
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue() , user.getSprite().getY() , user.getSprite().getY(), castListener));
		user.castSpell("heal_water");
		user.setCurrentSprite("cast");



	}
	/**
	 * Plays the cure burst around one target, and runs executeAttack at the end only when execute
	 * is true.
	 */
	public void animateCure(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity,
			final ITiledTextureRegion cureTexture, final boolean execute) {

		// Six 125 ms frames followed by a 1000 ms hold give 1750 ms in total.
		long[] durations = {125, 125, 125, 125, 125, 125, 1000};
		// The unset entries stay 0, so the tiles play in the order 0,1,2,3,2,1,0.
		int[] frames = new int[7];
		frames[1] = 1;
		frames[2] = 2;
		frames[3] = 3;
		frames[4] = 2;
		frames[5] = 1;
		// All eight sprites share this single AnimationData.
		final AnimationData healAnimation = new AnimationData(durations, frames, 0);

		final AtkCleanse cleanse = this;
		
		//Animations
		final AnimatedSprite north = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() - 8, cureTexture,
				battleActivity.getEngine().getVertexBufferObjectManager());
		// Each pair sits symmetrically about (x+24, y+24) of the target sprite: north/south at ±32
		// vertically, east/west at ±24 horizontally, and the diagonals at ±16 on both axes.
		final AnimatedSprite south = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() + 56, cureTexture,
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite northEast = new AnimatedSprite(target.getSprite().getX() + 40, target.getSprite().getY() + 8, cureTexture,
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite southWest = new AnimatedSprite(target.getSprite().getX() + 8, target.getSprite().getY() + 40, cureTexture,
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite east = new AnimatedSprite(target.getSprite().getX() + 48, target.getSprite().getY() + 24, cureTexture,
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite west = new AnimatedSprite(target.getSprite().getX() - 0, target.getSprite().getY() + 24, cureTexture,
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite southEast = new AnimatedSprite(target.getSprite().getX() + 40, target.getSprite().getY() + 40, cureTexture,
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite northWest = new AnimatedSprite(target.getSprite().getX() + 8, target.getSprite().getY() + 8, cureTexture,
				battleActivity.getEngine().getVertexBufferObjectManager());

		// The first pair, north and south, appears at once; the remaining pairs are added by the
		// listener chain below.
		battleActivity.getBattleScene().attachChild(north);
		battleActivity.getBattleScene().attachChild(south);
		north.animate(healAnimation);
		south.animate(healAnimation);



		// The listeners are declared in reverse order because each one registers the next and must
		// refer to a final local that already exists.
		IEntityModifierListener healListener4 = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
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

						// Detaching happens first, so every sprite is gone before the buffs fade;
						// only the last ally's chain triggers the shared execution.
						if (execute) cleanse.executeAttack(user, target, xCoord, yCoord, battleActivity);

					}
				});
			}
		};
		IEntityModifierListener healListener3 = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(southEast);
				battleActivity.getBattleScene().attachChild(northWest);
				southEast.animate(healAnimation);
				northWest.animate(healAnimation);
				// Stationary MoveYModifiers on the caster's sprite serve only as timers. Pairs
				// appear at 0, 0.25, 0.5 and 0.75 s and cleanup runs at 1.75 s. That matches the
				// first pair's 1750 ms animation, while the last pair is still 250 ms into its
				// hold.
				user.getSprite().registerEntityModifier(new MoveYModifier(1f , user.getSprite().getY() , user.getSprite().getY(), healListener4));
			}
		};
		IEntityModifierListener healListener2 = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Starts at 0.25 s in each chain, so with several allies the cure sound plays once
				// per ally at almost the same moment.
				SoundFxPlayer.playSound("magic_cure");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(east);
				battleActivity.getBattleScene().attachChild(west);
				east.animate(healAnimation);
				west.animate(healAnimation);
				user.getSprite().registerEntityModifier(new MoveYModifier(0.25f , user.getSprite().getY() , user.getSprite().getY(), healListener3));
			}
		};
		IEntityModifierListener healListener1 = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(northEast);
				battleActivity.getBattleScene().attachChild(southWest);
				northEast.animate(healAnimation);
				southWest.animate(healAnimation);
				user.getSprite().registerEntityModifier(new MoveYModifier(0.25f , user.getSprite().getY() , user.getSprite().getY(), healListener2));
			}
		};
		// Starts this target's chain; chains for different allies run side by side on the same
		// caster sprite.
		user.getSprite().registerEntityModifier(new MoveYModifier(0.25f , user.getSprite().getY() , user.getSprite().getY(), healListener1));


	}


	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter cast simply repeats the normal execution.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}


	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "cleanse";
	}
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.CLEANSE;
	}

	@Override
	public String getName() {
		return "Cleanse";
	}

	@Override
	public String getShortDescription() {
		return "Cures debuffs.";
	}

	@Override
	public String getDescription() {
		return "Cures debuffs on the entire party.";
	}

	@Override
	public String getType() {
		return "heal_water";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.CLEANSE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.CLEANSE;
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
		return AttackManager.CastTime.CLEANSE;
	}
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// Uses Range.allNoDeg, whereas Chill Out uses Range.allRangeNodeg.
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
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
