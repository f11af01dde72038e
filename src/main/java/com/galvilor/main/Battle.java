/*
 * Holds the state of one battle on a 5 by 5 grid: the three fixed party members guy, billy and
 * mikeRobb, summoned allies, enemies, an optional multi-tile bigEnemy, the tile map, the rewards
 * and the queues for each turn. getBattleCharacterAt is the grid lookup that range, targeting and
 * placement helpers build on, and many of them reach it through LoadedSave.getBattle() rather than
 * through this instance. Each turn, addAttack stores a selection per user and attack slot, then
 * setUpFlatActions flattens those selections into a queue ordered by time, and
 * setUpEndOfTurnActions queues buff effects ahead of tile hazards. addEnemy adds up gold,
 * experience, run value and a loot pool, which getLoot rolls against.
 */
package com.galvilor.main;

import android.util.SparseArray;

import com.galvilor.attack.BarBundle;
import com.galvilor.attack.BattlePosition;
import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Range;
import com.galvilor.attack.SelectedAttack;
import com.galvilor.buff.DebuffTaunted;
import com.galvilor.enemy.Encounter;
import com.galvilor.enemy.EnemyLoot;
import com.galvilor.hazard.BattleTile;
import com.galvilor.hazard.EndOfTurnAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

import org.andengine.entity.sprite.Sprite;

public class Battle
{
	/**
	 * Read by getTrackieBattle, getColosseumBattle and getBigBattle, so it must be set before any
	 * of these or getBattleCharacterAt is called.
	 */
	private Encounter encounter;
	/**
	 * Stays null until addEnemy or setEnemies runs, and most methods below iterate it without a
	 * null check.
	 */
	private List<BattleCharacter> enemies;
	/**
	 * Summoned allies; every party list below appends them after the three fixed members.
	 */
	private List<BattleCharacter> allies = new ArrayList<BattleCharacter>();
	/**
	 * Next number handed out by nextAllyInteger; enemyNumber plays the same role for
	 * nextEnemyInteger.
	 */
	private Integer allyNumber = 1;
	private Integer enemyNumber = 1;
	/**
	 * Pool of possible drops gathered from every enemy passed to addEnemy, reshuffled on each
	 * addition.
	 */
	private List<EnemyLoot> enemyLoot;
	/**
	 * getCharacterById maps ids "0", "1" and "2" to guy, billy and mikeRobb in that order.
	 */
	private BattleCharacter guy;
	private BattleCharacter billy;
	private BattleCharacter mikeRobb;
	/**
	 * Optional enemy spanning several tiles; its getBigPositions entries are offsets from its own
	 * coordinates.
	 */
	private BattleCharacter bigEnemy;	
	
	// 0-0 holds the background
	private SparseArray<SparseArray<BattleTile>> battleTiles;

	/**
	 * Sum of getGoldollars over the enemies passed to addEnemy; expToEarn adds up getExp the same
	 * way.
	 */
	private Integer goldollarsToEarn = 0;
	private Integer expToEarn = 0;
	/**
	 * Largest getRun value among the enemies passed to addEnemy, not their sum.
	 */
	private Integer run = 0;
	private boolean runningEntrance = true;
	
	/**
	 * Sound keys; several of them ("attack", "die", "hurt") share their text with IMG_ keys below.
	 */
	public static final String SFX_MAGIC = "magic";
	public static final String SFX_ATTACK = "attack";
	public static final String SFX_CRITICAL = "critical";
	public static final String SFX_DIE = "die";
	public static final String SFX_HURT = "hurt";
	public static final String SFX_RUN = "run";

	public static final String IMG_STAND = "stand";
	public static final String IMG_HURT = "hurt";
	public static final String IMG_MOVE = "move";
	public static final String IMG_DIE = "die";
	public static final String IMG_MELEE = "melee";
	public static final String IMG_RANGED = "ranged";
	public static final String IMG_ATTACK = "attack";
	public static final String IMG_VICTORY = "victory";
	public static final String IMG_SHIELD = "shield";
	public static final String IMG_CAST = "cast";
	public static final String IMG_WEAK = "weak";
	public static final String IMG_DODGE = "dodge";

	/**
	 * Starts as "select"; this class only stores the value and never reads it.
	 */
	private String state = "select";

	private String partyType = "party";
	
	private Integer turnNumber = 0;

	/**
	 * Keyed "userId:attackNumber", so a new selection for the same user and slot overwrites the
	 * old one; setUpFlatActions takes the text before the first colon as the user id.
	 */
	private Map<String, SelectedAttack> attacksForThisTurn = new HashMap<String, SelectedAttack>();
	/**
	 * Rebuilt by setUpFlatActions in ascending time order.
	 */
	private Queue<FlatAction> flatActionsToExecute = new LinkedList<FlatAction>();
	
	/**
	 * Rebuilt by setUpEndOfTurnActions: every buff action first, then every hazard action.
	 */
	private Queue<EndOfTurnAction> endOfTurnActionsToExecute = new LinkedList<EndOfTurnAction>();

	private Set<String> achievementsToEarn = new HashSet<String>();
	
