/*
 * Implements a joint spell cast by the three party members that the battle returns from getGuy,
 * getBilly and getMikeRobb, in two halves: a long animation and a damage step. animate builds its
 * sprites up front. It then drives a chain of nested AndEngine modifier listeners in which each
 * tween's finish callback registers the next tween, so the steps run strictly one after another on
 * the engine's update cycle. Its final callback calls executeAttack on this same instance, which
 * finds every target in range, sums the three casters' magic damage into one hit per target and
 * gives each target a DebuffStop. The remaining members return fixed values required by the Attack
 * interface, plus a PP counter.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffStop;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.ShakeCamera;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

/**
 * The only instance state is the PP counter; the casters and targets are fetched from
 * LoadedSave.getBattle() on each call rather than stored.
 */
public class AtkManaBombAttack implements Attack {

	/**
	 * Remaining uses of this attack. Nothing in this class decrements it; it changes only through
	 * setCurrentPP.
	 */
	private Integer currentPP;
	
	public AtkManaBombAttack(){
		// Starts full, with the limit read from AttackManager.PP.MANABOMB through getMaxPP.
		currentPP = getMaxPP();
	}
	
	/**
	 * Applies the damage after the animation. The user and target parameters are not read: the
	 * casters are the battle's three fixed members, and the targets come from the range around
	 * xCoord, yCoord.
	 */
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		// Positions come from getRange() around the chosen coordinates, and are then turned into
		// the characters standing on them.
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, false);
		
		final BattleCharacter guy = LoadedSave.getBattle().getGuy();
		final BattleCharacter billy = LoadedSave.getBattle().getBilly();
		final BattleCharacter mikeRobb = LoadedSave.getBattle().getMikeRobb();
		
		// With nobody hit there is no animateDamage call, so this branch itself returns all three
		// casters to their start positions and unpauses the timer. setPauseTimer is posted to the
		// UI thread because this method is reached from a modifier callback.
		if (targets.isEmpty()) {
			guy.returnToStartingPosition(battleActivity);
			billy.returnToStartingPosition(battleActivity);
			mikeRobb.returnToStartingPosition(battleActivity);
			
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
				}
			});
		} else {
			
			// Counts the targets handled so far; counter == targets.size() marks the last one. For
			// example, with three targets only the third pass sets the final-target flag and sends
			// the casters home.
			int counter = 0;
			
			// The damage of all three casters is combined into a single hit per target
			for (BattleCharacter tar : targets) {
				counter++;
				
				tar.setFinalTarget(counter == targets.size());
				
				// Each caster's damage is computed separately from its own stats against this
				// target. intValue truncates the Double, so 40.9 becomes 40 before buffs are
				// resolved.
				Double damageToTake1 = AttackManager.getMagicDamage(AttackManager.Modifier.MANABOMB, guy, tar, this.getType());
				
				guy.setRawDamageToDeal(damageToTake1.intValue());
				// resolveBuffsDealDamage runs after the raw value is set, and the sum further down
				// reads getRawDamageToDeal back. Whatever this call leaves in the raw value is
				// therefore what counts toward the hit.
				guy.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				Double damageToTake2 = AttackManager.getMagicDamage(AttackManager.Modifier.MANABOMB, billy, tar, this.getType());
				
				billy.setRawDamageToDeal(damageToTake2.intValue());
				billy.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				Double damageToTake3 = AttackManager.getMagicDamage(AttackManager.Modifier.MANABOMB, mikeRobb, tar, this.getType());
				
				mikeRobb.setRawDamageToDeal(damageToTake3.intValue());
				mikeRobb.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				// Only guy's debuff list is handed to animateDamage, so the other two casters'
				// pending debuffs are appended to it here to land in the same hit.
				guy.getDebuffsToApply().addAll(billy.getDebuffsToApply());
				guy.getDebuffsToApply().addAll(mikeRobb.getDebuffsToApply());
				
				// Every target hit also gains a DebuffStop(5), regardless of the damage amount.
				tar.gainBuff(new DebuffStop(5), battleActivity);
				
				// The three resolved raw values are summed and then passed through
				// AttackManager.randModifier10; for example, 40 + 35 + 25 gives 100 before the
				// modifier. guy is passed as the attacker, and the last argument flags the final
				// target.
				tar.animateDamage(AttackManager.randModifier10(guy.getRawDamageToDeal() + billy.getRawDamageToDeal() + mikeRobb.getRawDamageToDeal()), guy.getDebuffsToApply(), guy, battleActivity, this, counter == targets.size());
				
				// Only billy and mikeRobb are sent back here, on the last target; this method does
				// not move guy back on the hit path.
				if (counter == targets.size()) {
					billy.returnToStartingPosition(battleActivity);
					mikeRobb.returnToStartingPosition(battleActivity);
				}
			}
		}
	}

	/**
	 * Outside battle this attack does nothing and returns null; getOutOfBattleCast below reports
	 * it as not castable there.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	/**
	 * Plays the full cut-scene and applies the damage at its end by calling executeAttack from the
	 * last callback, so the damage lands well after this method returns, not during it.
	 */
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		battleActivity.postTopMessage(this.getName());
    	
		final BattleCharacter guy = LoadedSave.getBattle().getGuy();
		final BattleCharacter billy = LoadedSave.getBattle().getBilly();
		final BattleCharacter mikeRobb = LoadedSave.getBattle().getMikeRobb();
		
		// All textures are cut from the shared attack atlas at fixed pixel offsets, for example
		// the 8-by-1 bomb strip at (0,0), the shine at (129,0) and the 1-by-4 sky strip at
		// (162,0). Resizing or moving an image here must keep the regions from overlapping in that
		// atlas.
		final ITiledTextureRegion bombTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_penbeam.png", 0, 0, 8, 1);
		final ITextureRegion shineTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_shine.png", 129, 0);
		final ITiledTextureRegion limitTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_sky.png", 162, 0, 1, 4);
		
		// The three shines start hidden at spread-out positions and appear only when the casting
		// pose ends.
		final Sprite shineSprite1 = new Sprite(112, 48, shineTexture, battleActivity.getVertexBufferObjectManager());
		shineSprite1.setVisible(false);
		final Sprite shineSprite2 = new Sprite(6, 240, shineTexture, battleActivity.getVertexBufferObjectManager());
		shineSprite2.setVisible(false);
		final Sprite shineSprite3 = new Sprite(218, 240, shineTexture, battleActivity.getVertexBufferObjectManager());
		shineSprite3.setVisible(false);
		// The sky plays its 4 frames at 75 ms each, looping, and is stretched from its top-left
		// corner by 4 horizontally and 8.97 vertically. It stays hidden until the first black wipe
		// covers the screen.
		final AnimatedSprite skySprite = new AnimatedSprite(0, 0, limitTexture, battleActivity.getVertexBufferObjectManager());
		skySprite.animate(new long[]{75, 75, 75, 75}, true);
		skySprite.setScaleCenter(0, 0);
		skySprite.setScale(4, 8.97f);
		skySprite.setVisible(false);
		
		// Attach order sets draw order: the sky goes first so the shines are drawn over it, and
		// the bomb, attached after them, is drawn above all of these.
		battleActivity.getBattleScene().attachChild(skySprite);
		battleActivity.getBattleScene().attachChild(shineSprite1);
		battleActivity.getBattleScene().attachChild(shineSprite2);
		battleActivity.getBattleScene().attachChild(shineSprite3);
		
		// The bomb loops its 8 frames at 50 ms each and starts at 4x scale. Later it grows by one
		// scale step after each shine reaches it.
		final AnimatedSprite ballSprite = new AnimatedSprite(120, 80, bombTexture, battleActivity.getVertexBufferObjectManager());
		ballSprite.setScale(4);
		ballSprite.animate(50, true);
		ballSprite.setVisible(false);
		
		battleActivity.getBattleScene().attachChild(ballSprite);
	
		
		// The cut-in pieces are built now but attached only after the second black wipe. The
		// 5-frame banner strip sits at (0,17), and the three portraits lie below it in the atlas
		// at y 50, 83 and 116.
		final ITiledTextureRegion backTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "limit_break.png", 0, 17, 5, 1);
		final ITextureRegion guyTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "limit_break_guy.png", 0, 50);
		final ITextureRegion billyTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "limit_break_billy.png", 0, 83);
		final ITextureRegion mikeRobbTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "limit_break_mike_robb.png", 0, 116);
		
		// Each portrait starts at x -270, off the left edge, in one of three rows at y 115, 211
		// and 307; each row is shared with two banner sprites.
		final Sprite guySprite = new Sprite(-270, 115, guyTexture, battleActivity.getVertexBufferObjectManager());
		guySprite.setScale(2);
		
		// Two banners per row, at x 20 and 180, each stretched 10 wide by 2 tall, are attached
		// before the portraits so that each portrait slides over them.
		final AnimatedSprite limitSprite1 = new AnimatedSprite(20, 115, backTexture, battleActivity.getVertexBufferObjectManager());
		limitSprite1.animate(new long[]{75, 75, 75, 75, 75}, true);
		limitSprite1.setScale(10, 2);
		
		final AnimatedSprite limitSprite2 = new AnimatedSprite(180, 115, backTexture, battleActivity.getVertexBufferObjectManager());
		limitSprite2.animate(new long[]{75, 75, 75, 75, 75}, true);
		limitSprite2.setScale(10, 2);
		
		final Sprite billySprite = new Sprite(-270, 211, billyTexture, battleActivity.getVertexBufferObjectManager());
		billySprite.setScale(2);
		
		final AnimatedSprite limitSprite3 = new AnimatedSprite(20, 211, backTexture, battleActivity.getVertexBufferObjectManager());
		limitSprite3.animate(new long[]{75, 75, 75, 75, 75}, true);
		limitSprite3.setScale(10, 2);
		
		final AnimatedSprite limitSprite4 = new AnimatedSprite(180, 211, backTexture, battleActivity.getVertexBufferObjectManager());
		limitSprite4.animate(new long[]{75, 75, 75, 75, 75}, true);
		limitSprite4.setScale(10, 2);
		
		final Sprite mikeRobbSprite = new Sprite(-270, 307, mikeRobbTexture, battleActivity.getVertexBufferObjectManager());
		mikeRobbSprite.setScale(2);
		
		final AnimatedSprite limitSprite5 = new AnimatedSprite(20, 307, backTexture, battleActivity.getVertexBufferObjectManager());
		limitSprite5.animate(new long[]{75, 75, 75, 75, 75}, true);
		limitSprite5.setScale(10, 2);
		
		final AnimatedSprite limitSprite6 = new AnimatedSprite(180, 307, backTexture, battleActivity.getVertexBufferObjectManager());
		limitSprite6.animate(new long[]{75, 75, 75, 75, 75}, true);
		limitSprite6.setScale(10, 2);
		
		// Inside the anonymous listeners, this refers to the listener, so the attack is captured
		// here for the final executeAttack call.
		final AtkManaBombAttack attack = this; 
		
		// Sequence: gather, cast, shine bursts, bomb grows, limit-break cut-in, bomb drops, flash, damage
		IEntityModifierListener moveListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			// Runs when guy's 2-second walk ends. billy's and mikeRobb's walks last just as long
			// but have no listener, so guy's finish is what advances the whole sequence.
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
				// Reverses the facing that billy and mikeRobb were given before walking, turning
				// billy right and mikeRobb left.
				billy.setFacingLeft(false);
				mikeRobb.setFacingLeft(true);
				
				// A modifier whose start and end Y are equal moves nothing and acts only as a
				// timer, here for the 1.4-second casting pose. Every pause and stagger below uses
				// the same trick.
				IEntityModifierListener castListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// All three casters' magic sounds play together when the pose begins.
						SoundFxPlayer.playSound(guy.getSoundEffects().get("magic"));
						SoundFxPlayer.playSound(billy.getSoundEffects().get("magic"));
						SoundFxPlayer.playSound(mikeRobb.getSoundEffects().get("magic"));
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// When the pose ends, the shines appear and each flies up off screen over
						// 1.5 s. shine2 and shine3 start 0.1 s and 0.2 s later, so their sounds
						// are staggered.
						shineSprite1.setVisible(true);
						shineSprite2.setVisible(true);
						shineSprite3.setVisible(true);
						
						IEntityModifierListener shineListener1 = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_lightbarrage");
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							}						
						};
						// shine1 rises straight up from y 48 to -252, above the top edge.
						shineSprite1.registerEntityModifier(new MoveYModifier(1.5f, shineSprite1.getY(), -252, shineListener1));
						
						IEntityModifierListener shineListener2 = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								IEntityModifierListener shineListener2 = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_lightbarrage");
									}
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									}						
								};
								// shine2 and shine3 also move to x 112 while rising, so all three
								// converge on one column.
								shineSprite2.registerEntityModifier(new MoveModifier(1.5f, shineSprite2.getX(), 112, shineSprite2.getY(), -252, shineListener2));
							}						
						};
						// The 0.1-second no-op move only delays shine2; its finish starts the real
						// flight.
						shineSprite2.registerEntityModifier(new MoveYModifier(0.1f, shineSprite2.getY(), shineSprite2.getY(), shineListener2));
						
						IEntityModifierListener shineListener3 = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								IEntityModifierListener shineListener3 = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_lightbarrage");
									}
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										// Reached when shine3, the last to leave, finishes. A
										// black 300 by 287 rectangle is attached after everything
										// else, so it draws over all of it and wipes in from the
										// left as a transition.
										final Rectangle rect = new Rectangle(-260, 0, 300, 287, battleActivity.getVertexBufferObjectManager());
										rect.setColor(Color.BLACK);
										
										battleActivity.getBattleScene().attachChild(rect);
										
										IEntityModifierListener rectListener = new IEntityModifierListener() {
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
											}
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												
												// While the screen is covered, the sky and bomb are
												// revealed, and the shines are hidden and reset to y
												// 236 at x 112, 48 and 176, so the swap is never
												// seen.
												skySprite.setVisible(true);
												ballSprite.setVisible(true);
												shineSprite1.setVisible(false);
												shineSprite2.setVisible(false);
												shineSprite3.setVisible(false);
												shineSprite1.setX(112);
												shineSprite1.setY(236);
												shineSprite2.setX(48);
												shineSprite2.setY(236);
												shineSprite3.setX(176);
												shineSprite3.setY(236);
												
												IEntityModifierListener rectListener2 = new IEntityModifierListener() {
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
													}
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														// Once the wipe has slid off to x 260, the shines
														// return one at a time: each flies into the bomb,
														// then the bomb grows one scale step with a blast
														// sound before the next shine starts.
														shineSprite1.setVisible(true);
														
														IEntityModifierListener shineListener1 = new IEntityModifierListener() {
															@Override
															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																SoundFxPlayer.playSound("magic_lightbarrage");
															}
															@Override
															public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																
																IEntityModifierListener scaleListener = new IEntityModifierListener() {
																	@Override
																	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																		SoundFxPlayer.playSound("magic_blast2");
																	}
																	@Override
																	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		shineSprite2.setVisible(true);
																		
																		IEntityModifierListener shineListener2 = new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																				SoundFxPlayer.playSound("magic_lightbarrage");
																			}
																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																				
																				IEntityModifierListener scaleListener = new IEntityModifierListener() {
																					@Override
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																						SoundFxPlayer.playSound("magic_blast2");
																					}
																					@Override
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																						shineSprite3.setVisible(true);
																						
																						IEntityModifierListener shineListener3 = new IEntityModifierListener() {
																							@Override
																							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																								SoundFxPlayer.playSound("magic_lightbarrage");
																							}
																							@Override
																							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																								
																								IEntityModifierListener scaleListener = new IEntityModifierListener() {
																									@Override
																									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																										SoundFxPlayer.playSound("magic_blast2");
																									}
																									@Override
																									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																										
																										IEntityModifierListener rectListener3 = new IEntityModifierListener() {
																											@Override
																											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																											}
																											@Override
																											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																												
																												// With the screen covered again, the bomb is lifted
																												// to y -160, above the visible area, so it can drop
																												// back in at its 15x size.
																												ballSprite.setY(-160);
	
																												IEntityModifierListener rectListener4 = new IEntityModifierListener() {
																													@Override
																													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																													}
																													@Override
																													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																														
																														// The detach is queued with runOnUpdateThread
																														// instead of done inline, because this callback runs
																														// while the engine is updating the scene's entities.
																														battleActivity.runOnUpdateThread(new Runnable() {
																															public void run() {
																																battleActivity.getBattleScene().detachChild(rect);
																															}
																														});
																														
																														// The bomb jumps to 15x scale and slides from y -160
																														// to -20 over 0.4 s while the cut-in plays.
																														ballSprite.setScale(15);
																														ballSprite.registerEntityModifier(new MoveYModifier(0.4f, -160, -20));
																														
																														// Banners are attached before the portraits so the
																														// portraits draw over them. Both are attached after
																														// the bomb, so the cut-in covers it.
																														battleActivity.getBattleScene().attachChild(limitSprite1);
																														battleActivity.getBattleScene().attachChild(limitSprite2);
																														battleActivity.getBattleScene().attachChild(limitSprite3);
																														battleActivity.getBattleScene().attachChild(limitSprite4);
																														battleActivity.getBattleScene().attachChild(limitSprite5);
																														battleActivity.getBattleScene().attachChild(limitSprite6);
																														
																														battleActivity.getBattleScene().attachChild(guySprite);
																														battleActivity.getBattleScene().attachChild(billySprite);
																														battleActivity.getBattleScene().attachChild(mikeRobbSprite);
																														
																														SoundFxPlayer.playSound("magic_critical");
																														
																														// In the portrait cut-in, each portrait eases in
																														// from x -270 to 60.5 over 0.6 s, then holds for 1.5
																														// s while its owner's critical sound plays. The next
																														// row then starts with another magic_critical: guy's
																														// row first, then billy's, then mikeRobb's.
																														IEntityModifierListener flyInListener = new IEntityModifierListener() {
																															@Override
																															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																															}
																															@Override
																															public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																																
																																IEntityModifierListener pauseListener = new IEntityModifierListener() {
																																	@Override
																																	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																																		SoundFxPlayer.playSound(guy.getSoundEffects().get("critical"));
																																	}
																																	@Override
																																	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																																		
																																		SoundFxPlayer.playSound("magic_critical");
																																		
																																		IEntityModifierListener flyInListener = new IEntityModifierListener() {
																																			@Override
																																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																																			}
																																			@Override
																																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																																				
																																				IEntityModifierListener pauseListener = new IEntityModifierListener() {
																																					@Override
																																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																																						SoundFxPlayer.playSound(billy.getSoundEffects().get("critical"));
																																					}
																																					@Override
																																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																																						
																																						SoundFxPlayer.playSound("magic_critical");
																																						
																																						IEntityModifierListener flyInListener = new IEntityModifierListener() {
																																							@Override
																																							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																																							}
																																							@Override
																																							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																																								
																																								IEntityModifierListener pauseListener = new IEntityModifierListener() {
																																									@Override
																																									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																																										SoundFxPlayer.playSound(mikeRobb.getSoundEffects().get("critical"));
																																									}
																																									@Override
																																									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																																										
																																										IEntityModifierListener flyOutListener = new IEntityModifierListener() {
																																											@Override
																																											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																																											}
																																											@Override
																																											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																																												// Once the fly-out ends, portraits and banners are
																																												// removed through the same queued update-thread
																																												// detach.
																																												battleActivity.runOnUpdateThread(new Runnable() {
																																													public void run() {
																																														battleActivity.getBattleScene().detachChild(guySprite);
																																														battleActivity.getBattleScene().detachChild(billySprite);
																																														battleActivity.getBattleScene().detachChild(mikeRobbSprite);
																																														
																																														battleActivity.getBattleScene().detachChild(limitSprite1);
																																														battleActivity.getBattleScene().detachChild(limitSprite2);
																																														battleActivity.getBattleScene().detachChild(limitSprite3);
																																														battleActivity.getBattleScene().detachChild(limitSprite4);
																																														battleActivity.getBattleScene().detachChild(limitSprite5);
																																														battleActivity.getBattleScene().detachChild(limitSprite6);
																																													}
																																												});
																																												
																																												IEntityModifierListener moveListener = new IEntityModifierListener() {
																																													@Override
																																													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																																														SoundFxPlayer.playSound("magic_inferno");
																																													}
																																													@Override
																																													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																																														
																																														// On landing, a 256 by 287 white rectangle at the
																																														// origin fades from alpha 0.01 to 1 over 1.6 s.
																																														final Rectangle flash;
																																														flash = new Rectangle(0, 0, 256, 287, battleActivity.getVertexBufferObjectManager());
																																														flash.setAlpha(0.01f);
																																														flash.setColor(Color.WHITE);
																																														battleActivity.getBattleScene().attachChild(flash);
																																														
																																														IEntityModifierListener flashListener = new IEntityModifierListener() {
																																															@Override
																																															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																																															}
																																															@Override
																																															public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																																																
																																																// The flash is detached at full opacity rather than
																																																// faded back out, and the bomb is removed with it.
																																																battleActivity.runOnUpdateThread(new Runnable() {
																																																	public void run() {
																																																		battleActivity.getBattleScene().detachChild(flash);
																																																		battleActivity.getBattleScene().detachChild(ballSprite);
																																																	}
																																																});
																																																
																																																// attack is the captured outer instance; calling
																																																// executeAttack here ties the damage to the end of
																																																// the animation.
																																																attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
																																															}
																																														};																
																																														flash.registerEntityModifier(new AlphaModifier(1.6f, 0.01f, 1.0f, flashListener));	
																																													}
																																												};	
																																												
																																												// The bomb falls from y -20 to 120 in 0.4 s, with
																																												// the inferno sound at its start, while the camera
																																												// shakes. getmCamera must return a ShakeCamera, or
																																												// the cast throws ClassCastException.
																																												ballSprite.registerEntityModifier(new MoveYModifier(0.4f, -20, 120, moveListener));
																																												
																																												((ShakeCamera) battleActivity.getmCamera()).shake(2, 5);
																																											}
																																										};		
																																								
																																										// After the last hold, all three portraits leave
																																										// together to x 526 over 0.6 s. They share the same
																																										// timing, so only guy's fly-out carries the listener
																																										// that continues the sequence.
																																										guySprite.registerEntityModifier(new MoveXModifier(0.6f, 60.5f, 526, flyOutListener, EaseCubicIn.getInstance()));
																																										billySprite.registerEntityModifier(new MoveXModifier(0.6f, 60.5f, 526, EaseCubicIn.getInstance()));
																																										mikeRobbSprite.registerEntityModifier(new MoveXModifier(0.6f, 60.5f, 526, EaseCubicIn.getInstance()));
																																									}					
																																								};	
																																								
																																								mikeRobbSprite.registerEntityModifier(new MoveXModifier(1.5f, mikeRobbSprite.getX(), mikeRobbSprite.getX(), pauseListener, EaseCubicIn.getInstance()));
																																							}
																																						};	
																																						
																																						mikeRobbSprite.registerEntityModifier(new MoveXModifier(0.6f, -270, 60.5f, flyInListener, EaseCubicOut.getInstance()));
																																					}					
																																				};	
																																				
																																				billySprite.registerEntityModifier(new MoveXModifier(1.5f, billySprite.getX(), billySprite.getX(), pauseListener, EaseCubicIn.getInstance()));
																																			}
																																		};	
																																		
																																		billySprite.registerEntityModifier(new MoveXModifier(0.6f, -270, 60.5f, flyInListener, EaseCubicOut.getInstance()));
																																	}					
																																};	
																																
																																guySprite.registerEntityModifier(new MoveXModifier(1.5f, guySprite.getX(), guySprite.getX(), pauseListener, EaseCubicIn.getInstance()));
																															}
																														};	
																														
																														guySprite.registerEntityModifier(new MoveXModifier(0.6f, -270, 60.5f, flyInListener, EaseCubicOut.getInstance()));
																														
																													}	
																												};	
																												
																												rect.registerEntityModifier(new MoveXModifier(0.4f, 0, 260, rectListener4));
																												
																												// The shines and sky are no longer used and are
																												// detached while the wipe covers them.
																												battleActivity.runOnUpdateThread(new Runnable() {
																													public void run() {
																														battleActivity.getBattleScene().detachChild(shineSprite1);
																														battleActivity.getBattleScene().detachChild(shineSprite2);
																														battleActivity.getBattleScene().detachChild(shineSprite3);
																														battleActivity.getBattleScene().detachChild(skySprite);
																													}
																												});
																											}								
																										};																
																										// The rectangle ended its previous wipe at x 260, so
																										// it is put back at -260 before wiping in from the
																										// left again.
																										rect.setX(-260);
																										rect.registerEntityModifier(new MoveXModifier(0.4f, -260, 0, rectListener3));
																										
																									}								
																								};									
																								
																								ballSprite.registerEntityModifier(new ScaleModifier(0.5f, 6, 7, scaleListener, EaseCubicIn.getInstance()));
																							}								
																						};																
																						shineSprite3.registerEntityModifier(new MoveModifier(0.6f, shineSprite3.getX(), 112, shineSprite3.getY(), ballSprite.getY(), shineListener3));
																					}								
																				};									
																				
																				ballSprite.registerEntityModifier(new ScaleModifier(0.5f, 5, 6, scaleListener, EaseCubicIn.getInstance()));
																			}								
																		};																
																		// shine2 moves across from x 48 and down into the
																		// bomb at the same time.
																		shineSprite2.registerEntityModifier(new MoveModifier(0.6f, shineSprite2.getX(), 112, shineSprite2.getY(), ballSprite.getY(), shineListener2));
																	}								
																};									
																
																// First growth step, from 4 to 5 over 0.5 s. The
																// later steps go 5 to 6 and 6 to 7, so the bomb ends
																// at 7x before the cut-in.
																ballSprite.registerEntityModifier(new ScaleModifier(0.5f, 4, 5, scaleListener, EaseCubicIn.getInstance()));
															}								
														};
														
														// The target Y is the bomb's position read now; the
														// bomb does not move during this phase, so each
														// shine's end point stays on it.
														shineSprite1.registerEntityModifier(new MoveYModifier(0.6f, shineSprite1.getY(), ballSprite.getY(), shineListener1));
													}								
												};																
												rect.registerEntityModifier(new MoveXModifier(0.4f, 0, 260, rectListener2));
											}								
										};									
										rect.registerEntityModifier(new MoveXModifier(0.4f, -260, 0, rectListener));
									}								
								};
								
								shineSprite3.registerEntityModifier(new MoveModifier(1.5f, shineSprite3.getX(), 112, shineSprite3.getY(), -252, shineListener3));
							}						
						};
						
						shineSprite3.registerEntityModifier(new MoveYModifier(0.2f, shineSprite3.getY(), shineSprite3.getY(), shineListener3));
					}
				};	
				
				// Only guy's timer carries castListener; the other two casters get matching
				// 1.4-second modifiers without listeners.
				guy.getSprite().registerEntityModifier(new MoveYModifier(1.4f, guy.getY(), guy.getY(), castListener));
				
				// castSpell and setCurrentSprite put each caster into the casting pose for the
				// spell_time type that getType also reports.
				guy.castSpell("spell_time");
				guy.setCurrentSprite("cast");
				
				billy.getSprite().registerEntityModifier(new MoveYModifier(1.4f, billy.getY(), billy.getY()));
				
				billy.castSpell("spell_time");
				billy.setCurrentSprite("cast");
				
				mikeRobb.getSprite().registerEntityModifier(new MoveYModifier(1.4f, billy.getY(), billy.getY()));
				
				mikeRobb.castSpell("spell_time");
				mikeRobb.setCurrentSprite("cast");
			}
		};	
		
		// The sequence starts with the three casters walking for 2 s to (96,32), (-10,224) and
		// (202,224). Only guy's walk has a listener, so it alone triggers the next step.
		guy.setCurrentSprite("move");
		guy.setFacingLeft(false);
		guy.getSprite().registerEntityModifier(new MoveModifier(2f, guy.getX(), 96, guy.getY(), 32, moveListener));
		
		billy.setCurrentSprite("move");
		billy.setFacingLeft(true);
		billy.getSprite().registerEntityModifier(new MoveModifier(2f, billy.getX(), -10, billy.getY(), 224));
		
		mikeRobb.setCurrentSprite("move");
		mikeRobb.setFacingLeft(false);
		mikeRobb.getSprite().registerEntityModifier(new MoveModifier(2f, mikeRobb.getX(), 202, mikeRobb.getY(), 224));
	}

	/**
	 * A counter response is not this spell: both counter hooks delegate to a fresh AtkWait.
	 */
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		new AtkWait().executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		new AtkWait().animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "manabombattack";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.MANABOMB;
	}

	@Override
	public String getName() {
		return "Mana Bomb";
	}

	/**
	 * Both description texts are empty strings, not null.
	 */
	@Override
	public String getShortDescription() {
		return "";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getType() {
		return "spell_time";
	}

	/**
	 * The cost is a constant that does not depend on the user, and canAfford below returns true
	 * regardless, so this class never checks it.
	 */
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.MANABOMB;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.MANABOMB;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	/**
	 * The base cast time is a constant; getCalculatedTime passes it, with the user, to
	 * AttackManager.calculatedTime to get that user's actual time.
	 */
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.MANABOMB;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}
	
	/**
	 * executeAttack passes this range to Battle.getPositionsInRange, so it alone decides which
	 * positions are hit.
	 */
	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return true;
	}

	/**
	 * Returned as the string "false", not as a boolean.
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
		return true;
	}
	
	@Override
	public boolean isRepeatable() {
		return false;
	}
}
