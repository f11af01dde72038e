package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BarBundle;
import com.galvilor.attack.FlatAction;
import com.galvilor.hazard.EndOfTurnAction;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

public class BattleActivity extends SimpleBaseGameActivity {
	
	private BattleActivity battleActivity;
	
	private BattleCharacter selectedCharacter;

	private Scene battleScene;
	
	private Map<String, BarBundle> barSprites;

	/**
	 * Shows the buff at this slot. The dialog cannot be cancelled, so only OK or Next closes it.
	 * Next opens the slot from getNextValidBuff, and a slot with no buff shows nothing.
	 */
	public void inspectBuff(int location){
		if (selectedCharacter.getBuffs().get(location) != null){
			AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
			b.setTitle(selectedCharacter.getBuffs().get(location).getName());
			b.setMessage(selectedCharacter.getBuffs().get(location).getDescription());
			b.setCancelable(false);
			b.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) { 
					SoundFxPlayer.select();
					dialog.dismiss();
				}
			});
			b.setNegativeButton("Next", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					SoundFxPlayer.cancel();
					dialog.dismiss();
					battleActivity.inspectBuff(selectedCharacter.getNextValidBuff(location));
				}
			});
			b.show();
		}
	}

	public void selectRun(BattleCharacter character){
		character.selectRun(battleActivity);
		closeMenu();
	}
	
	public void selectReChoose(BattleCharacter character){
		character.reselectAttacks(battleActivity);
		closeMenu();
	}

	/**
	 * Runs the turn's queued actions in time order. The state is set and the flat actions are
	 * built before the timer starts, so the first tick sees a filled queue.
	 */
	public void startExecutePhase() {
		startAnimationCycle();
		LoadedSave.getBattle().setState("execute");
		LoadedSave.getBattle().setUpFlatActions();
		attackTimerCurrentTime = 0.0;
		attackTimerCurrentAttackTime = 0.0;
		executeReady = false;
		// The timer fires every 0.05 s and adds 0.01 per tick, so one real second moves the battle
		// clock 0.2 (20 ticks × 0.01).
		timer = new TimerHandler(0.05f, new ITimerCallback(){
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// This counter advances even while paused and is zeroed when an action starts, so
				// it measures time since the current action began.
				battleActivity.setAttackTimerCurrentAttackTime(battleActivity.getAttackTimerCurrentAttackTime() + 0.01);
				// While an action's animation runs, pauseTimer stops the battle clock, bar
				// scrolling and dequeuing. Whatever started the action must clear it.
				if (!pauseTimer && !LoadedSave.getBattle().getFlatActionsToExecute().isEmpty()){
					battleActivity.setAttackTimerCurrentTime(battleActivity.getAttackTimerCurrentTime() + 0.01);
						
						// Keys are collected first and removed after the loop, because removing
						// from the map while iterating its key set would throw
						// ConcurrentModificationException.
						List<String> toDetach = new ArrayList<String>();
						for (String key : barSprites.keySet()){
							barSprites.get(key).tickX();
							// A bar is dropped once it has scrolled past x = -384.
							if (barSprites.get(key).getX() < -384){
								barSprites.get(key).detach(battleActivity, battleScene);
								toDetach.add(key);
							}
						}
						for (String key : toDetach){
							barSprites.remove(key);
						}
						
						// Only the head is peeked, so at most one action is handled per tick, even
						// if several are due.
						if (LoadedSave.getBattle().getFlatActionsToExecute().peek().getTimeToExecute() <= battleActivity.getAttackTimerCurrentTime() ){
							// An action whose user is dead is discarded without pausing, and the
							// clock keeps running.
							if (!LoadedSave.getBattle().getFlatActionsToExecute().peek().getSelectedAttack().getUser().isAlive()){
								LoadedSave.getBattle().getFlatActionsToExecute().poll();
							} else {
							// Pause before dequeuing. Each branch below clears the pause either
							// directly or from a modifier listener on the update thread.
							pauseTimer = true;
							attackTimerCurrentAttackTime = 0.0;
							final FlatAction toExecute = LoadedSave.getBattle().getFlatActionsToExecute().poll();
							final BattleCharacter toUse = toExecute.getSelectedAttack().getUser();
							LoadedSave.getBattle().resetFinalTarget();
							// Counter-attacks keep the current counter state, and every other
							// action resets it.
							if (!toExecute.isCounterAttack()){
								LoadedSave.getBattle().resetCanCounter();
							}
							if ("move".equals(toExecute.getActionType())){
								// A MoveYModifier with the same start and end Y works only as a
								// 2-second delay that shows the "hurt" sprite and message, then
								// marks the move interrupted.
								if (toUse.isStunned() && toUse.canMove()){
									IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener(){
										public void onModifierFinished( org.andengine.util.modifier.IModifier<IEntity> pModifier, IEntity pItem) {
											battleActivity.runOnUpdateThread(new Runnable() {
												@Override
												public void run() {
													battleActivity.clearTopMessage();
													toUse.setCurrentSprite("stand");
													toUse.setMoveInterrupted(true);
													battleActivity.setPauseTimer(false);
												}
											});
										}
										public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {};
									};
									toUse.setCurrentSprite("hurt");
									battleActivity.postTopMessage("Can't move while stunned!");
									toUse.getSprite().registerEntityModifier(new MoveYModifier(2f, toUse.getSprite().getY(), toUse.getSprite().getY(), runListener));
								} else if (toUse.canMove()){
									toUse.executeMove(toExecute, battleActivity);
								} else {
									pauseTimer = false;
								}
							}
							if ("attack".equals(toExecute.getActionType())){
								final Attack toAttack = toExecute.getSelectedAttack().getSelectedAttack();
								// "wait" only holds the character for a 0.33-second delay and
								// costs nothing.
								if ("wait".equals(toAttack.getId())){
									IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener(){
										public void onModifierFinished( org.andengine.util.modifier.IModifier<IEntity> pModifier, IEntity pItem) {
											battleActivity.runOnUpdateThread(new Runnable() {
												@Override
												public void run() {
													battleActivity.clearTopMessage();
													battleActivity.setPauseTimer(false);	
													toUse.setCurrentSprite("stand");
												}
											});
										}
										public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {};
									};
									toUse.getSprite().registerEntityModifier(new MoveYModifier(0.33f, toUse.getSprite().getY(), toUse.getSprite().getY(), runListener));
								} else if (toUse.isStunned()) {
									IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener(){
										public void onModifierFinished( org.andengine.util.modifier.IModifier<IEntity> pModifier, IEntity pItem) {
											battleActivity.runOnUpdateThread(new Runnable() {
												@Override
												public void run() {	
													battleActivity.clearTopMessage();
													toUse.setCurrentSprite("stand");
													battleActivity.setPauseTimer(false);
												}
											});
										}
										public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){};
									};
									toUse.setCurrentSprite("hurt");
									battleActivity.postTopMessage("Can't " + toAttack.getName() + " while stunned!");	
									toUse.getSprite().registerEntityModifier(new MoveYModifier(2f, toUse.getSprite().getY(), toUse.getSprite().getY(), runListener));
								} else {
									// Pick a new target if the current one is dead
									if (toExecute.getSelectedAttack().getTarget() != null && !toExecute.getSelectedAttack().getTarget().isAlive() && !AttackManager.isRevive(toAttack)){
										// Retargeting happens only when a target is set, that
										// target is dead, and the attack is not a revive. The flag
										// passed says whether the attack is a heal or a good
										// support.
										toExecute.getSelectedAttack().setTarget(LoadedSave.getBattle().getRandomTarget(toUse, (AttackManager.isHeal(toAttack) || AttackManager.isGoodSupport(toAttack))));
									}
									// Dont subtract PP or MP on counters or duplications.
									if (!toExecute.isCounterAttack() && !toExecute.isDuplication()){
										// The MP check comes before the PP check, so when both
										// fail, only "Not enough MP!" is shown.
										if (!toAttack.canAfford(toUse)){
											IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener(){
												public void onModifierFinished( org.andengine.util.modifier.IModifier<IEntity> pModifier, IEntity pItem) {
													battleActivity.runOnUpdateThread(new Runnable() {
														@Override
														public void run() {	
															battleActivity.clearTopMessage();
															toUse.setCurrentSprite("stand");
															battleActivity.setPauseTimer(false);
														}
													});	
												}
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){};
											};
											toUse.setCurrentSprite("hurt");
											battleActivity.postTopMessage(toAttack.getName() + " - Not enough MP!");
											toUse.getSprite().registerEntityModifier(new MoveYModifier(2f, toUse.getSprite().getY(), toUse.getSprite().getY(), runListener));
										} else if (toAttack.getCurrentPP() == 0 && !toUse.hasBuff("buff_free")){
											IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener(){
												public void onModifierFinished( org.andengine.util.modifier.IModifier<IEntity> pModifier, IEntity pItem) {
													battleActivity.runOnUpdateThread(new Runnable() {
														@Override
														public void run() {	
															battleActivity.clearTopMessage();
															toUse.setCurrentSprite("stand");
															battleActivity.setPauseTimer(false);
														}
													});			
												}
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){};
											};
											toUse.setCurrentSprite("hurt");
											battleActivity.postTopMessage(toAttack.getName() + " - Not enough PP!");
											toUse.getSprite().registerEntityModifier(new MoveYModifier(2f, toUse.getSprite().getY(), toUse.getSprite().getY(), runListener));

										} else {
											if (toAttack.showName()){
												battleActivity.postTopMessage(toAttack.getName());
											}
											// This guard keeps PP from going below zero when
											// buff_free lets a zero-PP attack through.
											if (toAttack.getCurrentPP() > 0){
												toAttack.setCurrentPP(toAttack.getCurrentPP() - 1);
											}
											// With buff_free, neither PP nor MP is spent when PP
											// is already zero, and MP is never charged.
											if (!toUse.hasBuff("buff_free")){
												toUse.setCurrentMP(toUse.getCurrentMP() - toAttack.getCost(toUse));
											}
											try {
												// With animations skipped, the attack resolves
												// immediately. Otherwise animate runs it.
												if (LoadedSave.getSkipAnimations()){
													toAttack.executeAttack(toUse, toExecute.getSelectedAttack().getTarget(), toExecute.getSelectedAttack().getTargetXCoord(), toExecute.getSelectedAttack().getTargetYCoord(), battleActivity);
												} else {
													toAttack.animate(toUse, toExecute.getSelectedAttack().getTarget(), toExecute.getSelectedAttack().getTargetXCoord(), toExecute.getSelectedAttack().getTargetYCoord(), battleActivity);
												}
											} catch (Exception e){};
										}
									} else {
										// Counters and duplications skip the MP and PP checks and
										// charge nothing. Only counters get the "Counter - "
										// prefix.
										if (toAttack.showName()){
											battleActivity.postTopMessage((toExecute.isCounterAttack() ? "Counter - " : "") + toAttack.getName());
										}
										if (LoadedSave.getSkipAnimations()){
											toAttack.counterExecute(toUse, toExecute.getSelectedAttack().getTarget(), toExecute.getSelectedAttack().getTargetXCoord(), toExecute.getSelectedAttack().getTargetYCoord(), battleActivity);
										} else {
											toAttack.counterAnimate(toUse, toExecute.getSelectedAttack().getTarget(), toExecute.getSelectedAttack().getTargetXCoord(), toExecute.getSelectedAttack().getTargetYCoord(), battleActivity);
										}
									}
								}
							}
						}
					}
				
				}
				// The handler unregisters itself only when the queue is empty and no action is
				// still animating. Otherwise it resets and fires again in 0.05 s.
				if (LoadedSave.getBattle().attackQueueEmpty() && !pauseTimer){
					mEngine.unregisterUpdateHandler(pTimerHandler);
					battleActivity.startEndOfTurnPhase();
		
				} else {
					pTimerHandler.reset();
				}

			}
		});
		mEngine.registerUpdateHandler(timer);
	}

	private boolean executeReady = false;

	private TimerHandler timer;

	private Double attackTimerCurrentAttackTime;

	private Double attackTimerCurrentTime;

	private boolean pauseTimer = false;

	/**
	 * Removes every bar whose key starts with the character's id. As in the tick loop, removal is
	 * deferred until after iteration.
	 */
	public void removeBar(BattleCharacter dead){
		List<String> toDetach = new ArrayList<String>();
		for (String key : barSprites.keySet()){
			if (key.startsWith(dead.getId())){
				barSprites.get(key).detach(battleActivity, battleScene);
				toDetach.add(key);
			}
		}
		for (String key : toDetach){
			barSprites.remove(key);
		}
	}

	/**
	 * Plays buffs and hazards one at a time, with pauseTimer gating each one, and then returns to
	 * the "select" phase.
	 */
	public void startEndOfTurnPhase() {
		LoadedSave.getBattle().setState("endofturn");
		LoadedSave.getBattle().setUpEndOfTurnActions();
		
		timer = new TimerHandler(0.05f, new ITimerCallback(){
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (!pauseTimer && !LoadedSave.getBattle().getEndOfTurnActionsToExecute().isEmpty()){
					pauseTimer = true;
					EndOfTurnAction toExecute = LoadedSave.getBattle().getEndOfTurnActionsToExecute().poll();
					if (toExecute.isBuff()){
						// The raw amounts are zeroed before resolve, so the checks below see only
						// what this action produced.
						toExecute.getBattleCharacter().setRawDamageToTake(0);
						toExecute.getBattleCharacter().setRawHealToTake(0);
						toExecute.getBattleCharacter().setRawMPHealToTake(0);
						
						 toExecute.resolve(battleActivity);
								
								toExecute.getBattleCharacter().fadeBuffAnimateOnly(battleActivity);
								
								// Damage is animated before heal, and heal before MP heal. Each
								// branch covers one combination of positive amounts.
								if (toExecute.getBattleCharacter().getRawDamageToTake() > 0 && toExecute.getBattleCharacter().getRawHealToTake() > 0 && toExecute.getBattleCharacter().getRawMPHealToTake() > 0){
									toExecute.getBattleCharacter().animateDamageEndOfTurn(toExecute.getBattleCharacter().getRawDamageToTake(), battleActivity);
									toExecute.getBattleCharacter().animateHealEndOfTurn(toExecute.getBattleCharacter().getRawHealToTake(), battleActivity);
									toExecute.getBattleCharacter().animateMPHealEndOfTurn(toExecute.getBattleCharacter().getRawMPHealToTake(), battleActivity);
								} else if (toExecute.getBattleCharacter().getRawDamageToTake() > 0 && toExecute.getBattleCharacter().getRawHealToTake() > 0){
									toExecute.getBattleCharacter().animateDamageEndOfTurn(toExecute.getBattleCharacter().getRawDamageToTake(), battleActivity);
									toExecute.getBattleCharacter().animateHealEndOfTurn(toExecute.getBattleCharacter().getRawHealToTake(), battleActivity);
								} else if (toExecute.getBattleCharacter().getRawHealToTake() > 0 && toExecute.getBattleCharacter().getRawMPHealToTake() > 0){
									toExecute.getBattleCharacter().animateHealEndOfTurn(toExecute.getBattleCharacter().getRawHealToTake(), battleActivity);
									toExecute.getBattleCharacter().animateMPHealEndOfTurn(toExecute.getBattleCharacter().getRawMPHealToTake(), battleActivity);
								} else if (toExecute.getBattleCharacter().getRawDamageToTake() > 0 && toExecute.getBattleCharacter().getRawMPHealToTake() > 0){
									toExecute.getBattleCharacter().animateDamageEndOfTurn(toExecute.getBattleCharacter().getRawDamageToTake(), battleActivity);
									toExecute.getBattleCharacter().animateMPHealEndOfTurn(toExecute.getBattleCharacter().getRawMPHealToTake(), battleActivity);
								} else if (toExecute.getBattleCharacter().getRawDamageToTake() > 0){
									toExecute.getBattleCharacter().animateDamageEndOfTurn(toExecute.getBattleCharacter().getRawDamageToTake(), battleActivity);
								} else if (toExecute.getBattleCharacter().getRawHealToTake() > 0){
									toExecute.getBattleCharacter().animateHealEndOfTurn(toExecute.getBattleCharacter().getRawHealToTake(), battleActivity);
								} else if (toExecute.getBattleCharacter().getRawMPHealToTake() > 0){
									toExecute.getBattleCharacter().animateMPHealEndOfTurn(toExecute.getBattleCharacter().getRawMPHealToTake(), battleActivity);
								} else {
									// Nothing to animate, so the next action can run on the next
									// tick.
									pauseTimer = false;
								}
							
					} 
					if (toExecute.isHazard()){
						BattleCharacter target = LoadedSave.getBattle().getBattleCharacterAt(toExecute.getxCoord(), toExecute.getyCoord());
						// A skippable hazard on an empty tile does not hold the timer, but it is
						// still resolved.
						if (target == null &&  toExecute.getHazard().getSkippable()){
							pauseTimer = false;
						}
						toExecute.resolve(battleActivity);
					}
				} 
				if (LoadedSave.getBattle().getEndOfTurnActionsToExecute().isEmpty() && !pauseTimer){
					mEngine.unregisterUpdateHandler(pTimerHandler);
					battleActivity.startPhaseText("select");
				} else {
					pTimerHandler.reset();
				}
			}
		});
		mEngine.registerUpdateHandler(timer);
	}

}