	/**
	 * Builds absolute grid positions from a Range of 81 flags, one per offset from -4 to +4 on
	 * each axis around (xCoord, yCoord), then drops positions that fall off the 1..5 grid.
	 * Example: at (1,1) with the flags for offsets (-1,0) and (+1,0) set, (0,1) is built and
	 * removed, so only (2,1) is returned.
	 */
	public static List<BattlePosition> getPositionsInRange(Range range, Integer xCoord, Integer yCoord)
	{
		List<BattlePosition> rangePositions = new ArrayList<BattlePosition>();
		
		// The output order follows the code: column offset from -4 to +4, and within each column,
		// row offset from -4 to +4.
		if(range.getTargetXn4Yn4()) // xCoord-4, yCoord-4 
		{
			rangePositions.add(new BattlePosition(xCoord - 4, yCoord - 4));
		} 
		if(range.getTargetXn4Yn3()) // xCoord-4, yCoord-3 
		{
			rangePositions.add(new BattlePosition(xCoord - 4, yCoord - 3));
		} 
		if(range.getTargetXn4Yn2()) // xCoord-4, yCoord-2 
		{
			rangePositions.add(new BattlePosition(xCoord - 4, yCoord - 2));
		} 
		if(range.getTargetXn4Yn1()) // xCoord-4, yCoord-1 
		{
			rangePositions.add(new BattlePosition(xCoord - 4, yCoord - 1));
		}
		if(range.getTargetXn4Y0()) // xCoord-4, yCoord 
		{
			rangePositions.add(new BattlePosition(xCoord - 4, yCoord));
		}
		if(range.getTargetXn4Y1()) // xCoord-4, yCoord+1 
		{
			rangePositions.add(new BattlePosition(xCoord - 4, yCoord + 1));
		}
		if(range.getTargetXn4Y2()) // xCoord-4, yCoord+2 
		{
			rangePositions.add(new BattlePosition(xCoord - 4, yCoord + 2));
		}		 
		if(range.getTargetXn4Y3()) // xCoord-4, yCoord+3 
		{
			rangePositions.add(new BattlePosition(xCoord - 4, yCoord + 3));
		}		 
		if(range.getTargetXn4Y4()) // xCoord-4, yCoord+4 
		{
			rangePositions.add(new BattlePosition(xCoord - 4, yCoord + 4));
		}		 
		
		
		if(range.getTargetXn3Yn4()) // xCoord-3, yCoord-4 
		{
			rangePositions.add(new BattlePosition(xCoord - 3, yCoord - 4));
		} 
		if(range.getTargetXn3Yn3()) // xCoord-3, yCoord-3  
		{
			rangePositions.add(new BattlePosition(xCoord - 3, yCoord - 3));
		} 
		if(range.getTargetXn3Yn2()) // xCoord-3, yCoord-2 
		{
			rangePositions.add(new BattlePosition(xCoord - 3, yCoord - 2));
		} 
		if(range.getTargetXn3Yn1()) // xCoord-3, yCoord-1 
		{
			rangePositions.add(new BattlePosition(xCoord - 3, yCoord - 1));
		}
		if(range.getTargetXn3Y0()) // xCoord-3, yCoord 
		{
			rangePositions.add(new BattlePosition(xCoord - 3, yCoord));
		}
		if(range.getTargetXn3Y1()) // xCoord-3, yCoord+1 
		{
			rangePositions.add(new BattlePosition(xCoord - 3, yCoord + 1));
		}
		if(range.getTargetXn3Y2()) // xCoord-3, yCoord+2 
		{
			rangePositions.add(new BattlePosition(xCoord - 3, yCoord + 2));
		}		 
		if(range.getTargetXn3Y3()) // xCoord-3, yCoord+3 
		{
			rangePositions.add(new BattlePosition(xCoord - 3, yCoord + 3));
		}		 
		if(range.getTargetXn3Y4()) // xCoord-3, yCoord+4 
		{
			rangePositions.add(new BattlePosition(xCoord - 3, yCoord + 4));
		}		 
		
		
		
		if(range.getTargetXn2Yn4()) // xCoord-2, yCoord-4 
		{
			rangePositions.add(new BattlePosition(xCoord - 2, yCoord - 4));
		} 
		if(range.getTargetXn2Yn3()) // xCoord-2, yCoord-3  
		{
			rangePositions.add(new BattlePosition(xCoord - 2, yCoord - 3));
		} 
		if(range.getTargetXn2Yn2()) // xCoord-2, yCoord-2 
		{
			rangePositions.add(new BattlePosition(xCoord - 2, yCoord - 2));
		} 
		if(range.getTargetXn2Yn1()) // xCoord-2, yCoord-1 
		{
			rangePositions.add(new BattlePosition(xCoord - 2, yCoord - 1));
		}
		if(range.getTargetXn2Y0()) // xCoord-2, yCoord 
		{
			rangePositions.add(new BattlePosition(xCoord - 2, yCoord));
		}
		if(range.getTargetXn2Y1()) // xCoord-2, yCoord+1 
		{
			rangePositions.add(new BattlePosition(xCoord - 2, yCoord + 1));
		}
		if(range.getTargetXn2Y2()) // xCoord-2, yCoord+2 
		{
			rangePositions.add(new BattlePosition(xCoord - 2, yCoord + 2));
		}		 
		if(range.getTargetXn2Y3()) // xCoord-2, yCoord+3 
		{
			rangePositions.add(new BattlePosition(xCoord - 2, yCoord + 3));
		}		 
		if(range.getTargetXn2Y4()) // xCoord-2, yCoord+4 
		{
			rangePositions.add(new BattlePosition(xCoord - 2, yCoord + 4));
		}
		
		
		
		if(range.getTargetXn1Yn4()) // xCoord-1, yCoord-4 
		{
			rangePositions.add(new BattlePosition(xCoord - 1, yCoord - 4));
		} 
		if(range.getTargetXn1Yn3()) // xCoord-1, yCoord-3  
		{
			rangePositions.add(new BattlePosition(xCoord - 1, yCoord - 3));
		} 
		if(range.getTargetXn1Yn2()) // xCoord-1, yCoord-2 
		{
			rangePositions.add(new BattlePosition(xCoord - 1, yCoord - 2));
		} 
		if(range.getTargetXn1Yn1()) // xCoord-1, yCoord-1 
		{
			rangePositions.add(new BattlePosition(xCoord - 1, yCoord - 1));
		}
		if(range.getTargetXn1Y0()) // xCoord-1, yCoord 
		{
			rangePositions.add(new BattlePosition(xCoord - 1, yCoord));
		}
		if(range.getTargetXn1Y1()) // xCoord-1, yCoord+1 
		{
			rangePositions.add(new BattlePosition(xCoord - 1, yCoord + 1));
		}
		if(range.getTargetXn1Y2()) // xCoord-1, yCoord+2 
		{
			rangePositions.add(new BattlePosition(xCoord - 1, yCoord + 2));
		}		 
		if(range.getTargetXn1Y3()) // xCoord-1, yCoord+3 
		{
			rangePositions.add(new BattlePosition(xCoord - 1, yCoord + 3));
		}		 
		if(range.getTargetXn1Y4()) // xCoord-1, yCoord+4 
		{
			rangePositions.add(new BattlePosition(xCoord - 1, yCoord + 4));
		}
		
		
		
		
		if(range.getTargetX0Yn4()) // xCoord, yCoord-4 
		{
			rangePositions.add(new BattlePosition(xCoord, yCoord - 4));
		} 
		if(range.getTargetX0Yn3()) // xCoord, yCoord-3  
		{
			rangePositions.add(new BattlePosition(xCoord, yCoord - 3));
		} 
		if(range.getTargetX0Yn2()) // xCoord, yCoord-2 
		{
			rangePositions.add(new BattlePosition(xCoord, yCoord - 2));
		} 
		if(range.getTargetX0Yn1()) // xCoord, yCoord-1 
		{
			rangePositions.add(new BattlePosition(xCoord, yCoord - 1));
		}
		// The user's own tile is included only when the centre flag is set, so a range can either
		// hit or skip it.
		if(range.getTargetX0Y0()) // xCoord, yCoord 
		{
			rangePositions.add(new BattlePosition(xCoord, yCoord));
		}
		if(range.getTargetX0Y1()) // xCoord, yCoord+1 
		{
			rangePositions.add(new BattlePosition(xCoord, yCoord + 1));
		}
		if(range.getTargetX0Y2()) // xCoord, yCoord+2 
		{
			rangePositions.add(new BattlePosition(xCoord, yCoord + 2));
		}		 
		if(range.getTargetX0Y3()) // xCoord, yCoord+3 
		{
			rangePositions.add(new BattlePosition(xCoord, yCoord + 3));
		}		 
		if(range.getTargetX0Y4()) // xCoord, yCoord+4 
		{
			rangePositions.add(new BattlePosition(xCoord, yCoord + 4));
		}
		
		
		
		
		if(range.getTargetX1Yn4()) // xCoord+1, yCoord-4 
		{
			rangePositions.add(new BattlePosition(xCoord + 1, yCoord - 4));
		} 
		if(range.getTargetX1Yn3()) // xCoord+1, yCoord-3  
		{
			rangePositions.add(new BattlePosition(xCoord + 1, yCoord - 3));
		} 
		if(range.getTargetX1Yn2()) // xCoord+1, yCoord-2 
		{
			rangePositions.add(new BattlePosition(xCoord + 1, yCoord - 2));
		} 
		if(range.getTargetX1Yn1()) // xCoord+1, yCoord-1 
		{
			rangePositions.add(new BattlePosition(xCoord + 1, yCoord - 1));
		}
		if(range.getTargetX1Y0()) // xCoord+1, yCoord 
		{
			rangePositions.add(new BattlePosition(xCoord + 1, yCoord));
		}
		if(range.getTargetX1Y1()) // xCoord+1, yCoord+1 
		{
			rangePositions.add(new BattlePosition(xCoord + 1, yCoord + 1));
		}
		if(range.getTargetX1Y2()) // xCoord+1, yCoord+2 
		{
			rangePositions.add(new BattlePosition(xCoord + 1, yCoord + 2));
		}		 
		if(range.getTargetX1Y3()) // xCoord+1, yCoord+3 
		{
			rangePositions.add(new BattlePosition(xCoord + 1, yCoord + 3));
		}		 
		if(range.getTargetX1Y4()) // xCoord+1, yCoord+4 
		{
			rangePositions.add(new BattlePosition(xCoord + 1, yCoord + 4));
		}
		
		
		
		if(range.getTargetX2Yn4()) // xCoord+2, yCoord-4 
		{
			rangePositions.add(new BattlePosition(xCoord + 2, yCoord - 4));
		} 
		if(range.getTargetX2Yn3()) // xCoord+2, yCoord-3  
		{
			rangePositions.add(new BattlePosition(xCoord + 2, yCoord - 3));
		} 
		if(range.getTargetX2Yn2()) // xCoord+2, yCoord-2 
		{
			rangePositions.add(new BattlePosition(xCoord + 2, yCoord - 2));
		} 
		if(range.getTargetX2Yn1()) // xCoord+2, yCoord-1 
		{
			rangePositions.add(new BattlePosition(xCoord + 2, yCoord - 1));
		}
		if(range.getTargetX2Y0()) // xCoord+2, yCoord 
		{
			rangePositions.add(new BattlePosition(xCoord + 2, yCoord));
		}
		if(range.getTargetX2Y1()) // xCoord+2, yCoord+1 
		{
			rangePositions.add(new BattlePosition(xCoord + 2, yCoord + 1));
		}
		if(range.getTargetX2Y2()) // xCoord+2, yCoord+2 
		{
			rangePositions.add(new BattlePosition(xCoord + 2, yCoord + 2));
		}		 
		if(range.getTargetX2Y3()) // xCoord+2, yCoord+3 
		{
			rangePositions.add(new BattlePosition(xCoord + 2, yCoord + 3));
		}		 
		if(range.getTargetX2Y4()) // xCoord+2, yCoord+4 
		{
			rangePositions.add(new BattlePosition(xCoord + 2, yCoord + 4));
		}
		
		
		
		
		if(range.getTargetX3Yn4()) // xCoord+3, yCoord-4 
		{
			rangePositions.add(new BattlePosition(xCoord + 3, yCoord - 4));
		} 
		if(range.getTargetX3Yn3()) // xCoord+3, yCoord-3 
		{
			rangePositions.add(new BattlePosition(xCoord + 3, yCoord - 3));
		} 
		if(range.getTargetX3Yn2()) // xCoord+3, yCoord-2 
		{
			rangePositions.add(new BattlePosition(xCoord + 3, yCoord - 2));
		} 
		if(range.getTargetX3Yn1()) // xCoord+3, yCoord-1 
		{
			rangePositions.add(new BattlePosition(xCoord + 3, yCoord - 1));
		}
		if(range.getTargetX3Y0()) // xCoord+3, yCoord 
		{
			rangePositions.add(new BattlePosition(xCoord + 3, yCoord));
		}
		if(range.getTargetX3Y1()) // xCoord+3, yCoord+1 
		{
			rangePositions.add(new BattlePosition(xCoord + 3, yCoord + 1));
		}
		if(range.getTargetX3Y2()) // xCoord+3, yCoord+2 
		{
			rangePositions.add(new BattlePosition(xCoord + 3, yCoord + 2));
		}		 
		if(range.getTargetX3Y3()) // xCoord+3, yCoord+3 
		{
			rangePositions.add(new BattlePosition(xCoord + 3, yCoord + 3));
		}		 
		if(range.getTargetX3Y4()) // xCoord+3, yCoord+4 
		{
			rangePositions.add(new BattlePosition(xCoord + 3, yCoord + 4));
		}
		
		
		
		if(range.getTargetX4Yn4()) // xCoord+4, yCoord-4 
		{
			rangePositions.add(new BattlePosition(xCoord + 4, yCoord - 4));
		} 
		if(range.getTargetX4Yn3()) // xCoord+4, yCoord-3 
		{
			rangePositions.add(new BattlePosition(xCoord + 4, yCoord - 3));
		} 
		if(range.getTargetX4Yn2()) // xCoord+4, yCoord-2 
		{
			rangePositions.add(new BattlePosition(xCoord + 4, yCoord - 2));
		} 
		if(range.getTargetX4Yn1()) // xCoord+4, yCoord-1 
		{
			rangePositions.add(new BattlePosition(xCoord + 4, yCoord - 1));
		}
		if(range.getTargetX4Y0()) // xCoord+4, yCoord 
		{
			rangePositions.add(new BattlePosition(xCoord + 4, yCoord));
		}
		if(range.getTargetX4Y1()) // xCoord+4, yCoord+1 
		{
			rangePositions.add(new BattlePosition(xCoord + 4, yCoord + 1));
		}
		if(range.getTargetX4Y2()) // xCoord+4, yCoord+2 
		{
			rangePositions.add(new BattlePosition(xCoord + 4, yCoord + 2));
		}		 
		if(range.getTargetX4Y3()) // xCoord+4, yCoord+3 
		{
			rangePositions.add(new BattlePosition(xCoord + 4, yCoord + 3));
		}		 
		if(range.getTargetX4Y4()) // xCoord+4, yCoord+4 
		{
			rangePositions.add(new BattlePosition(xCoord + 4, yCoord + 4));
		}	
		
		// Out-of-grid entries are gathered first and removed afterwards, because removing from the
		// list inside the for-each would throw ConcurrentModificationException.
		List<BattlePosition> positionsToRemove = new ArrayList<BattlePosition>();		
		
		for(BattlePosition pos : rangePositions)
		{
			// The four checks are independent, so a corner like (0,0) is added twice; removeAll
			// still drops it, because it removes every element contained in the other list.
			if(pos.getBattleCoordX() < 1)
			{
				positionsToRemove.add(pos);
			}
				
			if(pos.getBattleCoordX() > 5)
			{
				positionsToRemove.add(pos);
			}
				
			if(pos.getBattleCoordY() < 1)
			{
				positionsToRemove.add(pos);
			}
				
			if(pos.getBattleCoordY() > 5)
			{
				positionsToRemove.add(pos);
			}
		}
		
		rangePositions.removeAll(positionsToRemove);

		
		return rangePositions;
	}
	
