/*
 * Summons Becky, a single AI-controlled ally, in party battles. Unlike the template-based summons,
 * resolve builds her by hand: identity, stats, weapons, position, AI, attacks, animation frames
 * and sounds. It then loads her sprite sheet into the ally atlas, attaches a touchable sprite and
 * drops it 350 pixels into place with an eased move. She is added straight to the battle's ally
 * list rather than through addAlly. getDescription formats a stat sheet from a throwaway character
 * given the same setCanStun and updateAllyFields calls as the real summon.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.enemy.AIManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.HashMap;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

	public class GearSummonBecky extends Buff {
	
		public GearSummonBecky() {
			this.id = "gear_summon_becky";
			this.name = "Summon Becky";
			this.shortName = "SUMMON";
			this.startingTurn = 0;
			this.endingTurn = 0;
			this.silent = true;
			this.purgeable = false;
		}
		
		@Override
		public boolean isBuff() {
			return true;
		}
		
		@Override
		public boolean resolveOnGainBuff() {
			return true;
		}
		
		@Override
		public boolean fadeAfterTime() {
			return true;
		}
		
		@Override
		public String getDescription() {
			// Given the same setCanStun and stat arguments as in resolve, so the sheet matches the
			// summon. Because canStun is false, the "Stun Resistant" line is included.
			BattleCharacter displayAlly = new BattleCharacter();
		    displayAlly.setCanStun(false);    
		    displayAlly.updateAllyFields(LoadedSave.getGuy().getLevel(), 50, 35, 15, 20, 22, 20, 18, 18, 12, 11.1, 15.0, 2.0, 3.4, 5.3, 3.4, 1.8, 1.8, 0.25, 0.0, 0.0, 0.0, 0.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		    	
			return 	"Becky\r\n" + 
					"\tHP:\t\t\t" + displayAlly.getMaxHP() + "\r\n" +
					"\tMP:\t\t" + displayAlly.getMaxMP() + "\r\n" +
				    "\tATK:\t\t" + displayAlly.getAtk() + "\r\n" +
				    "\tDEF:\t\t" + displayAlly.getDef() + "\r\n" +
				    "\tINTL:\t\t" + displayAlly.getIntl() + "\r\n" +
				    "\tMDEF:\t" + displayAlly.getMdef() + "\r\n" +
				    "\tSPD:\t\t" + displayAlly.getSpd() + "\r\n" +
				    "\tAGI:\t\t" + displayAlly.getAgi() + "\r\n" +
				    "\tLCK:\t\t" + displayAlly.getLck() + "\r\n" +
				    (displayAlly.getCanBurn() ? "" : "\tBurn Resistant\r\n") + 
					(displayAlly.getCanPoison() ? "" : "\tPoison Resistant\r\n") + 
					(displayAlly.getCanBleed() ? "" : "\tBleed Resistant\r\n") + 
					(displayAlly.getCanFreeze() ? "" : "\tFreeze Resistant\r\n") + 
					(displayAlly.getCanBlind() ? "" : "\tBlind Resistant\r\n") +
					(displayAlly.getCanStun() ? "" : "\tStun Resistant\r\n") + 
					(displayAlly.getCanDeath() ? "" : "\tDeath Resistant\r\n") +
				    "\t\t\t\tPow / Res\r\n" +
					"\tEarth:\t" + displayAlly.getEarthPow() + " / " + displayAlly.getEarthRes() + "\r\n" +
					"\tFire:\t\t" + displayAlly.getFirePow() + " / " + displayAlly.getFireRes() + "\r\n" +
					"\tWind:\t\t" + displayAlly.getWindPow() + " / " + displayAlly.getWindRes() + "\r\n" +
					"\tWater:\t" + displayAlly.getWaterPow() + " / " + displayAlly.getWaterRes() + "\r\n" +
					"\tLight:\t\t" + displayAlly.getLightPow() + " / " + displayAlly.getLightRes() + "\r\n" +
					"\tDeath:\t" + displayAlly.getDeathPow() + " / " + displayAlly.getDeathRes() + "\r\n" +
					"\tTime:\t\t" + displayAlly.getTimePow() + " / " + displayAlly.getTimeRes() + "\r\n" +
					"\tSkills:\r\n" +
					"\t\tGroup Hug\r\n" + 
					"\t\tHeart Attack\r\n";
		}
		
		@Override
		public void resolve(final BattleCharacter guy, final BattleActivity attackActivity, Attack attack, BattleCharacter enemy) {
			// Only one Becky may be on the field. Any ally already having the id "becky" blocks
			// the summon, and the MP is not spent.
			boolean exists = false;
			for(BattleCharacter ally : LoadedSave.getBattle().getAllies()) {
				if("becky".equals(ally.getId())) exists = true;
			}
			
			if ("party".equals(LoadedSave.getBattle().getPartyType()) && guy.canSummonAlly() && !exists) {
				guy.setCurrentMP(guy.getCurrentMP() - guy.getFivePercentMP());
				
				final BattleCharacter becky = new BattleCharacter();
				// Captured before nextAllyInteger() below. It selects Becky's row in the ally
				// texture atlas.
				final Integer allyNumber = LoadedSave.getBattle().getAllyNumber();
				
				becky.setId("becky");
			    // The return value is discarded, because Becky's id is fixed to "becky" above
			    // instead.
			    LoadedSave.getBattle().nextAllyInteger();
			    becky.setName("Becky");
			    becky.setImage("bsprite_becky.png");
				becky.setIsEnemy(false);
			    becky.setDescription("A rich girl from Buffalo. While she can't be controlled directly, she can greatly assist in battle.");
		
		//CHARACTER		    
			    becky.setCanStun(false);    
			    
			    // Must match the call in getDescription, or the shown stats will differ from the
			    // real ones.
			    becky.updateAllyFields(guy.getLevel(), 50, 35, 15, 20, 22, 20, 18, 18, 12, 11.1, 15.0, 2.0, 3.4, 5.3, 3.4, 1.8, 1.8, 0.25, 0.0, 0.0, 0.0, 0.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		
		//WEAPONS		    
			    becky.setWeaponType1("unarmed");
			    becky.setWeaponType2("unarmed");
				becky.setWeaponSound("weapon_melee");
			
			//SPRITES
			    BattlePosition bp = LoadedSave.getBattle().getRandomEmptyAllyPosition(guy);
			    becky.setBattleCoordX(bp.getBattleCoordX());
			    becky.setBattleCoordY(bp.getBattleCoordY());
			     			    
			    // Added directly to the ally list rather than through attackActivity.addAlly. Her
			    // sprite, touch area and sub-sprites are therefore all created below in this
			    // method.
			    LoadedSave.getBattle().getAllies().add(becky);
			     
			//AI		    
		    	becky.setAi(AIManager.getAIFromId("becky"));
		    	// Copied from the AI, so Becky's selection time follows her AI definition.
		    	becky.setAttackSelectionTime(becky.getAi().getAttackSelectionTime());
		    	
		//SKILL/ATTACKS		    
		    	becky.setCastTime(1.0f);
			    
			    // The attack map is replaced with a new one holding only the "grouphug" attack
			    // from AttackManager.
			    becky.setAttacks(new HashMap<String, Attack>());
			    becky.getAttacks().put("grouphug", AttackManager.getAttackFromId("grouphug"));
		
		//ANIMATION
			    becky.getData().put("stand", new AnimationData(new long[]{500, 500}, 0, 1, true));
			    // A loop count of 0 plays the sequence once. "weak" and "die" both hold frame 11,
			    // for 1000 ms and 2000 ms respectively.
			    becky.getData().put("weak", new AnimationData(new long[]{1000}, new int[]{11}, 0));
			    becky.getData().put("move", new AnimationData(new long[]{170, 170, 170, 170}, new int[]{8,9,10,9}, IAnimationData.LOOP_CONTINUOUS));
			    // Alternates frames 2 and 3 at 120 ms each, then shows frame 1 for 160 ms and ends
			    // on frame 8 for 1000 ms. "melee" uses the same sequence.
			    becky.getData().put("attack", new AnimationData(new long[]{120, 120, 120, 120, 120, 120, 120, 160, 1000}, new int[]{2,3,2,3,2,3,2,1,8}, 0));
			    becky.getData().put("cast", new AnimationData(new long[]{120, 120, 120, 120, 120, 120, 120, 1000}, new int[]{2,3,2,3,2,3,2,1}, 0));
			    becky.getData().put("melee", new AnimationData(new long[]{120, 120, 120, 120, 120, 120, 120, 160, 1000}, new int[]{2,3,2,3,2,3,2,1,8}, 0)); //weapon swing animation
			    becky.getData().put("ranged", new AnimationData(new long[]{120, 120, 120, 120, 120, 120, 120, 1000}, new int[]{2,3,2,3,2,3,2,1}, 0)); //weapon-using non-casting static (ex: bow and arrow shot)
			    becky.getData().put("shield", new AnimationData(new long[]{1000}, new int[]{12}, 0));
			    becky.getData().put("hurt", new AnimationData(new long[]{1000}, new int[]{4}, 0));
			    becky.getData().put("dodge", new AnimationData(new long[]{1000}, new int[]{12}, 0));
			    becky.getData().put("die", new AnimationData(new long[]{2000}, new int[]{11}, 0));
			    becky.getData().put("victory", new AnimationData(new long[]{120, 120, 120, 120, 120, 120, 120, 1000}, new int[]{2,3,2,3,2,3,2,1}, 0));
			    
		//SOUND
				becky.getSoundEffects().put("attack", "guy_attack");
				becky.getSoundEffects().put("critical", "guy_critical");
				becky.getSoundEffects().put("magic", "guy_magic");
				becky.getSoundEffects().put("hurt", "guy_hurt");
				becky.getSoundEffects().put("die", "guy_die");
				becky.getSoundEffects().put("run", "guy_run");
			     
		    //MONSTER SPRITE		    
		    	ITiledTextureRegion beckyTex = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) attackActivity.getAllyTextureAtlas(), attackActivity.getAssets(), becky.getImage(), 0, allyNumber * 128, 8, 2);
		    	// Grid squares are 51 pixels apart and 1-based. For example, X coordinate 3 gives
		    	// 102 + OFFSET_X.
		    	final AnimatedSprite s = new AnimatedSprite((becky.getBattleCoordX()-1)*51 + BattleActivity.OFFSET_X, (becky.getBattleCoordY()-1)*51 + BattleActivity.OFFSET_Y, beckyTex, attackActivity.getVertexBufferObjectManager()) {
		    		@Override
		    		public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
		    			// A tap opens Becky's status only on release and only while the battle is
		    			// not paused. The touch is consumed in every case.
		    			if (sceneTouchEvent.isActionUp() && !attackActivity.getPaused()) {
		    				attackActivity.unregisterPartyTouch();
		    				attackActivity.selectStatus(becky);
		    			}
		                
		    			return true;
		            }
		    	};
		    	becky.setSprite(s);
		    	// Rows with larger Y get a higher z-index, so lower rows draw in front. Y 4 gives
		    	// Integer.MAX_VALUE - 1, and Y 1 gives Integer.MAX_VALUE - 4.
		    	s.setZIndex(Integer.MAX_VALUE - (5 - becky.getBattleCoordY()));
		    	// Lifted 350 pixels above its square, so the move at the end can drop it into
		    	// place.
		    	s.setY(s.getY() - 350);
		    	attackActivity.getBattleScene().attachChild(s);
		    	attackActivity.getBattleScene().registerTouchArea(s);
			    
		    	// Uses the activity's shared "weak", "magic" and "debuffshow" textures for Becky's
		    	// overlay sprites.
		    	becky.initializeSubSprites(-1, false, null, 
		    			attackActivity.getCharacterTextureMap().get("weak"), 
		    			attackActivity.getCharacterTextureMap().get("magic"), 
		    			attackActivity.getCharacterTextureMap().get("debuffshow"), attackActivity);
		    	
		    	becky.setCurrentSprite("stand");
		    	becky.setFacingLeft(false);
		    	
		    	IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
		 	        @Override
		 	        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		 	            //This is called when the modifier starts
		 	        	SoundFxPlayer.playSound("magic_mind");
		 	        }

		 	        @Override
		 	        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		 	        	//This is called when the modifier finishes
		 	        	attackActivity.sortChildren();
		 	        }
		 	    };                  
		    	// Moves from the lifted Y down 350 pixels to its grid square over 1.5 seconds with
		    	// cubic ease-out. The listener plays "magic_mind" as the move begins and calls
		    	// sortChildren once it lands.
		    	s.registerEntityModifier(new MoveYModifier(1.5f, s.getY(), s.getY() + 350, listener, EaseCubicOut.getInstance()));
			}
		}
		
	}
