package com.galvilor.enemy;

import com.galvilor.attack.BattlePosition;
import com.galvilor.buff.Buff;
import com.galvilor.buff.BuffBossFree;
import com.galvilor.buff.BuffChillEdge;
import com.galvilor.buff.BuffDarkEdge;
import com.galvilor.buff.BuffElectricEdge;
import com.galvilor.buff.BuffIncendiaryEdge;
import com.galvilor.buff.BuffPoisonEdge;
import com.galvilor.buff.BuffRazorEdge;
import com.galvilor.buff.BuffScuba;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.List;

// Factory methods that build the enemy lineup and battle setup for scripted
// encounters, plus the helper that turns a list of buff names into buff objects.
public class EncounterManager {

	/**
	 * Picks the enemy by checking difficulty in order normal, hard, very hard; the final else
	 * catches every other difficulty setting.
	 */
	public static List<BattleCharacter> thugsHighway(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		if(LoadedSave.normal()){
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		}
		else if(LoadedSave.hard()){
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		}
		else if(LoadedSave.veryHard()){
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		}
		else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		}
		// The encounter settings are written after the enemy list is filled but before it is
		// returned, so the caller sees a fully configured encounter along with the enemies.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHighway());
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposthighway");
		// Every builder in this class sets runnable to false.
		LoadedSave.getBattle().getEncounter().setRunnable(false);


		return enemies;
	}
	
	/**
	 * Each encounter builder has two outputs: the returned list holds only the enemies, while
	 * background, music, post-battle event and flags are written straight onto the current
	 * battle's encounter. LoadedSave.getBattle().getEncounter() must therefore already exist when
	 * any builder here is called.
	 */
	public static List<BattleCharacter> bossTheta(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgShrine());
		LoadedSave.getBattle().getEncounter().setMusic("19");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttheta1");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	/**
	 * Unlike most builders, this one does not call Enemy.expandDifficulty; difficulty is chosen
	 * instead by loading a separate enemy id for each setting. The final else covers any
	 * difficulty that is not normal, hard or very hard.
	 */
	public static List<BattleCharacter> bossKateRematch(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		if(LoadedSave.normal()){
			enemies.add(new BattleCharacter(XMLManager.getEnemyById("kate_normal"),"",4,3));
		}
		else if(LoadedSave.hard()){
			enemies.add(new BattleCharacter(XMLManager.getEnemyById("kate_hard"),"",4,3));
		}
		else if(LoadedSave.veryHard()){
			enemies.add(new BattleCharacter(XMLManager.getEnemyById("kate_veryhard"),"",4,3));
		}
		else {
			enemies.add(new BattleCharacter(XMLManager.getEnemyById("kate_guymustdie"),"",4,3));
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHouse());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostkaterematch");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	/**
	 * Single large enemy that spans several grid cells and is marked as a big battle.
	 */
	public static List<BattleCharacter> titanEarth(){
	    List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
	    enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("titanarino")),"",4,2));
	    // Nine positions covering x 0..2 and y 0..2, so the boss occupies a 3 by 3 block of cells.
	    List<BattlePosition> bigPositions = new ArrayList<BattlePosition>();
	    bigPositions.add(new BattlePosition(0,0));
	    bigPositions.add(new BattlePosition(1,0));
	    bigPositions.add(new BattlePosition(2,0));
	    bigPositions.add(new BattlePosition(0,1));
	    bigPositions.add(new BattlePosition(1,1));
	    bigPositions.add(new BattlePosition(2,1));
	    bigPositions.add(new BattlePosition(0,2));
	    bigPositions.add(new BattlePosition(1,2));
	    bigPositions.add(new BattlePosition(2,2));
	    // Index 0 is the titan added just above; a new enemy inserted before it would receive the
	    // big positions and scale instead.
	    enemies.get(0).setBigPositions(bigPositions);
	    enemies.get(0).setBigScale(2.8f);
	    LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCave());
	    LoadedSave.getBattle().getEncounter().setMusic("19");
	    // The big-battle flag goes with the enemy's big positions and scale set above.
	    LoadedSave.getBattle().getEncounter().setBigBattle(true);
	    LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitanearth");
	    LoadedSave.getBattle().getEncounter().setRunnable(false);

	    return enemies;
	}
	
	public static List<BattleCharacter> titanFire(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLavaCave());
		LoadedSave.getBattle().getEncounter().setMusic("19");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitanfire");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> titanWind(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgWindCave());
		LoadedSave.getBattle().getEncounter().setMusic("19");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitanwind");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> titanWater(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSeaFloor());
		LoadedSave.getBattle().getEncounter().setMusic("19");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitanwater");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> titanDeath(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDirtCave());
		LoadedSave.getBattle().getEncounter().setMusic("19");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitandeath");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> titanLight(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSky());
		LoadedSave.getBattle().getEncounter().setMusic("19");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitanlight");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> titanTime(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSpace());
		LoadedSave.getBattle().getEncounter().setMusic("28");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitantime");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> bossKingMimic(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("king_mimic")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostforestperdon");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> bossChromaticMimic(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("chromatic_mimic")),"",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBasement());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostforestperdon");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}

	public static List<BattleCharacter> bossQueenMimic(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("queen_mimic")),"",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCEOOffice());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostforestperdon");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}

	/**
	 * The faire and colosseum builders mark the encounter as a colosseum battle and set a
	 * background, but they never call setEvent or setMusic.
	 */
	public static List<BattleCharacter> faireDlc1(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> faireDlc2(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> faireDlc3(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> faireDlc4(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> faireDlc5(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> colosseumDlc1(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> colosseumDlc2(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> colosseumDlc3(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> colosseumDlc4(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> colosseumDlc5(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }
	
	/**
	 * Turns buff ids into fresh buff objects, keeping the order of the input list. Each name is
	 * tested against every id with separate if statements, not else-if, so a name matches at most
	 * one of them only because the ids are all distinct. Unknown names are skipped without error.
	 * A name that appears twice produces two separate buff objects. An empty list returns an empty
	 * list.
	 */
	public static List<Buff> startingBuffs(List<String> buffList){
		List<Buff> buffs = new ArrayList<Buff>();
		// A null entry is skipped because each test calls equals on the literal id. A null
		// buffList throws a NullPointerException when the loop starts.
		for(String b : buffList){			
			if("buff_chill_edge".equals(b)){
				// The six edge buffs are all built with false; BuffBossFree and BuffScuba take no
				// arguments.
				buffs.add(new BuffChillEdge(false));
			}
			if("buff_dark_edge".equals(b)){
				buffs.add(new BuffDarkEdge(false));
			}
			if("buff_incendiary_edge".equals(b)){
				buffs.add(new BuffIncendiaryEdge(false));
			}
			if("buff_electric_edge".equals(b)){
				buffs.add(new BuffElectricEdge(false));
			}
			if("buff_razor_edge".equals(b)){
				buffs.add(new BuffRazorEdge(false));
			}
			if("buff_poison_edge".equals(b)){
				buffs.add(new BuffPoisonEdge(false));
			}
			if("buff_free".equals(b)){
				buffs.add(new BuffBossFree());
			}
			if("buff_scuba".equals(b)){
				buffs.add(new BuffScuba());
			}
			
		}
		return buffs;
	}
	
	
}