	/**
	 * Turns bigEnemy's relative offsets into grid coordinates. Example: bigEnemy at (4,2) with
	 * offsets (0,0), (1,0) and (0,1) gives (4,2), (5,2) and (4,3). Returns an empty list when
	 * there is no bigEnemy.
	 */
	public List<BattlePosition> getBigEnemeyPositions()
	{
		List<BattlePosition> bigPositions = new ArrayList<BattlePosition>();

		if(bigEnemy != null)
		{
			for(BattlePosition pos : bigEnemy.getBigPositions())
			{
				bigPositions.add(new BattlePosition(pos.getBattleCoordX() + bigEnemy.getBattleCoordX(), pos.getBattleCoordY() + bigEnemy.getBattleCoordY()));				
			}
			
			return bigPositions;
		}
		else
		{
			return bigPositions;
		}		
	}
	
	/**
	 * Dont count the main part of the big enemy
	 * 
	 * @return
	 */
	public Integer getTotalTilesWithEnemies()
	{
		// Adds the big enemy's positions, minus one, to the enemy count. Example: 4 big positions
		// and 3 entries in enemies give 3 + 3 = 6.
		if(bigEnemy != null)
		{
			Integer total = getBigEnemeyPositions().size() - 1;			
			total += enemies.size();
						
			return total;
		}
		else
		{
			return enemies.size();
		}
	}
	
	/**
	 * Still alive and still in the fight
	 * 
	 * @param isEnemy
	 * @return
	 */
	public List<BattleCharacter> getLiveAllies(boolean isEnemy)
	{
		// Members of the side given by isEnemy, filtered by inBattleArena. For the party the base
		// is getLiveParty, so dead fixed members are excluded before the filter runs, while allies
		// go straight to it.
		List<BattleCharacter> liveAllies = new ArrayList<BattleCharacter>();

		if(isEnemy)
		{
			for(BattleCharacter ally : getEnemies())
			{
				if(ally.inBattleArena())
				{
					liveAllies.add(ally);
				}
			}
		
			return liveAllies;
		}
		else
		{
			for(BattleCharacter ally : getLiveParty())
			{
				if(ally.inBattleArena())
				{
					liveAllies.add(ally);
				}
			}
		
			return liveAllies;
		}				
	}
	
	/**
	 * Participating allies: they may be alive, but they could have left the fight already
	 * 
	 * @param isEnemy
	 * @return
	 */
	public List<BattleCharacter> getParticipatingAllies(boolean isEnemy)
	{
		// For the party the base is getParticipatingParty; on the enemy side this applies the same
		// inBattleArena test as getLiveAllies.
		List<BattleCharacter> participatingAllies = new ArrayList<BattleCharacter>();
		
		if(isEnemy)
		{
			for(BattleCharacter ally : getEnemies())
			{
				if(ally.inBattleArena())
				{
					participatingAllies.add(ally);
				}
			}
			
			return participatingAllies;
		}
		else
		{
			for(BattleCharacter ally : getParticipatingParty())
			{
				if(ally.inBattleArena())
				{
					participatingAllies.add(ally);
				}
			}
			
			return participatingAllies;
		}				
	}
	
	/**
	 * Only guy, billy and mikeRobb are checked, so allies never hold up the turn; the loop stops
	 * at the first member who has not picked all attacks.
	 */
	public boolean isPartyReady()
	{
		boolean partyReady = true;
		
		// Only the main characters, not the allies
		for(BattleCharacter partyMember : getPlayerOnlyParty())
		{
			if(!partyMember.allAttacksSelectedForTurn())
			{		
				partyReady = false;
				break;
			}
		}
		
		return partyReady;
	}
	
	/**
	 * Will not return dead targets
	 * 
	 * @param positionsInRange
	 * @param isEnemy
	 * @return
	 */
	public List<BattleCharacter> getTargetsInRange(List<BattlePosition> positionsInRange, boolean isEnemy)
	{
		// Collects living characters on the other side from isEnemy. The contains check keeps one
		// entry per character, which matters when a big enemy covers several of the positions.
		List<BattleCharacter> targetsInRange = new ArrayList<BattleCharacter>();

		for(BattlePosition bp: positionsInRange)
		{
			// Some of these positions may not be in range, so we need to exclude them
			if(bp.getBattleCoordX() < 1 || bp.getBattleCoordX() > 5 
					|| bp.getBattleCoordY() < 1 || bp.getBattleCoordY() > 5)
			{
				continue;
			}
			
			// Lookups go through LoadedSave.getBattle(), so results reflect that battle's grid.
			BattleCharacter tar = LoadedSave.getBattle().getBattleCharacterAt(bp.getBattleCoordX(), bp.getBattleCoordY());
			
			if(tar == null)
			{
				continue;
			}
			
			// Opposite-side test: a party member qualifies for an enemy user (isEnemy true), and
			// an enemy qualifies for a party user.
			if(((!tar.getIsEnemy() && isEnemy) || (tar.getIsEnemy() && !isEnemy)) 
					&& tar.isAlive() && !targetsInRange.contains(tar))
			{
				targetsInRange.add(tar);
			}
		}
				
		return targetsInRange;
	}
	
	/**
	 * Will not return dead target
	 * 
	 * @param positionsInRange
	 * @param target
	 * @return
	 */
	public boolean isTargetInRange(List<BattlePosition> positionsInRange, BattleCharacter target)
	{
		// Returns true at the first in-grid position whose occupant has the same id as target. Ids
		// are compared, not references; a null target leaves the result false.
		boolean targetInRange = false;
		
		for(BattlePosition bp: positionsInRange)
		{
			// Some of these positions may not be in range, so we need to exclude them
			if(bp.getBattleCoordX() < 1 || bp.getBattleCoordX() > 5 
					|| bp.getBattleCoordY() < 1 || bp.getBattleCoordY() > 5)
			{
				continue;
			}
			
			BattleCharacter tar = LoadedSave.getBattle().getBattleCharacterAt(bp.getBattleCoordX(), bp.getBattleCoordY());
			
			if(tar == null)
			{
				continue;
			}
			
			if(target == null)
			{
				continue;
			}
			
			if(target.getId().equals(tar.getId()))
			{
				targetInRange = true;
				break;
			}			
		}
				
		return targetInRange;
	}
	
