package com.galvilor.enemy;
import com.galvilor.buff.Buff;
import com.galvilor.buff.BuffBossFree;
import com.galvilor.buff.BuffCalin;
import com.galvilor.buff.BuffMegaMouse;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Each method builds the enemy list for one encounter. As a side effect it writes the background,
 * and where set the music, post-battle event and runnable flag, onto
 * LoadedSave.getBattle().getEncounter(). A battle with an encounter must therefore exist before
 * any of these is called.
 */
public class EncounterManager {

	public static List<BattleCharacter> perdewsLairMaze() {
		
		List<BattleCharacter> sergeys = new ArrayList<BattleCharacter>();
		// Math.random() returns a value in [0, 1), so this elite roll can only succeed when
		// getToBattle() is negative. For example, -20 gives rareSpawn 0.2, about a one-in-five
		// chance. Zero or any positive value gives rareSpawn <= 0, and the roll never succeeds.
		Double rareSpawn = (-0.01*LoadedSave.getToBattle());
		double dub = Math.random();
		
		// Normal difficulty never gets the elite encounter, whatever rareSpawn is.
		if (dub < rareSpawn && !LoadedSave.normal()) {
			// A lone enemy gets an empty label. Where an id repeats in one encounter, its copies
			// are labelled A, B, C and so on, restarting for each id.
			sergeys.add(new BattleCharacter(
					Enemy.expandDifficulty(
					(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))		
					),"", 4, 3));
		}else {
			// The second roll is needed because a failed elite roll leaves dub >= rareSpawn. With
			// rareSpawn 0.3, reusing that value would make the first bucket (below 0.25)
			// unreachable and shift the weights of the rest.
			dub = Math.random();
			
			// There are four buckets of equal 0.25 width, and the last one takes everything from
			// 0.75 up. They give six, five, six and six enemies.
			if (dub < 0.25) {
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"A", 4, 2));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"B", 4, 3));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"C", 4, 4));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mountain_lion_max"))
						),"A", 5, 1));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mountain_lion_max"))
						),"B", 5, 3));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mountain_lion_max"))
						),"C", 5, 5));
			}
			else if (dub < 0.5) {
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"A", 4, 2));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"B", 4, 3));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"C", 4, 4));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mole_max"))
						),"A", 5, 2));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mole_max"))
						),"B", 5, 4));
			}
			else if (dub < 0.75) {
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"A", 4, 2));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"B", 4, 4));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mountain_lion_max"))
						),"A", 5, 1));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mountain_lion_max"))
						),"B", 5, 5));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mole_max"))
						),"A", 5, 2));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mole_max"))
						),"B", 5, 4));
			}
			else {
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"A", 4, 1));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"B", 4, 2));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"C", 4, 3));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"D", 4, 4));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"E", 4, 5));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"F", 5, 3));
			}
		}
						
		// This needs a current battle with an encounter. The background is the same whichever
		// branch was taken.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
		// The maze list is passed through prePostEmptive before it is returned. The throne list is
		// returned as built.
		return prePostEmptive(sergeys);
	}
 
		public static List<BattleCharacter> perdewsLairThrone() {
				
				List<BattleCharacter> sergeys = new ArrayList<BattleCharacter>();
				// The rule matches the maze: the elite roll can only succeed for a negative
				// getToBattle() and never on normal.
				Double rareSpawn = (-0.01*LoadedSave.getToBattle());
				double dub = Math.random();
				
				if (dub < rareSpawn && !LoadedSave.normal()) {
					sergeys.add(new BattleCharacter(
							Enemy.expandDifficulty(
									(Enemy)(XMLManager.getEnemyById("elite_perdon_2"))		
									),"", 4, 3));
				}else {
					// This is rerolled for the same reason as in the maze, so the bucket weights
					// hold whatever rareSpawn was.
					dub = Math.random();
					// The weights are 30% for one elite with four perdon_max, 55% for two elites
					// with two perdon_max, and 15% for three elites.
					if (dub < 0.30) {
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))
								),"", 4, 3));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("perdon_max"))
								),"A", 5, 1));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("perdon_max"))
								),"B", 5, 2));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("perdon_max"))
								),"C", 5, 4));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("perdon_max"))
								),"D", 5, 5));
					}
					else if (dub < 0.85) {
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))
								),"A", 4, 2));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))
								),"B", 4, 4));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("perdon_max"))
								),"A", 5, 1));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("perdon_max"))
								),"B", 5, 5));
					}
					else {
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))
								),"A", 4, 3));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))
								),"B", 5, 2));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))
								),"C", 5, 4));
					}
					
				}
								
				LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
				// The throne encounter sets only the background, so music, event and runnable flag
				// are left as the encounter already holds them.
				return sergeys;
			}
	
	/**
	 * This builds a single boss carrying BuffBossFree and BuffMegaMouse. Unlike the random lair
	 * encounters, it sets music and a post-battle event and marks the battle not runnable.
	 */
	public static List<BattleCharacter> bossMegaMouse() {
		
		List<BattleCharacter> mouse = new ArrayList<BattleCharacter>();
		List<Buff> hasBuffs = new ArrayList<Buff>();

		hasBuffs.add(new BuffBossFree());
		hasBuffs.add(new BuffMegaMouse());
		mouse.add(new BattleCharacter(
					Enemy.expandDifficulty(
					(Enemy)(XMLManager.getEnemyById("megamouse"))
					),"", 4, 3, hasBuffs));
				
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostforestperdon");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return mouse;
	} 
	
	
	/**
	 * Each difficulty has its own calin id, so expandDifficulty is not applied here. BuffBossFree
	 * is added first and BuffCalin is added only on the branches that pass hasBuffs.
	 */
	public static List<BattleCharacter> bossCalin() {
		
		List<BattleCharacter> mouse = new ArrayList<BattleCharacter>();
		List<Buff> hasBuffs = new ArrayList<Buff>();

		hasBuffs.add(new BuffBossFree());
		if (LoadedSave.normal()) {
			mouse.add(new BattleCharacter(
					(Enemy)(XMLManager.getEnemyById("calin_normal")),
					"", 5, 3));
		}else if (LoadedSave.hard()) {
			// Hard on new game plus uses the very-hard enemy and BuffCalin, matching the very-hard
			// branch.
			if (LoadedSave.newGamePlus()) {
				hasBuffs.add(new BuffCalin());
				mouse.add(new BattleCharacter(
						(Enemy)(XMLManager.getEnemyById("calin_veryhard")),
						"", 5, 3, hasBuffs));
			}else {
				mouse.add(new BattleCharacter(
						(Enemy)(XMLManager.getEnemyById("calin_hard")),
						"", 5, 3));
			}
		}else if (LoadedSave.veryHard()) {
			hasBuffs.add(new BuffCalin());
			mouse.add(new BattleCharacter(
					(Enemy)(XMLManager.getEnemyById("calin_veryhard")),
					"", 5, 3, hasBuffs));
		}else {
			hasBuffs.add(new BuffCalin());
			mouse.add(new BattleCharacter(
					(Enemy)(XMLManager.getEnemyById("calin_guymustdie")),
					"", 5, 3, hasBuffs));
		}
				
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCalin());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostcalindemo");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return mouse;
	} 

	
	public static List<BattleCharacter> bossRockMonster() {

			List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
			
			mole.add(new BattleCharacter(
					Enemy.expandDifficulty(
					(Enemy)XMLManager.getEnemyById("mole_3")
					),"A", 4, 2));			
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCave());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostrockmonster1");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
			return mole;
		}
	
	
	public static List<BattleCharacter> bossCrandall() {
		
		List<BattleCharacter> common = new ArrayList<BattleCharacter>();
		// The same crandall1_veryhard id is loaded on every difficulty and is passed through
		// expandDifficulty like the random enemies.
		common.add(new BattleCharacter(
				Enemy.expandDifficulty(
				(Enemy)XMLManager.getEnemyById("crandall1_veryhard")
				),"", 4, 2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgMountainTopLoop());
		LoadedSave.getBattle().getEncounter().setMusic("14");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostcrandall1");
		// Of all the encounters here, only this one sets the trackie flag.
		LoadedSave.getBattle().getEncounter().setTrackieBattle(true);
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return common;
	} 

		
	public static List<BattleCharacter> bossSkeletonBoss() {

		List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
		
		mole.add(new BattleCharacter(
				Enemy.expandDifficulty(
				(Enemy)XMLManager.getEnemyById("mole_3")
				),"A", 4, 2));			
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDirtCave());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostskeletonboss");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return mole;
	}

	
		public static List<BattleCharacter> bossSergey1() {

			List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
			
			mole.add(new BattleCharacter(
					Enemy.expandDifficulty(
					(Enemy)XMLManager.getEnemyById("mole_3")
					),"A", 4, 2));			
			LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgIcePeaksOutside());
			LoadedSave.getBattle().getEncounter().setMusic("12");
			LoadedSave.getBattle().getEncounter().setEvent("cutscenepostsergey1");
			LoadedSave.getBattle().getEncounter().setRunnable(false);
			return mole;
		}
	
	
	public static List<BattleCharacter> bossIceMonster() {

		List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
		
		mole.add(new BattleCharacter(
				Enemy.expandDifficulty(
				(Enemy)XMLManager.getEnemyById("mole_3")
				),"A", 4, 2));			
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgIcePeaksOutside());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposticemonster");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return mole;
	}

	
	public static List<BattleCharacter> jailBreakout() {

		List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
		
		mole.add(new BattleCharacter(
				Enemy.expandDifficulty(
				(Enemy)XMLManager.getEnemyById("mole_3")
				),"A", 4, 2));			
		// This encounter sets no music, unlike the boss encounters around it.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgPalace());
		LoadedSave.getBattle().getEncounter().setEvent("cutscenecaptured4");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return mole;
	}

	
	/**
	 * This follows bossCalin: one id per difficulty and no expandDifficulty. The final else covers
	 * every difficulty other than normal, hard and very hard.
	 */
	public static List<BattleCharacter> bossKate() {
		
		List<BattleCharacter> common = new ArrayList<BattleCharacter>();
		
			if (LoadedSave.normal()) {
				common.add(new BattleCharacter(
						(Enemy)(XMLManager.getEnemyById("kate_normal")),
						"", 4, 3));
			}else if (LoadedSave.hard()) {
				common.add(new BattleCharacter(
						(Enemy)(XMLManager.getEnemyById("kate_hard")),
						"", 4, 3));
			}else if (LoadedSave.veryHard()) {
				common.add(new BattleCharacter(
						(Enemy)(XMLManager.getEnemyById("kate_veryhard")),
						"", 4, 3));
			}else {
				common.add(new BattleCharacter(
						(Enemy)(XMLManager.getEnemyById("kate_guymustdie")),
						"", 4, 3));
			}
				
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgIceTown());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostkate");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return common;
	} 
	
	
	public static List<BattleCharacter> perdewsRealm() {

				List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
				
				mole.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));			
		// Like jailBreakout, this sets a background, event and runnable flag but no music.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRockyGround());
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostperdewsrealm");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
				return mole;
			}

	
		public static List<BattleCharacter> bossPerdew1() {
			
			List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
			
			if (LoadedSave.normal()) {
				mole.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}else if (LoadedSave.hard()) {
				mole.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}else if (LoadedSave.veryHard()) {
				mole.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}else {
				mole.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}
			
			// Every branch above builds the same enemy, so difficulty changes nothing in this
			// list. Only the background, music "18" and event are specific to this boss.
			LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
			LoadedSave.getBattle().getEncounter().setMusic("18");
			LoadedSave.getBattle().getEncounter().setEvent("cutscenepostperdew1");
			LoadedSave.getBattle().getEncounter().setRunnable(false);
			return mole;
		}

		
			public static List<BattleCharacter> bossPerdewTransformed1() {
				
				List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
				
				if (LoadedSave.normal()) {
					mole.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}else if (LoadedSave.hard()) {
					mole.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}else if (LoadedSave.veryHard()) {
					mole.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}else {
					mole.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}
				
				LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
				LoadedSave.getBattle().getEncounter().setMusic("19");
				LoadedSave.getBattle().getEncounter().setEvent("cutscenepostperdewtransformed1");
				LoadedSave.getBattle().getEncounter().setRunnable(false);
				return mole;
			}

	
		public static List<BattleCharacter> minotaurTrack() {
			
			List<BattleCharacter> common = new ArrayList<BattleCharacter>();
			
			if (LoadedSave.normal()) {
				common.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}else if (LoadedSave.hard()) {
				common.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}else if (LoadedSave.veryHard()) {
				common.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}else {
				common.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}
			
			// The event name set here does not follow the method name. Keep it as is if
			// post-battle cutscene lookup depends on the exact string.
			LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgStadium());
			LoadedSave.getBattle().getEncounter().setMusic("12");
			LoadedSave.getBattle().getEncounter().setEvent("cutscenepostmailman");
			LoadedSave.getBattle().getEncounter().setRunnable(false);
			return common;
		}

		
			public static List<BattleCharacter> bossRizzo() {
				
				List<BattleCharacter> common = new ArrayList<BattleCharacter>();
				
				if (LoadedSave.normal()) {
					common.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}else if (LoadedSave.hard()) {
					common.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}else if (LoadedSave.veryHard()) {
					common.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}else {
					common.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}
				
				LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgStadiumLoop());
				LoadedSave.getBattle().getEncounter().setMusic("14");
				LoadedSave.getBattle().getEncounter().setEvent("cutscenepostrizzo");
				LoadedSave.getBattle().getEncounter().setRunnable(false);
				return common;
			}

		
}
