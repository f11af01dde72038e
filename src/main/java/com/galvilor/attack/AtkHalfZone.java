/*
 * Lays a zone over the positions Range.threeByThreeNodeg gives around the chosen tile and applies
 * BuffHalf to everyone standing in it. animate shows the caster's cast pause, then a
 * half-transparent rune sprite that moves 200 px on Y and then grows. When the growth ends, the
 * sprite is removed and executeAttack is called. executeAttack fades half and double zone hazards
 * on the covered tiles and places new HazHalfZone hazards unless getTrackieBattle is true. For
 * characters of both sides in range, it removes a double buff and adds or refreshes a half buff,
 * then sets the caster to stand and unpauses the battle timer.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffHalf;
import com.galvilor.hazard.HazHalfZone;
import com.galvilor.hazard.Hazard;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkHalfZone implements Attack {
	private Integer currentPP = this.getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Positions depend only on the range and the chosen coordinates, so empty tiles still get
		// hazards below.
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);				
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// Characters of both sides are gathered, so the zone affects friend and foe alike.
		targets.addAll(LoadedSave.getBattle().getTargetsInRange(positions, !user.getIsEnemy()));
		
		for (BattlePosition pos : positions) {
			// Iterates a copy, so the loop is unaffected if fade changes the tile's hazard list.
			for (Hazard haz : new ArrayList<Hazard>(LoadedSave.getBattle().getBattleTile(pos.getBattleCoordX(), pos.getBattleCoordY()).getHazards())) {
				// An existing half zone is faded before a new one is placed, so recasting replaces
				// it instead of stacking a second one; a double zone on the tile is faded as well.
				if ("hazard_halfzone".equals(haz.getId())) {
					haz.fade(battleActivity);
				}				
				
				if ("hazard_doublezone".equals(haz.getId())) {
					haz.fade(battleActivity);
				}
			}
			
			if (!LoadedSave.getBattle().getTrackieBattle()) {
				// The new hazard is not kept here; its constructor receives the activity, caster
				// and tile. When getTrackieBattle is true, tiles are cleared but get no new zone.
				new HazHalfZone(battleActivity, user, pos.getBattleCoordX(), pos.getBattleCoordY());	
			}
		}
		
		for (BattleCharacter tar : targets) {	
			// A double buff is faded first, so it is not left alongside the half buff.
			if (tar.hasBuff("buff_double")) {
				tar.fadeBuff("buff_double", battleActivity);				
			}
			
			// An existing half buff has its duration updated instead of a second copy being added.
			if (tar.hasBuff("buff_half")) {
				((BuffHalf)tar.getBuffById("buff_half")).updateDuration();
			} else {
				tar.gainBuff(new BuffHalf(), battleActivity);
			}
		}
		
		user.setCurrentSprite("stand");	
		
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
	public void animate(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceArea(xCoord);
		
		ITextureRegion zoneTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_hazard_halfzone.png", 0, 0);	
		// Each tile step moves the sprite 51 px, and Y also gets +32 - 287; e.g. tile (3, 2)
		// starts at (102, -204), and after the 200 px move below it scales at Y -4.
		final Sprite zoneSprite = new Sprite((xCoord - 1) * 51, ((yCoord - 1) * 51) + 32 - 287, zoneTexture, battleActivity.getVertexBufferObjectManager());
		zoneSprite.setAlpha(0.5f);
		final AtkHalfZone zone = this;
		
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override 
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {		
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				battleActivity.getBattleScene().attachChild(zoneSprite);
												
				IEntityModifierListener riseListener = new IEntityModifierListener() {
					@Override 
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {		
						SoundFxPlayer.playSound("magic_blast1");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						IEntityModifierListener scaleListener = new IEntityModifierListener() {
							@Override 
							public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {		
								SoundFxPlayer.playSound("magic_blast2");
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
								battleActivity.runOnUpdateThread(new Runnable() {
									public void run() {										
										battleActivity.getBattleScene().detachChild(zoneSprite);
									}
								});
								
								// The detach above is only queued, so executeAttack runs before
								// the sprite is actually removed.
								zone.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						
						// Grows from 1 to 5.5 times its size over 1.2 s with a cubic ease-in; its
						// end removes the sprite and applies the effect.
						zoneSprite.registerEntityModifier(new ScaleModifier(1.2f, 1, 5.5f, scaleListener, EaseCubicIn.getInstance()));
					}
				};
				
				// Moves 200 px on Y over 1.30 s with a cubic ease-out, then hands over to the
				// scale step.
				zoneSprite.registerEntityModifier(new MoveYModifier(1.30f, zoneSprite.getY(), zoneSprite.getY() + 200, riseListener, EaseCubicOut.getInstance()));
			}
		};		
		// Cast pause of getCastTime seconds; start and end Y are equal, so the caster stays still.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);		
	}
	
	@Override
	public String getId() { return "halfzone"; }	
	
	@Override
	public Integer getSortOrder() { return AttackManager.SortOrder.HALFZONE; }
	
	@Override
	public String getName() { return "Half Zone"; }
	
	@Override
	public String getShortDescription() { return "Halve damage."; }	
	
	@Override 
	public String getDescription() { return "Conjure runes that will halve the damage dealt and taken by any party member or enemy who stands in them. Eliminates Double Zones."; }	
	
	@Override
	public String getType() { return "spell_time"; }	
	
	@Override 
	public Integer getCost(GenericCharacter user) { return AttackManager.Cost.HALFZONE; }
	
	@Override
	public String getSpecialCost() { return null; }
	
	@Override 
	public Integer getMaxPP() { return AttackManager.PP.HALFZONE; }
	
	@Override 
	public Integer getCurrentPP() { return this.currentPP; }
	
	@Override 
	public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
	
	@Override
	public Float getBaseTime() { return AttackManager.CastTime.HALFZONE; }
	
	@Override	
	public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, this.getBaseTime()); }
	
	@Override
	public Range getRange() { return Range.threeByThreeNodeg(); }
	
	@Override
	public boolean canAfford(GenericCharacter user) { return AttackManager.canAfford(this, user); }
	
	@Override
	public String getOutOfBattleCast() { return "false"; }
	
	@Override
	public boolean hideInMenu() { return false; }
	
	@Override
	public boolean showName() { return true; }
	
	@Override
	public boolean isRepeatable() { return true; }
}