	/**
	 * While the user is taunted, about nine calls in ten return the taunter, as long as it can be
	 * found and is alive. Otherwise it builds a candidate list for one of four cases, based on the
	 * user's side and on heal. Some cases repeat a candidate by closeness. A shuffle then makes
	 * the first entry a pick weighted by copy count.
	 */
	public BattleCharacter getRandomTarget(BattleCharacter user, boolean heal)
	{
		if(user.hasBuff("debuff_taunted"))
		{
			if(Math.random() <= .9)
			{
				DebuffTaunted taunt = (DebuffTaunted) user.getBuffById("debuff_taunted");
				BattleCharacter tauntedBy = LoadedSave.getBattle().getCharacterById(taunt.getTauntId());
				
				if(tauntedBy != null)
				{
					if(tauntedBy.isAlive())
					{
						return tauntedBy;
					}
				}
			}
		}
		
		// When no candidate is alive the list is empty, and the get(0) at the end throws
		// IndexOutOfBoundsException.
		List<BattleCharacter> choices = new ArrayList<BattleCharacter>();
		
		if(!user.getIsEnemy() && !heal)
		{
			for(BattleCharacter character : getEnemies())
			{
				if(character.isAlive())
				{
					choices.add(character);
				}				
			}
		}
		else if(!user.getIsEnemy() && heal)
		{
			for(BattleCharacter character : getParty())
			{
				if(character.isAlive())
				{
					// Weight is 9 minus the Manhattan distance, which is at most 8 on a 5 by 5
					// grid, so each living member gets from 1 to 9 copies. Example: user at (5,3),
					// target at (1,3) is distance 4 and gets 5 copies; a target at (4,3) gets 8.
					Integer dist = 9 - getDistanceBetweenTwoPositions(
							user.getBattleCoordX(), user.getBattleCoordY(),
		    				character.getBattleCoordX(), character.getBattleCoordY());

					for(int i = 0; i < dist; i++)
			    	{
						choices.add(character);
			    	}
				}				
			}
		}
		else if(user.getIsEnemy() && !heal)
		{
			for(BattleCharacter character : getParty())
			{
				if(character.isAlive())
				{
					// Same closeness weighting: enemies pick party targets near them more often.
					Integer dist = 9 - getDistanceBetweenTwoPositions(
							user.getBattleCoordX(), user.getBattleCoordY(),
		    				character.getBattleCoordX(), character.getBattleCoordY());

					for(int i = 0; i < dist; i++)
			    	{
						choices.add(character);
			    	}
				}				
			}
		}
		else if(user.getIsEnemy() && heal)
		{
			for(BattleCharacter character : getEnemies())
			{
				if(character.isAlive())
				{
					choices.add(character);
				}				
			}
		}
		
		
		// After shuffling, the chance that a character ends up first equals its share of the
		// copies in the list.
		Collections.shuffle(choices);
		
		return choices.get(0);
	}
	
	/**
	 * Counts enemies by column relative to xcoord: index 0 is left of it, 1 is the same column, 2
	 * is right of it. Example: xcoord 3 with enemies in columns 2, 3 and 5 gives {1, 1, 1}.
	 */
	public int[] enemypositions(Integer xcoord)
	{
		int [] where = {0, 0, 0};
				
		for(BattleCharacter enemy : getEnemies())
		{
			if(enemy.getBattleCoordX() < xcoord)
			{
				where[0]++;
			}
			else if(enemy.getBattleCoordX() > xcoord)
			{
				where[2]++;
			}
			else
			{
				where[1]++;
			}
		}

		return where;
	}
	
	/**
	 * Same left, same and right count over getParty, which includes allies and dead members.
	 */
	public int[] partypositions(Integer xcoord)
	{
		int [] where = {0, 0, 0};
				
		for(BattleCharacter enemy : getParty())
		{
			if(enemy.getBattleCoordX() < xcoord)
			{
				where[0]++;
			}
			else if(enemy.getBattleCoordX() > xcoord)
			{
				where[2]++;
			}
			else
			{
				where[1]++;
			}
		}

		return where;
	}
	
	/**
	 * Gives each occupied tile a z-index of Integer.MAX_VALUE - (5-x) - 10*(5-y). Example: (5,5)
	 * gets MAX_VALUE and (1,1) gets MAX_VALUE-44. Lower rows always draw over higher ones, because
	 * a step of 10 per row is larger than the column spread of 4. A big enemy is found on each of
	 * its tiles, so it keeps the value of the last of its tiles that the scan visits.
	 */
	public void reorderZIndex(BattleActivity battleActivity)
	{
		// Move from the top left corner (1,1) to the bottom right corner (5,5)
		for(int y = 1; y < 6; y++)
		{
			for(int x = 1; x < 6; x++)
			{
				BattleCharacter b = LoadedSave.getBattle().getBattleCharacterAt(x, y);
				if(b != null)
				{
					b.getSprite().setZIndex(Integer.MAX_VALUE - (5-x) - ((5-y) * 10));
				}
			}
		}
		
		// The new z-indexes take effect only once the scene's children are sorted.
		battleActivity.sortChildren();
	}

	/**
	 * Flattens attacksForThisTurn into one queue ordered by execution time. Each selection adds an
	 * "attack" action at its total time. If it has a move action, move i is added at 0.1*(i+1).
	 * Example: two moves and total time 0.5 give moves at about 0.1 and 0.2, then the attack at
	 * 0.5.
	 */
	public void setUpFlatActions()
	{
		flatActionsToExecute.clear();
		
		List<FlatAction> unsorested = new ArrayList<FlatAction>();
		
		// Build the flat actions list
		for(String key : attacksForThisTurn.keySet())
		{
			SelectedAttack sel = attacksForThisTurn.get(key);
			// ids[0] is the user id part of the "userId:attackNumber" key.
			String ids[] = key.split(":");
			
			unsorested.add(new FlatAction(sel, "attack", null, sel.getTotalTime(), ids[0]));
			
			if(sel.getMoveAction() != null)
			{
				double counter = .1;
				
				for(int i = 0; i < sel.getMoveAction().getMoves().size(); i++)
				{
					unsorested.add(new FlatAction(sel, "move", i, counter, ids[0]));
					counter += .1;
				}
			}
		}
			
		// Selection sort: each pass moves the smallest remaining time to the queue. Because the
		// comparison is strict, equal times keep the order of the list, which follows HashMap key
		// order. The sort needs every time to be below the 999.999 start value.
		while(!unsorested.isEmpty())
		{
			FlatAction first = null;
			double fastest = 999.999;
			
			for(FlatAction flat : unsorested)
			{							 
				if(flat.getTimeToExecute() < fastest)
				{
					fastest = flat.getTimeToExecute();
					first = flat;					
				}
			}
			
			unsorested.remove(first);
			flatActionsToExecute.add(first);			
		}
	}
	
