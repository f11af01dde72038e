/*
 * Double Zone covers a three-by-three area centred on the chosen tile with rune hazards and gives
 * every character standing in it a doubling buff. animate attaches a translucent rune sprite once
 * the user's cast timer ends, drops it 200 pixels, then scales it up 5.5 times and finally
 * detaches it. executeAttack then runs. executeAttack replaces any Half Zone or Double Zone
 * hazards on those tiles, swaps Half buffs for Double buffs on both sides, and unpauses the battle
 * timer.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffDouble;
import com.galvilor.hazard.HazDoubleZone;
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
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkDoubleZone implements Attack{
	private Integer currentPP;

	public AtkDoubleZone() {
		super();
		// PP starts full and is otherwise changed only through setCurrentPP.
		this.currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Positions come from the fixed area around xCoord and yCoord; targets are gathered from
		// both allies and enemies of the user.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		targets.addAll(LoadedSave.getBattle().getTargetsInRange(positions, !(user.getIsEnemy())));

		for(BattlePosition pos : positions) {
			// Iterates a copy of the tile's hazard list, so fading hazards during the loop does
			// not walk the live list.
			for(Hazard haz : new ArrayList<Hazard>(LoadedSave.getBattle().getBattleTile(pos.getBattleCoordX(), pos.getBattleCoordY()).getHazards())) {
				// Both zone kinds are faded, so a tile holds a fresh Double Zone and never a Half
				// Zone after this runs.
				if("hazard_halfzone".equals(haz.getId())) {
					haz.fade(battleActivity);
				}
				
				if("hazard_doublezone".equals(haz.getId())) {
					haz.fade(battleActivity);
				}
			}
			
			// In a trackie battle no hazards are placed, yet the buffs below are still given.
			if(!LoadedSave.getBattle().getTrackieBattle()) {
				new HazDoubleZone(battleActivity, user, pos.getBattleCoordX(), pos.getBattleCoordY());
			}
		}
		
		for(BattleCharacter tar : targets) {
			// Half and Double cancel, so Half is removed first.
			if(tar.hasBuff("buff_half")) {
				tar.fadeBuff("buff_half", battleActivity);
			}
			
			// An existing Double buff has its duration refreshed instead of a second copy being
			// stacked.
			if(tar.hasBuff("buff_double")) {
				((BuffDouble)tar.getBuffById("buff_double")).updateDuration();
			} else {
				tar.gainBuff(new BuffDouble(), battleActivity);
			}
		}
		
		// The user returns to standing before the timer is released.
		user.setCurrentSprite("stand");
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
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
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		final AtkDoubleZone zone = this;
		// Turns the user toward the target column before casting.
		user.faceArea(xCoord);
		
		ITextureRegion zoneTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_hazard_doublezone.png", 0, 0);
		// Tiles are 51 pixels apart, with the sprite placed 287 pixels above the row and shifted
		// 32 down. For example, column 2, row 3 gives x 51 and y 102 + 32 - 287 = -153, and the
		// later 200-pixel drop ends at 47.
		final Sprite zoneSprite = new Sprite(((xCoord-1)*51), ((yCoord-1)*51)+32-287, zoneTexture, battleActivity.getVertexBufferObjectManager());
		zoneSprite.setAlpha(0.5f);
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(final IModifier<IEntity> pModifier,final IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			public void onModifierFinished(final IModifier<IEntity> pModifier,final IEntity pItem) {
				// The rune appears only after the cast timer, at half opacity.
				battleActivity.getBattleScene().attachChild(zoneSprite);
				
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						SoundFxPlayer.playSound("magic_blast1");
					}

					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
							
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								SoundFxPlayer.playSound("magic_blast2");
							
							}

							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(zoneSprite);
									}
								});
								// The effect runs right after detaching is queued, so the sprite
								// is removed on the next update.
								zone.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};											
						// Second stage grows the rune from 1 to 5.5 times its size over 1.2
						// seconds, easing in.
						zoneSprite.registerEntityModifier(new ScaleModifier(1.2f, 1f, 5.5f, thunderballListener, EaseCubicIn.getInstance()));
					}
				};
				
				// First stage drops the rune 200 pixels over 1.3 seconds, easing out, then starts
				// the scale stage.
				zoneSprite.registerEntityModifier(new MoveYModifier(1.3f, zoneSprite.getY(),zoneSprite.getY()+200,thunderballListener, EaseCubicOut.getInstance()));
			}
		};
		
		// Same start and end Y makes this a timer lasting the user's cast time.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(),castListener));
		// Here getType gives "spell_time" as the cast name.
		user.castSpell(getType());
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

	public String getId() {
		return "doublezone";
	}
	
	public Integer getSortOrder() {
		return AttackManager.SortOrder.DOUBLEZONE;
	}
	
	public String getName() {
		return "Double Zone";
	}

	public String getShortDescription() {
		return "Double damage.";
	}
	
	public String getDescription() {
		return "Conjure runes that will double the damage dealt and taken by any party member or enemy who stands in them. Eliminates Half Zones.";
	}

	public String getType() {
		return "spell_time";
	}
	
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.DOUBLEZONE;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.DOUBLEZONE;
	}

	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.DOUBLEZONE;
	}
	
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	public Range getRange() {
		// The three-by-three shape is the area used both for hazards and for gathering targets.
		return Range.threeByThreeNodeg();
	}

	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	public String getOutOfBattleCast() {
		return "false";
	}
	
	public boolean hideInMenu() {
		return false;
	}

	public boolean showName() {
		return true;
	}
	
	@Override
	public boolean isRepeatable() {
		return true;
	}
}
