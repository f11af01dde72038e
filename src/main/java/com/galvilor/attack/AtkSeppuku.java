/*
 * Implements a melee move in which the user damages every character that the battle returns for
 * the melee1 range around the chosen cell, then kills itself. animate plays a fireball over the
 * user that grows and fades. When the scale tween ends, animate calls executeAttack on the update
 * thread. executeAttack applies physical-plus-fire damage to each target, then calls seppuku.
 * seppuku pushes an AtkSeppukuSelf action onto the front of the battle's shared action queue and
 * unpauses the battle timer, so the self-kill runs before anything already queued.
 */
package com.galvilor.attack;

import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkSeppuku implements Attack {

	/**
	 * Remaining uses; it starts at getMaxPP() and changes only through setCurrentPP.
	 */
	private Integer currentPP;
	
	public AtkSeppuku() {
		this.currentPP = getMaxPP();
	}
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Cells reached by melee1 around the chosen coordinates; the battle then turns them into
		// characters, given the user's side flag.
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// Both branches end in seppuku, so the user dies whether or not anyone was in range.
		if (!targets.isEmpty()) {
			// counter is 1-based, so counter == targets.size() is true only for the last target;
			// with targets A and B, A gets false and B gets true for both setFinalTarget and the
			// animation.
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				// Physical damage plus the user's fire power minus the target's fire resistance,
				// both truncated to int first; e.g. 20.0 + 5 - 3 gives 22.0, stored below as 22.
				Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, tar, false) + 
																					user.getFirePow().intValue() - tar.getFireRes().intValue();
				// Raw damage is stored on the user and overwritten for each target, so buff
				// resolution and randModifier10 see only this target's value.
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
			this.seppuku(user, battleActivity);
		}
		else {
			this.seppuku(user, battleActivity);
		}
	}
	
	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.SEPPUKU_ENEMY : AttackManager.Modifier.SEPPUKU_ENEMY;
	}
	
	/**
	 * Builds a self-targeted AtkSeppukuSelf action at the user's current cell. It then builds a
	 * new queue with that action first and the existing pending actions after it, and installs it
	 * through the setter, so the self-kill executes next.
	 */
	private void seppuku(BattleCharacter user, BattleActivity battleActivity) {
		final SelectedAttack counterAttack = new SelectedAttack(new AtkSeppukuSelf());
		counterAttack.setTarget(user);
		counterAttack.setTargetXCoord(user.getBattleCoordX());
		counterAttack.setTargetYCoord(user.getBattleCoordY());
		counterAttack.setUser(user);
		FlatAction counterAction = new FlatAction(counterAttack, "attack", null, 0.0, user.getId());
		Queue<FlatAction> newQueue = new LinkedList<FlatAction>();
		newQueue.add(counterAction);
		newQueue.addAll(LoadedSave.getBattle().getFlatActionsToExecute());
		LoadedSave.getBattle().setFlatActionsToExecute(newQueue);
		// Unpausing is posted to the engine's update thread rather than done on the calling
		// thread.
		battleActivity.runOnUpdateThread(new Runnable() {
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		user.setCurrentSprite("attack");
		// The 2x1 tiled fireball texture is loaded from the asset into position 0,0 of the shared
		// attack atlas on every call.
		ITiledTextureRegion fireballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_fireball.png", 0, 0, 2, 1);
		// Placed 23 px from the user's position; the sprite cycles its two tiles every 150 ms and
		// is rotated 270 degrees.
		final AnimatedSprite fireballSprite = new AnimatedSprite(user.getX() + 23, user.getY() + 23, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireballSprite.animate(150, true);
		fireballSprite.setRotation(270);
		battleActivity.getBattleScene().attachChild(fireballSprite);
		// Captured so the listener can call executeAttack on this instance once the tween ends.
		final AtkSeppuku seppuku = this;
		IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_fireball");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Detaching the fireball and dealing damage are posted to the update thread, since
				// the listener fires during the engine's entity update.
				battleActivity.runOnUpdateThread(new Runnable() {
					public void run() {
						battleActivity.getBattleScene().detachChild(fireballSprite);
						seppuku.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				});
			}
		};
		// The scale tween (0.59 s, 1x to 5x, cubic ease-in) drives the timing: its listener plays
		// the sound at the start and triggers executeAttack at the end. The alpha tween, 1.0 to
		// 0.45 over 0.60 s, has no listener.
		fireballSprite.registerEntityModifier(new ScaleModifier(0.59f, 1.0f, 5.0f, moveListener, EaseCubicIn.getInstance()));
		fireballSprite.registerEntityModifier(new AlphaModifier(0.60f, 1.00f, 0.45f));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "seppuku";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SEPPUKU;
	}

	@Override
	public String getName() {
		return "Seppuku";
	}
	
	@Override
	public String getShortDescription() {
		return "Commits seppuku.";
	}
	
	@Override
	public String getDescription() {
		return "Takes the users own life to avoid dishonor.";
	}
	
	@Override
	public String getType() {
		return "melee_support";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SEPPUKU;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SEPPUKU;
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
		return AttackManager.CastTime.SEPPUKU;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.melee1();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	/**
	 * Returned as the string "false", not a boolean.
	 */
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
		// true here, while the queued AtkSeppukuSelf returns false.
		return true;
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
