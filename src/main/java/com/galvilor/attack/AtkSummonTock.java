/*
 * Implements a summon spell that plays a chained titan animation and then grants timed buffs to
 * the caster's living allies. animate sets the cast pose and uses a 3-second no-op vertical move
 * as a timer. Its listener attaches smoke, slides the titan in from the left, holds it for 3
 * seconds, slides it out to the right and only then calls executeAttack. executeAttack zeroes this
 * spell's PP across the player party, applies the buffs, restores the standing pose and resumes
 * the battle timer. Counter actions delegate to AtkWait.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffDoOver;
import com.galvilor.buff.BuffPlusTimePow;
import com.galvilor.buff.BuffPlusTimeRes;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkSummonTock implements Attack{

	/**
	 * Starts full, read from getMaxPP when the instance is built; the PP is held per instance.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer x, final Integer y, final BattleActivity battleActivity) {
		// One cast drains the "summontock" entry of every player-only party member, not just the
		// caster. Each member's attack map is expected to hold that key as an Attack.
		for(BattleCharacter bc : LoadedSave.getBattle().getPlayerOnlyParty()){
			((Attack)bc.getAttacks().get("summontock")).setCurrentPP(0);
		}

		//Allies gain Do Over, Plus Time Power, Plus Time Resistance
		List<BattleCharacter> partyTargets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		// Integer division drops the level remainder, e.g. luck 5 at level 27 gives 5 + 27/10 = 5
		// + 2 = 7.
		Integer duration = user.getLck() + (user.getLevel()/10);
		for(BattleCharacter tar : partyTargets){
			tar.gainBuff(new BuffPlusTimePow(duration, 1f), battleActivity);
			tar.gainBuff(new BuffPlusTimeRes(duration, 1f), battleActivity);
			// Do Over stores each ally's HP and MP as they are at this moment.
			tar.gainBuff(new BuffDoOver(duration, tar.getCurrentHP(), tar.getCurrentMP()), battleActivity);
		}
		
		// Undoes the "cast" pose that animate set.
		user.setCurrentSprite("stand");
		
		// Timer resumption is posted to the update thread and runs after the buffs above are
		// granted.
		battleActivity.runOnUpdateThread(new Runnable(){ @Override public void run() {
			battleActivity.setPauseTimer(false);
		}});
	}
	
	
	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		// Has no field effect; getOutOfBattleCast also reports "false".
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer x, final Integer y, final BattleActivity battleActivity) {
		
		user.rightPosition();

		// Slices the asset into an 8-by-2 tile grid placed at the atlas origin.
		final ITiledTextureRegion titanTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "bsprite_tock.png",0,0,8,2);		
		// Starting x of -260 matches the fly-in start below, so the titan begins left of its
		// resting x of 0.
		final AnimatedSprite titanSprite = new AnimatedSprite(-240-20, 20, titanTexture, battleActivity.getVertexBufferObjectManager());
		
		// Scaling about the top-left corner keeps the sprite anchored at its x and y while it
		// grows.
		titanSprite.setScaleCenter(0,0);
		titanSprite.setScale(4.172f);
		// Shows only frame 0 for 1000 ms with a loop count of 0.
		titanSprite.animate(new long[]{1000},new int[]{0},0);
		
		final AnimatedSprite smokeSprite = new AnimatedSprite(titanSprite.getX()+16, titanSprite.getY()+16, battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
		smokeSprite.setScale(8.344f);
		
		battleActivity.getBattleScene().attachChild(titanSprite);
		
		// Lets the nested anonymous listeners reach this attack's executeAttack.
		final AtkSummonTock tock = this;
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener(){
			@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				//Attaches the smoke to the titanSprite
				titanSprite.attachChild(smokeSprite);
				
				// Plays frames 1 to 4 and returns to frame 0, 100 ms each, with a loop count of 0.
				smokeSprite.animate(new AnimationData(new long[]{100,100,100,100,100},new int[]{1,2,3,4,0},0));
				
				IEntityModifier.IEntityModifierListener flyInListener = new IEntityModifier.IEntityModifierListener(){
					@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						
						IEntityModifier.IEntityModifierListener pausetListener = new IEntityModifier.IEntityModifierListener(){
							@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								IEntityModifier.IEntityModifierListener flyOutListener = new IEntityModifier.IEntityModifierListener(){
									@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										battleActivity.runOnUpdateThread(new Runnable(){ @Override public void run() {
											// Detaching is posted to the update thread instead of
											// being done inside the modifier callback.
											battleActivity.getBattleScene().detachChild(titanSprite);
										}});
										
										// Effects land only after the whole sequence: 3 s cast,
										// 0.6 s fly-in, 3 s hold, 0.6 s fly-out, about 7.2 s in
										// total.
										tock.executeAttack(user, target, x, y, battleActivity);
									}
									@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {	}
								};
								// Accelerates out from x 0 to 260 over 0.6 s.
								titanSprite.registerEntityModifier(new MoveXModifier(.6f,0,240+20,flyOutListener, EaseCubicIn.getInstance()));
							}
							@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {	
								SoundFxPlayer.playSound("magic_bell");
							}
						};
						// A move from 0 to 0 does not shift the sprite; it serves as a 3-second
						// hold, and the bell plays when it starts.
						titanSprite.registerEntityModifier(new MoveXModifier(3,0,0,pausetListener, EaseCubicIn.getInstance()));
					}
					@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {	}
	
				};
				// Decelerates in from -260 to 0 over 0.6 s.
				titanSprite.registerEntityModifier(new MoveXModifier(.6f,-240-20,0,flyInListener, EaseCubicOut.getInstance()));
			}
			@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound("phone");
			}
	
		};
		// Start and end Y are equal, so this acts as a 3-second delay; the cast sounds play when
		// it starts.
		user.getSprite().registerEntityModifier(new MoveYModifier(3,user.getSprite().getY(),user.getSprite().getY(),castListener));
		
		//Set as casting pose
		user.setCurrentSprite("cast");	
	}

	@Override
	public void counterExecute(BattleCharacter user,
			BattleCharacter target, Integer x,
			Integer y, BattleActivity battleActivity) {
		
		// Countering with this spell performs a plain wait instead.
		new AtkWait().executeAttack(user, target, x, y, battleActivity);
		
	}

	@Override
	public void counterAnimate(BattleCharacter user,
			BattleCharacter target, Integer x,
			Integer y, BattleActivity battleActivity) {
	
		new AtkWait().animate(user, target, x, y, battleActivity);
		
	}

	@Override
	public String getId() { return "summontock"; }
	@Override
	public Integer getSortOrder() { return AttackManager.SortOrder.SUMMONTOCK; }
	@Override
	public String getName() { return "Call Upon: Tock"; }
	@Override
	public String getShortDescription() { return "Summon Tock."; }
	@Override
	public String getDescription() { return "Summon Tock, Elemental Titan of Time.";	}
	@Override
	public boolean hideInMenu() { return false; }
	/**
	 * A string flag, not a boolean.
	 */
	@Override
	public String getOutOfBattleCast() { return "false"; }
	@Override
	public boolean showName() { return true; }

	@Override
	public Integer getCost(GenericCharacter user) { return AttackManager.Cost.SUMMONTOCK; }
	@Override
	public String getType() { return "spell_time"; }
	@Override
	public String getSpecialCost() { return null; }
	@Override
	public Integer getMaxPP() { return AttackManager.PP.SUMMONTOCK; }
	@Override
	public Integer getCurrentPP() { return currentPP; }
	@Override
	public void setCurrentPP(Integer pp) { currentPP = pp; }
	@Override
	public Float getBaseTime() { return AttackManager.CastTime.SUMMONTOCK; }
	@Override
	public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, getBaseTime()); }
	@Override
	public Range getRange() { return Range.allNoDeg(); }

	@Override
	public boolean canAfford(GenericCharacter user) { return AttackManager.canAfford(this, user); }
	@Override
	public boolean isRepeatable() { return false; }


	
}
