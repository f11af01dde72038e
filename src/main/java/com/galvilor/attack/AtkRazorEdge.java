/*
 * Self-targeted melee support that gives the user a BuffRazorEdge. animate puts the user in
 * position with the weapon out and attaches an edge sprite as a child of the user's sprite. It
 * fades the sprite and slides it 48 pixels in the facing direction over one second. When the slide
 * finishes, the sprite is detached, the weapon hidden and executeAttack called. executeAttack
 * replaces any current razor edge buff with a new one, resets the sprite and unpauses the battle
 * timer on the update thread.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffRazorEdge;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkRazorEdge implements Attack {
	
	//---- LOCAL VARIABLES ----
	private Integer currentPP;
		
	//---- CONSTRUCTORS ----
	public AtkRazorEdge() {
		// PP starts full, at AttackManager.PP.RAZOREDGE.
		currentPP = getMaxPP();
	}
		
	//---- GETTERS ----
	@Override
	public String getId() {
		return "razoredge";
	}
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.RAZOREDGE;
	}
	@Override
	public String getName() {
		return "Razor Edge";
	}
	@Override
	public String getShortDescription() {
		return "Sharpen your weapon.";
	}
	@Override
	public String getDescription() {
		return "Sharpen your weapon so most attacks cause bleed.";
	}
	@Override
	public String getType() {
		return "melee_support";
	}
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.RAZOREDGE;
	}
	@Override
	public String getSpecialCost() {
		return null;
	}
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.RAZOREDGE;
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
		return AttackManager.CastTime.RAZOREDGE;
	}
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	@Override
	public Range getRange() {
		// Self range: the effect lands only on the user, and target and coordinates are ignored.
		return Range.self();
	}
	@Override
	public boolean canAfford(GenericCharacter user) {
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

	//---- ATTACK METHODS ----
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// An existing razor edge buff is faded before gaining the new one, so a repeat cast
		// refreshes the buff rather than adding a second copy.
		if(user.hasBuff("buff_razor_edge")){
			user.fadeBuff("buff_razor_edge", battleActivity);
		}
		user.gainBuff(new BuffRazorEdge(), battleActivity);
		user.setCurrentSprite("stand");
		// Unpausing the timer here hands the battle back after the buff is applied; the counter
		// path reaches this too.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	//---- ANIMATION METHODS ----
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, 
			final BattleActivity battleActivity) {
		user.rightPosition();
		user.setCurrentSprite("melee");
		// Tiled region of 6 columns by 1 row from the edges asset on the attack atlas.
		ITiledTextureRegion edgeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
				"animation_edges.png", 0, 0, 6, 1);
		// x is relative to the user's sprite, because the edge is attached as its child: 53 on the
		// right-facing side, -23 on the left.
		float x = 53;
		if(user.getFacingLeft())
			x = -23;
		final AnimatedSprite edgeSprite = new AnimatedSprite(x, 16, edgeTexture, battleActivity.getVertexBufferObjectManager());
		// Holds frame 3 for 1000 ms, matching the one-second slide, so no other frame shows.
		edgeSprite.animate(new AnimationData(new long[]{1000}, new int[]{3}, 0));	
		final AtkRazorEdge edge = this;
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("weapon_sword");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Detaching is queued on the update thread instead of done inside the modifier
				// callback.
				battleActivity.runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						user.getSprite().detachChild(edgeSprite);
					}
				});
				user.hideWeapon();
				edge.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		user.showWeapon(true);
		user.getSprite().attachChild(edgeSprite);
		// Fades from opaque to half alpha over 0.99 s, so the fade ends just before the 1 s slide.
		edgeSprite.registerEntityModifier(new AlphaModifier((float)0.99, (float)1, (float)0.5));
		// Only the slide carries defListener, so its finish, not the fade's, starts executeAttack;
		// the 48-pixel shift follows the facing.
		if(user.getFacingLeft())
			edgeSprite.registerEntityModifier(new MoveXModifier(1, edgeSprite.getX(), edgeSprite.getX()-48, defListener));
		else
			edgeSprite.registerEntityModifier(new MoveXModifier(1, edgeSprite.getX(), edgeSprite.getX()+48, defListener));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter replays the full animation, which ends in executeAttack.
		animate(user, target, xCoord, yCoord, battleActivity);
	}

}
