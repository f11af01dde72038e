/*
 * Implements the Judgment light spell: in battle it plays a long chained animation, then damages
 * each enemy in range and fully heals or revives the caster's allies; out of battle it restores
 * three party members. The battle visuals are a chain of modifier listeners, each registered by
 * the one before it, and the last one calls executeAttack, so damage and healing start only after
 * the visuals end. Sprites made in animate are captured by the listeners and detached on the
 * update thread once their phase is over. The only state the attack keeps is currentPP, and the
 * numbers for cost, time, sort order and PP are read from AttackManager. A counter uses the same
 * animate and execute paths as a normal cast.
 */
package com.galvilor.attack;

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
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseCubicIn;

/**
 * One instance holds its own PP count, and the rest of its behaviour comes from the constant
 * answers in the Basic Info section and from the shared battle and save objects.
 */
public class AtkJudgment implements Attack {
	/**
	 * Starts full at AttackManager.PP.JUDGMENT when the instance is built, and changes only
	 * through setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Range.allNoDeg() sets which grid positions count around (xCoord, yCoord), and
		// getTargetsInRange then keeps the characters there who oppose the user's side.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// The message is cleared before either branch runs, so it goes away even when no target is
		// found.
		battleActivity.clearTopMessage();
		if (!targets.isEmpty()) {
			int counter = 0;
			for ( BattleCharacter tar : targets ) { 
				counter++;
				// Only the last enemy is flagged as the final target. With three targets the
				// counter reaches 1, 2 and 3, so only the third gets true.
				tar.setFinalTarget(counter == targets.size());
				// Damage is worked out separately for each target with the JUDGMENT modifier and
				// the spell's light type, so the result can differ from target to target.
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.JUDGMENT, user, tar, getType());
				
				//Now apply on-dealing buffs (and count them towards damage dealt)
				user.setRawDamageToDeal(damageToTake.intValue());
				// The raw damage is stored on the user first because the deal-damage buffs read
				// and may change it there. The next line reads it back, so those buffs change what
				// the target takes.
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				// The buffed amount passes through AttackManager.randModifier10 before it is
				// shown, and the debuffs collected on the user travel along with the hit.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, false);
			}
			
			
			//Target the whole allied party to heal and revive
			counter = 0;
			// The party step sits inside the non-empty branch, so it runs only when at least one
			// enemy was found.
			List<BattleCharacter> targets2 = LoadedSave.getBattle().getParticipatingAllies(user.getIsEnemy());
			for (BattleCharacter partyMember : targets2) {
				counter++;
				// Living allies are healed by 9999 and fallen ones are revived with 9999. As with
				// the damage loop, only the last member in the list gets the completion flag set
				// to true.
				if ( partyMember.isAlive() )
					partyMember.animateHeal(9999, user, battleActivity, this, counter == targets2.size() );
				else partyMember.animateRevive(9999, user, battleActivity, counter == targets2.size());
			}
		}
		else { // No valid targets, release focus
			// When there are no targets, nothing is animated, so the battle timer is unpaused and
			// the user is put back in the stand pose here, on the Android UI thread.
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		}		
	}
		
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Outside battle the user and target arguments are ignored. Any of the three fixed
		// characters at 0 HP or below is first raised to 1, which serves as the revive, before the
		// full heal.
		if (LoadedSave.getGuy().getCurrentHP() <= 0 ) LoadedSave.getGuy().setCurrentHP(1);
		if (LoadedSave.getBilly().getCurrentHP() <= 0 ) LoadedSave.getBilly().setCurrentHP(1);
		if (LoadedSave.getMikeRobb().getCurrentHP() <= 0 ) LoadedSave.getMikeRobb().setCurrentHP(1);
		Integer healAmount = 9999;
		// Each heal returns a message, and the three messages are joined with newlines in the
		// order Guy, Billy, MikeRobb to form the result shown to the player.
		return LoadedSave.getGuy().heal(healAmount, 0)+"\n"+LoadedSave.getBilly().heal(healAmount, 0)+"\n"+LoadedSave.getMikeRobb().heal(healAmount, 0);
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		// All five images share the attack atlas and are placed at their own x offsets (0, 65,
		// 130, 259, 292), which keeps them side by side in it.
		ITextureRegion earthTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_earth.png", 0, 0);
		ITextureRegion spaceTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_space.png", 65, 0);
		
		ITextureRegion GodTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_God.png", 130, 0);
		
		ITextureRegion judgmentTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_judgment.png", 259, 0); 
		ITextureRegion judgment2Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_judgment2.png", 292, 0); 

		// Earth and space are scaled from their top-left corners and stay hidden until the black
		// rectangle first covers the area.
		final Sprite earthSprite = new Sprite(-50, 100, earthTexture, battleActivity.getVertexBufferObjectManager()); 
		earthSprite.setScaleCenter(0, 0);
		earthSprite.setScale(2f);
		earthSprite.setVisible(false); 
		final Sprite spaceSprite = new Sprite(0, 0, spaceTexture, battleActivity.getVertexBufferObjectManager()); 
		spaceSprite.setScaleCenter(0, 0);
		spaceSprite.setScale(4f);
		spaceSprite.setVisible(false);
		final Sprite GodSprite = new Sprite(256, 110, GodTexture, battleActivity.getVertexBufferObjectManager());
		// With the scale centre at x 0 and X scale 0, the beam has no width until its scale
		// modifier later sets X scale from 1 to 3.5.
		final Sprite laserSprite = new Sprite(108, 146, judgmentTexture, battleActivity.getVertexBufferObjectManager());
		laserSprite.setScaleCenterX(0);
		laserSprite.setScaleX(0);
		laserSprite.setScaleY(2f);
		laserSprite.setRotation(180);
		laserSprite.setFlippedHorizontal(true);
		
		// Each falling laser begins at y -400 and is stretched tenfold downward from its top edge.
		// Its drop to y -33 brings the long body into view while the top stays above the scene.
		// The x positions 25, 178, 76, 229 and 127 spread the five strikes across the field.
		final Sprite laser1Sprite = new Sprite(25, -400, judgment2Texture, battleActivity.getVertexBufferObjectManager());
		laser1Sprite.setScaleCenterY(0);
		laser1Sprite.setScaleY(10);
		final Sprite laser2Sprite = new Sprite(178, -400, judgment2Texture, battleActivity.getVertexBufferObjectManager());
		laser2Sprite.setScaleCenterY(0);
		laser2Sprite.setScaleY(10);
		final Sprite laser3Sprite = new Sprite(76, -400, judgment2Texture, battleActivity.getVertexBufferObjectManager());
		laser3Sprite.setScaleCenterY(0);
		laser3Sprite.setScaleY(10);
		final Sprite laser4Sprite = new Sprite(229, -400, judgment2Texture, battleActivity.getVertexBufferObjectManager());
		laser4Sprite.setScaleCenterY(0);
		laser4Sprite.setScaleY(10);
		final Sprite laser5Sprite = new Sprite(127, -400, judgment2Texture, battleActivity.getVertexBufferObjectManager());
		laser5Sprite.setScaleCenterY(0);
		laser5Sprite.setScaleY(10);

		// Children are drawn in the order they are attached, so space is at the back, the lasers
		// are in front, and the rectangle attached later covers all of them.
		battleActivity.getBattleScene().attachChild(spaceSprite);
		battleActivity.getBattleScene().attachChild(earthSprite);
		battleActivity.getBattleScene().attachChild(GodSprite);
		battleActivity.getBattleScene().attachChild(laserSprite);
		
		battleActivity.getBattleScene().attachChild(laser1Sprite);
		battleActivity.getBattleScene().attachChild(laser2Sprite);
		battleActivity.getBattleScene().attachChild(laser3Sprite);
		battleActivity.getBattleScene().attachChild(laser4Sprite);
		battleActivity.getBattleScene().attachChild(laser5Sprite);
		
		final AtkJudgment judgment = this;  //Reference to this attack for use inside the listeners
		// Each step's listener registers the next modifier, which gives the order: cast timer,
		// rectangle sweep in, reveal and sweep out, God slides in, beam grows, sweep in, old
		// sprites removed and sweep out, five lasers drop, last laser widens and fades, then
		// execute.
		IEntityModifierListener castListener=new IEntityModifierListener(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) { // Set a black rectangle that moves
				// The 300-by-287 rectangle starts at x -260, so only its right 40 pixels lie past
				// x 0 before it slides to 0.
				final Rectangle rect = new Rectangle(-260, 0, 300, 287, battleActivity.getVertexBufferObjectManager());
				rect.setColor(Color.BLACK);
				battleActivity.getBattleScene().attachChild(rect);
				
				IEntityModifierListener rectListener=new IEntityModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// These are revealed while the rectangle sits at x 0, so the switch
						// happens behind it before it slides away to 260.
						earthSprite.setVisible(true);
						spaceSprite.setVisible(true);
						GodSprite.setVisible(true);
						IEntityModifierListener rectListener2=new IEntityModifierListener(){
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								IEntityModifierListener GodListener=new IEntityModifierListener(){
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										laserSprite.setVisible(true);
										IEntityModifierListener laserListener=new IEntityModifierListener(){
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												IEntityModifierListener rectListener3=new IEntityModifierListener(){
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
														IEntityModifierListener rectListener4=new IEntityModifierListener(){
															@Override
															public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
																// Detaching is posted to the update thread because
																// listener callbacks fire during the scene's update
																// pass, and AndEngine scene graphs should not be
																// changed in the middle of it.
																battleActivity.runOnUpdateThread(new Runnable(){
																	@Override
																	public void run() { 
																		battleActivity.getBattleScene().detachChild(rect); // Remove the rectangle
																	}
																});
																// Each laser's drop takes 0.5 s. When one lands, the
																// next starts falling, and the one that landed
																// widens from 1 to 25 and fades out over 2 s, so the
																// strikes overlap.
																IEntityModifierListener laserListener1=new IEntityModifierListener(){
																	@Override
																	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		IEntityModifierListener laserListener2=new IEntityModifierListener(){
																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																				IEntityModifierListener laserListener3=new IEntityModifierListener(){
																					@Override
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																						IEntityModifierListener laserListener4=new IEntityModifierListener(){
																							@Override
																							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																								IEntityModifierListener laserListener5=new IEntityModifierListener(){
																									@Override
																									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																										IEntityModifierListener laserListener6=new IEntityModifierListener(){
																											@Override
																											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																												IEntityModifierListener laserListener7=new IEntityModifierListener(){
																													@Override
																													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																														// All five lasers are removed together, after the
																														// last one has faded, because the earlier ones have
																														// already faded out by this point.
																														battleActivity.runOnUpdateThread(new Runnable(){
																															@Override
																															public void run() { 
																																battleActivity.getBattleScene().detachChild(laser1Sprite); // Remove the lasers
																																battleActivity.getBattleScene().detachChild(laser2Sprite); 
																																battleActivity.getBattleScene().detachChild(laser3Sprite); 
																																battleActivity.getBattleScene().detachChild(laser4Sprite); 
																																battleActivity.getBattleScene().detachChild(laser5Sprite); 																				
																															}
																														});
																														
																														// The saved reference to the attack is used here
																														// because inside the listener this refers to the
																														// listener. Damage and healing run only after the
																														// full animation.
																														judgment.executeAttack(user, target, xCoord, yCoord, battleActivity);
																													}
																													@Override
																													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																												};
																												// Fades the final laser over 4 s after it has spread
																												// to full width.
																												laser5Sprite.registerEntityModifier(new AlphaModifier(4f,1f,0f, laserListener7));
																											}
																											@Override
																											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																												SoundFxPlayer.playSound("magic_inferno");
																											}
																										};																				
																										// The final laser does not just widen to 25: it
																										// spreads from X scale 1 to 260 over 4 s with a
																										// cubic ease-in, so it starts slowly and covers the
																										// field at the end, while its Y scale stays at 10.
																										laser5Sprite.registerEntityModifier(new ScaleModifier(4f,1f,260, 10f, 10f, laserListener6, EaseCubicIn.getInstance()));
																									}
																									@Override
																									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																										SoundFxPlayer.playSound("magic_lightbarrage");
																										SoundFxPlayer.playSound("magic_boltbarrage1");
																									}
																								};
																								laser5Sprite.registerEntityModifier(new MoveYModifier(.5f,-400,-33, laserListener5));
																								// Two modifiers registered on one entity run at the
																								// same time, so laser4 widens and fades together
																								// while laser5 falls.
																								laser4Sprite.registerEntityModifier(new ScaleModifier(2f,1f,25, 10f, 10f, EaseCubicIn.getInstance()));
																								laser4Sprite.registerEntityModifier(new AlphaModifier(2f,1f,0f));
																							}
																							@Override
																							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {																
																								SoundFxPlayer.playSound("magic_lightbarrage");
																								SoundFxPlayer.playSound("magic_boltbarrage1");
																							}
																						};
																						laser4Sprite.registerEntityModifier(new MoveYModifier(.5f,-400,-33, laserListener4));
																						laser3Sprite.registerEntityModifier(new ScaleModifier(2f,1f,25, 10f, 10f, EaseCubicIn.getInstance()));
																						laser3Sprite.registerEntityModifier(new AlphaModifier(2f,1f,0f));
																					}
																					@Override
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																						SoundFxPlayer.playSound("magic_lightbarrage");
																						SoundFxPlayer.playSound("magic_boltbarrage1");
																					}
																				};
																				laser3Sprite.registerEntityModifier(new MoveYModifier(.5f,-400,-33, laserListener3));
																				laser2Sprite.registerEntityModifier(new ScaleModifier(2f,1f,25, 10f, 10f, EaseCubicIn.getInstance()));
																				laser2Sprite.registerEntityModifier(new AlphaModifier(2f,1f,0f));
																			}
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {																
																				SoundFxPlayer.playSound("magic_lightbarrage");
																				SoundFxPlayer.playSound("magic_boltbarrage1");
																			}
																		};
																		laser2Sprite.registerEntityModifier(new MoveYModifier(.5f,-400,-33, laserListener2));
																		laser1Sprite.registerEntityModifier(new ScaleModifier(2f,1f,25, 10f, 10f, EaseCubicIn.getInstance()));
																		laser1Sprite.registerEntityModifier(new AlphaModifier(2f,1f,0f));
																	}
																	@Override
																	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																		SoundFxPlayer.playSound("magic_lightbarrage");
																		SoundFxPlayer.playSound("magic_boltbarrage1");
																	}
																};
																// The first drop starts once the rectangle has
																// cleared. The camera shake is started at the same
																// moment, so it runs under the laser barrage.
																laser1Sprite.registerEntityModifier(new MoveYModifier(.5f,-400,-33, laserListener1));
																
																((ShakeCamera) battleActivity.getmCamera()).shake(10.5f, 5f);
															}
															@Override
															public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
														};
														rect.registerEntityModifier(new MoveXModifier(0.4f, 0, 260, rectListener4));
														
														// rectListener3 fires when the rectangle has just
														// reached x 0 again, so these sprites are removed
														// while it covers them, and it then slides out onto
														// an empty backdrop.
														battleActivity.runOnUpdateThread(new Runnable(){
															@Override
															public void run() { 
																battleActivity.getBattleScene().detachChild(earthSprite);
																battleActivity.getBattleScene().detachChild(spaceSprite);
																battleActivity.getBattleScene().detachChild(GodSprite);
																battleActivity.getBattleScene().detachChild(laserSprite);
															}
														});
														
													}
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
												};
												// After the previous sweep the rectangle rests at x
												// 260. It is put back at -260 so that it sweeps in
												// from the left again.
												rect.setX(-260);
												rect.registerEntityModifier(new MoveXModifier(0.4f, -260, 0, rectListener3));
											}
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												SoundFxPlayer.playSound("magic_lightbarrage");
											}
										};
										// The beam grows in width from 1 to 3.5 over 1.4 s while
										// its Y scale is held at 1, and the light barrage sound
										// plays when it starts.
										laserSprite.registerEntityModifier(new ScaleModifier(1.4f,1f,3.5f, 1f, 1f, laserListener));
									}
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_boltbarrage1");
									}
								};
								// EaseBackOut makes God pass x 140 slightly and then settle there
								// after 1.8 s.
								GodSprite.registerEntityModifier(new MoveXModifier(1.8f, 256, 140, GodListener, EaseBackOut.getInstance()));
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						};
						rect.registerEntityModifier(new MoveXModifier(0.4f, 0, 260, rectListener2));
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				};
				// First sweep: the rectangle covers x 0 to 300 after 0.4 s.
				rect.registerEntityModifier(new MoveXModifier(0.4f, -260, 0, rectListener));
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic")); // Hear the charging sound
			}
		};
		
		// The start and end y are the same, so this modifier moves nothing. It only times the
		// user's cast: its start plays the charge sound and its end starts the sequence.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(),castListener));
		user.castSpell("spell_light"); // Light
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,	Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies the same effects as a normal cast.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,	Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter plays the full animation, and that animation ends by calling executeAttack.
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	///////////// Basic Info ///////////
	@Override
	public String getId() {
		// Identifier string for the attack, separate from the display name.
		return "judgment";
	}
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.JUDGMENT;
	}
	@Override
	public String getName() {
		return "Judgment";
	}
	@Override
	public String getShortDescription() {
		return "Full heal party; damage enemies.";
	}
	@Override
	public String getDescription() {
		return "Call upon God to smite all enemies and fully heal and revive the party."; 
	}
	@Override
	public String getType() {
		return "spell_light";
	}
	@Override
	public Integer getCost(GenericCharacter user) {
		// The cost is 60 percent of max MP, with integer division. Battle characters use getMaxMP
		// and others use getMaxMPWithGear, so with a max of 95 the cost is 95 * 6 / 10 = 57.
		return (user instanceof BattleCharacter) ? user.getMaxMP() * 6 / 10 : user.getMaxMPWithGear() * 6 / 10;
	}
	@Override
	public String getSpecialCost() {
		return null;
	}
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.JUDGMENT;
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
		// Base cast time before AttackManager.calculatedTime adjusts it for the user.
		return AttackManager.CastTime.JUDGMENT;
	}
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
		// Delegates to AttackManager, which is given this attack so it can read the cost and PP
		// above.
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
		// Returns true with no condition, unlike the PP and cost checks, which depend on state.
		return true;
	}
}
