/*
 * Replaces the ordinary defend for one boss: using it summons a second enemy into the battle.
 * After a one-second pause the user also gains a defend buff, its AI is flagged and a cutscene
 * speech starts. Both executeAttack and animate route into actualAnimate. That method picks a free
 * grid cell, builds the summoned enemy with difficulty-specific stats, loads its texture and
 * slides it in, then registers a timer whose finish listener calls actualExecute. Counter actions
 * delegate to AtkDefend rather than this summoning path.
 */
package com.galvilor.attack;

import com.galvilor.buff.Buff;
import com.galvilor.buff.BuffBossFree;
import com.galvilor.buff.BuffDefend;
import com.galvilor.buff.BuffForestPerdon;
import com.galvilor.enemy.AIMegaMouse;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * Use instead of Defend for Mega Mouse boss to call Forest Perdon
 *
 */
public class AtkDefendMegaMouse implements Attack {
	
	/**
	 * Initialised through getMaxPP during field setup; this works because getMaxPP only reads a
	 * constant and touches no other instance state.
	 */
	private Integer currentPP = getMaxPP();

	/**
	 * Unlike other attacks, this runs the full animation too, so calling it without animate still
	 * summons the enemy; the buff and speech come later from the timer listener.
	 */
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		actualAnimate(user, target, xCoord, yCoord, battleActivity);
	}
	
	/**
	 * Reached only from the user's timer listener, so the defend buff and speech follow the summon
	 * rather than precede it.
	 */
	private void actualExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.gainBuff(new BuffDefend(1), battleActivity);
		user.setCurrentSprite("stand");
		((AIMegaMouse)user.getAi()).setPerdonActive(true);
		// The cutscene start is queued onto the engine's update thread instead of being run inside
		// the modifier callback.
		battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
            	battleActivity.startSpeech(BattleCutscenes.FOREST_PERDON);
            }
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// No field-mode effect; null is returned.
		return null;
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		actualAnimate(user, target, xCoord, yCoord, battleActivity);
	}
	
	private void actualAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		user.setCurrentSprite("shield");
		
		// Column 5 is scanned first, rows 1 to 5, and the first empty row is taken; posY left at 0
		// means the column was full. Example: rows 1 and 2 occupied gives (5,3).
		int posX = 5;
		int posY = 0;
		for (int y=1; y<6; y++) {
			if (LoadedSave.getBattle().getBattleCharacterAt(5, y) == null) {
				posY = y;
				break;
			}
		}
		// Fallback when the whole right column is occupied: any empty cell from the battle is used
		// instead.
		if (posY == 0) {
			//empty spot not found in right column - so pick a random empty spot
			BattlePosition pos = LoadedSave.getBattle().getRandomEmptyPosition();
			posX = pos.getBattleCoordX();
			posY = pos.getBattleCoordY();
		}
		List<Buff> buffs = new ArrayList<Buff>();	
		buffs.add(new BuffForestPerdon());
		buffs.add(new BuffBossFree());
		// The enemy id is the base name plus a difficulty suffix. Example: hard without new game
		// plus gives "boss_forest_perdon_hard". Hard with new game plus uses the very-hard
		// variant. Any difficulty matching none of the checks gets "_guy_must_die".
		String enemyId = "boss_forest_perdon";
		if (LoadedSave.normal()) {
			enemyId += "_normal";
		} else if (LoadedSave.hard()) {
			if (LoadedSave.newGamePlus()) {
				enemyId += "_very_hard";
			} else {
				enemyId += "_hard";
			}
		} else if (LoadedSave.veryHard()) {
			enemyId += "_very_hard";
		} else {
			enemyId += "_guy_must_die";
		}
		final BattleCharacter perdon = new BattleCharacter(XMLManager.getEnemyById(enemyId), "", posX, posY, buffs); 
		LoadedSave.getBattle().addEnemy(perdon);
		// The image is loaded from assets into the enemy atlas at (0,128) as 8 columns by 2 rows
		// of tiles. It is stored in the texture map under the image name before initializeEnemy
		// runs.
		ITiledTextureRegion enemyTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) battleActivity.getEnemyTextureAtlas(), battleActivity.getAssets(), perdon.getEnemyImages().getImage(), 0, 128, 8, 2);
		battleActivity.getCharacterTextureMap().put(perdon.getEnemyImages().getImage(), enemyTexture);
		battleActivity.initializeEnemy(perdon);
		battleActivity.getBattleScene().attachChild(perdon.getSprite());
		// The sprite starts at x 256; the modifier below slides it to 198 over 1.6 s while showing
		// "move", then switches it to "stand".
		perdon.getSprite().setX(256.0F);
		// Reordered after the new sprite is attached so it layers correctly against the existing
		// characters.
		LoadedSave.getBattle().reorderZIndex(battleActivity);
		perdon.setFacingLeft(true);
		perdon.setCurrentSprite("move");
		
		IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
    		public void onModifierFinished(final IModifier<IEntity> modifier, final IEntity sprite) {
		    	perdon.setCurrentSprite("stand");
    		}
    		@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {		
			}
		};
		perdon.getSprite().registerEntityModifier(new MoveXModifier(1.6F, 256.0F, 198.0F, moveListener));
		
		final AtkDefendMegaMouse mouse = this;
		// The user's timer lasts 1.0 s, shorter than the 1.6 s entry slide, so actualExecute can
		// run while the summoned enemy is still moving.
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
    		public void onModifierFinished(final IModifier<IEntity> modifier, final IEntity sprite) {
	    		mouse.actualExecute(user, target, xCoord, yCoord, battleActivity);
    		}
    		@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
    			SoundFxPlayer.playSound("weapon_shield");
			}
		};
		//same start and end Y: the modifier only serves as a timer
		user.getSprite().registerEntityModifier(new MoveYModifier(1.0F, user.getSprite().getY(), user.getSprite().getY(), defListener));
	}	

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Counters use the plain defend, so a counter never triggers the summon.
		new AtkDefend().executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,	BattleActivity battleActivity) {
		new AtkDefend().animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "defendmegamouse";
	}
	//first
	public Integer getSortOrder() {
		return -1;
	}
	public String getName() {
		return "Defend";
	}
	public String getShortDescription() {
		return "Used in the Mega Mouse boss fight to trigger summoning the Forest Perdon.";
	}

	public String getDescription() {
		return "Used in the Mega Mouse boss fight to trigger summoning the Forest Perdon.";
	}

	public String getType() {
		return "melee_support";
	}

	/**
	 * Shares cost, PP and cast time with the ordinary defend.
	 */
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.DEFEND;
	}

	public String getSpecialCost() {
		return null;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.DEFEND;
	}

	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.DEFEND;
	}

	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime()); 
	}

	public Range getRange() {
		return Range.allRangeNodeg();
	}

	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	/**
	 * Returned as a string; AtkDodgyDance, which has a field effect, returns "all" here instead.
	 */
	public String getOutOfBattleCast() {
		return "false";
	}

	public boolean hideInMenu() {
		return false;
	}
	public boolean showName() {
		return true;
	}
	public boolean isRepeatable() {
		return false;
	}
}
