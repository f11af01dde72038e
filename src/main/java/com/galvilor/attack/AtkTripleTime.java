/*
 * A self-targeted time spell for battle. animate plays a two-stage cast: first a hold in the
 * casting pose, then a stopwatch with three translucent copies of the battle's guy sprite. When
 * both stages finish, it calls executeAttack, which gives the target a BuffTripleTimeWait carrying
 * two future turn numbers. The gap before those turns shrinks as the target's attack count this
 * turn rises. The counter methods replay the same effect and animation, and casting outside battle
 * is not supported.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffTripleTimeWait;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkTripleTime implements Attack {

	/**
	 * Each instance tracks its own remaining uses. The count starts at the AttackManager maximum
	 * and changes only through setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// These are the default turns, used when the target has at most one attack this turn. For
		// example, on turn 10 they are turns 13 and 14.
		Integer turn1 = LoadedSave.getBattle().getTurnNumber()+3;
		Integer turn2 = LoadedSave.getBattle().getTurnNumber()+4;
		
		
		// The test for more than two must come before the test for more than one, or this case
		// would fall into the next branch. Here the wait shrinks to +1 and +2 (turn 10 gives 11
		// and 12), and fadeBuff is called for both wait ids before the new buff is granted.
		if (target.getNumberOfAttacksThisTurn() > 2) {
			turn1 = LoadedSave.getBattle().getTurnNumber()+1;
			turn2 = LoadedSave.getBattle().getTurnNumber()+2;
			
			target.fadeBuff("buff_double_time_wait", battleActivity);
			target.fadeBuff("buff_triple_time_wait", battleActivity);
			target.gainBuff(new BuffTripleTimeWait(turn1, turn2), battleActivity);
		} else if (target.getNumberOfAttacksThisTurn() > 1) {
			// This branch is reached with exactly two attacks this turn, giving +2 and +3 (turn 10
			// gives 12 and 13). The earlier wait buffs are faded first, as in the branch above.
			turn1 = LoadedSave.getBattle().getTurnNumber()+2;
			turn2 = LoadedSave.getBattle().getTurnNumber()+3;
			
			target.fadeBuff("buff_double_time_wait", battleActivity);
			target.fadeBuff("buff_triple_time_wait", battleActivity);
			target.gainBuff(new BuffTripleTimeWait(turn1, turn2), battleActivity);
		} else {
			// With one attack or fewer, the default +3 and +4 stay, and no existing wait buffs are
			// faded.
			target.gainBuff(new BuffTripleTimeWait(turn1, turn2), battleActivity);
		}
		
		// This replaces the "cast" pose that animate set.
		user.setCurrentSprite("stand");
		
		// Resuming the battle timer is posted to the engine's update thread rather than called
		// inline.
		battleActivity.runOnUpdateThread(new Runnable(){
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
	public void animate(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();

		// The stopwatch image is cut into a 16-column, 1-row tiled region, which gives frames 0 to
		// 15 for the animation below.
		final ITiledTextureRegion clockTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_stopwatch.png", 0, 0, 16, 1);
		final AnimatedSprite clockSprite = new AnimatedSprite(user.getX() + 24.5f, user.getY() - 18, clockTexture, battleActivity.getVertexBufferObjectManager());
		
		// The three copies sit left-below, right-below and above the user, offset by 32 units. All
		// of them share the battle guy sprite's texture region.
		final AnimatedSprite guySprite1 = new AnimatedSprite(user.getX() - 32, user.getY() + 32, LoadedSave.getBattle().getGuy().getSprite().getTiledTextureRegion(), battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite guySprite2 = new AnimatedSprite(user.getX() + 32, user.getY() + 32, LoadedSave.getBattle().getGuy().getSprite().getTiledTextureRegion(), battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite guySprite3 = new AnimatedSprite(user.getX(), user.getY() - 32, LoadedSave.getBattle().getGuy().getSprite().getTiledTextureRegion(), battleActivity.getVertexBufferObjectManager());

		guySprite1.setAlpha(0.66f);
		guySprite2.setAlpha(0.66f);
		guySprite3.setAlpha(0.66f);

		
		/* This next command will process the second part of the animation. */
		final AtkTripleTime time = this;
		// This listener's modifier runs for the user's cast time. The user's "magic" sound plays
		// at the start, and the second stage runs at the end.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
		    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
		    }
			@Override
		    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// The copies loop between frames 45 and 46 every 500 ms, while the real guy sprite
				// is hidden until cleanup.
				battleActivity.getBattleScene().attachChild(guySprite1);
				battleActivity.getBattleScene().attachChild(guySprite2);
				battleActivity.getBattleScene().attachChild(guySprite3);
				
				guySprite1.animate(new AnimationData(new long[] {500,500}, 45, 46, true));
				guySprite2.animate(new AnimationData(new long[] {500,500}, 45, 46, true));
				guySprite3.animate(new AnimationData(new long[] {500,500}, 45, 46, true));
				LoadedSave.getBattle().getGuy().getSprite().setVisible(false);
				
				// This shadows the outer castListener. It plays the clock sound, applies the
				// effect only after the 1.2-second hold, and then posts the detaching of all four
				// sprites to the update thread.
				IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
					@Override
				    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_clock");
				    }
					@Override
				    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

						/* Apply the attack's effect. */
						time.executeAttack(user, target, xCoord, yCoord, battleActivity);
												
						/* When the animation ends, un-draw the sprite. */
						battleActivity.runOnUpdateThread(new Runnable(){
							public void run(){
								battleActivity.getBattleScene().detachChild(clockSprite);
								battleActivity.getBattleScene().detachChild(guySprite1);
								battleActivity.getBattleScene().detachChild(guySprite2);
								battleActivity.getBattleScene().detachChild(guySprite3);
								
								LoadedSave.getBattle().getGuy().getSprite().setVisible(true);
							}
						});
				    }
				};

				/* Show the stopwatch, hold for 1.2 seconds, then apply the effect. */
				battleActivity.getBattleScene().attachChild(clockSprite);
				// The 24 durations sum to 1180 ms (4×100 + 4×80 + 4×60 + 4×35 + 8×10), so the
				// stopwatch ticks faster through frames 0 to 15 and then flickers 3, 7, 11, 15
				// twice. A loop count of 0 plays it once.
				clockSprite.animate(new AnimationData(new long[] {100, 100, 100, 100, 80, 80, 80, 80, 60, 60, 60, 60, 35, 35, 35, 35, 10, 10, 10, 10, 10, 10, 10, 10}, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 3, 7, 11, 15, 3, 7, 11, 15}, 0));
				// The start and end Y are equal, so the sprite never moves and the modifier acts
				// only as a 1.2-second timer.
				user.getSprite().registerEntityModifier(new MoveYModifier(1.2f,user.getSprite().getY(), user.getSprite().getY(), castListener));
		    }
		};

		/* Hold the casting pose for the cast time, then run the second part of the animation. */
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(),user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies the same buff directly, with no animation.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		// This id is a fixed key string for this attack.
		return "tripletime";
	}

	@Override
	public Integer getSortOrder() {
		// The sort order, cost, PP and cast time all come from AttackManager constants under the
		// TRIPLETIME name.
		return AttackManager.SortOrder.TRIPLETIME;
	}
	
	@Override
	public String getName() {
		return "Triple Time";
	}
	
	@Override
	public String getShortDescription() {
		return "Wait, then attack three times.";
	}

	@Override
	public String getDescription() {
		return "Wait for two turns, then attack three times for two turns. Takes effect next turn if cast under the effects of Triple Time.";
	}
	
	@Override
	public String getType() {
		return "support_time";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TRIPLETIME;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TRIPLETIME;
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
		return AttackManager.CastTime.TRIPLETIME;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// The time is derived from the user and this attack's base time by AttackManager.
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		// The range is self-only. executeAttack still applies the buff to whatever target it is
		// handed.
		return Range.self();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		// Affordability is decided by AttackManager, which is passed this attack and the user.
		return AttackManager.canAfford(this, user);
	}
	
	@Override
	public String getOutOfBattleCast() {
		// This returns the string "false", not a boolean.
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
		// true is returned unconditionally.
		return true;
	}
	
}
