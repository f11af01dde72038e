/*
 * Provides a party heal for battle and for the field. In battle, animate holds a cast pose for the
 * caster's cast time and then plays, around each living ally, a ring of eight sparkle sprites that
 * appear in pairs. Only the last ally's ring calls executeAttack when it is cleaned up.
 * executeAttack computes one base amount; for each ally it runs the caster's cast-heal buffs
 * against that ally and passes the result to the ally's own animateHeal, flagging the final ally.
 * On the field, three fixed party members are each healed by a stat-based formula, and the result
 * strings are joined.
 */
package com.galvilor.attack;

import com.galvilor.attack.AttackManager.CastTime;
import com.galvilor.attack.AttackManager.Cost;
import com.galvilor.attack.AttackManager.Modifier;
import com.galvilor.attack.AttackManager.PP;
import com.galvilor.attack.AttackManager.SortOrder;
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

public class AtkMediumGroupHeal implements Attack {
	/**
	 * Starts at full PP, read from the PP constant for this spell.
	 */
	private Integer currentPP = this.getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The base amount is computed once and reused for every ally.
		Integer healAmount = AttackManager.getHeal(Modifier.MEDIUMGROUPHEAL, user, this.getType())+Modifier.MEDIUMGROUPHEAL_STATICAMOUNT;
		List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		
		// With three allies, the counter reaches 3 only on the third pass, so only that ally is
		// flagged as the final target, both here and in the last argument of animateHeal.
		int counter = 0;
		for(BattleCharacter tar : targets) {
			counter++;
			tar.setFinalTarget(counter == targets.size());
			// The raw heal is reset on each pass because resolveBuffsCastHeal may change it for a
			// given ally; without the reset, one ally's adjustment would carry over to the next.
			user.setRawHealToCast(healAmount);
			user.resolveBuffsCastHeal(battleActivity, this, tar);
			// The heal is applied through the ally's own animateHeal, using the amount as the
			// caster's buffs left it.
			tar.animateHeal(user.getRawHealToCast(), user, battleActivity, this, (counter==targets.size()));
		}
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Intelligence with gear times the heal modifier, truncated to an int, plus the flat bonus
		// plus light power with gear. For instance, 50 intelligence and a modifier of 1.5 give 75,
		// before the other two terms are added.
		Integer healAmount = new Double(user.getIntlWithGear()*Modifier.MEDIUMGROUPHEAL).intValue()+Modifier.MEDIUMGROUPHEAL_STATICAMOUNT + user.getLightPowWithGear();

		// The target argument is not used; the same amount goes to three fixed characters, and
		// each result is returned on its own line in that order.
		return LoadedSave.getGuy().heal(healAmount,0)+"\n"+LoadedSave.getBilly().heal(healAmount,0)+"\n"+LoadedSave.getMikeRobb().heal(healAmount,0);
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		final List<BattleCharacter> targets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		
		// A tiled region of four frames in one row, taken from the atlas at (0, 64), is shared by
		// all eight sprites.
		final ITiledTextureRegion healTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_heal2.png", 0, 64, 4, 1);
		
		final AtkMediumGroupHeal heal = this;
		
