/*
 * Implements a two-stage lightning spell. animate plays a banner cut-in in which a face sprite
 * flies in, holds, and flies out over a looping background; when it leaves, the banner sprites are
 * detached and animate2 runs. animate2 waits out the user's cast time, then sends one thunderball
 * from the user to the target while five others converge on the target from 300 px away. When the
 * main ball arrives, the other five are removed, the main ball swells and fades, and executeAttack
 * deals damage. That damage combines a main-hand term with half of an optional off-hand term, each
 * of which can crit. canAfford also requires an exact BattleCharacter carrying buff_desperate.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkThunderblast implements Attack {
	
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The main-hand stat depends on weapon type 1: intl for magic (reduced by magic
		// reduction), def for shield, and atk otherwise, where ranged and the default branch are
		// identical. The level gap is added before the reduction: atk 40, modifier m, level 10
		// against 12 and reduction 0.8 give (40m − 2) × 0.8.
		Double damageToTake = (double) 0;
		if("magic".equals(user.getWeaponType1())){
			damageToTake = (user.getIntl() * AttackManager.Modifier.THUNDERBLAST_MH + (user.getLevel() - target.getLevel()))*target.getMagDamageReduction();
		}else if("ranged".equals(user.getWeaponType1())){
			damageToTake = (user.getAtk() * AttackManager.Modifier.THUNDERBLAST_MH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
		}else if("shield".equals(user.getWeaponType1())){
			damageToTake = (user.getDef() * AttackManager.Modifier.THUNDERBLAST_MH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
		}else{
			damageToTake = (user.getAtk() * AttackManager.Modifier.THUNDERBLAST_MH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
		}
		// Math.random() is uniform in [0,1), so chance lies in [0,100); a crit chance of 25 beats
		// it about a quarter of the time, and a main-hand crit doubles the damage.
		Double chance = Math.random() * 100;
		if(user.getCritChance(user.getWeaponType1()) > chance){
			damageToTake *= 2;
		}
		// The off-hand term is added only when a second weapon type is set; it uses the same stat
		// choice with the off-hand modifier.
		if(user.getWeaponType2() != null){
			Double damageToTakeSlot2 = (double) 0;
			if("magic".equals(user.getWeaponType2())){
				damageToTakeSlot2 = (user.getIntl() * AttackManager.Modifier.THUNDERBLAST_OH + (user.getLevel() - target.getLevel()))*target.getMagDamageReduction();
			}else if("ranged".equals(user.getWeaponType2())){
				damageToTakeSlot2 = (user.getAtk() * AttackManager.Modifier.THUNDERBLAST_OH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
			}else if("shield".equals(user.getWeaponType2())){
				damageToTakeSlot2 = (user.getDef() * AttackManager.Modifier.THUNDERBLAST_OH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
			}else{
				damageToTakeSlot2 = (user.getAtk() * AttackManager.Modifier.THUNDERBLAST_OH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
			}
			chance = Math.random() * 100;
			if(user.getCritChance(user.getWeaponType2()) > chance){
				// An off-hand crit is worth only 1.5×, and the term is then halved: a base of 30
				// that crits becomes 45 and adds 22.5, while one that does not crit adds 15.
				damageToTakeSlot2 *= 1.5;
			}
			damageToTakeSlot2 = damageToTakeSlot2 / 2;
			damageToTake += damageToTakeSlot2;
		}
		// intValue truncates toward zero, so a total of 57.9 is stored as 57.
		user.setRawDamageToDeal(damageToTake.intValue());
		
		// Buff resolution gets "unarmed" instead of either weapon type, so buffs keyed to a weapon
		// type see this spell as unarmed.
		user.resolveBuffsDealDamage(battleActivity, this, target, false, "unarmed");
		
		// The last argument is true here, the same value the throw attack passes.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		
		// This final reference lets the nested listener reach animate2 on this instance.
		final AtkThunderblast thunderblast = this;
		
		// -- limit break
		
		// Textures
		ITextureRegion faceTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "limit_break_guy.png", 0, 0);
		// Both textures are loaded into the shared attack atlas on each call, the face at (0,0)
		// and the five-frame strip at y 32.
		ITiledTextureRegion backTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "limit_break.png", 0, 32, 5, 1);
		
		// Sprites
		final Sprite faceSprite = new Sprite(-270f, 211f, faceTexture, battleActivity.getVertexBufferObjectManager());
		faceSprite.setScale(2);
		final AnimatedSprite backGroundSprite1 = new AnimatedSprite(20, 211f, backTexture, battleActivity.getVertexBufferObjectManager());
		backGroundSprite1.animate(new long[] {75, 75, 75, 75, 75}, true);
		// Each background copy is stretched ten times wide and twice tall; the two copies at x 20
		// and 180 form one band at the face's height.
		backGroundSprite1.setScale(10,2);
		final AnimatedSprite backGroundSprite2 = new AnimatedSprite(180, 211f, backTexture, battleActivity.getVertexBufferObjectManager());
		backGroundSprite2.animate(new long[] {75, 75, 75, 75, 75}, true);
		backGroundSprite2.setScale(10,2);
		
		battleActivity.getBattleScene().attachChild(backGroundSprite1);
		battleActivity.getBattleScene().attachChild(backGroundSprite2);
		// The face is attached last so AndEngine draws it above both background strips.
		battleActivity.getBattleScene().attachChild(faceSprite);
		
		// Animations
		final IEntityModifierListener flyOutListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
				// Detaching is queued on the update thread instead of being done inside the
				// modifier callback.
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(faceSprite);
						battleActivity.getBattleScene().detachChild(backGroundSprite1);
						battleActivity.getBattleScene().detachChild(backGroundSprite2);
					}
				});
				// animate2 starts right away, while the detach is still queued.
				thunderblast.animate2(user, target, xCoord, yCoord, battleActivity);
			}
		};
		final IEntityModifierListener pauseListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("critical"));
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
				// Eased cubic-in from 60.5 to 526, so the face speeds up as it leaves.
				faceSprite.registerEntityModifier(new MoveModifier(0.6f, 60.5f, 526f, 211f, 211f, flyOutListener, EaseCubicIn.getInstance()));
			}
		};
		final IEntityModifierListener flyInListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
				// A move from 60.5 to 60.5 leaves the face in place; it works as a 1.5 s hold, and
				// its start callback plays the user's critical sound.
				faceSprite.registerEntityModifier(new MoveModifier(1.5f, 60.5f, 60.5f, 211f, 211f, pauseListener, EaseCubicIn.getInstance()));
			}
		};
		// This starts the chain: 0.6 s in, 1.5 s held, and 0.6 s out, about 2.7 s before animate2
		// runs.
		faceSprite.registerEntityModifier(new MoveModifier(0.6f, -270f, 60.5f, 211f, 211f, flyInListener, EaseCubicOut.getInstance()));
		
		SoundFxPlayer.playSound("magic_critical");
	}
	
	/**
	 * counterAnimate calls this method directly, so counters skip the cut-in.
	 */
	public void animate2(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {

		final AtkThunderblast thunderblast = this;
		
		// -- face target

		user.faceTarget(target);
		
		// -- thunderblast
		
		// Set up sprites
		
		ITiledTextureRegion thunderballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_thunderblast.png", 0, 64, 3, 1);

		// The main ball is built at the user's sprite position plus 16 px on each axis, but is not
		// attached until the cast wait ends.
		final AnimatedSprite thunderballSpriteMain = new AnimatedSprite(user.getSprite().getX() + 16, user.getSprite().getY() + 16, thunderballTexture, battleActivity.getVertexBufferObjectManager());
		// The five side balls sit 300 px from the target: E +x, W −x, N −y, NE −x −y and NW +x −y.
		final AnimatedSprite thunderballSpriteE = new AnimatedSprite(target.getSprite().getX() + 16 + 300, target.getSprite().getY() + 16, thunderballTexture, battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite thunderballSpriteW = new AnimatedSprite(target.getSprite().getX() + 16 - 300, target.getSprite().getY() + 16, thunderballTexture, battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite thunderballSpriteN = new AnimatedSprite(target.getSprite().getX() + 16, target.getSprite().getY() + 16 - 300, thunderballTexture, battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite thunderballSpriteNE = new AnimatedSprite(target.getSprite().getX() + 16 - 300, target.getSprite().getY() + 16 - 300, thunderballTexture, battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite thunderballSpriteNW = new AnimatedSprite(target.getSprite().getX() + 16 + 300, target.getSprite().getY() + 16 - 300, thunderballTexture, battleActivity.getVertexBufferObjectManager());
		
		// The cycle plays frame 0 for 100 ms, frame 1 for 20 ms, frame 0 again, then frame 2,
		// repeated 99 times; all six sprites share this one AnimationData.
		int[] frameRange = {0,1,0,2};
		AnimationData anim = new AnimationData(new long[] {100,20,100,20}, frameRange, 99);
		
		thunderballSpriteMain.animate(anim);
		thunderballSpriteE.animate(anim);
		thunderballSpriteW.animate(anim);
		thunderballSpriteN.animate(anim);
		thunderballSpriteNE.animate(anim);
		thunderballSpriteNW.animate(anim);
		
		// Only the five side balls appear during the cast; the main ball is attached later in
		// castListener.
		battleActivity.getBattleScene().attachChild(thunderballSpriteE);
		battleActivity.getBattleScene().attachChild(thunderballSpriteW);
		battleActivity.getBattleScene().attachChild(thunderballSpriteN);
		battleActivity.getBattleScene().attachChild(thunderballSpriteNE);
		battleActivity.getBattleScene().attachChild(thunderballSpriteNW);
		
		// Animation listener
		
		final IEntityModifierListener thunderballListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("magic_blast1");
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				
				// This inner listener shadows the outer one with the same name; it belongs to the
				// swell stage, not the flight.
				final IEntityModifierListener thunderballListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
						SoundFxPlayer.playSound("magic_blast1");
						SoundFxPlayer.playSound("magic_boltbarrage2");
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(thunderballSpriteMain);
							}
						});
						
						// crunch damage
						thunderblast.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(thunderballSpriteE);
						battleActivity.getBattleScene().detachChild(thunderballSpriteW);
						battleActivity.getBattleScene().detachChild(thunderballSpriteN);
						battleActivity.getBattleScene().detachChild(thunderballSpriteNE);
						battleActivity.getBattleScene().detachChild(thunderballSpriteNW);
					}
				});
				
				// The swell from scale 1 to 16 takes 1.2 s and runs at the same time as a 1.29 s
				// fade to 35% alpha, so damage fires as the swell ends, before the fade finishes.
				thunderballSpriteMain.registerEntityModifier(new ScaleModifier(1.2f, 1f, 16f, thunderballListener, EaseBounceOut.getInstance()));
				thunderballSpriteMain.registerEntityModifier(new AlphaModifier(1.29f, 1f, 0.35f));
			}
		};
		
		// Animation listener
		
		final IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				battleActivity.getBattleScene().attachChild(thunderballSpriteMain);
				// Positions are read again when the cast ends. The main ball takes 1.3 s and the
				// side balls take 1.11–1.29 s, so all of them reach the target before the main
				// ball's listener removes them.
				thunderballSpriteMain.registerEntityModifier(new MoveModifier(1.3f, user.getSprite().getX() + 16, target.getSprite().getX() + 16, user.getSprite().getY() + 16, target.getSprite().getY() + 16, thunderballListener, EaseCubicOut.getInstance()));
				thunderballSpriteE.registerEntityModifier(new MoveModifier(1.29f, target.getSprite().getX() + 16 + 300, target.getSprite().getX() + 16, target.getSprite().getY() + 16, target.getSprite().getY() + 16, EaseCubicOut.getInstance()));
				thunderballSpriteW.registerEntityModifier(new MoveModifier(1.11f, target.getSprite().getX() + 16 - 300, target.getSprite().getX() + 16, target.getSprite().getY() + 16, target.getSprite().getY() + 16, EaseCubicOut.getInstance()));
				thunderballSpriteN.registerEntityModifier(new MoveModifier(1.22f, target.getSprite().getX() + 16, target.getSprite().getX() + 16, target.getSprite().getY() + 16 - 300, target.getSprite().getY() + 16, EaseCubicOut.getInstance()));
				thunderballSpriteNE.registerEntityModifier(new MoveModifier(1.13f, target.getSprite().getX() + 16 - 300, target.getSprite().getX() + 16, target.getSprite().getY() + 16 - 300, target.getSprite().getY() + 16, EaseCubicOut.getInstance()));
				thunderballSpriteNW.registerEntityModifier(new MoveModifier(1.17f, target.getSprite().getX() + 16 + 300, target.getSprite().getX() + 16, target.getSprite().getY() + 16 - 300, target.getSprite().getY() + 16, EaseCubicOut.getInstance()));
			}
		};
				
		// A vertical move from the sprite's y to the same y does not move it; it acts as a timer
		// of getCastTime() seconds that starts the thunderballs.
		user.getSprite().registerEntityModifier(new MoveYModifier((float) user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		// Call cast function in character to show animation
		
		user.castSpell("spell_wind");
		// The cast pose and spell effect start at once, while the timer is running.
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter skips the cut-in and plays only the thunderball stage, which still deals
		// damage at its end.
		animate2(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "thunderblast";
	}
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.THUNDERBLAST;
	}
	@Override
	public String getName() {
		return "Thunderblast";
	}
	@Override
	public String getShortDescription() {
		return "";
	}
	@Override
	public String getDescription() {
		return "Desperately summons a mighty ball of lightning.";
	}
	@Override
	public String getType() {
		return "spell_wind";
	}
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.THUNDERBLAST;
	}
	@Override
	public String getSpecialCost() {
		// The limit described here is enforced in canAfford through the buff_desperate check.
		return "Can only be used the turn after health drops below 20%.";
	}
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.THUNDERBLAST;
	}
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}
	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.THUNDERBLAST;
	}
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}
	@Override
	public boolean canAfford(GenericCharacter user) {
		// The getClass() comparison rejects subclasses of BattleCharacter, and the cost check and
		// the desperate buff must both pass.
		return AttackManager.canAfford(this, user) && user.getClass() == BattleCharacter.class && ((BattleCharacter)user).hasBuff("buff_desperate");
	}
	@Override
	public String getOutOfBattleCast() {
		return "false";
	}
	@Override
	public boolean hideInMenu() {
		// The spell is hidden from the attack menu.
		return true;
	}
	@Override
	public boolean showName() {
		return true;
	}
	@Override
	public boolean isRepeatable() {
		// Unlike the throw, this attack reports itself as not repeatable.
		return false;
	}
}
