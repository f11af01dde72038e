/*
 * Carries out a battle action that uses one inventory item on a target, as an Attack. animate
 * plays a thrown-cube effect for the two cube item ids or a ring of heal sparkles after the user's
 * cast time, and each path ends by calling executeAttack. executeAttack finds the item in
 * inventory slots 0 to 24, consumes it, asks the Item for a response string and branches on that
 * string to restore, cure, revive, heal HP or MP, or try a capture. If the item is no longer in
 * those slots, both methods show a miss instead. The field overload and the counter methods do no
 * item work.
 */
package com.galvilor.attack;

import com.galvilor.buff.Buff;
import com.galvilor.enemy.EnemyLoot;
import com.galvilor.item.InventoryObject;
import com.galvilor.item.Item;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkUseItem implements Attack {

	/**
	 * Filled from getMaxPP() while the object is built; that method only returns a constant, so
	 * calling it from a field initializer is harmless.
	 */
	private Integer currentPP = getMaxPP();
	/**
	 * Null after the no-arg constructor, so the name and description getters fall back to "Item";
	 * executeAttack and animate call equals on it and need it set first.
	 */
	private InventoryObject itemToUse;
	
	public AtkUseItem()
	{
		
	}
	
	public AtkUseItem(InventoryObject itemToUse)
	{
		this.itemToUse = itemToUse;
	}

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// 25 works as a "not found" marker because the loop only checks keys 0 to 24, so it stays
		// 25 only when no slot holds this item.
		int indexRemoved = 25;
		
		for(int i = 0; i < 25; i++){
			if(this.itemToUse.equals(user.getInventory().get(i)) ){
				indexRemoved = i;
				break;
			}
		}
		
		if(indexRemoved == 25){
			user.animateMiss(user, battleActivity, true);
		}
		else
		{
			// The effect is worked out first and the slot is cleared right after, so the item is
			// used up even when a branch below ends in a miss, such as a revive item used on a
			// living target.
			final String response = ((Item) this.itemToUse).executeEffectBattle(target);
			
			user.getInventory().put(indexRemoved, null);
			
			// Sets the reload flag and sorts the inventory after the slot is set to null.
			user.setReloadItems(true);
			user.sortInventory();
						
			// A full restore only acts on party members; an enemy target takes the miss branch and
			// nothing is healed.
			if(response.startsWith("restoreall")){
				if(!target.getIsEnemy()){ //do not heal enemies
					if(target.isAlive()){
						//cure status ailments
						for(final Buff buff: target.getBuffs()){
							if(buff.getCurable() && buff.getIsActive()){
								buff.fade(target);
							}
						}

						// Called once after the loop, not once per buff, to play the fade
						// animation for whatever buffs were just removed.
						target.fadeBuffAnimateOnly(battleActivity);
												
						//restore all mp
						for(final String key: target.getAttacks().keySet()){
							target.getAttacks().get(key).setCurrentPP(target.getAttacks().get(key).getMaxPP());
						}
						
						// 9999 is a large flat amount; of the two animations only the second
						// passes true as the last argument.
						target.animateHeal(9999, user, battleActivity, this, false);
						target.animateMPHeal(9999, user, battleActivity, true);
					}
					else{
						//restore all mp
						for(final String key: target.getAttacks().keySet()){
							target.getAttacks().get(key).setCurrentPP(target.getAttacks().get(key).getMaxPP());
						}
						
						// A downed target is revived with the same 9999 amount instead of healed,
						// after its PP is refilled the same way.
						target.animateRevive(9999, user, battleActivity, false);
						target.animateMPHeal(9999, user, battleActivity, true);
					}
				}
				else{
					target.animateMiss(user, battleActivity, true);
				}
				
			}
			else if(response.startsWith("cure")){
				// "cure_all" removes every buff that is both curable and active; any other "cure"
				// response removes only the first one found.
				if("cure_all".equals(response)){
					for(final Buff buff: target.getBuffs()){
						if(buff.getCurable() && buff.getIsActive()){
							buff.fade(target);
						}
					}
				}
				else{
					//cure only the first curable ailment
					for(final Buff buff: target.getBuffs()){
						// The break stops after the first match, so buffs later in the list stay
						// on the target.
						if(buff.getCurable() && buff.getIsActive()){
							buff.fade(target);
							break;
						}
					}
				}

				target.fadeBuffAnimateOnly(battleActivity);
				
				// This branch ends with no heal, miss or damage animation, so it clears the battle
				// pause flag on the update thread and puts the user back to the "stand" sprite
				// itself.
				battleActivity.runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						battleActivity.setPauseTimer(false);
					}
					
				});

				user.setCurrentSprite("stand");
				
			}
			else if(response.startsWith("revive")){
				// Only a downed party member can be revived; a living ally or any enemy gets a
				// miss.
				if(!target.getIsEnemy() && !target.isAlive()){
					// The response must hold a colon and then an integer, or parsing throws.
					// Example: "revive:50" with max HP 200 gives 50 * 200 / 100 = 100 HP;
					// multiplying before dividing keeps the integer result close, so 33% of 101
					// gives 33.
					final Integer percent = Integer.parseInt(response.split(":")[1]);
					final Integer healAmount = percent * target.getMaxHP() / 100;
					target.animateRevive(healAmount, user, battleActivity, true);
				}
				else{
					target.animateMiss(user, battleActivity, true);
				}
				
			}
			else if(response.startsWith("HP")){
				SoundFxPlayer.playSound("magic_apple");
				// The number after the colon is a flat amount, so "HP:120" heals 120.
				final Integer healAmount = Integer.parseInt(response.split(":")[1]);
				target.animateHeal(healAmount, user, battleActivity, this, true);
			}
			else if(response.startsWith("MP")){
				// Same format as the HP branch, applied to MP.
				final Integer healAmount = Integer.parseInt(response.split(":")[1]);
				target.animateMPHeal(healAmount, user, battleActivity, true);
			}
			else if(response.equals("catch")){
				
				// All three tests must pass: the target allows capture, Math.random() is at most
				// 0.25 (about one try in four), and health is at most 20%. Example: at 15% health
				// a roll of 0.10 captures, while a roll of 0.30 or a target at 25% health misses.
				if(target.getCanCapture() && !(Math.random() > 0.25) && !(target.getHealthPercent() > 0.20)){
					//Add to beastiary and defeat the enemy
					LoadedSave.addBeastiary(target.getRawId(), battleActivity);
					
					// Adds a loot entry at chance 100 for the target's capture accessory to the
					// current battle's loot list.
					EnemyLoot loot = new EnemyLoot();
					loot.setChance(100);
					loot.setType("accessory");
					loot.setId(target.getCaptureAccessory());

					LoadedSave.getBattle().getEnemyLoot().add(loot);
					
					//make the enemy disappear
					target.getSprite().setVisible(false);
					// HP is set to -1 before the 1-point damage animation, so the target is
					// already below zero when that animation runs, while its sprite is hidden.
					target.setCurrentHP(-1);
					target.animateDamage(1, new ArrayList<>(), user, battleActivity, this, true);
				}
				else{
					target.animateMiss(user, battleActivity, true);
				}
			}
			else if(response.equals("mastercatch")){
				
				// Unlike "catch", there is no random roll or health limit here; only the target's
				// capture flag decides.
				if(!target.getCanCapture()){
					target.animateMiss(user, battleActivity, true);
				}
				else{
					//Add to beastiary and defeat the enemy
					LoadedSave.addBeastiary(target.getRawId(), battleActivity);
					
					EnemyLoot loot = new EnemyLoot();
					loot.setChance(100);
					loot.setType("accessory");
					loot.setId(target.getCaptureAccessory());

					LoadedSave.getBattle().getEnemyLoot().add(loot);

					//make the enemy disappear
					target.getSprite().setVisible(false);
					target.setCurrentHP(-1);
					target.animateDamage(1, new ArrayList<>(), user, battleActivity, this, true);
				}
						
			}
			else{
				// Any response not matched above ends in a miss, after the item has already been
				// removed.
				target.animateMiss(user, battleActivity, true);
			}
		}
		
	
	}

	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		// Using an item has no field version, so this returns null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Same slot search as executeAttack; if the item is gone, the miss is shown here and
		// executeAttack is never called.
		Integer indexRemoved = 25;
		
		for(int i = 0; i < 25; i++){
			if(this.itemToUse.equals(user.getInventory().get(i)) ){
				indexRemoved = i;
				break;
			}
		}
		
		if(indexRemoved == 25){
			user.animateMiss(user, battleActivity, true);
		}
		else
		{
			user.faceTarget(target);
			
			// Both cube ids get the thrown-cube animation; every other item gets the heal sparkle
			// ring.
			if("item_mastercube".equals(this.itemToUse.getId()) || "item_tamecube".equals(this.itemToUse.getId()) )
			{
				final ITextureRegion cubeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_pokeball.png", 0, 0);
				
				// The cube starts 16 pixels right of and below the user's sprite origin.
				final Sprite cubeSprite = new Sprite(user.getSprite().getX() + 16, user.getSprite().getY() + 16, cubeRegion, battleActivity.getVertexBufferObjectManager());

				final AtkUseItem item = this;

				battleActivity.getBattleScene().attachChild(cubeSprite);

				// Built now but only attached when the cube lands, 16 pixels offset from the
				// target's position.
				final AnimatedSprite smokeSprite = new AnimatedSprite(target.getX() + 16, target.getY() + 16, battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
				
				smokeSprite.setScale(2f);

				IEntityModifierListener xListener = new IEntityModifierListener() {

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						//detach cube
						battleActivity.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								// Detaching is posted to the update thread so the scene is not
								// changed while modifiers are still being stepped.
								battleActivity.getBattleScene().detachChild(cubeSprite);
							}
							
						});						
						
						//attach smoke and animate

						battleActivity.getBattleScene().attachChild(smokeSprite);
						
						// Five frames at 100 ms each, ending on frame 0, with a loop count of 0.
						smokeSprite.animate(new AnimationData(new long[]{100,100,100,100,100}, new int[]{ 1,2,3,4,0}, 0));
						
						//execute attack after short delay
						IEntityModifierListener yListener = new IEntityModifierListener() {

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								//detach smoke
								battleActivity.runOnUpdateThread(new Runnable() {

									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(smokeSprite);					
									}
									
								});
								
								//execute move						
								item.executeAttack(user, target, xCoord, yCoord, battleActivity);	
								
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_fireball");
							}
							
						};
						
						// The Y modifier goes from the sprite's Y to the same Y, so it is a 0.5 s
						// wait; the item's effect only runs after it ends.
						smokeSprite.registerEntityModifier(new MoveYModifier(0.5f, smokeSprite.getY(), smokeSprite.getY(), yListener));
						
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_lightbarrage");
					}
					
				};
				
				// Horizontal travel to the target takes 1 s, and its finish is what swaps the cube
				// for smoke.
				cubeSprite.registerEntityModifier(new MoveXModifier(1f, cubeSprite.getX(),target.getX() + 16, xListener));	
				
				IEntityModifierListener moveYListener = new IEntityModifierListener() {

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// The fall takes 0.49 s with ease-in, so rise plus fall is 0.99 s and the
						// cube reaches target Y + 16 just before the 1 s horizontal move ends.
						cubeSprite.registerEntityModifier(new MoveYModifier(0.49f, cubeSprite.getY(),target.getY() + 16, EaseCubicIn.getInstance()));
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					
				};
				
				// Runs alongside the X move: the cube first rises for 0.5 s with ease-out to 32
				// pixels above the target, then the listener starts the fall, which gives an arc.
				cubeSprite.registerEntityModifier(new MoveYModifier(0.50f, cubeSprite.getY(),target.getY() - 32, moveYListener,  EaseCubicOut.getInstance()));			
				
				user.setCurrentSprite("ranged");
				
			}
			else{
				
				// Heal path: the user moves to its right-hand position and casts before the
				// sparkles show.
				user.rightPosition();		
									
				//animate touch effect
				final long[] durations = { 125, 125, 125, 125, 125, 125, 1000};			
				final int[] frameNumbers = { 0, 1, 2, 3, 2, 1, 0};	
				final AnimationData healAnimation = new AnimationData(durations, frameNumbers, 0);	
				
				// The eight sprites sit around the point 24 pixels right of and below the target
				// sprite's origin: north and south 32 pixels from it, east and west 24, and the
				// four diagonals 16 on each axis.
				final AnimatedSprite north = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() - 8, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
				final AnimatedSprite south = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() + 56, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
				
				final AnimatedSprite northEast = new AnimatedSprite(target.getSprite().getX() + 40, target.getSprite().getY() + 8, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
				final AnimatedSprite southWest = new AnimatedSprite(target.getSprite().getX() + 8, target.getSprite().getY() + 40, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
				
				final AnimatedSprite east = new AnimatedSprite(target.getSprite().getX() + 48, target.getSprite().getY() + 24, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
				final AnimatedSprite west = new AnimatedSprite(target.getSprite().getX() - 0, target.getSprite().getY() + 24, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
				
				final AnimatedSprite southEast = new AnimatedSprite(target.getSprite().getX() + 40, target.getSprite().getY() + 40, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
				final AnimatedSprite northWest = new AnimatedSprite(target.getSprite().getX() + 8, target.getSprite().getY() + 8, battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getEngine().getVertexBufferObjectManager());
				
				final AtkUseItem item = this;
					
				// Starts the four sparkle pairs in a chain (north/south, northeast/southwest,
				// east/west, southeast/northwest), using zero-distance Y modifiers on the user's
				// sprite as timers.
				IEntityModifierListener castListener = new IEntityModifierListener() {				
										
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
						
					}
		
					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						//start all animation in order
						
						battleActivity.getBattleScene().attachChild(north);
						battleActivity.getBattleScene().attachChild(south);
						north.animate(healAnimation);
						south.animate(healAnimation);
						
						IEntityModifierListener healListener1 = new IEntityModifierListener() {				
							
							@Override
							public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
								
							}
				
							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

								battleActivity.getBattleScene().attachChild(northEast);
								battleActivity.getBattleScene().attachChild(southWest);
								northEast.animate(healAnimation);
								southWest.animate(healAnimation);
								
								IEntityModifierListener healListener2 = new IEntityModifierListener() {				
									
									@Override
									public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
										
									}
						
									@Override
									public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

										battleActivity.getBattleScene().attachChild(east);
										battleActivity.getBattleScene().attachChild(west);
										east.animate(healAnimation);
										west.animate(healAnimation);
										
										IEntityModifierListener healListener3 = new IEntityModifierListener() {				
											
											@Override
											public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
												
											}
								
											@Override
											public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

												battleActivity.getBattleScene().attachChild(southEast);
												battleActivity.getBattleScene().attachChild(northWest);
												southEast.animate(healAnimation);
												northWest.animate(healAnimation);
												
												IEntityModifierListener healListener4 = new IEntityModifierListener() {				
													
													@Override
													public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
														// The sound starts with the last 1 s wait, when all
														// four pairs are on screen.
														SoundFxPlayer.playSound("magic_cure");
													}
										
													@Override
													public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
														// All eight sprites are detached and the effect is
														// applied in one update-thread task, so the sparkles
														// are gone before executeAttack changes the target.
														battleActivity.runOnUpdateThread(new Runnable(){

															@Override
															public void run() {
																
																battleActivity.getBattleScene().detachChild(north);
																battleActivity.getBattleScene().detachChild(northEast);
																battleActivity.getBattleScene().detachChild(east);
																battleActivity.getBattleScene().detachChild(southEast);
																battleActivity.getBattleScene().detachChild(south);
																battleActivity.getBattleScene().detachChild(southWest);
																battleActivity.getBattleScene().detachChild(west);
																battleActivity.getBattleScene().detachChild(northWest);
								
																item.executeAttack(user, target, xCoord, yCoord, battleActivity);									
																
															}
															
														});														
													}															
												};
												
												// A 1 s hold after the last pair, so the full chain
												// after the cast lasts 0.25 × 3 + 1 = 1.75 s.
												user.getSprite().registerEntityModifier(new MoveYModifier(1f, user.getSprite().getY(),user.getSprite().getY(), healListener4));
												
											}															
										};
										
										user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(),user.getSprite().getY(), healListener3));
	
										
									}															
								};
								
								user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(),user.getSprite().getY(), healListener2));
								
							}															
						};
						
						// Each pair starts 0.25 s after the one before it.
						user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(),user.getSprite().getY(), healListener1));
						
					}															
				};						
				
				// The first timer lasts the user's cast time, and the "cast" sprite is shown for
				// that time.
				user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));		
				
				user.setCurrentSprite("cast");
			}
		}
		
	}

	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Countering with this action does the same as waiting; no item is used or removed.
		Attack atkWait = new AtkWait();			
		atkWait.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter enemy, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		Attack atkWait = new AtkWait();
		atkWait.animate(user, enemy, xCoord, yCoord, battleActivity);
	}
	
	public boolean isHeal(){
		
		// True only when an item is set and its id is one of these five; the check does not depend
		// on what executeEffectBattle returns.
		if(this.itemToUse != null 
			&& (
				"item_coldonthecob".equals(this.itemToUse.getId())
				|| "item_garlicknot".equals(this.itemToUse.getId()) 
				|| "item_gourmetcheese".equals(this.itemToUse.getId()) 
				|| "item_pizza".equals(this.itemToUse.getId())
				|| "item_healthpotion".equals(this.itemToUse.getId())
			)	
		)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isRevive(){
		
		// Same kind of id test as isHeal, over three revive item ids.
		if(this.itemToUse != null 
			&&  (
					"item_defibrilator".equals(this.itemToUse.getId())
					|| "item_lifepotion".equals(this.itemToUse.getId()) 
					|| "item_tptupotion".equals(this.itemToUse.getId())
				)	
		)
		{
			return true;
		}
			
		return false;
	}

	@Override
	public String getId() {
		return "useitem";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.USEITEM;
	}

	@Override
	public String getName() {
		// The display name comes from the item; "Item" appears only when no item is set.
		return (this.itemToUse != null) ? this.itemToUse.getName() : "Item";
	}
	
	@Override
	public String getShortDescription() {
		return (this.itemToUse != null) ? this.itemToUse.getShopSpecText() : "Item";
	}

	@Override
	public String getDescription() {
		return (this.itemToUse != null) ? this.itemToUse.getDescription() : "Item";
	}

	@Override
	public boolean isRepeatable() {
		return false;
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(final GenericCharacter user) {
		// A fixed cost from AttackManager that does not depend on the user.
		return AttackManager.Cost.USEITEM;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.USEITEM;
	}

	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}

	@Override
	public void setCurrentPP(final Integer currentPP) {
		this.currentPP = currentPP;		
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.USEITEM;
	}

	@Override
	public Float getCalculatedTime(final GenericCharacter user) {
		// The time is scaled by AttackManager from the fixed base time and the user.
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// Lets the action reach any node in range, so allies and enemies can both be chosen.
		return Range.allRangeNodeg();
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
	public boolean canAfford(final GenericCharacter user) {
		// No cost check applies; whether the item is still held is checked in animate and
		// executeAttack.
		return true;
	}

	public InventoryObject getItemToUse() {
		return this.itemToUse;
	}

	public void setItemToUse(InventoryObject itemToUse) {
		this.itemToUse = itemToUse;
	}

	@Override
	public String getOutOfBattleCast() {
		// Returns the text "false", not a boolean.
		return "false";
	}	
	
}