		IEntityModifierListener castListener = new IEntityModifierListener() {
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				int counter = 0;
				
				for(BattleCharacter tar : targets) {
					counter++;
					// Only the last ally's ring plays sounds and calls executeAttack, so the
					// effect is applied once for the whole party.
					heal.animateHeal(user,tar,xCoord,yCoord,battleActivity,healTexture,(counter == targets.size()));
				}
			}

			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}};
		
		// Moving from Y to the same Y makes this a timer for the caster's cast time, with the cast
		// sound at its start and the rings at its end.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(),user.getSprite().getY(),user.getSprite().getY(),castListener));
		user.castSpell("heal_light");
		user.setCurrentSprite("cast");
	}
	
	public void animateHeal(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final ITiledTextureRegion healTexture, final boolean execute) {
		
		// Six frames of 125 ms plus a final 1000 ms frame make each sparkle last 1.75 s, going out
		// to frame 3 and back to frame 0.
		long[] frameDurations = {125,125,125,125,125,125,1000};
        int[] frameIndices = {0,1,2,3,2,1,0};
        
		final AnimationData healAnimation = new AnimationData(frameDurations,frameIndices,0);
        
		// The offsets place the eight sprites in a ring around the point 24 px right of and below
		// the ally sprite's origin; for example, north is at (+24, -8) and south at (+24, +56).
		final AnimatedSprite north = new AnimatedSprite(target.getSprite().getX()+24,target.getSprite().getY()-8,healTexture,battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite south = new AnimatedSprite(target.getSprite().getX()+24,target.getSprite().getY()+56,healTexture,battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite northEast = new AnimatedSprite(target.getSprite().getX()+40,target.getSprite().getY()+8,healTexture,battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite southWest = new AnimatedSprite(target.getSprite().getX()+8,target.getSprite().getY()+40,healTexture,battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite east = new AnimatedSprite(target.getSprite().getX()+48,target.getSprite().getY()+24,healTexture,battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite west = new AnimatedSprite(target.getSprite().getX()-0,target.getSprite().getY()+24,healTexture,battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite southEast = new AnimatedSprite(target.getSprite().getX()+40,target.getSprite().getY()+40,healTexture,battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite northWest = new AnimatedSprite(target.getSprite().getX()+8,target.getSprite().getY()+8,healTexture,battleActivity.getEngine().getVertexBufferObjectManager());
		
		// The north and south pair appears immediately; the other pairs are attached later by the
		// chained listeners below.
		battleActivity.getBattleScene().attachChild(north);
		battleActivity.getBattleScene().attachChild(south);
		north.animate(healAnimation);
		south.animate(healAnimation);
		
		final AtkMediumGroupHeal heal = this;
		
		// Each stage is a timer on the caster's sprite whose end adds the next pair. Pairs appear
		// at 0, 0.25, 0.5 and 0.75 s, and cleanup follows at 1.75 s, which is exactly when the
		// first pair's 1.75 s animation ends.
		IEntityModifierListener healListener1 = new IEntityModifierListener() {
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				
				battleActivity.getBattleScene().attachChild(northEast);
				battleActivity.getBattleScene().attachChild(southWest);
				northEast.animate(healAnimation);
				southWest.animate(healAnimation);
				
				
				IEntityModifierListener healListener2 = new IEntityModifierListener() {
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						
						battleActivity.getBattleScene().attachChild(east); 
						battleActivity.getBattleScene().attachChild(west);
						east.animate(healAnimation);
						west.animate(healAnimation);
						
						
						IEntityModifierListener healListener3 = new IEntityModifierListener() {
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								battleActivity.getBattleScene().attachChild(southEast);
								battleActivity.getBattleScene().attachChild(northWest);
								southEast.animate(healAnimation);
								northWest.animate(healAnimation);
								
								
								IEntityModifierListener healListener4 = new IEntityModifierListener() {
									public void onModifierFinished(
											IModifier<IEntity> pModifier, IEntity pItem) {
										// All eight sprites are removed on the update thread, and
										// executeAttack runs only after they are gone.
										battleActivity.runOnUpdateThread(new Runnable() {
										public void run() {
										
											battleActivity.getBattleScene().detachChild(north);
											battleActivity.getBattleScene().detachChild(northEast);
											battleActivity.getBattleScene().detachChild(east); 
											battleActivity.getBattleScene().detachChild(southEast);
											battleActivity.getBattleScene().detachChild(south);
											battleActivity.getBattleScene().detachChild(southWest);
											battleActivity.getBattleScene().detachChild(west);
											battleActivity.getBattleScene().detachChild(northWest);
											
											if (execute) {
												heal.executeAttack(user,target,xCoord,yCoord,battleActivity);
											}
										}});
									}

									public void onModifierStarted(
											IModifier<IEntity> pModifier, IEntity pItem) {
										// Sounds play only for the last ally, so several rings
										// never play the same sound at once.
										if (execute) {
											SoundFxPlayer.playSound("magic_heal4");
										}
									}};
									
								// The final 1 s wait lets the last pair run only 1 s of its 1.75 s
								// animation before it is removed.
								user.getSprite().registerEntityModifier(new MoveYModifier(1f,user.getSprite().getY(),user.getSprite().getY(),healListener4));
							}

							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								if (execute) {
									SoundFxPlayer.playSound("magic_heal3");
								}
							}};
							
						user.getSprite().registerEntityModifier(new MoveYModifier(.25f,user.getSprite().getY(),user.getSprite().getY(),healListener3));
					}

					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						if (execute) {
							SoundFxPlayer.playSound("magic_heal2");
						}
					}};
					
				user.getSprite().registerEntityModifier(new MoveYModifier(.25f,user.getSprite().getY(),user.getSprite().getY(),healListener2));
			}

			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
				if (execute) {
					SoundFxPlayer.playSound("magic_heal1");
				}
			}};
			
		user.getSprite().registerEntityModifier(new MoveYModifier(.25f,user.getSprite().getY(),user.getSprite().getY(),healListener1));
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A countered cast takes effect the same way as a normal one.
		executeAttack(user,target,xCoord,yCoord,battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user,target,xCoord,yCoord,battleActivity);
		
	}
	@Override
	public String getId()	{ return "mediumgroupheal"; }
	@Override
	public Integer getSortOrder() { return SortOrder.MEDIUMGROUPHEAL; }
	@Override
	public String getName() { return "Medium Group Heal"; }
	@Override
	public String getShortDescription() { return "Stronger heal."; }
	@Override
	public String getDescription() { return "A stronger heal on the entire party."; }
	@Override
	public String getType() { return "heal_light"; }
	
	@Override
	public Integer getCost(GenericCharacter user) { return Cost.MEDIUMGROUPHEAL; }
	@Override
	public String getSpecialCost() { return null; }
	@Override
	public Integer getMaxPP() { return PP.MEDIUMGROUPHEAL; }
	@Override
	public Integer getCurrentPP() { return currentPP; }
	@Override
	public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
	@Override
	public Float getBaseTime() { return CastTime.MEDIUMGROUPHEAL; }
	@Override
	public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user,getBaseTime()); }
	@Override
	public Range getRange() { return Range.allNoDeg(); }
	@Override
	public boolean canAfford(GenericCharacter user) { return AttackManager.canAfford(this, user); }
	/**
	 * Returns "all", whereas the barrier spell returns "false"; executeAttack for the field heals
	 * the three fixed characters.
	 */
	@Override
	public String getOutOfBattleCast() { return "all"; }
	@Override
	public boolean hideInMenu() { return false; }
	@Override
	public boolean showName() { return true; }
	@Override
	public boolean isRepeatable() { return true; }
}
