/*
 * Defines the Ice water spell: a timed cast, then three ice blocks that spin, grow and are thrown
 * at the target, then magic damage with a chance to lower the target's speed. animate builds the
 * sprites and chains engine modifier listeners so that each stage starts when the previous one
 * finishes. The last listener detaches the blocks and calls executeAttack. executeAttack computes
 * damage through AttackManager, lets the caster's buffs act on it, rolls the speed debuff and
 * hands the result to the target's damage animation. Counter casts reuse both methods unchanged.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffMinusSpd;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkIce implements Attack {
	/**
	 * Starts full because the initializer calls getMaxPP during construction; getMaxPP reads only
	 * an AttackManager constant.
	 */
	private Integer currentPP = this.getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {		
		// The multiplier depends on whether the caster is an enemy (see getModifier), and the
		// spell's type string is passed along with it.
		Double damageToTake = AttackManager.getMagicDamage(this.getModifier(user), user, target, this.getType());

		// intValue drops the fraction, so 57.9 becomes 57. The value is stored on the user and
		// read back after the buff pass, so whatever that pass leaves there is what reaches the
		// target.
		user.setRawDamageToDeal(damageToTake.intValue());
		
		// Decide if there are any damage buffs
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
		
		// Math.random() returns a value in [0, 1), so the debuff lands with probability 1 minus
		// the target's debuff chance. A chance of 0.3 applies it about 70% of the time, and a
		// chance of 1 or more never applies it.
		if (Math.random() > target.getDebuffChance()) {
			// The speed debuff is built from the caster's luck and 0.17, and it is queued on the
			// user's list to be delivered together with the damage.
			user.getDebuffsToApply().add(new DebuffMinusSpd(user.getLck().intValue(), 0.17f));
		}
		
		// The buff-adjusted damage passes through AttackManager.randModifier10, and the target
		// then animates the hit and receives the queued debuffs.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	
	/**
	 * Picks the damage multiplier by the caster's side, so the same spell can be tuned separately
	 * for enemies.
	 */
	private Double getModifier(BattleCharacter user) {
		return (user.getIsEnemy() ? AttackManager.Modifier.ICE_ENEMY : AttackManager.Modifier.ICE);
	}

	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {	
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		
		// Blocks 2 and 3 both use x minus mod. Facing right, they sit 32 pixels to the caster's
		// left; facing left, they sit 48 pixels to its right.
		int mod = 32;
		if (user.getFacingLeft()) {
			mod = -48;
		}
		
		// Three frames in one row are cut from animation_iceblock.png on the shared attack atlas.
		final ITiledTextureRegion iceTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_iceblock.png", 0, 0, 3, 1);
		// Block 1 starts 64 pixels above the caster, block 2 sits beside it at the same height,
		// and block 3 sits beside the caster 32 pixels lower. All three begin at scale 0.01, so
		// they seem to grow from nothing.
		final AnimatedSprite iceSprite1 = new AnimatedSprite(user.getSprite().getX(), user.getSprite().getY() - 64, iceTexture, battleActivity.getVertexBufferObjectManager());
		iceSprite1.setScale(0.01f);
		// The AnimationData pins each block to frame 0 for 1000 ms, because new int[1] holds a
		// single zero, so only the first tile is shown.
		iceSprite1.animate(new AnimationData(new long[] { 1000 }, new int[1], 0));
		final AnimatedSprite iceSprite2 = new AnimatedSprite(user.getSprite().getX() - mod, user.getSprite().getY() - 64, iceTexture, battleActivity.getVertexBufferObjectManager());
		iceSprite2.setScale(0.01f);
		iceSprite2.animate(new AnimationData(new long[] { 1000 }, new int[1], 0));
		final AnimatedSprite iceSprite3 = new AnimatedSprite(user.getSprite().getX() - mod, user.getSprite().getY() - 32, iceTexture, battleActivity.getVertexBufferObjectManager());
		iceSprite3.setScale(0.01f);
		iceSprite3.animate(new AnimationData(new long[] { 1000 }, new int[1], 0));
		
		// Kept for the innermost listener, which must call this attack's executeAttack.
		final AtkIce ice = this;
		
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() { 
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Attach everything to the scene
				battleActivity.getBattleScene().attachChild(iceSprite1);
				battleActivity.getBattleScene().attachChild(iceSprite2);
				battleActivity.getBattleScene().attachChild(iceSprite3);
				
				// Fires when block 1 finishes growing, and starts the throw.
				final  IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						
						// This inner listener shadows the outer name and reacts to the end of
						// block 1's throw. Its start plays the ice sound.
						IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() { 
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {							
								// Detach the ice chunks from the scene
								battleActivity.runOnUpdateThread(new Runnable() {

									@Override
									public void run() {
										// Detaching is posted to the update thread instead of
										// being done inside the modifier callback.
										battleActivity.getBattleScene().detachChild(iceSprite1);
										battleActivity.getBattleScene().detachChild(iceSprite2);
										battleActivity.getBattleScene().detachChild(iceSprite3);
									}});
								
								// Damage is dealt after the throw ends, as the blocks disappear.
								ice.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_ice");
							}				
						};
						
						// All three throws last 0.6 seconds with EaseBackIn, which dips backward
						// before accelerating. Blocks 2 and 3 aim 16 pixels past the target's
						// position and block 1 aims at the position itself. Only block 1 carries
						// the listener, so the damage timing follows it.
						iceSprite2.registerEntityModifier(new MoveModifier(0.6f, iceSprite2.getX(), target.getX() + 16, iceSprite2.getY(), target.getY() + 16, EaseBackIn.getInstance()));
						iceSprite3.registerEntityModifier(new MoveModifier(0.6f, iceSprite3.getX(), target.getX() + 16, iceSprite3.getY(), target.getY() + 16, EaseBackIn.getInstance()));
						iceSprite1.registerEntityModifier(new MoveModifier(0.6f, iceSprite1.getX(), target.getX(), iceSprite1.getY(), target.getY(), thunderballListener, EaseBackIn.getInstance()));
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}				
				};
				
				// Rotate and grow the ice chunks
				iceSprite1.registerEntityModifier(new RotationModifier(1.4f, 0, 720));
				// The 1.4 second spin equals block 1's 0.8 second growth plus its 0.6 second
				// throw, so the blocks stop turning just as they reach the target.
				iceSprite2.registerEntityModifier(new RotationModifier(1.4f, 0, 720));
				iceSprite3.registerEntityModifier(new RotationModifier(1.4f, 0, 720));
				
				// Move to next thing after a moment
				iceSprite1.registerEntityModifier(new ScaleModifier(0.8f, 0.01f, 1.0f, thunderballListener, EaseCubicIn.getInstance()));
				iceSprite2.registerEntityModifier(new ScaleModifier(0.4f, 0.01f, 0.5f, EaseCubicIn.getInstance()));
				iceSprite3.registerEntityModifier(new ScaleModifier(0.4f, 0.01f, 0.5f, EaseCubicIn.getInstance()));
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}				
		};
		// Equal start and end Y make this a pure timer: the caster holds still for its cast time,
		// its magic sound plays at the start, and the blocks are attached at the end.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		// castSpell receives the same type string that getType reports.
		user.castSpell("spell_water");
		
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Counter casts behave exactly like a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	

	@Override
	public String getId() {
		return "ice";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.ICE;
	}

	@Override
	public String getName() {
		return "Ice";
	}

	@Override
	public String getShortDescription() {
		return "Water damage.";
	}

	@Override
	public String getDescription() {
		return "Lobs three big ice chunks at the target to deal water damage.";
	}
	
	@Override
	public String getType() {
		return "spell_water";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		// The cost ignores the caster and is a fixed AttackManager constant.
		return AttackManager.Cost.ICE;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.ICE;
	}

	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}	
	
	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.ICE;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user); 
	}
	
	@Override
	public String getOutOfBattleCast() {
		// Returned as the string "false", not as a boolean.
		return Boolean.FALSE.toString();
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
