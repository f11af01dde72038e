/*
 * Summons a mine robot enemy into the battle, following the same flow as the guard robot summon
 * with a different enemy id and texts. animate holds the user in the attack pose for a one-second
 * no-op modifier with an alarm sound, then calls executeAttack. That method adds the robot to the
 * battle, loads its texture when it is not yet cached, slides it in from x 256, and then calls
 * setPauseTimer(false) on the update thread. With ten or more enemy tiles filled, it skips the
 * summon and just resets the user and releases the timer.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkSummonMineBot implements Attack {
	/**
	 * Reads the PP constant at construction, before any setCurrentPP call.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Fewer than ten enemy tiles are needed; at exactly ten the summon is skipped.
		if(LoadedSave.getBattle().getTotalTilesWithEnemies() < 10) {
			//Add the bot to the screen
			BattlePosition pos = LoadedSave.getBattle().getRandomEmptyPositionWeightedForEnemy();
			
			//Creation
			final BattleCharacter mineBot = new BattleCharacter(XMLManager.getEnemyById("mine_bot_1"),LoadedSave.getBattle().nextEnemyInteger(), pos.getBattleCoordX(), pos.getBattleCoordY());
			// Added to the battle model first, so later casts count this robot toward the ten-tile
			// cap.
			LoadedSave.getBattle().addEnemy(mineBot);
			// A cache miss means this image has not been loaded in this battle, so a new atlas
			// region is carved out.
			if(!battleActivity.getCharacterTextureMap().containsKey(mineBot.getEnemyImages().getImage())) {
				// Reads an 8-by-2 tiled sheet into the enemy atlas at column 0 and the current row
				// offset.
				final ITiledTextureRegion enemyTexture=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(((BitmapTextureAtlas)battleActivity.getEnemyTextureAtlas()), battleActivity.getAssets(), mineBot.getEnemyImages().getImage(), 0, battleActivity.getEnemyRowOffset(),8,2);
				battleActivity.getCharacterTextureMap().put(mineBot.getEnemyImages().getImage(),enemyTexture);
				// Each newly cached image takes the next 128-pixel band of the atlas, for example
				// 0 then 128.
				battleActivity.setEnemyRowOffset(battleActivity.getEnemyRowOffset()+128);
			}
			battleActivity.initializeEnemy(mineBot);
			battleActivity.getBattleScene().attachChild(mineBot.getSprite());
			// Overrides the x position after initializeEnemy so the slide-in below begins at 256.
			mineBot.getSprite().setX(256);
			// Reorders depth after attaching so the robot is drawn in order with the existing
			// sprites.
			LoadedSave.getBattle().reorderZIndex(battleActivity);
			
			
			mineBot.setFacingLeft(true);
			mineBot.setCurrentSprite("move");
			IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
        		@Override
        		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        		}
        	
        		@Override
        		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        			// Poses are reset only after the slide-in ends, keeping the timer paused
        			// during the entrance.
        			mineBot.setCurrentSprite("stand");
        			
					user.setCurrentSprite("stand");
					
					// The flag change is posted to the update thread from the modifier callback.
					battleActivity.runOnUpdateThread(new Runnable() {
		        		public void run() {
		        			battleActivity.setPauseTimer(false);
		        		}
		        	});
        		}
			};
			// 1.6-second slide from x 256 to 198; completion resumes the battle through the
			// listener.
			mineBot.getSprite().registerEntityModifier(new MoveXModifier(1.6f,256,198,
					moveListener));
			
		} else {
			//No room for another enemy: just end the turn.
			user.setCurrentSprite("stand");
			// Still releases the timer when the cap blocks the summon, so the turn ends normally.
			battleActivity.runOnUpdateThread(new Runnable() {
        		public void run() {
        			battleActivity.setPauseTimer(false);
        		}
        	});
			
		}
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// No field behaviour; this move is marked not castable outside battle.
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
    	user.setCurrentSprite("attack");
    	
		// Lets the listener below call back into this instance.
		final AtkSummonMineBot bot = this;
	    IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
    		@Override
    		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
    			SoundFxPlayer.playSound("magic_alarm");
    		}
            @Override
		    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		    	bot.executeAttack(user, target, xCoord, yCoord, battleActivity);
            }
	    };
		// Equal start and end Y make this a one-second wait: the alarm sounds at its start, and
		// the summon runs when it finishes.
		user.getSprite().registerEntityModifier(new MoveYModifier(1f, user.getSprite().getY(), user.getSprite().getY(), defListener));
	}
	
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// A counter takes the same summon path and the same ten-tile cap.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "summonminebot";
	}
	
	@Override
	public Integer getSortOrder() {
		return Integer.valueOf(AttackManager.SortOrder.SUMMONMINEBOT);
	}
	
	@Override
	public String getName() {
		return "Alarm!";
	}
	
	@Override
	public String getShortDescription() {
		return "Summon Mine Bot.";
	}
	
	@Override
	public String getDescription() {
		return "Summon Mine Bot.";
	}
	
	@Override
	public String getType() {	
		return "melee_support";
	}
	
	@Override
	public Integer getCost(final GenericCharacter user) {
		return Integer.valueOf(AttackManager.Cost.SUMMONMINEBOT);
	}
	
	@Override
	public String getSpecialCost() {	
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return Integer.valueOf(AttackManager.PP.SUMMONMINEBOT);
	}
	
	@Override
	public Integer getCurrentPP() {
	    return currentPP;
	}
	
	@Override
	public void setCurrentPP(final Integer currentPP) {
	    this.currentPP = currentPP;
	}
	
	@Override
	public Float getBaseTime() {
		return Float.valueOf(AttackManager.CastTime.SUMMONMINEBOT);
	}
	
	@Override
	public Float getCalculatedTime(final GenericCharacter user) {
		// Per-user cast time comes from AttackManager using the base time above.
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.self();
	}
	
	@Override
	public boolean canAfford(final GenericCharacter user) {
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