	/**
	 * Collects end-of-turn buff actions from enemies and then from the party, and queues them by
	 * ascending sort order. Tile hazards are then gathered and sorted in a second, separate pass
	 * and appended, so every buff action runs before every hazard, whatever their sort orders.
	 */
	public void setUpEndOfTurnActions()
	{
		endOfTurnActionsToExecute.clear();
		
		List<EndOfTurnAction> unsorested = new ArrayList<EndOfTurnAction>();
		
		// Collect the end of turn buffs
		for(BattleCharacter character : enemies)
		{
			unsorested.addAll(character.getEndOfTurnBuffs());			
		}
		
		for(BattleCharacter character : getParty())
		{
			unsorested.addAll(character.getEndOfTurnBuffs());			
		}
		
		// Same selection sort as in setUpFlatActions, keyed on getSortOrder; ties keep list order,
		// and each value must be below 999.
		while(!unsorested.isEmpty())
		{
			EndOfTurnAction first = null;
			int fastest = 999;
			
			for(EndOfTurnAction flat : unsorested)
			{							 
				if(flat.getSortOrder() < fastest)
				{
					fastest = flat.getSortOrder();
					first = flat;					
				}
			}
			
			unsorested.remove(first);
			
			endOfTurnActionsToExecute.add(first);			
		}
		
		// Load all endofturn hazards
		unsorested.addAll(battleTiles.get(0).get(0).getEndOfTurnHazards());
		
		// Hazards come from the background tile (0,0) and from every grid tile in rows 1..5 and
		// columns 1..5. battleTiles is indexed by row first, so each of these keys must be
		// present.
		for(int y = 1; y < 6; y++)
		{
			for(int x=1; x < 6; x++)
			{
				unsorested.addAll(battleTiles.get(y).get(x).getEndOfTurnHazards());
			}			
		}
		
		while(!unsorested.isEmpty())
		{
			EndOfTurnAction first = null;
			int fastest = 999;
			
			for(EndOfTurnAction flat : unsorested)
			{							 
				if(flat.getSortOrder() < fastest)
				{
					fastest = flat.getSortOrder();
					first = flat;					
				}
			}
			
			unsorested.remove(first);			
			endOfTurnActionsToExecute.add(first);			
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	// NORMAL BATTLE
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public BattleCharacter getCharacterById(String id)
	{
		// The fixed ids "0", "1" and "2" are answered without a scan. Any other id is looked up
		// among allies first, then enemies, and null is returned when nothing matches.
		if("0".equals(id))
		{
			return guy;
		}
		else if("1".equals(id))
		{
			return billy;
		}
		else if("2".equals(id))
		{
			return mikeRobb;
		}
		else
		{
			for(BattleCharacter chara : allies)
			{
				if(chara.getId().equals(id))
				{
					return chara;
				}
			}
			
			for(BattleCharacter chara : enemies)
			{
				if(chara.getId().equals(id))
				{
					return chara;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Creates the enemy and loot lists on first use, then records the enemy's rewards. Gold and
	 * experience are added up, while run keeps only the largest value. Example: enemies with run
	 * 20 and then 35 leave run at 35.
	 */
	public void addEnemy(BattleCharacter enemy)
	{
		if(enemies == null)
		{
			enemies = new ArrayList<BattleCharacter>();
		}
		
		if(enemyLoot == null)
		{
			enemyLoot = new ArrayList<EnemyLoot>();
		}
		
		enemies.add(enemy);
		
		// Enemies with a null or empty loot list add nothing to the pool and do not trigger a
		// reshuffle.
		if(enemy.getEnemyLoot() != null && !enemy.getEnemyLoot().isEmpty())
		{
			enemyLoot.addAll(enemy.getEnemyLoot());
			Collections.shuffle(enemyLoot);
		}
				
		goldollarsToEarn += enemy.getGoldollars();
		expToEarn += enemy.getExp();
		
		if(enemy.getRun() > run)
		{
			run = enemy.getRun();
		}
	}
	
	/**
	 * Everyone in battle
	 * 
	 * @return
	 */
	public List<BattleCharacter> getEveryone()
	{
		// Order is guy, billy, mikeRobb, allies, then enemies; dead characters are included.
		List<BattleCharacter> characters = new ArrayList<BattleCharacter>();
		
		characters.add(guy);
		characters.add(billy);
		characters.add(mikeRobb);
		characters.addAll(allies);
		characters.addAll(enemies);
		
		return characters;
	}
	
	/**
	 * Living fixed members plus all allies and all enemies; allies and enemies are not filtered by
	 * isAlive here.
	 */
	public List<BattleCharacter> getEveryoneAlive()
	{
		List<BattleCharacter> characters = new ArrayList<BattleCharacter>();
		
		characters.addAll(getLiveParty());
		characters.addAll(enemies);
		
		return characters;
	}
	
	/**
	 * Everyone in the party, allies included
	 * 
	 * @return
	 */
	public List<BattleCharacter> getParty()
	{
		// guy, billy and mikeRobb come first, so scans that use this list, such as
		// getBattleCharacterAt, check them before allies.
		List<BattleCharacter> characters = new ArrayList<BattleCharacter>();
		
		characters.add(guy);
		characters.add(billy);
		characters.add(mikeRobb);
		characters.addAll(allies);
		
		return characters;
	}
	
	/**
	 * All players, no allies
	 * 
	 * @return
	 */
	public List<BattleCharacter> getPlayerOnlyParty()
	{
		List<BattleCharacter> characters = new ArrayList<BattleCharacter>();
		
		characters.add(guy);
		characters.add(billy);
		characters.add(mikeRobb);
		
		return characters;
	}
	
	/**
	 * Participating party: they may be alive, but they could have left the fight already
	 * 
	 * @return
	 */
	public List<BattleCharacter> getParticipatingParty()
	{
		// Only the three fixed members are tested with isParticipating; allies are always
		// appended.
		List<BattleCharacter> participatingCharacters = new ArrayList<BattleCharacter>();
		
		if(guy.isParticipating())
		{
			participatingCharacters.add(guy);
		}
		
		if(billy.isParticipating())
		{
			participatingCharacters.add(billy);
		}
		
		if(mikeRobb.isParticipating())
		{
			participatingCharacters.add(mikeRobb);
		}

		participatingCharacters.addAll(allies);
		
		return participatingCharacters;
	}
	
	/**
	 * Main characters that are still alive, plus the allies
	 * 
	 * @return
	 */
	public List<BattleCharacter> getLiveParty()
	{
		List<BattleCharacter> livingParty = new ArrayList<BattleCharacter>();
		
		if(guy.isAlive())
		{
			livingParty.add(guy);
		}
		
		if(billy.isAlive())
		{
			livingParty.add(billy);
		}
		
		if(mikeRobb.isAlive())
		{
			livingParty.add(mikeRobb);
		}
		
		livingParty.addAll(allies);
		
		return livingParty;
	}
	
	/**
	 * Dead main characters that are participating, plus the allies
	 * 
	 * @return
	 */
	public List<BattleCharacter> getDeadParty()
	{
		List<BattleCharacter> deadParty = new ArrayList<BattleCharacter>();
		
		if(!guy.isAlive() && guy.isParticipating())
		{
			deadParty.add(guy);
		}
		
		if(!billy.isAlive() && billy.isParticipating())
		{
			deadParty.add(billy);
		}
		
		if(!mikeRobb.isAlive() && mikeRobb.isParticipating())
		{
			deadParty.add(mikeRobb);
		}
		
		deadParty.addAll(allies);
		
		return deadParty;
	}
	
	/**
	 * Searches enemies before the party, the reverse of getCharacterById, which answers "0" to "2"
	 * directly and checks allies before enemies.
	 */
	public BattleCharacter getBattleCharacterById(String id)
	{
		for(BattleCharacter character : getEnemies())
		{
			if(character.getId().equals(id))
			{
				return character;
			}
		}
		
		for(BattleCharacter character : getParty())
		{
			if(character.getId().equals(id))
			{
				return character;
			}
		}
		
		return null;
	}
	
	/**
	 * The enemy and the party
	 * 
	 * @param xCoord
	 * @param yCoord
	 * @return
	 */
	public BattleCharacter getBattleCharacterAt(Integer xCoord, Integer yCoord)
	{
		// Returns the first match in the order party, enemies, then big-enemy tiles. Coordinates
		// are compared with Integer.equals, so the check holds for any value.
		for(BattleCharacter character : getParty())
		{
			if(character.getBattleCoordX().equals(xCoord) && character.getBattleCoordY().equals(yCoord))
			{
				return character;
			}
		}
		
		for(BattleCharacter character : getEnemies())
		{
			if(character.getBattleCoordX().equals(xCoord) && character.getBattleCoordY().equals(yCoord))
			{
				return character;
			}
		}
		
		// The big enemy's extra tiles are matched only when the encounter is flagged as a big
		// battle and bigEnemy is set; otherwise getBigEnemeyPositions is empty.
		if(getBigBattle())
		{
			for(BattlePosition pos : getBigEnemeyPositions())
			{
				if(pos.getBattleCoordX().equals(xCoord) && pos.getBattleCoordY().equals(yCoord))
				{
					return bigEnemy;
				}
			}
		}
		
		return null; // No character at this position
	}
	
	/**
	 * Picks the enemy with the lowest ratio of current to maximum HP. Example: 30/60 = 0.5 and
	 * 10/40 = 0.25 pick the second. The start value of 2 lets any ratio below 2 win; ties keep the
	 * earlier enemy. Returns null when there are no enemies.
	 */
	public BattleCharacter getEnemyWithLowestHealth()
	{
		BattleCharacter returnEnemy = null;
		
		float enemyPercentHP = 2f;
		
		for(BattleCharacter enemy : enemies)
		{
			float enemyCurrentHP = enemy.getCurrentHP();
			float enemyMaxHp = enemy.getMaxHP();
					
			// Enemies at 0 HP are not skipped here, so a ratio of 0 wins.
			float currentEnemyPercentHP = enemyCurrentHP / enemyMaxHp;
	
			
			if(currentEnemyPercentHP < enemyPercentHP)
			{
				enemyPercentHP = currentEnemyPercentHP;
				returnEnemy = enemy;
			}
		}
		
		return returnEnemy;
	}

	public BattleCharacter getPartyMemberWithLowestHealth(BattleCharacter user)
	{
		BattleCharacter returnChara = null;
		
		// Same 90% taunt override as in getRandomTarget.
		if(user.hasBuff("debuff_taunted"))
		{
			if(Math.random() <= .9)
			{
				DebuffTaunted taunt = (DebuffTaunted) user.getBuffById("debuff_taunted");
				BattleCharacter tauntedBy = LoadedSave.getBattle().getCharacterById(taunt.getTauntId());
				
				if(tauntedBy != null)
				{
					if(tauntedBy.isAlive())
					{
						return tauntedBy;
					}
				}
			}
		}
		
		// When all three fixed members are at full health, the choice falls back to
		// getRandomTarget(user, false). Allies are not considered by this method.
		if(guy.fullHealth() && billy.fullHealth() && mikeRobb.fullHealth())
		{
			returnChara =  getRandomTarget(user, false);
		}
		else
		{			
			// mikeRobb is the default and is returned whenever neither guy nor billy is strictly
			// lowest, which includes every tie for the lowest value.
			returnChara = mikeRobb;
			
			double guyHP = guy.getHealthPercent();
			double billyHP = billy.getHealthPercent();
			double mikeRobbHP = mikeRobb.getHealthPercent();
			
			// Keep the dead from being picked
			if(!guy.isAlive())
			{
				// Adding 999 moves a dead member above every living value so it cannot be strictly
				// lowest. Example: guy dead at 0.0 becomes 999.0, and billy at 0.6 beats mikeRobb
				// at 0.8.
				guyHP += 999;
			}
			
			if(!billy.isAlive())
			{
				billyHP += 999;
			}
			
			if(!mikeRobb.isAlive())
			{
				mikeRobbHP += 999;
			}
	
			// Example: guy 0.3, billy 0.5 and mikeRobb 0.8 return guy.
			if(guyHP < billyHP && guyHP < mikeRobbHP)
			{
				returnChara = guy;
			}		
			else if(billyHP < guyHP && billyHP < mikeRobbHP)
			{
				returnChara = billy;	
			}
		}
		
		return returnChara;
	}
	
	/**
	 * Chooses the lower-health member of the two fixed members other than id, after the 90% taunt
	 * override. When only one of those two is alive it is returned, whatever its health. When both
	 * are dead, the member named by id is returned.
	 */
	public BattleCharacter getPartyMemberWithLowestHealthExcluding(BattleCharacter user, String id)
	{
		if(user.hasBuff("debuff_taunted"))
		{
			if(Math.random() <= .9)
			{
				DebuffTaunted taunt = (DebuffTaunted) user.getBuffById("debuff_taunted");
				BattleCharacter tauntedBy = LoadedSave.getBattle().getCharacterById(taunt.getTauntId());
				
				if(tauntedBy != null)
				{
					if(tauntedBy.isAlive())
					{
						return tauntedBy;
					}
				}
			}
		}
		
		BattleCharacter returnChara;
		
		// For id "0", a health tie returns mikeRobb. For "1" and "2", a tie returns guy, because
		// each else branch takes the second member compared.
		if("0".equals(id))
		{
			if(!mikeRobb.isAlive() && !billy.isAlive())
			{
				returnChara = guy;
			}
			else if(!mikeRobb.isAlive())
			{
				returnChara = billy;
			}
			else if(!billy.isAlive())
			{
				returnChara = mikeRobb;
			}
			else
			{
				if(mikeRobb.getHealthPercent() > billy.getHealthPercent())
				{
					returnChara = billy;
				}
				else
				{
					returnChara = mikeRobb;
				}
			}
		}
		else if("1".equals(id))
		{
			if(!guy.isAlive() && !mikeRobb.isAlive())
			{
				returnChara = billy;
			}
			else if(!guy.isAlive())
			{
				returnChara = mikeRobb;
			}
			else if(!mikeRobb.isAlive())
			{
				returnChara = guy;
			}
			else 
			{
				if(guy.getHealthPercent() > mikeRobb.getHealthPercent())
				{
					returnChara = mikeRobb;
				}
				else
				{
					returnChara = guy;
				}
			}
		}
		else if("2".equals(id))
		{
			if(!guy.isAlive() && !billy.isAlive())
			{
				returnChara = mikeRobb;
			}
			else if(!guy.isAlive())
			{
				returnChara = billy;
			}
			else if(!billy.isAlive())
			{
				returnChara = guy;
			}
			else 
			{
				if(guy.getHealthPercent() > billy.getHealthPercent())
				{
					returnChara = billy;
				}
				else
				{
					returnChara = guy;
				}
			}
		}
		else
		{
			// Any other id delegates to getPartyMemberWithLowestHealth, which makes its own,
			// separate taunt roll.
			returnChara = getPartyMemberWithLowestHealth(user);
		}
		
		return returnChara;
	}
	
	/**
	 * Scores each tile by its smallest Manhattan distance from guy, billy and mikeRobb. It returns
	 * the highest-scoring tile that no one stands on.
	 */
	public BattlePosition getFurthestPositionFromParty()
	{
		// For each tile, stores the smallest Manhattan distance to guy, billy and mikeRobb,
		// including dead ones. Example with guy (1,1), billy (1,3) and mikeRobb (1,5): tile (5,2)
		// scores min(5, 5, 7) = 5, and so does (5,4).
		Map<String, Integer> distances = new HashMap<String, Integer>();
		
		for(int y = 1; y < 6; y++)
		{
			for(int x=1; x < 6; x++)
			{
				int g = getDistanceBetweenTwoPositions(guy.getBattleCoordX(),
						guy.getBattleCoordY(),
						x, y);
				
				int b = getDistanceBetweenTwoPositions(billy.getBattleCoordX(), 
						billy.getBattleCoordY(),
						x, y);
				
				int m = getDistanceBetweenTwoPositions(mikeRobb.getBattleCoordX(),
						mikeRobb.getBattleCoordY(),
						x, y);
				
				int smallest = Math.min(g, Math.min(b, m));

				// Keys are "y:x", so the parse steps below read the column from index 1 and the
				// row from index 0.
				distances.put(y + ":" + x, smallest);
			}
		}
		
		// Keys are formatted 1:2 so row, column, which is y, x
		String largest = "1:1";  // y 1, x 1
		Integer largestDistance = 0;
		
		// A strict greater-than keeps the first key of the highest score in HashMap iteration
		// order, so the tie in the example above is settled by hash order.
		for(String key : distances.keySet())
		{
			if(largestDistance < distances.get(key))
			{
				// Make sure this tile is empty
				String coords[] = key.split(":");
				
				BattleCharacter intruder = 
						getBattleCharacterAt(Integer.parseInt(coords[1]), Integer.parseInt(coords[0]));
				
				if(intruder == null)
				{
					largestDistance = distances.get(key);
					largest = key;
				}
			}
		}
		
		// If no empty tile scored above 0, the default "1:1" is returned without an occupancy
		// check, for example when every tile is taken.
		String coords[] = largest.split(":");		
		return new BattlePosition(Integer.parseInt(coords[1]), Integer.parseInt(coords[0]));
	}
	
	public BattlePosition getRandomEmptyPosition()
	{
		// -1 matches no row or column, so no tile is excluded.
		return getRandomEmptyPosition(-1, -1);
	}
	
	/**
	 * Arguments are row then column, while BattlePosition is built as (x, y). Returns a random
	 * unoccupied tile, or null when none qualify.
	 */
	public BattlePosition getRandomEmptyPosition(Integer excludeRow, Integer excludeColumn)
	{
		List<BattlePosition> choices = new ArrayList<BattlePosition>();
		
		for(int y = 1; y < 6; y++)
		{
			for(int x=1; x < 6; x++)
			{
				// Both tests must pass, so the whole excluded row and the whole excluded column
				// are skipped. Example: excludeRow 3 and excludeColumn 2 leave 16 tiles to
				// consider.
				if(!excludeRow.equals(y) && !excludeColumn.equals(x))
				{
					BattleCharacter person = LoadedSave.getBattle().getBattleCharacterAt(x, y);
					
					// Only a valid choice is there is no one on that tile
					if(person == null)
					{
						choices.add(new BattlePosition(x, y));
					}
				}
			}
		}
		
		Collections.shuffle(choices);

		if(choices.isEmpty())
		{
			return null;
		}
		else
		{
			return choices.get(0);
		}
	}
	
	/**
	 * Checks column 5 first, then 4, then 3, moving on only when the previous column is completely
	 * full. Only when all three are full does it fall back to any empty tile, which may be null.
	 */
	public BattlePosition getRandomEmptyPositionWeightedForEnemy()
	{
		List<BattlePosition> choices = new ArrayList<BattlePosition>();
		
		// First column
		for(int y = 1; y < 6; y++)
		{
			BattleCharacter person = LoadedSave.getBattle().getBattleCharacterAt(5, y);
			
			// Only a valid choice is there is no one on that tile
			if(person == null)
			{
				choices.add(new BattlePosition(5, y));
			}
		}
		
		if(choices.isEmpty())
		{
			// Second column
			for(int y = 1; y < 6; y++)
			{
				BattleCharacter person = LoadedSave.getBattle().getBattleCharacterAt(4, y);
				
				// Only a valid choice is there is no one on that tile
				if(person == null)
				{
					choices.add(new BattlePosition(4, y));
				}
			}
		}
		
		if(choices.isEmpty())
		{
			// Third column
			for(int y = 1; y < 6; y++)
			{
				BattleCharacter person = LoadedSave.getBattle().getBattleCharacterAt(3, y);
				
				// Only a valid choice is there is no one on that tile
				if(person == null)
				{
					choices.add(new BattlePosition(3, y));
				}
			}
		}
		
		// Shuffling picks a random empty tile within the first column that has room.
		Collections.shuffle(choices);

		if(choices.isEmpty())
		{
			return getRandomEmptyPosition();
		}
		else
		{
			return choices.get(0);
		}
	}
	
	/**
	 * Looks at the four neighbours of summoner in the order north (y-1), south, west (x-1), east.
	 * The first empty one is returned without shuffling, so north wins whenever it is free. If all
	 * four are blocked or off the grid, a tile is taken from the side's columns.
	 */
	public BattlePosition getRandomEmptyAllyPosition(BattleCharacter summoner)
	{
		List<BattlePosition> choices = new ArrayList<BattlePosition>();
		
		// North
		if(summoner.getBattleCoordY() -1 >= 1)
		{
			// The bounds test above keeps y-1 at 1 or more, so row 0 is never queried.
			BattleCharacter person = LoadedSave.getBattle().getBattleCharacterAt(summoner.getBattleCoordX(), 
					summoner.getBattleCoordY() - 1);
			
			if(person == null)
			{
				choices.add(new BattlePosition(summoner.getBattleCoordX(), summoner.getBattleCoordY() - 1));
			}
		}
		
		// South
		if(summoner.getBattleCoordY() + 1 <= 5)
		{
			BattleCharacter person = LoadedSave.getBattle().getBattleCharacterAt(summoner.getBattleCoordX(), 
					summoner.getBattleCoordY() + 1);
			
			if(person == null)
			{
				choices.add(new BattlePosition(summoner.getBattleCoordX(), summoner.getBattleCoordY() + 1));
			}
		}
		
		// West
		if(summoner.getBattleCoordX() - 1 >= 1)
		{
			BattleCharacter person = LoadedSave.getBattle().getBattleCharacterAt(summoner.getBattleCoordX() - 1, 
					summoner.getBattleCoordY());
			
			if(person == null)
			{
				choices.add(new BattlePosition(summoner.getBattleCoordX() - 1, summoner.getBattleCoordY()));
			}
		}
		
		// East
		if(summoner.getBattleCoordX() + 1 <= 5)
		{
			BattleCharacter person = LoadedSave.getBattle().getBattleCharacterAt(summoner.getBattleCoordX() + 1, 
					summoner.getBattleCoordY());
			
			if(person == null)
			{
				choices.add(new BattlePosition(summoner.getBattleCoordX() + 1, summoner.getBattleCoordY()));
			}
		}

		// The column fallback can return null when those columns are full.
		if(choices.isEmpty())
		{
			// If no spaces around the unit are empty, just find a space in the column
			return getRandomEmptyAllyPositionInColumn();
		}
		else
		{
			return choices.get(0);
		}	 
	}
	
	public BattlePosition getRandomEmptyAllyPositionInColumn()
	{
		List<BattlePosition> choices = new ArrayList<BattlePosition>();

		for(int y = 1; y < 6; y++)
		{
			int lowBounds = 1;
			int highBounds = 4;
			
			// The upper bound is exclusive: normally columns 1 to 3 are searched, and for the
			// strike type "postemptive" columns 3 to 5.
			if("postemptive".equals(LoadedSave.getBattle().getEncounter().getStrikeType()))
			{
				lowBounds = 3;
				highBounds = 6;
			}
			
			for(int x = lowBounds; x < highBounds; x++)
			{				
				BattleCharacter person = LoadedSave.getBattle().getBattleCharacterAt(x, y);
				
				if(person == null)
				{
					choices.add(new BattlePosition(x, y));
				}
			}
		}					 

		// A random empty tile is chosen from those columns, or null when none is free.
		Collections.shuffle(choices);
		
		if(choices.isEmpty())
		{
			return null;
		}
		else
		{
			return choices.get(0);
		}			 
	}
	
	/**
	 * Get the sum of the horizontal and vertical (xn-xc), (yn-yc)
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static Integer getDistanceBetweenTwoPositions(Integer x1, Integer y1, Integer x2, Integer y2)
	{
		// Example: (1,1) to (4,3) is 3 + 2 = 5; on the 5 by 5 grid the largest value is 8.
		return Math.abs(x1 - x2) + Math.abs(y1 - y2);
	}
	
	/**
	 * Stores the selection and builds its bar bundle: a main bar at the attack's x with its text,
	 * plus one move bar per move spaced 25 pixels apart. It then attaches the bundle for the user
	 * and re-stacks all bars with redrawBars.
	 */
	public void addAttack(SelectedAttack attackToAdd, BattleActivity battleActivity)
	{
		// Add attack to the map
		// Replaces anything for that index
		attacksForThisTurn.put(attackToAdd.getUser().getId() + ":" + 
				attackToAdd.getUser().getAttackNumberSelection().toString(), attackToAdd);

		// Make new main bar
		ButtonSpriteWithText barToAdd = new ButtonSpriteWithText(attackToAdd.getX(), 0, 
				attackToAdd.getTextOffset(),
				battleActivity.getBackgroundTextureMap().get("battlebar"), 
				battleActivity.getBackgroundTextureMap().get("battlebar"), 
				battleActivity.getEngine().getVertexBufferObjectManager(),
				attackToAdd.getBarText(),
				battleActivity.getFontMap().get("white12"));

		// Make move bars
		List<ButtonSpriteWithText> moveBarsToAdd = new ArrayList<ButtonSpriteWithText>();
		// With zero moves the bundle holds an empty move-bar list.
		if(attackToAdd.getNumberOfMoves() > 0)
		{
			for(int i = 0; i < attackToAdd.getNumberOfMoves(); i++)
			{
				moveBarsToAdd.add(new ButtonSpriteWithText(25 * i, 0, 
						battleActivity.getBackgroundTextureMap().get("movebar"), 
								battleActivity.getBackgroundTextureMap().get("movebar"), 
								battleActivity.getEngine().getVertexBufferObjectManager(),
								"",
								battleActivity.getFontMap().get("white12")));
			}
		}

		// Attach bars
		BarBundle newBar = new BarBundle(barToAdd, moveBarsToAdd);
		battleActivity.attachBarBundle(attackToAdd.getUser(), newBar);

		// Re-stacking runs after attaching, so the new bundle is already in getBarSprites when the
		// order is worked out.
		redrawBars(battleActivity);
	}

	/**
	 * Uses the x coordinate of the bars to figure out the order of the bars
	 * 
	 * @param battleActivity
	 */
	public void redrawBars(BattleActivity battleActivity)
	{
		// Reorder the bars
		if(!battleActivity.getBarSprites().isEmpty())
		{
			// Sort the bars by x, largest first
			List<BarBundle> sprites = new ArrayList<BarBundle>(battleActivity.getBarSprites().values());
			// Selection sort by descending x: each pass takes the bar with the largest x found so
			// far.
			List<BarBundle> sortedSprites = new ArrayList<BarBundle>();
			
			while(true)
			{
				float min = -999;
				BarBundle minSprite = null;
				
				for(BarBundle spr : sprites)
				{
					if(spr.getX() > min)
					{
						min = spr.getX();
						minSprite = spr;
					}
				}
				
				sprites.remove(minSprite);
				sortedSprites.add(minSprite);
				
				if(sprites.isEmpty())
				{
					break;
				}
			}
						
			// The bar with the largest x sits at y 441 and each following bar 16 pixels higher.
			// Example: three bars get y 441, 425 and 409.
			int yCoord = 441;
			
			for(BarBundle spr : sortedSprites)
			{
				spr.setY(yCoord);
							
				yCoord -= 16;
			}				
		}
		
		// The children are sorted on the engine's update thread through runOnUpdateThread; this
		// happens even when there are no bars.
		battleActivity.runOnUpdateThread(new Runnable() 
		{			
			@Override
			public void run() 
			{	
				battleActivity.sortChildren();				
			}
		});
	}
	
	/**
	 * Is a particapant in the fight within melee range
	 * 
	 * @param enemy
	 * @return
	 */
	public boolean inMeleeRange(BattleCharacter enemy)
	{		
		// Each character on the opposite side is asked whether enemy's tile is within its melee
		// reach; there is no isAlive filter, and the scan returns at the first yes.
		for(BattleCharacter partyMember : enemy.getIsEnemy() ? getParty() : getEnemies())
		{
			if(partyMember.inMeleeRange(enemy.getBattleCoordX(), enemy.getBattleCoordY()))
			{			
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Rolls each pool entry on its own and grants every winner through LoadedSave.gainItem. The
	 * result is "noloot" when nothing is won. With exactly one win it is that call's returned
	 * text, and with two or more it is "Items looted".
	 */
	public String getLoot()
	{
		String loot = "noloot";
		
		if(enemyLoot == null || enemyLoot.isEmpty())
		{
			return loot;
		}
		
		List<EnemyLoot> lootToWin = new ArrayList<EnemyLoot>();
			
		for(EnemyLoot potentialLoot : enemyLoot)
		{
			// nextInt(99) + 1 ranges from 1 to 99, and an entry wins when the roll is at most its
			// chance. Example: chance 25 wins on 25 of the 99 rolls; a chance of 99 or more always
			// wins.
			Integer chance = new Random().nextInt(99) + 1;
		
			if(chance <= potentialLoot.getChance())
			{
				lootToWin.add(potentialLoot);
			}
		}
		
		for(EnemyLoot potentialLoot : lootToWin)
		{
			String res = LoadedSave.gainItem(potentialLoot.getId(), potentialLoot.getType());
			
			if("noloot".equals(loot))
			{
				loot = res;
			}			
			else
			{
				loot = "Items looted";
			}			
		}
		
		return loot;
	}
	
	/**
	 * True when no queued action belongs to a living user, which includes an empty queue. Actions
	 * with no selection or no user are skipped.
	 */
	public boolean attackQueueEmpty()
	{
		boolean allDead = true;
		
		for(FlatAction fa : flatActionsToExecute)
		{
			if(fa.getSelectedAttack() == null)
			{
				continue;
			}
			
			if(fa.getSelectedAttack().getUser() == null)
			{
				continue;
			}
			
			if(fa.getSelectedAttack().getUser().isAlive())
			{
				allDead = false;
				break;
			}			
		}
		
		return allDead;
	}
	
	/**
	 * Sets canCounter back to true for all three fixed members, every ally and every enemy.
	 */
	public void resetCanCounter()
	{
		guy.setCanCounter(true);
		billy.setCanCounter(true);
		mikeRobb.setCanCounter(true);
		
		for(BattleCharacter cha : allies)
		{
			cha.setCanCounter(true);
		}
		
		for(BattleCharacter cha : enemies)
		{
			cha.setCanCounter(true);
		}
	}
	
	/**
	 * Sets finalTarget to true for the same set of characters as resetCanCounter.
	 */
	public void resetFinalTarget()
	{
		guy.setFinalTarget(true);
		billy.setFinalTarget(true);
		mikeRobb.setFinalTarget(true);
		
		for(BattleCharacter cha : allies)
		{
			cha.setFinalTarget(true);
		}
		
		for(BattleCharacter cha : enemies)
		{
			cha.setFinalTarget(true);
		}
	}
	
	/**
	 * Returns the current number with a leading space, then increments it. Example: the first two
	 * calls give " 1" and " 2".
	 */
	public String nextAllyInteger()
	{
		String num = allyNumber.toString();
		
		allyNumber ++;
		
		return " " + num;
	}
	
	public String nextEnemyInteger()
	{
		String num = enemyNumber.toString();
		
		enemyNumber ++;
		
		return " " + num;
	}
	
	/**
	 * True only when allies include at least one id starting with each of the six prefixes. Since
	 * matching is by prefix, any text after the prefix still counts.
	 */
	public boolean hasPunishmentAllies()
	{
		boolean nightMare = false;
		boolean americaw = false;
		boolean frostrich = false;
		boolean sandWyrm = false;
		boolean loneShark = false;
		boolean assteroid = false;
		
		for(BattleCharacter ally : allies)
		{
			if(ally.getId().startsWith("ally_night_mare"))
			{
				nightMare = true;
			}
			
			if(ally.getId().startsWith("acc_catch_americaw"))
			{
				americaw = true;
			}
			
			if(ally.getId().startsWith("acc_catch_frostrich"))
			{
				frostrich = true;
			}
			
			if(ally.getId().startsWith("acc_catch_sand_wyrm"))
			{
				sandWyrm = true;
			}
			
			if(ally.getId().startsWith("acc_catch_lone_shark"))
			{
				loneShark = true;
			}
			
			if(ally.getId().startsWith("acc_catch_assteroid"))
			{
				assteroid = true;
			}			
		}
		
		
		return nightMare && americaw && frostrich && sandWyrm && loneShark && assteroid;
	}
	
	public boolean getTrackieBattle()
	{
		return encounter.getTrackieBattle();
	}
	
	public boolean getColosseumBattle()
	{
		return encounter.getColosseumBattle();
	}
	
	public boolean getBigBattle()
	{
		return encounter.getBigBattle();
	}
	
	/**
	 * Takes x then y but looks up row y first, then column x; row and column 0 together hold the
	 * background.
	 */
	public BattleTile getBattleTile(Integer xCoord, Integer yCoord)
	{
		return battleTiles.get(yCoord).get(xCoord);
	}
	
	public Sprite getBackgroundSprite()
	{
		return battleTiles.get(0).get(0).getTileSprite();
	}
	
	public BattleCharacter getGuy()
	{
		return guy;
	}

	public void setGuy(BattleCharacter guy)
	{
		this.guy = guy;
	}

	public BattleCharacter getBilly()
	{
		return billy;
	}

	public void setBilly(BattleCharacter billy)
	{
		this.billy = billy;
	}

	public BattleCharacter getMikeRobb()
	{
		return mikeRobb;
	}

	public void setMikeRobb(BattleCharacter mikeRobb)
	{
		this.mikeRobb = mikeRobb;
	}

	public List<BattleCharacter> getEnemies()
	{
		return enemies;
	}

	/**
	 * Replaces the list only; gold, experience, run and loot gathered by addEnemy are left as they
	 * are.
	 */
	public void setEnemies(List<BattleCharacter> enemies)
	{
		this.enemies = enemies;
	}

	public Integer getGoldollarsToEarn()
	{
		return goldollarsToEarn;
	}

	public void setGoldollarsToEarn(Integer goldollarsToEarn)
	{
		this.goldollarsToEarn = goldollarsToEarn;
	}

	public Integer getExpToEarn()
	{
		return expToEarn;
	}

	public void setExpToEarn(Integer expToEarn)
	{
		this.expToEarn = expToEarn;
	}

	public Integer getRun()
	{
		return run;
	}

	public void setRun(Integer run)
	{
		this.run = run;
	}

	public boolean getRunningEntrance()
	{
		return runningEntrance;
	}

	public void setRunningEntrance(boolean runningEntrance)
	{
		this.runningEntrance = runningEntrance;
	}

	public Encounter getEncounter()
	{
		return encounter;
	}

	public void setEncounter(Encounter encounter)
	{
		this.encounter = encounter;
	}

	public Integer getTurnNumber()
	{
		return turnNumber;
	}

	public void setTurnNumber(Integer turnNumber)
	{
		this.turnNumber = turnNumber;
	}

	/**
	 * setUpFlatActions reads this map, so replacing it changes what the next build queues.
	 */
	public void setAttacksForThisTurn(Map<String, SelectedAttack> attacksForThisTurn)
	{
		this.attacksForThisTurn = attacksForThisTurn;
	}

	public Map<String, SelectedAttack> getAttacksForThisTurn()
	{
		return attacksForThisTurn;
	}

	public Queue<FlatAction> getFlatActionsToExecute()
	{
		return flatActionsToExecute;
	}

	public void setFlatActionsToExecute(Queue<FlatAction> flatActionsToExecute)
	{
		this.flatActionsToExecute = flatActionsToExecute;
	}

	public List<EnemyLoot> getEnemyLoot()
	{
		return enemyLoot;
	}

	public void setEnemyLoot(List<EnemyLoot> enemyLoot)
	{
		this.enemyLoot = enemyLoot;
	}

	public Queue<EndOfTurnAction> getEndOfTurnActionsToExecute()
	{
		return endOfTurnActionsToExecute;
	}

	public void setEndOfTurnActionsToExecute(Queue<EndOfTurnAction> endOfTurnActionsToExecute)
	{
		this.endOfTurnActionsToExecute = endOfTurnActionsToExecute;
	}

	public SparseArray<SparseArray<BattleTile>> getBattleTiles()
	{
		return battleTiles;
	}

	public void setBattleTiles(SparseArray<SparseArray<BattleTile>> battleTiles)
	{
		this.battleTiles = battleTiles;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public String getPartyType()
	{
		return partyType;
	}

	public void setPartyType(String partyType)
	{
		this.partyType = partyType;
	}

	public List<BattleCharacter> getAllies()
	{
		return allies;
	}

	public void setAllies(List<BattleCharacter> allies)
	{
		this.allies = allies;
	}

	public Integer getAllyNumber()
	{
		return allyNumber;
	}

	public void setAllyNumber(Integer allyNumber)
	{
		this.allyNumber = allyNumber;
	}

	public Set<String> getAchievementsToEarn()
	{
		return achievementsToEarn;
	}

	public void setAchievementsToEarn(Set<String> achievementsToEarn)
	{
		this.achievementsToEarn = achievementsToEarn;
	}

	public BattleCharacter getBigEnemy()
	{
		return bigEnemy;
	}

	/**
	 * getBattleCharacterAt also requires getBigBattle() to be true before the tiles of this enemy
	 * are matched; null clears all big-enemy tiles.
	 */
	public void setBigEnemy(BattleCharacter bigEnemy)
	{
		this.bigEnemy = bigEnemy;
	}

	public Integer getEnemyNumber()
	{
		return enemyNumber;
	}

	public void setEnemyNumber(Integer enemyNumber)
	{
		this.enemyNumber = enemyNumber;
	}
}
